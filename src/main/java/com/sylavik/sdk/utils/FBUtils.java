/*
 * Wraps the Facebook Android SDK for login, logout, profile lookup and app event logging.
 * initFacebookSDK must run first because it creates the static CallbackManager that loginByFB
 * registers its login callback on, and the host activity has to pass its activity results to
 * getCallbackManager() for that callback to fire. Login either reuses a current, unexpired access
 * token or starts a read-permission login. Both paths end in getUserInfoByFB, which queries the
 * Graph "/me" endpoint and reports the profile plus token details through FBCallback.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FBUtils {
    private static final String TAG = "FBUtils";
    /**
     * Created lazily by getInstance; every caller shares it.
     */
    private static FBUtils instance;
    /**
     * Static and null until initFacebookSDK runs; loginByFB registers on whatever manager is
     * current.
     */
    private static CallbackManager callbackManager;

    /**
     * Keys of the map passed to FBCallback.successResponse by getUserInfoByFB.
     */
    public static final String KEY_FBID = "fbid";
    public static final String KEY_BUSINESS_TOKEN = "businessToken";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_PERMISSIONS = "permissions";
    public static final String KEY_EXPIRES = "expiration";
    public static final String KEY_NAME = "name";
    public static final String KEY_PICTURE = "picture";

    /**
     * failResponse receives a short text: "cancel" when the user cancels, "HTTP " plus the code
     * for a non-200 reply (for example "HTTP 500"), or the exception message otherwise.
     */
    public interface FBCallback{
        void successResponse(Map<String, Object> result);
        void failResponse(String errorMsg);
    }

    /**
     * The instance is created under the class lock only when none exists; later calls return the
     * same object.
     */
    public static FBUtils getInstance(){
        if(instance == null){
            synchronized (FBUtils.class){
                if(instance == null){
                    instance = new FBUtils();
                }
            }
        }
        return instance;
    }

    public static CallbackManager getCallbackManager(){
        return callbackManager;
    }

    /**
     * Call this before loginByFB. Each call replaces the CallbackManager, so an activity still
     * holding the old one would stop reaching callbacks registered afterward.
     */
    public void initFacebookSDK(Context appContext){
        FacebookSdk.sdkInitialize(appContext);
        callbackManager = CallbackManager.Factory.create();
    }

    /**以下代碼可幫助你更了解付費用戶
     * @param context
     * @param event  事件
     * @param price Revenue
     * @param currencyCode USD
     */
    public void logCustomEvent(Context context, String event, double price, String currencyCode) {
        // A new logger is made on each call. The price is logged as the event's value and the
        // currency goes in "fb_currency"; for example logCustomEvent(ctx, "purchase", 4.99, "USD")
        // records 4.99 with currency USD.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        //传递花费的金额（revenue）和货币（currency）
        Bundle params = new Bundle();
        params.putString("fb_currency", currencyCode);
        logger.logEvent(event, price, params);
    }

    public void initAppEventsLogger(Context appContext){
        AppEventsLogger.activateApp(appContext);
    }

    /**Facebook登录
     * @param activity
     * @param callback
     */
    public void loginByFB(Activity activity, final FBCallback callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out, so a fresh login is started.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if(isLoggedIn){
            getUserInfoByFB(callback);
        }else{
            // The callback is registered before logInWithReadPermissions starts, so the login
            // result reaches it; on success, getUserInfoByFB reads the new current token.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    getUserInfoByFB(callback);
                }

                @Override
                public void onCancel() {
                    callback.failResponse("cancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    // Any current token is logged out on error, so the next loginByFB starts a
                    // fresh login instead of reusing it.
                    if (exception instanceof FacebookException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                    Log.d(TAG, "FacebookException:"+exception);
                    callback.failResponse("error:"+exception);
                }
            });
            // Only the public_profile permission is requested.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }
    }

    private void getUserInfoByFB(final FBCallback callback){
        Bundle params = new Bundle();
        // Asks for token_for_business, name and picture; the Graph API returns the id field
        // without being asked.
        params.putString("fields", "token_for_business," + KEY_NAME + "," + KEY_PICTURE);
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            // A non-200 status is reported as a failure.
                            int responseCode = response.getConnection().getResponseCode();
                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                callback.failResponse("HTTP " + responseCode);
                            } else {
                                // A field absent from the JSON throws, and the catch below turns
                                // that into failResponse with the exception's message.
                                try {
                                    String fbid = response.getJSONObject().getString("id");
                                    String name = response.getJSONObject().getString("name");
                                    // The picture field is a nested object, so getString yields
                                    // its JSON text and not a plain URL.
                                    String picture = response.getJSONObject().getString("picture");
                                    String token_for_business = response.getJSONObject().getString("token_for_business");
                                    Map<String, Object> repMap = new HashMap<>();
                                    repMap.put(KEY_FBID, fbid);
                                    repMap.put(KEY_NAME, name);
                                    repMap.put(KEY_PICTURE, picture);
                                    repMap.put(KEY_BUSINESS_TOKEN, token_for_business);
                                    // The token, its permissions and its expiry come from the
                                    // current AccessToken when the reply arrives; permissions and
                                    // expiry are stored as their toString text.
                                    repMap.put(KEY_ACCESS_TOKEN, AccessToken.getCurrentAccessToken().getToken());
                                    repMap.put(KEY_PERMISSIONS, AccessToken.getCurrentAccessToken().getPermissions().toString());
                                    repMap.put(KEY_EXPIRES, AccessToken.getCurrentAccessToken().getExpires().toString());
                                    callback.successResponse(repMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.failResponse(e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.failResponse(e.getMessage());
                        }

                    }
                });
        // The request runs asynchronously, so loginByFB returns before either callback method is
        // called.
        request.executeAsync();
    }

    /**Facebook注銷
     */
    public void logoutByFB(){
        // Logout runs only when a current token exists.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }
}
