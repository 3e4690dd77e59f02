/*
 * JSON posts and gets all share one client with a 15-second connect timeout and a 30-second read
 * timeout. Each helper builds a Request and passes it, with its call back, to enqueue. enqueue
 * sends okhttp's I/O failures to CallBackUtil.onError and every received response to onSuccess.
 * Downloads run on a separate client built from the shared one.
 */
package ixnofen.com.utils.okhttp;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls on okhttp3. Requests run on okhttp's threads; the call backs come on the main thread.
 */
public class OkhttpUtil {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	public static void okHttpPostJson(String url, String json, CallBackUtil.CallBackString callBack) {
		// A null headers map means no extra headers are added.
		okHttpPostJson(url, json, null, callBack);
	}

	public static void okHttpPostJson(String url, String json, Map<String, String> headers, CallBackUtil.CallBackString callBack) {
		Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				builder.addHeader(header.getKey(), header.getValue());
			}
		}
		enqueue(client, builder.build(), callBack);
	}

	public static void okHttpGet(String url, CallBackUtil.CallBackString callBack) {
		enqueue(client, new Request.Builder().url(url).get().build(), callBack);
	}

	/** Downloads into the call back's file; the returned client can cancel the download. */
	public static OkHttpClient okHttpDownloadFile(String url, CallBackUtil.CallBackFile callBack) {
		// Built from the shared client, so it keeps the same timeouts.
		OkHttpClient downloadClient = client.newBuilder().build();
		enqueue(downloadClient, new Request.Builder().url(url).get().build(), callBack);
		return downloadClient;
	}

	private static void enqueue(OkHttpClient okHttpClient, Request request, final CallBackUtil<?> callBack) {
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Connection and I/O failures land here; onError posts onFailure to the main
				// thread.
				callBack.onError(call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				// Every received response arrives here whatever its status; onSuccess decides
				// between success and failure.
				callBack.onSuccess(call, response);
			}
		});
	}
}
