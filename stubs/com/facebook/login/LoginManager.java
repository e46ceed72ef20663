// Stand-in for the Facebook SDK's login manager: opens the stand-in login screen (com.facebook.FacebookActivity) for
// result; its answer comes back through the activity's onActivityResult and the CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	private static LoginManager instance;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.setLoginCallback(callback);
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, FacebookActivity.REQUEST_CODE);
	}

	/**
	 * Clears only the access token; the SDK's logOut also clears the current Profile.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
