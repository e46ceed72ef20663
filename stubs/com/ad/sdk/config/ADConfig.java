// Stand-in for the ad manager's settings (com.ad.sdk.config.ADConfig): holds what it is given.
package com.ad.sdk.config;

public class ADConfig {

	public boolean adWordsEnabled;
	public String adWordsConversionId;
	public String adWordsInstallLabel;
	public String adWordsInstallValue;
	public boolean appsFlyerEnabled;
	public String appsFlyerDevKey;

	public void setAdWords(boolean enabled, String conversionId, String installLabel, String installValue) {
		adWordsEnabled = enabled;
		adWordsConversionId = conversionId;
		adWordsInstallLabel = installLabel;
		adWordsInstallValue = installValue;
	}

	public void setAppsFlyer(boolean enabled, String devKey) {
		appsFlyerEnabled = enabled;
		appsFlyerDevKey = devKey;
	}
}
