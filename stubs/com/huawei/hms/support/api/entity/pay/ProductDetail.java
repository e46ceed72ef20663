/*
 * Stand-in for HMS pay's product detail (the HMS SDK is not served here).
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetail {
    public String productNo;
    public String productName;
    public String productDesc;
    /** Currency and amount, e.g. "USD 0.99". */
    public String price;

    public String getProductNo() {
        return productNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }
}
