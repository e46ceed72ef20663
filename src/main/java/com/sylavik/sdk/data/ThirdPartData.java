package com.sylavik.sdk.data;

/**
 * 第三方登录的请求数据
 */
public class ThirdPartData extends BaseData {

	private static final long serialVersionUID = 1L;

	/** 授权码 */
	private static final String AUTHCODE = "code";

	/**
	 * Holds the same key text as BaseData.PushToken.
	 */
	private static final String TOKEN = "token";

	/** 应用id */
	private static final String APPID = "appId";

	/** 请求登录类型 */
	private static final String TYPE = "type";

	/** 访问令牌 */
	private static final String ACCESSTOKEN = "accessToken";

	/** 游戏登录账号 */
	private static final String LOGINACCOUNT = "loginAccount";

	/** 业务令牌 */
	private static final String BUSINESSTOKEN = "businessToken";

	/** 游戏服务器id */
	private static final String GAMESERVERID = "gameServerId";

	/**
	 * 登录的请求数据
	 * 
	 * @param data
	 *            数据
	 * @param loginid
	 *            登录id
	 * @param timeStamp
	 *            时间戳
	 * @param sign
	 *            签名
	 * @param type
	 *            请求登录类型
	 * @param token
	 *            token
	 */
	public ThirdPartData(String data, String loginid, String timeStamp,
			String sign, String type, String token) {
		// The keys passed in createJson are also merged over the base fields, so a null argument
		// leaves that key out entirely because putOpt skips null values.
		super(createJson(BaseData.DATA, data, BaseData.LOGINID, loginid,
				BaseData.TIMESTAMP, timeStamp, BaseData.SIGN, sign,
				ThirdPartData.TYPE, type, ThirdPartData.TOKEN, token));
	}

	/**
	 * 登录的请求数据
	 * 
	 * @param accessToken
	 *            访问令牌
	 * @param businessToken
	 *            业务令牌
	 * @param appId
	 *            应用id
	 * @param loginid
	 *            登录id
	 * @param timeStamp
	 *            时间戳
	 * @param sign
	 *            签名
	 * @param type
	 *            请求登录类型
	 * @param token
	 *            token
	 */
	public ThirdPartData(String accessToken, String businessToken, String appId,
			String loginid, String timeStamp, String sign, String type,
			String token) {
		// Keys and values must stay paired in order; adding one without the other makes the count
		// odd, and createJson then drops every field.
		super(createJson(ThirdPartData.ACCESSTOKEN, accessToken,
				ThirdPartData.BUSINESSTOKEN, businessToken,
				ThirdPartData.APPID, appId, BaseData.LOGINID, loginid,
				BaseData.TIMESTAMP, timeStamp, BaseData.SIGN, sign,
				ThirdPartData.TYPE, type, ThirdPartData.TOKEN, token));
	}

	/**
	 * 带玩家信息的请求数据
	 * 
	 * @param appId
	 *            应用id
	 * @param loginId
	 *            登录id
	 * @param ts
	 *            ts
	 * @param playerId
	 *            玩家id
	 * @param playerLevel
	 *            玩家等级
	 * @param playerSign
	 *            玩家签名
	 * @param timeStamp
	 *            时间戳
	 * @param sign
	 *            签名
	 * @param i
	 *            未使用，仅用于区分构造方法
	 */
	public ThirdPartData(String appId, String loginId, String ts,
			String playerId, String playerLevel, String playerSign,
			String timeStamp, String sign, int i) {
		// The int parameter only tells this constructor apart from the one with the same eight
		// String parameters; no type or token is sent.
		super(createJson(ThirdPartData.APPID, appId, BaseData.LOGINID,
				loginId, "ts", ts, "playerId", playerId, "playerLevel",
				playerLevel, "playerSign", playerSign, BaseData.TIMESTAMP,
				timeStamp, BaseData.SIGN, sign));
	}

	/**
	 * 登录的请求数据
	 * 
	 * @param accessToken
	 *            访问令牌
	 * @param businessToken
	 *            业务令牌
	 * @param appId
	 *            应用id
	 * @param loginAccount
	 *            游戏登录账号
	 * @param loginid
	 *            登录id
	 * @param timeStamp
	 *            时间戳
	 * @param sign
	 *            签名
	 * @param type
	 *            请求登录类型
	 * @param token
	 *            token
	 */
	public ThirdPartData(String accessToken, String businessToken,
			String appId, String loginAccount, String loginid,
			String timeStamp, String sign, String type, String token) {
		// Same fields as the eight-argument form plus loginAccount.
		super(createJson(ThirdPartData.ACCESSTOKEN, accessToken,
				ThirdPartData.BUSINESSTOKEN, businessToken,
				ThirdPartData.APPID, appId,
				ThirdPartData.LOGINACCOUNT, loginAccount, BaseData.LOGINID,
				loginid, BaseData.TIMESTAMP, timeStamp, BaseData.SIGN, sign,
				ThirdPartData.TYPE, type, ThirdPartData.TOKEN, token));
	}

	/**
	 * 登录的请求数据
	 * 
	 * @param accessToken
	 *            访问令牌
	 * @param businessToken
	 *            业务令牌
	 * @param appId
	 *            应用id
	 * @param loginAccount
	 *            游戏登录账号
	 * @param loginid
	 *            登录id
	 * @param timeStamp
	 *            时间戳
	 * @param sign
	 *            签名
	 * @param type
	 *            请求登录类型
	 * @param token
	 *            token
	 * @param gameServerId
	 *            游戏服务器id
	 */
	public ThirdPartData(String accessToken, String businessToken,
			String appId, String loginAccount, String loginid,
			String timeStamp, String sign, String type, String token,
			String gameServerId) {
		// gameServerId uses the same key text as HttpRequestEntity.SERVERCODE.
		super(createJson(ThirdPartData.ACCESSTOKEN, accessToken,
				ThirdPartData.BUSINESSTOKEN, businessToken,
				ThirdPartData.APPID, appId,
				ThirdPartData.LOGINACCOUNT, loginAccount, BaseData.LOGINID,
				loginid, BaseData.TIMESTAMP, timeStamp, BaseData.SIGN, sign,
				ThirdPartData.TYPE, type, ThirdPartData.TOKEN, token,
				ThirdPartData.GAMESERVERID, gameServerId));
	}

	/**
	 * 授权码登录的请求数据
	 * 
	 * @param authCode
	 *            授权码
	 * @param timeStamp
	 *            时间戳
	 * @param sign
	 *            签名
	 * @param type
	 *            请求登录类型
	 */
	public ThirdPartData(String authCode, String timeStamp, String sign,
			String type) {
		// The authorization code is sent under the key "code".
		super(createJson(ThirdPartData.AUTHCODE, authCode, BaseData.TIMESTAMP,
				timeStamp, BaseData.SIGN, sign, ThirdPartData.TYPE, type));
	}
}
