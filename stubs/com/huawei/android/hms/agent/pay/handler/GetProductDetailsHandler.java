/*
 * Stand-in for HMS agent's callback of the product details (the HMS SDK is not served here).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductDetailResult;

public interface GetProductDetailsHandler {
    void onResult(int retCode, ProductDetailResult result);
}
