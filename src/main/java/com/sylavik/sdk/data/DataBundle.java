/*
 * Holds string pairs given as alternating key, value arguments and returns a value by key.
 */
package com.sylavik.sdk.data;

import java.util.HashMap;

public class DataBundle {

    private HashMap<String, String> map = null;

    public static final String CODE = "code";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    public DataBundle(String... values) {
        map = new HashMap<>();
        int len = values.length;
        // A trailing unpaired value is ignored, and a repeated key keeps its last value:
        // ("a","1","a","2","b") gives {a=2}.
        for (int i = 0; i < len / 2; i++) {
            map.put(String.valueOf(values[i * 2]), values[i * 2 + 1]);
        }
    }

    public String getStringValue(String key) {
        return map != null ? map.get(key) : null;
    }

}
