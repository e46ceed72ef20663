/*
 * Tests HWPayActivity against the fake HMS pay agent and the fake server. setUp lists sku_a at
 * "USD 0.99" in the static HMS catalogue and signs in through Unity message 20000. Each test
 * starts the activity with the same order extras, then reads the /en/hms/submit call, the printed
 * toasts and finish lines, and the pay_request_ids preferences, where request ids are cached with
 * a boolean.
 */
package com.qualevel.gamesdk.billing.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.lanrato.yhjy.example.Host;
import com.qualevel.gamesdk.crop.SDKConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HWPayActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        HMSAgent.Pay.catalogue.put("sku_a", "USD 0.99");
        host = Host.boot(System.out);
        host.unity(20000, ""); // signs in
    }

    @After
    public void tearDown() {
        HMSAgent.Pay.catalogue.clear();
        // SECRETKEY is static and one test blanks it, so it is put back here for the tests that
        // follow.
        SDKConfig.SECRETKEY = "YOUR_SECRET_KEY";
        host.server.stop();
    }

    private void pay(String productId) {
        // Started from the top activity, so HWPayActivity joins the host's stack and can be seen
        // by host.top().
        host.top().startActivity(new Intent(host.top(), HWPayActivity.class).putExtra("productId", productId)
                .putExtra("serverId", "s1").putExtra("cpOrderId", "cp1").putExtra("roleId", "r1")
                .putExtra("roleName", "hero").putExtra("roleLevel", "7").putExtra("remark", "gem"));
        host.settle();
    }

    /**
     * Params of the first /en/hms/submit call, or null when no order was submitted.
     */
    private Map<String, String> order() {
        for (GameServer.Call call : host.server.calls()) {
            if (call.path.equals("/en/hms/submit")) {
                return call.params;
            }
        }
        return null;
    }

    private SharedPreferences cache() {
        // The app-wide preferences file in which request ids are cached.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE);
    }

    @Test
    public void payPostsTheSignedOrderThenHmsAnswersUnpaidAndTheRequestIsCached() throws Exception {
        pay("sku_a");
        Map<String, String> order = order();
        assertEquals("sku_a", order.get("productId"));
        assertTrue(order.get("loginAccount").startsWith("google")); // the signed-in account
        // The catalogue's "USD 0.99" is split at the space into currency "USD" and money "0.99".
        assertEquals("USD", order.get("localCurrency"));
        assertEquals("0.99", order.get("localMoney"));
        assertEquals(IEvnValues.cpId, order.get("merchantId"));
        assertEquals("cp1", order.get("cpOrderId"));
        assertEquals("hero", order.get("roleName"));
        // The sign covers every other field; removing it and re-signing with SECRETKEY must give
        // the same value.
        Map<String, String> unsigned = new HashMap<>(order);
        unsigned.remove("sign");
        assertEquals(PaySignUtil.getSignature(unsigned, SDKConfig.SECRETKEY), order.get("sign"));
        // The fake HMS answers the payment as cancelled by the user, and the activity finishes
        // with result 0.
        assertTrue(host.printed.contains("toast: user cancelled"));
        assertTrue(host.printed.contains("finished HWPayActivity (result 0)"));
        Map<String, ?> cached = cache().getAll();
        assertEquals(1, cached.size());
        // One request id is cached, starting with "HW", with value false.
        assertTrue(cached.keySet().iterator().next().startsWith("HW"));
        assertEquals(false, cached.values().iterator().next());
    }

    @Test
    public void nextStartAsksAboutCachedRequestsAndKeepsOnlyThoseHmsCannotAnswer() {
        pay("sku_a"); // cached; HMS knows it as cancelled
        // commit writes synchronously, so the extra entry exists before the next start reads the
        // cache.
        cache().edit().putBoolean("lost", false).commit(); // HMS has no such order
        pay("sku_unknown");
        // The next start asks HMS about each cached id: the HW one it answers is dropped, and
        // "lost" stays.
        assertEquals(Collections.singletonMap("lost", false), cache().getAll());
    }

    @Test
    public void serverRefusingTheOrderShowsItsMessageAndFinishes() {
        SDKConfig.SECRETKEY = ""; // cannot sign: the order goes out without its fields
        pay("sku_a");
        // The submit goes out with no params, the server's "missing field productId" is shown as a
        // toast and nothing is cached.
        assertEquals(Collections.emptyMap(), order());
        assertTrue(host.printed.contains("toast: missing field productId"));
        assertTrue(host.printed.contains("finished HWPayActivity (result 0)"));
        assertTrue(cache().getAll().isEmpty());
    }

    @Test
    public void unknownProductAsksForNoOrder() {
        // A product HMS does not list sends no order, shows no toast and leaves the activity on
        // top.
        pay("sku_unknown");
        assertEquals(null, order());
        assertTrue(host.top() instanceof HWPayActivity);
        assertFalse(host.printed.toString().contains("toast:"));
    }
}
