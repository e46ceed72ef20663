/*
 * Runs on the IntentService worker thread for each start: fetches the Firebase token, posts it to
 * the game server's add-token URL, and reports the outcome in a local broadcast that GCMManager
 * listens for.
 */
package com.jalderio.mgame.push;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalderio.mgame.util.Logger;
import com.sylavik.sdk.data.BaseData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * Sends the Firebase push token to the game's server, then broadcasts REGISTRATION_COMPLETE
 * with SENT_TOKEN telling whether the server took it.
 */
public class RegistrationIntentService extends IntentService {
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String SENT_TOKEN = "sentTokenToServer";

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String token = FirebaseInstanceId.getInstance().getToken();
		Logger.d("GCM token:" + token);
		// An anonymous BaseData built from empty JSON carries only the push token.
		BaseData data = new BaseData("{}") {
			private static final long serialVersionUID = 1L;
		};
		data.put(BaseData.PushToken, token);
		DoRequestUtils.doRequest(this, new NetUtil.DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject result) {
				Logger.d("GCM add_token:" + result);
				// Only a result field equal to 1 counts as sent; a missing field reads as 0, so
				// false is reported.
				SendComplete(result.optInt("result") == 1);
			}

			@Override
			public void callbackError(String error) {
				Logger.d("GCM add_token failed:" + error);
				// Failures broadcast too, so a listener also hears a completion when the request
				// fails.
				SendComplete(false);
			}
		}, new RequestModel(Constant.GAME_URL + Constant.ADDTOKEN_URL, this, data));
	}

	void SendComplete(boolean sent) {
		Intent complete = new Intent(REGISTRATION_COMPLETE);
		complete.putExtra(SENT_TOKEN, sent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(complete);
	}
}
