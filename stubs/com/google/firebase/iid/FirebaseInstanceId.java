// Stand-in for Firebase instance ids (com.google.firebase.iid.FirebaseInstanceId): the push-token
// service, which is not rebuilt. One token per install; the caller gives no context, so the
// install is this process and the token is made once.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	private final String token = UUID.randomUUID().toString();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	/**
	 * Never null here; Firebase returns null until a token has been made.
	 */
	public String getToken() {
		return token;
	}
}
