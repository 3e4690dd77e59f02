package com.prilavo.kiwi_common.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A screen that shows a page: init sets the web view up and opens the page named by the argument
 * "param_url" (from the preloaded copy when there is one); the page's script calls back through
 * the JavaScript interface the subclass adds.
 */
public abstract class BaseWebFragment extends BaseFragment {

	/** Pages fetched ahead by preloadSonic, by address. */
	private static final Map<String, String> PRELOADED = new ConcurrentHashMap<>();

	static void preload(final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		PRELOADED.remove(url); // an earlier copy may be stale: the new fetch replaces it
		OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger.d("preload failed: " + url + " " + e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (response.isSuccessful()) {
						PRELOADED.put(url, response.body().string());
					}
				} finally {
					response.close();
				}
			}
		});
	}

	public void init(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) getActivity()).onProgressBarVisible();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) getActivity()).onProgressBarInVisible();
				}
			}
		});
		Bundle args = getArguments();
		String url = args == null ? null : args.getString("param_url");
		if (!TextUtils.isEmpty(url)) {
			String page = PRELOADED.remove(url);
			if (page != null) {
				webView.loadDataWithBaseURL(url, page, "text/html", "utf-8", url);
			} else {
				webView.loadUrl(url);
			}
		}
	}

	/** Opens a page shipped with the app (under assets/). */
	public void loadAssetsUrl(WebView webView, String path) {
		webView.loadUrl("file:///android_asset/" + path);
	}

	/** The page asks to open another page; a subclass opens it. */
	@JavascriptInterface
	public void loadUrl(String hybridCode, String target, String arg) {
		Logger.d("loadUrl " + hybridCode + " " + target + " " + arg);
	}

	/** The page asks the app for something; a subclass does it. */
	@JavascriptInterface
	public void loadNative(String hybridCode, String param) {
		Logger.d("loadNative " + hybridCode + " " + param);
	}

	/** A request of the page with its values, and the script functions to call back. */
	public void onHybridNative(String hybridCode, Map<String, String> json, String... callbackName) {
		Logger.d("onHybridNative " + hybridCode + " " + json);
	}
}
