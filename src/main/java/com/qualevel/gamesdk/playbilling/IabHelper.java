/*
 * startSetup must succeed before launchPurchaseFlow, queryInventoryAsync or consumeAsync, because
 * each of them calls mService, and only a connected binder sets it. A purchase spans two calls.
 * launchPurchaseFlow stores the request code and listener, and the host activity must pass its
 * onActivityResult to handleActivityResult, which clears the listener so each purchase is answered
 * once. Worker threads share mService with the main thread. dispose unbinds, drops the service and
 * forgets any pending purchase listener.
 */
package com.qualevel.gamesdk.playbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to the Play Store's in-app billing service (version 3): setup, inventory query, purchase
 * and consume. Async calls run on a worker thread; listeners are called back on the main looper.
 * Every purchase's signature is checked against the app's base64 RSA public key.
 */
public class IabHelper {

	private static final String TAG = "IabHelper";

	/**
	 * Package-private success code, unlike the private codes around it.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * The helper's own codes are negative, so they stay apart from store codes such as 0 and 3
	 * above.
	 */
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_VERIFICATION_FAILED = -1003;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	private static final int API_VERSION = 3;
	/**
	 * Every call uses this item type, so subscriptions are never queried or bought.
	 */
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Tied to the main looper, so listeners run on the UI thread whichever thread posts to them.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Set together with mPurchaseListener by launchPurchaseFlow; handleActivityResult ignores
	 * results with any other code.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context keeps the service binding from holding on to an activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service and checks that it supports in-app items. No service (bind refused
	 * or no binder) answers billing unavailable.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A null binder is handled like a refused bind: unbind, forget the connection and
				// report billing unavailable.
				if (service == null) {
					mContext.unbindService(this);
					mServiceConn = null;
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				mService = IInAppBillingService.Stub.asInterface(service);
				// isBillingSupported is a blocking IPC, so it runs on a worker thread, and
				// postSetupFinished moves the answer back to the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						IabResult result;
						try {
							int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
							result = response == BILLING_RESPONSE_RESULT_OK
									? new IabResult(response, "Setup successful.")
									: new IabResult(response, "Error checking for billing v3 support.");
						} catch (RemoteException e) {
							result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
						}
						postSetupFinished(listener, result);
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				// Only mService is dropped; mServiceConn stays, so dispose can still unbind.
				mService = null;
			}
		};
		// Service intents must be explicit since Android 5, and naming the package also limits the
		// bind to the Play Store.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending");
		// When bindService returns false, no onServiceConnected will follow, so the failure is
		// reported here instead.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			postSetupFinished(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	private void postSetupFinished(final OnIabSetupFinishedListener listener, final IabResult result) {
		logDebug("Setup finished: " + result.getMessage());
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	public void dispose() {
		logDebug("Disposing.");
		// Unbinding a connection that was never registered throws, and every failed setup path
		// nulls mServiceConn, hence this check.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Asks the store for a buy intent and opens its buy screen; the answer comes back through
	 * handleActivityResult with the given request code. extraData travels as developer payload.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			logDebug("Constructing buy intent for " + sku);
			// extraData goes to the store as the developer payload.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			// A bundle with no RESPONSE_CODE counts as OK (see getResponseCode).
			int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// These are stored only once the buy intent is valid, so a failed request leaves an
			// earlier pending listener in place.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// Zero flags and an empty fill-in intent send the store's intent unchanged.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "SendIntentException while launching purchase flow for sku " + sku, e);
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException while launching purchase flow for sku " + sku, e);
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Reads the buy screen's answer for the request code of launchPurchaseFlow and tells its
	 * listener; a purchase whose signature does not verify is reported as a failure.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or any result when nothing is pending (for example
		// after dispose or a repeated delivery), are ignored.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any callback, so the same purchase is never reported twice, and a
		// listener that starts a new purchase is not wiped.
		mPurchaseListener = null;
		// Cancel is checked first, so backing out reports -1005 even though the data may be null.
		if (resultCode == Activity.RESULT_CANCELED) {
			logDebug("Purchase canceled.");
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
			return;
		}
		// Even with RESULT_OK, the store can report a failure through RESPONSE_CODE in the extras.
		int response = getResponseCode(data.getExtras());
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			return;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (purchaseData == null || dataSignature == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
			return;
		}
		Purchase purchase;
		try {
			// Parsed before verification so that the failure report can name the sku.
			purchase = new Purchase(purchaseData, dataSignature);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			return;
		}
		// A failed check still returns the parsed purchase, together with -1003.
		if (!verifyPurchase(purchaseData, dataSignature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
					"Signature verification failed for sku " + purchase.getSku()), purchase);
			return;
		}
		logDebug("Purchase signature successfully verified.");
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
	}

	/**
	 * Lists the owned purchases (each one's signature must verify) and, when querySkuDetails,
	 * the details of moreSkus.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both queries fill this inventory, and it reaches the listener even on failure,
				// possibly only partly filled.
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					result = queryPurchases(inv);
					// Details are fetched only when the owned-items query did not fail.
					if (!result.isFailure() && querySkuDetails) {
						result = querySkuDetails(inv, moreSkus);
					}
				} catch (RemoteException e) {
					// An exception from either query ends the work early; the listener still gets
					// whatever inv holds.
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
		boolean verificationFailed = false;
		String continueToken = null;
		// Results come in pages: each answer may carry a continuation token, and the loop asks
		// again with it until the token is null or empty.
		do {
			Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCode(ownedItems);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (purchaseDataList == null || signatureList == null) {
				return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
			}
			for (int i = 0; i < purchaseDataList.size(); i++) {
				// The two lists are read in step, so index i of the data belongs with index i of
				// the signatures.
				if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
					inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
				} else {
					Log.w(TAG, "Purchase signature verification FAILED. Not adding item: " + purchaseDataList.get(i));
					// A bad signature skips only that item, and reading goes on. For example,
					// three owned items with one bad signature leave two in inv and give a -1003
					// result at the end.
					verificationFailed = true;
				}
			}
			continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return verificationFailed
				? new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (querying owned items).")
				: new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	private IabResult querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException {
		// No skus requested counts as success, and no details are added.
		if (skus == null || skus.isEmpty()) {
			return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		}
		Bundle querySkus = new Bundle();
		// Bundle stores string lists only as ArrayList, hence the copy.
		querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
		ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
		if (detailsList == null) {
			int response = getResponseCode(skuDetails);
			// With no DETAILS_LIST, a store error code is passed on; an OK code means the bundle
			// lacked its list, so response 0 here gives -1002.
			return new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
					"Error refreshing inventory (querying prices of items).");
		}
		for (String json : detailsList) {
			inv.addSkuDetails(new SkuDetails(json));
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	public void consumeAsync(Purchase purchase, final OnConsumeFinishedListener listener) {
		// Wrapped in a one-item list so both overloads share consume(); the listener gets element
		// 0 of each list.
		final List<Purchase> purchases = new ArrayList<Purchase>();
		purchases.add(purchase);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<IabResult> results = consume(purchases);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchases.get(0), results.get(0));
					}
				});
			}
		}).start();
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<IabResult> results = consume(purchases);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeMultiFinished(purchases, results);
					}
				});
			}
		}).start();
	}

	/**
	 * Purchases are consumed one at a time, and results.get(i) answers purchases.get(i). A remote
	 * failure on one purchase is recorded, and the rest are still tried.
	 */
	private List<IabResult> consume(List<Purchase> purchases) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			try {
				logDebug("Consuming sku: " + purchase.getSku());
				// The purchase token, not the sku, identifies what is consumed.
				int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
				results.add(response == BILLING_RESPONSE_RESULT_OK
						? new IabResult(response, "Successful consume of sku " + purchase.getSku())
						: new IabResult(response, "Error consuming sku " + purchase.getSku()));
			} catch (RemoteException e) {
				results.add(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku()));
			}
		}
		return results;
	}

	/**
	 * SHA1withRSA check of the purchase data against the app's public key; a key or signature that
	 * can't be read fails the check.
	 */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// The key is decoded and parsed again on every check, so a key that cannot be parsed
			// makes every purchase fail verification.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The check runs over the exact UTF-8 bytes of the purchase JSON, so that string must
			// be passed on unchanged.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase signature verification failed: " + e);
			return false;
		}
	}

	private static int getResponseCode(Bundle bundle) {
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		// A missing code is taken as OK; casting to Number accepts any boxed numeric type, so a
		// Long 3 gives 3.
		return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
	}

	private void logDebug(String msg) {
		// Debug lines are dropped unless enableDebugLogging(true) was called; error and warning
		// logs always print.
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
