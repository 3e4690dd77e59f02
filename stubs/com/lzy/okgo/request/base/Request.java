// Stand-in for OkGo's request: address, headers and tag of one call; execute sends it with okhttp3 and reports to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

	protected final String url;
	protected final String method;
	protected final HttpHeaders headers = new HttpHeaders();
	/** Marks the call (the caller's screen, usually); not part of what is sent or logged. */
	protected transient Object tag;

	protected Request(String url, String method) {
		this.url = url;
		this.method = method;
	}

	@SuppressWarnings("unchecked")
	public R tag(Object tag) {
		this.tag = tag;
		return (R) this;
	}

	protected abstract RequestBody body();

	/**
	 * On the main thread: onStart, then the call goes out. Its answer gives onSuccess, or onError when
	 * the call fails, the server answers 404 or 5xx, or the body cannot be read; onFinish follows
	 * either. A cancelled call reports nothing more.
	 */
	public void execute(final AbsCallback<T> callback) {
		final OkGo okGo = OkGo.getInstance();
		final Handler delivery = okGo.getDelivery();
		delivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart(Request.this);
				Call call;
				try {
					okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag).method(method, body());
					for (Map.Entry<String, String> header : okGo.getCommonHeaders().headersMap.entrySet()) {
						builder.header(header.getKey(), header.getValue());
					}
					for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
						builder.header(header.getKey(), header.getValue());
					}
					call = okGo.getOkHttpClient().newCall(builder.build());
				} catch (RuntimeException e) {
					finish(callback, Response.<T>error(e, null));
					return;
				}
				call.enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						if (!call.isCanceled()) {
							finish(callback, Response.<T>error(e, null));
						}
					}

					@Override
					public void onResponse(Call call, okhttp3.Response raw) {
						if (raw.code() == 404 || raw.code() >= 500) {
							raw.close();
							finish(callback, Response.<T>error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw));
							return;
						}
						try {
							finish(callback, Response.success(callback.convertResponse(raw), raw));
						} catch (Throwable e) {
							if (!call.isCanceled()) {
								finish(callback, Response.<T>error(e, raw));
							}
						}
					}
				});
			}
		});
	}

	private static <T> void finish(final AbsCallback<T> callback, final Response<T> response) {
		OkGo.getInstance().getDelivery().post(new Runnable() {
			@Override
			public void run() {
				if (response.isSuccessful()) {
					callback.onSuccess(response);
				} else {
					callback.onError(response);
				}
				callback.onFinish();
			}
		});
	}
}
