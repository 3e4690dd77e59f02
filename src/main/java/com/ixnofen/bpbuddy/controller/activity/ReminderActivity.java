/*
 * Shows the user's reminders of type "bp" as rows inflated by hand into a LinearLayout, fetched
 * from a remote list endpoint each time the screen resumes. onResume reads the user id from the
 * application object and calls setShow. setShow either runs refreshListView or hides the main
 * content behind a retry panel when no network is available, and the retry button runs setShow
 * again. Each row opens AddReminderActivity with the item id. Each row's active area posts a state
 * change and then reloads the whole list. The add button stays hidden until a list response has
 * been handled.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.po.ReminderItem;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.widget.NoDataTipsWidget;

import java.util.List;
import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压提醒列表
 * 
 */
public class ReminderActivity extends Activity{
	private static final String TAG = "bp-ReminderActivity";
	private Context context;
	private ImageView backButton;
	private Button addButton;
	private LinearLayout listLayout;
	private TextView noReminderText;
	private MyApplication application;
	private String userId = null;
    private Button btRetry;
    private LinearLayout llRetry;
    private LinearLayout llMainContent;
    private NoDataTipsWidget noDataTipsWidget;

    private static final int INTENT_ADD_REMINDER = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On large screens in landscape the title bar is removed and the window goes full screen;
		// requestWindowFeature has to run before any content is set, which is why this comes
		// before setView.
		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		context = ReminderActivity.this;
		setView();
	}
	
	private void setView() {
		setContentView(R.layout.reminder);
		backButton=(ImageView) findViewById(R.id.reminder_back_image);
		backButton.setOnClickListener(new onBackButtonClickListener());
		addButton = (Button) findViewById(R.id.reminder_add_button);
		listLayout=(LinearLayout)findViewById(R.id.reminder_list_layout);
		noReminderText=(TextView) findViewById(R.id.reminder_no_reminder_text);
		addButton.setOnClickListener(new onAddButtonClickListener());
        // Hidden until a list response arrives; the list callback makes it visible again.
        addButton.setVisibility(View.GONE);

        /*** 网络为链接提示****/
        btRetry = (Button) findViewById(R.id.bt_retry);
        llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);
        llRetry = (LinearLayout) findViewById(R.id.ll_retry);
        btRetry.setOnClickListener(new OnBtRetryClickListener());
	}

	/**
	 * The user id is re-read and the list refetched on every resume, so changes made in
	 * AddReminderActivity show up when the user returns; the result callback below takes no part
	 * in this.
	 */
	protected void onResume() {
		super.onResume();
		application = (MyApplication) getApplication();
		userId = application.getUserId_2();
        Log.i(TAG, "bp-ReminderActivityuserId: "+userId);
        setShow();
	}
	
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	/**
	 * 星期几重复文字
	 */
	private String getRepeatText(ReminderItem reminderItem) {
		StringBuilder sb = new StringBuilder();
		String repeatRemind=reminderItem.getRepeatRemind();
		if(ObjectUtils.isNotEmpty(repeatRemind)){
			// Day codes are comma-separated, "1" for Sunday through "7" for Saturday; codes
			// outside that range are skipped, and each match is appended with a leading space.
			String[] array=repeatRemind.split(",");
			for(String str: array){
				if(str.equals("1")){
					sb.append(" ");
					sb.append(this.getResources().getString(R.string.sunday));//周日
				}
				if(str.equals("2")){
					sb.append(" ");
					sb.append(this.getResources().getString(R.string.monday));
				}
				if(str.equals("3")){
					sb.append(" ");
					sb.append(this.getResources().getString(R.string.tuesday));
				}
				if(str.equals("4")){
					sb.append(" ");
					sb.append(this.getResources().getString(R.string.wednesday));
				}
				if(str.equals("5")){
					sb.append(" ");
					sb.append(this.getResources().getString(R.string.thursday));
				}
				if(str.equals("6")){
					sb.append(" ");
					sb.append(this.getResources().getString(R.string.friday));
				}
				if(str.equals("7")){
					sb.append(" ");
					sb.append(this.getResources().getString(R.string.saturday));//周六
				}
			}
		}

		// Drops the leading space of the first name, e.g. "2,4" builds " Monday Wednesday" and
		// returns "Monday Wednesday"; null is returned when no code matched, and callers then
		// leave the repeat text unset.
		if(sb.length()>0){
			return sb.substring(1);
		}else {
			return null;
		}
	}
	
	
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	class onBackButtonClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			ReminderActivity.this.finish();
		}
	}
	
	/**
	 * Opens AddReminderActivity without an "id" extra, unlike ModifyReminderListItem, which passes
	 * the item's id.
	 */
	class onAddButtonClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AddReminderActivity.class);
			startActivityForResult(intent, INTENT_ADD_REMINDER);
		}
	}
	
	/**
	 * Rows are cleared and the add button hidden before the request, so stale rows are not shown
	 * while the new list loads.
	 */
	private void refreshListView() {
		addButton.setVisibility(View.GONE);
		
		listLayout.removeAllViews();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("type", "bp");

		} catch (JSONException e) {
			e.printStackTrace();
		}

			
			String queryRemindListUrl = "https://reminder-api.example/ehealth/notice/list";
			Log.i(TAG, "queryRemindListUrl: "+queryRemindListUrl);
			// Returns without any request or message when offline; setShow checks the network
			// first, but the toggle callback calls this method directly.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return;
			}
			OkhttpUtil.okHttpPostJson(queryRemindListUrl, jsonObject.toString(), new CallBackUtil.CallBackString(){

				@Override
				public void onFailure(Call call, Exception e) {
					// A failed request is treated like being offline: the content is hidden, the
					// retry panel is shown, and a network toast appears.
					llMainContent.setVisibility(View.GONE);
					llRetry.setVisibility(View.VISIBLE);
					ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT);
				}

				@Override
				public void onProgress(float progress, long total, long time) {

				}

				@Override
				public void onResponse(String response) {
					Log.d(TAG, response);
					// Cleared again here because two refreshes can overlap; this way only the rows
					// of the response handled last stay in the list.
					listLayout.removeAllViews();
					Map<String, String> map = ReceiveRequestOp.commonQueryData(response, null, null);
					// A "result" other than "success", or a missing "businessData", leaves the
					// list empty, yet the add button is still shown below.
					if (map.get("result").equals("success")) {
						if (map.containsKey("businessData")) {
							List<ReminderItem> list = BpJsonPrase.praseReminderItemJsonList(map.get("businessData"));
							LayoutInflater inflater = (LayoutInflater) ReminderActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							for (int i = 0; i < list.size(); i++) {
								ReminderItem reminderItem = list.get(i);
								LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.reminder_list_item, null);

								TextView nameText = (TextView) layout.findViewById(R.id.reminder_list_item_name_text);
								TextView repeatText = (TextView) layout.findViewById(R.id.reminder_list_item_repeat_text);
								LinearLayout activeLayout = (LinearLayout) layout.findViewById(R.id.reminder_list_item_active_layout);
								TextView activeText = (TextView) layout.findViewById(R.id.reminder_list_item_active_text);
								ImageView activeImage = (ImageView) layout.findViewById(R.id.reminder_list_item_active_image);
								TextView timeText = (TextView) layout.findViewById(R.id.reminder_list_item_time_text);

								// The background depends on position: a single item gets the
								// single style; with three items, index 0 is top, 1 is mid and 2
								// is bottom.
								if (list.size() == 1) {// 一条数据时
									layout.setBackgroundResource(R.drawable.kiwi_list_single_background);
								} else {
									if (i == 0) {// 最上面的一条数据
										layout.setBackgroundResource(R.drawable.kiwi_list_top_background);
									} else if (i == list.size() - 1) {// 最下面的一条数据
										layout.setBackgroundResource(R.drawable.kiwi_list_bottom_background);
									} else {// 中间的几条数据
										layout.setBackgroundResource(R.drawable.kiwi_list_mid_background);
									}
								}

								if (ObjectUtils.isNotEmpty(reminderItem.getTitle())) {
									nameText.setText(reminderItem.getTitle());
								}
								// Only "1" counts as active; any other value is displayed as not
								// active.
								if (reminderItem.getEnable().equals("1")) {
									activeText.setText(ReminderActivity.this.getResources().getString(R.string.active));
									activeImage.setImageResource(R.drawable.kiwi_choose_selected);
								} else {
									activeText.setText(ReminderActivity.this.getResources().getString(R.string.active_not));
									activeImage.setImageResource(R.drawable.kiwi_choose_notselected);
								}
								String repeat = getRepeatText(reminderItem);
								if (repeat != null) {
									repeatText.setText(repeat);
								}
								if (ObjectUtils.isNotEmpty(reminderItem.getRemindTime())) {
									// Hour and minute are zero-padded to two digits, so "7" and
									// "5" display as "07:05".
									Map<String, String> timeMap = DateUtils.praseHhMm(reminderItem.getRemindTime());
									String hour = timeMap.get("hour");
									if (hour.length() == 1) {
										hour = "0" + hour;
									}
									String minute = timeMap.get("minute");
									if (minute.length() == 1) {
										minute = "0" + minute;
									}
									timeText.setText(hour + ":" + minute);
								}

								layout.setOnClickListener(new ModifyReminderListItem(reminderItem.getId()));
								activeLayout.setOnClickListener(new ActiveListItemOnClickListener(reminderItem));
								listLayout.addView(layout);
							}
						}
					}
					// Reached after any response, success or not, so the user can add a reminder
					// even when the list is empty.
					addButton.setVisibility(View.VISIBLE);
				}
			});


	}

	/**
	 * Keeps the main content and the retry panel mutually exclusive, based on the network state at
	 * the moment of the call.
	 */
	private void setShow(){
		if(NetworkUtil.isNetworkAvailable(context)){
			refreshListView();
            llMainContent.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
		}else{
            llMainContent.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/**
	 * 激活/失活
	 * 
	 */
	class ActiveListItemOnClickListener implements OnClickListener{

		/**
		 * A snapshot taken when the row was inflated; the toggle is computed from it, and the
		 * refresh after the response builds new rows with fresh listeners.
		 */
		private ReminderItem reminderItem;
		
		ActiveListItemOnClickListener(ReminderItem reminderItem) {
			this.reminderItem = reminderItem;
		}
		
		@Override
		public void onClick(View v) {
			String enable = null;
			// Flips "1" to "0"; any other value, including "0", becomes "1".
			if (reminderItem.getEnable().equals("1")) {
				enable = "0";
			} else {
				enable = "1";
			}

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", reminderItem.getId());
				jsonObject.put("userId", userId);
				jsonObject.put("enable", enable);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			String stateChangeUrl = "https://reminder-api.example/ehealth/notice/stateChange";
			Log.i(TAG, "stateChange: "+stateChangeUrl);
			if(NetworkUtil.isNetworkAvailable(context)){
				OkhttpUtil.okHttpPostJson(stateChangeUrl, jsonObject.toString(), new CallBackUtil.CallBackString() {
					@Override
					public void onFailure(Call call, Exception e) {
						ToastUtil.MakeTextAndShow(context, context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						// commonSubmit picks between the success and failure message from the
						// response; the list is then reloaded either way, so the row shows the
						// server's state.
						String result = ReceiveRequestOp.commonSubmit(response, getResources().getString(R.string.modify_success), getResources().getString(R.string.modify_failed));
						ToastUtil.MakeTextAndShow(context, result, Toast.LENGTH_SHORT);
						refreshListView();
					}

					@Override
					public void onProgress(float progress, long total, long time) {

					}
				});
			}else{
				ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT);
			}

		}
		
	}

	/**
	 * 修改列表Item
	 * 
	 */
	class ModifyReminderListItem implements OnClickListener {
		
		private String id;
		
		ModifyReminderListItem(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Log.i(TAG, "doModify: "+id);
			// The "id" extra is what separates editing an existing reminder from the add button's
			// launch.
			Intent intent = new Intent(context, AddReminderActivity.class);
			intent.putExtra("id", id);
			startActivityForResult(intent, INTENT_ADD_REMINDER);
		}
	}
	
	class OnBtRetryClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            setShow();
        }
    }
}
