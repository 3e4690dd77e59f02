// Stand-in for OkGo's callback: told on the main thread when a call starts, succeeds or fails, and when it is over.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

	public void onStart(Request<T, ? extends Request> request) {
	}

	public abstract void onSuccess(Response<T> response);

	public void onError(Response<T> response) {
		Log.w("OkGo", "request failed", response.getException());
	}

	public void onFinish() {
	}

	/** Turns the raw answer into the body handed to onSuccess (on the network thread). */
	public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
