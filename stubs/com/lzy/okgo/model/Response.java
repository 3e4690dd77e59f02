// Stand-in for OkGo's response: the converted body of a call, or the error that ended it, with the raw okhttp3 response.
package com.lzy.okgo.model;

public final class Response<T> {

	private final T body;
	private final Throwable exception;
	private final okhttp3.Response rawResponse;

	private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
		this.body = body;
		this.exception = exception;
		this.rawResponse = rawResponse;
	}

	public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
		return new Response<T>(body, null, rawResponse);
	}

	public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
		return new Response<T>(null, exception, rawResponse);
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public T body() {
		return body;
	}

	/** The HTTP status message, or null when no answer came. */
	public String message() {
		return rawResponse == null ? null : rawResponse.message();
	}

	public Throwable getException() {
		return exception;
	}

	public okhttp3.Response getRawResponse() {
		return rawResponse;
	}
}
