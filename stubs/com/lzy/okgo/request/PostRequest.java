// Stand-in for OkGo's POST request: sends the JSON text given to upJson.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

	private String json = "";

	public PostRequest(String url) {
		super(url, "POST");
	}

	public PostRequest<T> upJson(String json) {
		this.json = json;
		return this;
	}

	@Override
	protected RequestBody body() {
		return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json == null ? "" : json);
	}
}
