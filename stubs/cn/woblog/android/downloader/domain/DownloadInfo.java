// Stand-in for the woblog android-downloader: one download (url, target path, progress, listener).
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.DownloadListener;

public class DownloadInfo {

	private String url;
	private String path;
	private volatile long progress;
	private volatile long size;
	private DownloadListener downloadListener;

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public DownloadListener getDownloadListener() {
		return downloadListener;
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public static class Builder {

		private final DownloadInfo info = new DownloadInfo();

		public Builder setUrl(String url) {
			info.url = url;
			return this;
		}

		public Builder setPath(String path) {
			info.path = path;
			return this;
		}

		public DownloadInfo build() {
			return info;
		}
	}
}
