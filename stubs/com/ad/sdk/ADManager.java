// Stand-in for the ad manager (com.ad.sdk.ADManager): an ad service that is not rebuilt. It keeps
// the config it was given, records the activity lifecycle calls, and gives one AppsFlyer id per
// install.
package com.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ad.sdk.config.ADConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ADManager {

	/** The config of the last init call, or null. */
	public static ADConfig config;

	/** Each lifecycle call: "onCreate SimpleClassName", "onStart ...", ... */
	public static final List<String> lifecycle = Collections.synchronizedList(new ArrayList<String>());

	private static final ADManager instance = new ADManager();

	public static void init(ADConfig adConfig) {
		config = adConfig;
	}

	public static ADManager getInstance() {
		return instance;
	}

	public String getAppsFlyerUniqueId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
		String id = sp.getString("appsflyer_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("appsflyer_id", id).commit();
		}
		return id;
	}

	public void onCreate(Activity activity) {
		record("onCreate", activity);
	}

	public void onStart(Activity activity) {
		record("onStart", activity);
	}

	public void onResume(Activity activity) {
		record("onResume", activity);
	}

	public void onPause(Activity activity) {
		record("onPause", activity);
	}

	public void onStop(Activity activity) {
		record("onStop", activity);
	}

	public void onDestroy(Activity activity) {
		record("onDestroy", activity);
	}

	private static void record(String call, Activity activity) {
		lifecycle.add(call + " " + activity.getClass().getSimpleName());
	}
}
