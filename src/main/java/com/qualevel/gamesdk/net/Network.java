/*
 * Four verb methods share one shape: a URL, header and parameter maps, and a NetworkCallback that
 * is told the outcome, since nothing is returned.
 */
package com.qualevel.gamesdk.net;

import java.util.Map;

/**
 * 网络请求接口
 */
public interface Network {

    void get(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback);

    void post(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback);

    void put(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback);

    void delete(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback);
}
