/*
 * Stand-in for HMS agent's callback of the product payment (the HMS SDK is not served here).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public interface ProductPayHandler {
    void onResult(int retCode, ProductPayResultInfo result);
}
