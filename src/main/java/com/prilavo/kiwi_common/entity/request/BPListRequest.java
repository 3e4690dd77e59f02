package com.prilavo.kiwi_common.entity.request;

/** Asks for a page of the user's readings. */
public class BPListRequest {

	private String userId;
	private String period;
	private int pageNum;
	private int pageSize;
	private int completeNullDay;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCompleteNullDay() {
		return completeNullDay;
	}

	public void setCompleteNullDay(int completeNullDay) {
		this.completeNullDay = completeNullDay;
	}
}
