package com.qualevel.gamesdk.net;

/**
 * Told by BaseApi of a request that failed: no answer, or a server answer with result other than 1.
 */
public interface NetworkErrorCallback {

    void onNetworkError();

    void onServerError(String message);
}
