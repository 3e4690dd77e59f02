package com.ixnofen.bpbuddy.jsonParse.mode;

/**
 * A weekly ("w") or monthly ("m") report in the server's report list; subjectLevel is 1 to 3 stars.
 */
public class ReportListMode {

	private String id;
	private String reportType;
	private String startDate;
	private String endDate;
	private String summary;
	private int subjectLevel;

	public String getId() {
		return id;
	}

	public String getReportType() {
		return reportType;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getSummary() {
		return summary;
	}

	public int getSubjectLevel() {
		return subjectLevel;
	}
}
