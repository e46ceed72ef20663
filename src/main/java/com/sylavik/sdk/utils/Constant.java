/*
 * Collects shared constants: relative endpoint paths, base server URLs, preference names and a
 * delay. SENDER_ID and SDCARD_PATH differ from the rest: the first is mutable and the second is
 * computed when the class is initialized.
 */
package com.sylavik.sdk.utils;

import android.os.Environment;

public class Constant {

	/**
	 * 30 * 1000 evaluates to 30000.
	 */
	public static final long DELAY_TIME = 30 * 1000;
	public static final String PERFECT_INFO = "Account";
	/**
	 * Endpoint paths have no leading slash, and every base URL below ends with one.
	 */
	public static final String CONTACT_URL = "Faq/contactus";
	//external directly login
	public static final String DIRLOGIN = "login/dirLogin";
	//external email find password
	public static final String FINDPWD_URL = "Account/findByEmail";
	//modify password
	public static final String MODIFY_URL = "changePwd";
	//customer center
	public static final String CUSTOM_CENTER = "SupportOrder/create";


	public static final String THIRDPART_URL = "direct_login";
    /**
     * SENDER_ID is not final and has no initializer, so it stays null until some code assigns it.
     */
    public static String SENDER_ID;
    
	public static final String LOGIN_URL = "login";
	public static final String REGISTER_URL = "register";	
	public static final String RETRIEVE_URL = "findPwd.do";
    public static final String REFERRER_URL = "installInfo";
	public static final String IS_FIRSTINSTALL = "first_install";
	public static final String ORIGIN_FIRSTINSTALL = "origin_first_install";
	public static final String FACEBOOK_URL = "facebook";
	public static final String FB_USER_URL = "get_fb_user_info";
	public static final String ENTERSERVER_URL = "add_server";
	public static final String ADDTOKEN_URL = "add_token";
	public static final String BIND_URL = "bind";
	public static final String USERTYPE = "usertype";
	public static final String GAME_FAQ = "Faq";
	public static final String ORDER_URL = "submit";
	public static final String GOODS_URL = "callback";
	
	
	public static final String REMEMBER_ACCOUNT = "remember_account";
	/**
	 * Computed once when the class is initialized, by calling
	 * Environment.getExternalStorageDirectory.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * This is the name of the private preferences file in which DeviceUUIDFactory stores its UUID.
	 */
	public static final String SETTINGS_FILE = "games37_config";


    //The server address
    public static final String AD_URL = "https://sdk.example/";

    public static final String GAME_URL = "https://sdk.example/";
    public static final String MPASSPORT_URL = "https://account.example/";
    public static final String LOGINRELEASE_URL = "https://sdk.example/";
    public static final String PAYRELEASE_URL = "https://store.example/en/google_play/";
}
