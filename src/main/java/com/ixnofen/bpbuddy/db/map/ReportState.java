/*
 * Key name for the report-state preferences file; clearReportState removes it.
 */
package com.ixnofen.bpbuddy.db.map;

public class ReportState {
	
	public static final String TABLE_NAME = "report_state";
	
	public static final String KEY_LATEST_MAKE_REPORT = "latest_make_report";
	
}
