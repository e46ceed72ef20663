/*
 * Acts as a facade over the AtlasBaseApi contract. The constructor maps a PLATFORM value to a
 * fully qualified class name, loads and instantiates that class by reflection, and keeps the
 * instance as the single delegate. Every interface method then passes its arguments unchanged to
 * that delegate, and sqSDKhasLogin also returns the delegate's answer. The delegate is assigned
 * only during construction, so one instance always talks to one backend. Only GM99 and SQGames
 * assign a delegate; for UJOY and GMTHAI the field stays null, while the forwarding methods still
 * dereference it.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualevel.gamesdk.callback.BindCallback;
import com.qualevel.gamesdk.callback.FAQCallback;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.callback.LoginCallback;
import com.qualevel.gamesdk.callback.LogoutCallback;
import com.qualevel.gamesdk.callback.NoticeCallback;
import com.qualevel.gamesdk.callback.PurchaseCallback;
import com.qualevel.gamesdk.callback.RequestGoogleSkuDetailCallback;
import com.qualevel.gamesdk.callback.ShareCallback;
import com.qualevel.gamesdk.callback.UserCenterCallback;

import java.util.List;

public class AtlasGameSDKApi implements AtlasBaseApi {

	/**
	 * Each constant selects a backend in the constructor; a new constant needs a matching case
	 * there, or it lands in default and leaves no delegate.
	 */
	public enum PLATFORM {
		UJOY, GM99, GMTHAI,SQGames
	}

	/**
	 * Set only in the constructor; every forwarding method reads it without a null check.
	 */
	private AtlasBaseApi mAtlasBaseApi;

	public AtlasGameSDKApi(PLATFORM platform) {

		switch (platform) {
		case UJOY:
			break;

		case GM99:
			// getSDKBaseApi throws RuntimeException if the class cannot be loaded or instantiated,
			// so construction fails instead of leaving a null delegate.
			mAtlasBaseApi = getSDKBaseApi("com.qualevel.gm99.crop.framework.AtlasGM99SDKApi");
			break;
		case GMTHAI:
			break;
		case SQGames:
			// There is no break here: control falls into default, which only breaks, so the effect
			// is the same as breaking.
			mAtlasBaseApi = getSDKBaseApi("com.mimetra.sdk.platform.Game37SDK");

		default:
			break;
		}
	}

	/**
	 * Never returns null. On success it returns the new instance; on any of the three caught
	 * reflection errors it prints the stack trace and then falls through to the throw below.
	 */
	private static AtlasBaseApi getSDKBaseApi(String classFullName) {

		try {
			// Class.forName loads the named class and newInstance calls its public no-argument
			// constructor; if the class does not implement AtlasBaseApi, the cast throws a
			// ClassCastException, which is not caught here.
			return (AtlasBaseApi) Class
					.forName(classFullName).newInstance();

		} catch (InstantiationException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		}

		// The message holds only the class name; the cause is printed above but not chained into
		// this exception.
		throw new RuntimeException(classFullName + "   new failed");

	}

	@Override
	public void sqSDKInit(Activity activity) {
		// Same pattern as every method below: the arguments pass straight through to the delegate
		// chosen in the constructor.
		this.mAtlasBaseApi.sqSDKInit(activity);
	}

	@Override
	public void sqSDKInit(Activity activity, InitCallback initCallBack) {
		this.mAtlasBaseApi.sqSDKInit(activity, initCallBack);

	}

	@Override
	public void sqSDKAutoLogin(Activity activity, LoginCallback loginCallback) {
		this.mAtlasBaseApi.sqSDKAutoLogin(activity, loginCallback);

	}

	@Override
	public void sqSDKGuestLogin(Activity activity, LoginCallback loginCallback) {
		this.mAtlasBaseApi.sqSDKGuestLogin(activity, loginCallback);
	}

	@Override
	public void sqSDKFacebookLogin(Activity activity,
			LoginCallback loginCallback) {
		this.mAtlasBaseApi.sqSDKFacebookLogin(activity, loginCallback);
	}

	@Override
	public void sqSDKFacebookBind(Activity activity, BindCallback bindCallback) {
		this.mAtlasBaseApi.sqSDKFacebookBind(activity, bindCallback);

	}

	@Override
	public void sqSDKPresentLoginView(Activity activity,
			LoginCallback loginCallback) {
		this.mAtlasBaseApi.sqSDKPresentLoginView(activity, loginCallback);
	}

	@Override
	public void sqSDKReportServerCode(Activity activity, String serverCode) {
		this.mAtlasBaseApi.sqSDKReportServerCode(activity, serverCode);
	}

	@Override
	public void sqSDKPresentUserCenterView(Activity activity,
			UserCenterCallback userCenterCallback) {
		this.mAtlasBaseApi.sqSDKPresentUserCenterView(activity,
				userCenterCallback);
	}

	@Override
	public void sqSDKPresentOnlineChatView(Activity activity) {
		this.mAtlasBaseApi.sqSDKPresentOnlineChatView(activity);
	}

	@Override
	public void sqSDKPresentFAQView(Activity activity, FAQCallback FAQCallback) {
		this.mAtlasBaseApi.sqSDKPresentFAQView(activity, FAQCallback);
	}

	@Override
	public void sqSDKInAppPurchase(Activity activity, String cpRoleId,
			String cproleName, String cproleLevel, String cpServerCode,
			String sku, String cpOrderId, String remark,
			PurchaseCallback purchaseCallback) {
		this.mAtlasBaseApi.sqSDKInAppPurchase(activity, cpRoleId, cproleName,
				cproleLevel, cpServerCode, sku, cpOrderId, remark,
				purchaseCallback);
	}

	@Override
	public void sqSDKReportGoogleEvent(Context context, String actionCategory,
			String actionLabel) {
		this.mAtlasBaseApi.sqSDKReportGoogleEvent(context, actionCategory,
				actionLabel);
	}

	@Override
	public void sqSDKReportFacebookEvent(Context context, String eventName,
			double valueToSum, String currency) {
		this.mAtlasBaseApi.sqSDKReportFacebookEvent(context, eventName,
				valueToSum, currency);
	}

	@Override
	public void sqSDKPresentNoticeView(Context context, NoticeCallback callback) {
		this.mAtlasBaseApi.sqSDKPresentNoticeView(context, callback);
	}

	@Override
	public void sqSDKPresentFacebookSocialCenter(Activity activity,
			String serverId, String roleId, String roleName) {
		this.mAtlasBaseApi.sqSDKPresentFacebookSocialCenter(activity, serverId,
				roleId, roleName);
	}

	@Override
	public void sqSDKLogout(Context context, LogoutCallback callback) {
		this.mAtlasBaseApi.sqSDKLogout(context, callback);
	}

	@Override
	public boolean sqSDKhasLogin() {
		// The only forwarder with a result: the delegate's boolean is returned as is.
		return this.mAtlasBaseApi.sqSDKhasLogin();
	}

	@Override
	public void onCreate(Activity activity) {
		this.mAtlasBaseApi.onCreate(activity);
	}

	@Override
	public void onStart(Activity activity) {
		this.mAtlasBaseApi.onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		this.mAtlasBaseApi.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		this.mAtlasBaseApi.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		this.mAtlasBaseApi.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		this.mAtlasBaseApi.onDestroy(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		this.mAtlasBaseApi.onRestart(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Passes Android's request code, result code and Intent through to the delegate unchanged.
		this.mAtlasBaseApi.onActivityResult(activity, requestCode, resultCode,
				data);
	}

	@Override
	public void sqSDKReportfacebookShareCodeWithTitle(Activity activity,
			String title, String content, String thumbImage, String path,
			ShareCallback shareCallback) {
		this.mAtlasBaseApi.sqSDKReportfacebookShareCodeWithTitle(activity,
				title, content, thumbImage, path, shareCallback);

	}

	@Override
	public void sqSDKFacebookShare(Activity activity, String id,
			String serverId, String roleId, String roleName,
			String path, ShareCallback shareCallback) {
		this.mAtlasBaseApi.sqSDKFacebookShare(activity, id,
				serverId, roleId, roleName, path,
				shareCallback);
	}

	@Override
	public void sqSDKRequestGoogleSkuDetail(Activity activity,
			List<String> skuIdList,
			RequestGoogleSkuDetailCallback googleSkukCallback) {
		// The SKU list reference goes to the delegate as given; results come back only through
		// googleSkukCallback.
		this.mAtlasBaseApi.sqSDKRequestGoogleSkuDetail(activity, skuIdList,
				googleSkukCallback);
	}

}
