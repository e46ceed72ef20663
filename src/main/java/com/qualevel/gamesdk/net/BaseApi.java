/*
 * Base for API classes. It builds a header map with platform and device agent and sends GET or
 * POST through the NetworkUtils singleton, passing itself as the NetworkCallback. A reply whose
 * "result" is 1 goes to the subclass's onDealSuccess. Any other code goes to onDealError, which by
 * default reports the "msg" text to the error callback. Transport failures go to onNetworkError.
 */
package com.qualevel.gamesdk.net;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求封装基类
 */
public abstract class BaseApi implements NetworkCallback {
    //请求成功时返回值
    private static final int SUCCESS = 1;

    //请求头
    private Map<String, String> mHeader;
    
    /**
     * Receives every server and network error; a null value here would throw on the first failure.
     */
    protected NetworkErrorCallback mErrorCallBack;

    private static final String PLATFORM = "platform";//平台标识
    private static final String AGENT = "agent";//系统信息
    private static final String VERSION_CODE = "versionCode";//SDK版本号
    private static final String VERSION_NAME = "versionName";//SDK版本Name
    
    /**
     * Headers are set once per instance and sent with every request it makes.
     */
    public BaseApi(NetworkErrorCallback errorCallBack) {
        mErrorCallBack = errorCallBack;
        
        // Two headers are added: platform "android" and agent as model and release joined by "/",
        // for example model M1 and release 13 give "M1/13".
        mHeader = new HashMap<String, String>();
        
        //平台标识
        mHeader.put(PLATFORM, "android");
        
        //客户端系统信息
        mHeader.put(AGENT, Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    /**
     * Called only when the code is 1, with the raw JSON text of the reply.
     */
    public abstract void onDealSuccess(int code, String content);

    /**
     * get请求
     * @param url 请求接口
     */
    protected void get(String url) {
        // Every request passes this object as its callback, so replies come back to onSuccess or
        // onFailure.
        NetworkUtils.getInstance().get(url, mHeader, null, this);
    }

    /**
     * get请求
     * @param url 请求接口
     * @param param 请求参数
     */
    protected void get(String url, Map<String, String> param) {
        NetworkUtils.getInstance().get(url, mHeader, param, this);
    }

    /**
     * post请求
     * @param url 请求接口
     */
    protected void post(String url) {
        NetworkUtils.getInstance().post(url, mHeader, null, this);
    }

    /**
     * post请求
     * @param url 请求接口
     * @param param 请求参数
     */
    protected void post(String url, Map<String, String> param) {
        NetworkUtils.getInstance().post(url, mHeader, param, this);
    }
    
    /**
     * post请求，上传参数和图片
     * @param url
     * @param param
     * @param pic
     */
    protected void post(String url, Map<String, String> param, byte[] pic) {
        // Sends the params together with the image bytes as a multipart form.
        NetworkUtils.getInstance().post(url, mHeader, param, pic, this);
    }
    
    /**
     * 取服务器返回错误异常信息
     * @param result
     * @return
     */
    private String getMessage(String result) {
        // Stays "" when the body is not JSON; optString also gives "" when "msg" is missing.
        String message = "";
        
        try {
            JSONObject json = new JSONObject(result);
            message = json.optString("msg");
        
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return message;
        
    }

    /**
     * Receives the raw body text; for example {"result":2,"msg":"x"} gives code 2 and reaches
     * onDealError with message "x".
     */
    @Override
    public void onSuccess(String result) {
        //获取result
        int code = getServerResponseCode(result);
        //如果成功
        if (code == BaseApi.SUCCESS) {
            //解析数据
            onDealSuccess(code, result);
        } else {
            // Subclasses may override onDealError; the default reports only the message.
            onDealError(code, result);
        }
    }

    @Override
    public void onFailure() {
        // A transport failure passes no detail to the error callback.
        mErrorCallBack.onNetworkError();
    }
    
    /**
     * 处理错误工作
     * @param code
     * @param result
     */
    protected void onDealError(int code, String result) {
        mErrorCallBack.onServerError(getMessage(result));
    }
    
    /**
     * 取接口的响应码
     * @param result
     * @return
     */
    protected int getServerResponseCode(String result) {
        // -1 means the body was not JSON; a JSON body lacking "result" gives 0 through optInt, and
        // both differ from 1, so they count as errors.
        int code = -1;
        try {
            JSONObject json = new JSONObject(result);
            code = json.optInt("result");
        
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return code;
    }

}
