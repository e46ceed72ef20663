/*
 * Declares the operations a platform SDK backend offers the game: hooks named after the Android
 * Activity lifecycle callbacks, initialization, several login and account-binding flows, user
 * center, support and notice screens, in-app purchase, analytics event reporting and Facebook
 * sharing. Most methods return void and take a callback object through which an implementation can
 * report the outcome later. sqSDKhasLogin is the one query that answers directly, with a boolean.
 * All methods but sqSDKhasLogin receive an Activity or a Context.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.FAQCallback;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.callback.LogoutCallback;
import com.qualevel.gamesdk.callback.NoticeCallback;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;
import com.qualevel.gamesdk.callback.ShareCallback;
import com.qualevel.gamesdk.callback.UserCenterCallback;

import java.util.List;

/**
 * Implemented by AtlasGameSDKApi, which forwards each call to a backend chosen by platform;
 * backends are created by class name through reflection, so they need a public no-argument
 * constructor.
 */
public interface AtlasBaseApi {

	// ************************* LifeCycle ***********************************
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	/**
	 * Receives the activity plus the request code, result code and Intent that Android hands to
	 * Activity.onActivityResult.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data);

	// ************************* Initialize ***********************************
	void sqSDKInit(Activity activity);

	/**
	 * Overload of the one-argument init that also takes an InitCallback.
	 */
	void sqSDKInit(Activity activity, InitCallback initCallBack);

	// ************************* Login ***********************************
	// SDK automatically login
	void sqSDKAutoLogin(Activity activity, LoginCallback loginCallback);

	// Launch SDK login interface
	void sqSDKPresentLoginView(Activity activity, LoginCallback loginCallback);

	// Login as a guest
	void sqSDKGuestLogin(Activity activity, LoginCallback loginCallback);

	void sqSDKFacebookLogin(Activity activity, LoginCallback loginCallback);

	/**
	 * Takes a BindCallback rather than the LoginCallback used by the Facebook login above.
	 */
	void sqSDKFacebookBind(Activity activity, BindCallback bindCallback);

	// ************************* User Center ***********************************

	// Report the game server code
	void sqSDKReportServerCode(Activity activity, String cpServerCode);

	// Launch SDK user center interface
	void sqSDKPresentUserCenterView(Activity activity,
			UserCenterCallback userCenterCallback);

	// Launch SDK support service
	void sqSDKPresentOnlineChatView(Activity activity);

	// Launch SDK FAQ interface
	void sqSDKPresentFAQView(Activity activity, FAQCallback FAQCallback);

	// In-app billing
	void sqSDKInAppPurchase(Activity activity, String cpRoleId,
			String cproleName, String cproleLevel, String cpServerCode,
			String sku, String cpOrderId, String remark,
			PurchaseCallback purchaseCallback);

	// Reports a Google event
	void sqSDKReportGoogleEvent(Context context, String actionCategory,
			String actionLabel);

	// Reports a Facebook event
	void sqSDKReportFacebookEvent(Context context, String eventName,
			double valueToSum, String currency);

	// Launch SDK notice interface
	void sqSDKPresentNoticeView(Context context, NoticeCallback callback);

	// Launch Facebook social center
	void sqSDKPresentFacebookSocialCenter(Activity activity, String serverId,
			String roleId, String roleName);

	// Log out
	void sqSDKLogout(Context context, LogoutCallback callback);

	// Whether a user is logged in
	boolean sqSDKhasLogin();

	/**
	 * Queries details for each SKU string in skuList; the answer arrives through the callback, not
	 * a return value.
	 */
	void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skuList, RequestGoogleSkuDetailCallback googleSkukCallback);
	
	// Launch fb to share code interface
	void sqSDKReportfacebookShareCodeWithTitle(Activity activity,String title, String content,String thumbImage,String path, ShareCallback shareCallback);
	
	/**
	 * Carries the id and path together with the server and role fields, and reports the outcome to
	 * shareCallback.
	 */
	void sqSDKFacebookShare(Activity activity, String id,String serverId,String roleId,String roleName,String path, ShareCallback shareCallback);

}
