/*
 * Reports conversion events through the Google Ads conversion tracking library, using the ID read
 * from the SDK config key "ADWORDS_APP_ID". The singleton keeps the context from the first
 * getInstance call and ignores the contexts passed later.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

/**
 * ad push tools, here we can put together some high-frequency tracking activities
 * popular advertising platform: Google, facebook event
 */
public class EventsUtil {

	private static Context mContext;
	
	private static EventsUtil mEvents;
	
	private EventsUtil(){
		
	}
	
	public static EventsUtil getInstance(Context context) {
		if (null == mEvents) {
			synchronized (EventsUtil.class) {
				if (null == mEvents) {
					mContext = context;
					mEvents = new EventsUtil();
				}
			}
		}
		return mEvents;
	}
	
	public void initGoogleEvents(String event_label, String value){
		// Passes the application context; the final true marks the conversion as repeatable.
		AdWordsConversionReporter.reportWithConversionId(mContext.getApplicationContext(),
				AtlasGameSDK.reflectSDKConfigValue("ADWORDS_APP_ID"), event_label, value, true);
	}
	
	public void initFBEvents(String currency, double value, String event_code){
	}
	
}
