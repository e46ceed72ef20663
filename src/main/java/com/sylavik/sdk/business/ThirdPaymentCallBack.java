/*
 * Receives the payment-status reply and wraps its result string in a map under currentStatus.
 * success then caches in the UpgradeAppBillingCache preferences whether that value equals "1".
 * Errors only print a line and leave the cached flag unchanged.
 */
package com.sylavik.sdk.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavik.sdk.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPaymentCallBack extends BaseCallBack implements NetUtil.DataCallback<JSONObject> {
	
	public static String THIRDPARTPAYMENTKEY = "thirdPartPaymentSta tus";
	public static String thirdpaymentkey = "currentStatus";
	/**
	 * Shadows BaseCallBack's mContext. The constructor sets both fields to the same context.
	 */
	Context mContext;
	
	
	public ThirdPaymentCallBack(Context context) {
		super(context);
		this.mContext = context;
	}
	
	
	@Override
	public void callbackSuccess(JSONObject response) {
		
		if(response != null ){
			String result = response.optString("result");
			Map<String, String> map = new HashMap<String, String>();
			map.put(thirdpaymentkey, result);
			success(map);
			
		}
	}
	@Override
	public void callbackError(String msg) {
		System.out.println("-----error-----error---");
		
	}
	@Override
	void failed() {
		
	}
	@Override
	void success(Map<String, String> map) {
		SharedPreferences sp = mContext.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String success = String.valueOf(map.get(thirdpaymentkey));
		// A missing result gives "" from optString, so the flag is stored as false. Only exactly
		// "1" stores true.
		if("1".equals(success)) {
			editor.putBoolean(THIRDPARTPAYMENTKEY, true);
		} else {
			editor.putBoolean(THIRDPARTPAYMENTKEY, false);
		}
		editor.commit();
	}
	
	

	
	


}
