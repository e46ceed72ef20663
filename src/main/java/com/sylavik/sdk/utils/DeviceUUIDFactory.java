/*
 * Supplies one UUID per installation. The first construction reads it from the private settings
 * file, or generates and stores a random one. It is kept in a static field, so later instances
 * reuse it without touching storage.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUUIDFactory {
	protected static final String PREFS_DEVICE_ID = "customUserId";
	protected static UUID uuid;

	public DeviceUUIDFactory(Context context) {
		 synchronized (DeviceUUIDFactory.class) {
         if (uuid == null) {
             final SharedPreferences prefs = context.getSharedPreferences( Constant.SETTINGS_FILE, Context.MODE_PRIVATE);
             final String id = prefs.getString(PREFS_DEVICE_ID, null );
             // A stored ID is parsed back; a random one is written only when none exists.
             if (id != null) {
                 // Read the ID from storage
                 uuid = UUID.fromString(id);
             } else {
            	 uuid = UUID.randomUUID(); 	 
                 // Write the value in the settings file
                 prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
             }
       	 }
		}
	}

	public UUID getDeviceUUID() {
		return uuid;
	}
}
