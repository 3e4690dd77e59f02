/*
 * Sets the password for a new account whose phone number comes in the "telephoneNo" intent extra,
 * then posts it to the registration endpoint. An optional "title" extra replaces the heading text.
 * The response message from commonSubmitReturnMap is shown as a toast. Only when it equals the
 * success text passed to that call does the screen move on to ToLoginActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPwdSetingActivity extends Activity {
	private ImageView backButton;
	private Button btRegister;
	private EditText etPwd;
	private EditText etRepetitionPwd;
	private String telephoneNo;
	private Context context;
	private TextView tvPwdOp;
	private String title;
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
		
		// Extras and context are read before super.onCreate, and the window feature is requested
		// before setContentView, as Android requires.
		Intent intent = getIntent();
		telephoneNo = intent.getStringExtra("telephoneNo");
		title = getIntent().getStringExtra("title");
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_pwdsetting);
		setView();
		
	}

	private void setView() {
		tvPwdOp = (TextView) findViewById(R.id.tv_pwd_op);
		backButton = (ImageView) findViewById(R.id.register_back_image);
		btRegister = (Button) findViewById(R.id.register_button);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etRepetitionPwd = (EditText) findViewById(R.id.et_repetition_pwd);
		
		backButton.setOnClickListener(new OnBackButtonClickListener());
		// A missing or empty title leaves the layout's own heading text in place.
		if (ObjectUtils.isNotEmpty(title)) {
			tvPwdOp.setText(title);
		}
		btRegister.setOnClickListener(new btRegisterClickListener());
		
		
		
	}

	class OnBackButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			RegisterPwdSetingActivity.this.finish();
		}
	}
	
	class btRegisterClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			String password = etPwd.getText().toString();
			// An empty password returns silently, with no toast; only a mismatch shows a message.
			if (ObjectUtils.isEmpty(password)) {
				return;
			}
			// An exact, case-sensitive comparison: "abc" against "abc " counts as a mismatch.
			if (!password.equals(etRepetitionPwd.getText().toString())) {
				Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}

			JSONObject account = new JSONObject();
			try {
				account.put("password", password);
				account.put("mobilePhone", telephoneNo);
				// Besides password and phone, every request sends an emailAddress field with the
				// same constant value.
				account.put("emailAddress", "user@mail.example");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = "https://www.health-service.example/ehealth/user/regist";
			OkhttpUtil.okHttpPostJson(url, account.toString(), new CallBackUtil.CallBackString() {
				
				@Override
				public void onFailure(Call call, Exception e) {
					Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onResponse(String response) {
					// The two literals passed here are the success and failure texts; the check
					// below compares against the same success literal, so both places must change
					// together.
					String resultMessage = ReceiveRequestOp.commonSubmitReturnMap(response, "注册成功", "注册失败").get("resultMessage");
					if (ObjectUtils.isNotEmpty(resultMessage)) {
						Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
					}
					// The literal is written first, so a null message just returns, the same as a
					// failure.
					if (!"注册成功".equals(resultMessage)) {
						return;
					}
					Intent intent = new Intent(context, ToLoginActivity.class);
					// CLEAR_TOP with SINGLE_TOP: if ToLoginActivity is already in the back stack,
					// everything above it, this screen included, is finished, and that instance
					// gets the intent through onNewIntent instead of being recreated.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}

				@Override
				public void onProgress(float progress, long total, long id) {
					
				}
			});
		}
	}

}
