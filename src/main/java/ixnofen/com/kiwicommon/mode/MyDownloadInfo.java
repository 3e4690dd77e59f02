/*
 * Ties one download's notification id, its DownloadInfo and the button that displays it together,
 * so that code holding any of them can reach the others.
 */
package ixnofen.com.kiwicommon.mode;

import cn.woblog.android.downloader.domain.DownloadInfo;
import ixnofen.com.kiwicommon.view.DownloadProgressButton;

/**
 * A running APK download: its notification id, the download, what started it and the button that shows it.
 */
public class MyDownloadInfo {

	/**
	 * Boxed, so it stays null until setInid is called, unlike an int, which would default to 0.
	 */
	private Integer inid;
	private DownloadInfo downloadInfo;
	private String type;
	private String packageName;
	private DownloadProgressButton button;

	public Integer getInid() {
		return inid;
	}

	public void setInid(Integer inid) {
		this.inid = inid;
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public void setDownloadInfo(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public DownloadProgressButton getButton() {
		return button;
	}

	public void setButton(DownloadProgressButton button) {
		this.button = button;
	}
}
