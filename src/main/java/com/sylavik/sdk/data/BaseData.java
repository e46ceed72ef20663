/*
 * Builds the key/value map for a request. The constructor first puts device, package, locale and
 * configuration fields from UserInformation, CommonUtil and AtlasGameSDK. It then lays the entries
 * of a JSON object string over them. Subclasses build that string with createJson from alternating
 * key and value arguments and pass it to the constructor. toString and getBytes read the map back
 * as JSON text, and getVolleyRequestMap reads it as a plain string map.
 */
package com.sylavik.sdk.data;

import android.text.TextUtils;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据的基类
 */
public abstract class BaseData extends HashMap<String, String> implements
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
	 * The constants below are key names that subclasses pass to createJson, so changing a value
	 * changes the key the resulting map entry carries.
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
	public static final String APPS = "apps";

	/** 用户id */
	public static final String USERID = "userId";

	/** 登录id */
	public static final String LOGINID = "loginId";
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

	/** 推送token */
	public static final String PushToken = "token";

	/**
	 * 初始化请求的数据实体
	 * 
	 * @param oldData
	 *            JSON格式的附加数据，逐项写入
	 */
	public BaseData(String oldData) {
		// The fixed fields go in first so that any key also present in oldData replaces them
		// below; for example oldData {"gameCode":"x"} leaves gameCode as "x" instead of the
		// configured value.
		put("gameId",
				AtlasGameSDK.reflectSDKConfigValue("PRODUCTID"));
		put("platFormId",
				AtlasGameSDK.reflectSDKConfigValue("PLATFORMID"));

		//是否首次安装标志
		put("isFirst", UserInformation.getInstance().getFirstFlag());
		//deep link标志
		put("Isdblink",UserInformation.getInstance().getDPLinkFlag());
		put(BaseData.PACKAGENAME, UserInformation.getInstance().getPackageName());
		put(BaseData.LANGUAGE, CommonUtil.getSystemLanguage());
		put(BaseData.COUNTRY, CommonUtil.getSystemCountry());
		put(BaseData.OSVERSION, CommonUtil.getOSVersion());
		put(BaseData.SDKVERSION, "2.3");
		put(BaseData.PACKAGEVERSION, UserInformation.getInstance()
				.getVersionCode());
		put(BaseData.PTCODE,
				AtlasGameSDK.reflectSDKConfigValue("PTCODE"));
		put(BaseData.DEVICEPLATE, CommonUtil.getDevicePlate());
		put(ADVERTISER, UserInformation.getInstance().getAdvertiser());
		put(PUBLISHPLATFORM, UserInformation.getInstance().getPublishPlatform());
		put(CHANNELID, "googlePlay");
		put(PHONEMODEL, UserInformation.getInstance().getDeviceType());
		put(ANDROIDID, UserInformation.getInstance().getDeviceID());
		put(UEANDROIDID, UserInformation.getInstance().getUeDeviceID());
		put(GPID, UserInformation.getInstance().getGpid());
		put(IMEI, UserInformation.getInstance().getIMEI());
		put(NETTYPE, UserInformation.getInstance().getNetType());
		put(MAC, UserInformation.getInstance().getMAC());
		put(GAMECODE, AtlasGameSDK.reflectSDKConfigValue("GAMECODE"));
		put(APPS, UserInformation.getInstance().getApps());
		put(THIRDPLATFORM, UserInformation.getInstance().getThirdPlatform());

		put(CUSTOMUSERID, UserInformation.getInstance().getCustomUserId());

		// If oldData is not valid JSON, the exception is caught and printed, and the map keeps
		// only the fields put above.
		try {
			JSONObject json = new JSONObject(oldData);
			JSONArray jsons = json.names();
			// names() gives null for an object with no keys, such as the "{}" that createJson
			// returns for an odd argument count, so nothing is added.
			if (jsons == null) {
				return;
			}
			int len = jsons.length();
			for (int i = 0; i < len; i++) {
				String key = jsons.get(i).toString();
				// optString stores each value as text, so a number or nested object is kept in its
				// string form.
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
		// Arguments are read as key, value pairs; with an odd count no pair is written at all and
		// "{}" is returned.
		if (len % 2 != 0) {
			return json.toString();
		}
		try {
			for (int i = 0; i < len / 2; i++) {
				// Keys go through String.valueOf, so a null key becomes "null"; putOpt skips a
				// null value, so createJson("a","1","b",null) gives {"a":"1"} and the constructor
				// never sees b.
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
		// An empty map returns "{}" directly; otherwise each entry is copied into a JSONObject,
		// where put drops a key whose value is null instead of writing it.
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
		// setPath must be called first, or path is null and the result starts with "null"; the
		// hash is appended with no separator, so path must already end with one.
		return path + CommonUtil.getMd5Str(fileName);
	}

	/**
	 * 得到volleyPost传输需要的map
	 * 
	 * @return
	 */
	public Map<String, String> getVolleyRequestMap() {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<java.util.Map.Entry<String, String>> it = entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// Unlike toString, a null value is kept here and becomes the text "null".
			map.put(key, String.valueOf(value));
		}
		return map;
	}
}
