package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.data.RequestModel;

import org.json.JSONObject;

/**
 * Base on request model params to create a NetAsyncTask request to deal with
 * callback
 */
public class DoRequestUtils {

	/**
	 * Starts one NetAsyncTask per call, which posts requestModel and reports through callback.
	 */
	public static void doRequest(Context mContext,
			NetUtil.DataCallback<JSONObject> callback, RequestModel requestModel) {
		NetAsyncTask task = new NetAsyncTask(mContext, callback);
		task.doPostRequest(requestModel);
	}
}
