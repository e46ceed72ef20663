// Stand-in for the Facebook SDK's Graph request method.
package com.facebook;

/**
 * Only GET here; the SDK's enum also has POST and DELETE.
 */
public enum HttpMethod {
	GET
}
