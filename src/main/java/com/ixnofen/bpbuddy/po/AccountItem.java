/*
 * Carries the account fields of a server reply; mobile phone, the birth date parts and weight have
 * getters only.
 */
package com.ixnofen.bpbuddy.po;

/**
 * The user's account as the server returns it.
 */
public class AccountItem {

	private String id;
	private String mobilePhone;
	private String emailAddress;
	private String userName;
	/**
	 * The birth date is three separate strings, so building a date means parsing each part.
	 */
	private String birthYear;
	private String birthMonth;
	private String birthDay;
	/**
	 * Gender and weight are boxed and stay null until set; unboxing them then throws
	 * NullPointerException.
	 */
	private Integer gender;
	private Double weight;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBirthYear() {
		return birthYear;
	}

	public String getBirthMonth() {
		return birthMonth;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Double getWeight() {
		return weight;
	}
}
