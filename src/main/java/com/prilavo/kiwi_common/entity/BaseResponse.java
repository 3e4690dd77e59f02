package com.prilavo.kiwi_common.entity;

/** The server's reply envelope: code 200 for success, and its message. */
public class BaseResponse {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}
}
