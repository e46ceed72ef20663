/*
 * Shared merchant constants for HMS Pay: cpId is read by HWPayActivity and HWPayManager, and
 * HWPayActivity reads the public key for payment signature checks and pay_priv_key.
 */
package com.qualevel.gamesdk.billing.huawei;

public interface IEvnValues {

    String appId = "YOUR_HW_APP_ID"; // 商户应用ID
    String cpId = "YOUR_HW_MERCHANT_ID";// 商户号


    // HW支付验签公钥
    String pay_pub_key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA17vRbsuFonCJe/saswsDxqhQK1x/hxL5/uCMpW4xjr3p0lBPSjMdYlTBksgqBD2s8W6fVhWW130uILLpQauHZ3nl2Tw6SdyniuJRkVtXODXIhrOi42gUq3VrjfZJeTCe93NoKRa/DwpkElqxRWMnSaZjHBcRh/y96CBB3vYsjJH6+eYdbXqfTZqeilOg9i/M5ms9LC0x3C181ZD8cA79LpFsWZELtV8N2xqCCUKXXL17+DBrgWJZbAhHoGZeCQ6Z++y5bSWIyFBWyB0ydpls4S/pffwn8Rg7Pue1dOJWwHKqfx6wkeChnVGrLVeDDg/8JLl+3Qns8NMY+PLI1OjmIwIDAQAB";
    String pay_priv_key = "";

}
