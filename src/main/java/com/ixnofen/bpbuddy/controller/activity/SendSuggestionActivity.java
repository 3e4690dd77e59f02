/*
 * Collects a feedback message plus an optional email and phone number and posts them as JSON,
 * together with the user id passed in by the launching intent. The network callback does not touch
 * the UI directly. It turns each outcome into a Message whose Bundle carries an "action" code, and
 * actionHandler applies it: showing or hiding the progress dialog, toasting success and closing,
 * or showing a failure alert. The handler ignores messages once the activity is destroyed, and
 * onDestroy also clears any that are still queued.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;

import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSuggestionActivity extends Activity {
	/**
	 * Each code is stored under the "action" key of the message Bundle, and handleMessage switches
	 * on it, so the four values must stay distinct.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
	private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
	private static final int ACTION_SEND_SUCCESS = 3;
	private static final int ACTION_SEND_FAILED = 4;

	private ImageView backButton;
	private Button sendButton;
	private EditText contentEdit;
	private EditText emailEdit;
	private EditText phoneEdit;
	private ProgressDialog progressDialog;
	
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	private View.OnClickListener onSendButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doSend();
		}
	};
	/**
	 * A Handler built without a Looper binds to the thread that constructs it; field initializers
	 * run while the activity is created, so messages are handled on the UI thread.
	 */
	private final Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A network reply can arrive after the screen has closed, and showing a dialog or
			// toast on a destroyed activity is avoided here.
			if (isDestroyed()) {
				return;
			}
			Bundle b = msg.getData();
			int action = b.getInt("action");
			// An action value matching none of the cases is silently dropped.
			switch (action) {
			case ACTION_SHOW_PROGRESS_DIALOG:
				String content = b.getString("content");
				showProgressDialog(content);
				break;
			case ACTION_HIDE_PROGRESS_DIALOG:
				hideProgressDialog();
				break;
			case ACTION_SEND_SUCCESS:
				doSendSuccess();
				break;
			case ACTION_SEND_FAILED:
				String errorText = b.getString("content");
				confirmFailed(errorText);
				break;
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		// On large screens in landscape the title bar is removed and the window made fullscreen;
		// requestWindowFeature has to run before setContentView, hence this order.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_suggestion);
		initTitleView();
		initContentView();
	}
	
	@Override
	protected void onDestroy() {
		// A null token removes every pending message, so a result queued just before destroy never
		// runs.
		actionHandler.removeCallbacksAndMessages(null);
		hideProgressDialog();
		super.onDestroy();
	}
	
	private void initTitleView() {
		backButton = (ImageView) findViewById(R.id.send_suggestion_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}
	
	private void initContentView() {
		contentEdit = (EditText) findViewById(R.id.send_suggestion_content_edit);
		emailEdit = (EditText) findViewById(R.id.send_suggestion_email_edit);
		phoneEdit = (EditText) findViewById(R.id.send_suggestion_phone_edit);
		sendButton = (Button) findViewById(R.id.send_suggestion_send_button);
		sendButton.setOnClickListener(onSendButtonClickListener);
	}
	
	private void doSend() {
		// The text is trimmed first, so content made only of spaces counts as empty and nothing is
		// sent.
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(SendSuggestionActivity.this, getResources().getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject reqJsonObj = new JSONObject();
		try {
			// If the intent has no "userId" extra, getStringExtra returns null, and JSONObject.put
			// with a null value leaves the key out of the request.
			reqJsonObj.put("userId", getIntent().getStringExtra("userId"));
			reqJsonObj.put("content", content);
			reqJsonObj.put("email", emailEdit.getText().toString().trim());
			reqJsonObj.put("mobilePhone", phoneEdit.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Bundle progress = new Bundle();
		progress.putString("content", getResources().getString(R.string.please_waiting));
		// The progress dialog is queued through the handler like the other UI steps rather than
		// shown inline.
		sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, progress);
		OkhttpUtil.okHttpPostJson("https://server.example/ehealth/feedback/add", reqJsonObj.toString(), new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				sendResult(getResources().getString(R.string.please_check_network));
			}

			@Override
			public void onProgress(float progress, long total, long current) {
			}

			@Override
			public void onResponse(String response) {
				// sendResult treats a null return from commonSubmit as success and any other
				// string as the error text to display.
				sendResult(ReceiveRequestOp.commonSubmit(response, null, getResources().getString(R.string.send_suggestion_failed)));
			}
		});
	}

	/**
	 * Both messages go to the same handler in order, so the dialog is always dismissed before the
	 * toast or alert appears. For example, null yields ACTION_SEND_SUCCESS, while "timeout" yields
	 * ACTION_SEND_FAILED with content "timeout".
	 */
	private void sendResult(String errorText) {
		sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
		Bundle data = new Bundle();
		data.putString("content", errorText);
		sendActionMessage(errorText == null ? ACTION_SEND_SUCCESS : ACTION_SEND_FAILED, data);
	}
	
	private void doBack() {
		finish();
	}
	
	/**
	 * The long toast stays visible after finish() closes the screen.
	 */
	private void doSendSuccess() {
		String message = getResources().getString(R.string.toast_send_suggestion_success);
		Toast.makeText(SendSuggestionActivity.this, message, Toast.LENGTH_LONG).show();
		finish();
	}
	
	private void showProgressDialog(String message) {
		// The dialog is created once and reused. Making it non-cancelable keeps the user from
		// dismissing it while the request is in flight.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(SendSuggestionActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	private void sendActionMessage(int action, Bundle data) {
		// The action code is written into the caller's Bundle, which then becomes the message
		// data.
		Message m = actionHandler.obtainMessage();
		data.putInt("action", action);
		m.setData(data);
		actionHandler.sendMessage(m);
	}
	
	/**
	 * The OK button does nothing beyond closing the alert, so the screen stays open with the typed
	 * text for another try.
	 */
	private void confirmFailed(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SendSuggestionActivity.this);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		builder.show();
	}
}
