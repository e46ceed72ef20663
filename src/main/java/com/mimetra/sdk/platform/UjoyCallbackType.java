/*
 * Selects which slot setUjoyCallback writes: login or in-app billing.
 */
package com.mimetra.sdk.platform;

public enum UjoyCallbackType {
	LOGIN_TYPE,
	INAPPBILLING_TYPE
}
