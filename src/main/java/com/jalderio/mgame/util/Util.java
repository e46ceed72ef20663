package com.jalderio.mgame.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's resources.
 */
public class Util {
	/**
	 * getIdentifier returns 0 when no resource has that name and type.
	 */
	public static int GetLayoutIdByName(String name, Context context) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int GetIdByName(String name, Context context) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
