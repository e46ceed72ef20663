/*
 * onCreate either starts a login at once or shows the buttons, and every path then goes through
 * login(). A guest login finishes immediately. Each other type waits for an asynchronous answer: a
 * Facebook callback, this activity's onActivityResult for Google, or an HMS LoginHandler. Apart
 * from back, loginSuccess and loginFailed are the only exits, and both finish the activity, so one
 * instance serves one attempt.
 */
package com.qualevel.gamesdk.crop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.mimetra.sdk.platform.GoogleActivity;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.Resource;

import java.util.Map;

/**
 * Runs one guest, Facebook, Google or Huawei sign-in for Game37SDK (request 30000 login, 40000
 * bind). With "isAutoLogin" (default true) the "type" extra's login runs at once; otherwise a
 * button per login type is shown. Answers 30003 with "type" and the sign-in's tokens, 30002 when
 * the sign-in fails or is cancelled, 30004 when the user backs out.
 */
public class SDKLoginActivity extends Activity {

	private static final String TAG = SDKLoginActivity.class.getSimpleName();

	private static final int LOGIN_FAILED = 30002;
	private static final int LOGIN_SUCCESS = 30003;
	private static final int LOGIN_BACK = 30004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra holds an enum ordinal. A missing extra gives NULL_TYPE.ordinal() and so
		// NULL_TYPE, and the value must be a valid ordinal for UserType.values().
		UserType type = UserType.values()[getIntent().getIntExtra("type", UserType.NULL_TYPE.ordinal())];
		// NULL_TYPE always falls through to the button screen, even with auto login on, because it
		// names no login to run.
		if (getIntent().getBooleanExtra("isAutoLogin", true) && type != UserType.NULL_TYPE) {
			login(type);
			return;
		}
		// Layout and view ids are looked up by name through Resource, so these names must exist in
		// the app's resources.
		setContentView(Resource.getLayoutId(this, "sdk_activity_login"));
		bindButton("login_btn_guest", UserType.ANYNOMOUS_TYPE);
		bindButton("login_btn_facebook", UserType.FACEBOOK_TYPE);
		bindButton("login_btn_google", UserType.GOOGLE_TYPE);
		bindButton("login_btn_huawei", UserType.HUAWEI_TYPE);
	}

	private void bindButton(String idName, final UserType type) {
		findViewById(Resource.getId(this, idName)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(type);
			}
		});
	}

	private void login(UserType type) {
		Log.d(TAG, "login type:" + type);
		switch (type) {
		// Guest needs no round trip: it succeeds at once, and its result carries only the type
		// extra.
		case ANYNOMOUS_TYPE:
			loginSuccess(type, new Intent());
			break;
		case FACEBOOK_TYPE:
			FBUtils.getInstance().loginByFB(this, new FBUtils.FBCallback() {
				@Override
				public void successResponse(Map<String, Object> result) {
					// The id and name are also kept in UserInformation, besides being copied into
					// the result below.
					UserInformation.getInstance().setFbuserId((String) result.get(FBUtils.KEY_FBID));
					UserInformation.getInstance().setFbuserName((String) result.get(FBUtils.KEY_NAME));
					Intent data = new Intent();
					for (Map.Entry<String, Object> entry : result.entrySet()) {
						// Every value passes through String.valueOf, so a null value arrives as
						// the text "null".
						data.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
					}
					loginSuccess(UserType.FACEBOOK_TYPE, data);
				}

				@Override
				public void failResponse(String errorMsg) {
					loginFailed("facebook: " + errorMsg);
				}
			});
			break;
		case GOOGLE_TYPE:
			// The answer comes back to onActivityResult under RC_GOOGLE_SIGNIN.
			startActivityForResult(new Intent(this, GoogleActivity.class), GoogleActivity.RC_GOOGLE_SIGNIN);
			break;
		case HUAWEI_TYPE:
			HMSAgent.Game.login(new LoginHandler() {
				@Override
				public void onResult(int retCode, GameUserData userData) {
					// Either a non-success code or a missing user record counts as a failure.
					if (retCode != HMSAgent.AgentResultCode.HMSAGENT_SUCCESS || userData == null) {
						loginFailed("huawei: " + retCode);
					} else if (!Integer.valueOf(0).equals(userData.getIsAuth())) {
						// An answer with isAuth 0 only names the player; the one with the auth sign follows.
						Intent data = new Intent();
						data.putExtra("ts", userData.getTs());
						data.putExtra("playerId", userData.getPlayerId());
						// The level is sent as a string, while ts, playerId and the auth sign go
						// in as they are.
						data.putExtra("playerLevel", String.valueOf(userData.getPlayerLevel()));
						data.putExtra("playerSign", userData.getGameAuthSign());
						loginSuccess(UserType.HUAWEI_TYPE, data);
					}
				}

				// Left empty, so this activity does nothing when onChange fires.
				@Override
				public void onChange() {
				}
			}, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every other request code goes to FBUtils' callback manager.
		if (requestCode == GoogleActivity.RC_GOOGLE_SIGNIN) {
			if (resultCode == GoogleActivity.GOOGLE_SIGNIN_SUCCESS) {
				// Only the code string from GoogleActivity is returned, under the extra name
				// "code".
				loginSuccess(UserType.GOOGLE_TYPE, new Intent().putExtra("code", data.getStringExtra(GoogleActivity.GOOGLE_CODE)));
			} else {
				loginFailed("google: " + resultCode);
			}
		} else {
			FBUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Without this override, back would finish with the default RESULT_CANCELED; here it
		// reports its own code with no data.
		setResult(LOGIN_BACK);
		finish();
	}

	private void loginSuccess(UserType type, Intent data) {
		// The type goes back as its ordinal, matching how onCreate reads the "type" extra.
		data.putExtra("type", type.ordinal());
		setResult(LOGIN_SUCCESS, data);
		finish();
	}

	private void loginFailed(String reason) {
		Log.d(TAG, "login failed:" + reason);
		// The reason reaches only the log; the caller gets the code with no data.
		setResult(LOGIN_FAILED);
		finish();
	}
}
