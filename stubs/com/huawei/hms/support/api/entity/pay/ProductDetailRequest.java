/*
 * Stand-in for HMS pay's product details request (the HMS SDK is not served here).
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetailRequest {
    public String merchantId;
    public String applicationID;
    public String requestId;
    /** Product ids separated by "|". */
    public String productNos;
}
