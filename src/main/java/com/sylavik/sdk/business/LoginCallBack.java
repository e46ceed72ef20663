/*
 * Handles the login endpoint's JSON reply and reports the outcome to the login callback held by
 * CallbackInstance, as a status code plus a string map. On result 1 it loads UserInformation from
 * the data object, records the login type and status, saves the type's ordinal and builds the
 * success map. Other results and transport errors are reported with a msg entry. The type stays
 * anonymous until setLoginType is called, and the constructor bundle adds extra map entries only
 * for Facebook users.
 */
package com.sylavik.sdk.business;

import android.content.Context;
import android.os.Bundle;

import com.qualevel.gamesdk.callback.CallbackInstance;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginCallBack extends BaseCallBack implements NetUtil.DataCallback<JSONObject> {
	
	private UserType mType = UserType.ANYNOMOUS_TYPE;
	private Bundle bundle;
	
	
	public LoginCallBack( Context context, Bundle bundle) {
		super(context);
		this.bundle = bundle;
	}
	
	public void setLoginType(UserType type){
		mType = type;
	}
	

	@Override
	public void callbackSuccess(JSONObject response) {
		
		Map<String, String> map = new HashMap<String, String>();
		// optInt returns 0 when result is missing or not numeric, so such replies fall into the
		// failure branch with code 10001.
		int retValue = response.optInt("result");
		if(retValue == 1) {	
			
			JSONObject content = response.optJSONObject("data");
			
			try {
				// If the profile update throws, code 10003 is reported with an empty map, and the
				// type, login status and saved preference are left unset.
				UserInformation.getInstance().updateUserProfile(content);
			} catch (Exception e) {
				e.printStackTrace();
				CallbackInstance.getInstance().getLoginCallback().onResult(10003, map);
				return;
			}
			UserInformation.getInstance().setUserType(mType);
			UserInformation.getInstance().setLoginStatus(true);
			
				
			int type = mType.ordinal();
			// Saves the enum ordinal, so reordering the UserType constants changes which type a
			// previously saved value maps to.
			SharedPreferencesHelper.getInstance().setUserType(mContext, type);

			
			
			map.put("userType", UserInformation.getInstance().getUserType().toString());
			map.put("userId", UserInformation.getInstance().getUserId());
			// The sign entry is the data object's GAME_TOKEN, not a locally computed hash.
			map.put("sign", content.optString("GAME_TOKEN"));
			map.put("timeStamp", UserInformation.getInstance().getTimeStamp());
			map.put("dev", "android");
			map.put("isBinding", UserInformation.getInstance().isBind() ?  "1":"0");
			map.put("gameCode", UserInformation.getInstance().getGameCode());
			map.put("channelId", "googlePlay"); 
			
			// Facebook logins pass the extra request parameters through to the result
			if(UserInformation.getInstance().getUserType() == UserType.FACEBOOK_TYPE){
				if(bundle != null && !bundle.isEmpty()){
					Set<String> keySet = bundle.keySet(); 
					for (String key : keySet) {
						// Bundle values overwrite earlier map entries with the same key. For
						// example, a bundle key "dev" replaces "android".
						map.put(key, String.valueOf(bundle.get(key))); 
					}
				}
			}
			
			UserInformation.getInstance().setDeeplinkType(0);
			UserInformation.getInstance().setFirstRunFlag(0);
			
			CallbackInstance.getInstance().getLoginCallback().onResult(1, map);

		} else {
			String msg = response.optString("msg");
			map.put("msg", msg);
			CallbackInstance.getInstance().getLoginCallback().onResult(10001, map);
		}
		
		

	}

	@Override
	public void callbackError(String msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msg", msg);
		// Transport failures report code 10000 with the error text stored under msg.
		CallbackInstance.getInstance().getLoginCallback().onResult(10000, map);
	}

	@Override
	void success(Map<String, String> map) {

	}

	@Override
	void failed() {

	}

}
