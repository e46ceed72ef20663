// Stand-in for the Facebook SDK's access token: the one the stand-in login screen made, held as the current token.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
	/**
	 * The current token lives only in this field, unlike the Facebook SDK, which also saves it to
	 * storage and broadcasts changes.
	 */
	private static AccessToken currentAccessToken;

	private final String token;
	private final String userId;
	private final Set<String> permissions;
	private final Date expires;

	public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
		this.token = token;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new LinkedHashSet<String>(permissions));
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public Date getExpires() {
		return expires;
	}
}
