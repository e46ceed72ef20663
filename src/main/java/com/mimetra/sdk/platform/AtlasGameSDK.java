/*
 * Initializes the SDK by caching the package name, copying manifest meta-data once into a shared
 * static Bundle, deciding debug mode and choosing the publish platform from an assets config or
 * the manifest. Outside debug mode it reads SDKConfig fields by reflection and throws if any
 * required one is empty. It then reports bundle, game and platform identifiers to the init
 * callback. Last, it asks the server for update status and, when an update is flagged, shows a
 * non-cancelable dialog that opens the download URL.
 */
package com.mimetra.sdk.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.StringVerifyUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AtlasGameSDK {

	/**
	 * Set only by configSDKValue, after the configuration check passes; holds the string "null"
	 * when neither the assets config nor the manifest supplies a value.
	 */
	public static String PUBLISHPLATFORM;// 游戏发布平台
	public static final String PUBLISHPLATFORM_LABEL = "Atlas.PublishPlatform";

	public static final String PID_LABEL = "Atlas.Pid";

	public static String DEBUGMODE;
	public static final String DEBUGMODE_LABEL = "Atlas.DebugMode";

	public static String PACKAGENAME;// 游戏包名

	/**
	 * Shared across calls; once filled from the manifest, later initializations skip the package
	 * lookup.
	 */
	public static Bundle metaData = new Bundle();

	public static final String LOGINCOLSE = "Atlas.LoginClose";//登录窗口关闭

	static void initialSDKConfiguration(final Context context,String appId,InitCallback initCallback,boolean isDebugMode) {
		PACKAGENAME = context.getPackageName();

		// If the app declares no meta-data the bundle stays empty, so the lookup repeats on every
		// call.
		if (metaData.isEmpty()) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
						PACKAGENAME,
						PackageManager.GET_META_DATA);

				if (appInfo != null && appInfo.metaData != null
						&& !appInfo.metaData.isEmpty()) {
					metaData.putAll(appInfo.metaData);
				}
			} catch (PackageManager.NameNotFoundException nnfe) {
				// ~~ no additional meta data found!
			}
		}

		// A missing key becomes the string "null", which parses as false, so debug mode is off
		// unless the caller or the manifest sets it to true.
		boolean isDebug = isDebugMode || Boolean.parseBoolean(String
				.valueOf(metaData.get(DEBUGMODE_LABEL)));
		
		// A non-empty asset value takes precedence; a null or empty one falls back to the manifest
		// key.
		String configPlatform = CommonUtils.getpublishPlatformFromAssets("atlas_config", context);
		String publishPlatform = (configPlatform==null || configPlatform.length() == 0) ? String.valueOf(metaData.get(PUBLISHPLATFORM_LABEL)) : configPlatform;
		
		String pid = String.valueOf(metaData.get(PID_LABEL));
		// Runs before the callback so that, outside debug mode, a missing SDKConfig field throws
		// before any identifiers are reported.
		configSDKValue(publishPlatform, isDebug);
		if(initCallback!=null){
			Map<String, String> params = new HashMap<String, String>();
			params.put("bundle", PACKAGENAME);
			// Read by reflection; an unknown field name yields an empty string.
			params.put("gid", reflectSDKConfigValue("PRODUCTID"));
			params.put("pid", pid);
			params.put("ptCode", reflectSDKConfigValue("PTCODE"));
			params.put("device", "android");
			initCallback.onResult(1, params);
		}
		// The update check runs whether or not an init callback was given.
		BussinessCallsUtils.getGameVersionUpdateStatus(context,
				new NetUtil.DataCallback<JSONObject>() {
					@Override
					public void callbackSuccess(JSONObject response) {
						System.out.println("--------getGameVersionUpdateStatus----------"+response);
						// optInt gives 0 for a missing "result", so a malformed response shows
						// nothing.
						int result = response.optInt("result");
						if (result == 1) {
							JSONObject data = response.optJSONObject("data");
							if (data != null) {
								int needUpdate = data.optInt("UPDATE");
								System.out.println("--------getGameVersionUpdateStatus-------needUpdate---:"+needUpdate);
								final String downloadUrl = data.optString("DOWNLOAD_URL"); 
								if (1 == needUpdate && StringVerifyUtil.isNotEmpty(downloadUrl)) {
									AlertDialog.Builder dialog = new AlertDialog.Builder(context);
									dialog.setTitle("New Update available!");
									dialog.setMessage("There is newer version of this application available,please click OK to upgrade!");
									dialog.setPositiveButton("OK",new DialogInterface.OnClickListener(){  
										@Override  
										public void onClick(DialogInterface dialogInterface, int i) {  
											Uri uri = Uri.parse(downloadUrl);  
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
											context.startActivity(intent);  
										}
									});
									// Back presses and outside taps do not dismiss it; the only
									// button opens the download URL through an ACTION_VIEW intent.
									dialog.setCancelable(false);
									AlertDialog ad = dialog.create();
									ad.show();
									}
								}
							}
						}

					// Errors are ignored, so a failed update check leaves initialization
					// unaffected.
					@Override
					public void callbackError(String errorMsg) {
					}
				});
	}

	/**
	 * Returns the static SDKConfig field named by key as a string, or "" after printing the stack
	 * trace when the field is missing or cannot be read.
	 */
	public static String reflectSDKConfigValue(String key) { 
		String value = "";
		try {
			Field field = SDKConfig.class.getDeclaredField(key); 
			value = String.valueOf(field.get(null));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} 
		return value;
	} 

	/**
	 * Debug mode skips the completeness check, so incomplete SDKConfig values are tolerated while
	 * debugging.
	 */
	private  static void configSDKValue(String publishPlatform, boolean isDebug) { 
		if (!isDebug) {
			checkSDKConfiguration();
		} 
		PUBLISHPLATFORM = publishPlatform;
	} 
	
	/**
	 * All eight listed fields must be non-empty; the first empty one short-circuits the check and
	 * the RuntimeException aborts initialization.
	 */
	private static void checkSDKConfiguration() {   
		if (StringVerifyUtil.isEmpty(reflectSDKConfigValue("PRODUCTID"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("GAMECODE"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("INMOBI_APP_ID"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("SECRETKEY"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("LOCATION"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_APP_ID"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_APP_INSTALL_LABEL"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_PURCHASE_LABEL"))) {
			throw new RuntimeException("请与我方运营确认SDK 参数配置文件是否齐全!(com.qualevel.gamesdk.crop.config/SDKConfig.java)");
		}
	}

}
