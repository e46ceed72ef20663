package com.jalderio.mgame.getui;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.jalderio.mgame.plugin.PluginCallback;

/**
 * Signal strength changes: hands the GSM signal strength (ASU 0 to 31, 99 unknown) to Unity.
 */
public class GsmSignalStrListener extends PhoneStateListener {
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// The super call comes first; the value goes out as decimal text, 99 included.
		super.onSignalStrengthsChanged(signalStrength);
		PluginCallback.Sendunity3dHwSignalLevel(String.valueOf(signalStrength.getGsmSignalStrength()));
	}
}
