/*
 * Robolectric tests of the AtlasGameSDKApi entry points for the SQGames platform. Each test runs
 * against a Host booted afresh in setUp, and the assertions read the calls its GameServer recorded
 * and the lines the host printed. setUp resets the UserInformation singleton and sets the login
 * account to guest10001, so the tests can recompute signatures and tokens from that name. tearDown
 * stops the server. The tests cover init with the update prompt, the required-config check, the
 * start-up install report, the server code report, the FAQ page and logout.
 */
package com.qualevel.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanrato.yhjy.R;
import com.lanrato.yhjy.example.Host;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.qualevel.gamesdk.crop.activity.WebViewActivity;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.MD5Util;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AtlasGameSDKApiTest {

	private Host host;
	private Activity activity;
	/**
	 * JUnit 4 makes a new test-class instance for every test, so each test gets its own sdk and
	 * its own empty got list.
	 */
	private final AtlasGameSDKApi sdk = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.SQGames);
	/**
	 * Callback answers, flattened to strings in arrival order; the assertions index into it.
	 */
	private final List<String> got = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		UserInformation.getInstance().initUserInformation();
		UserInformation.getInstance().setLOGIN_ACCOUNT("guest10001");
		host = Host.boot(System.out);
		activity = host.launcher();
	}

	@After
	public void tearDown() {
		host.server.stop();
	}

	/**
	 * Walks every recorded call and keeps overwriting the match, so the latest call to the path
	 * wins. Returns null when the path was never hit, and the .params read that follows would then
	 * throw.
	 */
	private GameServer.Call lastCall(String path) {
		GameServer.Call last = null;
		for (GameServer.Call call : host.server.calls()) {
			if (call.path.equals(path)) {
				last = call;
			}
		}
		return last;
	}

	/**
	 * Prefix match, so a printed dialog line can be checked without its trailing button texts.
	 */
	private boolean printed(String start) {
		for (String line : host.printed) {
			if (line.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void initAnswersTheGameAndOffersTheUpdate() {
		// With the latest version set to 1000, the update dialog is expected to appear below.
		host.server.setLatestVersion(1000);
		// Copying params into a TreeMap sorts them by key, so the string always reads bundle,
		// device, gid, pid, ptCode and can be compared exactly.
		sdk.sqSDKInit(activity, (code, params) -> got.add(code + " " + new TreeMap<String, String>(params)));
		host.settle();
		assertEquals("1 {bundle=com.lanrato.yhjy, device=android, gid=" + SDKConfig.PRODUCTID + ", pid=1, ptCode="
				+ SDKConfig.PTCODE + "}", got.get(0));
		assertEquals("com.lanrato.yhjy", lastCall("/check_version").params.get("packageName"));
		assertEquals("googlePlay", AtlasGameSDK.PUBLISHPLATFORM);
		assertTrue(printed("dialog: New Update available! / There is newer version"));
		// button1 is the dialog's positive button; tapping it is expected to start a Play Store
		// VIEW intent for the package.
		host.tap("button1");
		assertTrue(printed("started android.intent.action.VIEW market://details?id=com.lanrato.yhjy"));
	}

	@Test
	public void releaseBuildWithAnEmptyRequiredFieldThrows() {
		// LOCATION is static and would stay blank for later tests in the same JVM, so it is saved
		// here and restored in finally.
		String location = SDKConfig.LOCATION;
		SDKConfig.LOCATION = "";
		try {
			sdk.sqSDKInit(activity, (code, params) -> got.add("init " + code));
			fail("no exception");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().contains("SDKConfig"));
			// The exception comes before any answer, so the init callback never ran.
			assertTrue(got.isEmpty());
		} finally {
			SDKConfig.LOCATION = location;
		}
	}

	@Test
	public void gameActivityStartReadsTheDeviceAndTheDeepLinkAndReportsTheInstall() {
		Activity launched = Robolectric.buildActivity(Activity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("yhjy://promo/7"))).setup().get();
		// The first-start flag is cleared beforehand. A successful install report then sends
		// isFirst=1 and leaves the flag true.
		ApplicationPrefUtils.setFirstStartFlag(launched, false);
		sdk.onCreate(launched);
		host.settle();
		UserInformation user = UserInformation.getInstance();
		// The stored device id is the MD5 of the ue device id.
		assertEquals(MD5Util.getMd5(user.getUeDeviceID()), user.getDeviceID());
		assertEquals("com.lanrato.yhjy", user.getPackageName());
		assertEquals("yhjy://promo/7", user.getDeepLinkURL());
		Map<String, String> install = lastCall("/installInfo").params;
		assertEquals("1", install.get("Isdblink"));
		assertEquals("1", install.get("isFirst"));
		assertTrue(ApplicationPrefUtils.getFirstStartFlag(launched));

		// The second round runs with the server stopped, so the install report cannot succeed and
		// the flag is expected to stay false.
		ApplicationPrefUtils.setFirstStartFlag(launched, false);
		host.server.stop();
		sdk.onCreate(launched);
		host.settle();
		assertFalse(ApplicationPrefUtils.getFirstStartFlag(launched));

		// A manifest without meta-data and no stored platform: no platform, and the start goes on.
		shadowOf(launched.getPackageManager()).getInternalMutablePackageInfo("com.lanrato.yhjy").applicationInfo.metaData = null;
		ApplicationPrefUtils.setPublishPlatform(launched, null);
		sdk.onCreate(launched);
		assertEquals(null, user.getPublishPlatform());
	}

	@Test
	public void reportServerCodeStoresAndPostsIt() {
		sdk.sqSDKReportServerCode(activity, "s7");
		host.settle();
		assertEquals("s7", SharedPreferencesHelper.getInstance().getServerCode(activity));
		assertEquals("s7", ApplicationPrefUtils.getServerCode(activity));
		Map<String, String> params = lastCall("/add_server").params;
		assertEquals("guest10001", params.get("loginId"));
		assertEquals("s7", params.get("gameServerId"));
		// sign is the MD5 of loginId, gameServerId and timeStamp joined with no separators, e.g.
		// "guest10001s7" followed by the timestamp digits.
		assertEquals(MD5Util.getMd5("guest10001s7" + params.get("timeStamp")), params.get("sign"));

		// An empty server code must send nothing, so the call count taken here must not change.
		int calls = host.server.calls().size();
		sdk.sqSDKReportServerCode(activity, "");
		host.settle();
		assertEquals(calls, host.server.calls().size());
	}

	@Test
	public void faqLoadsTheHelpCentre() throws Exception {
		// The stored server code is what gives the forward URL serverId=s7.
		SharedPreferencesHelper.getInstance().setServerCode(activity, "s7");
		sdk.sqSDKPresentFAQView(activity, null);
		host.settle();
		// Reads the URL that the top activity's WebView loaded last.
		Uri url = Uri.parse(shadowOf((WebView) host.top().findViewById(R.id.webview_content)).getLastLoadedUrl());
		assertEquals("web-passport.example", url.getHost());
		assertEquals("guest10001", url.getQueryParameter("loginName"));
		// token is the MD5 of loginName, timeStamp and PASSPORTKEY concatenated in that order.
		assertEquals(MD5Util.getMd5("guest10001" + url.getQueryParameter("timeStamp") + SDKConfig.PASSPORTKEY),
				url.getQueryParameter("token"));
		// getQueryParameter decodes forward, so it compares equal to the plain help-centre URL.
		assertEquals("https://support-center.example/create?origin=android&gameId=" + SDKConfig.PRODUCTID
				+ "&serverId=s7&language=en_US&loginAccount=guest10001", url.getQueryParameter("forward"));

		// The user moves on in the page, leaves for another app and comes back: the page stays.
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("requestURL", url.toString())).setup();
		WebView view = (WebView) page.get().findViewById(R.id.webview_content);
		view.loadUrl("https://support-center.example/ticket/1");
		// A full pause, stop, restart, start, resume cycle; the page must not fall back to
		// requestURL when it comes back.
		page.pause().stop().restart().start().resume();
		assertEquals("https://support-center.example/ticket/1", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void logoutEndsTheLoginState() {
		assertFalse(sdk.sqSDKhasLogin());
		// With the saved type set to anonymous, auto login is expected to answer code 1 without
		// any login screen.
		SharedPreferencesHelper.getInstance().setUserType(activity, UserType.ANYNOMOUS_TYPE.ordinal());
		sdk.sqSDKAutoLogin(activity, (code, result) -> got.add("login " + code));
		host.settle();
		assertEquals("login 1", got.get(0));
		assertTrue(sdk.sqSDKhasLogin());
		// The logout callback runs before sqSDKLogout returns: got.get(1) is read with no settle
		// in between.
		sdk.sqSDKLogout(activity, () -> got.add("finished"));
		assertEquals("finished", got.get(1));
		assertFalse(sdk.sqSDKhasLogin());
		// Logout also clears the login account that setUp set.
		assertEquals(null, UserInformation.getInstance().getLOGIN_ACCOUNT());
	}
}
