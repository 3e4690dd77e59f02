package com.ixnofen.bpbuddy.po;

/**
 * A reminder as the server returns it: enable is "0" or "1", remindTime "H:m", repeatRemind a comma list of
 * weekdays "1" (Sunday) to "7" (Saturday).
 */
public class ReminderItem {

	private String id;
	private String title;
	private String enable;
	private String remindTime;
	private String repeatRemind;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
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
