/*
 * WebView with two setup variants. One also installs the given chrome and page clients; both turn
 * on JavaScript and set LOAD_NO_CACHE, so pages load from the network rather than the cache.
 */
package com.ixnofen.bpbuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SimpleWebView extends WebView{
	private Context context;
	public SimpleWebView(Context context) {
		super(context);
		this.context = context;
	}

	public SimpleWebView(Context context, AttributeSet attrs){
		
		super(context, attrs); 
		this.context = context;
	}
	
	public void init(WebChromeClient wcc, WebViewClient wvc) {
		this.setWebChromeClient(wcc);
		this.setWebViewClient(wvc);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	/**
	 * Leaves the WebView's default clients in place.
	 */
	public void init() {
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
}
