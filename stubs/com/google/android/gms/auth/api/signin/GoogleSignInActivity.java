// Stand-in for Google's sign-in screen: answers at once with its one account (with a server auth code for it when one
// was asked for), or cancels when a test says so. Not in the app's manifest: the start and tests launch it through
// Robolectric.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public class GoogleSignInActivity extends Activity {
	static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
	static final String EXTRA_REQUEST_EMAIL = "request_email";
	static final String EXTRA_STATUS = "status";
	static final String EXTRA_ACCOUNT_ID = "account_id";
	static final String EXTRA_EMAIL = "email";
	static final String EXTRA_SERVER_AUTH_CODE = "server_auth_code";

	/** The screen's one account. */
	public static final String ACCOUNT_ID = "110000000000000000001";
	public static final String ACCOUNT_EMAIL = "tester@gmail.example";

	/** Makes the screen answer as if the user cancelled; only a test sets it. */
	public static boolean cancel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (cancel) {
			data.putExtra(EXTRA_STATUS, Status.CANCELED);
			setResult(RESULT_CANCELED, data);
		} else {
			String serverClientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
			data.putExtra(EXTRA_STATUS, Status.SUCCESS);
			data.putExtra(EXTRA_ACCOUNT_ID, ACCOUNT_ID);
			if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
				data.putExtra(EXTRA_EMAIL, ACCOUNT_EMAIL);
			}
			if (serverClientId != null) {
				// A made-up code hashed from account and client id; real codes come from Google's
				// servers.
				data.putExtra(EXTRA_SERVER_AUTH_CODE, "4/" + Integer.toHexString((ACCOUNT_ID + serverClientId).hashCode()));
			}
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
