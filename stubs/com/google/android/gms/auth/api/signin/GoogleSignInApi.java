// Stand-in for Google Play services' sign-in API: the intent of the stand-in sign-in screen, and the reading of its answer.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
	public Intent getSignInIntent(GoogleApiClient client) {
		GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
		Intent intent = new Intent(client.getContext(), GoogleSignInActivity.class);
		// Scopes set in the options are not passed on in this stub, so the sign-in screen never
		// grants them.
		if (options != null) {
			intent.putExtra(GoogleSignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
			intent.putExtra(GoogleSignInActivity.EXTRA_REQUEST_EMAIL, options.email);
		}
		return intent;
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		Status status = new Status(data.getIntExtra(GoogleSignInActivity.EXTRA_STATUS, Status.CANCELED));
		if (!status.isSuccess()) {
			return new GoogleSignInResult(status, null);
		}
		return new GoogleSignInResult(status, new GoogleSignInAccount(data.getStringExtra(GoogleSignInActivity.EXTRA_ACCOUNT_ID),
				data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL), data.getStringExtra(GoogleSignInActivity.EXTRA_SERVER_AUTH_CODE)));
	}
}
