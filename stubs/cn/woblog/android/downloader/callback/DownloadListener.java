// Stand-in for the woblog android-downloader: the callbacks of one download, called on the main thread.
package cn.woblog.android.downloader.callback;

import cn.woblog.android.downloader.exception.DownloadException;

public abstract class DownloadListener {

	public abstract void onStart();

	public abstract void onWaited();

	public abstract void onPaused();

	public abstract void onDownloading(long progress, long size);

	public abstract void onRemoved();

	public abstract void onDownloadSuccess();

	public abstract void onDownloadFailed(DownloadException e);
}
