// Replacement for the OkGo HTTP library (com.lzy.okgo): the calls the project makes, done for
// real through okhttp3.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

	private static final OkGo instance = new OkGo();

	OkHttpClient okHttpClient = new OkHttpClient();

	public static OkGo getInstance() {
		return instance;
	}

	public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
		this.okHttpClient = okHttpClient;
		return this;
	}

	public static <T> PostRequest<T> post(String url) {
		return new PostRequest<T>(instance.okHttpClient, url);
	}
}
