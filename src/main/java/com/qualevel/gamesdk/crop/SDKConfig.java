package com.qualevel.gamesdk.crop;

/**
 * The game's SDK parameters, read by name through AtlasGameSDK.reflectSDKConfigValue. The values
 * are placeholders for the ones the operator issues.
 */
public class SDKConfig {

	/**
	 * The fields are non-final and are read by name, so renaming one breaks reflectSDKConfigValue.
	 */
	public static String PRODUCTID = "YOUR_PRODUCT_ID"; // 游戏ID
	public static String GAMECODE = "YOUR_GAME_CODE"; // 游戏编码
	public static String PLATFORMID = "YOUR_PLATFORM_ID";
	public static String PTCODE = "YOUR_PT_CODE"; // 代理标识
	public static String SECRETKEY = "YOUR_SECRET_KEY";
	public static String PASSPORTKEY = "YOUR_PASSPORT_KEY";
	public static String LOCATION = "YOUR_LOCATION";
	public static String INMOBI_APP_ID = "YOUR_INMOBI_APP_ID";
	public static String ADVERTISER = "YOUR_ADVERTISER"; // 渠道标识
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	// Google Play 公钥 (base64)
	public static String GOOGLE_API_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	public static String APPFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";
	public static String ADWORDS_APP_ID = "YOUR_ADWORDS_APP_ID";
	public static String ADWORDS_APP_INSTALL_LABEL = "YOUR_ADWORDS_INSTALL_LABEL";
	public static String ADWORDS_APP_INSTALL_VALUE = "YOUR_ADWORDS_INSTALL_VALUE";
	public static String ADWORDS_PURCHASE_LABEL = "YOUR_ADWORDS_PURCHASE_LABEL";
}
