package com.qualevel.gamesdk.net;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具类
 */
public class NetworkUtils implements Network{
    /**
     * Unused.
     */
    private static final String TAG = NetworkUtils.class.getSimpleName();

    //默认超时时间（单位：秒）
    private static final int DEFAULT_TIMEOUT = 10;
    private int mTimeOut = DEFAULT_TIMEOUT;
    
    /**
     * Lazily created with no synchronization; getInstance is expected to be called from one
     * thread.
     */
    private static NetworkUtils mNetworkUtils;
    private OkHttpClient mOkHttpClient;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance; callbacks run on that thread.
     */
    private Handler mHandler = new Handler(); //由于是在子线程中处理的网络请求，需要使用Handler切换到UI线程
    /**
     * 单例获取实例对象
     * @return
     */
    public static final NetworkUtils getInstance() {
        if (mNetworkUtils == null) {
            mNetworkUtils = new NetworkUtils();
        }
        return mNetworkUtils;
    }

    /**
     * 私有的构造函数
     */
    private NetworkUtils() {
        // Builds the initial client with the 10 second default.
        setTimeOut(mTimeOut);
    }

    /**
     * 设置网络请求超时时间
     * @param times 超时时间，单位：秒
     */
    public void setTimeOut(int times) {
        // Replaces the client, so only requests sent afterwards use the new timeout; requests in
        // flight keep the old one.
        mTimeOut = times;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(mTimeOut, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    /**
     * get请求接口
     * @param url 请求的地址
     * @param callback 网络请求回调
     */
    public void get(String url, NetworkCallback callback) {
        get(url, null, null, callback);
    }

    /**
     * get请求接口
     * @param url 请求的地址
     * @param params 参数
     * @param callback 网络请求回调
     */
    public void get(String url, Map<String, String> params, NetworkCallback callback) {
        get(url, null, params, callback);
    }

    /**
     * get请求接口
     * @param url 请求的地址
     * @param header 请求头
     * @param params 请求参数
     * @param callback 网络请求中回调
     */
    @Override
    public void get(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        // Parameters go into the query string; a null map leaves the url unchanged.
        url = getUrlWithParams(url, params);
        Request request = getBuilderWithUrlAndHeader(url, header).build();
        sendRequest(request, callback);
    }

    /**
     * post请求接口
     * @param url 请求的地址
     * @param params 请求参数
     * @param callback 网络请求中回调
     */
    public void post(String url, Map<String, String> params, NetworkCallback callback) {
        post(url, null, params, callback);
    }

    /**
     * post请求接口
     * @param url 请求的地址
     * @param header 请求头
     * @param params 请求参数
     * @param callback 网络请求中回调
     */
    @Override
    public void post(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        // A null or empty params map still sends an empty form body.
        Request request = getBuilderWithUrlAndHeader(url, header).post(getFormBody(params)).build();
        sendRequest(request, callback);
    }

    
    /**
     * @param url 请求的地址
     * @param header 请求头
     * @param params 请求参数
     * @param pic 图片
     * @param callback 网络请求中回调
     */
    public void post(String url, Map<String, String> header, Map<String, String> params, byte[] pic, NetworkCallback callback) {
        // 上传参数和图片
        String name = String.valueOf(System.currentTimeMillis()) + ".png";
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, pic);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        
        // params must not be null here, unlike the form-body methods.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());        
        }
        // 图片文件名为当前时间戳
        RequestBody requestBody = builder.addFormDataPart("pic", name, fileBody).build();
        Request request = getBuilderWithUrlAndHeader(url, header).post(requestBody).build();
        sendRequest(request, callback);
    }

    /**
     * put请求接口
     * @param url 请求的地址
     * @param params 请求参数
     * @param callback 网络请求中回调
     */
    public void put(String url, Map<String, String> params, NetworkCallback callback) {
        put(url, null, params, callback);
    }

    /**
     * put请求接口
     * @param url 请求的地址
     * @param header 请求头
     * @param params 请求参数
     * @param callback 网络请求中回调
     */
    @Override
    public void put(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        Request request = getBuilderWithUrlAndHeader(url, header).put(getFormBody(params)).build();
        sendRequest(request, callback);
    }

    /**
     * delete请求接口
     * @param url 请求的地址
     * @param params 请求参数
     * @param callback 网络请求中回调
     */
    public void delete(String url, Map<String, String> params, NetworkCallback callback) {
        delete(url, null, params, callback);
    }

    /**
     * delete请求接口
     * @param url 请求的地址
     * @param header 请求头
     * @param params 请求参数
     * @param callback 网络请求中回调
     */
    @Override
    public void delete(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        // Sends the form body with DELETE; an empty map still yields an empty body.
        Request request = getBuilderWithUrlAndHeader(url, header).delete(getFormBody(params)).build();
        sendRequest(request, callback);
    }

    /**
     * 得到网络请求builder
     * @param url 请求接口
     * @param header 请求头
     * @return builder对象
     */
    private Request.Builder getBuilderWithUrlAndHeader(String url, Map<String, String> header) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        addHeaders(builder, header);
        return builder;
    }

    /**
     * 为请求头设置请求参数
     * @param builder builder
     * @param header 请求参数
     */
    private void addHeaders(Request.Builder builder, Map<String, String> header) {
        // Null or empty header maps add nothing.
        if (header == null || header.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : header.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 得到FormBody对象
     * @param params 请求参数
     * @return 请求FormBody对象
     */
    private RequestBody getFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }

    /**
     * 得到url结合参数之后的字符串
     * @param url 请求的url地址
     * @param params 参数
     * @return 结合之后的url
     */
    private String getUrlWithParams(String url, Map<String, String> params) {
        // Each entry is URL-encoded and appended to any query the url already has.
        if (params != null) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            url = builder.toString();
        }

        return url;
    }

    /**
     * 发送网络请求
     * @param request 请求
     * @param callback 回调接口
     */
    private void sendRequest(Request request, final NetworkCallback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            // OkHttp calls this on a background thread; the post moves the callback to the
            // Handler's thread and drops the exception detail.
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            // The body is read fully here, off the UI thread; HTTP error statuses still reach
            // onSuccess with their body text.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //收到服务器消息
                final String result = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }


}
