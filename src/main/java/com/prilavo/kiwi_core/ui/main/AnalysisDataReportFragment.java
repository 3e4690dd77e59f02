package com.prilavo.kiwi_core.ui.main;

/** The reports page of the analysis tab: every report of the user. */
public class AnalysisDataReportFragment extends ReportListFragment {
}
