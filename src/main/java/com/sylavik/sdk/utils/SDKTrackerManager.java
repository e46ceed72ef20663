/*
 * Reports a signed timestamp record to a remote endpoint when the host activity is created, until
 * the server confirms one. onCreate reads the saved first-start flag, stores 1 or 0 in
 * UserInformation, then starts the report on a background thread. That thread gets the advertising
 * id, caching it in preferences when fetched, signs the current time with the SDK secret key, and
 * posts the record. Only a server result of 1 saves the flag, so an unconfirmed report is sent
 * again on a later onCreate.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sylavik.sdk.data.OriginAdData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SDKTrackerManager {

    private Activity mActivity;

    public SDKTrackerManager(Activity activity){
        this.mActivity = activity;
    }

    public void onCreate(){
        // The flag becomes true only after the server confirms a report, so the first-run value
        // stays 1 until then.
        boolean firstStartReported = ApplicationPrefUtils.getFirstStartFlag(mActivity);
        if(!firstStartReported){
            //最初一次启动游戏
            UserInformation.getInstance().setFirstRunFlag(1);
        }else{
            UserInformation.getInstance().setFirstRunFlag(0);
        }

        //上报UA接口
        startGMTracker(1);

    }

    /**
     * Runs only when requestCount is at most 3; onCreate passes 1.
     */
    private synchronized void startGMTracker(final int requestCount){
        if(requestCount <= 3){
            ExecutorService pool = Executors.newCachedThreadPool();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    String createTime = CommonUtil.getTime();
                    String gpid = ApplicationPrefUtils.getGoogleAdveriseId(mActivity);
                    // The advertising id is fetched only when no cached value exists, and a
                    // fetched id is cached for later runs.
                    if(StringVerifyUtil.isEmpty(gpid)){
                        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
                        int result = googleAPI.isGooglePlayServicesAvailable(mActivity);
                        // Without Play services the id stays empty, yet it is still stored and the
                        // report is still sent.
                        if (result != ConnectionResult.SUCCESS) {
                            googleAPI.isUserResolvableError(result);
                            Log.e("SDKTrackerManager", "This device is not supported.");
                        }else{
                            gpid = CommonUtil.getGoogleAdvertisingId(mActivity);
                            ApplicationPrefUtils.setGoogleAdveriseId(mActivity, gpid);
                        }
                    }
                    UserInformation.getInstance().setGpid(gpid);

                    String sdkSecretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
                    String tmpSign = createTime + sdkSecretKey;
                    // The sign is the MD5 of the creation time followed by the secret key; for
                    // time "T" and key "K", the hashed input is "TK".
                    String sign = CommonUtil.getMd5Str(tmpSign);

                    OriginAdData organicAdData = new OriginAdData(createTime, sign);

                    final NetUtil.DataCallback<JSONObject> mSendCallback = new NetUtil.DataCallback<JSONObject>(){

                        @Override
                        public void callbackSuccess(final JSONObject result) {

                            // optInt returns 0 when "result" is missing, so such a reply does not
                            // set the flag.
                            int retValue = result.optInt("result");
                            if(retValue == 1){
                                //成功
                                ApplicationPrefUtils.setFirstStartFlag(mActivity, true);
                            }
                        }

                        @Override
                        public void callbackError(String errorMessage) {

                        }

                    };

                    Log.d("startGMTracker", "organicAdData:" + organicAdData);
                    // The request goes through DoRequestUtils; only callbackSuccess acts on the
                    // reply.
                    DoRequestUtils.doRequest(mActivity, mSendCallback, new RequestModel("https://install.example/installInfo", mActivity, organicAdData));
                }
            });
        }
    }

}
