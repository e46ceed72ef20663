/*
 * Each setter fills one slot in the single instance, and the matching getter hands it back.
 * Callers can invoke the getter's result at once, because an empty slot yields a shared
 * NullCallback that ignores its code and params.
 */
package com.qualevel.gamesdk.callback;

import java.util.Map;

/**
 * Process-wide holder for the callbacks the game hands to the SDK, reached through getInstance.
 * The getters never return null: an unset callback is replaced by a no-op.
 */
public class CallbackInstance {

	/**
	 * A zero-length array, used only as the monitor while the singleton is created.
	 */
	private static byte[] lock = new byte[0];
	private static CallbackInstance mCallbackInstance = null;

	private LoginCallback loginCallback;
	private BindCallback bindCallback;
	private PurchaseCallback purchaseCallback;
	private RequestGoogleSkuDetailCallback skuDetailCallback;

	private final NullCallback nullCallback = new NullCallback();

	/**
	 * The outer check skips locking once the instance exists, and the inner check stops two
	 * threads that both saw null from building two instances.
	 */
	public static CallbackInstance getInstance() {
		if (mCallbackInstance == null) {
			synchronized (lock) {
				if (mCallbackInstance == null) {
					mCallbackInstance = new CallbackInstance();
				}
			}
		}
		return mCallbackInstance;
	}

	public LoginCallback getLoginCallback() {
		return loginCallback == null ? nullCallback : loginCallback;
	}

	/**
	 * Passing null clears the slot, so getLoginCallback returns the no-op again.
	 */
	public void setLoginCallback(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public BindCallback getBindCallback() {
		return bindCallback == null ? nullCallback : bindCallback;
	}

	public void setBindCallback(BindCallback bindCallback) {
		this.bindCallback = bindCallback;
	}

	public PurchaseCallback getPurchaseCallback() {
		return purchaseCallback == null ? nullCallback : purchaseCallback;
	}

	public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
		this.purchaseCallback = purchaseCallback;
	}

	public void setGetSkuDetatilCallback(RequestGoogleSkuDetailCallback skuDetailCallback) {
		this.skuDetailCallback = skuDetailCallback;
	}

	/**
	 * The three interfaces declare the same onResult signature, so one method satisfies all of
	 * them and one instance serves every getter.
	 */
	private static class NullCallback implements LoginCallback, BindCallback, PurchaseCallback {
		@Override
		public void onResult(int code, Map<String, String> params) {
		}
	}
}
