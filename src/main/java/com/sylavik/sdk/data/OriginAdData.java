/*
 * Builds the install report's request body from a timestamp and a signature through BaseData's
 * createJson.
 */
package com.sylavik.sdk.data;

/**
 * 安装上报的请求数据
 */
public class OriginAdData extends BaseData {

	private static final long serialVersionUID = 1L;

	public OriginAdData(String createTime, String sign) {
		super(createJson(BaseData.TIMESTAMP, createTime, BaseData.SIGN, sign));
	}
}
