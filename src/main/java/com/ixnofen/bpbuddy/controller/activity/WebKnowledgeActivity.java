/*
 * Shows a web page of health articles inside a WebView, with a retry panel in place of the page
 * when no network is found. onCreate inflates and wires the views once. onResume starts the first
 * load through setShow only while the WebView has no URL. Both the hardware back key and the
 * on-screen back image step back through the WebView history before leaving the activity.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnofen.bpbuddy.R;

import id.gits.baso.BasoProgressView;

import com.ixnofen.bpbuddy.utils.NetworkUtil;

/**
 * 知识文章列表界面
 * 
 */
public class WebKnowledgeActivity extends Activity {
	private Context context;
	private WebView webView;
	private ImageView backButton;

	private BasoProgressView mBasoProgressView;
	private LinearLayout llMainContent;
	private LinearLayout llRetry;
	private Button btRetry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 大屏横屏时全屏显示
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Window features must be requested before content is set, so this runs ahead of
			// super.onCreate and the setContentView in setView; only a large screen held in
			// landscape hides the title and status bars.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		context = this;
		setView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The URL stays null until a load is started, so the page is fetched once and later
		// resumes keep the current page and its history.
		if (webView.getUrl() == null) {
			setShow();
		}
	}

	private void setView() {
		setContentView(R.layout.web_knowledge);
		backButton = (ImageView) findViewById(R.id.knowledge_back_image);
		backButton.setOnClickListener(new OnBackButtonClickListener());
		mBasoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);
		mBasoProgressView.stopAndGone();
		webView = (WebView) findViewById(R.id.knowledge_web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		// Setting a WebViewClient keeps followed links inside this WebView; the progress view runs
		// from page start until page finish.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				mBasoProgressView.stopAndGone();
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 网页开始下载，显示进度条
				mBasoProgressView.startProgress();
				super.onPageStarted(view, url, favicon);
			};
		});

		btRetry = (Button) findViewById(R.id.bt_retry);
		llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);
		llRetry = (LinearLayout) findViewById(R.id.ll_retry);
		btRetry.setOnClickListener(new OnBtRetryClickListener());
	}

	/**
	 * 设置view的显示
	 */
	private void setShow() {
		// Online, the content panel shows and the list page loads; offline, only the retry panel
		// shows and nothing loads, so getUrl stays null and the next resume or retry tap tries
		// again.
		if (NetworkUtil.isNetworkAvailable(context)) {
			llMainContent.setVisibility(View.VISIBLE);
			llRetry.setVisibility(View.GONE);
			webView.loadUrl("https://www.articles.example/ehealth/html/bpArticleList.html");
		} else {
			llMainContent.setVisibility(View.GONE);
			llRetry.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按返回键返回上一页
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only while there is web history to go back to; otherwise the
		// default handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class OnBtRetryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			setShow();
		}

	}

	/**
	 * 返回键 的点击事件
	 * 
	 */
	class OnBackButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}
}
