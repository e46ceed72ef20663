/*
 * Runs login, Facebook binding and account switching for the SDK user, and builds a signed
 * help-center link. The two public entry methods read the UserInformation singleton's login and
 * bind state. A signed-out user goes to Facebook login through loginAction. A signed-in user gets
 * a fresh Facebook sign-in whose tokens are kept in fields, then a bind-status query that answers
 * into this object's own callbackSuccess/callbackError. That reply posts a Handler message or
 * calls requestBindFacebook, which needs the stored tokens. Every server request, and the
 * help-center token, carries an MD5 sign built by concatenating fields and ending with the time
 * and secret key.
 */
package com.mimetra.sdk.business;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qualevel.gamesdk.callback.CallbackInstance;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.ThirdPartData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class is its own DataCallback only for the bind-status query; login and bind requests pass
 * other callbacks.
 */
public class UserInteractive implements NetUtil.DataCallback<JSONObject> {

	private Activity mActivity;
	/**
	 * Outcomes go out as Message.what codes on this Handler; the one-argument constructor leaves
	 * it null, and getMessageInfo then returns null.
	 */
	private Handler mHandler;
	private static final String TAG = "UserInteractive";

	// bind callback
	public static final int BIND_ACTION = 101;
	public static final int BIND_SUCCESS = 102;
	public static final int BIND_ALREADY = 103;
	public static final int BIND_EXCEPTION = 104;
	public static final int GET_USERINFO_FAIL = 105;
	public static final int BIND_READY = 110;

	// switch account callback
	public static final int SWITCH_EXCEPTION = 200;
	public static final int SWITCH_SUCCESS = 201;
	public static final int SWITCH_NOTIFY = 202;
	public static final int SWITCH_WARNING = 203;
	//help center close
	public static final int CLOSE = 204;

	/**
	 * Only compared against 501 in callbackSuccess: 501 stops the flow at BIND_READY instead of
	 * binding, and suppresses BIND_ALREADY.
	 */
	private int currentBtn;

	/**
	 * Filled by a successful Facebook sign-in in bindFacebookAuth or switchFacebookAuth;
	 * requestBindFacebook posts BIND_EXCEPTION while either token is still null.
	 */
	private String mBusinessToken;
	private String mAccessToken;
	/**
	 * Sent as msg.obj with BIND_SUCCESS.
	 */
	private String mName;
	private String mPicture;
	/**
	 * The whole Facebook result map, later flattened to strings and merged into the bind result
	 * passed to the login callback.
	 */
	private Map<String, Object> fbInfo;
	/**
	 * Set only by the two SDKrequest methods when their argument is non-null; requestDirectLogin
	 * passes whatever was last stored, null if neither ran.
	 */
	private LoginCallBack mCallback;

	public UserInteractive(Activity activity) {
		mActivity = activity;
	}
	
	public UserInteractive(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public void setCurrentBtn(int buttonId) {
		currentBtn = buttonId;
	}

	public boolean getSDKLoginStatus() {
		return UserInformation.getInstance().getLoginStatus();
	}

	/**
	 * bind/switch account login type
	 * 
	 * @return the facebook account name in use, or null
	 */
	public String getFacebookLoginStatus() {
		// Worked cases: signed out gives null; a bound user of any type gives the binding user; an
		// unbound Facebook user gives the login account; an unbound non-Facebook user gives null.
		String usingName = null;
		if (getSDKLoginStatus()) {
			UserType userType = UserInformation.getInstance().getUserType();
			if (UserType.FACEBOOK_TYPE == userType) {
				if (UserInformation.getInstance().isBind()) {
					usingName = UserInformation.getInstance().getBINDING_USER();
				} else {
					usingName = UserInformation.getInstance().getLOGIN_ACCOUNT();
				}
			} else if (UserInformation.getInstance().isBind()) {
				usingName = UserInformation.getInstance().getBINDING_USER();
			}
		}
		return usingName;
	}

	/**
	 * A null callback makes the call a no-op. Signed out starts a Facebook login; signed in and
	 * already bound does nothing; an unbound Facebook user returns with no message; any other
	 * unbound user enters the bind flow.
	 */
	public void SDKrequestBindAction(LoginCallBack callback) {
		if (callback != null) {
			mCallback = callback;
			if (!getSDKLoginStatus()) {
				loginAction(null, UserType.FACEBOOK_TYPE, mCallback);
			} else {
				if (!UserInformation.getInstance().isBind()) {
					if(UserType.FACEBOOK_TYPE == UserInformation.getInstance().getUserType())
						return;
					bindFacebookAuth();
				}
			}
		}
	}

	/**
	 * Unlike binding, a bound or Facebook user always gets a new Facebook sign-in; an unbound
	 * non-Facebook user only gets SWITCH_NOTIFY.
	 */
	public void SDKrequestSwitchAction(LoginCallBack callback) {
		if (callback != null) {
			mCallback = callback;
			if (!getSDKLoginStatus()) {
				loginAction(null, UserType.FACEBOOK_TYPE, mCallback);
			} else {
				if (!UserInformation.getInstance().isBind()) {
					if(UserType.FACEBOOK_TYPE == UserInformation.getInstance().getUserType()){
						switchFacebookAuth();
					} else {
						Message msg = getMessageInfo(SWITCH_NOTIFY);
						mHandler.sendMessage(msg);
					}
				} else {
					switchFacebookAuth();
				}
			} 
		}
	}
	
	/**
	 * 游客登录
	 */
	public void requestDirectLogin() {
		// Uses the stored mCallback, so the result goes to whichever callback the last bind or
		// switch request supplied.
		loginAction(null, UserType.ANYNOMOUS_TYPE, mCallback);
	}

	private void msgBindException() {
		if (mHandler != null) {
			// obtainMessage takes a pooled Message tied to this Handler, and the post is skipped
			// when there is no Handler.
			Message msg = mHandler.obtainMessage();
			msg.what = UserInteractive.BIND_EXCEPTION;
			mHandler.sendMessage(msg);
		}
	}

	private void msgSwitchException() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = UserInteractive.SWITCH_EXCEPTION;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * facebook login for binding, then checks the bind status
	 */
	private void bindFacebookAuth() {
		// Logs out of Facebook before logging in, so the sign-in that follows starts with no
		// existing session.
		FBUtils.getInstance().logoutByFB();
		FBUtils.getInstance().loginByFB(mActivity, new FBUtils.FBCallback() {
			@Override
			public void successResponse(Map<String, Object> params) {
				String businessToken = (String) params.get("businessToken");
				String accessToken = (String) params.get("accessToken");
				String name = (String) params.get("name");
				String picture = (String) params.get("picture");
				mBusinessToken = businessToken;
				mAccessToken = accessToken;
				mName = name;
				// Storing the tokens before the status query lets a later requestBindFacebook
				// reuse them without signing in again.
				fbInfo = params;
				getAccountBindStatus(businessToken, accessToken);
			}

			@Override
			public void failResponse(String errorStr) {
				msgBindException();
			}

		});
	}

	/**
	 * switch account
	 */
	private void switchFacebookAuth() {
		FBUtils.getInstance().logoutByFB();
		// Same sign-in and bind-status query as bindFacebookAuth, so a successful switch also ends
		// in the BIND_* messages from callbackSuccess; only a failed sign-in is reported as a
		// switch error.
		FBUtils.getInstance().loginByFB(mActivity, new FBUtils.FBCallback() {
			@Override
			public void successResponse(Map<String, Object> params) {
				String businessToken = (String) params.get("businessToken");
				String accessToken = (String) params.get("accessToken");
				String name = (String) params.get("name");
				String picture = (String) params.get("picture");
				mBusinessToken = businessToken;
				mAccessToken = accessToken;
				mName = name;
				fbInfo = params;
				getAccountBindStatus(businessToken, accessToken);
			}

			@Override
			public void failResponse(String errorStr) {
				msgSwitchException();
			}
		});
	}

	/**
	 * 
	 * @param bundle
	 * @param curType
	 * @param dataCallback
	 */
	public void loginAction(Bundle bundle, final UserType curType, NetUtil.DataCallback<JSONObject> dataCallback) {
		// The bundle carries the provider's credentials; only the Facebook branch accepts null,
		// since Google and Huawei read it without a check.
		thirdPartLoginAction(bundle, curType, dataCallback);
	}

	/**
	 * asks the server whether the facebook account is already bound
	 * 
	 * @param businessToken
	 * @param accessToken
	 */
	private synchronized void getAccountBindStatus(String businessToken, String accessToken) {
		// Reads the config per call and marks the shared user as "fb" before the reply arrives.
		final String type = "1";
		String time = CommonUtil.getTime();
		String gameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");
		String scretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
		String gameAppId = AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID");
		UserInformation.getInstance().setThirdPlatform("fb");

		// The sign is appId + accessToken + businessToken + time + secretKey; the server must
		// concatenate in the same order. A null part is appended as the text "null".
		StringBuilder sign = new StringBuilder(String.valueOf(gameAppId)).append(accessToken).append(businessToken).append(time)
				.append(scretKey);
		String encryptionSign = CommonUtil.getMd5Str(sign.toString());

		ThirdPartData thirdPartData = new ThirdPartData(accessToken, businessToken, gameAppId, null, time,
				encryptionSign, type, null);
		// Passing this routes the reply to this class's callbackSuccess/callbackError.
		DoRequestUtils.doRequest(mActivity, this,
				new RequestModel("https://sdk-passport.example/get_fb_user_info", mActivity, thirdPartData));
	}


	/**
	 * facebook/anonymous/google/huawei login
	 * 
	 * @param bundle
	 * @param curType
	 * @param dataCallback
	 */
	private synchronized void thirdPartLoginAction(Bundle bundle, final UserType curType,
			NetUtil.DataCallback<JSONObject> dataCallback) {
		// Synchronized on this instance, so concurrent calls build and send their requests one at
		// a time.
		String _GameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");
		String scretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
		String _Type = null;
		String _LoginId;
		String _Time = CommonUtil.getTime();
		//facebook
		if (curType == UserType.FACEBOOK_TYPE) {
			// With no tokens, it signs in to Facebook, records the Facebook id and name, and
			// re-enters this method with a bundle holding the tokens, which reaches the request
			// branch below.
			if (bundle == null) {
				// No Facebook tokens given (bind or switch before a login): sign in with Facebook first.
				final NetUtil.DataCallback<JSONObject> loginCallback = dataCallback;
				FBUtils.getInstance().loginByFB(mActivity, new FBUtils.FBCallback() {
					@Override
					public void successResponse(Map<String, Object> params) {
						UserInformation.getInstance().setFbuserId((String) params.get(FBUtils.KEY_FBID));
						UserInformation.getInstance().setFbuserName((String) params.get(FBUtils.KEY_NAME));
						Bundle tokens = new Bundle();
						tokens.putString("accessToken", (String) params.get(FBUtils.KEY_ACCESS_TOKEN));
						tokens.putString("businessToken", (String) params.get(FBUtils.KEY_BUSINESS_TOKEN));
						thirdPartLoginAction(tokens, curType, loginCallback);
					}

					@Override
					public void failResponse(String errorStr) {
						// A failed sign-in goes straight to the caller's callbackError, so
						// dataCallback must be non-null here.
						loginCallback.callbackError(errorStr);
					}
				});
				return;
			}
			_Type = "1";
			// Login id is the Facebook id saved by the sign-in above; a bundle passed directly by
			// a caller uses whatever id was stored earlier.
			_LoginId = UserInformation.getInstance().getFbuserId();
			String fBGameAppId = AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID");
			UserInformation.getInstance().setThirdPlatform("fb");
			String accessToken = bundle.getString("accessToken");
			String businessToken = bundle.getString("businessToken");

			// Same field order as the bind-status sign, plus the stored login id sent as a
			// separate field.
			StringBuilder _Sign = new StringBuilder(String.valueOf(fBGameAppId)).append(accessToken).append(businessToken)
					.append(_Time).append(scretKey);
			String encryptionSign = CommonUtil.getMd5Str(_Sign.toString());

			ThirdPartData thirdPartData = new ThirdPartData(accessToken, businessToken, fBGameAppId, _LoginId, _Time,
					encryptionSign, _Type, null);
			DoRequestUtils.doRequest(mActivity, dataCallback,
					new RequestModel("https://sdk-passport.example/facebook", mActivity, thirdPartData));
		} else if (curType == UserType.ANYNOMOUS_TYPE) {
			// Prefers the advertising id, recording it on the user, and falls back to the stored
			// direct-login id when the advertising id is empty.
			String gpId = ApplicationPrefUtils.getGoogleAdveriseId(mActivity);
			if (!TextUtils.isEmpty(gpId)) {
				_LoginId = gpId;
				UserInformation.getInstance().setGpid(gpId);
			} else {
				_LoginId = ApplicationPrefUtils.getDirectLoginId(mActivity);
			}
			// Guest sign is loginId + gameCode + time + secretKey; _Type is still null on this
			// branch.
			StringBuilder _Sign = new StringBuilder(String.valueOf(_LoginId)).append(_GameCode).append(_Time).append(scretKey);
			String _EncryptionSign = CommonUtil.getMd5Str(_Sign.toString());
			UserInformation.getInstance().setThirdPlatform("mac");
			ThirdPartData thirdPartData = new ThirdPartData(null, _LoginId, _Time, _EncryptionSign, _Type, null);
			DoRequestUtils.doRequest(mActivity, dataCallback,
					new RequestModel("https://sdk-passport.example/direct_login", mActivity, thirdPartData));
		} else if (curType == UserType.GOOGLE_TYPE) {
			String _Type1 = "41";
			// The bundle must hold "code"; it opens the sign, followed by gameCode, time and
			// secretKey.
			String code = bundle.getString("code");
			StringBuilder _Sign = new StringBuilder(String.valueOf(code)).append(_GameCode).append(_Time).append(scretKey);
			String _EncryptionSign = CommonUtil.getMd5Str(_Sign.toString());
			UserInformation.getInstance().setThirdPlatform("google");
			ThirdPartData thirdPartData = new ThirdPartData(code, _Time, _EncryptionSign, _Type1);
			DoRequestUtils.doRequest(mActivity, dataCallback,
					new RequestModel("https://sdk-passport.example/google", mActivity, thirdPartData));
		} else if (curType == UserType.HUAWEI_TYPE) {
			// Same id choice as guest login, and the platform is recorded as "mac" like a guest.
			String gpId = ApplicationPrefUtils.getGoogleAdveriseId(mActivity);
			if (!TextUtils.isEmpty(gpId)) {
				_LoginId = gpId;
				UserInformation.getInstance().setGpid(gpId);
			} else {
				_LoginId = ApplicationPrefUtils.getDirectLoginId(mActivity);
			}
			String gameAppId = "YOUR_HUAWEI_APP_ID";
			String ts = bundle.getString("ts");
			String playerId = bundle.getString("playerId");
			String playerLevel = bundle.getString("playerLevel");
			String playerSign = bundle.getString("playerSign");
			// Sign order is appId, playerId, playerSign, loginId, gameCode, time, secretKey; ts
			// and playerLevel are sent but not signed.
			StringBuilder _Sign = new StringBuilder(gameAppId).append(playerId).append(playerSign).append(_LoginId)
					.append(_GameCode).append(_Time).append(scretKey);
			String _EncryptionSign = CommonUtil.getMd5Str(_Sign.toString());
			UserInformation.getInstance().setThirdPlatform("mac");
			ThirdPartData thirdPartData = new ThirdPartData(gameAppId, _LoginId, ts, playerId, playerLevel, playerSign,
					_Time, _EncryptionSign, 1);
			DoRequestUtils.doRequest(mActivity, dataCallback,
					new RequestModel("https://sdk-passport.example/hw_login/v2", mActivity, thirdPartData));
		}
	}

	
	/**
	 * bind the facebook account to the current login account
	 */
	public synchronized void requestBindFacebook() {
		Log.d(TAG, "------------requestBindFacebook-------------");
		// Tokens come only from a prior Facebook sign-in in this object; without them the bind is
		// reported as failed and no request is made.
		if (mAccessToken == null || mBusinessToken == null) {
			msgBindException();
			return;
		}
		final String type = "1";
		String time = CommonUtil.getTime();
		String scretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
		String gameAppId = AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID");
		UserInformation.getInstance().setThirdPlatform("fb");
		String userId = UserInformation.getInstance().getLOGIN_ACCOUNT();
		// The bind sign adds the current login account in front of the status-query fields: userId
		// + appId + accessToken + businessToken + time + secretKey.
		StringBuilder sign = new StringBuilder(String.valueOf(userId)).append(gameAppId).append(mAccessToken).append(mBusinessToken)
				.append(time).append(scretKey);
		String encryptionSign = CommonUtil.getMd5Str(sign.toString());
		ThirdPartData thirdPartData = new ThirdPartData(mAccessToken, mBusinessToken, gameAppId, userId, null, time,
				encryptionSign, type, null);
		NetUtil.DataCallback<JSONObject> callback = new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject response) {
				// Only result 1 is handled; any other result code posts no message and calls no
				// callback.
				int retValue = response.optInt("result");
				if (retValue == 1) {
					JSONObject content = response.optJSONObject("data");
					// BIND_SUCCESS is posted before the profile update, so the UI hears of success
					// even if the later steps throw.
					Message msg = getMessageInfo(BIND_SUCCESS);
					msg.obj = mName;
					mHandler.sendMessage(msg);
					Log.d(TAG, "------------requestBindFacebook--------callbackSuccess-----");
					try {
						UserInformation.getInstance().updateUserProfile(content);
						Map<String, String> bindParams = new HashMap<String, String>();
						bindParams.put("userId", UserInformation.getInstance().getUserId());
						// putAll comes after "userId", so a "userId" key in the Facebook map
						// replaces the account id.
						bindParams.putAll(CommonUtil.convertObject2String(fbInfo));
						CallbackInstance.getInstance().getLoginCallback().onResult(1, bindParams);
					} catch (Exception e) {
						e.printStackTrace();
						// On any failure while updating the profile or building the map, the login
						// callback gets code 10003 and an empty map.
						CallbackInstance.getInstance().getLoginCallback().onResult(10003, new HashMap<String, String>());
					} 
				}
				
			}

			@Override
			public void callbackError(String errorMsg) {
				msgBindException();
			}
		};
		DoRequestUtils.doRequest(mActivity, callback,
				new RequestModel("https://sdk-passport.example/bind", mActivity, thirdPartData));
	}


	public void requestSwitchFacebook() {
		Log.d(TAG, "------------requestSwitchFacebook-------------");
		switchFacebookAuth();
	}

	/**
	 * Returns null when there is no Handler; callers pass the result straight to mHandler.
	 */
	private Message getMessageInfo(int what) {
		Message message = null;
		if (mHandler != null) {
			message = mHandler.obtainMessage();
			message.what = what;
		}
		return message;
	}

	@Override
	public void callbackSuccess(JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		// IS_BINDING 0 means the Facebook account is free: the flow posts BIND_READY for button
		// 501 and binds otherwise. A non-zero value posts BIND_ALREADY, except for button 501.
		int facebookStatus = data.optInt("IS_BINDING");
		if (facebookStatus == 0) {
			Log.d(TAG, "------------callbackSuccess:begin bind facebook-------------");
			// button 501 only reports that the bind is ready
			if (currentBtn == 501) {
				Message msg = getMessageInfo(BIND_READY);
				mHandler.sendMessage(msg);
			} else {
				requestBindFacebook();
			}
		} else {
			if (currentBtn != 501) {
				Message msg = getMessageInfo(BIND_ALREADY);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void callbackError(String errorMsg) {
		// Reached when the bind-status query fails, for both the bind and switch flows.
		Message msg = getMessageInfo(GET_USERINFO_FAIL);
		mHandler.sendMessage(msg);
	}
	
	
	public String getHelpCenterURL(){
		String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();
		String timeStamp = CommonUtil.getTime();
		String pkey = AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY");
		String productId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
		// Token = MD5(loginName + timeStamp + passport key), sent alongside the same loginName and
		// timeStamp so the server can recompute it.
		String token = CommonUtil.getMd5Str(new StringBuilder(String.valueOf(loginName)).append(timeStamp).append(pkey).toString());
		StringBuilder forwardUrl = new StringBuilder();
		// Built in plain text; loginAccount and the other values are not encoded until the whole
		// URL is encoded below.
		forwardUrl.append("https://support-center.example/create?").append("origin=android&")
				.append("gameId=").append(productId).append("&")
				.append("serverId=" + SharedPreferencesHelper.getInstance().getServerCode(mActivity) +"&")
				.append("language=" + CommonUtil.getSystemLanguage() + "_" + CommonUtil.getSystemCountry() + "&")
				.append("loginAccount=" + UserInformation.getInstance().getLOGIN_ACCOUNT());
		
		String encodeUrl = null;
		try {
			// Encodes the complete support URL into one value for the "forward" parameter, so its
			// "&" and "=" don't split the outer query.
			encodeUrl = URLEncoder.encode(forwardUrl.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
 		
		StringBuilder url = new StringBuilder();
		// If encoding failed, encodeUrl stays null and the link ends in "forward=null".
		url.append("https://web-passport.example/login/dirLogin?")
				.append("loginName=" + loginName + "&")
				.append("timeStamp=" + timeStamp + "&")
				.append("platformId=3&")
				.append("token=" + token + "&")
				.append("forward=" + encodeUrl);
		
		return url.toString();
	}
	

}
