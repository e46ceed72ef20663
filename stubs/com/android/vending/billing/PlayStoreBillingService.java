// Stand-in for the Play Store's in-app billing service (version 3) over a product catalogue that the start or a test
// sets. It answers unpaid: its buy screen (BuyActivity) answers "user cancelled" unless a test's own call says
// otherwise, and no purchase it makes is signed with a key the app's check accepts.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PlayStoreBillingService extends Service {
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_UNAVAILABLE = 4;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	static final String ITEM_TYPE_INAPP = "inapp";

	/** The product catalogue, sku -> price in US dollars (e.g. "0.99"); set by the start or a test. */
	public static final Map<String, String> catalogue = new LinkedHashMap<String, String>();

	/** The purchases held, purchase token -> purchase JSON; none unless a test adds one. */
	public static final Map<String, String> purchases = new LinkedHashMap<String, String>();

	/** Makes the buy screen answer with a purchase instead of "user cancelled"; only a test sets it. */
	public static boolean buyScreenPurchases = false;

	/** The signature every purchase gets: well-formed base64, signed by no key. */
	public static final String SIGNATURE = Base64.encodeToString("not signed by the Play Store".getBytes(), Base64.NO_WRAP);

	/** Holds a purchase of sku as if it had been bought, and gives its purchase token. */
	public static synchronized String addPurchase(String packageName, String sku, String developerPayload) {
		String token = UUID.randomUUID().toString();
		try {
			purchases.put(token, new JSONObject()
					.put("orderId", "GPA." + UUID.randomUUID())
					.put("packageName", packageName)
					.put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("developerPayload", developerPayload)
					.put("purchaseToken", token)
					.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return token;
	}

	static synchronized String heldPurchaseOf(String sku) {
		for (String json : purchases.values()) {
			if (json.contains("\"productId\":" + JSONObject.quote(sku))) {
				return json;
			}
		}
		return null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new BillingBinder(this);
	}

	/** The service's binder; the start and tests hand it to Robolectric for BIND_ACTION in PACKAGE. */
	public static class BillingBinder extends IInAppBillingService.Stub {
		private final Context context;

		public BillingBinder(Context context) {
			this.context = context;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// Only "inapp" counts as supported here. The Play Store also reports "subs" where
			// subscriptions are available.
			return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> details = new ArrayList<String>();
			ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
			for (String sku : skus == null || !ITEM_TYPE_INAPP.equals(type) ? new ArrayList<String>() : skus) {
				String price = catalogue.get(sku);
				if (price == null) {
					continue;
				}
				BigDecimal amount = new BigDecimal(price);
				try {
					// The price is always in US dollars and US format, unlike the Play Store,
					// which gives the buyer's own currency.
					details.add(new JSONObject()
							.put("productId", sku)
							.put("type", type)
							.put("price", NumberFormat.getCurrencyInstance(Locale.US).format(amount))
							.put("price_amount_micros", amount.movePointRight(6).longValue())
							.put("price_currency_code", "USD")
							.put("title", sku)
							.put("description", sku)
							.toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putStringArrayList("DETAILS_LIST", details);
			return result;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle result = new Bundle();
			if (!ITEM_TYPE_INAPP.equals(type) || !catalogue.containsKey(sku)) {
				result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			} else if (heldPurchaseOf(sku) != null) {
				result.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
			} else {
				Intent intent = new Intent(context, BuyActivity.class)
						.putExtra(BuyActivity.EXTRA_PACKAGE, packageName)
						.putExtra(BuyActivity.EXTRA_SKU, sku)
						.putExtra(BuyActivity.EXTRA_PAYLOAD, developerPayload);
				result.putInt("RESPONSE_CODE", RESULT_OK);
				result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
			return result;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> skus = new ArrayList<String>();
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			synchronized (PlayStoreBillingService.class) {
				// continuationToken is ignored and all purchases come in one page, while the Play
				// Store can split them across continuation tokens.
				for (String json : ITEM_TYPE_INAPP.equals(type) ? purchases.values() : new ArrayList<String>()) {
					try {
						skus.add(new JSONObject(json).getString("productId"));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
					data.add(json);
					signatures.add(SIGNATURE);
				}
			}
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			result.putString("INAPP_CONTINUATION_TOKEN", null);
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (PlayStoreBillingService.class) {
				return purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
			}
		}
	}
}
