// Stand-in for the woblog android-downloader: downloads each DownloadInfo with okhttp3 on its own thread.
package cn.woblog.android.downloader.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

	private static final long REPORT_INTERVAL_MS = 500;

	private final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<DownloadInfo, Call> running = new ConcurrentHashMap<DownloadInfo, Call>();

	/**
	 * The stub never calls onWaited or onPaused, because every download starts at once on its own
	 * thread and cannot be paused. The library instead queues downloads beyond its thread limit
	 * and can pause them.
	 */
	public void download(final DownloadInfo info) {
		final DownloadListener listener = info.getDownloadListener();
		final Call call = client.newCall(new Request.Builder().url(info.getUrl()).build());
		running.put(info, call);
		handler.post(listener::onStart);
		new Thread(() -> {
			try {
				transfer(info, call, listener);
				if (running.remove(info) != null) {
					handler.post(listener::onDownloadSuccess);
				}
			} catch (IOException e) {
				new File(info.getPath()).delete();
				// A download that remove() took out was cancelled on purpose: it reports onRemoved only.
				if (running.remove(info) != null) {
					handler.post(() -> listener.onDownloadFailed(new DownloadException(e.getMessage(), e)));
				}
			}
		}).start();
	}

	public void remove(DownloadInfo info) {
		Call call = running.remove(info);
		if (call != null) {
			call.cancel();
		}
		handler.post(info.getDownloadListener()::onRemoved);
	}

	private void transfer(DownloadInfo info, Call call, final DownloadListener listener) throws IOException {
		try (Response response = call.execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " for " + info.getUrl());
			}
			ResponseBody body = response.body();
			info.setSize(body.contentLength());
			info.setProgress(0);
			File file = new File(info.getPath());
			file.getParentFile().mkdirs();
			try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long progress = 0;
				long reportedAt = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					progress += n;
					info.setProgress(progress);
					if (System.currentTimeMillis() - reportedAt >= REPORT_INTERVAL_MS) {
						reportedAt = System.currentTimeMillis();
						report(info, listener);
					}
				}
			}
			if (info.getSize() < 0) {
				info.setSize(info.getProgress());
			}
			report(info, listener);
		}
	}

	private void report(DownloadInfo info, final DownloadListener listener) {
		final long progress = info.getProgress();
		final long size = info.getSize();
		handler.post(() -> listener.onDownloading(progress, size));
	}
}
