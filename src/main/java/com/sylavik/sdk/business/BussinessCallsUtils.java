/*
 * Static helpers that build signed requests to back-end endpoints and send them through
 * DoRequestUtils with a callback. Each sign concatenates request fields with a timestamp and
 * MD5-hashes the result through CommonUtil or CommonUtils. The login helpers choose a UserType,
 * set it on a LoginCallBack and hand both to UserInteractive.loginAction, so login results arrive
 * in LoginCallBack. Server selection saves the chosen code to two preference stores before
 * reporting it.
 */
package com.sylavik.sdk.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mimetra.sdk.business.UserInteractive;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.HttpRequestEntity;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.StatisticsData;
import com.sylavik.sdk.data.ThirdPaymentData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.json.JSONObject;

public class BussinessCallsUtils {
	
	
	/**
	 * Saves the chosen server code to both SharedPreferencesHelper and ApplicationPrefUtils, then
	 * reports it to the add_server endpoint, and the reply goes to an EnterServerCallback bound to
	 * this activity.
	 */
	public static void doSendSelectSever(Activity activity, String serverCode){

		SharedPreferencesHelper.getInstance().setServerCode(activity, serverCode);
		ApplicationPrefUtils.setServerCode(activity, serverCode);
		String time = CommonUtil.getTime();
		String loginId =  UserInformation.getInstance().getLOGIN_ACCOUNT();
		// Fields are concatenated with no separators in the order login account, server code,
		// time. For example, account "a1", server "s2" and time "t" give "a1s2t" before hashing.
		String _Sign = loginId + serverCode + time;
		String encryptionSign = CommonUtil.getMd5Str(_Sign);
		StatisticsData mStatisticsData = new StatisticsData( loginId, serverCode, time, encryptionSign);
		EnterServerCallback callback = new EnterServerCallback(activity);
		Log.d("doSendSelectSever", "   mStatisticsData:"+mStatisticsData);
		DoRequestUtils.doRequest(activity, callback, new RequestModel("https://accounts.example/add_server", activity, mStatisticsData));
	}
	
	/**
	 * @param context - 当前上下文,用于获取对应的资源
	 * @param roleLevel - 角色等级
	 * @param callBack 请求的结果状态返回
	 */
	public static void doGetThirdPaymentStatus(Context context, String roleLevel, ThirdPaymentCallBack callBack) {
		
		// This sign uses a different order from server selection (game code, then user id, then
		// time) and leaves out roleLevel, which travels only in the payload.
		String _Time = CommonUtil.getTime();
		String _UserId = UserInformation.getInstance().getUserId();
		String _GameCode = UserInformation.getInstance().getGameCode();
		String _Sign = _GameCode + _UserId + _Time;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);

		ThirdPaymentData pushData =new ThirdPaymentData(_UserId, roleLevel, _EncryptionSign, _Time);
		// The reply is handled by the given ThirdPaymentCallBack, which caches in preferences
		// whether the result equals "1".
		DoRequestUtils.doRequest(context, callBack, new RequestModel("https://shop.example/en/isMobileOpen", context, pushData));
	}
			
	
	/**
	 * 登陆动作
	 */
	public static void doAutoLoginAction(Activity activity, final NetUtil.DataCallback<JSONObject> dataCallback){
		
		// Replays the last saved login type. Anonymous and Facebook users are logged in again
		// without bundle parameters, and any other stored type starts no login.
		UserType lastLoginStatus = SharedPreferencesHelper.getInstance().getUserType(activity);
		LogUtils.LOGD("BussinessCallsUtils", "current user type:"+lastLoginStatus+"(default:anymouns_type)");
		if(lastLoginStatus == UserType.ANYNOMOUS_TYPE){
			// A null bundle means LoginCallBack adds no extra keys to the result map, even for
			// Facebook users.
			LoginCallBack loginCallBack = new LoginCallBack(activity, null);
			loginCallBack.setLoginType(UserType.ANYNOMOUS_TYPE);
			UserInteractive loginProcess = new UserInteractive(activity);
			loginProcess.loginAction(null, UserType.ANYNOMOUS_TYPE, loginCallBack);
		}else if( lastLoginStatus == UserType.FACEBOOK_TYPE){
			LoginCallBack loginCallBack = new LoginCallBack(activity, null);
			loginCallBack.setLoginType(UserType.FACEBOOK_TYPE);
			UserInteractive loginProcess = new UserInteractive(activity);
			loginProcess.loginAction(null, UserType.FACEBOOK_TYPE, loginCallBack);
		}
		
	}
			
	
	/**
	 *  重载方法，用于绑定或登陆请求，给其传递“bundle”值
	 * @param bundle  -- 请求参数
	 */
	public static void doAutoLoginAction(Activity activity, UserType type, Bundle bundle,  final NetUtil.DataCallback<JSONObject> dataCallback){
		
			// Logs in with an explicit type and passes the bundle both to the login request and to
			// LoginCallBack, which copies its entries into the result only for Facebook users.
			LoginCallBack loginCallBack = new LoginCallBack(activity, bundle);
			UserInteractive loginProcess = new UserInteractive(activity);
			loginCallBack.setLoginType(type);
			loginProcess.loginAction(bundle, type, loginCallBack);
	}
    
    
    /**
     * 检查游戏版本更新对应的信息
     */
    public static void getGameVersionUpdateStatus(Context mContext, NetUtil.DataCallback<JSONObject> dataCallback) {
        // The sign concatenates package name, platform, product id, timestamp, version code and
        // secret key in that order, then MD5-hashes it. The secret key and the "android" platform
        // value go only into the sign and are not sent as parameters.
        String timeStamp=CommonUtils.getSystemTimeMillis();
        String gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
        String scretKey=AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
        String packageName=AtlasGameSDK.PACKAGENAME;
        String packageVersion=CommonUtils.getVersionCode(mContext);
        String devicePlate="android";
        String mCheckSign = packageName + devicePlate + gameId+timeStamp+ packageVersion+scretKey;
        String sign=CommonUtils.getMd5EncryptionStr(mCheckSign);
        
        Bundle params = new Bundle();
        params.putString("timeStamp", timeStamp);
        params.putString("gameId", gameId );
        params.putString("packageName", packageName );
        params.putString("packageVersion", packageVersion );
        params.putString("sign", sign );
        // Parameters are wrapped in an HttpRequestEntity, and the response goes directly to the
        // caller's dataCallback.
        HttpRequestEntity mHttpRequestEntity=new HttpRequestEntity(params);
        DoRequestUtils.doRequest(mContext, dataCallback, new RequestModel("https://accounts.example/check_version", mContext, mHttpRequestEntity));
    }
	
}
