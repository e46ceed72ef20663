// Stand-in for the Play Store's buy screen: answers "user cancelled" at once, unless a test has set
// PlayStoreBillingService.buyScreenPurchases, when it holds and answers a purchase (signed by no key). Not in the app's
// manifest: the start and tests launch it through Robolectric.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BuyActivity extends Activity {
	static final String EXTRA_PACKAGE = "package";
	static final String EXTRA_SKU = "sku";
	static final String EXTRA_PAYLOAD = "developer_payload";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (PlayStoreBillingService.buyScreenPurchases) {
			String token = PlayStoreBillingService.addPurchase(getIntent().getStringExtra(EXTRA_PACKAGE),
					getIntent().getStringExtra(EXTRA_SKU), getIntent().getStringExtra(EXTRA_PAYLOAD));
			data.putExtra("RESPONSE_CODE", PlayStoreBillingService.RESULT_OK);
			data.putExtra("INAPP_PURCHASE_DATA", PlayStoreBillingService.purchases.get(token));
			data.putExtra("INAPP_DATA_SIGNATURE", PlayStoreBillingService.SIGNATURE);
		} else {
			data.putExtra("RESPONSE_CODE", PlayStoreBillingService.RESULT_USER_CANCELED);
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
