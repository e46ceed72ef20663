/*
 * Parses the store's purchase JSON once, in the constructor. It keeps the raw text and the
 * signature unchanged alongside the sku, token and developer payload read from that JSON.
 */
package com.qualevel.gamesdk.playbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the store reports it: its JSON purchase data and the store's signature of it.
 */
public class Purchase {

	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;
	private final String mToken;
	private final String mDeveloperPayload;

	/**
	 * Malformed JSON throws JSONException out of the constructor, but a missing key does not,
	 * because optString gives "" for it. Inventory keys purchases by getSku, so purchases with no
	 * productId share the "" key and each later one replaces the earlier.
	 */
	Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getSku() {
		return mSku;
	}

	String getToken() {
		return mToken;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
