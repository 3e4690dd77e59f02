package com.prilavo.kiwi_common.entity;

/** One entry of the Bluetooth help: title, text and the part of it to colour. */
public class BluetoothHelp {

	private String title;
	private String content;
	private String colorContent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColorContent() {
		return colorContent;
	}

	public void setColorContent(String colorContent) {
		this.colorContent = colorContent;
	}
}
