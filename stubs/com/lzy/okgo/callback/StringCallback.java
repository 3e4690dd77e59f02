// Stand-in for OkGo's string callback: the answer's body as text.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

	@Override
	public String convertResponse(okhttp3.Response response) throws Throwable {
		try {
			return response.body().string();
		} finally {
			response.close();
		}
	}
}
