/*
 * Builds the request bodies for third-party payment: one constructor for the switch query and one
 * for the payment page's parameters. Both pass alternating keys and values to BaseData's
 * createJson.
 */
package com.sylavik.sdk.data;

/**
 * 第三方支付的请求数据
 */
public class ThirdPaymentData extends BaseData {

	private static final long serialVersionUID = 1L;

	/**
	 * 第三方支付开关的查询数据
	 */
	public ThirdPaymentData(String userId, String roleLevel, String sign, String timeStamp) {
		// The sign comes before the timestamp here, following this constructor's parameter order.
		super(createJson(BaseData.USERID, userId, HttpRequestEntity.ROLELEVEL, roleLevel,
				BaseData.SIGN, sign, BaseData.TIMESTAMP, timeStamp));
	}

	/**
	 * 第三方支付页面的参数; flag is the user id
	 */
	public ThirdPaymentData(String serverCode, String roleName, String roleId, String roleLevel,
			String loginName, String flag, String timeStamp, String sign) {
		// flag goes out under the USERID key, so callers must pass the user id in that position.
		super(createJson(HttpRequestEntity.SERVERCODE, serverCode, HttpRequestEntity.ROLENAME, roleName,
				HttpRequestEntity.ROLEID, roleId, HttpRequestEntity.ROLELEVEL, roleLevel,
				BaseData.LOGINNAME, loginName, BaseData.USERID, flag,
				BaseData.TIMESTAMP, timeStamp, BaseData.SIGN, sign));
	}
}
