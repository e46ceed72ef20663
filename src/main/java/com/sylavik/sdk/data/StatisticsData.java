/*
 * Builds the enter-server request body by passing login id, server code, timestamp and signature
 * to BaseData's createJson as key and value pairs in turn.
 */
package com.sylavik.sdk.data;

/**
 * 进入游戏服务器的请求数据
 */
public class StatisticsData extends BaseData {

	private static final long serialVersionUID = 1L;

	public StatisticsData(String loginId, String serverCode, String timeStamp, String sign) {
		super(createJson(BaseData.LOGINID, loginId, HttpRequestEntity.SERVERCODE, serverCode,
				BaseData.TIMESTAMP, timeStamp, BaseData.SIGN, sign));
	}
}
