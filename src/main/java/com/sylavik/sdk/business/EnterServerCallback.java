/*
 * Receives the server's answer to the enter-server report through NetUtil.DataCallback. It routes
 * that answer to its own success and failed overrides of BaseCallBack, and both only write debug
 * logs.
 */
package com.sylavik.sdk.business;

import android.content.Context;
import android.util.Log;

import com.sylavik.sdk.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answer of the enter-server report; nothing waits on it, so it is only logged.
 */
public class EnterServerCallback extends BaseCallBack implements NetUtil.DataCallback<JSONObject> {

	private static final String TAG = "EnterServerCallback";

	public EnterServerCallback(Context context) {
		super(context);
	}

	@Override
	public void callbackSuccess(JSONObject response) {
		// Only a body whose result field reads as 1 counts as success. A null body, a missing
		// field (optInt gives 0) or any other value goes to failed().
		if (response != null && response.optInt("result") == 1) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("result", response.optString("result"));
			success(map);
		} else {
			failed();
		}
	}

	@Override
	public void callbackError(String msg) {
		// Transport errors do not go through failed(); they log the message here instead.
		Log.d(TAG, "enter server report error:" + msg);
	}

	@Override
	void failed() {
		Log.d(TAG, "enter server report failed");
	}

	@Override
	void success(Map<String, String> map) {
		Log.d(TAG, "enter server report success:" + map);
	}
}
