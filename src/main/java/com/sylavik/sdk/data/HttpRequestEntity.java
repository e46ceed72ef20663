/*
 * Builds the parameter map for a network request from either a Bundle or a JSON object string.
 * Both constructors first put the same device, locale, package version and configuration fields.
 * They then lay the caller's entries over these, so a caller key replaces a default of the same
 * name. The Bundle constructor also puts packageName, gpid and mac, which the JSON constructor
 * leaves out. toString and getBytes read the map back as JSON text, and buildRequestEntityForSend
 * returns only the non-empty values.
 */
package com.sylavik.sdk.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.utils.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数实体
 */
public class HttpRequestEntity extends HashMap<String, String> implements
		Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 本地保存的路径
	 */
	private String path;

	/**
	 * 本地保存的文件名
	 */
	private String fileName;

	/** 数据 */
	public static final String DATA = "data";

	/** 游戏编码 */
	public static final String GAMECODE = "gameCode";

	/** 时间戳 */
	public static final String TIMESTAMP = "timeStamp";
	/**
	 * The constants below are key names for map entries; some share a value and so address the
	 * same entry.
	 */
	public static final String SIGN = "sign";

	public static final String LOGINPWD = "loginPwd";
	public static final String LOGINNAME = "loginName";
	public static final String PUBLISHPLATFORM = "publishPlatForm";
	public static final String ANDROIDID = "androidid";
	public static final String UEANDROIDID = "ueAndroidId";
	public static final String EMAIL = "email";
	public static final String IP = "ip";
	public static final String CUSTOMUSERID = "customUserId";
	public static final String NETTYPE = "netType";
	public static final String IMEI = "imei";
	/*app列表*/
	public static final String APPS = "apps";

	/** 用户id */
	public static final String USERID = "userId";

	/** 登录id */
	public static final String LOGINID = "loginId";
	public static final String GAMEID = "gameId";
	public static final String PRODUCTID = "productId";
	public static final String APPLICATIONID = "applicationID";
	public static final String CHANNELID = "channelId";
	public static final String PTCODE = "ptCode";

	public static final String MAC = "mac";

	/** GPID */
	public static final String GPID = "gpid";
	public static final String ADVERTISER = "advertiser";

	public static final String PACKAGENAME = "packageName";
	public static final String LANGUAGE = "language";
	public static final String COUNTRY = "country";
	public static final String OSVERSION = "osVersion";
	public static final String SDKVERSION = "sdkVersion";
	public static final String DEVICEPLATE = "devicePlate";
	public static final String PACKAGEVERSION = "packageVersion";
	public static final String PHONEMODEL = "phoneModel";
	public static final String THIRDPLATFORM = "thirdPlatForm";
	public static final String SDKCHANNEL = "sdkChannel";

	public static final String TYPE = "type";
	public static final String GAMEPAY = "gamePay";
	public static final String URLVER = "urlVer";

	/** 服务器订单号 */
	public static final String ORDERID = "orderId";
	/**
	 * TOKEN and PushToken both name the key "token", so a put through either overwrites a value
	 * put through the other.
	 */
	public static final String TOKEN = "token";
	public static final String AUTHCODE = "code";
	public static final String APPID = "appId";
	public static final String ROLEID = "roleId";
	public static final String SERVERID = "serverId";
    public static final String ROLELEVEL = "roleLevel";
	public static final String ROLENAME = "roleName";
    public static final String CPORDERID = "cpOrderId";
    public static final String MERCHANTID = "merchantId";
    public static final String LOCALMONEY = "localMoney";
    public static final String LOCALCURRENCY = "localCurrency";
    public static final String REMARK = "remark";
	public static final String STONE = "stone";

	/** 推送token */
	public static final String PushToken = "token";
    /**
     * SERVERCODE names the key "gameServerId", while SERVERID is the separate key "serverId".
     */
    public static final String SERVERCODE = "gameServerId";
    public static final String DATASIGNATURE = "dataSignature";
    public static final String PURCHASEDATA = "purchaseData";
	public static final String ACCESSTOKEN = "accessToken";
	public static final String LOGINACCOUNT = "loginAccount";
	public static final String BUSINESSTOKEN = "businessToken";

	/**
	 * 初始化请求的实体
	 * 
	 * @param bundle
	 *            请求参数，空值写为空字符串
	 */
	public HttpRequestEntity(Bundle bundle) {
		//是否首次安装标志
		put("isFirst", UserInformation.getInstance().getFirstFlag());
		//deep link标志
		put("Isdblink",UserInformation.getInstance().getDPLinkFlag());
		put("deepLinkURL",UserInformation.getInstance().getDeepLinkURL());
		put(HttpRequestEntity.PACKAGENAME, UserInformation.getInstance().getPackageName());
		put(HttpRequestEntity.GPID, UserInformation.getInstance().getGpid());
		put(MAC, UserInformation.getInstance().getMAC());
		put(HttpRequestEntity.PACKAGEVERSION, UserInformation.getInstance()
				.getVersionCode());
		put(ADVERTISER, UserInformation.getInstance().getAdvertiser());
		put(PUBLISHPLATFORM, UserInformation.getInstance().getPublishPlatform());
		put(PHONEMODEL, UserInformation.getInstance().getDeviceType());
		put(ANDROIDID, UserInformation.getInstance().getDeviceID());
		put(UEANDROIDID, UserInformation.getInstance().getUeDeviceID());
		put(IMEI, UserInformation.getInstance().getIMEI());
		put(NETTYPE, UserInformation.getInstance().getNetType());
		put(APPS, UserInformation.getInstance().getApps());
		put(THIRDPLATFORM, UserInformation.getInstance().getThirdPlatform());
		put(CUSTOMUSERID, UserInformation.getInstance().getCustomUserId());

		put(HttpRequestEntity.LANGUAGE, CommonUtils.getSystemLanguage());
		put(HttpRequestEntity.COUNTRY, CommonUtils.getSystemCountry());
		put(HttpRequestEntity.OSVERSION, CommonUtils.getOSVersion());
		// sdkVersion is the fixed literal "2.1" in both constructors, and devicePlate below is the
		// fixed "android"; a caller entry with the same key replaces either one.
		put(HttpRequestEntity.SDKVERSION, "2.1");
		put(HttpRequestEntity.PTCODE,
				AtlasGameSDK.reflectSDKConfigValue("PTCODE"));
		put(HttpRequestEntity.DEVICEPLATE, "android");
		put(HttpRequestEntity.CHANNELID, "googlePlay");


		// Bundle entries are applied last, so each bundle key overrides a default set above; for
		// example, a bundle with "channelId" replaces "googlePlay".
		Set<String> set = bundle.keySet();
		for (String key : set) {
			// Bundle.getString returns null for a value that is not a String, so an int stored in
			// the bundle, like a null, is written as the empty string.
			String value = bundle.getString(key);
			// Blank values are kept as "" in this map; buildRequestEntityForSend later drops them,
			// so such a key is absent from the map it returns.
			if (value == null || String.valueOf(value).isEmpty()) {
				put(key, "");
			} else{
				put(key, value);
			}

		}
	}

	/**
	 * 初始化请求的实体
	 * 
	 * @param oldData
	 *            JSON格式的附加数据，逐项写入
	 */
	public HttpRequestEntity(String oldData) {
		//是否首次安装标志
		put("isFirst", UserInformation.getInstance().getFirstFlag());
		//deep link标志
		put("Isdblink",UserInformation.getInstance().getDPLinkFlag());
		put("deepLinkURL",UserInformation.getInstance().getDeepLinkURL());
		put(HttpRequestEntity.PACKAGEVERSION, UserInformation.getInstance()
				.getVersionCode());
		put(ADVERTISER, UserInformation.getInstance().getAdvertiser());
		put(PUBLISHPLATFORM, UserInformation.getInstance().getPublishPlatform());
		put(PHONEMODEL, UserInformation.getInstance().getDeviceType());
		put(ANDROIDID, UserInformation.getInstance().getDeviceID());
		put(UEANDROIDID, UserInformation.getInstance().getUeDeviceID());
		put(IMEI, UserInformation.getInstance().getIMEI());
		put(NETTYPE, UserInformation.getInstance().getNetType());
		put(APPS, UserInformation.getInstance().getApps());
		put(THIRDPLATFORM, UserInformation.getInstance().getThirdPlatform());
		put(CUSTOMUSERID, UserInformation.getInstance().getCustomUserId());

		put(HttpRequestEntity.LANGUAGE, CommonUtils.getSystemLanguage());
		put(HttpRequestEntity.COUNTRY, CommonUtils.getSystemCountry());
		put(HttpRequestEntity.OSVERSION, CommonUtils.getOSVersion());
		put(HttpRequestEntity.SDKVERSION, "2.1");
		put(HttpRequestEntity.PTCODE,
				AtlasGameSDK.reflectSDKConfigValue("PTCODE"));
		put(HttpRequestEntity.DEVICEPLATE, "android");
		put(HttpRequestEntity.CHANNELID, "googlePlay");

		// On invalid JSON the exception is caught and printed, leaving only the defaults put
		// above.
		try {
			JSONObject json = new JSONObject(oldData);
			JSONArray jsons = json.names();
			// names() is null for an object with no keys, so "{}" adds nothing.
			if (jsons == null) {
				return;
			}
			int len = jsons.length();
			for (int i = 0; i < len; i++) {
				String key = jsons.get(i).toString();
				// optString stores every value as text, so a number 5 becomes "5" and a nested
				// object becomes its JSON string.
				put(key, json.optString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置路径
	 * 
	 * @param path
	 *            路径
	 * @param fileName
	 *            文件名
	 */
	public void setPath(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	/**
	 * 构建json
	 * 
	 * @return json字符串
	 */
	protected static String createJson(Object... args) {
		int len = args.length;
		JSONObject json = new JSONObject();
		// With an odd argument count no pair is written and "{}" is returned, which the String
		// constructor treats as no extra entries.
		if (len % 2 != 0) {
			return json.toString();
		}
		try {
			for (int i = 0; i < len / 2; i++) {
				// Keys pass through String.valueOf, so a null key becomes "null"; putOpt skips a
				// null value, so ("a","1","b",null) yields {"a":"1"}.
				json.putOpt(String.valueOf(args[i * 2]), args[i * 2 + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 重写toString方法
	 * 
	 * @return 请求数据字符串
	 */
	@Override
	public String toString() {
		// Entries are copied into a JSONObject; put removes rather than writes a key whose value
		// is null, so null-valued entries are missing from the text.
		if (isEmpty()) {
			return "{}";
		}
		JSONObject json = new JSONObject();
		Iterator<java.util.Map.Entry<String, String>> it = entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	/**
	 * 得到字符串转换成的bytes数组
	 * 
	 * @return bytes
	 */
	public byte[] getBytes() {
		String value = toString();
		// Encodes the JSON text with the platform default charset.
		return TextUtils.isEmpty(value) ? null : value.getBytes();
	}

	/**
	 * 得到请求数据保存的本地路径
	 * 
	 * @return 本地路径
	 */
	public String getPath() {
		// Requires setPath first, otherwise path is null and the result begins with "null"; the
		// hash is appended with no separator, so path must already end with one.
		return path + CommonUtils.getMd5EncryptionStr(fileName);
	}

	/**
	 * 只返回请求参数含非空字段的部分HashMap
	 * 
	 * @return request map
	 */
	public HashMap<String, String> buildRequestEntityForSend() {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<Entry<String, String>> it = entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// Only non-null, non-empty values are copied; for example {a="1", b="", c=null}
			// becomes {a="1"}.
			if (value != null && (!"".equals(value))) {
				map.put(key, String.valueOf(value));
			}
		}
		return map;
	}
}
