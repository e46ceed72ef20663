/*
 * Runs Unity's purchase call 20008 and SKU-details call 20015 end to end on a booted Host, which
 * has a local game server and the PlayStoreBillingService whose catalogue and purchases the
 * options fill. The tests check the lines Host prints (activity starts and finishes, toasts,
 * dialogs, Unity messages) and the server paths that were called. The billing class's static lists
 * and flag and SDKConfig.GOOGLE_API_KEY outlive a test, so setUp and tearDown reset them. Most
 * tests log in with call 20000 first and then wait through seen() for a set number of printed
 * lines.
 */
package com.m37.dtszj.a37;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.vending.billing.PlayStoreBillingService;
import com.lanrato.yhjy.example.Host;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.sylavik.sdk.data.UserInformation;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unity's 20008 (in-app purchase) and 20015 (SKU details), from the start. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
	/**
	 * Kept so that tests which blank or change the key can restore it, both in tearDown and later
	 * in the same test.
	 */
	private static final String KEY = SDKConfig.GOOGLE_API_KEY;
	/**
	 * Purchase arguments joined by "____". The second field is the sku, which the refused-order
	 * test blanks out.
	 */
	private static final String BUY_SKU_A = "o1____sku_a____USD____1____s1____p1____u1____Role____5____99____1";
	/**
	 * The four lines that every purchase reaching the buy screen prints first: BuyActivity
	 * finishes with -1 and GooglePlayV3Activity with 0.
	 */
	private static final List<String> BUY_SCREEN = asList("started GooglePlayV3Activity", "started BuyActivity",
			"finished BuyActivity (result -1)", "finished GooglePlayV3Activity (result 0)");
	private Host host;

	@Before
	public void setUp() {
		// Resets the shared user data so that no login from an earlier test carries over.
		UserInformation.getInstance().initUserInformation();
		PlayStoreBillingService.catalogue.clear();
		PlayStoreBillingService.purchases.clear();
		PlayStoreBillingService.buyScreenPurchases = false;
	}

	@After
	public void tearDown() {
		SDKConfig.GOOGLE_API_KEY = KEY;
		PlayStoreBillingService.buyScreenPurchases = false;
		// Every test boots a host, so host is set here and its server can be stopped.
		host.server.stop();
	}

	private void loggedIn(String... options) throws IOException {
		host = Host.boot(System.out, options);
		logIn();
	}

	private void logIn() {
		// The login call is given up to 50 settles to print its seven lines.
		seen(20000, "", 7);
	}

	/**
	 * What the user or Unity got from one Unity call (or a tap, what 0), once count lines came: the
	 * billing helper's worker threads are not the host's, so on a busy machine one settle may end early.
	 */
	private List<String> seen(int what, String obj, int count) {
		int from = host.printed.size();
		if (what == 0) {
			host.tap(obj);
		} else {
			host.unity(what, obj);
		}
		// Settles at most 50 times and stops as soon as count new lines have come, then returns a
		// view of printed from the mark onwards.
		for (int i = 0; i < 50 && host.printed.size() - from < count; i++) {
			host.settle();
		}
		return host.printed.subList(from, host.printed.size());
	}

	private String lastCall() {
		return host.server.calls().get(host.server.calls().size() - 1).path;
	}

	@Test
	public void purchaseGetsAnOrderAndTheBuyScreenAnswersUnpaid() throws IOException {
		host = Host.boot(System.out, "--products", "sku_a=0.99");
		// Before login the purchase prints nothing. With a count of 0 the loop never settles, so
		// only lines printed at once are checked.
		assertEquals(asList(), seen(20008, BUY_SKU_A, 0));

		logIn();
		List<String> seen = seen(20008, BUY_SKU_A, 5);
		assertEquals(BUY_SCREEN, seen.subList(0, 4));
		assertEquals(asList("toast: [10000]User Cancled"), seen.subList(4, seen.size()));
		// Joins the path and productId of each call under /en/. The open check carries no
		// productId, hence "null", while the order submission carries sku_a.
		String asked = "";
		for (server.GameServer.Call call : host.server.calls()) {
			asked += call.path.startsWith("/en/") ? call.path + " " + call.params.get("productId") + ";" : "";
		}
		assertEquals("/en/isMobileOpen null;/en/google_play/submit sku_a;", asked);
	}

	@Test
	public void openThirdPartyPaymentOffersTheChoice() throws IOException {
		loggedIn("--products", "sku_a=0.99", "--pay-open");
		// The first purchase goes by the saved flag; the server's answer counts from the next one.
		assertEquals(BUY_SCREEN, seen(20008, BUY_SKU_A, 5).subList(0, 4));
		// The choice dialog that each later purchase is expected to show, with its two buttons.
		String dialog = "dialog: [Other payment methods] [Google Play]";
		assertEquals(asList(dialog), seen(20008, BUY_SKU_A, 1));
		// Tapping the bottom button leads to the same Play buy screen as a direct purchase.
		assertEquals(BUY_SCREEN, seen(0, "dialog_btn_bottom", 5).subList(0, 4));

		// The purchase is sent without waiting, so that the top-button tap below reads the dialog
		// and opens the web payment page.
		host.unity(20008, BUY_SKU_A);
		assertEquals(asList("started WebViewActivity"), seen(0, "dialog_btn_top", 1));
		// Finds the web view by its resource name in the app's package and reads the URL it last
		// loaded.
		String page = shadowOf((WebView) host.top().findViewById(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier("webview_content", "id", "com.lanrato.yhjy"))).getLastLoadedUrl();
		// Expects the login page with the shop's mobile page, URL-encoded, as its forward
		// parameter.
		assertTrue(page, page.startsWith("https://login.example/login/dirLogin?loginName=google")
				&& page.contains("forward=https%3A%2F%2Fshop.example%2Fen%2Fmobile%2F%3F"));
		// Going back finishes the web page with result 0, after which the cancel toast is shown.
		host.back();
		assertEquals(asList("finished WebViewActivity (result 0)", "toast: User Cancelled"),
				host.printed.subList(host.printed.size() - 2, host.printed.size()));

		// A further purchase shows the dialog again, and backing out of the dialog also toasts the
		// cancel message.
		assertEquals(asList(dialog), seen(20008, BUY_SKU_A, 1));
		host.back();
		assertEquals("toast: User Cancelled", host.printed.get(host.printed.size() - 1));
	}

	@Test
	public void skuDetailsGiveUnityThePricesTheStoreKnows() throws IOException {
		loggedIn("--products", "sku_a=0.99,sku_b=4.99");
		// Of sku_x and sku_a only sku_a is in the catalogue, so Unity gets just that one price.
		assertEquals(asList("unity SDKManager.OnProductsDetails: sku_a=$0.99"), seen(20015, "sku_x____sku_a", 1));
		// No service connection is left afterwards, so the details query has unbound from billing
		// by the time its answer arrives.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void noKeyOrNoBillingServiceAnswers10003() throws IOException {
		loggedIn("--products", "sku_a=0.99");
		// With an empty key the purchase activity starts, finishes with 0 and toasts code 10003
		// with the key message, and the details call answers "0".
		SDKConfig.GOOGLE_API_KEY = "";
		assertEquals(asList("started GooglePlayV3Activity", "finished GooglePlayV3Activity (result 0)",
				"toast: [10003]GOOGLE_API_KEY is null"), seen(20008, BUY_SKU_A, 3));
		assertEquals(asList("unity SDKManager.OnProductsDetails: 0"), seen(20015, "sku_a", 1));

		SDKConfig.GOOGLE_API_KEY = KEY;
		// Makes binding to the billing action fail. That gives the same 10003 code with the
		// store's unavailable text and the " (response: 3)" suffix that IabResult appends.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(PlayStoreBillingService.BIND_ACTION);
		assertEquals(asList("started GooglePlayV3Activity", "finished GooglePlayV3Activity (result 0)",
				"toast: [10003]Billing service unavailable on device. (response: 3)"), seen(20008, BUY_SKU_A, 3));
		assertEquals(asList("unity SDKManager.OnProductsDetails: 0"), seen(20015, "sku_a", 1));
	}

	@Test
	public void refusedOrderAnswersTheServersMessage() throws IOException {
		loggedIn("--products", "sku_a=0.99");
		// With a blank sku the server refuses the order, and its message is toasted after
		// GooglePlayV3Activity finishes with 0.
		List<String> seen = seen(20008, BUY_SKU_A.replace("sku_a", ""), 3);
		// The submit is the last server call, so no further request follows the refusal.
		assertEquals("/en/google_play/submit", lastCall());
		assertEquals("toast: missing field productId", seen.get(seen.size() - 1));
		assertEquals("finished GooglePlayV3Activity (result 0)", seen.get(seen.size() - 2));
	}

	@Test
	public void paidPurchaseThatFailsTheSignatureCheckAnswers10005() throws IOException {
		loggedIn("--products", "sku_a=0.99");
		// Lets the buy screen return a purchase whose signature fails the check. The result is
		// code 10005 with IabResult's "(response: -1003)" suffix, and no server call follows the
		// submission.
		PlayStoreBillingService.buyScreenPurchases = true;
		List<String> seen = seen(20008, BUY_SKU_A, 5);
		assertEquals(BUY_SCREEN, seen.subList(0, 4));
		assertEquals(asList("toast: [10005]Signature verification failed for sku sku_a (response: -1003)"),
				seen.subList(4, seen.size()));
		assertEquals("/en/google_play/submit", lastCall());
	}
}
