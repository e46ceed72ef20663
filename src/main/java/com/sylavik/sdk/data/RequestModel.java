package com.sylavik.sdk.data;

import android.content.Context;

import java.util.Map;

/**
 * One request to send: the address and its form fields. The context is not kept.
 */
public class RequestModel {

	private String requestUrl;

	private Map<String, String> params;

	/**
	 * context is never stored or used.
	 */
	public RequestModel(String requestUrl, Context context, Map<String, String> params) {
		this.requestUrl = requestUrl;
		// The map is kept as given, so later changes by the caller show up here.
		this.params = params;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
