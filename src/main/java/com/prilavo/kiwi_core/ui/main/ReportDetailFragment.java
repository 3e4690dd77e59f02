package com.prilavo.kiwi_core.ui.main;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** A report (arguments reportId, param_url, clickTime, or target and args). */
public class ReportDetailFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_report_detail;
	}
}
