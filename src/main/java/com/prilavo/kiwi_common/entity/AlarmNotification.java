package com.prilavo.kiwi_common.entity;

/** A measurement reminder of the user, as the server lists it (repeat days "1" Sunday to "7" Saturday). */
public class AlarmNotification {

	private String id;
	private String title;
	private String enable;
	private String remindTime;
	private String repeatRemind;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEnable() {
		return enable;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getRepeatRemind() {
		return repeatRemind;
	}
}
