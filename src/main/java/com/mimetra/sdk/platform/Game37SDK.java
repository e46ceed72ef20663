/*
 * Implements the game-facing SDK calls by passing each one to login, Facebook binding, payment, ad
 * tracking and Google Play SKU helpers, and returns results through callbacks that the game
 * registers. Most callbacks are stored in the CallbackInstance singleton and answered later,
 * usually from onActivityResult once SDKLoginActivity returns under request code 30000 (login) or
 * 40000 (bind). Login status, user id, user type and publish platform come from the
 * UserInformation singleton, which login, logout and restart code reset or refill. The host
 * activity must call one of the init methods first and must forward its lifecycle callbacks and
 * onActivityResult, or ads, tracking and Facebook results stop working.
 */
package com.mimetra.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ad.sdk.ADManager;
import com.ad.sdk.config.ADConfig;
import com.qualevel.gamesdk.AtlasBaseApi;
import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.callback.FAQCallback;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.callback.LogoutCallback;
import com.qualevel.gamesdk.callback.NoticeCallback;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;
import com.qualevel.gamesdk.callback.ShareCallback;
import com.qualevel.gamesdk.callback.UserCenterCallback;
import com.qualevel.gamesdk.crop.activity.SDKLoginActivity;
import com.qualevel.gamesdk.crop.activity.WebViewActivity;
import com.qualevel.gamesdk.crop.googleplayV3.GooglePlayV3Activity;
import com.qualevel.gamesdk.playbilling.IabHelper;
import com.qualevel.gamesdk.playbilling.IabResult;
import com.qualevel.gamesdk.playbilling.Inventory;
import com.qualevel.gamesdk.playbilling.SkuDetails;
import com.mimetra.controller.IntentRequest;
import com.mimetra.sdk.business.InteractiveHandle;
import com.mimetra.sdk.business.UserInteractive;
import com.mimetra.sdk.utils.LogUtils;
import com.mimetra.sdk.widget.CustomDialog;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.EventsUtil;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.Resource;
import com.sylavik.sdk.utils.SDKTrackerManager;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Game37SDK implements AtlasBaseApi{
	
	public static final String TAG = LogUtils.makeLogTag(Game37SDK.class.getSimpleName());
	
	/**
	 * String keys for the result maps passed to game callbacks. In this class, STATUSCODE,
	 * MESSAGE, ACCOUNTTYPE, USERID, SIGN, TIMESTAMP, DEV, GAMECODE and CHANNELID are written into
	 * such maps, and PRODUCTID is used as a SharedPreferences key.
	 */
	public static final String ACCESS_TOKEN="accessToken";
	public static final String FBID="fbid";
	public static final String BUSINESS_TOKEN="businessToken";
	public static final String GAMECODE="gameCode";
	public static final String CHANNELID = "channelId";
	public static final String MESSAGE="msg";
	public static final String USERID="userId";
	public static final String TIMESTAMP="timeStamp";
	public static final String ACCOUNTTYPE="userType";
	public static final String SIGN="sign";
	public static final String DEV="dev";
	public static final String EXPIRES="expiration";
	public static final String PERMISSIONS="permissions";
	public static final String STATUSCODE="statusCode";
	public static final String SKUDETAILS="skuDetails";
	public static final String PRODUCTID="productId";
	
	private SDKTrackerManager manager;
	
	/**
	 * Loads the SDK configuration with a null init callback, so the game gets no init result.
	 * Facebook starts with the application context, and then the ad SDK is configured from the
	 * loaded configuration values.
	 */
	@Override
	public synchronized void sqSDKInit(Activity activity) {
		//初始化配置
		AtlasGameSDK.initialSDKConfiguration(activity,"",null,false);
		
		FBUtils.getInstance().initFacebookSDK(activity.getApplicationContext());
		
		//初始化广告SDK
		initAdSdk();
	}
	
	@Override
	public void sqSDKInit(Activity activity,InitCallback callback){
		// Uses the same steps as the synchronized overload but passes the game's InitCallback
		// through. Configuration has to load before initAdSdk, because initAdSdk reads its keys
		// through reflectSDKConfigValue.
		AtlasGameSDK.initialSDKConfiguration(activity, "",callback, false);
		
		// init FackBook
		FBUtils.getInstance().initFacebookSDK(activity.getApplicationContext());
		
		//初始化广告SDK
		initAdSdk();
	}

	@Override
	public void sqSDKAutoLogin(Activity activity,LoginCallback loginCallback) {
		// The third argument is accepted by autoLogin, but autoLogin never reads it, so this
		// launches the login screen for the stored user type.
		autoLogin(activity, loginCallback,true);
	}

	public void sqSDKRequestLogin(Activity activity,boolean enableProgress,Game37Callback<Object> loginCallback) {
	}


	public void sqSDKRequestFacebookLogin(Activity activity,final Game37Callback<Object> loginCallback) {
		// The login result reaches the given callback, its code under STATUSCODE.
		CallbackInstance.getInstance().setLoginCallback(new LoginCallback() {
			@Override
			public void onResult(int code, Map<String, String> result) {
				Map<String, Object> returnData = new HashMap<String, Object>(result);
				returnData.put(STATUSCODE, String.valueOf(code));
				loginCallback.callback(returnData);
			}
		});
		// No login activity is started, so onActivityResult is not involved. loginAction is called
		// directly with the Facebook type, and its LoginCallBack reports through the callback
		// registered above.
		LoginCallBack callback=new LoginCallBack(activity,null);
		callback.setLoginType(UserType.FACEBOOK_TYPE);
		UserInteractive userInteractive=new UserInteractive(activity);
		userInteractive.loginAction(null, UserType.FACEBOOK_TYPE, callback);
	}

	/**
	 * Acts like sqSDKFacebookBind. The callback is stored before branching because
	 * handleBindResult later reads it from CallbackInstance.
	 */
	public void sqSDKRequestFacebookBind(Activity activity,
                                         BindCallback callback) {
		System.out.println("----------sqSDKRequestFacebookBind-----------");
		CallbackInstance.getInstance().setBindCallback(callback);
		// If the account is not bound yet, the current Facebook session is logged out so
		// SDKLoginActivity starts a new Facebook login. Its result returns under request code
		// 40000.
		if(!UserInformation.getInstance().isBind()){
			FBUtils.getInstance().logoutByFB();
			Intent intent=new Intent(activity,SDKLoginActivity.class);
			intent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
			activity.startActivityForResult(intent, 40000);	
		
		}
		else{
			System.out.println("----------callback-----------");
			// An account that is already bound gets an immediate answer. The code is 0, the same
			// as a failed bind, so callers must check for a "userId" entry, not a "msg" entry, to
			// tell the two cases apart.
			Map<String, String>result=new HashMap<String, String>();
			result.put("userId", UserInformation.getInstance().getUserId());
			callback.onResult(0, result);
			}
	}
	

	public String sqSDKGetServiceURL(Activity activity) {
		UserInteractive userInteractive = new UserInteractive(activity);
		return userInteractive.getHelpCenterURL();
	}

	/**
	 * Clears the cached user data and the Facebook session. No callback fires, unlike sqSDKLogout.
	 */
	public void sqSDKRequestLogOut() {
		Log.d(TAG, "request 37games sqSDKRequestLogOut");
		UserInformation.getInstance().initUserInformation();
		FBUtils.getInstance().logoutByFB();
	}

	/**
	 * Shows a dialog with two payment buttons. The bottom button opens Google Play billing with
	 * the purchase bundle, and the top button opens WebViewActivity with no extras. Each button
	 * closes the dialog before starting its activity.
	 */
	private void showChooseRechargeModeDialog(final Activity activity,SharedPreferences sp,PurchaseCallback callback,final Bundle bundle){
		final CustomDialog mCustomDialog = new CustomDialog(activity, Resource.getStyleId(activity, "MyDialog"));
		mCustomDialog.showDialog(Resource.getLayoutId(activity, "recharge_dialog"),
				new CustomDialog.ICustomDialog() {
					@Override
					public void showWindowDetail(Window window) {
						Button googleChargeButton = window.findViewById(Resource.getId(activity, "dialog_btn_bottom"));
						googleChargeButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCustomDialog.dismissDialog();
								Intent intent = new Intent(activity, GooglePlayV3Activity.class);
								intent.putExtras(bundle);
								activity.startActivity(intent);
							}
						});
						Button thirdPartyChargeButton = window.findViewById(Resource.getId(activity, "dialog_btn_top"));
						thirdPartyChargeButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								mCustomDialog.dismissDialog();
								Intent intent = new Intent(activity,WebViewActivity.class);
								activity.startActivity(intent);
							}
						});
					}
					// The back key counts as a cancelled purchase. It reports code 0 with msg
					// "User Cancelled" to the purchase callback that sqSDKInAppPurchase stored
					// before showing this dialog.
					@Override
					public boolean onKeyDown(int keyCode, KeyEvent event) {
						//按返回键回调
						mCustomDialog.dismissDialog();
						Map<String, String> purhcaseInfo = new HashMap<String, String>();
						purhcaseInfo.put("msg", "User Cancelled");
						CallbackInstance.getInstance().getPurchaseCallback().onResult(0, purhcaseInfo);
						return false;
					}
				});
	}

	@Override
	public void onCreate(Activity activity) {
		// Device and app info is filled in first, so the inbound intent handling and the trackers
		// that follow can read it from UserInformation.
		UserInformation.getInstance().initCellPhoneInfo(activity);
		
		IntentRequest intentRequest = new IntentRequest(activity);
	    intentRequest.handleInboundIntent(activity.getIntent());
		
		//初始化广告sdk以及追踪功能
		ADManager.getInstance().onCreate(activity);
		
		SDKTrackerManager manager=new SDKTrackerManager(activity);
		manager.onCreate();
		FBUtils.getInstance().initFacebookSDK(activity);

	}
	
	
	
	
	// ** for activity lifecycle **/
	
	@Override
	public void onStart(Activity activity) {
		// onStart, onResume, onPause, onStop and onDestroy each only forward to the ADManager
		// singleton.
		ADManager.getInstance().onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		ADManager.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		ADManager.getInstance().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		ADManager.getInstance().onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		ADManager.getInstance().onDestroy(activity);
	}
	
	@Override
	public void onRestart(Activity activity) {
		// UserInformation is refilled only when either the app list or the publish platform is
		// empty. A restart with both values present does no work.
		if(StringVerifyUtil.isEmpty(UserInformation.getInstance().getApps())||
				StringVerifyUtil.isEmpty(UserInformation.getInstance().getPublishPlatform())){
			UserInformation.getInstance().initCellPhoneInfo(activity);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		System.out.println("----------onActivityResult----------requestCode:"
				+ requestCode + "-------resul tCode:" + resultCode);
		// 30000 is the request code used by every login launch in this class, and 40000 is used by
		// both bind methods. Any other request code goes to the Facebook callback manager, which
		// handles results from Facebook's own activities.
		if (30000 == requestCode) {
			handleLoginResult( activity, resultCode, data);
			
		} else if (40000 == requestCode) {
			handleBindResult(activity, resultCode, data);
			
		}
		else {
			FBUtils.getCallbackManager().onActivityResult(requestCode,
					resultCode, data);
		}

	}

	/**
	 * SDKLoginActivity ends with one of three result codes: 30002 or 30004 for failure and 30003
	 * for success. Any other resultCode, RESULT_CANCELED included, reaches no callback.
	 */
	private void handleLoginResult(Activity activity, int resultCode, Intent data) {
		Map<String, String>result=new HashMap<String, String>();
		switch (resultCode) {
		case 30004:
		case 30002:
			// A failure passes 0 both as the callback code and as STATUSCODE "0". This separates
			// it from the success path, which calls onResult(1, ...) in autoLoginSuccess.
			result.put(STATUSCODE, String.valueOf(0));
			result.put(MESSAGE, "login failed");
			CallbackInstance.getInstance().getLoginCallback().onResult(0, result);
			break;
		case 30003:

			Bundle bundle = data.getExtras();

			// The extras must hold "type" as an int that is a valid UserType ordinal, as the
			// launching intents store it. For example, an ordinal of 2 picks UserType.values()[2].
			UserType lastLoginType=UserType.values()[bundle.getInt("type")];
	
			// Success is not reported here. The remote auto-login call receives the bundle and
			// this LoginCallBack, and LoginCallBack is what finishes the login.
			LoginCallBack callback = new LoginCallBack(activity, bundle);
			/**
			 * Remote Request To Login
			 */
			BussinessCallsUtils.doAutoLoginAction(activity, lastLoginType, bundle, callback);
	
		}
	}
	
	/**
	 * This mirrors handleLoginResult for request code 40000. It uses the same result codes, but it
	 * reports to the stored bind callback and sends no STATUSCODE entry.
	 */
	private void handleBindResult(Activity activity, int resultCode, Intent data) {
		switch (resultCode) {
		case 30004:
		case 30002:
			// A failed or cancelled Facebook login reports code 0 to the stored bind callback.
			Map<String, String> result = new HashMap<String, String>();
			result.put(MESSAGE, "bind failed");
			CallbackInstance.getInstance().getBindCallback().onResult(0, result);
			break;
		case 30003:
			// Only a 30003 result starts the bind request.
			Bundle bundle = data.getExtras();
			
			InteractiveHandle interactive=new InteractiveHandle(activity);
			interactive.SDKrequestBindAction(bundle);
		}
	}
	@Override
	public void sqSDKGuestLogin(Activity activity,LoginCallback loginCallback){
		CallbackInstance.getInstance().setLoginCallback(loginCallback);
		LoginCallBack loginCb=new LoginCallBack(activity, null);
		// Guest login: the direct login request, answered through the game's login callback.
		loginCb.setLoginType(UserType.ANYNOMOUS_TYPE);
		UserInteractive userInteractive=new UserInteractive(activity);
		userInteractive.loginAction(null, UserType.ANYNOMOUS_TYPE, loginCb);
	}
	/**
	 * Here Facebook login goes through SDKLoginActivity, unlike sqSDKRequestFacebookLogin. Logging
	 * out first drops any cached Facebook session, so the user has to sign in again.
	 */
	@Override
	public void sqSDKFacebookLogin(Activity activity,LoginCallback loginCallback){
		CallbackInstance.getInstance().setLoginCallback(loginCallback);
		FBUtils.getInstance().logoutByFB();
		Intent intent=new Intent(activity,SDKLoginActivity.class);
		intent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
		activity.startActivityForResult(intent, 30000);

	}
	
	@Override
	public void sqSDKFacebookBind(Activity activity,BindCallback bindCallback){
		System.out.println("----------sqSDKRequestFacebookBind-----------");
		CallbackInstance.getInstance().setBindCallback(bindCallback);
		if(!UserInformation.getInstance().isBind()){
			FBUtils.getInstance().logoutByFB();
			Intent intent=new Intent(activity,SDKLoginActivity.class);
			intent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
			activity.startActivityForResult(intent, 40000);
		
		}
		else{
			
			System.out.println("----------callback-----------");
			Map<String, String>result=new HashMap<String, String>();
			result.put("userId", UserInformation.getInstance().getUserId());
			bindCallback.onResult(0, result);
		}
	}
	/**
	 * Always opens the login screen with the Google type, and sets isAutoLogin to false. The
	 * result comes back under request code 30000 and is handled by handleLoginResult.
	 */
	@Override
	public void sqSDKPresentLoginView(Activity activity,LoginCallback loginCallback){
		CallbackInstance.getInstance().setLoginCallback(loginCallback);
		UserType loginType = UserType.GOOGLE_TYPE;
		Intent intent=new Intent(activity,SDKLoginActivity.class);
		intent.putExtra("type",loginType.ordinal() );
		intent.putExtra("isAutoLogin", false);
		activity.startActivityForResult(intent,30000);

	}
	@Override
	public void sqSDKReportServerCode(Activity activity,String serverCode){
		
		// A null or empty server code is logged and dropped, and the server selection is never
		// sent.
		if (TextUtils.isEmpty(serverCode)) {
			Log.e(TAG, "serverCode is empty!!");
			return;
		}else{
			BussinessCallsUtils.doSendSelectSever(activity, serverCode);
		}
		
	}
	@Override
	public void sqSDKPresentUserCenterView(Activity activity,UserCenterCallback userCenterCallback){
		
	}
	/**
	 * Reuses the FAQ help-center page. The FAQ callbacks here are empty, and sqSDKPresentFAQView
	 * never calls them anyway.
	 */
	@Override
	public void sqSDKPresentOnlineChatView(Activity activity){
		this.sqSDKPresentFAQView(activity, new FAQCallback() {
			
			@Override
			public void onViewShow() {
				
			}
			
			@Override
			public void onViewDismiss() {
				
			}
		});
	}
	@Override
	public void sqSDKPresentFAQView(Activity activity,FAQCallback callback){
		// The URL is passed under "requestURL". Because startActivity is used, no result comes
		// back and the FAQCallback is never notified.
		Intent intent = new Intent(activity,WebViewActivity.class);
        UserInteractive accountProcess = new UserInteractive(activity);
        String url = accountProcess.getHelpCenterURL();
        intent.putExtra("requestURL", url);
        activity.startActivity(intent);
	}
	
	
	@Override
	public void sqSDKInAppPurchase(Activity activity,String roleId,String roleName,String roleLevel,String serverId,final String productId,final String cpOrderId,String remark,final PurchaseCallback callback){

		// If the user is not logged in, the call returns without storing or calling the purchase
		// callback, so the game gets no response.
		if (UserInformation.getInstance().getLoginStatus()) {
			CallbackInstance.getInstance().setPurchaseCallback(callback);
			// The order data is stored in the "UpgradeAppBillingCache" preferences. commit writes
			// it synchronously, so the values are saved before any dialog or activity starts. Note
			// that the order id is saved as "outOrderId" here but as "cpOrderId" in the bundle
			// below.
			SharedPreferences preferences = activity.getSharedPreferences(
					"UpgradeAppBillingCache", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(PRODUCTID, productId);
			editor.putString("serverId", serverId);
			editor.putString("roleId", roleId);
			editor.putString("roleName", roleName);
			editor.putString("roleLevel", roleLevel);
			editor.putString("outOrderId",cpOrderId);
			editor.putString("remark", remark);
			editor.commit();
			// This bundle goes to GooglePlayV3Activity, either directly or from the dialog's
			// Google button.
			final Bundle bundle = new Bundle();
			bundle.putString("productId", productId);
			bundle.putString("serverId", serverId);
			bundle.putString("roleId", roleId);
			bundle.putString("roleName", roleName);
			bundle.putString("roleLevel", roleLevel);
			bundle.putString("cpOrderId", cpOrderId);
			bundle.putString("remark", remark);
			ThirdPaymentCallBack thirdPartPaymentCallback= new ThirdPaymentCallBack(activity);
			// The third-party payment status request gets roleLevel and a ThirdPaymentCallBack.
			// THIRDPARTPAYMENTKEY, which is read below, is a constant of that same callback class.
			BussinessCallsUtils.doGetThirdPaymentStatus(activity, roleLevel, thirdPartPaymentCallback);	
			String publishPlatform = UserInformation.getInstance().getPublishPlatform();
			// Choosing the flow: if the platform is anything other than "googlePlay", including
			// null, the chooser dialog is shown. On "googlePlay" with the stored flag true, the
			// dialog is also shown. On "googlePlay" with the flag false or never stored, Google
			// Play billing opens directly.
			if(!"googlePlay".equals(publishPlatform)){//(渠道为非googlePlay的)
				Log.d("googlePlay:", "="+publishPlatform);
				showChooseRechargeModeDialog(activity, preferences, callback, bundle);

			}else{
				boolean currentStatus = preferences.getBoolean(ThirdPaymentCallBack.THIRDPARTPAYMENTKEY,false);
				Log.d("googlePlay", "currentStatus:"+currentStatus);
				if(currentStatus){
					showChooseRechargeModeDialog(activity, preferences,callback,bundle);
				}else{
					Intent intent = new Intent(activity,GooglePlayV3Activity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		}
	}
	@Override
	public void sqSDKReportGoogleEvent(Context context,String label,String value){
		
		EventsUtil.getInstance(context).initGoogleEvents(label, value);
	}
	@Override
	public void sqSDKReportFacebookEvent(Context context,String eventName,double value,String currency){
		
	}
	@Override
	public void sqSDKPresentNoticeView(Context context,NoticeCallback noticeCallback){
		
	}
	@Override
	public void sqSDKLogout(Context context,LogoutCallback callback){
		// Facebook is logged out only for Facebook users. After that, the stored account is
		// cleared, user info is reset, and onFinished is called synchronously.
		if(UserType.FACEBOOK_TYPE==UserInformation.getInstance().getUserType()){
			FBUtils.getInstance().logoutByFB();
		}
		UserInformation.getInstance().setLOGIN_ACCOUNT(null);
		UserInformation.getInstance().initUserInformation();
		callback.onFinished();
		
	}
	@Override
	public void sqSDKReportfacebookShareCodeWithTitle(Activity activity,String title,String description,String imageURL,String shareURL,ShareCallback shareCallback){
		
	}
	@Override
	public boolean sqSDKhasLogin() {
		return UserInformation.getInstance().getLoginStatus();
	}
	
	/**for login*/
	private void autoLogin( Activity activity, LoginCallback loginCallback,
			boolean showLoginView) {

		// The callback is stored before the activity starts, because handleLoginResult reads it
		// back from CallbackInstance when the result arrives.
		CallbackInstance.getInstance().setLoginCallback(loginCallback);

		// The login screen opens for the user type last saved in SharedPreferencesHelper, and its
		// result comes back under request code 30000.
		UserType currentLoginType = SharedPreferencesHelper.getInstance()
				.getUserType(activity);
		Intent intent=new Intent(activity,SDKLoginActivity.class);
		intent.putExtra("type", currentLoginType.ordinal());
		activity.startActivityForResult(intent, 30000);
	}
	
	

	/**
	 * Builds the success map from the profile that was just updated and reports code 1.
	 * updateUserProfile has to run first, because userId, userType and timeStamp are read from
	 * UserInformation afterwards.
	 */
	private void autoLoginSuccess(Context context, JSONObject jsonObject) {
		UserInformation.getInstance().updateUserProfile(jsonObject);

		UserInformation.getInstance().setLoginStatus(true);

		Map<String, String> result = new HashMap<String, String>();
		result.put(ACCOUNTTYPE, UserInformation.getInstance().getUserType().toString());
		result.put(USERID, UserInformation.getInstance().getUserId());
		// optString returns an empty string when "GAME_TOKEN" is missing, so SIGN is never null.
		result.put(SIGN, jsonObject.optString("GAME_TOKEN"));
		result.put(TIMESTAMP, UserInformation.getInstance().getTimeStamp());
		result.put(DEV, "android");
		result.put(GAMECODE, AtlasGameSDK.reflectSDKConfigValue("GAMECODE"));
		// CHANNELID is always "googlePlay" here, whatever publish platform UserInformation holds.
		result.put(CHANNELID, "googlePlay");
		CallbackInstance.getInstance().getLoginCallback().onResult(1, result);

	}

	private void autoLoginFailed(int code, String errorMessage) {
		Map<String, String> result = new HashMap<String, String>();
		// An empty map is sent when there is no error message, so callers can always rely on the
		// code.
		if(!TextUtils.isEmpty(errorMessage)){
			result.put(MESSAGE, errorMessage);
		}
		CallbackInstance.getInstance().getLoginCallback().onResult(code, result);
	}


	/**
	 * 初始化广告SDK接口
	 */
	private void initAdSdk() {
		// ADManager.init always runs. Each tracker is enabled only when its id is configured, so
		// if both ids are empty, init gets an ADConfig with neither enabled.
		ADConfig adConfig = new ADConfig();
		//Adwords配置信息
		String awordId = AtlasGameSDK.reflectSDKConfigValue("ADWORDS_APP_ID");
		if (!TextUtils.isEmpty(awordId)) {
			String label = AtlasGameSDK.reflectSDKConfigValue("ADWORDS_APP_INSTALL_LABEL");
			String value = AtlasGameSDK.reflectSDKConfigValue("ADWORDS_APP_INSTALL_VALUE");
			adConfig.setAdWords(true,awordId,label,value);
		}

		//AppsFlyer配置信息
		String devId = AtlasGameSDK.reflectSDKConfigValue("APPFLYER_KEY");
		if (!TextUtils.isEmpty(devId)) {
			adConfig.setAppsFlyer(true,devId);
		}
		ADManager.init(adConfig);
	}
	
	@Override
	public void sqSDKPresentFacebookSocialCenter(Activity activity,String serverId,String roleId,String roleName){
		
	}
	
	@Override
	public void sqSDKFacebookShare(Activity activity,String id,String serverId,String roleId,String roleName,String path,ShareCallback callback){
		
	}
	
	/**
	 * 获取商品参数
	 * @param activity
	 * @param productList
	 * @param callback
	 */
	@Override
	public void sqSDKRequestGoogleSkuDetail(Activity activity,List<String> productList,
			RequestGoogleSkuDetailCallback callback){
		// The callback is stored in CallbackInstance and is also called directly below. Every path
		// calls it only once, after setup or after the query finishes.
		CallbackInstance.getInstance().setGetSkuDetatilCallback(callback);
		String GOOGLE_API_KEY=AtlasGameSDK.reflectSDKConfigValue("GOOGLE_API_KEY");
		// Without an API key, billing cannot start. The game gets code 10003 with a null payload,
		// the same result as a failed setup.
		if(TextUtils.isEmpty(GOOGLE_API_KEY)){
			Log.e(TAG, "------getSkuDetail--------:GOOGLE_API_KEY is null");
			callback.onResult(10003, null);
		}else{
			// Setup runs asynchronously. The helper is disposed on every path: here when setup
			// fails, and in getSkuDetail after the query.
			final IabHelper iabHelper=new IabHelper(activity, GOOGLE_API_KEY);
			iabHelper.enableDebugLogging(true);
			iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener(){
				@Override
				public void onIabSetupFinished(IabResult result) {
					if(result.isFailure()){
						Log.d(TAG, "---onIabSetupFinished---" + result.getMessage());
						iabHelper.dispose();
						callback.onResult(10003, null);
					}else{
						getSkuDetail(iabHelper, productList, callback);
					}
				}
			});
		}
	}
	
	/**
	 * Returns a JSON object string keyed by product id. For example, a request for ["a","b"] where
	 * only "a" is found gives {"a":<getmJson() of a>,"b":""}, with code 1.
	 */
	private void getSkuDetail(final IabHelper iabHelper,List<String> skuList,final RequestGoogleSkuDetailCallback callback){
		iabHelper.queryInventoryAsync(true, skuList, new IabHelper.QueryInventoryFinishedListener(){
			@Override
			public void onQueryInventoryFinished(IabResult result,Inventory inv) {
				JSONObject skuJson = new JSONObject(); 
				for(int i=0;i<skuList.size();i++){
					try {
						String productId=skuList.get(i);
						// If the whole query fails, every id goes through this branch. The
						// callback still gets code 1, but every value is empty. When an id is
						// listed twice, put overwrites it, so it appears once.
						if(result.isFailure()||inv==null||inv.getSkuDetails(productId)==null){
							Log.d(TAG, "---onQueryInventoryFinished---sku="+productId+"result:" + result.getMessage());
							// unavailable sku is reported with an empty value
							skuJson.put(productId, "");
							continue;
						}
						SkuDetails skuDetails=inv.getSkuDetails(productId);
						skuJson.put(productId, skuDetails.getmJson());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The helper is disposed before the callback runs, so the callback cannot reuse
				// it.
				iabHelper.dispose();
				callback.onResult(1, skuJson.toString());
			}
		});
	}
}
