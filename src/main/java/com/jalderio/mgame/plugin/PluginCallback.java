/*
 * Forwards plugin results to Unity: every public method passes its message through Send to the
 * same game object, and the methods differ only in the Unity method they name.
 */
package com.jalderio.mgame.plugin;

import com.unity3d.player.UnityPlayer;

/**
 * Messages from the plugin to Unity: each goes to the one game object UNITY_OBJECT, one
 * method per kind of message.
 */
public class PluginCallback {
	public static final String UNITY_OBJECT = "SDKManager";

	/**
	 * Every message goes through here, so changing UNITY_OBJECT redirects all of them at once.
	 */
	static void Send(String method, String message) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
	}

	public static void Sendunity3dHwLoginData(String message) {
		Send("OnLoginData", message);
	}

	public static void Sendunity3dHwChangeAccount(String message) {
		Send("OnChangeAccount", message);
	}

	public static void Sendunity3dHwProductsDetails(String message) {
		Send("OnProductsDetails", message);
	}

	public static void Sendunity3dHwFacebookBind(String message) {
		Send("OnFacebookBind", message);
	}

	/**
	 * Sends an empty string, since this event carries no data.
	 */
	public static void Sendunity3dHwFacebookLogin() {
		Send("OnFacebookLogin", "");
	}

	public static void Sendunity3dHwNetworkType(String message) {
		Send("OnNetworkType", message);
	}

	public static void Sendunity3dHwBattery(String message) {
		Send("OnBattery", message);
	}

	public static void Sendunity3dHwSignalLevel(String message) {
		Send("OnSignalLevel", message);
	}
}
