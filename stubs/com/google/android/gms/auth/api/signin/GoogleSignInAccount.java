// Stand-in for Google Play services' signed-in account.
package com.google.android.gms.auth.api.signin;

/**
 * Unlike Play services' account, this stub has no getId or getEmail.
 */
public final class GoogleSignInAccount {
	private final String id;
	private final String email;
	private final String serverAuthCode;

	GoogleSignInAccount(String id, String email, String serverAuthCode) {
		this.id = id;
		this.email = email;
		this.serverAuthCode = serverAuthCode;
	}

	public String getServerAuthCode() {
		return serverAuthCode;
	}

	@Override
	public String toString() {
		return "GoogleSignInAccount{id=" + id + ", email=" + email + "}";
	}
}
