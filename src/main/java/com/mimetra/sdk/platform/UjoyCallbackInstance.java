/*
 * Lazily created shared holder for two Game37Callback slots, login and in-app billing, chosen by
 * UjoyCallbackType. The getters return a no-op callback while a slot is unset, so callers can
 * invoke the result without a null check, and setting a slot replaces the previous callback.
 */
package com.mimetra.sdk.platform;

import java.util.Map;

public class UjoyCallbackInstance {

	private static byte[] lock = new byte[0];
	/**
	 * volatile together with the double check in getInstance hands every thread the one instance
	 * that getInstance creates.
	 */
	private static volatile UjoyCallbackInstance mCallbackInstance = null;

    private Game37Callback loginCallBack;
	
	private Game37Callback inappbillingCallBack;

    /**
     * Ignores its parameters; it is what the getters return for an empty slot.
     */
    private Game37Callback<String> nullCallback = new Game37Callback<String>() {
        @Override
        public void callback(Map<String, String> params) {

        }
    };

    public Game37Callback getLoginCallBack() {
        if(loginCallBack == null){
            return nullCallback;
        }else{
            return loginCallBack;
        }
    }

    public Game37Callback getInappbillingCallBack() {
        if(inappbillingCallBack == null){
            return nullCallback;
        }else{
            return inappbillingCallBack;
        }
    }

    public UjoyCallbackInstance() {
		
	}
	
	/**
	 * Passing null empties the slot, so its getter falls back to the no-op callback.
	 */
	public void setUjoyCallback(UjoyCallbackType type,Game37Callback callback){		
		switch (type) {
		case LOGIN_TYPE:
			loginCallBack=callback;
			break;
		case INAPPBILLING_TYPE:
			inappbillingCallBack=callback;
			break;
		default:
			break;
		}
	}
	
	public static UjoyCallbackInstance getInstance() {
		if (mCallbackInstance == null) {
			synchronized (lock) {
				if (mCallbackInstance == null) {
					mCallbackInstance = new UjoyCallbackInstance();
				}
			}
		}
		return mCallbackInstance;
	}
}
