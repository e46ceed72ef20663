/*
 * Shows a web page in a transparent web view: either the URL passed in the launch intent or, when
 * none is given, a payment page reached through a login redirect. The redirect is built from the
 * stored account and role data. The URL is settled in onCreate and loaded in onStart. When the
 * page is built here, closing the activity reports a cancelled purchase to the shared purchase
 * callback.
 */
package com.qualevel.gamesdk.crop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qualevel.gamesdk.callback.CallbackInstance;
import com.qualevel.gamesdk.util.FixOrientationUtil;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.data.ThirdPaymentData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.PBDWebView;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewActivity extends Activity {

	PBDWebView viewContent = null;

	String requestURL = null;

	boolean needCallback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FixOrientationUtil.FixOrientionBug(this);
		super.onCreate(savedInstanceState);
		requestURL = getIntent().getStringExtra("requestURL");
		setContentView(Resource.getLayoutId(this, "games37_activity_webview"));
		viewContent = findViewById(Resource.getId(this, "webview_content"));
		// With no URL from the caller, the payment link is built here and needCallback is set, so
		// onDestroy later reports the purchase as cancelled.
		if(TextUtils.isEmpty(requestURL)){
			needCallback = true;
			this.requestURL = getThirdPartyPaymentURL(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		viewContent.setBackgroundColor(Color.TRANSPARENT);
		viewContent.getBackground().setAlpha(0);
		
		// Repeats the onCreate check, so a URL is still built if requestURL is empty when the
		// activity starts.
		if(TextUtils.isEmpty(requestURL)){
			needCallback = true;
			this.requestURL = getThirdPartyPaymentURL(this);
		}
		Log.d("WebViewActivity", "get requestURL:" + requestURL);
		// Loaded once: coming back from another app keeps the page where the user left it.
		if (viewContent.getUrl() == null) {
			viewContent.loadUrl(requestURL);
		}
	}


	/**
	 * Builds a login URL whose forward parameter carries the shop URL. Role fields come from the
	 * UpgradeAppBillingCache preferences and default to empty strings when absent.
	 */
	private String getThirdPartyPaymentURL(Activity activity) {
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences sp = activity.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE);
		String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();

		String timeStamp = CommonUtil.getTime();
		String key37_platform = AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY");
		// token is the MD5 of loginName, timeStamp and the PASSPORTKEY config value, joined in
		// that order; the same timeStamp is sent in the query.
		String token = CommonUtil.getMd5Str(loginName + timeStamp + key37_platform);

		String gameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");
		String serverCode = sp.getString("serverId", "");
		String roleId = sp.getString("roleId", "");
		String roleName = sp.getString("roleName", "");
		String roleLevel = sp.getString("roleLevel", "");

		String flag = UserInformation.getInstance().getUserId();
		// key37 signs gameCode, serverCode, the user id and timeStamp in that order, and travels
		// in ThirdPaymentData with the other shop fields.
		String key37 = CommonUtil.getMd5Str(gameCode + serverCode + flag + timeStamp);

		StringBuilder sbThirdPartLink = new StringBuilder();
		StringBuilder sbLoginReq = new StringBuilder();
		sbLoginReq.append("https://login.example/login/dirLogin?").append("loginName=" + loginName + "&").append("timeStamp=" + timeStamp + "&")
				.append("platformId=3&") // 第三方平台，固定值
				.append("token=" + token + "&");

		ThirdPaymentData data = new ThirdPaymentData(serverCode, roleName, roleId, roleLevel, loginName, flag, timeStamp, key37);
		sbThirdPartLink.append("https://shop.example/en/mobile/?");
		Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
		while (it.hasNext()) {
			String pair = null;
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// Entries with a null value are skipped. Each other value is UTF-8 URL-encoded, and a
			// pair gets a trailing '&' only when the iterator has more entries after it.
			if (value != null) {
				try {
					value = URLEncoder.encode(value.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (!it.hasNext()) {
					pair = key + "=" + value.toString();
				} else {
					pair = key + "=" + value.toString() + "&";
				}
				sbThirdPartLink.append(pair);
			}
		}

		String urlEncoder = "";
		try {
			// The whole shop URL is encoded again as one forward value, so its '?', '&' and '='
			// become %3F, %26 and %3D, and a value already encoded as 'a+b' is sent as 'a%2Bb'. If
			// encoding throws, forward stays empty.
			urlEncoder = URLEncoder.encode(sbThirdPartLink.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbLoginReq.append("forward=" + urlEncoder);
		return sbLoginReq.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a page built by this class reports here, with result code 0 and msg 'User
		// Cancelled', on every destroy.
		if(needCallback){
			Map<String, String> purhcaseInfo = new HashMap<String, String>();
			purhcaseInfo.put("msg", "User Cancelled");
			CallbackInstance.getInstance().getPurchaseCallback().onResult(0, purhcaseInfo);
		}
	}
}
