package com.prilavo.kiwi_core.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainWebFragment;

/**
 * A report's page: the address in the argument param_url (with reportId and clickTime), or the
 * page shipped with the app named by target, with args appended, as a hybrid page asks.
 */
public class ReportDetailFragment extends PlainWebFragment {

	@Override
	protected int titleRes() {
		return R.string.title_report_detail;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.getString("target") != null) {
			String arg = args.getString("args");
			loadAssetsUrl(webView, args.getString("target") + (TextUtils.isEmpty(arg) ? "" : arg));
		}
		return view;
	}
}
