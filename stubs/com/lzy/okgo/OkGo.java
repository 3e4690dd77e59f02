// Stand-in for the OkGo HTTP library (3.x): one okhttp3 client, common headers, and requests reported on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

	private static OkGo instance;

	private final OkHttpClient okHttpClient;
	private final Handler delivery = new Handler(Looper.getMainLooper());
	private final HttpHeaders commonHeaders = new HttpHeaders();

	private OkGo() {
		okHttpClient = buildClient();
	}

	public static synchronized OkGo getInstance() {
		if (instance == null) {
			instance = new OkGo();
		}
		return instance;
	}

	public static <T> PostRequest<T> post(String url) {
		return new PostRequest<T>(url);
	}

	/** Cancels every call of the client, queued or running; cancelled calls report nothing. */
	public static void cancelAll(OkHttpClient client) {
		if (client != null) {
			client.dispatcher().cancelAll();
		}
	}

	/** Cancels the client's calls, queued or running, that were sent with this tag. */
	public void cancelTag(Object tag) {
		for (Call call : okHttpClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : okHttpClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}

	/** Headers sent with every later request. */
	public OkGo addCommonHeaders(HttpHeaders headers) {
		commonHeaders.headersMap.putAll(headers.headersMap);
		return this;
	}

	public HttpHeaders getCommonHeaders() {
		return commonHeaders;
	}

	/** The main thread's handler, on which the callbacks run. */
	public Handler getDelivery() {
		return delivery;
	}

	/**
	 * The setting standin.truststore names a PKCS12 trust store (password standin.truststore.password,
	 * default "changeit") holding the certificate of the server the app talks to; without it the
	 * platform's trusted authorities apply.
	 */
	private static OkHttpClient buildClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		String path = System.getProperty("standin.truststore");
		if (path != null && !path.isEmpty()) {
			try (InputStream in = new FileInputStream(path)) {
				KeyStore store = KeyStore.getInstance("PKCS12");
				store.load(in, System.getProperty("standin.truststore.password", "changeit").toCharArray());
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init(store);
				X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(null, new TrustManager[] {trustManager}, null);
				builder.sslSocketFactory(ssl.getSocketFactory(), trustManager);
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException("cannot read the trust store " + path, e);
			}
		}
		return builder.build();
	}
}
