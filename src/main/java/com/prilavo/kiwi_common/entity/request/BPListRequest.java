/*
 * Write-only request for one page of a user's readings over a period.
 */
package com.prilavo.kiwi_common.entity.request;

/** Asks for a page of the user's readings. */
public class BPListRequest {

	private String userId;
	private String period;
	/**
	 * Int fields default to 0 when their setter is never called, so set the paging values
	 * explicitly. BloodPressureListResponse.Data.getTotal gives the page count. For example, a
	 * total of 45 with pageSize 20 makes 3 pages.
	 */
	private int pageNum;
	private int pageSize;
	private int completeNullDay;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCompleteNullDay(int completeNullDay) {
		this.completeNullDay = completeNullDay;
	}
}
