/*
 * Lets the user choose the weekdays a reminder repeats on. Seven 0/1 flags are read from the
 * launching intent, with a missing extra counting as 0, and kept in the cached fields. A click on
 * a day row toggles its flag and check image. The set button writes all seven flags back into the
 * same intent and finishes with RESULT_OK. The back button only finishes, so the caller gets the
 * default cancelled result and the flags it sent are not changed.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnofen.bpbuddy.R;

/**
 * 设置重复日期界面
 * 
 */
public class SetRepeatActivity extends Activity {
	
	private Context context;
	private LinearLayout mondayLayout;
	private LinearLayout tuesdayLayout;
	private LinearLayout wednesdayLayout;
	private LinearLayout thursdayLayout;
	private LinearLayout fridayLayout;
	private LinearLayout saturdayLayout;
	private LinearLayout sundayLayout;
	private ImageView mondayImage;
	private ImageView tuesdayImage;
	private ImageView wednesdayImage;
	private ImageView thursdayImage;
	private ImageView fridayImage;
	private ImageView saturdayImage;
	private ImageView sundayImage;
	private Button setButton;
	private ImageView backButton;
	/**
	 * One flag per weekday: 1 means selected, any other value is shown as unselected but stored as
	 * given until toggled.
	 */
	private int cachedMondayRepeat;
	private int cachedTuesdayRepeat;
	private int cachedWednesdayRepeat;
	private int cachedThursdayRepeat;
	private int cachedFridayRepeat;
	private int cachedSaturdayRepeat;
	private int cachedSundayRepeat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		context = SetRepeatActivity.this;
		// dataInit must run before setView, because setView pushes these cached flags into the
		// images.
		dataInit();
		setView();
	}
	
	private void dataInit() {
		cachedMondayRepeat = getIntent().getIntExtra("monday", 0);
		cachedTuesdayRepeat = getIntent().getIntExtra("tuesday", 0);
		cachedWednesdayRepeat = getIntent().getIntExtra("wednesday", 0);
		cachedThursdayRepeat = getIntent().getIntExtra("thursday", 0);
		cachedFridayRepeat = getIntent().getIntExtra("friday", 0);
		cachedSaturdayRepeat = getIntent().getIntExtra("saturday", 0);
		cachedSundayRepeat = getIntent().getIntExtra("sunday", 0);
	}
	
	private void setView() {
		setContentView(R.layout.set_repeat);
		backButton=(ImageView) findViewById(R.id.set_repeat_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
		mondayLayout = (LinearLayout) findViewById(R.id.set_repeat_monday_layout);
		mondayLayout.setOnClickListener(new OnMondayLayoutClickListener());
		tuesdayLayout = (LinearLayout) findViewById(R.id.set_repeat_tuesday_layout);
		tuesdayLayout.setOnClickListener(new OnTuesdayLayoutClickListener());
		wednesdayLayout = (LinearLayout) findViewById(R.id.set_repeat_wednesday_layout);
		wednesdayLayout.setOnClickListener(new OnWednesdayLayoutClickListener());
		thursdayLayout = (LinearLayout) findViewById(R.id.set_repeat_thursday_layout);
		thursdayLayout.setOnClickListener(new OnThursdayLayoutClickListener());
		fridayLayout = (LinearLayout) findViewById(R.id.set_repeat_friday_layout);
		fridayLayout.setOnClickListener(new OnFridayLayoutClickListener());
		saturdayLayout = (LinearLayout) findViewById(R.id.set_repeat_saturday_layout);
		saturdayLayout.setOnClickListener(new OnSaturdayLayoutClickListener());
		sundayLayout = (LinearLayout) findViewById(R.id.set_repeat_sunday_layout);
		sundayLayout.setOnClickListener(new OnSundayLayoutClickListener());
		setButton = (Button) findViewById(R.id.set_repeat_set_button);
		setButton.setOnClickListener(new OnSetButtonClickListener());
		mondayImage = (ImageView) findViewById(R.id.set_repeat_monday_image);
		tuesdayImage = (ImageView) findViewById(R.id.set_repeat_tuesday_image);
		wednesdayImage = (ImageView) findViewById(R.id.set_repeat_wednesday_image);
		thursdayImage = (ImageView) findViewById(R.id.set_repeat_thursday_image);
		fridayImage = (ImageView) findViewById(R.id.set_repeat_friday_image);
		saturdayImage = (ImageView) findViewById(R.id.set_repeat_saturday_image);
		sundayImage = (ImageView) findViewById(R.id.set_repeat_sunday_image);
		
		// Run only after every image has been looked up, because each setter both stores the flag
		// and changes its image.
		setMondayRepeat(cachedMondayRepeat);
		setTuesdayRepeat(cachedTuesdayRepeat);
		setWednesdayRepeat(cachedWednesdayRepeat);
		setThursdayRepeat(cachedThursdayRepeat);
		setFridayRepeat(cachedFridayRepeat);
		setSaturdayRepeat(cachedSaturdayRepeat);
		setSundayRepeat(cachedSundayRepeat);
	}
	
	/**
	 * Stores the flag and keeps the image in sync; the other six day setters follow the same
	 * pattern.
	 */
	private void setMondayRepeat (int repeat) {
		cachedMondayRepeat = repeat;
		if (repeat == 1) {
			mondayImage.setImageResource(R.drawable.kiwi_choose_selected);
		} else {
			mondayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	private void setTuesdayRepeat (int repeat) {
		cachedTuesdayRepeat = repeat;
		if (repeat == 1) {
			tuesdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		} else {
			tuesdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	private void setWednesdayRepeat (int repeat) {
		cachedWednesdayRepeat = repeat;
		if (repeat == 1) {
			wednesdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		} else {
			wednesdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	private void setThursdayRepeat (int repeat) {
		cachedThursdayRepeat = repeat;
		if (repeat == 1) {
			thursdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		} else {
			thursdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	private void setFridayRepeat (int repeat) {
		cachedFridayRepeat = repeat;
		if (repeat == 1) {
			fridayImage.setImageResource(R.drawable.kiwi_choose_selected);
		} else {
			fridayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	private void setSaturdayRepeat (int repeat) {
		cachedSaturdayRepeat = repeat;
		if (repeat == 1) {
			saturdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		} else {
			saturdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	private void setSundayRepeat (int repeat) {
		cachedSundayRepeat = repeat;
		if (repeat == 1) {
			sundayImage.setImageResource(R.drawable.kiwi_choose_selected);
		} else {
			sundayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	/**
	 * Finishes without setResult, so nothing chosen on this screen is returned.
	 */
	private OnClickListener onBackButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private void doBack() {
		this.finish();
	}
	


	class OnMondayLayoutClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Any value other than 1 toggles to 1, e.g. an incoming extra of 2 is shown unselected
			// and the first click sets it to 1.
			if (cachedMondayRepeat == 1) {
				setMondayRepeat(0);
			} else {
				setMondayRepeat(1);
			}
		}
	}
	
	class OnTuesdayLayoutClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (cachedTuesdayRepeat == 1) {
				setTuesdayRepeat(0);
			} else {
				setTuesdayRepeat(1);
			}
		}
	}
	
	class OnWednesdayLayoutClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (cachedWednesdayRepeat == 1) {
				setWednesdayRepeat(0);
			} else {
				setWednesdayRepeat(1);
			}
		}
	}
	
	class OnThursdayLayoutClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (cachedThursdayRepeat == 1) {
				setThursdayRepeat(0);
			} else {
				setThursdayRepeat(1);
			}
		}
	}
	
	class OnFridayLayoutClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (cachedFridayRepeat == 1) {
				setFridayRepeat(0);
			} else {
				setFridayRepeat(1);
			}
		}
	}
	
	class OnSaturdayLayoutClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (cachedSaturdayRepeat == 1) {
				setSaturdayRepeat(0);
			} else {
				setSaturdayRepeat(1);
			}
		}
	}
	
	class OnSundayLayoutClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (cachedSundayRepeat == 1) {
				setSundayRepeat(0);
			} else {
				setSundayRepeat(1);
			}
		}
	}
	
	class OnSetButtonClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			// The launching intent is reused as the result, so the keys match the ones dataInit
			// read, and any other extras it carried are returned along with the flags.
			Intent intent = SetRepeatActivity.this.getIntent();
			intent.putExtra("monday", cachedMondayRepeat);
			intent.putExtra("tuesday", cachedTuesdayRepeat);
			intent.putExtra("wednesday", cachedWednesdayRepeat);
			intent.putExtra("thursday", cachedThursdayRepeat);
			intent.putExtra("friday", cachedFridayRepeat);
			intent.putExtra("saturday", cachedSaturdayRepeat);
			intent.putExtra("sunday", cachedSundayRepeat);
			// RESULT_OK is set only here; this is the only path that hands the chosen days back to
			// the caller.
			SetRepeatActivity.this.setResult(Activity.RESULT_OK, intent);
			SetRepeatActivity.this.finish();
		}
	}
}
