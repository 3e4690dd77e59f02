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

	public ReminderItem() {
	}

	/** A row of the local reminder table: one flag a weekday, Monday first. */
	public ReminderItem(int id, String name, int hourOfDay, int minute, int mondayRepeat, int tuesdayRepeat,
			int wednesdayRepeat, int thursdayRepeat, int fridayRepeat, int saturdayRepeat, int sundayRepeat, int active) {
		this.id = String.valueOf(id);
		this.title = name;
		this.enable = String.valueOf(active);
		this.remindTime = hourOfDay + ":" + minute;
		int[] repeats = {sundayRepeat, mondayRepeat, tuesdayRepeat, wednesdayRepeat, thursdayRepeat, fridayRepeat, saturdayRepeat};
		StringBuilder days = new StringBuilder();
		for (int day = 0; day < repeats.length; day++) {
			if (repeats[day] == 1) {
				days.append(days.length() == 0 ? "" : ",").append(day + 1);
			}
		}
		this.repeatRemind = days.toString();
	}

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
