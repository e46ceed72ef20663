/*
 * Abstract base for SDK callbacks that keeps the supplied Context and requires package-private
 * success and failed hooks.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import java.util.Map;

public abstract  class BaseCallBack {
	
	Context mContext;
	
	public BaseCallBack(Context context) {
		mContext = context;
	}
	
	abstract void success(Map<String, String> map);
	
	abstract void failed();

	
}
