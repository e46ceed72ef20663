/*
 * Drives UnityTestActivity through Host the way Unity does, with numbered calls through
 * UnityPlugin. It checks what reaches the local game server, the printed activity and toast lines,
 * the mgame log tag and the static lists of the ad, analytics and conversion libraries. setUp
 * clears those lists and marks Play services present; tearDown restores that flag and stops the
 * server, because both would otherwise outlive a test. Tests that need a logged-in user send call
 * 20000 first, while the rest only boot the host.
 */
package com.m37.dtszj.a37;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.ad.sdk.ADManager;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lanrato.yhjy.example.Host;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.sylavik.sdk.data.UserInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The game's plugin jobs: Unity's calls through UnityPlugin on the started UnityTestActivity. */
@RunWith(RobolectricTestRunner.class)
public class UnityTestActivityTest {
	/**
	 * The Robolectric application, used here for system services, broadcasts and permissions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;

	@Before
	public void setUp() {
		UserInformation.getInstance().initUserInformation();
		GoogleApiAvailability.playServicesPresent = true;
		ADManager.lifecycle.clear();
		AppsFlyerLib.events.clear();
		AdWordsConversionReporter.reports.clear();
		AppEventsLogger.events.clear();
	}

	@After
	public void tearDown() {
		GoogleApiAvailability.playServicesPresent = true;
		host.server.stop();
	}

	/**
	 * Lists the path of every call the game server received, in order.
	 */
	private List<String> paths() {
		List<String> paths = new ArrayList<String>();
		for (server.GameServer.Call call : host.server.calls()) {
			paths.add(call.path);
		}
		return paths;
	}

	/**
	 * Returns the message of the newest log entry under the mgame tag; it throws when there is
	 * none.
	 */
	private static String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("mgame");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startInitsTheSdkWhoseValuesAndResultsReachTheLoginMessage() throws IOException {
		host = Host.boot(System.out);
		// Without "--no-unity" the activity reports that it runs in Unity, and ADManager has
		// recorded its create, start and resume.
		assertTrue(UnityTestActivity.IsRunInUnity());
		assertTrue(ADManager.lifecycle.containsAll(Arrays.asList("onCreate UnityTestActivity", "onStart UnityTestActivity", "onResume UnityTestActivity")));
		host.unity(20000, "");
		// The login screen's result comes back through onActivityResult to the SDK.
		assertTrue(host.printed.contains("finished SDKLoginActivity (result 30003)"));
		// The last printed line is the login message to Unity, with fields joined by "____". It
		// ends with 1, SDKConfig.PRODUCTID and SDKConfig.PTCODE.
		String login = host.printed.get(host.printed.size() - 1);
		assertTrue(login, login.startsWith("unity SDKManager.OnLoginData: userType____"));
		assertTrue(login, login.endsWith("____1____" + SDKConfig.PRODUCTID + "____" + SDKConfig.PTCODE));
	}

	@Test
	public void submitRoleReportsTheServerCodeEvenWithEmptyLastFields() throws IOException {
		host = Host.boot(System.out);
		host.unity(20000, "");
		// A role record whose first field, 7, becomes gameServerId on /add_server. Its empty field
		// and empty last field do not stop the report.
		host.unity(20004, "7____s7____r1____Hero____5____0________3____1700000000____");
		server.GameServer.Call call = host.server.calls().get(host.server.calls().size() - 1);
		assertEquals("/add_server", call.path);
		assertEquals("7", call.params.get("gameServerId"));
		int calls = host.server.calls().size();
		// A record of only two fields makes no server call, and the newest mgame log then starts
		// with SDK_37_SUBMITDATA.
		host.unity(20004, "8____s8");
		assertEquals(calls, host.server.calls().size());
		assertTrue(lastLog().startsWith("SDK_37_SUBMITDATA"));
	}

	@Test
	public void pushRegistrationSendsTheTokenWhenPlayServicesArePresent() throws IOException {
		host = Host.boot(System.out);
		// Without Play services, call 30000 sends no /add_token. Once they are present, the next
		// call sends the Firebase token and logs that it was sent.
		GoogleApiAvailability.playServicesPresent = false;
		host.unity(30000, "");
		assertFalse(paths().contains("/add_token"));
		GoogleApiAvailability.playServicesPresent = true;
		host.unity(30000, "");
		server.GameServer.Call call = host.server.calls().get(host.server.calls().size() - 1);
		assertEquals("/add_token", call.path);
		assertEquals(FirebaseInstanceId.getInstance().getToken(), call.params.get("token"));
		assertEquals("GCM token sent:true", lastLog()); // the completion, received
	}

	@Test
	public void eventsReachTheirServices() throws IOException {
		host = Host.boot(System.out);
		// Six calls chained in one statement, each landing in one library's static list in the
		// order given.
		host.unity(30001, "label1").unity(30002, "").unity(30003, "10").unity(30007, "11").unity(30004, "label2").unity(30005, "12");
		// 30001 reports label1 under SDKConfig.ADWORDS_APP_ID with value "0.00" and true, and
		// 30004 reports label2 under a fixed id.
		assertArrayEquals(new String[] { SDKConfig.ADWORDS_APP_ID, "label1", "0.00", "true" }, AdWordsConversionReporter.reports.get(0));
		assertArrayEquals(new String[] { "868154529", "label2", "0.00", "true" }, AdWordsConversionReporter.reports.get(1));
		// 30002 records CreateCharacter with no values, 30003 records level10 with af_level 10,
		// and 30007 records af_level_achieved with 11.
		assertEquals("CreateCharacter", AppsFlyerLib.events.get(0).name);
		assertTrue(AppsFlyerLib.events.get(0).values.isEmpty());
		assertEquals("level10", AppsFlyerLib.events.get(1).name);
		assertEquals("10", AppsFlyerLib.events.get(1).values.get("af_level"));
		assertEquals("af_level_achieved", AppsFlyerLib.events.get(2).name);
		assertEquals("11", AppsFlyerLib.events.get(2).values.get("af_level"));
		// 30005 leaves a Facebook level-achieved event with fb_level 12, checked as the newest
		// event.
		AppEventsLogger.Event event = AppEventsLogger.events.get(AppEventsLogger.events.size() - 1);
		assertEquals("fb_mobile_level_achieved", event.name);
		assertEquals("12", event.parameters.getString("fb_level"));
	}

	@Test
	public void getGpidGivesTheIdTheAppsRequestsCarry() throws IOException {
		host = Host.boot(System.out);
		host.unity(20000, "");
		// The gpid parameter of the login's last server call equals what GetGpid returns to Unity.
		assertEquals(host.server.calls().get(host.server.calls().size() - 1).params.get("gpid"), host.launcher().GetGpid());
	}

	@Test
	public void onlineChatLoadsTheHelpCentre() throws IOException {
		host = Host.boot(System.out);
		// Call 20010 opens WebViewActivity, whose web view loads the login page forwarding to the
		// support centre's create page.
		host.unity(20010, "");
		assertEquals("started WebViewActivity", host.printed.get(host.printed.size() - 1));
		WebView web = (WebView) host.top().findViewById(host.top().getResources().getIdentifier("webview_content", "id", app.getPackageName()));
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://web-passport.example/login/dirLogin?"));
		assertTrue(url, url.contains("forward=https%3A%2F%2Fsupport-center.example%2Fcreate%3F"));
	}

	@Test
	public void withoutUnityTheLocalPushButtonPostsTheNotification() throws IOException {
		// With "--no-unity", IsRunInUnity is false and the local push button is visible. Tapping
		// it posts exactly one notification with this title and text.
		host = Host.boot(System.out, "--no-unity");
		assertFalse(UnityTestActivity.IsRunInUnity());
		View button = host.launcher().findViewById(com.lanrato.yhjy.R.id.button_local_push);
		assertEquals(View.VISIBLE, button.getVisibility());
		host.tap("button_local_push");
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Google Cloud Message", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("message", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void aDeniedPermissionIsToldInAToast() throws IOException {
		// The platform's own permission definitions, which Robolectric's package manager lacks.
		for (String name : new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }) {
			PermissionInfo info = new PermissionInfo();
			info.name = name;
			info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
			shadowOf(app.getPackageManager()).addPermissionInfo(info);
		}
		// With phone state granted and storage denied, the boot asks only for storage, under
		// EXTERNAL_STORAGE_REQ_CODE.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		host = Host.boot(System.out);
		ShadowActivity.PermissionsRequest request = shadowOf(host.launcher()).getLastRequestedPermission();
		assertEquals(UnityTestActivity.EXTERNAL_STORAGE_REQ_CODE, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		int seen = host.printed.size();
		// A granted answer prints nothing new, while a denied one toasts the denied permission's
		// name.
		host.launcher().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		host.settle();
		assertEquals(seen, host.printed.size());
		host.launcher().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		host.settle();
		assertEquals("toast: Permission denied: " + Manifest.permission.WRITE_EXTERNAL_STORAGE, host.printed.get(host.printed.size() - 1));
	}

	@Test
	public void batteryNetworkAndSignalChangesReachUnity() throws IOException {
		host = Host.boot(System.out);
		// Level 21 on a scale of 50 is 42 percent, which is the value Unity receives.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // Robolectric leaves the type's name out
		// The active network is set before the connectivity broadcast, so the receiver reads WIFI
		// when it fires.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Only the GSM part has a reading, -89 dBm with bit error rate 0; the other cell types are
		// built empty.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
				new CellSignalStrengthGsm(-89, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
				new CellSignalStrengthLte(), new CellSignalStrengthNr()));
		// One settle lets the battery, network and signal changes reach Unity, and the three
		// messages are checked in any order.
		host.settle();
		assertTrue(host.printed.containsAll(Arrays.asList("unity SDKManager.OnBattery: 42",
				"unity SDKManager.OnNetworkType: WIFI", "unity SDKManager.OnSignalLevel: 12")));
	}
}
