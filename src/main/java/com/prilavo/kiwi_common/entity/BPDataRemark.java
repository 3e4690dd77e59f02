/*
 * Plain holder for one selectable remark: a code, a type, the text shown, an int checked flag, and
 * one icon string for each state. BPRemarkListData and BloodPressure both use this type for their
 * lists.
 */
package com.prilavo.kiwi_common.entity;

/** A feeling or remark that can go with a reading (a chip), with its icons. */
public class BPDataRemark {

	private String code;
	private String type;
	private String value;
	/**
	 * Stored as an int, not a boolean. icon and checkedIcon have only getters, so nothing in this
	 * class sets them.
	 */
	private int checked;
	private String icon;
	private String checkedIcon;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public String getIcon() {
		return icon;
	}

	public String getCheckedIcon() {
		return checkedIcon;
	}
}
