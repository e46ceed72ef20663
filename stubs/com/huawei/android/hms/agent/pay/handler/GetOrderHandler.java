/*
 * Stand-in for HMS agent's callback of the order query (the HMS SDK is not served here).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int retCode, OrderResult result);
}
