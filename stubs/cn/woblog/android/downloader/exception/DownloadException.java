// Stand-in for the woblog android-downloader: the error a failed download reports.
package cn.woblog.android.downloader.exception;

public class DownloadException extends Exception {

	public DownloadException(String message, Throwable cause) {
		super(message, cause);
	}
}
