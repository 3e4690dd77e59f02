/*
 * Shows a profile form with name, birth, weight and a male/female toggle. The gender is
 * preselected from the stored AccountItem returned by AccountModel.get. The toggle keeps the
 * chosen gender in cachedGender as 1 or 2 and disables the button of the current choice. Back only
 * finishes the activity, and save sets RESULT_OK before finishing.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.model.AccountModel;
import com.ixnofen.bpbuddy.po.AccountItem;

public class AddProfileActivity extends Activity {
	
	/**
	 * Selection constants for setGenderSelected; they use the same numbers, 1 and 2, as the gender
	 * codes kept in cachedGender.
	 */
	private static final int MALE_SELECTED = 1;
	private static final int FEMALE_SELECTED = 2;
	
	private ImageView backButton;
	private EditText nameEdit;
	private EditText birthEdit;
	
	private EditText weightEdit;
	private Button saveButton;
	private TextView maleButton;
	private TextView femaleButton;
	
	private AccountItem cachedAccountItem;
	/**
	 * Gender code: 1 for male and 2 for female; the item-selected listener can also set -1 when
	 * nothing is selected.
	 */
	private int cachedGender;
	
	private OnClickListener onBackButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private OnClickListener onSaveButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doSave();
		}
	};

	private OnClickListener onMaleButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setGenderSelected( MALE_SELECTED );
		}
	};

	private OnClickListener onFemaleButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setGenderSelected( FEMALE_SELECTED );
		}
	};
	
	/**
	 * Maps list position 0 to gender 1 and any other position to gender 2.
	 */
	private OnItemSelectedListener onGenderItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, 
				int position, long id) {
			if( position == 0 ){
				cachedGender = 1;
			} else {
				cachedGender = 2;
			} 
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			cachedGender = -1;
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		// Title and status bars are hidden only on large landscape screens; the window feature
		// request must come before setContentView below.
		if(((this.getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK) 
				== Configuration.SCREENLAYOUT_SIZE_LARGE) 
				&& (this.getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_LANDSCAPE)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_profile);
		// Loads the stored account before initContentView, which reads it to preselect the gender.
		initCachedValue();
		
		initTitleView();
		initContentView();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	private void initTitleView() {
		backButton = (ImageView) findViewById(R.id.add_profile_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}
	
	private void initContentView() {		
		nameEdit = (EditText) findViewById(R.id.add_profile_name_edit);
		birthEdit = (EditText) findViewById(R.id.add_profile_birth_edit);
		
		weightEdit = (EditText) findViewById(R.id.add_profile_weight_edit);
		saveButton = (Button) findViewById(R.id.add_profile_save_button);
		
		maleButton = (TextView) findViewById(R.id.add_profile_male_text);
		femaleButton = (TextView) findViewById(R.id.add_profile_female_text);
		maleButton.setOnClickListener( onMaleButtonClickListener );
		femaleButton.setOnClickListener( onFemaleButtonClickListener );
		
		// Female is preselected only when a stored account exists with gender 2; no account or any
		// other value falls back to male.
		if( cachedAccountItem != null && cachedAccountItem.getGender().intValue() == 2 )
			setGenderSelected( FEMALE_SELECTED );
		else
			setGenderSelected( MALE_SELECTED );
		
		saveButton.setOnClickListener(onSaveButtonClickListener);
	}
	
	private void initCachedValue(){
		cachedAccountItem = AccountModel.get( this ); 
	}
	
	/**
	 * Both buttons are re-enabled first so only the newly chosen one ends up disabled, which marks
	 * it as selected; an unknown value leaves both enabled and cachedGender unchanged.
	 */
	private void setGenderSelected( int gender ){
		//重置控件状态
		maleButton.setEnabled(true); femaleButton.setEnabled(true);
		
		switch( gender ){
			case MALE_SELECTED:
				cachedGender = 1;
				maleButton.setEnabled( false );
				break;
			case FEMALE_SELECTED:
				cachedGender = 2;
				femaleButton.setEnabled( false );
				break;
		}
	}
	
	private void doBack() {
		finish();
	}

	private void doSave() {
		setResult(RESULT_OK);
		finish();
	}
}
