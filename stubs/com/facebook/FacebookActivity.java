// Stand-in for Facebook's login screen: signs in its one user at once, or cancels or fails when a test says so.
// Not in the app's manifest: the start and tests launch it through Robolectric.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FacebookActivity extends Activity {
	public static final int REQUEST_CODE = 0xface;

	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_TOKEN = "access_token";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_EXPIRES = "expires";
	public static final String EXTRA_ERROR = "error";

	/** The screen's one user. */
	public static final String USER_ID = "100000000000001";
	public static final String USER_NAME = "Facebook Tester";

	private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

	public enum Answer { SIGN_IN, CANCEL, ERROR }

	/** How the screen answers; only a test sets it to something other than SIGN_IN. */
	public static Answer answer = Answer.SIGN_IN;

	/** The tokens this screen made, which the Graph stand-in accepts. */
	static final Set<String> issuedTokens = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (answer == Answer.SIGN_IN) {
			String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
			issuedTokens.add(token);
			data.putExtra(EXTRA_TOKEN, token);
			data.putExtra(EXTRA_USER_ID, USER_ID);
			data.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
			data.putStringArrayListExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
			setResult(RESULT_OK, data);
		} else if (answer == Answer.ERROR) {
			data.putExtra(EXTRA_ERROR, "login failed");
			setResult(RESULT_CANCELED, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
