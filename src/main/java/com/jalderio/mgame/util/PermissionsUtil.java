package com.jalderio.mgame.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.widget.Toast;

import com.lanrato.yhjy.R;
import com.m37.dtszj.a37.UnityTestActivity;

import java.util.ArrayList;

/**
 * Runtime permissions: asks for the dangerous permissions the manifest declares and the app
 * does not hold yet, and tells the user of each one denied.
 */
public class PermissionsUtil {

	/**
	 * Results come back through onRequestPermissionsResult, matched by UnityTestActivity's request
	 * code.
	 */
	public static void FCheckPermission(Activity activity) {
		// Before Android 6 every declared permission is granted at install.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		ArrayList<String> missing = new ArrayList<String>();
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					// Only dangerous permissions can be asked for at run time. Normal ones are
					// granted at install.
					if (IsDangerous(pm, permission) && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On this failure the list stays empty, so nothing is requested.
			Logger.d("FCheckPermission: " + e.toString());
		}
		Logger.d("FCheckPermission missing:" + missing);
		if (!missing.isEmpty()) {
			activity.requestPermissions(missing.toArray(new String[missing.size()]), UnityTestActivity.EXTERNAL_STORAGE_REQ_CODE);
		}
	}

	static boolean IsDangerous(PackageManager pm, String permission) {
		try {
			PermissionInfo info = pm.getPermissionInfo(permission, 0);
			// The mask strips flag bits before the base level is compared.
			return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
		} catch (PackageManager.NameNotFoundException e) {
			// A permission that no installed package defines cannot be asked for.
			return false;
		}
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != UnityTestActivity.EXTERNAL_STORAGE_REQ_CODE) {
			return;
		}
		// grantResults is empty when the request was interrupted, and then nothing is shown.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				Logger.d("permission denied:" + permissions[i]);
				Toast.makeText(activity, activity.getString(R.string.permission_denied, permissions[i]), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
