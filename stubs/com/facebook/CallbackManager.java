// Stand-in for the Facebook SDK's callback manager: turns the stand-in login screen's answer into the registered
// FacebookCallback's call and the current AccessToken.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Date;

public final class CallbackManager {
	private FacebookCallback<LoginResult> loginCallback;

	private CallbackManager() {
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void setLoginCallback(FacebookCallback<LoginResult> callback) {
		loginCallback = callback;
	}

	/** Handles the login screen's answer; any other request code is not this manager's and gives false. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != FacebookActivity.REQUEST_CODE || loginCallback == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> permissions = data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
			AccessToken accessToken = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
					data.getStringExtra(FacebookActivity.EXTRA_USER_ID), permissions,
					new Date(data.getLongExtra(FacebookActivity.EXTRA_EXPIRES, 0)));
			AccessToken.setCurrentAccessToken(accessToken);
			loginCallback.onSuccess(new LoginResult());
		} else if (data != null && data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
			loginCallback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
		} else {
			loginCallback.onCancel();
		}
		return true;
	}
}
