/*
 * Stand-in for HMS agent (Huawei Mobile Services: pay and game login; a billing and sign-in
 * service that is not rebuilt here). Answers on the main looper. Pay: product details from a
 * catalogue that only tests fill; a payment always answers unpaid (the user cancelled); orders
 * are kept for getOrderDetail. Game: signs in its one player unless a test sets failLogin.
 */
package com.huawei.android.hms.agent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HMSAgent {

    public static Application application;

    /**
     * Only stores the app, unlike HMS agent, whose init also connects to HMS; nothing here checks
     * that init ran.
     */
    public static void init(Application app) {
        application = app;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
    }

    public static final class Pay {

        /** HMS pay's status code of a payment the user cancelled. */
        public static final int PAY_STATE_CANCEL = 30000;

        /** The store's products: product id to price, e.g. "USD 0.99". */
        public static final Map<String, String> catalogue = new LinkedHashMap<>();

        private static final Map<String, OrderResult> orders = new HashMap<>();

        public static void getProductDetails(ProductDetailRequest request, final GetProductDetailsHandler handler) {
            final ProductDetailResult result = new ProductDetailResult();
            result.requestId = request.requestId;
            for (String productNo : request.productNos.split("\\|")) {
                if (productNo.isEmpty()) {
                    continue;
                }
                if (catalogue.containsKey(productNo)) {
                    ProductDetail detail = new ProductDetail();
                    detail.productNo = productNo;
                    detail.productName = productNo;
                    detail.productDesc = "";
                    detail.price = catalogue.get(productNo);
                    result.productList.add(detail);
                } else {
                    ProductFailObject fail = new ProductFailObject();
                    fail.productNo = productNo;
                    fail.code = -1;
                    fail.msg = "unknown product";
                    result.failList.add(fail);
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, result);
                }
            });
        }

        /**
         * The request's sign and merchant fields are ignored, so no signature is checked, and the
         * answer gets no sign or orderID, so PaySignUtil.checkSign on it gives false.
         */
        public static void productPay(ProductPayRequest request, final ProductPayHandler handler) {
            final ProductPayResultInfo info = new ProductPayResultInfo();
            info.returnCode = PAY_STATE_CANCEL;
            info.errMsg = "user cancelled";
            info.productNo = request.productNo;
            info.requestId = request.requestId;
            info.time = String.valueOf(System.currentTimeMillis());

            OrderResult order = new OrderResult();
            order.returnCode = info.returnCode;
            order.returnDesc = info.errMsg;
            order.orderID = info.orderID;
            order.productNo = info.productNo;
            order.requestId = info.requestId;
            order.time = info.time;
            orders.put(request.requestId, order);
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(info.returnCode, info);
                }
            });
        }

        /**
         * The query's time, keyType and merchantId are ignored; an unknown requestId answers -1
         * with a null order.
         */
        public static void getOrderDetail(OrderRequest request, final GetOrderHandler handler) {
            final OrderResult order = orders.get(request.requestId);
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(order == null ? -1 : order.returnCode, order);
                }
            });
        }
    }

    public static final class Game {

        /** Set only by a test: the login fails. */
        public static boolean failLogin;

        /**
         * forceLogin is ignored and onChange is never called, unlike HMS agent.
         */
        public static void login(final LoginHandler handler, int forceLogin) {
            final GameUserData user = new GameUserData();
            user.playerId = "900086000000000001";
            user.playerLevel = 1;
            user.ts = String.valueOf(System.currentTimeMillis());
            // A SHA-256 digest, not the RSA signature HMS servers give, so a game server's check
            // of it fails.
            user.gameAuthSign = sign(user.playerId + user.playerLevel + user.ts);
            user.isAuth = 1;
            post(new Runnable() {
                @Override
                public void run() {
                    if (failLogin) {
                        handler.onResult(-1, null);
                    } else {
                        handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, user);
                    }
                }
            });
        }

        private static String sign(String content) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
