/*
 * Drives a phone-binding screen: the user types a mobile number, asks for an SMS code, then
 * submits the number and code with the user id taken from the launching intent. Asking for a code
 * posts the number to the send-code endpoint and starts CountTimer, which greys out and disables
 * the request button, relabels it each second for 60 seconds, then restores it. Submitting posts
 * id, number and code as JSON. On a success result with parsable business data, the returned
 * account id and phone are stored and MainActivity replaces this screen. onDestroy cancels the
 * timer so no tick touches the button after the activity is gone.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.po.AccountItem;
import com.ixnofen.bpbuddy.utils.MyStringUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;

import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "userId" and "title" extras once in onCreate, so the launching intent must carry them
 * before start.
 */
public class RegisterAndFindPwdActivity extends Activity {
	
	private Context context;
	private static final String TAG = "bp-" + RegisterAndFindPwdActivity.class.getSimpleName();
	private TextView textView;
	private ImageView backButton;
	private Button registerNextButton;
	private EditText phoneEdit;
	private Button btGetVerificationCode;
	private EditText etVerificationCode;
	/**
	 * Stays null when the intent has no "userId" extra; org.json's put with a null value then
	 * leaves the "id" key out of the bind request.
	 */
	private String userId = null;
	private MyApplication myApplication;
	private AccountItem cachedAccountItem;
	private TextView tvVerificationCode;
	private TextView tvTelephoneNo;
	/**
	 * Built in setView. The request-code listener starts it and onDestroy cancels it, so setView
	 * must run before either.
	 */
	private CountTimer countTimer; 
	private String title;

	/**
	 * The window feature is requested here, ahead of setContentView in setView, because Android
	 * rejects requestWindowFeature once content has been set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Full screen on large screens in landscape
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
						
		}
		
		super.onCreate(savedInstanceState);
		// dataInit must come first: setView passes context to PhoneUtils.isEn, and context is only
		// assigned in dataInit.
		dataInit();
		setView();
		
	}
	
	private void dataInit() {
		title = getIntent().getStringExtra("title");
		context = this;
		userId = getIntent().getStringExtra("userId");
		myApplication = (MyApplication) getApplication();
	}

	private void setView() {
		setContentView(R.layout.register);
		textView = (TextView) findViewById(R.id.title_text);
		tvVerificationCode = (TextView) findViewById(R.id.verification_code);
		tvTelephoneNo = (TextView) findViewById(R.id.telephone_no);
		backButton = (ImageView) findViewById(R.id.register_back_image);
		backButton.setOnClickListener(new OnBackButtonClickListener());
		phoneEdit = (EditText) findViewById(R.id.register_mobile_phone_edit);
		etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
		registerNextButton = (Button) findViewById(R.id.register_register_next_button);
		btGetVerificationCode = (Button) findViewById(R.id.bt_get_verification_code);
		btGetVerificationCode.setOnClickListener(new GetVerificationCodeOnClickListener());
		// 60 000 ms total with 1 000 ms ticks; onTick divides by 1000 with integer division, so 59
		// 500 ms left shows as 59.
		countTimer = new CountTimer(60 * 1000, 1000);
		
			// The heading and the next button are always set up for the phone-binding flow,
			// whatever title the intent carried.
			textView.setText(getResources().getString(R.string.mobile_phone_verification));
			registerNextButton.setText(getResources().getString(R.string.binding_phone_number));
			registerNextButton.setOnClickListener(new btBindingClickListener());
		

		
		// When PhoneUtils.isEn reports true, both labels drop to 14 (scaled pixels, the default
		// unit of setTextSize).
		if(PhoneUtils.isEn(context)){
			tvVerificationCode.setTextSize(14);
			tvTelephoneNo.setTextSize(14);
		}
		
	}


	
	@Override  
    protected void onDestroy() {  
        // Cancelling first stops later onTick or onFinish calls from writing to the button of a
        // destroyed activity.
        countTimer.cancel();
        super.onDestroy();  
      
    }  
	   
	class OnBackButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			
				RegisterAndFindPwdActivity.this.finish();
			
		}
	}
	
	/**
	 * Checks run in order (empty phone, phone format, empty code); the first failure shows a toast
	 * and returns before any request is built.
	 */
	class btBindingClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String mobilePhone = phoneEdit.getText().toString();
			if (ObjectUtils.isEmpty(mobilePhone)) {
				ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_input_phone), Toast.LENGTH_SHORT);
				return;
			}
			if (!MyStringUtils.isMobile(mobilePhone)) {
				ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_input_correct_number), Toast.LENGTH_SHORT);
				return;
			}
			String smsCode = etVerificationCode.getText().toString();
			if (ObjectUtils.isEmpty(smsCode)) {
				ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_input_verification_code), Toast.LENGTH_SHORT);
				return;
			}
			
			JSONObject jo = new JSONObject();
			// put only throws for invalid names or non-finite numbers; with these string values
			// the catch just logs, and the request is still sent.
			try {
				jo.put("id", userId);
				jo.put("mobilePhone", mobilePhone);
				jo.put("smsCode", smsCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = "https://www.health-service.example/ehealth/user/wxBindTel";
			Log.i(TAG, "wxBindTel: " + url);
			
			Log.i(TAG, "jo.toString(): " + jo.toString());

			OkhttpUtil.okHttpPostJson(url, jo.toString(), new CallBackUtil.CallBackString() {
				
				@Override
				public void onFailure(Call call, Exception e) {
					ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.binding_phone_number_failed), Toast.LENGTH_SHORT);
				}
				
				@Override
				public void onResponse(String response) {
					Log.d(TAG, response);
					// Only a "result" exactly equal to "success" goes on; every other branch below
					// shows the same binding-failed toast.
					Map<String, String> resultMap = ReceiveRequestOp.commonQueryData(response, null, null);
					String result = resultMap.get("result");
					if (result.equals("success")) {
						if (resultMap.containsKey("businessData")) {
							// A null parse result is treated as a failure, the same as a missing
							// "businessData" entry.
							AccountItem accountItem = BpJsonPrase.praseAccountItem(resultMap.get("businessData"));
							if (ObjectUtils.isNotNull(accountItem)) {
								ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.binding_phone_number_success), Toast.LENGTH_SHORT);
								((MyApplication)getApplication()).setUserId(accountItem.getId());
								MySharedPreferences.saveUserId(context, accountItem.getId());
								MySharedPreferences.saveMobilePhone(context, accountItem.getMobilePhone());
								Intent intent = new Intent(context, MainActivity.class);
								startActivity(intent);
								// Finishing after starting MainActivity takes this screen off the
								// back stack, so Back from the main screen does not return here.
								RegisterAndFindPwdActivity.this.finish();
								
								
							}else{
								ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.binding_phone_number_failed), Toast.LENGTH_SHORT);
							}
							
						} else {
							ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.binding_phone_number_failed), Toast.LENGTH_SHORT);
						}
					} else {
						ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.binding_phone_number_failed), Toast.LENGTH_SHORT);
					}
				}
				
				@Override
				public void onProgress(float progress, long total, long id) {
					
				}
			});
		}
	}
	
	/**
	 * Inner, non-static class, so each tick reads the activity's button, context and resources
	 * directly.
	 */
	public class CountTimer extends CountDownTimer {  
		 
        public CountTimer(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        } 
 
        @Override  
        public void onTick(long millisUntilFinished) {  
        	// For English the label comes before the seconds, e.g. label + "12s"; otherwise the
        	// number comes first, e.g. "12" + label.
        	if (PhoneUtils.isEn(context)) {
        		btGetVerificationCode.setText(getResources().getString(R.string.resend_later) + millisUntilFinished / 1000 + "s");
        	}
        	else {
        		btGetVerificationCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.resend_later));
        	}
        	
            // Each tick sets the grey background and unclickable state again; only onFinish sets
            // white and clickable, so the button cannot be pressed while counting.
            btGetVerificationCode.setBackgroundColor(Color.rgb(169, 169, 169));
            btGetVerificationCode.setClickable(false);
       
        }      
 
        @Override  
        public void onFinish() {  
        	btGetVerificationCode.setText(getResources().getString(R.string.get_code));
            btGetVerificationCode.setBackgroundColor(Color.rgb(255, 255, 255));
            btGetVerificationCode.setClickable(true);
        }  
    }
	class GetVerificationCodeOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// Focus moves to the code field before validation, so it moves even when the phone
			// check then fails.
			etVerificationCode.requestFocus();
			String mobilePhone = phoneEdit.getText().toString();
			if (ObjectUtils.isEmpty(mobilePhone)) {
				ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_input_phone), Toast.LENGTH_SHORT);
				return;
			}
			if (!MyStringUtils.isMobile(mobilePhone)) {
				ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_input_correct_number), Toast.LENGTH_SHORT);
				return;
			}
			
			JSONObject jo = new JSONObject();
			try {
				jo.put("mobilePhone", mobilePhone);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = "https://www.health-service.example/ehealth/user/sendSmsCode";
			Log.i(TAG, "sendSmsCode=" + url);
			
			Log.i(TAG, "paras: " + jo.toString());
			
			OkhttpUtil.okHttpPostJson(url, jo.toString(), new CallBackUtil.CallBackString() {
				
				@Override
				public void onFailure(Call call, Exception e) {
					ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.verification_code_send_failed), Toast.LENGTH_SHORT);
				}
				
				@Override
				public void onResponse(String response) {
					Log.d(TAG, response);
					// Uses commonSubmitReturnMap here, while the bind request uses
					// commonQueryData; only the "result" value is read.
					Map<?, ?> resultMap = ReceiveRequestOp.commonSubmitReturnMap(response, null, null);
					String resultCode = (String) resultMap.get("result");
					if (resultCode.equals("success")) {
						ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.verification_code_send_success_message), Toast.LENGTH_SHORT);
					}
					else {
						ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.verification_code_send_failed), Toast.LENGTH_SHORT);
					}
				}
				
				@Override
				public void onProgress(float progress, long total, long id) {
					
				}
			});
			
			// The countdown starts as soon as the request is queued, without waiting for a
			// response, so it runs even when sending then fails.
			countTimer.start();
		}
		
	}

}
