package com.qualevel.gamesdk.net;

/**
 * 网络请求回调, called on the thread NetworkUtils posts to.
 */
public interface NetworkCallback {

    void onSuccess(String result);

    void onFailure();
}
