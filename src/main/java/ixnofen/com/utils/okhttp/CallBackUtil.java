/*
 * OkhttpUtil's enqueue hands okhttp's outcome to onError or onSuccess on okhttp's thread.
 * onSuccess checks the HTTP status and has the subclass parse the body on that thread. The parsed
 * result is posted to onResponse on the main thread through mainHandler. Any failure is posted to
 * onFailure instead. CallBackString reads the body as text, and CallBackFile streams it into a
 * file while posting onProgress.
 */
package ixnofen.com.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer to a request made through OkhttpUtil. Every call back runs on the main thread.
 */
public abstract class CallBackUtil<T> {

	/**
	 * A single main-looper Handler shared by every call back; posting to it moves a result off the
	 * network thread.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract void onFailure(Call call, Exception e);

	public abstract void onResponse(T response);

	/** progress in percent (0..100), total bytes, and the request's id. */
	public void onProgress(float progress, long total, long id) {
	}

	/** Reads the response body on the network thread. */
	abstract T onParseResponse(Call call, Response response) throws IOException;

	void onError(final Call call, final Exception e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onFailure(call, e);
			}
		});
	}

	void onSuccess(Call call, Response response) {
		try {
			if (!response.isSuccessful()) {
				// A status outside 2xx, for example 404, becomes the IOException "HTTP 404" and
				// goes to onFailure, so onResponse only ever sees successful answers.
				throw new IOException("HTTP " + response.code());
			}
			// The body is read here, before posting, so the main thread never waits on network
			// I/O.
			final T result = onParseResponse(call, response);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onResponse(result);
				}
			});
		} catch (IOException e) {
			onError(call, e);
		} finally {
			// Closed on every path, and only after onParseResponse has finished reading the body.
			response.close();
		}
	}

	public static abstract class CallBackString extends CallBackUtil<String> {
		@Override
		String onParseResponse(Call call, Response response) throws IOException {
			return response.body().string();
		}
	}

	/** Writes the body into destFileDir/destFileName (the URL's last part when no name is given). */
	public static abstract class CallBackFile extends CallBackUtil<File> {
		private final String destFileDir;
		private final String destFileName;

		public CallBackFile(String destFileDir, String destFileName) {
			this.destFileDir = destFileDir;
			this.destFileName = destFileName;
		}

		@Override
		File onParseResponse(Call call, Response response) throws IOException {
			ResponseBody body = response.body();
			final long total = body.contentLength();
			// With no name given, a URL ending in .../files/app.apk is saved as "app.apk".
			String name = destFileName != null ? destFileName : call.request().url().pathSegments()
					.get(call.request().url().pathSize() - 1);
			File dir = new File(destFileDir);
			// If the directory cannot be made, the FileOutputStream below throws, and onSuccess
			// routes that to onFailure.
			dir.mkdirs();
			File file = new File(dir, name);
			byte[] buffer = new byte[8192];
			long sum = 0;
			InputStream in = body.byteStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					sum += len;
					// contentLength() is -1 when the length is unknown, and then no progress is
					// posted; for example, 250 of 1000 bytes posts 25.0.
					if (total > 0) {
						final float progress = sum * 100f / total;
						// The request's hashCode serves as the id that onProgress reports to tell
						// downloads apart.
						final long id = call.request().hashCode();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								onProgress(progress, total, id);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		}
	}
}
