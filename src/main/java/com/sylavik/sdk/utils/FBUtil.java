/*
 * Defines the key names and fixed values used in request parameter maps, and fills such a map with
 * the fields that identify the current user and device. addBaseParams reads the user, game and
 * device values from the UserInformation singleton and the role and server codes from
 * SharedPreferencesHelper, so the role and server must already be saved there or those entries
 * come out empty. One static callback is kept for reporting results: setVendorCallback stores it
 * and getVendorCallback hands it to whichever code delivers a reply.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.data.UserInformation;

import java.util.Map;

public class FBUtil {

    public static final int KEY_RESPONSE_SUCCESS = 1000;

    public static final String PARAM_CODE = "code";

    /**
     * Values sent under PARAM_OPERATOR: KEY_SHARE_OPERATOR is "1" and KEY_LOGIN_OPERATOR is "2".
     */
    public static final String PARAM_OPERATOR = "operator";
    public static final String KEY_SHARE_OPERATOR = "1";
    public static final String KEY_LOGIN_OPERATOR = "2";

    public static final String PARAM_ROLEID = "roleId";
    private static final String ROLEID = "roleId";

    public static final String PARAM_GAMECODE = "gameCode";
    private static final String GAMECODE = "gameCode";

    public static final String PARAM_SERVERCODE = "serverCode";
    private static final String SERVERCODE = "serverCode";

    public static final String PARAM_USERID = "userId";
    private static final String USERID = "userId";

    private static final String FACEBOOKID = "facebookId";

    private static final String LANGUAGE = "language";

    public static final String PARAM_DONATEDFACEBOOKID = "donatedFacebookId";

    public static final String PARAM_FACEBOOKNAME = "facebookName";

    /**
     * The donate type values start at "2"; "1" is used only by the gift type set below.
     */
    public static final String PARAM_DONATETYPE = "donateType";
    public static final String KEY_DONATETYPE_GIFT = "2";
    public static final String KEY_DONATETYPE_RETURN = "3";

    public static final String PARAM_STONE = "stone";

    public static final String PARAM_DONATETIME = "donateTime";

    public static final String PARAM_ID = "id";

    public static final String PARAM_GIFTTYPE = "giftType";
    public static final String KEY_GIFTTYPE_SHARE = "1";
    public static final String KEY_GIFTTYPE_GIFT = "2";
    public static final String KEY_GIFTTYPE_RETURN = "3";

    /**
     * Gift status is "1" when the gift can be claimed and "2" when it cannot.
     */
    public static final String PARAM_GIFTSTATUS = "giftStatus";
    public static final String KEY_GIFTSTATUS_CAN_GET = "1";
    public static final String KEY_GIFTSTATUS_CANNOT_GET = "2";

    public static final String PARAM_ORDERID = "orderId";

    public static final String PARAM_GIFTID = "giftId";

    public static final String PARAM_INVITEDFACEBOOKID_LIST = "invitedfacebookId_list";

    public static final String PARAM_TIMESTAMP = "timestamp";

    public static final String PARAM_SIGN = "sign";

    /**
     * Together with KEY_PAGESIZE, a default query asks for page 1 holding up to 100 entries.
     */
    public static final String PARAM_PAGENO = "pageNo";
    public static final String KEY_PAGENO = "1";

    public static final String PARAM_PAGESIZE = "pageSize";
    public static final String KEY_PAGESIZE = "100";

    /**
     * These private keys, like those above, are written only by addBaseParams.
     */
    private static final String IMEI = "imei";
    private static final String MAC = "mac";
    private static final String COUNTRY = "country";
    private static final String IP = "ip";

    /**
     * Static and shared across the process; it stays null until setVendorCallback runs, and each
     * later call replaces the earlier callback.
     */
    private static FBCallback mFBCallback;

    /**
     * Writes nine entries into the caller's map, which must therefore be mutable. The userId,
     * roleId, gameCode and serverCode keys equal the public PARAM_ constants, so any value a
     * caller already put under those names is overwritten.
     */
    public static void addBaseParams(Context mContext, Map<String, String> param) {
        param.put(USERID, UserInformation.getInstance().getUserId());
        param.put(FACEBOOKID, UserInformation.getInstance().getFbuserId());
        param.put(ROLEID, SharedPreferencesHelper.getInstance().getRoleId(mContext));
        param.put(GAMECODE, UserInformation.getInstance().getGameCode());
        param.put(SERVERCODE, SharedPreferencesHelper.getInstance().getServerCode(mContext));
        param.put(IMEI, UserInformation.getInstance().getIMEI());
        param.put(MAC, UserInformation.getInstance().getMAC());
        param.put(LANGUAGE, CommonUtil.getSystemLanguage());
        param.put(COUNTRY, CommonUtil.getSystemCountry());

    }

	/*
     * 设置回调
	 */
    public static void setVendorCallback(FBCallback mBack) {
        FBUtil.mFBCallback = mBack;
    }

    /*
     * 获取回调
	 */
    public static FBCallback getVendorCallback() {
        return FBUtil.mFBCallback;
    }

    /**
     * successResponse receives the parsed reply as a map; failResponse carries no detail about the
     * failure.
     */
    public interface FBCallback {

        void successResponse(Map<String, Object> param);

        void failResponse();

    }
}
