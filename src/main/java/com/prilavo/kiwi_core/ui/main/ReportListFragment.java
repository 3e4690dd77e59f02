package com.prilavo.kiwi_core.ui.main;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** The user's reports (argument reportType). */
public class ReportListFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_report_list;
	}
}
