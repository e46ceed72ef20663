package com.jalderio.mgame.getui;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.jalderio.mgame.plugin.PluginCallback;

/**
 * Signal strength changes: hands the signal level (0 none to 4 great) to Unity.
 */
public class GsmSignalStrListener extends PhoneStateListener {
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		PluginCallback.Sendunity3dHwSignalLevel(String.valueOf(signalStrength.getLevel()));
	}
}
