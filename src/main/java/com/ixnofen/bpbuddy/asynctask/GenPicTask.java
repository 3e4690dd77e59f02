/*
 * Runs the download and file write on a background thread, then on the main thread starts sharing
 * if asked and only afterwards calls the listener. Any exception, including one from the album
 * insert, makes the result null, and the listener must be set before execute to hear it.
 */
package com.ixnofen.bpbuddy.asynctask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a report picture into a file, then saves it to the album ("save") or shares it ("share").
 * The listener gets the file, or null when the picture could not be fetched.
 */
public class GenPicTask extends AsyncTask<Void, Void, File> {

	private final Context context;
	private final String url;
	private final File file;
	private final String operateFlag;
	private final String title;
	private OnTaskFinishedListener onTaskFinishedListener;

	public GenPicTask(Context context, String url, File file, String operateFlag, String title) {
		this.context = context;
		this.url = url;
		this.file = file;
		this.operateFlag = operateFlag;
		this.title = title;
	}

	public void setOnTaskFinishedListener(OnTaskFinishedListener onTaskFinishedListener) {
		this.onTaskFinishedListener = onTaskFinishedListener;
	}

	@Override
	protected File doInBackground(Void... params) {
		// Creates any missing folders so the FileOutputStream below can open the file.
		file.getParentFile().mkdirs();
		try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
			// A non-2xx reply returns null before the file is opened.
			if (!response.isSuccessful()) {
				return null;
			}
			// Copies the body in 8 KB chunks; both streams close before the album insert reads the
			// file.
			try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			// Any flag other than "save" leaves the file only on disk.
			if ("save".equals(operateFlag)) {
				MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, title);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File result) {
		// The authority must match the app's declared FileProvider, and the read grant lets the
		// chosen app open the content URI.
		if (result != null && "share".equals(operateFlag)) {
			Uri uri = FileProvider.getUriForFile(context, "com.ixnofen.bpbuddy.fileprovider", result);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(intent, title));
		}
		if (onTaskFinishedListener != null) {
			onTaskFinishedListener.onNotifyResult(result);
		}
	}
}
