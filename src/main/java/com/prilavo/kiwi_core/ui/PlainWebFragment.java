/*
 * Hosts a web page under a top bar. The layout is inflated, the bar gets its title and back button
 * from PlainFragment.topbar, and the web view goes to the base class's init before the view is
 * returned.
 */
package com.prilavo.kiwi_core.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavo.kiwi_common.base.BaseWebFragment;
import com.prilavo.kiwi_core.R;
import com.tencent.smtt.sdk.WebView;

/** A page under a top bar with its title and back: the address in the argument param_url. */
public abstract class PlainWebFragment extends BaseWebFragment {

	protected WebView webView;

	protected abstract int titleRes();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plain_web, container, false);
		// Shared with PlainFragment, so plain screens and web screens hide the bar or add back in
		// the same way.
		PlainFragment.topbar(this, view.findViewById(R.id.plain_topbar), getString(titleRes()));
		webView = view.findViewById(R.id.web_browser);
		init(webView);
		return view;
	}

	@Override
	public int index() {
		return -1;
	}

	@Override
	public boolean isMain() {
		return false;
	}

	@Override
	public void onFragmentVisible() {
	}

	@Override
	public void onFragmentInVisible() {
	}
}
