/*
 * Stand-in for HMS pay's product details result (the HMS SDK is not served here).
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailResult {
    public String requestId;
    public final List<ProductDetail> productList = new ArrayList<>();
    public final List<ProductFailObject> failList = new ArrayList<>();

    public String getRequestId() {
        return requestId;
    }

    public List<ProductDetail> getProductList() {
        return productList;
    }

    public List<ProductFailObject> getFailList() {
        return failList;
    }
}
