// Stand-in for Unity's host activity (com.unity3d.player.UnityPlayerActivity): it creates the
// player view and sets it as the content, as Unity does. noUnity (set only by tests or the
// start's --no-unity) leaves mUnityPlayer null, as when the app runs without Unity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike Unity's activity, this stub forwards no pause, resume or destroy to the player.
 */
public class UnityPlayerActivity extends Activity {

	public static boolean noUnity;

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (noUnity) {
			return;
		}
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}
}
