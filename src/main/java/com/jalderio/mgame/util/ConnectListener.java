/*
 * Each broadcast this receiver gets triggers a fresh NetUtil read of the network type, which is
 * logged and forwarded to PluginCallback; nothing is kept between broadcasts.
 */
package com.jalderio.mgame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalderio.mgame.plugin.PluginCallback;
import com.sylavik.sdk.utils.NetUtil;

/**
 * Connectivity changes: hands the current network type to Unity.
 */
public class ConnectListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String netType = NetUtil.getNetWorkType(context);
		Logger.d("ConnectListener netType:" + netType);
		PluginCallback.Sendunity3dHwNetworkType(netType);
	}
}
