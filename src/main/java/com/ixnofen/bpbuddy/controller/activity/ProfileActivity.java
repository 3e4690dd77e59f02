/*
 * Lets the user view and edit a profile (name, birth year, gender and weight) that is loaded from
 * and saved to a remote user service as JSON. onCreate builds the views and reads the launch mode.
 * Each onResume reads the user id and, while the save button is still hidden, fetches the profile.
 * The text watchers and gender clicks reveal the save button. The save listener validates the
 * input, converts the weight to kilograms and posts it. Two edit fields holding a fixed literal
 * together reveal a hidden entry to the account screen, whose OK result triggers a reload.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.po.AccountItem;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.MyMathUtils;
import com.ixnofen.bpbuddy.utils.MyStringUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.UnitUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends Activity {
	//common 
	private static final String TAG = "bp-ProfileActivity";
	/**
	 * Request code for the account screen; onActivityResult reloads the profile only when this
	 * code comes back with RESULT_OK.
	 */
	private static final int INTENT_ACCOUNT = 1;
	private static final int MALE_SELECTED = 1;
	private static final int FEMALE_SELECTED = 0;
	
	/**
	 * Set by the birth and weight watchers when their field equals the fixed literal; only when
	 * both are true is the hidden account entry made visible, and nothing here hides it again.
	 */
	private boolean cachedShowAccountFirst, cachedShowAccountSecond;
	/**
	 * Gender sent on save; it stays 0 (FEMALE_SELECTED) until the server data or a gender click
	 * sets it.
	 */
	private int cachedGender;

	private String userId = null;
	private Context context = null;
	
	//layout
	private ImageView backButton;
	private EditText nameEdit, birthEdit, weightEdit;
	private Button saveButton=null;
	private TextView accountText, ageText, maleButton, femaleButton, weightUnitText;
	private Button btRetry;
	private LinearLayout accountLayout, llMainContent, llRetry;
	
	//class
	private MyApplication application;
	
	//other
	private String opType=null;

	/**
	 * Window features are set before super.onCreate and setContentView, because
	 * requestWindowFeature must run before content is added. Only large screens in landscape get a
	 * full screen with no title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// 平板横屏时全屏显示
		if ((getResources().getConfiguration().screenLayout & 
			Configuration.SCREENLAYOUT_SIZE_MASK) == 
			Configuration.SCREENLAYOUT_SIZE_LARGE &&
			getResources().getConfiguration().orientation == 
			Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		super.onCreate(savedInstanceState);
		context = this;
		setView();
		dataInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The user id is read here, not in onCreate, so every fetch and save uses the id current
		// at the last resume.
		application =(MyApplication)getApplication();
		userId = application.getUserId_2();
		Log.i(TAG, "userId=" + userId);
		// A successful load always makes the save button visible, through the gender branch and
		// the watchers fired by setText. Later resumes therefore do not refetch and do not
		// overwrite unsaved edits; a reload then needs the retry button or an account result.
		if(saveButton.getVisibility() != View.VISIBLE) {
			setShow();
		}
	}

	/**
	 * The "openType" extra decides what happens after a successful save: "complete" opens
	 * MainActivity, and any other value or null closes this screen.
	 */
	private void dataInit() {
		opType = this.getIntent().getStringExtra("openType");
		Log.i(TAG, "opType=" + opType);
	}
	
	/**
	 * Any change to the name, including text set from server data, reveals the save button.
	 */
	private TextWatcher nameEditTextWatcher=new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable editable) {
			saveButton.setVisibility(View.VISIBLE);
		}
	};
	
	private TextWatcher birthEditTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			saveButton.setVisibility(View.VISIBLE);
			
			// 显示年龄文本
			String birthday = birthEdit.getText().toString();
			// The age shown is the current calendar year minus the entered number. A value that is
			// not an integer, or that gives an age of 0 or less, clears the age text.
			if(birthday.equals("12340000")) {
				cachedShowAccountFirst = true;
			} else {
				cachedShowAccountFirst = false;
			}
			
			int years, nowYear;
			try {
				years = Integer.valueOf(birthday);
				nowYear = Calendar.getInstance().get(Calendar.YEAR);
				int age = nowYear - years;
				if(age > 0) {
					ageText.setText(String.valueOf(age));
				} else {
					ageText.setText("");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				ageText.setText("");
			}
			
			// Checked after each birth edit so that either field can be typed last and still
			// reveal the account entry.
			if(cachedShowAccountFirst && cachedShowAccountSecond) {
				accountText.setVisibility(View.VISIBLE);
				accountLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private TextWatcher weightEditTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable editable) {
	        saveButton.setVisibility(View.VISIBLE);
	        
	        // 显示账号入口
	        String weight = weightEdit.getText().toString();
	        // This matches the same literal as the birth field; the two flags must both be true at
	        // once.
	        if(weight.equals("12340000")) {
	        	cachedShowAccountSecond = true;
	        } else {
	        	cachedShowAccountSecond = false;
	        }
	        
	        if(cachedShowAccountFirst && cachedShowAccountSecond) {
	        	accountText.setVisibility(View.VISIBLE);
	        	accountLayout.setVisibility(View.VISIBLE);
	        }
		}
	};
	
	/**
	 * Views must be looked up here before dataInit or onResume use them. The weight field gets two
	 * watchers: one reveals the save button and the account entry, and dotReservedTwo adds a
	 * second that limits decimals.
	 */
	private void setView() {
		setContentView(R.layout.profile);
 
		weightEdit = (EditText) findViewById(R.id.profile_weight_edit);
		weightEdit.addTextChangedListener(weightEditTextWatcher);
		weightUnitText = (TextView) findViewById(R.id.profile_weight_unit_text);
		ageText = (TextView) findViewById(R.id.profile_age_text);
		accountText = (TextView) findViewById(R.id.profile_account_text);
		backButton = (ImageView) findViewById(R.id.profile_back_image);
		backButton.setOnClickListener(new OnBackButtonClickListener());
		accountLayout = (LinearLayout) findViewById(R.id.profile_account_layout);
		accountLayout.setOnClickListener(new onAccountLayoutClickListener());
		
		nameEdit = (EditText) findViewById(R.id.profile_name_edit);
		nameEdit.addTextChangedListener(nameEditTextWatcher);
		
		birthEdit = (EditText) findViewById(R.id.profile_birth_edit);
		birthEdit.addTextChangedListener(birthEditTextWatcher);
		
		saveButton = (Button) findViewById(R.id.profile_save_button);
		saveButton.setOnClickListener(new OnSaveButtonClickListener());
		
		maleButton = (TextView) findViewById(R.id.profile_male_text);
		maleButton.setOnClickListener(new OnMaleButtonClickListener());
		
		femaleButton = (TextView) findViewById(R.id.profile_female_text);
		femaleButton.setOnClickListener(new OnFemaleButtonClickListener());
		
		// 隐藏账号入口
        accountText.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        
		// INVISIBLE keeps the button's layout space while hiding it; onResume uses this visibility
		// as a "not yet loaded or edited" flag.
		saveButton.setVisibility(View.INVISIBLE);
		
        btRetry = (Button)findViewById(R.id.bt_retry);
        llMainContent = (LinearLayout)findViewById(R.id.ll_main_content);
        llRetry = (LinearLayout)findViewById(R.id.ll_retry);
        
        btRetry.setOnClickListener(new OnBtRetryClickListener());
        
        dotReservedTwo();
	}
	
	/**
	 * With no network, the main content is swapped for the retry panel and no request is sent.
	 * With a network, the panels are switched at once, before the asynchronous fetch returns.
	 */
	private void setShow() {
		// 有网络时加载用户信息，否则显示重试界面
		if(NetworkUtil.isNetworkAvailable(context)) {
			refreshAccountInfo();
			llMainContent.setVisibility(View.VISIBLE);
			llRetry.setVisibility(View.GONE);
		} else {
			llMainContent.setVisibility(View.GONE);
			llRetry.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description: 设置 weightEdit 为保留两位小数
	 */
	private void dotReservedTwo() {
		// Keeps at most two digits after the first dot by deleting the character at dot + 3. For
		// example, "12.345" has dot 2 and length 6; 6 - 2 - 1 = 3 > 2, so delete(5, 6) gives
		// "12.34". That deletion fires the watcher again, and the new length passes.
		weightEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence sequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				String temp = editable.toString();

				// 删除小数点后第三位字符
				int posDot = temp.indexOf(".");
				// A value with no dot (-1) or a dot in first position (0) is left untouched.
				if (posDot <= 0)
					return;
				int len = temp.length();
				if (len - posDot - 1 > 2) {
					editable.delete(posDot + 3, posDot + 4);
				}
			}
		});
	}

	// 立即从服务器中获取保存的用户信息
	private void refreshAccountInfo() {

		// 构造请求参数
		JSONObject requestJsonObj = new JSONObject();
		try {
			// A null user id is still sent, because JSONObject.put with a null value removes the
			// key instead of failing.
			requestJsonObj.put("id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String reDetailUserUrl = "https://server.example/ehealth/user/get";
		Log.i(TAG, "detailUserInfo: " + reDetailUserUrl);
		// On failure the retry panel replaces the content. On success the fields are filled only
		// when "result" is "success", "businessData" is present and it parses to an item;
		// otherwise the fields keep their current text.
		OkhttpUtil.okHttpPostJson(reDetailUserUrl, requestJsonObj.toString(), new CallBackUtil.CallBackString() {

			@Override
			public void onFailure(Call call, Exception e) {
				llMainContent.setVisibility(View.GONE);
				llRetry.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void onProgress(float progress, long total, long current) {
				
			}

			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				Map<String,String> map = ReceiveRequestOp.commonQueryData(response, null, null);
				// 返回服务器操作结果
				if(map.get("result").equals("success")) {
					if(map.containsKey("businessData"))  {
						AccountItem accountItem = BpJsonPrase.praseAccountItem(map.get("businessData"));
						if(ObjectUtils.isNotNull(accountItem)) {
							// 姓名
							if(ObjectUtils.isNotEmpty(accountItem.getUserName())) {
								nameEdit.setText(accountItem.getUserName());
							} else {
								nameEdit.setText("");
							}
							
							// 出生年份
							if(ObjectUtils.isNotEmpty(accountItem.getBirthDay())) {
								// setText on the edit fields fires their watchers, so filling from
								// server data also reveals the save button and recomputes the age.
								Integer years = Integer.valueOf(accountItem.getBirthDay());
								birthEdit.setText(accountItem.getBirthDay());
								
							    int nowYear = Calendar.getInstance().get(Calendar.YEAR);
							    ageText.setText(String.valueOf(nowYear - years));
							} else {
							    birthEdit.setText("");
							    ageText.setText("");
							}
							
							// 性别
							if(accountItem.getGender() == MALE_SELECTED) {
								// Any gender value other than MALE_SELECTED is shown and cached as
								// female. The disabled button marks the current choice.
								saveButton.setVisibility(View.VISIBLE);
								maleButton.setEnabled(false);
								femaleButton.setEnabled(true);
								
								cachedGender = MALE_SELECTED;
							} else {
								saveButton.setVisibility(View.VISIBLE);
								femaleButton.setEnabled(false);
								maleButton.setEnabled(true);
								
								cachedGender = FEMALE_SELECTED;
							}
							
							// 体重
							String weightUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");
							// Weights are received in kilograms and shown to two decimals with
							// trailing zeros removed. Any unit preference other than "KG" shows
							// pounds after conversion, and a weight of 0 or less leaves the field
							// empty.
							if(accountItem.getWeight() > 0) {
								if(weightUnit.equals("KG")) {
									String temp=String.format(Locale.US, "%.2f", accountItem.getWeight());
									weightEdit.setText(MyStringUtils.subZeroAndDot(temp));
								} else {
									Double temp=UnitUtils.getUnitPoundFromKg(accountItem.getWeight());
									weightEdit.setText(MyStringUtils.subZeroAndDot(String.format(Locale.US, "%.2f", temp)));
								}
							} else {
								weightEdit.setText("");
							}
							
							if(weightUnit.equals("KG")) {
								weightUnitText.setText(getResources().getString(R.string.weight_unit_kg));
							} else {
								weightUnitText.setText(getResources().getString(R.string.weight_unit_pound));
							}
						}
					}
				}
			}
		});
	}
	
	class OnBackButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ProfileActivity.this.finish();
		}
		
	}
	
	/**
	 * Picking a gender only changes the cached value and the buttons; nothing is sent until save.
	 */
	class OnMaleButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			saveButton.setVisibility(View.VISIBLE);
			maleButton.setEnabled(false);
			femaleButton.setEnabled(true);
			cachedGender=MALE_SELECTED;
		}
		
	}
	
	class OnFemaleButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			saveButton.setVisibility(View.VISIBLE);
			femaleButton.setEnabled(false);
			maleButton.setEnabled(true);
			cachedGender=FEMALE_SELECTED;
		}
		
	}
	
	class OnSaveButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			String name=nameEdit.getText().toString().trim();
			String birth=birthEdit.getText().toString().trim();
			String weight=weightEdit.getText().toString().trim();
			
			// 获取当前年份
			String year = DateUtils.getCurrentYears(new Date());

			Double kgWeight;
			// Checks run in order and stop at the first failure with a toast: name present; birth
			// present and made of digits; birth year between current year Y - 150 and Y inclusive;
			// weight present and numeric; weight in kilograms between 0 and 200 inclusive.
			if(ObjectUtils.isEmpty(name)) {
				ToastUtil.MakeTextAndShow(context, 
							  getResources().getString(R.string.please_input_your_name), 
							  Toast.LENGTH_SHORT);
				return;
			} else if(ObjectUtils.isEmpty(birth)) {
				ToastUtil.MakeTextAndShow(context, 
						  getResources().getString(R.string.please_input_your_birthday), 
						  Toast.LENGTH_SHORT);
				return;
			} else if(!MyMathUtils.isPureDigital(birth)) {
				ToastUtil.MakeTextAndShow(context, 
						  getResources().getString(R.string.your_birthday_not_norm), 
						  Toast.LENGTH_SHORT);
		        return;
			} else if(Integer.valueOf(birth) > Integer.valueOf(year) 
					  || Integer.valueOf(birth) < (Integer.valueOf(year)-150)) {
				ToastUtil.MakeTextAndShow(context, 
						  getResources().getString(R.string.please_input_reasonable_birthday), 
						  Toast.LENGTH_SHORT);
		        return;
			} else {
				if(ObjectUtils.isEmpty(weight)) {
					ToastUtil.MakeTextAndShow(context, 
							  getResources().getString(R.string.please_input_your_weight), 
							  Toast.LENGTH_SHORT);
					return;
				} else if(!MyMathUtils.isNumeric(weight)) {
					ToastUtil.MakeTextAndShow(context, 
							  getResources().getString(R.string.wrong_weight), 
							  Toast.LENGTH_SHORT);
			        return;
				}
				
				// 体重统一换算为公斤
				kgWeight = Double.valueOf(weight);
				// Only the "POUND" preference converts here; any other value treats the input as
				// kilograms, and the range check below is made in kilograms.
				String weightUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");
				if(weightUnit.equals("POUND")) {
					kgWeight = UnitUtils.getUnitKgFromPound(kgWeight);
				}
				
				if(kgWeight >200 || kgWeight <0) {
					ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_input_reasonable_weight), 
										  Toast.LENGTH_SHORT);
					return;
				}
			}
			
			// Without a user id the save is reported as failed and no request is made.
			if(ObjectUtils.isNotEmpty(userId)) {
				// 构造请求参数
				JSONObject reqJsonObj = new JSONObject();
				try {
					reqJsonObj.put("id", userId);
					reqJsonObj.put("userName", name);
					reqJsonObj.put("gender", cachedGender);
					reqJsonObj.put("weight", kgWeight);
					reqJsonObj.put("birthDay", birth);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// 保存用户信息
				String reModifyUserUrl = "https://server.example/ehealth/user/modify";
				Log.i(TAG, "modifyUserInfo: " + reModifyUserUrl);
				Log.i(TAG, "json paramters " + reqJsonObj.toString());
				
				// Network availability is checked again at save time; when it is missing, the user
				// is asked to check the network and the form keeps its contents.
				if(NetworkUtil.isNetworkAvailable(context)) {
					OkhttpUtil.okHttpPostJson(reModifyUserUrl, reqJsonObj.toString(), new CallBackUtil.CallBackString() {
						
						@Override
						public void onFailure(Call call, Exception e) {
							ToastUtil.MakeTextAndShow(context,
									getResources().getString(R.string.modify_user_info_failed), 
									Toast.LENGTH_SHORT);
						}
						
						@Override
						public void onProgress(float progress, long total, long current) {
							
						}
						
						@Override
						public void onResponse(String response) {
							Log.d(TAG, response);
							// Success is detected by comparing the returned message with the
							// modify_success string, so the two text resources passed here must
							// stay distinct.
							String resultMessage = ReceiveRequestOp.commonSubmit(response, 
									getResources().getString(R.string.modify_success),
									getResources().getString(R.string.modify_failed));
							ToastUtil.MakeTextAndShow(context, 
									resultMessage, 
									Toast.LENGTH_SHORT);
							if(resultMessage.equals(getResources().getString(R.string.modify_success))) {
								// In "complete" mode MainActivity is started while this activity
								// stays on the back stack; in any other mode the screen closes.
								if(ObjectUtils.isNotEmpty(opType)&&opType.equals("complete")) {
									Intent intent = new Intent(context, MainActivity.class);
									startActivity(intent);
								} else {
									ProfileActivity.this.finish();
								}
							}
						}
					});
				} else {
					ToastUtil.MakeTextAndShow(context, 
								  getResources().getString(R.string.please_check_network), 
								  Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.MakeTextAndShow(context, 
						  getResources().getString(R.string.modify_user_info_failed), 
						  Toast.LENGTH_SHORT);
			}
			
		}
		
	}
		
	/**
	 * @ClassName: onAccountLayoutClickListener
	 * @Description: 账号信息布局的点击监听器
	 */
	class onAccountLayoutClickListener implements View.OnClickListener {
		
		/**
		 * @Title: onClick
		 * @Description: 转向相应的Activity
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AccountActivity.class);
			// Started for a result so that returning with RESULT_OK reloads the profile.
			startActivityForResult(intent, INTENT_ACCOUNT);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or an unknown request code leaves the screen unchanged.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_ACCOUNT:
				refreshAccountInfo();
				break;
			}
		}
	}
	
	class OnBtRetryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Retrying repeats the network check, so the retry panel stays up until a network is
			// available.
			setShow();
		}
		
	}

}
