/*
 * Tests GooglePlayV3Activity's purchase and inventory listeners against a fake Play Store billing
 * service whose catalogue, purchases and event logs are static and cleared in setUp. The host
 * boots with two products, and a PurchaseCallback set on CallbackInstance records each result as
 * "code params". waitingToBuy builds an activity and settles until it has asked for the buy
 * screen. paid then registers that order with the store and wraps it into a Purchase by
 * reflection, handed straight to a listener. Assertions read the results, the server's
 * /en/google_play/callback calls and the analytics events.
 */
package com.qualevel.gamesdk.crop.googleplayV3;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.billing.PlayStoreBillingService;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.lanrato.yhjy.example.Host;
import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.playbilling.IabResult;
import com.qualevel.gamesdk.playbilling.Inventory;
import com.qualevel.gamesdk.playbilling.Purchase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;

/**
 * Behind the purchase signature check: no key passes it, so the tests hand the activity's listeners
 * what a passing check gives them (the store's purchase, with the store's signature).
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayV3ActivityTest {
	private final List<String> results = new ArrayList<String>();
	private Host host;

	@Before
	public void setUp() throws Exception {
		PlayStoreBillingService.catalogue.clear();
		PlayStoreBillingService.purchases.clear();
		AppsFlyerLib.events.clear();
		AppEventsLogger.events.clear();
		// Lists sku_a at 0.99 and sku_b at 4.99 for the activity's server order.
		host = Host.boot(System.out, "--products", "sku_a=0.99,sku_b=4.99");
		CallbackInstance.getInstance().setPurchaseCallback(new PurchaseCallback() {
			@Override
			public void onResult(int code, Map<String, String> params) {
				results.add(code + " " + params);
			}
		});
	}

	@After
	public void tearDown() {
		host.server.stop();
	}

	/** A purchase screen, outside the host's stack, with the server's order for sku, waiting for the buy screen. */
	private GooglePlayV3Activity waitingToBuy(String sku) {
		final GooglePlayV3Activity pay = Robolectric.buildActivity(GooglePlayV3Activity.class,
				new Intent().putExtra("productId", sku)).setup().get();
		settleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The activity has reached the buy screen once it has sent its intent-sender
				// request.
				return shadowOf(pay).getLastIntentSenderRequest() != null;
			}
		});
		return pay;
	}

	/** The billing helper's worker threads are not the host's: settles until done (or 50 times). */
	private void settleUntil(BooleanSupplier done) {
		// Returns quietly after the 50th round, so a condition that never holds shows up as a
		// failed assertion rather than a hang.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			host.settle();
		}
	}

	private void settleUntilFinished(final GooglePlayV3Activity pay) {
		settleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return pay.isFinishing();
			}
		});
	}

	/** The purchase the store holds once the buy screen is paid, as the check hands it on. */
	private static Purchase paid(GooglePlayV3Activity pay) throws Exception {
		// The saved intent behind the buy screen carries the package, sku and developer_payload
		// used to register the purchase with the store.
		Intent buy = shadowOf(((RoboIntentSender) shadowOf(pay).getLastIntentSenderRequest().intentSender)
				.getPendingIntent()).getSavedIntent();
		String token = PlayStoreBillingService.addPurchase(buy.getStringExtra("package"), buy.getStringExtra("sku"),
				buy.getStringExtra("developer_payload"));
		// The store's record for the new token plus its SIGNATURE become the Purchase's two
		// constructor arguments.
		return make(Purchase.class, PlayStoreBillingService.purchases.get(token), PlayStoreBillingService.SIGNATURE);
	}

	private static <T> T make(Class<T> type, Object... args) throws Exception {
		// The first parameter type follows args[0]: a String picks (String, String), as for
		// Purchase, and anything else picks (int, String), as for IabResult(0, "Success").
		Constructor<T> constructor = type.getDeclaredConstructor(args[0] instanceof String ? String.class : int.class,
				String.class);
		constructor.setAccessible(true);
		return constructor.newInstance(args);
	}

	private static Inventory leftover(Purchase purchase) throws Exception {
		Inventory inventory = new Inventory();
		// addPurchase is not public, hence the reflective call.
		Method add = Inventory.class.getDeclaredMethod("addPurchase", Purchase.class);
		add.setAccessible(true);
		add.invoke(inventory, purchase);
		return inventory;
	}

	private int deliveries() {
		int count = 0;
		for (server.GameServer.Call call : host.server.calls()) {
			count += call.path.equals("/en/google_play/callback") ? 1 : 0;
		}
		return count;
	}

	private static int firstPurchaseEvents() {
		int count = 0;
		for (AppEventsLogger.Event event : AppEventsLogger.events) {
			count += event.name.equals("first_purchase") ? 1 : 0;
		}
		return count;
	}

	@Test
	public void checkedPurchasesAreConsumedAndDelivered() throws Exception {
		GooglePlayV3Activity pay = waitingToBuy("sku_a");
		// Result code 0 with a store purchase is the passing case: it is expected to be consumed,
		// delivered and answered with code 1.
		pay.purchaseFinishedListener.onIabPurchaseFinished(make(IabResult.class, 0, "Success"), paid(pay));
		settleUntilFinished(pay);
		assertEquals(asList("1 {productId=sku_a}"), results);
		assertTrue(pay.isFinishing());

		GooglePlayV3Activity next = waitingToBuy("sku_b");
		next.queryFinishedListener.onQueryInventoryFinished(make(IabResult.class, 0, "Inventory refresh successful."),
				leftover(paid(next)));
		settleUntilFinished(next);
		assertEquals(asList("1 {productId=sku_a}", "1 {productId=sku_b}"), results);
		assertTrue(next.isFinishing());
		// Consuming both emptied the store, and the server got two deliveries. The AppsFlyer
		// "first purchase" and Facebook first_purchase events are each logged once, not once per
		// purchase.
		assertTrue(PlayStoreBillingService.purchases.isEmpty());
		assertEquals(2, deliveries());
		assertEquals("first purchase", AppsFlyerLib.events.get(0).name);
		assertEquals(1, AppsFlyerLib.events.size());
		assertEquals(1, firstPurchaseEvents());
	}

	@Test
	public void leftoverTheStoreCannotConsumeAnswers10006() throws Exception {
		GooglePlayV3Activity pay = waitingToBuy("sku_a");
		Inventory inventory = leftover(paid(pay));
		// The inventory still holds the purchase, but the store no longer does, so consuming it
		// fails.
		PlayStoreBillingService.purchases.clear();
		pay.queryFinishedListener.onQueryInventoryFinished(make(IabResult.class, 0, "Inventory refresh successful."),
				inventory);
		settleUntilFinished(pay);
		// The store's failed consume reaches the game as code 0 with a [10006] message naming the
		// sku and the store's response, and nothing is delivered to the server.
		assertEquals(asList("0 {msg=[10006]Error consuming sku sku_a (response: 8)}"), results);
		assertTrue(pay.isFinishing());
		assertEquals(0, deliveries());
	}
}
