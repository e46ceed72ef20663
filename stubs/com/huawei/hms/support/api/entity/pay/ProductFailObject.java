/*
 * Stand-in for HMS pay's entry of a product whose details could not be given (the HMS SDK is not
 * served here).
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductFailObject {
    public String productNo;
    public int code;
    public String msg;

    public String getProductNo() {
        return productNo;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
