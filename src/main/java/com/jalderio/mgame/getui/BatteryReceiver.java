/*
 * Turns each battery broadcast into a percent and sends it to Unity's OnBattery handler as a
 * decimal string.
 */
package com.jalderio.mgame.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jalderio.mgame.plugin.PluginCallback;

/**
 * Battery changes: hands the battery percent to Unity.
 */
public class BatteryReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Level 45 of scale 50 gives 4500 / 50 = 90; integer division drops any fraction.
		PluginCallback.Sendunity3dHwBattery(String.valueOf(level * 100 / scale));
	}
}
