/*
 * Keeps a product's JSON text and reads its sku, price in micros and currency code from it once,
 * at construction.
 */
package com.qualevel.gamesdk.playbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store returns them, kept as the store's JSON text.
 */
public class SkuDetails {

	private final String mJson;
	private final String mSku;
	private final String mPriceMicros;
	private final String mCurrencyCode;

	/**
	 * Bad JSON throws JSONException, while each missing key reads as "". The price stays the
	 * string the store sent and is not parsed into a number.
	 */
	SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mPriceMicros = o.optString("price_amount_micros");
		mCurrencyCode = o.optString("price_currency_code");
	}

	String getSku() {
		return mSku;
	}

	public String getmJson() {
		return mJson;
	}

	public String getPriceMicros() {
		return mPriceMicros;
	}

	public String getCurrencyCode() {
		return mCurrencyCode;
	}
}
