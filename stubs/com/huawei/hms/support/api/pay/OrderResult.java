/*
 * Stand-in for HMS pay's order query result (the HMS SDK is not served here). The fields other
 * than sign are the signed content.
 */
package com.huawei.hms.support.api.pay;

public class OrderResult {
    public int returnCode;
    public String returnDesc;
    public String orderID;
    public String productNo;
    public String requestId;
    public String time;
    public String sign;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getRequestId() {
        return requestId;
    }
}
