/*
 * Stand-in for HMS pay's order query request (the HMS SDK is not served here).
 */
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
    public String requestId;
    public String time;
    public String keyType;
    public String merchantId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
