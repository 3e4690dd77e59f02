/*
 * Screen that creates a new blood-pressure reminder or edits a stored one, depending on whether
 * the launching intent carries an "id" extra. onCreate reads the intent and the user id, binds the
 * views and listeners, then initValue either fetches the stored reminder from the server or fills
 * defaults, and both paths end in initPageInfo, which copies the cached fields into the views. The
 * cached time, active flag and seven day flags are the shared state: the time picker, the active
 * toggle and the repeat-day screen write them, and saving reads them back through operateFuction
 * to build the JSON body. Delete, add and modify each post JSON and, once a response arrives, show
 * a toast, set RESULT_OK and finish.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.po.ReminderItem;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.MyStringUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import ixnofen.com.utils.ButtonUtils;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReminderActivity extends Activity{
	private static final String TAG = "glu-ReminderActivity"; 
	private TextView titleText;
	private EditText titleEdit;
	private ImageView backButton;
	private Button activeButton;
	private Button timeButton;
	private Button repeatButton;
	private Button cancelButton;
	private Button deleteButton;
	private Button saveButton;
	private ReminderItem cachedReminderItem;
	private String title=null;
	
	/**
	 * Hour (0-23) and minute shown on the time button; written by the picker, by a loaded reminder
	 * or by the current clock, and parsed again from the button text when saving.
	 */
	private Integer cachedHourOfDay=0;
	private Integer cachedMinute=0;
	/**
	 * 1 means the reminder is enabled; setActive stores any other value as 0, and the value is
	 * sent as "enable".
	 */
	private int cachedActive;
	/**
	 * Each day flag is 1 when the reminder repeats on that day and 0 otherwise; only the value 1
	 * is treated as set when building text or day codes.
	 */
	private int cachedMondayRepeat;
	private int cachedTuesdayRepeat;
	private int cachedWednesdayRepeat;
	private int cachedThursdayRepeat;
	private int cachedFridayRepeat;
	private int cachedSaturdayRepeat;
	private int cachedSundayRepeat;
	private String userId=null;
	private Context context;
	/**
	 * Reminder id from the intent, null for a new reminder; it picks the title and button labels,
	 * whether delete is shown and whether save adds or modifies.
	 */
	private String id=null;
	
	/**
	 * Request code for the repeat-day screen, so onActivityResult acts only on results coming back
	 * from it.
	 */
	private static final int INTENT_SET_REPEAT=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// large screens in landscape run without title bar and in fullscreen
		if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Window features have to be requested before the content view is set in setView, so
            // this runs before super.onCreate and everything else.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		super.onCreate(savedInstanceState);
		// dataInit must run first: setView reads id to choose labels and hands it to the delete
		// listener, and initValue needs both id and userId.
		dataInit();
		setView();
		initValue(id);
	}
	
	private void dataInit() {
		id=this.getIntent().getStringExtra("id");
		context=this;
		// userId is included in every request body this screen sends.
		userId = ((MyApplication)this.getApplication()).getUserId_2();
		Log.i(TAG,"glu-ReminderActivityuserId: "+userId);
	}
	
	private void setView() {
		setContentView(R.layout.add_reminder);
		titleText=(TextView)this.findViewById(R.id.add_reminder_title_text);
		titleEdit=(EditText)this.findViewById(R.id.add_reminder_title_edit);
		backButton=(ImageView)this.findViewById(R.id.add_reminder_back_image);
		backButton.setOnClickListener(new OnBackButtonClickListener());
		activeButton=(Button)this.findViewById(R.id.add_reminder_active_button);
		activeButton.setOnClickListener(new OnActiveButtonClickListener());
		timeButton=(Button)this.findViewById(R.id.add_reminder_time_button);
		timeButton.setOnClickListener(new OnTimeButtonClickListener());
		repeatButton=(Button)this.findViewById(R.id.add_reminder_repeat_button);
		repeatButton.setOnClickListener(new OnRepeatButtonClickListener());
		cancelButton=(Button)this.findViewById(R.id.add_reminder_cancel_button);
		cancelButton.setOnClickListener(new OnCancelButtonClickListener());
		deleteButton=(Button)this.findViewById(R.id.add_reminder_delete_button);
		deleteButton.setOnClickListener(new OnDeleteButtonClickListener(id));
		saveButton=(Button)this.findViewById(R.id.add_reminder_save_button);
		saveButton.setOnClickListener(new OnSaveButtonClickListener());
		// "Save" is the label in edit mode; the new-reminder branch below replaces it with the add
		// label.
		saveButton.setText(this.getResources().getString(R.string.save));
		if(ObjectUtils.isNotNull(id)){
			titleText.setText(this.getResources().getString(R.string.modify));
		}else{
			titleText.setText(this.getResources().getString(R.string.create_reminder));
			saveButton.setText(this.getResources().getString(R.string.main_add));
		}
	}
	
	/**
	 * Pushes the cached fields into the views; called once, after initValue has either loaded a
	 * reminder or set defaults.
	 */
	private void initPageInfo(){
		String repeatRemind=getRepeatText(cachedMondayRepeat,cachedTuesdayRepeat,cachedWednesdayRepeat,cachedThursdayRepeat,cachedFridayRepeat,cachedSaturdayRepeat,cachedSundayRepeat);
		// getRepeatText returns an empty string when no day is set, which clears the button text.
		if(repeatRemind!=null){
			repeatButton.setText(repeatRemind);
		}
		timeButton.setText(DateUtils.getStringWithStyle4(cachedHourOfDay, cachedMinute));
		titleEdit.setText(title);
		this.setActive(cachedActive);
		// Deleting needs a stored reminder, so the button is hidden when id is null or empty.
		if(ObjectUtils.isEmpty(id)){
			deleteButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or another request code leaves the cached days untouched; a day
		// missing from the returned extras becomes 0 (off).
		if (resultCode==RESULT_OK && requestCode==INTENT_SET_REPEAT) {
			cachedMondayRepeat=data.getIntExtra("monday", 0);
			cachedTuesdayRepeat=data.getIntExtra("tuesday", 0);
			cachedWednesdayRepeat=data.getIntExtra("wednesday", 0);
			cachedThursdayRepeat=data.getIntExtra("thursday", 0);
			cachedFridayRepeat=data.getIntExtra("friday", 0);
			cachedSaturdayRepeat=data.getIntExtra("saturday", 0);
			cachedSundayRepeat=data.getIntExtra("sunday", 0);
			String repeatRemind=getRepeatText(cachedMondayRepeat,cachedTuesdayRepeat,cachedWednesdayRepeat,cachedThursdayRepeat,cachedFridayRepeat,cachedSaturdayRepeat,cachedSundayRepeat);
			repeatButton.setText(repeatRemind);
		}
	}
	
	/**
	 * Builds a comma-separated list of localized day names from Monday through Sunday. Each name
	 * is appended after a comma and the leading comma is dropped at the end; for example Monday
	 * and Friday set give ",Mon,Fri" and then "Mon,Fri". The parameters shadow the fields of the
	 * same names.
	 */
	private String getRepeatText(int cachedMondayRepeat,int cachedTuesdayRepeat,int cachedWednesdayRepeat,int cachedThursdayRepeat,int cachedFridayRepeat,int cachedSaturdayRepeat,int cachedSundayRepeat) {
		StringBuilder stringBuilder=new StringBuilder();
		if(cachedMondayRepeat==1) {
			stringBuilder.append(",");
			stringBuilder.append(this.getResources().getString(R.string.monday));
		}
		if(cachedTuesdayRepeat==1) {
			stringBuilder.append(",");
			stringBuilder.append(this.getResources().getString(R.string.tuesday));
		}
		if(cachedWednesdayRepeat==1) {
			stringBuilder.append(",");
			stringBuilder.append(this.getResources().getString(R.string.wednesday));
		}
		if(cachedThursdayRepeat==1) {
			stringBuilder.append(",");
			stringBuilder.append(this.getResources().getString(R.string.thursday));
		}
		if(cachedFridayRepeat==1) {
			stringBuilder.append(",");
			stringBuilder.append(this.getResources().getString(R.string.friday));
		}
		if(cachedSaturdayRepeat==1) {
			stringBuilder.append(",");
			stringBuilder.append(this.getResources().getString(R.string.saturday));
		}
		if(cachedSundayRepeat==1)  {
			stringBuilder.append(",");
			stringBuilder.append(this.getResources().getString(R.string.sunday));
		}
		if(stringBuilder.length() > 0) {
			return stringBuilder.substring(1);
		}
		return "";
	}
	
	//press back button
	class OnBackButtonClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			AddReminderActivity.this.finish();
		}
	}
	
	//press set active button
	class OnActiveButtonClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Toggles between 1 and 0; setActive updates the label together with the flag.
			if(cachedActive==1){
				setActive(0);
			}else{
				setActive(1);
			}
		}
	}
	//press repeat button
	class OnRepeatButtonClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
				// The current flags go to SetRepeatActivity under the same keys that
				// onActivityResult reads back.
				Intent intent=new Intent(context, SetRepeatActivity.class);
				intent.putExtra("monday", cachedMondayRepeat);
				intent.putExtra("tuesday", cachedTuesdayRepeat);
				intent.putExtra("wednesday", cachedWednesdayRepeat);
				intent.putExtra("thursday", cachedThursdayRepeat);
				intent.putExtra("friday", cachedFridayRepeat);
				intent.putExtra("saturday", cachedSaturdayRepeat);
				intent.putExtra("sunday", cachedSundayRepeat);
				AddReminderActivity.this.startActivityForResult(intent, INTENT_SET_REPEAT);
		}
	}
	//press time set button
	class OnTimeButtonClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
				// The dialog opens at the cached time in 24-hour mode.
				TimePickerDialog builder=new TimePickerDialog(context,TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker picker, int hour_of_day, int minute) {
						picker.clearFocus();
						// operateFuction later reads the time back from this button's text by
						// splitting at ':', so the text written here is what actually gets saved.
						cachedHourOfDay=hour_of_day;
						cachedMinute=minute;
						String timeStr=DateUtils.getStringWithStyle4(picker.getCurrentHour(), picker.getCurrentMinute());
						timeButton.setText(timeStr);
					}
				}, cachedHourOfDay, cachedMinute, true);
				builder.show();
		}
	}
	
	//press cancel button
	class OnCancelButtonClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			AddReminderActivity.this.finish();
		}
	}
	//press delete button
	class OnDeleteButtonClickListener implements android.view.View.OnClickListener {
		/**
		 * Copy of the activity's id taken in setView; dataInit has already set it by then.
		 */
		private String id;
		
		OnDeleteButtonClickListener(String id){
			this.id=id;
		}
		@Override
		public void onClick(View v) {
			// A JSONException here is only printed, and the request is still sent with whatever
			// was put.
			JSONObject param=new JSONObject();
			try {
				param.put("id", id);
				param.put("userId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG,"deleteRemindUrl: "+"https://api.reminder-service.example/ehealth/notice/delete");
			// Delete checks connectivity first; when offline it shows a toast and the screen stays
			// open.
			if(NetworkUtil.isNetworkAvailable(context) == true){
				OkhttpUtil.okHttpPostJson("https://api.reminder-service.example/ehealth/notice/delete", param.toString(), new CallBackUtil.CallBackString(){
					@Override
					public void onFailure(Call call, Exception e) {
						ToastUtil.MakeTextAndShow(context, context.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT);
					}
					@Override
					public void onResponse(String response) {
						Log.d(TAG,response);
						// commonSubmit picks the success or failure text from the response; the
						// screen then closes with RESULT_OK whichever text is chosen.
						String message=ReceiveRequestOp.commonSubmit(response,context.getResources().getString(R.string.delete_success),context.getResources().getString(R.string.delete_failed));
						ToastUtil.MakeTextAndShow(context, message, Toast.LENGTH_SHORT);
						AddReminderActivity.this.setResult(Activity.RESULT_OK);
						AddReminderActivity.this.finish();
					}
					@Override
					public void onProgress(float progress, long total, long id) {
					}
				});
			}else{
				ToastUtil.MakeTextAndShow(context, 
						context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT);
			}
			
		}
	}
	//press save button
	class OnSaveButtonClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps that ButtonUtils reports as a fast repeat on the save button are ignored.
			if(!ButtonUtils.isFastDoubleClick(R.id.add_reminder_save_button)){
				// No id means a new reminder, so it is added; otherwise the stored one is
				// modified.
				if(ObjectUtils.isEmpty(id)){
					addFuction();
				}else{
					modifyFuction();
				}
			}
		}
	}
	/**
	 * Sends a new reminder. A null result from operateFuction means validation failed and a toast
	 * was already shown. The body carries type "bp" and no id.
	 */
	private void addFuction(){
		title = titleEdit.getText().toString();
		Map<String, String> data=operateFuction();
		if(ObjectUtils.isNull(data)){
			return ;
		}
		JSONObject param=new JSONObject();
		try{
			param.put("userId", userId);
			param.put("type", "bp");
			param.put("enable",cachedActive);
			param.put("title",title);
			param.put("remindTime",data.get("remindTime"));
			param.put("repeatRemind",data.get("repeatRemind"));
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// Unlike delete, no connectivity check is made here; a failed call shows the check-network
		// toast and the screen stays open.
		String url = "https://api.reminder-service.example/ehealth/notice/add";
		Log.i(TAG,"newAddBpNoticeUrl: "+url);
		OkhttpUtil.okHttpPostJson(url, param.toString(), new CallBackUtil.CallBackString(){
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(context, getResources().getString(R.string.please_check_network),Toast.LENGTH_LONG).show();
			}
			@Override
			public void onResponse(String response) {
				Log.d(TAG,response);
				String message=ReceiveRequestOp.commonSubmit(response,getResources().getString(R.string.add_successfully),getResources().getString(R.string.add_failed));
				ToastUtil.MakeTextAndShow(context, message, Toast.LENGTH_SHORT);
				AddReminderActivity.this.setResult(Activity.RESULT_OK);
				AddReminderActivity.this.finish();
			}
			@Override
			public void onProgress(float progress, long total, long id) {
			}
		});
	}
	/**
	 * Same flow as addFuction, but the body carries the reminder id and no type.
	 */
	private void modifyFuction(){
		title = titleEdit.getText().toString();
		Map<String, String> data=operateFuction();
		if(ObjectUtils.isNull(data)){
			return ;
		}
		JSONObject param=new JSONObject();
		try{
			// Calling setActive with the current value rewrites the button label and stores
			// cachedActive as 0 or 1 before it is sent.
			setActive(cachedActive);
			param.put("userId", userId);
			param.put("id", id);
			param.put("enable",cachedActive);
			param.put("title",title);
			param.put("remindTime",data.get("remindTime"));
			param.put("repeatRemind",data.get("repeatRemind"));
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		String url = "https://api.reminder-service.example/ehealth/notice/modify";
		Log.i(TAG,"newAddBpNoticeUrl: "+url);
		Log.i(TAG,"paramtes: "+param.toString());
		OkhttpUtil.okHttpPostJson(url, param.toString(), new CallBackUtil.CallBackString(){
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(context, getResources().getString(R.string.please_check_network),Toast.LENGTH_LONG).show();
			}
			@Override
			public void onResponse(String response) {
				Log.d(TAG,response);
				String message=ReceiveRequestOp.commonSubmit(response,getResources().getString(R.string.modify_success),getResources().getString(R.string.modify_failed));
				ToastUtil.MakeTextAndShow(context, message, Toast.LENGTH_SHORT);
				AddReminderActivity.this.setResult(Activity.RESULT_OK);
				AddReminderActivity.this.finish();
			}
			@Override
			public void onProgress(float progress, long total, long id) {
			}
		});
	}
	/**
	 * Checks the form and turns it into two strings: "repeatRemind" holding day codes and
	 * "remindTime" in two-digit "HH:mm". It returns null after showing a toast for the first
	 * failing check, in this order: empty title, no day, no time.
	 */
	private Map<String, String> operateFuction(){
		Map<String, String> result=new HashMap<String, String>();
		String title = titleEdit.getText().toString().trim();
		String remindTime=timeButton.getText().toString();
		
		String repeatRemind=null;
		
		Log.i(TAG,"cachedSundayRepeat="+cachedSundayRepeat);
		Log.i(TAG,"cachedMondayRepeat="+cachedMondayRepeat);
		Log.i(TAG,"cachedTuesdayRepeat="+cachedTuesdayRepeat);
		Log.i(TAG,"cachedWednesdayRepeat="+cachedWednesdayRepeat);
		Log.i(TAG,"cachedThursdayRepeat="+cachedThursdayRepeat);
		Log.i(TAG,"cachedFridayRepeat="+cachedFridayRepeat);
		Log.i(TAG,"cachedSaturdayRepeat="+cachedSaturdayRepeat);
		Log.i(TAG,"cachedActive="+cachedActive);
		
		// Day codes run from Sunday = 1 to Saturday = 7, the same numbers initValue decodes. For
		// example, Sunday and Wednesday on give "1,4," before the trailing separator is trimmed.
		StringBuffer repeatCodeBuffer = new StringBuffer();
		if(cachedSundayRepeat==1 ){
			repeatCodeBuffer.append("1");
			repeatCodeBuffer.append(",");
		}
		if(cachedMondayRepeat==1 ){
			repeatCodeBuffer.append("2");
			repeatCodeBuffer.append(",");
		}
		if(cachedTuesdayRepeat==1 ){
			repeatCodeBuffer.append("3");
			repeatCodeBuffer.append(",");
		}
		if(cachedWednesdayRepeat==1 ){
			repeatCodeBuffer.append("4");
			repeatCodeBuffer.append(",");
		}
		if(cachedThursdayRepeat==1 ){
			repeatCodeBuffer.append("5");
			repeatCodeBuffer.append(",");
		}
		if(cachedFridayRepeat==1 ){
			repeatCodeBuffer.append("6");
			repeatCodeBuffer.append(",");
		}
		if(cachedSaturdayRepeat==1 ){
			repeatCodeBuffer.append("7");
			repeatCodeBuffer.append(",");
		}
		
		// With no day flagged, repeatRemind stays null and the check below reports a missing date.
		if(ObjectUtils.isNotEmpty(repeatCodeBuffer.toString())){
			repeatRemind=MyStringUtils.removeEndStrings(repeatCodeBuffer.toString(), 1);
		}
		
		// parse the "HH:mm" text of the time button and pad both parts to two digits
		String temRemindTime=null;
		if(ObjectUtils.isNotEmpty(remindTime)){
			String hour=null;
			String minite=null;
			// Example: "7:05" gives hour 7 and minute 5, padded to "07:05"; "14:30" passes through
			// unchanged.
			List<String> times=Arrays.asList(remindTime.split(":"));
			if(ObjectUtils.isNotEmpty(times)){
				hour=times.get(0);
				minite=times.get(1);
			}
			// This also refreshes the cached time from the text that is actually shown.
			cachedHourOfDay=Integer.valueOf(hour);
			cachedMinute=Integer.valueOf(minite);
			
			if(cachedHourOfDay<10){
				hour="0"+cachedHourOfDay;
			}else{
				hour=String.valueOf(cachedHourOfDay);
			}
			if(cachedMinute<10){
				minite="0"+cachedMinute;
			}else{
				minite=String.valueOf(cachedMinute);
			}
			temRemindTime=hour+":"+minite;
		}
		// The title is checked after trimming, so a title of only spaces counts as empty.
		if(ObjectUtils.isEmpty(title)){
			ToastUtil.MakeTextAndShow(context, 
					this.getResources().getString(R.string.title_is_blank), Toast.LENGTH_SHORT);
			return null;
		}else if(ObjectUtils.isEmpty(repeatRemind)){
			ToastUtil.MakeTextAndShow(context, 
					this.getResources().getString(R.string.please_fill_in_the_reminding_date), Toast.LENGTH_SHORT);
			return null;
		}else if(ObjectUtils.isEmpty(temRemindTime)){
			ToastUtil.MakeTextAndShow(context, 
					this.getResources().getString(R.string.please_fill_in_the_reminding_time), Toast.LENGTH_SHORT);
			return null;
		}else{
			result.put("repeatRemind", repeatRemind);
			result.put("remindTime", temRemindTime);
			return result;
		}
	}
	
	/**
	 * Sets the label and the flag together, treating any value other than 1 as inactive.
	 */
	private void setActive(int active) {
		if(active==1){
			activeButton.setText(this.getResources().getString(R.string.active));
			cachedActive=1;
		}else{
			activeButton.setText(this.getResources().getString(R.string.active_not));
			cachedActive=0;
		}
	}
	
	/**
	 * With an id, loads the reminder from the server and fills the cached fields from it; without
	 * one, sets defaults. In both cases initPageInfo runs only after the fields are ready.
	 */
	private void initValue(String id){
		if(ObjectUtils.isNotEmpty(id)){
			JSONObject param=new JSONObject();
			try {
				param.put("id", id);
				param.put("userId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String url="https://api.reminder-service.example/ehealth/notice/get";
			
			Log.i(TAG,"detailRemindUrl: "+url);
			
			OkhttpUtil.okHttpPostJson(url, param.toString(), new CallBackUtil.CallBackString(){
				@Override
				public void onFailure(Call call, Exception e) {
					ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT);
					// If the fetch fails there is nothing to edit, so the screen closes.
					AddReminderActivity.this.finish();
				}
				@Override
				public void onResponse(String response) {
					Log.d(TAG,response);
					// commonQueryData returns a map whose "result" entry must be "success" before
					// anything is filled; otherwise the views keep their layout values.
					Map<String, String> result=ReceiveRequestOp.commonQueryData(response, getResources().getString(R.string.modify_success),
							getResources().getString(R.string.modify_failed));
					String resultValue=result.get("result");
					if(resultValue.equals("success")){
						if(result.containsKey("businessData")){
							ReminderItem reminderItem= BpJsonPrase.praseReminderItem(result.get("businessData"));
							String remindTime=reminderItem.getRemindTime();
							String repeatRemind=reminderItem.getRepeatRemind();
							title=reminderItem.getTitle();
							
							Integer mHour = 0;
							Integer mMinute = 0;
							if(ObjectUtils.isNotEmpty(remindTime)){
								String hour="";
								String minite="";
								// Example: "08:30" gives hour 8 and minute 30.
								List<String> times=Arrays.asList(remindTime.split(":"));
								if(ObjectUtils.isNotEmpty(times)){
									hour=times.get(0);
									minite=times.get(1);
								}
								mHour=Integer.valueOf(hour);
								mMinute=Integer.valueOf(minite);
								cachedHourOfDay = mHour;
								cachedMinute = mMinute;
							}
							
							if(ObjectUtils.isNotEmpty(repeatRemind)){
								// Decodes the same codes operateFuction writes (1 = Sunday through
								// 7 = Saturday); a day whose code is missing is turned off. If
								// repeatRemind is empty, every flag keeps its field default of 0.
								List<String> repeatRemindNums= ObjectUtils.arraysToList(repeatRemind.split(","));
								if(repeatRemindNums.contains("1")) cachedSundayRepeat=1;
								else cachedSundayRepeat=0;
								if(repeatRemindNums.contains("2")) cachedMondayRepeat=1;
								else cachedMondayRepeat=0;
								if(repeatRemindNums.contains("3")) cachedTuesdayRepeat=1;
								else cachedTuesdayRepeat=0;
								if(repeatRemindNums.contains("4")) cachedWednesdayRepeat=1;
								else cachedWednesdayRepeat=0;
								if(repeatRemindNums.contains("5")) cachedThursdayRepeat=1;
								else cachedThursdayRepeat=0;
								if(repeatRemindNums.contains("6")) cachedFridayRepeat=1;
								else cachedFridayRepeat=0;
								if(repeatRemindNums.contains("7")) cachedSaturdayRepeat=1;
								else cachedSaturdayRepeat=0;
							}
							// enable arrives as text and is converted to an int; when it is empty,
							// cachedActive keeps its default of 0.
							if(ObjectUtils.isNotEmpty(reminderItem.getEnable())){
								cachedActive=Integer.valueOf(reminderItem.getEnable());
							}
						}
						// Runs on any successful result, even without "businessData", in which
						// case the defaults of 00:00, no days and inactive are shown.
						initPageInfo();
					}
				}
				@Override
				public void onProgress(float progress, long total, long id) {
				}
			});
		}else{
			// A new reminder starts at the current time, active, repeating every day.
			Calendar calendar=Calendar.getInstance();
			cachedHourOfDay=calendar.get(Calendar.HOUR_OF_DAY);
			cachedMinute=calendar.get(Calendar.MINUTE);
			cachedActive=1;
			cachedMondayRepeat=1;
			cachedTuesdayRepeat=1;
			cachedWednesdayRepeat=1;
			cachedThursdayRepeat=1;
			cachedFridayRepeat=1;
			cachedSaturdayRepeat=1;
			cachedSundayRepeat=1;
			initPageInfo();
		}
	}
}
