/*
 * Reads the shared login state to report the current account, and sends a Facebook bind request
 * built from a caller's Bundle. The outcome is reported through the BindCallback fetched at
 * construction. requestBindFacebook stores the two tokens and signs the request with MD5 over the
 * user, app, tokens, time and secret key. It then hands a response callback to DoRequestUtils. A
 * reply with result 1 gives onResult(1, ...) with profile fields plus every Bundle entry; any
 * other outcome gives onResult(0, ...).
 */
package com.mimetra.sdk.business;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.ThirdPartData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 用户操作交互业务
 */
public class InteractiveHandle {
    private static final String TAG = "InteractiveHandle";
    /**
     * Context used both for reading the server code and for sending the request.
     */
    private Activity mActivity;
    private String mAccessToken;//facebook accessToken
    private String mBusinessToken;//business token
    private BindCallback mCallback;
    
    
    /**
     * Map that the failure paths write "msg" into and pass to the callback; the success path
     * builds a separate local map.
     */
    Map<String, String> bindParams = new HashMap<String, String>();

    
    public InteractiveHandle(Activity activity) {
        mActivity = activity;
        // The callback reference is read once here, so this instance keeps whatever was registered
        // at construction.
        mCallback = CallbackInstance.getInstance().getBindCallback();
    }
    
    /**
     * 获取用户登录状态
     */
    public boolean getSDKLoginStatus(){
        return UserInformation.getInstance().getLoginStatus();
    }
    
    /**
     * 获取当前用户账号
     * @return
     */
    public String getFacebookLoginStatus(){
        String tempAccount = null;
        // When not logged in, the result stays null.
        if(getSDKLoginStatus()){
            UserType userType = UserInformation.getInstance().getUserType();
            // Facebook users fall back to the login account when not bound; other user types give
            // only the bound user, or null if not bound.
            if(UserType.FACEBOOK_TYPE == userType){
                if(UserInformation.getInstance().isBind())
                    tempAccount = UserInformation.getInstance().getBINDING_USER();
                else
                    tempAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
            }else{
                if(UserInformation.getInstance().isBind())
                    tempAccount = UserInformation.getInstance().getBINDING_USER();
            }
        }
        return tempAccount;
    }
    
    /**
     * facebook绑定资讯发送到服务器端业务逻辑
     * @param bundle
     */
    public void SDKrequestBindAction(Bundle bundle){
        // Delegates straight to requestBindFacebook with the same Bundle.
        requestBindFacebook(bundle);
    }
    
    /**
     * 请求绑定facebook服务信息
     * @param bundle
     */
    public synchronized void requestBindFacebook(Bundle bundle) {    
        Log.d(TAG, "------------requestBindFacebook-------------");
        
        // The Bundle must be non-null here; a missing key yields null, which enters the signature
        // as the text "null".
        mAccessToken = bundle.getString("accessToken");
        mBusinessToken = bundle.getString("businessToken");
        if(mAccessToken != null){
        }
        String type = "1";
        
        String timestamp = CommonUtil.getTime();
        // The secret key and app id both come from the SDK config and feed the signature below.
        String secretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
        String appId = AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID");
        // The third platform is set to "fb" before the request is sent, whatever its outcome.
        UserInformation.getInstance().setThirdPlatform("fb");
        String userId = UserInformation.getInstance().getLOGIN_ACCOUNT();
        // Field order is fixed: for example userId "u", appId "a", tokens "t" and "b", time "9"
        // and key "k" concatenate to "uatb9k" before hashing.
        String signSrc = userId + appId + mAccessToken + mBusinessToken + timestamp + secretKey;
        String sign = CommonUtil.getMd5Str(signSrc);
        String serverCode = SharedPreferencesHelper.getInstance().getServerCode(mActivity);
        // Packs the tokens, app id, user id, timestamp, sign, type "1" and server code; two slots
        // are passed null.
        ThirdPartData thirdPartData = new ThirdPartData(mAccessToken, mBusinessToken,
                appId, userId, null, timestamp, sign, type, null, serverCode);
        
        NetUtil.DataCallback<JSONObject> callback = new NetUtil.DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject response) {
                // optInt gives 0 when "result" is absent, so a missing code is treated as failure.
                int retValue = response.optInt("result");
                if (retValue == 1) {//服务器返回成功状态
                    JSONObject content = response.optJSONObject("data");
                    Log.d(TAG, "------------requestBindFacebook--------callbackSuccess-----");
                    try{
                        // The user type and game code below are read after this update.
                        UserInformation.getInstance().updateUserProfile(content);
                        
                        Map<String, String> bindParams = new HashMap<String, String>();
                        // If "data" is absent, content is null and the exception lands in the
                        // catch below; optString gives "" for any absent field.
                        bindParams.put("userId", content.optString("ID"));
                        bindParams.put("userType", UserInformation.getInstance().getUserType().toString());
                        bindParams.put("sign", content.optString("GAME_TOKEN"));
                        bindParams.put("timeStamp", content.optString("TIMESTAMP"));
                        bindParams.put("dev", "android");
                        bindParams.put("gameCode", UserInformation.getInstance().getGameCode());
                        bindParams.put("channelId", "googlePlay");
                        
                        // 附带调用方传入的参数
                        if(bundle != null && !bundle.isEmpty()){
                            Set<String> keys = bundle.keySet();
                            for(String key: keys){
                                bindParams.put(key, String.valueOf(bundle.get(key)));
                            }
                        }
                        mCallback.onResult(1, bindParams);
                    }catch(Exception e){
                        e.printStackTrace();  
                        // This passes the instance field map, not the local one built in the try
                        // block.
                        mCallback.onResult(0, bindParams);
                    }
                    
                    
                } else {
                    //平台返回错误信息
                    bindParams.put("msg", response.optString("msg"));
                    mCallback.onResult(0, bindParams);

                }
                
            }

            @Override
            public void callbackError(String errorMsg) {
                // The transport failure text goes under "msg" with result 0.
                bindParams.put("msg", errorMsg);
                mCallback.onResult(0, bindParams);
            }
        };
        Log.d(TAG, "reqest Data:" + thirdPartData);
        // The request is handed off with the prepared callback, and results arrive only through
        // it.
        DoRequestUtils.doRequest(mActivity, callback, new RequestModel("https://bind-api.example/bind", mActivity,
                thirdPartData));
    }
    

}
