/*
 * Login is driven three ways: host.unity(code, "") messages, AtlasGameSDKApi calls and taps on
 * SDKLoginActivity buttons. The tests then read the fake server's last call path, the code and map
 * a Got received, and the messages UnityPlayer recorded. setUp resets UserInformation, logs out of
 * Facebook and sets every fake provider's static switch back to success. Those statics outlive a
 * test, and several tests flip them to force a cancel or a failure. Answers seen here: 1 for
 * success, 0 for failure with a msg, 10001 carrying a server refusal's message and 10000 when the
 * server is down.
 */
package com.qualevel.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.android.hms.agent.HMSAgent;
import com.lanrato.yhjy.example.Host;
import com.mimetra.sdk.platform.Game37Callback;
import com.mimetra.sdk.platform.Game37SDK;
import com.mimetra.sdk.platform.GoogleActivity;
import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.crop.activity.SDKLoginActivity;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.FBUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.GameServer;

/** Login, account switch and Facebook bind, from Unity's calls and the SDK's API, through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** What the game's login or bind callback got. */
	static class Got implements LoginCallback, BindCallback {
		/**
		 * -1 tells a Got that never got an answer apart from 0 (failure) and 1 (success).
		 */
		int code = -1;
		Map<String, String> map;

		/**
		 * The one onResult serves both callback interfaces, so one Got can stand in for either a
		 * login or a bind callback.
		 */
		@Override
		public void onResult(int code, Map<String, String> map) {
			this.code = code;
			this.map = map;
		}
	}

	private final AtlasGameSDKApi api = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.SQGames);
	private Host host;

	@Before
	public void setUp() throws Exception {
		UserInformation.getInstance().initUserInformation();
		// Drops any Facebook session that an earlier test's login or bind left behind.
		FBUtils.getInstance().logoutByFB();
		FacebookActivity.answer = FacebookActivity.Answer.SIGN_IN;
		GraphRequest.responseCode = 200;
		GoogleSignInActivity.cancel = false;
		GoogleApiAvailability.playServicesPresent = true;
		HMSAgent.Game.failLogin = false;
		host = Host.boot(System.out);
	}

	@After
	public void tearDown() {
		host.server.stop();
	}

	/**
	 * A fresh Got per call; settle lets the answer arrive before the Got is read.
	 */
	private Got guestLogin() {
		Got got = new Got();
		api.sqSDKGuestLogin(host.launcher(), got);
		host.settle();
		return got;
	}

	private Got facebookLogin() {
		Got got = new Got();
		api.sqSDKFacebookLogin(host.launcher(), got);
		host.settle();
		return got;
	}

	/** The messages Unity got for that method. */
	private static List<String> unity(String method) {
		// Each UnityPlayer message is an array whose index 1 is the method and index 2 the
		// payload; this collects the payloads in the order they were sent.
		List<String> got = new ArrayList<String>();
		for (String[] message : UnityPlayer.messages) {
			if (method.equals(message[1])) {
				got.add(message[2]);
			}
		}
		return got;
	}

	/**
	 * The most recent server call of any path; throws if none was made.
	 */
	private GameServer.Call lastCall() {
		List<GameServer.Call> calls = host.server.calls();
		return calls.get(calls.size() - 1);
	}

	private static void assertFailed(Got got, String msg) {
		assertEquals(0, got.code);
		assertEquals(msg, got.map.get("msg"));
	}

	@Test
	public void autoLoginSignsInWithGoogleWhenNoTypeIsSaved() {
		// Message 20000 with no saved user type is expected to hit /google with a non-empty code.
		host.unity(20000, "");
		assertEquals("/google", lastCall().path);
		assertTrue(lastCall().params.get("code").length() > 0);
		// OnLoginData is ten fields joined by "____"; field 4 is the device "android".
		String[] fields = unity("OnLoginData").get(0).split("____");
		assertEquals(10, fields.length);
		assertEquals("android", fields[4]);
		assertTrue(api.sqSDKhasLogin());
	}

	@Test
	public void guestLoginAndTheNextAutoLoginIsAGuestLoginAgain() {
		Got got = guestLogin();
		assertEquals(1, got.code);
		assertEquals("ANYNOMOUS_TYPE", got.map.get("userType"));
		assertEquals("/direct_login", lastCall().path);
		// After the guest login, 20000 goes to /direct_login again, and field 1 of OnLoginData
		// matches the userId the callback got.
		host.unity(20000, "");
		assertEquals("/direct_login", lastCall().path);
		assertEquals(got.map.get("userId"), unity("OnLoginData").get(0).split("____")[1]);
	}

	@Test
	public void loginViewLogsInTheWayTappedAndBackIsLoginFailed() {
		// Each row gives a button id, the userType it should give and the server path it should
		// call.
		String[][] buttons = { { "login_btn_guest", "ANYNOMOUS_TYPE", "/direct_login" },
				{ "login_btn_facebook", "FACEBOOK_TYPE", "/facebook" }, { "login_btn_google", "GOOGLE_TYPE", "/google" },
				{ "login_btn_huawei", "HUAWEI_TYPE", "/hw_login/v2" } };
		// One Got is shared: every answer overwrites code and map, so each check sees that loop's
		// login.
		Got got = new Got();
		for (String[] button : buttons) {
			api.sqSDKPresentLoginView(host.launcher(), got);
			host.settle();
			host.tap(button[0]);
			assertEquals(1, got.code);
			assertEquals(button[1], got.map.get("userType"));
			assertEquals(button[2], lastCall().path);
		}
		api.sqSDKPresentLoginView(host.launcher(), got);
		host.settle();
		// Backing out of the login view answers code 0 with "login failed".
		host.back();
		assertFailed(got, "login failed");
	}

	@Test
	public void changeAccountShowsTheViewAndTellsUnityOfTheNewLogin() {
		host.unity(20002, "");
		assertTrue(host.top() instanceof SDKLoginActivity);
		host.tap("login_btn_guest");
		// A second 20002 while logged in leaves no login until a button is tapped.
		host.unity(20002, "");
		assertFalse(api.sqSDKhasLogin());
		host.tap("login_btn_google");
		List<String> changes = unity("OnChangeAccount");
		// Two account changes reached Unity, and field 1 differs between the guest and the Google
		// account.
		assertEquals(2, changes.size());
		assertNotEquals(changes.get(0).split("____")[1], changes.get(1).split("____")[1]);
		assertTrue(api.sqSDKhasLogin());
	}

	@Test
	public void facebookLoginGivesTheTokensAndTellsUnity() {
		Got got = facebookLogin();
		assertEquals(1, got.code);
		assertEquals("FACEBOOK_TYPE", got.map.get("userType"));
		assertEquals("/facebook", lastCall().path);
		assertEquals(lastCall().params.get("accessToken"), got.map.get("accessToken"));
		// businessToken is "business_" followed by the Facebook user id, and type is "2".
		assertEquals("business_" + FacebookActivity.USER_ID, got.map.get("businessToken"));
		assertEquals("2", got.map.get("type"));
		host.unity(21004, "");
		// 21004 sends Unity OnFacebookLogin with an empty payload.
		assertEquals(Arrays.asList(""), unity("OnFacebookLogin"));
	}

	@Test
	public void facebookBindBindsOnceThenAnswersAlreadyBound() {
		host.unity(20000, "");
		host.unity(21003, "");
		// The first 21003 after auto login binds through /bind and answers Unity "". The second
		// answers "0" and is not expected to bind again.
		assertEquals("/bind", lastCall().path);
		assertTrue(UserInformation.getInstance().isBind());
		host.unity(21003, "");
		assertEquals(Arrays.asList("", "0"), unity("OnFacebookBind"));
	}

	@Test
	public void serverRefusalAndNoNetworkReachTheLoginCallback() {
		// With no Play services there is no advertising id, and the guest login sends no loginId.
		GoogleApiAvailability.playServicesPresent = false;
		ApplicationPrefUtils.setGoogleAdveriseId(host.launcher(), null);
		Got got = guestLogin();
		// The server's refusal reaches the callback as code 10001 with the server's own message.
		assertEquals(10001, got.code);
		assertEquals("missing field loginId", got.map.get("msg"));
		host.server.stop();
		GoogleApiAvailability.playServicesPresent = true;
		got = guestLogin();
		// With the server stopped, the code is 10000 and the msg is the app's network_error_notice
		// string.
		assertEquals(10000, got.code);
		assertEquals(host.launcher().getString(com.lanrato.yhjy.R.string.network_error_notice), got.map.get("msg"));
	}

	@Test
	public void googleSignInCancelledOrMissingIsLoginFailed() {
		GoogleSignInActivity.cancel = true;
		host.unity(20000, "");
		// A cancelled Google sign-in during auto login shows the tips dialog.
		assertTrue(host.printed.contains("dialog: tips / Login fail! Please try again! [tips] [Login fail! Please try again!] [ok]"));
		GoogleSignInActivity.cancel = false;
		GoogleApiAvailability.playServicesPresent = false;
		Got got = new Got();
		api.sqSDKAutoLogin(host.launcher(), got);
		host.settle();
		// Without Play services, auto login fails with "login failed" and Unity gets no
		// OnLoginData.
		assertFailed(got, "login failed");
		assertTrue(unity("OnLoginData").isEmpty());
	}

	@Test
	public void googleSignInBackedOutIsFailedAndARecreationAsksOnce() {
		ActivityController<GoogleActivity> google = Robolectric.buildActivity(GoogleActivity.class).setup();
		// The first setup starts the sign-in for a result; its request code is kept for the answer
		// below.
		ShadowActivity.IntentForResult signIn = shadowOf(google.get()).getNextStartedActivityForResult();
		google.recreate();
		// Recreating the activity must not ask for sign-in again.
		assertNull(shadowOf(google.get()).getNextStartedActivityForResult());
		// Cancelling the original request finishes the activity with GOOGLE_SIGNIN_FAILED.
		shadowOf(google.get()).callOnActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, null);
		assertTrue(google.get().isFinishing());
		assertEquals(GoogleActivity.GOOGLE_SIGNIN_FAILED, shadowOf(google.get()).getResultCode());
	}

	@Test
	public void facebookLoginWithoutTokensSignsInWithFacebookFirst() {
		final List<Map<String, Object>> got = new ArrayList<Map<String, Object>>();
		// With no stored Facebook tokens, Facebook sign-in runs first, and /facebook then gets
		// FacebookActivity.USER_ID as loginId.
		new Game37SDK().sqSDKRequestFacebookLogin(host.launcher(), new Game37Callback<Object>() {
			@Override
			public void callback(Map<String, Object> returnData) {
				got.add(returnData);
			}
		});
		host.settle();
		assertEquals("/facebook", lastCall().path);
		assertEquals(FacebookActivity.USER_ID, lastCall().params.get("loginId"));
		assertEquals("1", got.get(0).get("statusCode"));
		assertEquals("FACEBOOK_TYPE", got.get(0).get("userType"));
	}

	@Test
	public void facebookCancelledOrGraphRefusedIsLoginOrBindFailed() {
		// A cancelled Facebook sign-in fails both the login and a later bind, whose Unity payload
		// is "0".
		FacebookActivity.answer = FacebookActivity.Answer.CANCEL;
		assertFailed(facebookLogin(), "login failed");
		host.unity(20000, "");
		host.unity(21003, "");
		assertEquals(Arrays.asList("0"), unity("OnFacebookBind"));
		FacebookActivity.answer = FacebookActivity.Answer.SIGN_IN;
		// A 500 from the Graph request also fails login and leaves the account unbound.
		GraphRequest.responseCode = 500;
		assertFailed(facebookLogin(), "login failed");
		assertFalse(UserInformation.getInstance().isBind());
	}
}
