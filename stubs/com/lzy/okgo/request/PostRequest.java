// Replacement for OkGo's POST request (com.lzy.okgo.request): a form POST through okhttp3.
// The body is converted on okhttp's worker thread by the callback's convertResponse; onSuccess
// and onError run on the main looper.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostRequest<T> {

	private final OkHttpClient client;
	private final String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public PostRequest(OkHttpClient client, String url) {
		this.client = client;
		this.url = url;
	}

	public PostRequest<T> params(Map<String, String> params) {
		if (params != null) {
			this.params.putAll(params);
		}
		return this;
	}

	public void execute(final AbsCallback<T> callback) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				form.add(entry.getKey(), entry.getValue());
			}
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(callback, Response.<T>error(e));
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) {
				// Any status outside 200–299 goes to onError here without reading the body; OkGo
				// itself treats only 404 and 5xx as network errors and converts the body for other
				// statuses.
				if (!response.isSuccessful()) {
					response.close();
					deliver(callback, Response.<T>error(new IOException("HTTP " + response.code() + " from " + url)));
					return;
				}
				try {
					deliver(callback, Response.success(callback.convertResponse(response)));
				} catch (Throwable t) {
					deliver(callback, Response.<T>error(t));
				}
			}
		});
	}

	private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response.getException() == null) {
					callback.onSuccess(response);
				} else {
					callback.onError(response);
				}
			}
		});
	}
}
