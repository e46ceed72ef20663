/*
 * Checks HWPayManager.getProductDetail against the static HMS catalogue: of "a" and "b" only "a"
 * is listed, so the callback gets state 1 and a JSON object mapping "a" to a JSON string holding
 * its price. The main looper is idled so the answer arrives before the assertion; tearDown clears
 * the catalogue.
 */
package com.qualevel.gamesdk.billing.huawei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HWPayManagerTest {

    @After
    public void tearDown() {
        HMSAgent.Pay.catalogue.clear();
    }

    @Test
    public void productDetailsGiveThePricesHmsKnows() {
        HMSAgent.Pay.catalogue.put("a", "USD 0.99");
        final String[] answer = new String[1];
        new HWPayManager().getProductDetail(Arrays.asList("a", "b"), new RequestGoogleSkuDetailCallback() {
            @Override
            public void onResult(int state, String params) {
                answer[0] = state + " " + params;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 {\"a\":\"{\\\"price\\\":\\\"USD 0.99\\\"}\"}", answer[0]);
    }
}
