package com.qualevel.gamesdk.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" when a
 * translucent or floating activity has a fixed orientation. Call before super.onCreate: on 8.0 it
 * clears such an activity's orientation.
 */
public class FixOrientationUtil {

	public static void FixOrientionBug(Activity activity) {
		// Only API 26 throws here; other versions keep the requested orientation.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			return;
		}
		TypedArray ta = activity.obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating });
		// Either attribute makes the activity count as non-opaque. An attribute that is not set
		// reads as false.
		boolean translucent = ta.getBoolean(0, false) || ta.getBoolean(1, false);
		// The TypedArray must be recycled before returning.
		ta.recycle();
		if (!translucent) {
			return;
		}
		try {
			// A private Activity field. If it is absent or inaccessible, the trace is printed and
			// the orientation stays as it was.
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
