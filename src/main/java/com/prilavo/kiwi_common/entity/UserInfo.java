/*
 * Holds the user's name, an int gender code, a birthday as text, and height and weight as floats.
 */
package com.prilavo.kiwi_common.entity;

/** The user's profile. */
public class UserInfo {

	private String userName;
	private int gender;
	/**
	 * birthDay and weight have only getters, so this class can't change them. Unset floats read 0
	 * and the unset text reads null.
	 */
	private String birthDay;
	private float height;
	private float weight;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}
}
