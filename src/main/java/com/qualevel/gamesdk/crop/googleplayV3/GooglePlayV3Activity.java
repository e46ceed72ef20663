/*
 * Runs one Google Play in-app purchase behind a loading animation and reports the outcome to the
 * shared purchase callback. Billing setup starts in onCreate and each step continues in the next
 * listener: setup, then an inventory query, then one of two paths. Either owned purchases are
 * consumed and delivered, or an order is submitted to the server, the purchase flow is launched
 * with the returned order id, and the result is consumed and delivered. Delivery posts the signed
 * purchase to the server; success on the finishing path closes the activity and returns result 1,
 * while each failure goes through purchaseException. purchaseBundle starts as the intent extras
 * and collects the order and price fields that later steps read.
 */
package com.qualevel.gamesdk.crop.googleplayV3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.playbilling.IabHelper;
import com.qualevel.gamesdk.playbilling.IabResult;
import com.qualevel.gamesdk.playbilling.Inventory;
import com.qualevel.gamesdk.playbilling.Purchase;
import com.qualevel.gamesdk.playbilling.SkuDetails;
import com.qualevel.gamesdk.util.FixOrientationUtil;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.sylavik.sdk.data.HttpRequestEntity;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GooglePlayV3Activity extends Activity {
	
	private static final String TAG = GooglePlayV3Activity.class.getSimpleName();
	private IabHelper mIabHelper;
	private String purchaseSku;
	private Bundle purchaseBundle;
	/**
	 * Set only on the finishing delivery path and returned as productId in the success callback.
	 */
	private String callbackSku;
	/**
	 * Stays null when GOOGLE_API_KEY is missing; otherwise it starts false and turns true once
	 * setup succeeds, which gates dispose in onDestroy.
	 */
	private AtomicBoolean iabSetupStatus = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FixOrientationUtil.FixOrientionBug(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		findViewById(Resource.getLayoutId(this, "sdk_activity_googlepay"));
        setContentView(Resource.getLayoutId(this, "sdk_activity_googlepay"));
        //动画
    	ImageView loadingView = findViewById(Resource.getId(this, "pay_loading_image"));
        AnimatorSet animatorSet = new AnimatorSet();
		// Alpha fades from 1 to 0 and back every 800 ms, with no end count.
		ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(loadingView, "alpha", 1,0);
		objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		animatorSet.play(objectAnimator);
		animatorSet.setDuration(800);
		animatorSet.start();
        
		Intent intent = getIntent();
		purchaseBundle = intent.getExtras();
		// String.valueOf turns a missing productId into the text "null" rather than a null
		// reference.
		purchaseSku = String.valueOf(purchaseBundle.get("productId"));
		
		String googleKey = AtlasGameSDK.reflectSDKConfigValue("GOOGLE_API_KEY");
		// Without a key no billing helper is created, and the activity ends at once with code
		// 10003 before any billing call.
		if(TextUtils.isEmpty(googleKey)){
			Log.d(TAG, "------onCreate--------"+ "reflectValueSDKConfigValue:GOOGLE_API_KEY is null");
			purchaseException(10003, "GOOGLE_API_KEY is null", true);
		}else{
			iabSetupStatus = new AtomicBoolean(false);
			mIabHelper = new IabHelper(this, googleKey);
			mIabHelper.enableDebugLogging(true);
			// Setup is asynchronous; the flow continues in setupListener.
			mIabHelper.startSetup(setupListener);
		}
	}
	
	/**
	 * Posts a consumed purchase to the shop callback endpoint for delivery. The order id is the
	 * developer payload, which the purchase flow set to the server's order id. sign is the MD5 of
	 * SECRETKEY, the purchase JSON, its signature, the order id and timeStamp, joined in that
	 * order. isFinish picks the callback that closes the activity and reports success, and records
	 * the sku that callback returns.
	 */
	private void asyncRequestSendGoods(Purchase purchase, boolean isFinish) {
		String timeStamp = CommonUtils.getSystemTimeMillis();
		String secretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
		String purchaseData = purchase.getOriginalJson();
		String signature = purchase.getSignature();
		String orderId = purchase.getDeveloperPayload();
		String encryptionStr = CommonUtils.getMd5EncryptionStr(secretKey+purchaseData+signature+orderId+timeStamp);//MD5(secretKey+purchaseData+signature+orderId+ timeStamp)
		Bundle body = new Bundle();
		body.putString("gameId", AtlasGameSDK.reflectSDKConfigValue("PRODUCTID"));
		body.putString("productId", purchase.getSku());
		body.putString("timeStamp", timeStamp);
		body.putString("sign", encryptionStr);
		body.putString("purchaseData", purchaseData);
		body.putString("dataSignature", signature);
		body.putString("orderId", orderId);
		body.putString("gameCode", AtlasGameSDK.reflectSDKConfigValue("GAMECODE"));
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(body);
		if (isFinish) {
			callbackSku  = purchase.getSku();
			DoRequestUtils.doRequest(this, sendGoodsCallbackWithFinish,
					new RequestModel("https://shop.example/en/google_play/callback",
							this, httpRequestEntity));
		}else{
			DoRequestUtils.doRequest(this, sendGoodsCallback,
					new RequestModel("https://shop.example/en/google_play/callback",
							this, httpRequestEntity));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mIabHelper and iabSetupStatus are created together, so the null check keeps get() from
		// running on a null flag; dispose runs only after a successful setup.
		if(mIabHelper != null && iabSetupStatus.get()){
			mIabHelper.dispose();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands every activity result to the billing helper, including the one from the purchase
		// flow started with request code 188.
		mIabHelper.handleActivityResult(requestCode, resultCode, data);
	}

	NetUtil.DataCallback<JSONObject> orderCallback = new NetUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject response) {
			// A result of 1 means the order was created; its data.orderId becomes the developer
			// payload that asyncRequestSendGoods sends back as orderId. Any other result ends with
			// 10002 and the server's message, without a code prefix.
			if (response.optInt("result") == 1) {
				mIabHelper.launchPurchaseFlow(GooglePlayV3Activity.this, purchaseSku, 188,
						purchaseFinishedListener,response.optJSONObject("data").optString("orderId"));
			}else {
				CommonUtils.showToast(GooglePlayV3Activity.this, response.optString("msg"));
				Log.d(TAG ,"获取order id 失败");
				purchaseException(10002,response.optString("msg"),false);
			}
		}

		@Override
		public void callbackError(String error) {
			// Request errors show a toast and end with 10001 here and in both delivery callbacks.
			CommonUtils.showToast(GooglePlayV3Activity.this, error);
			purchaseException(10001, error, true);
		}
	};
	
	NetUtil.DataCallback<JSONObject> sendGoodsCallback = new NetUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject response) {
			// Used for deliveries that are not the last one. A success only updates the
			// first-purchase record; it neither finishes the activity nor calls the purchase
			// callback, while a failure still ends the activity with 10002.
			int retValue = response.optInt("result");
			if (retValue == 1) {
				Log.d(TAG ,"发货成功");
				SharedPreferences sp = getSharedPreferences("InAppBillingCache", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// firstPurchase defaults to true in InAppBillingCache, so the first successful
				// delivery with no stored flag sends the conversion events and then stores false.
				Boolean firstPruchase = sp.getBoolean("firstPurchase", true);
				if (firstPruchase) {
					editor.putBoolean("firstPurchase", false);
					
					AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),AtlasGameSDK.reflectSDKConfigValue("ADWORDS_APP_ID"), AtlasGameSDK.reflectSDKConfigValue("ADWORDS_PURCHASE_LABEL"), "1.00", true);
					
					String priceInfo = purchaseBundle.getString("localMoney");
					String currency = purchaseBundle.getString("localCurrency");
					// Price falls back to 0.99 USD when localMoney is empty; otherwise localMoney
					// is read as micros, so '990000' gives 0.99 in localCurrency. localMoney is
					// filled in the order branch of queryFinishedListener, so on the
					// owned-purchase path it exists only if the intent carried it.
					double price = 0.99;
			        if (TextUtils.isEmpty(priceInfo)) {
			        	currency =  "USD";
					}else {
					    price = Double.valueOf(priceInfo)/1000000;
					}
					//facebook统计
					FBUtils.getInstance().logCustomEvent(GooglePlayV3Activity.this, "first_purchase", price, currency);
				}
				editor.commit();
			}else {
				purchaseException(10002, response.optString("msg"), false);
				Log.d(TAG ,"发货失败");
			}
		}

		@Override
		public void callbackError(String error) {
			CommonUtils.showToast(GooglePlayV3Activity.this, error);
			purchaseException(10001, error, true);
		}
	};
	
	NetUtil.DataCallback<JSONObject> sendGoodsCallbackWithFinish = new NetUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject response) {
			// Same first-purchase handling as sendGoodsCallback, with an AppsFlyer event in place
			// of the AdWords conversion. On success it also finishes the activity and reports
			// result 1 with callbackSku as productId.
			if (response.optInt("result") == 1) {
				Log.d(TAG ,"发货成功");
				SharedPreferences sp = getSharedPreferences("InAppBillingCache", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				Boolean firstPruchase = sp.getBoolean("firstPurchase", true);
				if (firstPruchase) {
					editor.putBoolean("firstPurchase", false);
					
					String priceInfo = purchaseBundle.getString("localMoney");
					String currency = purchaseBundle.getString("localCurrency");
					double price = 0.99;
			        if (TextUtils.isEmpty(priceInfo)) {
			        	currency =  "USD";
					}else {
					    price = Double.valueOf(priceInfo)/1000000;
					}
					
					//facebook统计
					FBUtils.getInstance().logCustomEvent(GooglePlayV3Activity.this, "first_purchase", price, currency);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("af_revenue", price);
					map.put("af_currency", currency);
					AppsFlyerLib.getInstance().trackEvent(GooglePlayV3Activity.this, "first purchase", map);
				}
				editor.commit();
				GooglePlayV3Activity.this.finish();
				Map<String, String> params = new HashMap<String, String>();
				params.put("productId", callbackSku);
				CallbackInstance.getInstance().getPurchaseCallback().onResult(1, params);
			}else {
				purchaseException(10002, response.optString("msg"), false);
				Log.d(TAG ,"发货失败");
			}
		}

		@Override
		public void callbackError(String error) {
			CommonUtils.showToast(GooglePlayV3Activity.this, error);
			purchaseException(10001, error, true);
		}
	};
	
	
	IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
		
		@Override
		public void onIabSetupFinished(IabResult result) {
			if (result.isFailure()) {
				Log.d(TAG, "---onIabSetupFinished---" + result.getMessage());
				purchaseException(10003, result.getMessage(), true);
			}else {
				// Marks setup as done so onDestroy disposes the helper.
				iabSetupStatus.compareAndSet(false, true);
				//查询当前设备购买记录，有可没消耗的购买记录，需要先消耗，然后在购买
				ArrayList<String> moreSkus = new ArrayList<String>();
				moreSkus.add(purchaseSku);
				// Requests the inventory together with details for purchaseSku, which the order
				// branch reads for price and currency.
				mIabHelper.queryInventoryAsync(true, moreSkus, queryFinishedListener);
			}
		}
	};
	
	IabHelper.QueryInventoryFinishedListener queryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (result.isFailure()) {
				 Log.d(TAG, "---onQueryInventoryFinished---result:" + result.getMessage());
				 purchaseException(10004, result.getMessage(), true);
			}else {
				List<Purchase> purchases = inv.getAllPurchases();
				Log.d(TAG, "-----onQueryInventoryFinished----"+purchases.toString());
				// Any owned purchase, of any sku, is consumed and delivered through
				// consumeMultiListener, and in that case this run neither submits an order nor
				// launches the purchase flow.
				if (purchases.size() > 0) {
					Log.d(TAG, "-----onQueryInventoryFinished----"+purchases.size());
					mIabHelper.consumeAsync(purchases, consumeMultiListener);
				}else {
					//无消耗发起正常购买请求
					String currencyCode = "";
					String priceAmountMicros = "";
					// Without sku details, price micros and currency stay empty strings both in
					// the sign and in the request.
					SkuDetails skuDetails =inv.getSkuDetails(purchaseSku);
					Log.d(TAG, "---skuDetails---:"+skuDetails);
					if (null != skuDetails) {
						currencyCode = skuDetails.getCurrencyCode();
						priceAmountMicros = skuDetails.getPriceMicros();
					}
					String timeStamp = CommonUtils.getSystemTimeMillis();
					String secretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
					String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
					String productId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
					String serverId = purchaseBundle.getString("serverId");
					String cpOrderId = purchaseBundle.getString("cpOrderId");
					// Sign input order: SECRETKEY, PRODUCTID, serverId, login account, sku,
					// cpOrderId, price micros, currency code, timeStamp; the MD5 of it is sent
					// with those fields in the same bundle.
					String _Sign = secretKey+productId+serverId+loginAccount+purchaseSku+cpOrderId+priceAmountMicros+currencyCode+timeStamp;
					String sign = CommonUtils.getMd5EncryptionStr(_Sign);
					purchaseBundle.putString("loginAccount", loginAccount);
					// These price fields stay in purchaseBundle and supply the first-purchase
					// event value in the delivery callbacks.
					purchaseBundle.putString("localMoney", priceAmountMicros);
					purchaseBundle.putString("localCurrency", currencyCode);
					purchaseBundle.putString("sign", sign);
					purchaseBundle.putString("timeStamp", timeStamp);
					purchaseBundle.putString("gameId", productId);
					purchaseBundle.putString("gameCode", AtlasGameSDK.reflectSDKConfigValue("GAMECODE"));
					HttpRequestEntity httpRequestEntity = new HttpRequestEntity(purchaseBundle);
					Log.d(TAG, "---HttpRequestEntity---:"+httpRequestEntity);
					DoRequestUtils.doRequest(GooglePlayV3Activity.this, orderCallback,
							new RequestModel("https://shop.example/en/google_play/submit",
									GooglePlayV3Activity.this, httpRequestEntity));
				}
			}
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (result.isFailure()) {
				// Responses 1 and -1005 are both handled as a user cancel and end with 10000; any
				// other failure ends with 10005 and the helper's message.
				if (result.getResponse() == 1 || result.getResponse() == -1005) {
					 purchaseException(10000, "User Cancled", true);
				}else {
					purchaseException(10005, result.getMessage(), true);
				}
			}  else {
                // A bought item is consumed before delivery; the flow continues in
                // consumeFinishedListener.
                mIabHelper.consumeAsync(info, consumeFinishedListener);
			}
		}
	};
	
	IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase,IabResult result) {
			if(result.isFailure()){
				purchaseException(10006, result.getMessage(), true);
			}else{
				// This is the single-purchase path, so delivery always uses the finishing
				// callback.
				asyncRequestSendGoods(purchase,true);
			}
		}
	};
	
	IabHelper.OnConsumeMultiFinishedListener consumeMultiListener = new IabHelper.OnConsumeMultiFinishedListener() {
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,List<IabResult> results) {
			// Example with the results fail, ok, ok: the first is only logged, the second is
			// delivered with isFinish false, and the third with true, so only the third's success
			// closes the activity. lastFlag becomes true only at the last index.
			boolean lastFlag = false;
			// Failed consumes are logged; the last one decides the end: its delivery finishes the
			// activity, or its failure reports 10006.
			for (int i = 0, size = results.size(); i < size; i++) {
				IabResult result = results.get(i);
				if (result.isFailure()) {
					Log.d(TAG, "OnConsumeMultiFinishedListener----"+ purchases.get(i).toString());
					if (i == size-1) {
						purchaseException(10006, result.getMessage(), true);
					}
				} else {
					Log.d(TAG, "OnConsumeMultiFinishedListener----consume finished:"+ purchases.get(i).getSku());
					Purchase purchase = purchases.get(i);
					if (i == size-1) {
						lastFlag = true;
					}
					asyncRequestSendGoods(purchase, lastFlag);
				}
			}
		}
	};
	
	/**
	 * Ends the activity and reports result 0. isAddCode puts the code in brackets before the
	 * message, so 10003 with 'GOOGLE_API_KEY is null' gives '[10003]GOOGLE_API_KEY is null'.
	 * finish() only requests the close, so the callback still runs in this call.
	 */
	private void purchaseException(int code, String msg, boolean isAddCode) {
		finish();
		Map<String, String> purhcaseInfo = new HashMap<String, String>();
		if(isAddCode)
			purhcaseInfo.put("msg", "[" + code + "]" + msg);
		else
			purhcaseInfo.put("msg", msg);
		CallbackInstance.getInstance().getPurchaseCallback().onResult(0, purhcaseInfo);
	}

}
