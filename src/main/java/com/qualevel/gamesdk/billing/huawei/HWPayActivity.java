/*
 * Runs one in-app purchase through HMS Pay while a pulsing loading image is shown. onCreate reads
 * the SKU from the intent extras and queries its product details. The matched product's price goes
 * into a signed order that is posted to the server, and orderCallback then starts HMS payment with
 * the sign and requestId the server returns. Each payment request id is stored as false in a
 * private SharedPreferences file. checkPay, run on each create, queries the order state of every
 * stored false id and drops the ids whose result is settled. purchaseBundle and purchaseSku are
 * set in onCreate before any callback reads them.
 */
package com.qualevel.gamesdk.billing.huawei;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.sylavik.sdk.data.HttpRequestEntity;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.Resource;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;


public class HWPayActivity extends Activity {

    /**
     * Name of the SharedPreferences file of pending payments: each key is a payment request id,
     * and a Boolean false value marks it as not yet confirmed.
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";

    /**
     * Extras of the launching intent. requestPaymentOrder adds order fields to this same bundle
     * before it is turned into the request body, and onCreate dereferences it, so the activity
     * must be started with extras.
     */
    private Bundle purchaseBundle;
    /**
     * Set in onCreate from the "productId" extra and read later by orderCallback to build the pay
     * request.
     */
    private String purchaseSku = null;

    private static final String appId = "YOUR_HW_APP_ID";// 商户应用ID
    private static final String cpId = IEvnValues.cpId; // 商户号
    private static final String pay_pub_key = IEvnValues.pay_pub_key;
    private static final String pay_priv_key = IEvnValues.pay_priv_key;

    private static final String TAG = HWPayActivity.class.getSimpleName();

    /**
     * Handles the server's reply to the order submission. With result 1 and a data object, the
     * server's sign, requestId, merchantName and extReserved go into an HMS pay request. Any other
     * result shows the server's "msg" and closes the activity.
     */
    NetUtil.DataCallback<JSONObject> orderCallback = new NetUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject response) {

            if (response.optInt("result") == 1) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    String sign = data.optString("sign");
                    String requestId = data.optString("requestId");
                    String merchantName = data.optString("merchantName");
                    String extReserved = data.optString("extReserved");
                    // The sign placed on the pay request is the one the server returned, not one
                    // computed on the device.
                    ProductPayRequest payReq = createProductPayReq(purchaseSku, requestId, sign,
                            merchantName, extReserved);
                    // productPay is asynchronous. The request id is cached right after this call,
                    // before onResult runs, so a later checkPay can query the order even if this
                    // result never arrives.
                    HMSAgent.Pay.productPay(payReq, new ProductPayHandler() {
                        @Override
                        public void onResult(int retCode, ProductPayResultInfo payInfo) {
                            String msg = null;
                            // Success needs both retCode 0 and a payInfo whose signature passes
                            // against pay_pub_key. If the check fails, msg stays null.
                            if (retCode == 0 && payInfo != null) {
                                String pubKey = pay_pub_key;
                                // 验签时需要商户配置公钥
                                boolean checkRst = PaySignUtil.checkSign(payInfo, pubKey);
                                Log.d(TAG, "PMS pay: onResult: pay success and checksign=" + checkRst
                                        + "\n");
                                if (checkRst) {
                                    msg = "pay success,please wait a moment!";
                                }

                            } else if (retCode == -1005
                                    || retCode == 30002
                                    || retCode == 30005) {
                                // These three codes are logged as still pending rather than
                                // failed. Both non-success branches take the message from payInfo,
                                // or null when it is absent.
                                msg = payInfo == null ? null : payInfo.getErrMsg();
                                Log.d(TAG, "PMS pay: onResult: need wait for result, rstcode=" + retCode + "\n");
                            } else {
                                msg = payInfo == null ? null : payInfo.getErrMsg();
                                Log.d(TAG, "PMS pay: onResult: pay fail=" + retCode + "\n");
                            }

                            // The toast is shown for every outcome, including a failed signature
                            // check, in which case msg is null.
                            CommonUtils.showToast(HWPayActivity.this, msg);

                            // Every payment result, whatever its code, ends the activity.
                            finish();
                        }
                    });

                    // 把request id 缓存到本地pay_request_ids.xml文件中
                    addRequestIdToCache(payReq.getRequestId());
                }
            } else {
                // A result other than 1 means the server refused the order, so its message is
                // shown and the activity closes.
                String msg = response.optString("msg");
                CommonUtils.showToast(HWPayActivity.this, msg);
                finish();
            }

        }

        @Override
        public void callbackError(String error) {
            // On a network error only a toast is shown and the activity stays open.
            CommonUtils.showToast(HWPayActivity.this, error);
        }
    };

    /**
     * Starts the loading animation, reads the extras, then starts the product query and checkPay.
     * Both are asynchronous, so pending-order checks run alongside the new purchase and do not
     * wait for it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Resource.getLayoutId(this, "sdk_activity_googlepay"));

        ImageView loadingView = findViewById(Resource.getId(this, "pay_loading_image"));

        AnimatorSet animatorSet = new AnimatorSet();
        // Fades the image from fully opaque to transparent; with REVERSE and INFINITE below, it
        // pulses until the activity is gone.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 1, 0f);

        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.play(objectAnimator);
        // AnimatorSet.setDuration applies to its child animators, so each fade takes 800 ms and a
        // full out-and-in pulse takes 1.6 s.
        animatorSet.setDuration(800);

        animatorSet.start();


        Intent intent = this.getIntent();

        purchaseBundle = intent.getExtras();
        purchaseSku = purchaseBundle.getString("productId");

        // The listener fires only if HMS returns a product matching the SKU. Otherwise no order is
        // sent and the loading screen stays up.
        getProductDetail(purchaseSku, new QueryProductFinishedListener() {
            @Override
            public void onQueryProductFinished(String productNo, String price) {
                requestPaymentOrder(productNo, price);
            }
        });

        checkPay();
    }

    /**
     * Builds the order body from purchaseBundle plus the local price, signs it with the SECRETKEY
     * config value, and posts it with orderCallback as the reply handler.
     */
    private void requestPaymentOrder(String productNo, String price) {

        String localCurrency = "";
        String localMoney = "";
        if (price != null){

            // The price is split on whitespace into currency and amount. For example "USD 0.99"
            // gives currency "USD" and money "0.99", while a single token such as "0.99" leaves
            // both empty. split never returns null, so only the length test matters.
            String[] productInfo = price.split("\\s+");
            if (productInfo != null && productInfo.length > 1){

                localCurrency = productInfo[0];
                localMoney = productInfo[1];
            }
        }

        String time = CommonUtils.getSystemTimeMillis();
        String scretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
        String serverId = purchaseBundle.getString("serverId");
        String cpOrderId = purchaseBundle.getString("cpOrderId");

        // The added values go into purchaseBundle so that HttpRequestEntity includes them in the
        // map it builds.
        purchaseBundle.putString("loginAccount", loginAccount);

        purchaseBundle.putString("localMoney", localMoney);
        purchaseBundle.putString("localCurrency", localCurrency);


        purchaseBundle.putString("timeStamp", time);
        purchaseBundle.putString("gameId", gameId);


        purchaseBundle.putString("applicationID", appId);
        purchaseBundle.putString("merchantId", cpId);
        purchaseBundle.putString("sdkChannel", "1");
        purchaseBundle.putString("urlVer", "2");
        purchaseBundle.putString("gameCode", AtlasGameSDK.reflectSDKConfigValue("GAMECODE"));



        // The order's non-empty fields and their sign go into requestEntity; requestData, the
        // entries that are not empty, is what gets sent.
        HashMap<String, String> requestEntity = new HashMap<>();

        // The signature is computed over this map, which does not contain "sign" itself.
        HashMap<String, String> noSignData = new HttpRequestEntity(purchaseBundle).buildRequestEntityForSend();
        HashMap<String, String> requestData = new HashMap<>();

        try {
            requestEntity.putAll(noSignData);
            // If getSignature throws IOException, the filter loop below never runs and requestData
            // is posted empty.
            requestEntity.put("sign", PaySignUtil.getSignature(noSignData, scretKey));


            // Drops null and empty values, so keys with empty strings, such as a missing local
            // price, are not sent even though they were in the signed map.
            for (String key : requestEntity.keySet()) {

                Object value = requestEntity.get(key);

                if (value == null || value.equals("")) {
                    continue;
                }
                requestData.put(key, String.valueOf(value));
            }
        }catch (IOException e) {

            e.printStackTrace();
        }

        Log.d(TAG, "---RequestEntity---:" + requestEntity);

        // The reply is delivered to orderCallback, which continues the purchase.
        DoRequestUtils.doRequest(HWPayActivity.this, orderCallback,
                new RequestModel("https://mstore.pay-host.example/en/hms/submit", HWPayActivity.this, requestData));
    }

    /**
     * Builds a product-detail request with a fresh request number and passes the first product
     * whose number matches productNos, compared case-insensitively, to the listener together with
     * its price string. When nothing matches or the result is null, it only logs, and the listener
     * is never called.
     */
    private void getProductDetail(String productNos, QueryProductFinishedListener listener) {
        Log.d(TAG, "getProductDetails: begin");
        ProductDetailRequest req = new ProductDetailRequest();
        DateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // nextInt() % 100000 lies in -99999..99999 and is made non-negative. For example, -4217
        // becomes 4217, which "%05d" pads to "04217" after the timestamp.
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
                Log.d(TAG, "getProductDetails: getRequestId=  rst:" + rst +" result:"
                        + (productResult == null ? null : productResult.getProductList()));

                if (productResult != null) {
                    Log.d(TAG, "getProductDetails: getRequestId="
                            + productResult.getRequestId() + " rstCode=" + rst);
                    List<ProductDetail> productDetailsLst = productResult.getProductList();
                    if (productDetailsLst != null) {
                        for (int i = 0; i < productDetailsLst.size(); i++) {
                            ProductDetail detail = productDetailsLst.get(i);
                            Log.d(TAG, "getProductDetails: No=" + detail.getProductNo()
                                    + "\n Title=" + detail.getProductName() + "\n Desc="
                                    + detail.getProductDesc() + "\n Price=" + detail.getPrice()
                                    + "\n");

                            // The return after a match means at most one listener call and skips
                            // the fail-list logging below.
                            if (productNos.equalsIgnoreCase(detail.getProductNo())) {

                                listener.onQueryProductFinished(detail.getProductNo(),detail.getPrice());
                                return;
                            }
                        }
                    }
                    // Reached only when no product matched. Failed products are only logged.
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

                }
            }
        });
    }

    /**
     * Reads every entry in the pending-payments file and starts an order query for each one whose
     * value is Boolean false. Entries that are true or not Boolean are skipped. Each query
     * completes asynchronously.
     */
    private void checkPay() {

        // 获取本地未确认的订单ID
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        Map<String, ?> allUnCheckedPays = sp.getAll();
        boolean hasUnConfirmedPayRecorder = false;
        Set<? extends Entry<String,?>> setAllUnChecked = allUnCheckedPays.entrySet();
        for(Entry<String, ?> ele : setAllUnChecked)
        {
            if (ele == null){
                continue;
            }
            Object valueObj = ele.getValue();
            // instanceof is already false for null, so the null test adds nothing to the outcome.
            if(valueObj == null || !(valueObj instanceof Boolean)){
                continue;
            }
            Boolean valueBoolean = (Boolean)valueObj;
            if( !valueBoolean)
            {
                // get request id and then check used result
                String reqId =  ele.getKey();
                getPayDetail(reqId);
                hasUnConfirmedPayRecorder = true;
            }
        }

        if(! hasUnConfirmedPayRecorder)
        {
            Log.d(TAG, "checkPay: no pay to check");
        }
    }



    /**
     * Queries the order state of one cached request id, using the current time in milliseconds and
     * key type "1".
     */
    private void getPayDetail(final String reqId)
    {
        OrderRequest or = new OrderRequest();
        Log.d(TAG, "checkPay: begin=" + reqId);
        or.setRequestId(reqId);
        or.setTime(String.valueOf(System.currentTimeMillis()));
        or.setKeyType("1");
        or.setMerchantId(cpId);

        HMSAgent.Pay.getOrderDetail(or, new GetOrderHandler() {

            @Override
            public void onResult(int retCode, OrderResult checkPayResult) {
                Log.d(TAG, "checkPay: requId="+ reqId + "  retCode=" + retCode);
                // 查询支付结果返回为成功，验签
                if (checkPayResult != null
                        && checkPayResult.getReturnCode() == retCode) {
                    // A result counts only when it is non-null and its own return code equals
                    // retCode. Otherwise only a log line is written and the id stays cached. Code
                    // 0 removes the id whether or not the signature verifies, codes 30012, 30013,
                    // 30002 and 30005 keep it for the next launch, and any other code removes it.
                    if (retCode == 0) {
                        String pubKey = pay_pub_key;
                        // 验签时需要商户配置公钥
                        boolean checkRst = PaySignUtil.checkSign(checkPayResult, pubKey);
                        // A passing check is only logged here, and no delivery happens in this
                        // method.
                        if (checkRst) {
                            Log.d(TAG, "checkPay: Pay successfully, distribution of goods");
                        } else {
                            Log.d(TAG, "checkPay: Failed to verify signature, pay failed");
                        }
                        //清理本地缓存中的支付订单号
                        removeCacheRequestId(checkPayResult.getRequestId());

                    } else if (retCode == 30012 || retCode == 30013 || retCode == 30002) {
                        // 错误信息提供请求失败的描述信息，用户可以根据错误码具体描述进行定位
                        Log.d(TAG,
                                "checkPay: Pay failed. errorCode=" + retCode + "  errMsg="
                                        + checkPayResult.getReturnDesc());

                    } else if (retCode == 30005) { // 网络原因请求支付失败
                        // Kept in the cache so the order is queried again on a later create.
                        Log.d(TAG,
                                "checkPay: A network problem caused the payment to fail. errorCode=" + retCode + "  errMsg="
                                        + checkPayResult.getReturnDesc());
                    }else { // 其他错误码
                        // 错误信息提供请求失败的描述信息，用户可以根据错误码具体描述进行定位
                        Log.d(TAG,
                                "checkPay: Pay failed. errorCode=" + retCode + "  errMsg="
                                        + checkPayResult.getReturnDesc());

                        //清理本地缓存中的支付订单号
                        removeCacheRequestId(reqId);
                    }
                } else {
                    // 错误信息提供请求失败的描述信息，用户可以根据错误码具体描述进行定位
                    Log.d(TAG, "checkPay: Pay failed. errorCode=" + retCode);
                }
            }
        });
    }

    /**
     * commit writes synchronously, so the id is on disk by the time this returns. Writing false
     * marks the id as unconfirmed for checkPay.
     */
    private void addRequestIdToCache(String requestId) {
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE,
                Context.MODE_PRIVATE);
        // Pay status -> unConfirmed
        sp.edit().putBoolean(requestId, false).commit();
    }

    /**
     * Deletes the id so checkPay no longer queries it. Removing an id that is absent has no
     * effect.
     */
    private void removeCacheRequestId(String reqId) {
        SharedPreferences sp = getSharedPreferences(UNCHECK_PAYREQUESTID_FILE,
                Context.MODE_PRIVATE);
        sp.edit().remove(reqId).commit();
    }

    /**
     * Fills an HMS pay request from the fixed merchant and app ids and the server's order values.
     * The value from rsaSign is only logged, and payReq.sign keeps the server's orderSign.
     */
    private ProductPayRequest createProductPayReq(String productNo, String requestId, String orderSign, String merchantName, String extReserved) {
        ProductPayRequest payReq = new ProductPayRequest();
        payReq.merchantId = cpId;// 商户号
        payReq.applicationID = appId;// 应用ID
        payReq.productNo = productNo;// 商品ID
        payReq.requestId = requestId; // "requestId" 商户请求号，每次不能重复
        // These match the sdkChannel "1" and urlVer "2" sent to the server in requestPaymentOrder.
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.merchantName = merchantName;
        payReq.serviceCatalog = "X6";
        payReq.extReserved = extReserved;
        payReq.sign = orderSign;
        // 全部数据准备完毕后，计算签名
        String sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), "");
        Log.d(TAG, "payReq-sign-getStringForSign:" + PaySignUtil.getStringForSign(payReq));
        Log.d(TAG, "payReq-sign-client:" + sign);
        Log.d(TAG, "payReq-sign-sever:" + payReq.sign);
        return payReq;
    }

    // get product detail callback interface
    public interface QueryProductFinishedListener {
        /**
         * Receives the product number as HMS returned it and its price string.
         */
        void onQueryProductFinished(String productNo, String price);
    }
}
