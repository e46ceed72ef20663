/*
 * Fetches HMS product details for a list of SKUs and reports them to a callback as a JSON string.
 * Each product number maps to a string that itself holds JSON with a "price" field. Code 1 is
 * reported when HMS returns a product list, and 10003 when the list or the whole result is null.
 */
package com.qualevel.gamesdk.billing.huawei;

import android.util.Log;

import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.pay.ProductDetailResult;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HWPayManager {

    private static final String TAG = HWPayManager.class.getSimpleName();

    private static final String appId = "YOUR_HW_APP_ID"; // 商户应用ID
    private static final String cpId = IEvnValues.cpId; // 商户号

    public HWPayManager() {
    }

    /**
     * The request number is a timestamp followed by a zero-padded five-digit random number, built
     * the same way as in HWPayActivity.
     */
    public void getProductDetail(final List<String> skuList, final RequestGoogleSkuDetailCallback callback) {

        Log.d(TAG, "getProductDetails: begin");

        StringBuilder productBuilder = new StringBuilder();

        // Each SKU is followed by "|", so ["a","b"] becomes "a|b|" with a trailing bar, and an
        // empty list gives "".
        for (String sku : skuList) {

            productBuilder.append(sku).append("|");
        }

        String productNos = productBuilder.toString();

        ProductDetailRequest req = new ProductDetailRequest();
        DateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        int randomNumber = new SecureRandom().nextInt() % 100000;
        if (randomNumber < 0) {
            randomNumber = -randomNumber;
        }
        String requestNo = df.format(new Date());
        requestNo = String.format("%s%05d", requestNo, randomNumber);
        req.merchantId = cpId;// 商户号
        req.applicationID = appId;// 商户应用ID
        req.requestId = requestNo; // 商户请求号，每次不能重复
        req.productNos = productNos; //商品id
        HMSAgent.Pay.getProductDetails(req, new GetProductDetailsHandler() {
            @Override
            public void onResult(int rst, ProductDetailResult productResult) {
                Log.d(TAG, "getProductDetails: getRequestId=  rst:" + rst);

                if (productResult != null) {
                    Log.d(TAG, "getProductDetails: getRequestId="
                            + productResult.getRequestId() + " rstCode=" + rst);
                    List<ProductDetail> productDetailsLst = productResult.getProductList();
                    if (productDetailsLst != null) {
                        // Keys are product numbers, so a product number repeated in the list
                        // overwrites the earlier entry.
                        JSONObject skusJson = new JSONObject();
                        for (int i = 0; i < productDetailsLst.size(); i++) {
                            ProductDetail detail = productDetailsLst.get(i);
                            Log.d(TAG, "getProductDetails: No=" + detail.getProductNo()
                                    + "\n Title=" + detail.getProductName() + "\n Desc="
                                    + detail.getProductDesc() + "\n Price=" + detail.getPrice()
                                    + "\n");

                            JSONObject skuJson = new JSONObject();
                            try {
                                skuJson.put("price", detail.getPrice());

                                // The value is stored as a string, not a nested object. For
                                // example, the result looks like {"a":"{\"price\":\"...\"}"}, and
                                // consumers must parse each value again.
                                skusJson.put(detail.getProductNo(), skuJson.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Code 1 is sent even for an empty list, in which case the string is "{}".
                        callback.onResult(1, skusJson.toString());
                    } else {
                        callback.onResult(10003, null);
                    }
                    // Failed products are logged after the callback has already run, and they
                    // never reach the caller.
                    List<ProductFailObject> productDetailsFailLst = productResult.getFailList();
                    if (productDetailsFailLst != null) {
                        for (int i = 0; i < productDetailsFailLst.size(); i++) {
                            ProductFailObject detailFail = productDetailsFailLst.get(i);
                            Log.d(TAG, "getProductDetailsFail: No=" + detailFail.getProductNo()
                                    + "  rstCode=" + detailFail.getCode() + "  msg="
                                    + detailFail.getMsg() + "\n");
                        }
                    }
                } else {
                    Log.d(TAG, "getProductDetails: error=" + rst + "\n");
                    // A null result reports 10003 with no data, and the HMS code is only logged.
                    callback.onResult(10003, null);

                }
            }
        });
    }

    public void getProductDetailMores(final List<String> skuList, final RequestGoogleSkuDetailCallback callback) {

        int requestCount = skuList.size();

    }
}
