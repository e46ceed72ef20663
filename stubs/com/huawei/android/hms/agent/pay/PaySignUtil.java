/*
 * Stand-in for HMS agent's pay signing helper (the HMS SDK is not served here). Real signatures:
 * HMAC-SHA256 of the sorted non-empty parameters, RSA-SHA256 with the merchant's keys.
 */
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PaySignUtil {

    /** Base64 HMAC-SHA256, with the key, of the sorted non-empty parameters. */
    public static String getSignature(Map<String, String> params, String key) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(content(params).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("cannot sign with this key", e);
        }
    }

    public static String getStringForSign(ProductPayRequest request) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantId", request.merchantId);
        params.put("applicationID", request.applicationID);
        params.put("productNo", request.productNo);
        params.put("requestId", request.requestId);
        params.put("sdkChannel", request.sdkChannel);
        params.put("urlVer", request.urlVer);
        params.put("merchantName", request.merchantName);
        params.put("serviceCatalog", request.serviceCatalog);
        params.put("extReserved", request.extReserved);
        return content(params);
    }

    /** Base64 SHA256withRSA signature with a base64 PKCS8 private key; null when the key is empty or unreadable. */
    public static String rsaSign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean checkSign(ProductPayResultInfo info, String publicKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("returnCode", info.returnCode);
        params.put("errMsg", info.errMsg);
        params.put("orderID", info.orderID);
        params.put("productNo", info.productNo);
        params.put("requestId", info.requestId);
        params.put("time", info.time);
        return verify(content(params), info.sign, publicKey);
    }

    public static boolean checkSign(OrderResult result, String publicKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("returnCode", result.returnCode);
        params.put("returnDesc", result.returnDesc);
        params.put("orderID", result.orderID);
        params.put("productNo", result.productNo);
        params.put("requestId", result.requestId);
        params.put("time", result.time);
        return verify(content(params), result.sign, publicKey);
    }

    /** "key=value" pairs sorted by key and joined by "&", empty values left out. */
    private static String content(Map<String, ?> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || "".equals(String.valueOf(entry.getValue()))) {
                continue;
            }
            content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(entry.getValue());
        }
        return content.toString();
    }

    /** SHA256withRSA verification with a base64 X.509 public key; false when anything is missing or unreadable. */
    private static boolean verify(String content, String sign, String publicKey) {
        if (sign == null || publicKey == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
