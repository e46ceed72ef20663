/*
 * Initialises the HMS agent with this application object when the app process starts.
 */
package com.qualevel.gamesdk.crop.application;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;

public class AtlasSDKApplication extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		HMSAgent.init(this);
	}
}
