// Stand-in for Unity's player view (com.unity3d.player.UnityPlayer); there is no engine here.
// Messages to the game's scripts are recorded and printed instead of delivered.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unity's player extends FrameLayout; this stub is a plain View.
 */
public class UnityPlayer extends View {

	/** Each message sent to Unity: {gameObject, method, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(new String[] { gameObject, method, message });
		System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
	}

	public void configurationChanged(Configuration newConfig) {
		dispatchConfigurationChanged(newConfig);
	}
}
