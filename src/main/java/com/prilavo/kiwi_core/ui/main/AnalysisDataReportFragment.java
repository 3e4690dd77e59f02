package com.prilavo.kiwi_core.ui.main;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** The reports page of the analysis tab. */
public class AnalysisDataReportFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.analysis_report;
	}
}
