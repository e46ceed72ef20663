/*
 * Stand-in for HMS pay's product pay request (the HMS SDK is not served here).
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductPayRequest {
    public String merchantId;
    public String applicationID;
    public String productNo;
    public String requestId;
    public int sdkChannel;
    public String urlVer;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
    public String sign;

    public String getRequestId() {
        return requestId;
    }
}
