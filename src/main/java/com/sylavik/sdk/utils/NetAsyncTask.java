/*
 * Sends a form POST through OkGo and passes the JSON reply to a NetUtil.DataCallback. The object
 * is itself the OkGo callback: doPostRequest hands this to execute, and later onSuccess or onError
 * forwards either the body or a localized error text to the stored callback.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JSONCallback;
import com.lzy.okgo.model.Response;
import com.sylavik.sdk.data.RequestModel;

import org.json.JSONObject;

public class NetAsyncTask  extends JSONCallback {


    public static final String TAG = NetAsyncTask.class.getSimpleName();
    private RequestModel requestModel = null;
    private Context mContext;
    private NetUtil.DataCallback<JSONObject> mCallback;

    public NetAsyncTask(Context context, RequestModel requestModel, NetUtil.DataCallback<JSONObject> callback) {
        mContext = context;
        mCallback = callback;
        this.requestModel = requestModel;
    }

    public NetAsyncTask(Context context, NetUtil.DataCallback<JSONObject> callback) {

        mContext = context;
        mCallback = callback;
    }

    /**
     * The URL and form parameters both come from rm. execute returns at once, and the result
     * arrives later through onSuccess or onError.
     */
    public void doPostRequest(RequestModel rm) {

        OkGo.<JSONObject>post(rm.getRequestUrl())
                .params(rm.getParams())
                .execute(this);


    }

    @Override
    public void onSuccess(Response<JSONObject> response) {
        JSONObject body = response.body();
        if(mCallback != null){
            // A reply with no parsed body is reported as an error using the
            // "network_unstable_notice" string resource.
            if(body == null){
                mCallback.callbackError(mContext.getString(Resource.getStringId(mContext, "network_unstable_notice")));
            }else{
                mCallback.callbackSuccess(body);
            }
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
        // The superclass handler runs first. After that, any exception is printed and the
        // "network_error_notice" text is passed to the callback.
        super.onError(response);
        if (response.getException() != null) response.getException().printStackTrace();
        if (mCallback != null) {
            mCallback.callbackError(mContext.getString(Resource.getStringId(mContext, "network_error_notice")));
        }
    }



}
