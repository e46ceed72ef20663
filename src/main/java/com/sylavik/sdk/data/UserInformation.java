/*
 * Keeps one process-wide record of device identifiers, SDK configuration values and the signed-in
 * account, which other code reads through getters. getInstance creates it lazily with an anonymous
 * user type and a logged-out state. The device and config fields stay null until
 * initCellPhoneInfo(context) runs. The account fields are filled from a server JSON object by
 * updateUserProfile. The publish platform is cached through ApplicationPrefUtils, so later runs
 * read it from preferences instead of the manifest.
 */
package com.sylavik.sdk.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ad.sdk.ADManager;
import com.mimetra.sdk.platform.AtlasGameSDK;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DeviceUUIDFactory;
import com.sylavik.sdk.utils.MD5Util;
import com.sylavik.sdk.utils.MacAddressUtil;
import com.sylavik.sdk.utils.NetUtil;

import org.json.JSONObject;

public class UserInformation {

    private String DeviceType; // mobile device types
    private String timeStamp; // mobile timestamp
    private String gpid; // Google advertising ID
    private String userEmail; // obtain mailbox address
    private String userId; // player ID
    /**
     * Kept as an int but exposed only as a decimal string by getFirstFlag, so it reads "0" until
     * setFirstRunFlag is called.
     */
    private int firstRunFlag; // marked for first time boot
    private int deeplinkFlag; // deeplink flag
    private String deepLinkURL; // deeplink url
    /**
     * Filled by updateUserProfile from BINDING_USER when the account is bound, and from
     * LOGIN_ACCOUNT when it is not.
     */
    private String userName;
    private String LOGIN_ACCOUNT;
    private String BINDING_USER;
    /**
     * Raw Android ID; DeviceID holds its MD5 hash, but each has its own setter, so they can drift
     * apart after initCellPhoneInfo.
     */
    private String ueDeviceID; // UN encrypted device unique id
    private String DeviceID; // mobile device unique id
    private String IMEI; // IMEI code
    private String Apps; // appsFlyer ID
    private String MAC; // MAC address
    private String NetType;
    private String GameCode; // it represents game ID
    private String ThirdPlatform; // Third-party platform
    private String customUserId;
    /**
     * Set to ANYNOMOUS_TYPE by initUserInformation, so it is never null unless set to null
     * explicitly.
     */
    private UserType userType; //user type
    private boolean loginStatus; // login state
    private String fbuserId; // Facebook user ID;
    private String fbuserName; // FB username;
    private String Ptcode; // Agent Tag
    private String Advertiser; // Channel Tag
    private String PublishPlatform; // Channel Tag
    private String packageName; // package name
    private String versionCode; // client version label
    /**
     * Mirrors IS_BINDING == 1 from the last successful updateUserProfile call; false before that.
     */
    private boolean isBind; // player binding status


    private UserInformation(){
        initUserInformation();
    }

    /**
     * A zero-length array that serves only as the monitor for getInstance.
     */
    private final static byte[] lock = new byte[0];
    private static UserInformation instance = null;

    /**
     * The null check and the construction both run under the lock, so concurrent first calls build
     * only one instance; every call pays for the lock.
     */
    public static UserInformation getInstance(){
        synchronized (lock) {
            if (instance == null) {
                instance = new UserInformation();
            }
        }
        return instance;
    }

    /**
     * Public, so calling it again resets only the user type and login status; userId, email and
     * device fields keep their values.
     */
    public void initUserInformation(){
        this.userType = UserType.ANYNOMOUS_TYPE;
        this.loginStatus = false;
    }

    public String getGameCode() {
        return GameCode;
    }

    // Initialize the device's cell phone information
    public void initCellPhoneInfo(Context context){
        // gpid is read from preferences only, so it is null until something has called
        // ApplicationPrefUtils.setGoogleAdveriseId.
        DeviceType =  CommonUtil.getDeviceType();
        gpid = ApplicationPrefUtils.getGoogleAdveriseId(context);
        this.ueDeviceID =  CommonUtil.getAndroidID(context);
        // The hashed ID is derived from the Android ID read on the line above, so the order of
        // these two lines matters.
        this.DeviceID = MD5Util.getMd5(this.ueDeviceID);
        this.IMEI = CommonUtil.getDeviceId(context);
        this.MAC = MacAddressUtil.getMacAddress(context);
        this.Apps = ADManager.getInstance().getAppsFlyerUniqueId(context);
        this.NetType = NetUtil.getNetWorkType(context);
        // GameCode, Ptcode and Advertiser are looked up by key through the SDK's config
        // reflection, not read from preferences.
        this.GameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");
        // Comes from DeviceUUIDFactory, which reuses the UUID stored in its private settings file,
        // so it stays stable across launches.
        this.customUserId = new DeviceUUIDFactory(context).getDeviceUUID().toString();
        this.Ptcode = AtlasGameSDK.reflectSDKConfigValue("PTCODE");
        this.Advertiser = AtlasGameSDK.reflectSDKConfigValue("ADVERTISER");
        this.PublishPlatform = CommonUtil.getpublishPlatformFromAssets("game37_config",  context);
        this.versionCode =  CommonUtil.getVersionCode(context);
        // packageName must be set before the meta-data fallback below, which passes it to
        // getApplicationInfo.
        this.packageName = CommonUtil.getPackageName(context);
        // The cached value from preferences decides the platform; the manifest is consulted only
        // when that cache is null or empty.
        this.PublishPlatform = ApplicationPrefUtils.getPublishPlatform(context);
        if(TextUtils.isEmpty(this.PublishPlatform)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data: no platform then.
                this.PublishPlatform = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("Atlas.PublishPlatform");
                // Caching the manifest value lets later calls skip the package lookup; a null
                // value stores nothing, so the lookup repeats next time.
                ApplicationPrefUtils.setPublishPlatform(context, PublishPlatform);
            } catch (PackageManager.NameNotFoundException e) {
                // On this failure the platform stays as it was read from preferences, which is
                // null or empty, and nothing is cached.
                e.printStackTrace();
            }
        }
    }

    public String getThirdPlatform() {
        return ThirdPlatform;
    }

    public void setThirdPlatform(String thirdPlatform) {
        ThirdPlatform = thirdPlatform;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLOGIN_ACCOUNT() {
        return LOGIN_ACCOUNT;
    }

    public void setLOGIN_ACCOUNT(String LOGIN_ACCOUNT) {
        this.LOGIN_ACCOUNT = LOGIN_ACCOUNT;
    }

    public String getBINDING_USER() {
        return BINDING_USER;
    }

    public void setBINDING_USER(String BINDING_USER) {
        this.BINDING_USER = BINDING_USER;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
        // Prints to standard output on every call, including each call made by updateUserProfile.
        System.out.println("obtain current bind status:" + isBind);
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * The game's own code is GameCode.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getUeDeviceID() {
        return ueDeviceID;
    }

    public void setUeDeviceID(String ueDeviceID) {
        this.ueDeviceID = ueDeviceID;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        this.DeviceID = deviceID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getApps() {
        return Apps;
    }

    public String getNetType() {
        return NetType;
    }

    public String getMAC() {
        return MAC;
    }

    public void setFirstRunFlag(int firstRunFlag) {
        this.firstRunFlag = firstRunFlag;
    }

    public void setDeeplinkType(int deeplinkType) {
        this.deeplinkFlag = deeplinkType;
    }

    /**
     * Example: after setFirstRunFlag(1) this returns "1".
     */
    public String getFirstFlag() {
        return String.valueOf(firstRunFlag);
    }

    public String getDPLinkFlag() {
        return String.valueOf(deeplinkFlag);
    }

    public String getFbuserId() {
        return fbuserId;
    }

    public String getFbuserName() {
        return fbuserName;
    }

    public void setFbuserName(String fbuserName) {
        this.fbuserName = fbuserName;
    }

    public String getPtcode() {
        return Ptcode;
    }

    public String getAdvertiser() {
        return Advertiser;
    }

    public String getPublishPlatform() {
        return PublishPlatform;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setFbuserId(String fbuserId) {
        this.fbuserId = fbuserId;
    }


    public void setDeepLinkURL(String deepLinkURL) {
        this.deepLinkURL = deepLinkURL;
    }

    public String getDeepLinkURL() { return deepLinkURL; }

    public String getVersionCode() {
        return versionCode;
    }

    public void restoreApplicationInfo() {

    }

    /*
    *Update user info in UserInformation Class
    *
    * */
    public void updateUserProfile(JSONObject data) throws RuntimeException {
        // All four keys must be present; EMAIL and BINDING_USER are optional, and optString turns
        // a missing one into "".
        if(data.has("ID") && data.has("LOGIN_ACCOUNT") && data.has("IS_BINDING") && data.has("TIMESTAMP")){
            setUserId(data.optString("ID"));
            setUserEmail(data.optString("EMAIL"));
            setTimeStamp(data.optString("TIMESTAMP"));
            setBINDING_USER(data.optString("BINDING_USER"));
            setLOGIN_ACCOUNT((data.optString("LOGIN_ACCOUNT")));
            // optInt gives 0 for a missing or non-numeric value, so only 1 counts as bound.
            // Example: IS_BINDING 1 with BINDING_USER "u1" makes userName "u1"; IS_BINDING 0 makes
            // it LOGIN_ACCOUNT.
            if (data.optInt("IS_BINDING") == 1) {
                setBind(true);
                setUserName(getBINDING_USER());
            } else {
                setUserName(getLOGIN_ACCOUNT());
                setBind(false);
            }
        }else{
            // The key check runs before any setter, so when the exception is thrown no field has
            // been changed.
            throw  new RuntimeException("updateUserProfile:important params is null");
        }


    }
}
