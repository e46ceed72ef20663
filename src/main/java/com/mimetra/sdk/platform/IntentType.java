/*
 * Four constant kinds with no fields or methods of their own.
 */
package com.mimetra.sdk.platform;

public enum IntentType {
	LOGIN_TYPE, 
	USERCENTER_TYPE,
	UPGRADE_TYPE,
	BROWERS_TYPE
}
