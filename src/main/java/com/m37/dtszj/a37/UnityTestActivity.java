/*
 * Hosts the Unity player as an Android activity and carries requests between the Unity game and
 * the AtlasGameSDKApi account, purchase and social SDK. Unity code posts Messages to the
 * SdkHandler set in onCreate; handleMessage splits the "____"-separated text in msg.obj and calls
 * the matching SDK method, whose callbacks reply through PluginCallback. onCreate must run first:
 * it creates the SDK object, telephony manager, listener and wake lock that the lifecycle
 * overrides use. The battery, connectivity and signal listeners and the wake lock follow the
 * activity, switched on in onResume and off in onPause. Login replies also carry the pid, gid and
 * ptCode values that the SDK init callback stores in fields.
 */
package com.m37.dtszj.a37;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.callback.LogoutCallback;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;
import com.qualevel.gamesdk.callback.ShareCallback;
import com.qualevel.gamesdk.callback.UserCenterCallback;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.jalderio.mgame.getui.BatteryReceiver;
import com.jalderio.mgame.getui.GsmSignalStrListener;
import com.jalderio.mgame.plugin.PluginCallback;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.jalderio.mgame.push.GCMManager;
import com.jalderio.mgame.util.ConnectListener;
import com.jalderio.mgame.util.Logger;
import com.jalderio.mgame.util.NotificationHelper;
import com.jalderio.mgame.util.PermissionsUtil;
import com.jalderio.mgame.util.Util;
import com.sylavik.sdk.utils.CommonUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import io.github.noodle1983.Boostrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * When mUnityPlayer is null after super.onCreate, the activity shows a test layout with a
 * local-push button instead of the game.
 */
@SuppressLint("NewApi")
public class UnityTestActivity extends UnityPlayerActivity
{
	public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;
	/**
	 * Static, so it is shared by every instance and read by the static IsRunInUnity; it is set
	 * from mUnityPlayer in onCreate.
	 */
	static UnityPlayer unityPlayer;
	
	/**
	 * Filled by the InitCallback in InitSDK and joined into login messages; until that callback
	 * runs they are null and concatenate as the text "null".
	 */
	String m_Gid;
	String m_Device;
	String m_Pid;
	String m_PtCode;
	
	
	/**
	 * Created at construction but registered only through RegistBattery and unregistered in
	 * onPause, so it is live only between onResume and onPause (onCreate also registers it once).
	 */
	BatteryReceiver batteryReceiver = new BatteryReceiver();
	GsmSignalStrListener MyListener;
	TelephonyManager Tel;
	
	GCMManager mGCMManager;
	ConnectListener wifiReceiver = new ConnectListener();
	
    private PowerManager powerManager = null;
    /**
     * Built in onCreate as a SCREEN_DIM lock; onResume acquires it and onPause releases it.
     */
    private  PowerManager.WakeLock wakeLock = null; 
	
	private AtlasGameSDKApi atlasGameSDKApi; // SDK接口对象	
    
	@Override  
	protected void onCreate(Bundle savedInstanceState)
	{
		// m_bIsUpdateSo is a field initialised at construction, before onCreate runs, so this
		// check already sees its value (true).
		Logger.d("IsUpdateSo:"+  Boolean.valueOf(m_bIsUpdateSo).toString());		
		if (m_bIsUpdateSo)
		{		
			Logger.d("开始执行So替换");
			// Runs before super.onCreate, so before mUnityPlayer exists, and points at the app's
			// private files directory.
			Boostrap.InitNativeLibBeforeUnityPlay(getApplication().getApplicationContext().getFilesDir().getPath());
		}	
		// Window features must be requested before any content is added, so this has to precede
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        PermissionsUtil.FCheckPermission(this);
        super.onCreate(savedInstanceState);	
        // Copied into the static field right after super.onCreate; IsRunInUnity on the next line
        // depends on it.
        unityPlayer = mUnityPlayer;

        // Resources are looked up by name at runtime, so a missing "activity_main" layout or
        // "button_local_push" id fails only on this path.
        if(!IsRunInUnity()){
        	setContentView(Util.GetLayoutIdByName("activity_main", this));
        	Button pushButton = findViewById(Util.GetIdByName("button_local_push", this));
        	pushButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NotificationHelper.SendNotification(UnityTestActivity.this, "Google Cloud Message", "message");
				}
			});
            // Outside Unity, push is set up at once; under Unity it waits for message 30000.
            InitPush();
        }

        // A no-argument Handler binds to the Looper of the thread that builds it; onCreate runs on
        // the main thread, so every handleMessage case below runs there too.
        UnityPlugin.sdkHandler = new SdkHandler();
        
        RegistBattery();
		//注册信号强度监听器
		MyListener = new GsmSignalStrListener();
		//获取TelephonyManager
		Tel = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		//开始监听
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);  
		
		ShowNavigationBar();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; nothing is held until onResume calls acquire.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"My Lock");  
        

        View decorView = getWindow().getDecorView();
    	decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
    		@Override
    		public void onSystemUiVisibilityChange(int visibility) {
    			Logger.d("----visibility&View.SYSTEM_UI_FLAG_FULLSCREEN:" +  (visibility&View.SYSTEM_UI_FLAG_FULLSCREEN));
    			// Example: visibility 4 (SYSTEM_UI_FLAG_FULLSCREEN set) gives 4, nothing happens;
    			// visibility 0 gives 0, so the bar is shown again.
    			if ((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
    				ShowNavigationBar();
    			}
    		}
    	});
    	// Must come after super.onCreate and before onStart, which calls atlasGameSDKApi.onStart
    	// and would fail on a null field.
    	InitSDK();
    	ListenerBackToGameLogin();
	}
	
	
	/**
	 * Each call builds a new GCMManager and replaces the field, so onPause and onResume only reach
	 * the latest one.
	 */
	public void InitPush(){
		 mGCMManager = new GCMManager(this);
		 mGCMManager.Create();
	}
	
	//region ----------------- Permissions -----------------
	@Override  
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		Logger.d("requestCode:"+requestCode);
        // Pairs with PermissionsUtil.FCheckPermission in onCreate, which starts the permission
        // request.
        PermissionsUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}	
	
	//endregion

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Null when the activity runs outside Unity, so the forward is skipped then.
		if (unityPlayer != null)
		{
			unityPlayer.onWindowFocusChanged(hasFocus);
		}		
	}
    
    //ui_hide code start 
    void hideSystemUI() {
	   	Logger.d("--------hideSystemUI---------");
	        int flagvalue = WindowManager.LayoutParams.FLAG_FULLSCREEN|
					 	  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		    // With mask -1, setFlags replaces all window flags: the result is exactly
		    // FULLSCREEN|KEEP_SCREEN_ON and every other flag is cleared.
		    getWindow().setFlags(flagvalue, -1);
		    int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN|
		                 	View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
		                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
		                  	View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
		                  	View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		    // Sticky immersive mode exists from KitKat on; older releases fall back to dimming the
		    // bars with LOW_PROFILE.
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		    {
	        	uiFlags|=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    	}else
	    	{
	    		uiFlags|= View.SYSTEM_UI_FLAG_LOW_PROFILE;
	    	}
	     	getWindow().getDecorView().setSystemUiVisibility(uiFlags);            	
	     }

     void ShowNavigationBar(){
	    	 Logger.d("--------ShowNavigationBar---------");
	     	 // Setting only LAYOUT_STABLE clears the fullscreen and hide-navigation bits, so both
	     	 // bars come back.
	     	 getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
     }
     
	@Override  
	public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);
        if (unityPlayer != null)
        {
        	unityPlayer.configurationChanged(newConfig);
        }		
        // Runs after every configuration change, such as rotation, whether or not the player
        // exists.
        ShowNavigationBar();
	}
	
	//ui_hide code end	
    //------------------lifecycle--------------------
    @Override  
    protected void onStart()
    {
        super.onStart();  
        atlasGameSDKApi.onStart(this);
    }

    @Override  
    protected void onPause()
    {

        super.onPause();
    	// All calls share one try, so an exception in an earlier step skips the later ones,
    	// including atlasGameSDKApi.onPause; the GCM step below sits outside and still runs.
    	try{
    		unregisterReceiver(batteryReceiver);
    		unregisterReceiver(wifiReceiver);
    		Tel.listen(MyListener,PhoneStateListener.LISTEN_NONE);    
    		wakeLock.release();     
    		atlasGameSDKApi.onPause(this);
    	}catch(Exception e){
    		
    	}
    	// mGCMManager is set only by InitPush, so it can still be null here under Unity.
    	if(mGCMManager !=null){
			mGCMManager.onPause();
    	}
    }

    @Override  
    protected void onResume()
    {

        super.onResume();
    	// Mirrors onPause in reverse: receivers and the signal listener come back and the wake
    	// lock is held while the activity is in front.
    	try{
    		RegistBattery();
    		RegisterWifi();
    		Tel.listen(MyListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);  
    		wakeLock.acquire();
    		atlasGameSDKApi.onResume(this);

    	}catch(Exception e){
    		
    	}
    	if(mGCMManager!=null){
    		mGCMManager.onResume();
    	}
    }

    @Override  
    protected void onStop()
    {
        super.onStop();  
        atlasGameSDKApi.onStop(this);
    }

    @Override  
    protected void onDestroy()
    {
        super.onDestroy();
        atlasGameSDKApi.onDestroy(this);
    }

    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on after the base class has seen it, whatever the request code.
        atlasGameSDKApi.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override  
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }
    //--------listener---------
    
    void RegistBattery(){
    	// The battery-changed broadcast is sticky, so registering also delivers the latest battery
    	// state.
    	IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
    	registerReceiver(batteryReceiver, intentFilter);  
    }
    
    void RegisterWifi(){

		// Called only from onResume, so connectivity changes are heard only while the activity is
		// resumed.
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(wifiReceiver, intentFilter);
    }

	/**
	 * Dispatches on msg.what; any code not listed falls to default and is dropped.
	 */
	@SuppressLint("HandlerLeak")
	public class SdkHandler extends Handler {

		public SdkHandler() {
			getMainLooper();
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cases that read msg.obj expect text whose fields are joined by "____"; most wrap
			// parsing in try so bad input only writes a log line.
			switch (msg.what) {
				case 20000:
					SDKLogin();
					break;

				case 20001:
					SdkLogout();
					break;

				case 20002:
					ChangeAccound();
					break;
				case 20003:
					try {
						// msg.obj is a string with fields separated by "____" and needs at least
						// 10 fields. The limit -1 keeps trailing empty fields, so
						// "1____s1____...____" with empty last fields still gives all of them.
						String[] fields = msg.obj.toString().split("____", -1);
						String serverId = fields[0]; // 角色所在服id
						String serverName = fields[1]; // 角色所在服务器名称
						String roleId = fields[2]; // 角色id
						String roleName = fields[3]; // 角色名
						String roleLevel = fields[4]; // 取角色等级
						String balance = fields[5]; // 游戏币
						String partyName = fields[6]; // 公会对象
						String vipLevel = fields[7]; // Vip信息
						String createtime = fields[8]; // 角色创建时间(毫秒值)
						String uptime = fields[9]; // 角色等级变化时间(毫秒值)
				
						CreatRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, createtime, uptime);
					} catch (Exception e) {
						// Fewer than 10 fields raise ArrayIndexOutOfBoundsException, caught here.
						Logger.d("SDK_37_CREATEROLE 失败:" + msg.obj.toString());
					}
					break;
				case 20004:
					// Same 10-field layout and -1 split limit as 20003; only serverId reaches the
					// SDK, through submitRoleInfo.
					try {
						String[] fields = msg.obj.toString().split("____", -1);
						String serverId = fields[0]; // 角色所在服id
						String serverName = fields[1]; // 角色所在服务器名称
						String roleId = fields[2]; // 角色id
						String roleName = fields[3]; // 角色名
						String roleLevel = fields[4]; // 取角色等级
						String balance = fields[5]; // 游戏币
						String partyName = fields[6]; // 公会对象
						String vipLevel = fields[7]; // Vip信息
						String createtime = fields[8]; // 角色创建时间(毫秒值)
						String uptime = fields[9]; // 角色等级变化时间(毫秒值)
						submitRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, createtime, uptime);
					} catch (Exception e) {
						Logger.d("SDK_37_SUBMITDATA 失败:" + msg.obj.toString());
					}
					break;
				// Same 10-field layout as 20003, passed to upgradeRoleInfo.
				case 20007:
					try {
						String[] fields = msg.obj.toString().split("____", -1);
						String serverId = fields[0]; // 角色所在服id
						String serverName = fields[1]; // 角色所在服务器名称
						String roleId = fields[2]; // 角色id
						String roleName = fields[3]; // 角色名
						String roleLevel = fields[4]; // 取角色等级
						String balance = fields[5]; // 游戏币
						String partyName = fields[6]; // 公会对象
						String vipLevel = fields[7]; // Vip信息
						String createtime = fields[8]; // 角色创建时间(毫秒值)
						String uptime = fields[9]; // 角色等级变化时间(毫秒值)
						upgradeRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, createtime, uptime);
					} catch (Exception e) {
						Logger.d("SDK_37_UPGRADEROLEINFO 失败:" + msg.obj.toString());
					}
					break;
				case 20008:
					try {
						Logger.d("SDK_37_Charge:" + msg.obj.toString());
						// No limit here, so trailing empty fields are dropped: "a____...____"
						// ending in an empty rate gives 10 elements and fields[10] throws, landing
						// in the catch.
						String[] fields = msg.obj.toString().split("____");
						String orderId = fields[0];
						String pProductName = fields[1];
						String moneyName = fields[2];
						String pServerId = fields[3];
						String pServerName = fields[4];
						String payId = fields[5];
						String uid = fields[6];
						String roleName = fields[7];
						// Fields 8 to 10 must be decimal integers; "abc" throws
						// NumberFormatException and nothing is charged.
						int level = Integer.parseInt(fields[8]);
						int pPrice = Integer.parseInt(fields[9]);
						int rate = Integer.parseInt(fields[10]);
						charge(orderId, pProductName, moneyName, pServerId, pServerName, payId, uid, roleName, level, pPrice,rate);
					} catch (Exception e) {
						Logger.d("SDK_37_Charge 失败:" + msg.obj.toString());
					}
					break;
					
				case 20009:
					UserProfile();
					break;
					
				case 20010:
					try{
						SDKPresentOnlineChatView();
					}catch(Exception e)	{
						Logger.d("XXXXXSDK_OnlineChat");
					}
					break;
					
				case 20011:
					try{
						// A non-numeric msg.obj throws and is swallowed, so no language is set.
						int language = Integer.parseInt(msg.obj.toString());
						SDKSetLocalLanguage(language);
					}catch(Exception e)	{
						
					}
					break;	
					
				case 20015://Googleplay应用内产品信息
				{
					// Example: "sku_a____sku_b" gives ["sku_a","sku_b"]; an empty string gives one
					// empty id, so length is at least 1.
					String [] idarr = msg.obj.toString().split("____");
					if(idarr != null && idarr.length > 0 ){
						Logger.d("----------SDK_SkuDetail-----------:" +  msg.obj.toString());
						ArrayList<String> skuList = new ArrayList<String>();
						for (String id : idarr) {
							skuList.add(id);
						}
						
						atlasGameSDKApi.sqSDKRequestGoogleSkuDetail(UnityTestActivity.this, skuList,
					        new RequestGoogleSkuDetailCallback() {
								@Override
								public void onResult(int state, String params) {
									Logger.d("----------SDK_SkuDetail onResult-----------:" +  state + " , " + params);
									// State 1 is success; any other state sends "0" to Unity
									// through the else branch.
									if (1 == state) {
										HashMap<String,String> skuMap = new HashMap<String,String>();
										JSONObject skuListInfo = null;
										try {
											skuListInfo = new JSONObject(params);
											for(String sku:skuList){
												// optString returns "" for a missing sku. That sku is
												// skipped, so Unity still gets the known prices.
												String skuString = skuListInfo.optString(sku);
												if (skuString.isEmpty()) {
													continue;
												}
												// Each sku's value is itself JSON text holding a
												// "price" key; getString throws when price is
												// missing, which aborts the whole loop and sends
												// "0".
												JSONObject skuInfo = new JSONObject(skuString);
												if(skuInfo != null){
													String price = skuInfo.getString("price") ;
													if(price != null){
														skuMap.put(sku, price);
													}
												}
											}
											
											// Builds "sku=price" pairs joined by "____" with no
											// trailing separator; HashMap order is not skuList
											// order.
											StringBuilder result = new StringBuilder(); 
									        Set<Map.Entry<String, String>> set = skuMap .entrySet();
									        Iterator<Map.Entry<String, String>> it = set.iterator();
									        while (it.hasNext()) { 
									            Map.Entry<String, String> entry = it.next(); 
									            String key = entry.getKey(); 
									            String value = entry.getValue(); 
									            // Example: two entries give "a=1.99____b=2.99"; a
									            // single entry gets no separator.
									            if(it.hasNext()){
									            	result.append(key + "=" + value + "____");
									            }else{
									            	result.append(key + "=" + value);
									            }
									           
									        }
									        Logger.d("----------SDK_SkuDetail onResult-----------:" +  result.toString());
									        // If no sku was found in the JSON, skuMap is empty and
									        // an empty string is sent, not "0".
									        PluginCallback.Sendunity3dHwProductsDetails(result.toString());
									        // Returning here keeps the fallback "0" below from
									        // following a successful reply.
									        return;
										} catch (Exception e1) {
											Logger.d("SDK_SkuDetail JSONException");
										} 
										// Reached only after a JSON exception inside the success
										// branch.
										PluginCallback.Sendunity3dHwProductsDetails("0");
										
									}else{
										Logger.d("SDK_SkuDetail fail");
										PluginCallback.Sendunity3dHwProductsDetails("0");
									}
									 
								}
							}
					    );
					}else{
						Logger.d("SDK_SkuDetail idarr null");
						PluginCallback.Sendunity3dHwProductsDetails("0");
					}
					
				} break;	
					
				case 21001://多面平台 facebook用户中心
					try {
						Logger.d("SDK_Facebook_SocailCenter:" + msg.obj.toString());
						// Needs 3 fields: serverId, roleId, roleName.
						String[] fields = msg.obj.toString().split("____");
						String pServerId = fields[0]; 
						String pRoleId = fields[1]; 
						String pRoleName = fields[2]; 
						FacebookSocialCenter(pServerId, pRoleId, pRoleName);
					} catch (Exception e) {
						Logger.d("facebook:facebook用户中心失败" + e.toString());
					}
					
					break;
					
				case 21002://多面平台 facebook分享 
					try {
						Logger.d("SDK_Facebook_Share:" + msg.obj.toString());
						// Needs 5 fields; the first is the share id.
						String[] fields = msg.obj.toString().split("____");
						String id = fields[0];
						String pServerId = fields[1]; 
						String pRoleId = fields[2]; 
						String pRoleName = fields[3]; 
						String path = fields[4]; 
						FacebookShare(id,pServerId,pRoleId,pRoleName,path);
					} catch (Exception e) {
						Logger.d("facebook:分享失败" + e.toString());
					}
					
					break;
					
				case 21003://多面平台 facebook绑定账号
					try{
						FacebookBind();
					}catch(Exception e)	{
						
					}
					break;
					
				case 21004://多面平台 Facebook登录
					try{
						FacebookLogin();
					}catch(Exception e)	{
						
					}
					break;	
					
				case 21005://多面平台 facebookAPP平台赞
					try{
						FacebookLikeUs();
					}catch(Exception e)	{
						
					}
					break;		
					
				case 30000://推送渠道注册
					// May run more than once; each call replaces the previous GCMManager.
					InitPush();
					break;
					
				case 30001://上报Google事件
					try{ 
						// The whole msg.obj text is the event name, sent with the fixed value
						// "0.00".
						atlasGameSDKApi.sqSDKReportGoogleEvent(UnityTestActivity.this, msg.obj.toString(),"0.00");
					}catch(Exception e)	{
						
					}
					break;

                case 30002://上报
                    try {
                    	Map<String, Object> eventValue = new HashMap<String, Object>();
						// Sends the event with an empty value map.
						AppsFlyerLib.getInstance().trackEvent(UnityTestActivity.this,"CreateCharacter",eventValue);
                    } catch (Exception e) {

                    }
                    break;

                case 30003://上报
                    try {
                    	String level = msg.obj.toString();
                    	Map<String, Object> eventValue = new HashMap<String, Object>();
                    	eventValue.put("af_level",level);
						// Example: msg.obj "5" gives event name "level5" with af_level "5".
						AppsFlyerLib.getInstance().trackEvent(UnityTestActivity.this,"level"+level,eventValue);
                    } catch (Exception e) {

                    }
                    break;

                case 30004://上报
                    try {
                    	String level = msg.obj.toString();
						// The level text goes in as the conversion label, with value "0.00" and
						// repeatable set to true.
						AdWordsConversionReporter.reportWithConversionId(UnityTestActivity.this.getApplicationContext(),"868154529",level,"0.00", true);
                    } catch (Exception e) {

                    }
                    break;

                case 30005://上报
                    try {
                    	String level = msg.obj.toString();
                    	// A new logger is built on every message.
                    	AppEventsLogger logger = AppEventsLogger.newLogger(UnityTestActivity.this); 
                    	Bundle params = new Bundle();  
                    	params.putString("fb_level", level);
                    	logger.logEvent("fb_mobile_level_achieved", params);
                    } catch (Exception e) {

                    }
                    break;

                case 30007://上报
                    try {
                    	
						Map<String, Object> eventValue = new HashMap<String, Object>();
						eventValue.put("af_level",msg.obj.toString());
						// Unlike 30003, the event name is fixed and the level travels only in
						// af_level.
						AppsFlyerLib.getInstance().trackEvent(UnityTestActivity.this, "af_level_achieved",eventValue);
                    } catch (Exception e) {

                    }
                    break;
				default:
					break;
			}

		}
	}
	
	
    void InitSDK(){ 
		// A new SDK object replaces any earlier one; every later SDK call goes through this field.
		atlasGameSDKApi = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.SQGames); // 初始化SDK接口对象
		atlasGameSDKApi.sqSDKInit(this);
		// Init is called twice, first without and then with a callback; only the second stores the
		// returned values.
		atlasGameSDKApi.sqSDKInit(this, new InitCallback() {
			@Override
			public void onResult(int state, Map<String, String> params) {
				params.get("bundle"); // 返回的bundle id
				// These fields feed loginSuccess and ChangeAccoundSuccess, so a login that
				// finishes before this callback carries "null" for them.
				m_Gid = params.get("gid"); // 游戏自定义的参数
				m_Pid = params.get("pid"); // 游戏自定义的参数
				m_PtCode = params.get("ptCode"); // 游戏自定义的参数
				m_Device = params.get("device");
			}
		});
		// The SDK's onCreate is called after init, from inside the activity's onCreate.
		atlasGameSDKApi.onCreate(this);
    }

	void ListenerBackToGameLogin(){
	}      
	
    /**
     * Repeats the last two steps of onCreate; calling it again builds a fresh AtlasGameSDKApi and
     * drops the old one.
     */
    void SDKInit(){
    	InitSDK();
    	ListenerBackToGameLogin();

    }
    
    void SDKLogin(){
    	
		// Triggered by message 20000; success is handed to loginSuccess, which forwards it to
		// Unity.
		atlasGameSDKApi.sqSDKAutoLogin(this, new LoginCallback() {
			@Override
			public void onResult(int state, Map<String, String> params) {
				if (1 == state) {
					loginSuccess(params);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UnityTestActivity.this);
					builder.setMessage("Login fail! Please try again!");
					builder.setTitle("tips");
					builder.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Each failure shows a new dialog and pressing ok retries,
									// with no limit on attempts.
									SDKLogin();
								}
							});
					builder.create().show();
				}
			}
		});
    }
    
    /**
     * Packs the login result into one string of 10 "____"-separated fields for Unity.
     */
    private void loginSuccess(Map<String, String> params) {
        String userType="userType";

        String userId  = params.get("userId");//平台上获取到的用户id
        String sign = params.get("sign"); //平台标示 
        String timeStamp = params.get("timeStamp");//当前的时间戳
        String dev = params.get("dev");//当前设备的UDID
        String gameCode = params.get("gameCode");//平台上注册的游戏标示
        String channelId = params.get("channelId");//渠道ID

        // The first field is the literal text "userType", not a value from params; a missing key
        // appears as "null", e.g. "userType____42____null____...".
        String message = userType+"____"+userId+"____"+sign+"____"+timeStamp+"____"+dev+"____"+
        		gameCode+"____"+channelId+"____"+m_Pid+"____"+m_Gid+"____"+m_PtCode;
        Logger.d("loginSuccess userId:" + userId);
        PluginCallback.Sendunity3dHwLoginData(message);
    }
    void ChangeAccound(){
		// When a user is logged in, the login view opens only after logout finishes, from inside
		// the logout callback.
		if (atlasGameSDKApi.sqSDKhasLogin()) {
			// Only state 1 reaches Unity; a cancelled or failed login sends nothing back.
			atlasGameSDKApi.sqSDKLogout(this, new LogoutCallback() {
				@Override
				public void onFinished() {
					/**
					 * 打开平台登录界面
					 */
					atlasGameSDKApi.sqSDKPresentLoginView(UnityTestActivity.this,
							new LoginCallback() {
								@Override
								public void onResult(int state, Map<String, String> params) {
									if (1 == state) {
										ChangeAccoundSuccess(params);
									}
								}
							});
				}
			});
		} else {
			/**
			 * 打开平台登录界面
			 */
			atlasGameSDKApi.sqSDKPresentLoginView(this, new LoginCallback() {
				@Override
				public void onResult(int state, Map<String, String> params) {
					if (1 == state) {
						ChangeAccoundSuccess(params);
					}
				}
			});
		}
    }
    
    /**
     * Same 10-field layout as loginSuccess, delivered through the change-account callback.
     */
    private void ChangeAccoundSuccess(Map<String, String> params) {
        String userType="userType";
        String userId  = params.get("userId");//平台上获取到的用户id
        String sign = params.get("sign"); //平台标示 
        String timeStamp = params.get("timeStamp");//当前的时间戳
        String dev = params.get("dev");//当前设备的UDID
        String gameCode = params.get("gameCode");//平台上注册的游戏标示
        String channelId = params.get("channelId");//渠道ID

        String message = userType+"____"+userId+"____"+sign+"____"+timeStamp+"____"+dev+"____"+
        		gameCode+"____"+channelId+"____"+m_Pid+"____"+m_Gid+"____"+m_PtCode;
        Logger.d("ChangeAccoundSuccess userId:" + userId);
        PluginCallback.Sendunity3dHwChangeAccount(message);
    }

    
	void charge(String orderId, String pProductName, String moneyName,
			String pServerId, String pServerName, String payId, String uid,
			String roleName, int level, int pPrice, int rate) {
		// level is passed as text, e.g. 12 becomes "12".
		atlasGameSDKApi.sqSDKInAppPurchase(this, uid, roleName, "" + level,
				pServerId, pProductName, orderId, payId,
				new PurchaseCallback() {
					@Override
					public void onResult(int state, Map<String, String> params) {
						// Only a failed purchase gets a reply here, as a long toast showing the
						// SDK's msg.
						if (1 != state) {
							String msg = params.get("msg"); // 返回错误描述
							Logger.d(msg);
							Toast.makeText(UnityTestActivity.this, msg,
									Toast.LENGTH_LONG).show();
						}
					}
				});
    }
	
	void UserProfile(){
		atlasGameSDKApi.sqSDKPresentUserCenterView(UnityTestActivity.this, //必须
				new UserCenterCallback() {
					@Override
					public void onViewDismiss() {
						//用户中心关闭
					}

					@Override
					public void onViewShow() {
						//用户中心打开
					}
				});
	}
	
	void FacebookSocialCenter(String serverId, String roleid, String roleName){
		atlasGameSDKApi.sqSDKPresentFacebookSocialCenter(UnityTestActivity.this, serverId,roleid,roleName); 
	}
	
	void FacebookShare(String ShareId, String serverId, String roleid, String roleName, String path){
		atlasGameSDKApi.sqSDKFacebookShare(UnityTestActivity.this,ShareId, serverId, roleid, roleName, path,
				 new ShareCallback(){		 
					          @Override
					          public void onResult(int statusCode,  Map<String, String> params ){		        	  
					          }
					 });
	}
	
	void FacebookBind(){
		atlasGameSDKApi.sqSDKFacebookBind(UnityTestActivity.this,
			    new BindCallback() {
	
					@Override
					public void onResult(int state, Map<String, String> params) {
						Logger.d("sqSDKFacebookBind state:" + state);
							// Unity gets an empty string on success and the state number as text
							// otherwise, e.g. state 0 gives "0".
							if (1 == state) {
								PluginCallback.Sendunity3dHwFacebookBind("");
							} else {
								PluginCallback.Sendunity3dHwFacebookBind(state + "");
							}
					}
			    });
	}
	
	void FacebookLogin(){
		atlasGameSDKApi.sqSDKFacebookLogin(UnityTestActivity.this,
				new LoginCallback(){
					@Override
					public void onResult(int state, Map<String, String> params) {
						if (1 == state) {
							// Only success is reported; other states send nothing.
							PluginCallback.Sendunity3dHwFacebookLogin();
						}
					}
        });
	}
	
	void FacebookLikeUs(){
		
	}
	
	void SDKPresentOnlineChatView(){
		atlasGameSDKApi.sqSDKPresentOnlineChatView(this);
	}
	
	void SDKSetLocalLanguage(int language){
		
	}
	
	
	void CreatRoleInfo(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String balance, String partyName, String vipLevel,
			String time, String upTime) {
		
	}
	
	void submitRoleInfo(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String balance, String partyName, String vipLevel,
			String time, String upTime) {
		
				// Of the role fields, only serverId is passed to the SDK.
				atlasGameSDKApi.sqSDKReportServerCode(this, serverId);
	}
	
	void upgradeRoleInfo(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String balance, String partyName, String vipLevel,
			String time, String upTime) {
	}
	
	void SdkLogout(){
		
	}

	// ----------------- API -----------------


	public static boolean IsRunInUnity(){
		// True once any instance has run onCreate with a non-null mUnityPlayer, since the field is
		// static.
		return unityPlayer != null;
	}

	public String GetGpid()
	{
		// Looks up the Google advertising id for this context through CommonUtil.
		return CommonUtil.getGoogleAdvertisingId(this);
	}

	// -----------------So更新功能-----------------
	private boolean m_bIsUpdateSo = true;
}
