/*
 * Stand-in for HMS pay's payment result (the HMS SDK is not served here). The fields other than
 * sign are the signed content.
 */
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo {
    public int returnCode;
    public String errMsg;
    public String orderID;
    public String productNo;
    public String requestId;
    public String time;
    public String sign;

    public String getErrMsg() {
        return errMsg;
    }
}
