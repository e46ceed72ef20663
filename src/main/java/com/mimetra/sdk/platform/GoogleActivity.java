/*
 * Activity that runs Google sign-in asking for a server auth code and reports the outcome through
 * setResult codes plus a GOOGLE_CODE extra. onCreate ends at once with GOOGLE_SIGNIN_UNVALIABLE
 * when Play services report anything but SUCCESS, and otherwise builds an auto-managed client.
 * onStart launches the sign-in intent once, guarded by isRequesting, which survives recreation
 * through the saved state. onActivityResult maps the returned intent to success or failure and
 * finishes, while onConnectionFailed starts at most one resolution.
 */
package com.mimetra.sdk.platform;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleActivity extends FragmentActivity
                                    implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = GoogleActivity.class.getSimpleName();

    public static final int RC_GOOGLE_SIGNIN = 80000;

    /**
     * Result codes sent to the caller. The success result, and a failed one that came with
     * sign-in data, put an extra under GOOGLE_CODE.
     */
    public static final int GOOGLE_SIGNIN_SUCCESS = 80001;
    public static final int GOOGLE_SIGNIN_FAILED = 80002;
    public static final int GOOGLE_SIGNIN_UNVALIABLE = 80003;

    /**
     * Extra key for the server auth code, which can be null.
     */
    public static final String GOOGLE_CODE = "code";

    /**
     * Makes onStart launch the sign-in intent only once, also across a recreation (kept in the
     * saved state). It is cleared only when a sign-in result with data arrives.
     */
    private boolean isRequesting = false;

    /**
     * Request code given to startResolutionForResult in onConnectionFailed.
     */
    private static final int REQ_SIGN_IN = 55332;

    /**
     * Request code of the sign-in intent; onActivityResult acts only on this code.
     */
    private static final int RC_GET_AUTH_CODE = 9003;

    /**
     * Lets only the first resolvable connection failure start a resolution; later ones set
     * GOOGLE_SIGNIN_FAILED.
     */
    private AtomicBoolean mresolveStatus = new AtomicBoolean(false);

    private ConnectionResult mConnectionResult;

    private GoogleApiClient mGoogleApiClient;


    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored so a recreated activity does not launch the sign-in screen again.
        isRequesting = savedInstanceState != null && savedInstanceState.getBoolean("isRequesting");

        // On any status but SUCCESS no client is built and the activity finishes with
        // GOOGLE_SIGNIN_UNVALIABLE.
        int status=GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if(status!=ConnectionResult.SUCCESS){
            setResult(GOOGLE_SIGNIN_UNVALIABLE);
            finish();

        }else{
            // Asks for a server auth code for the given client id, plus the profile scope and
            // email; the auth code is what the caller receives.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .requestScopes(new Scope("profile"))
                    .requestEmail()
                    .build();

            // enableAutoManage ties the client to this activity's lifecycle and sends connection
            // failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this , this )
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();





        // The flag is set before launching, so the onStart that follows the return from the
        // sign-in screen does not launch it again.
        if(!isRequesting){
            isRequesting = true;
            mGoogleApiClient.connect();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_GET_AUTH_CODE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();

            if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = null;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore it after recreation.
        outState.putBoolean("isRequesting", isRequesting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data (the sign-in screen was backed out of) is a failed sign-in.
        if (requestCode == RC_GET_AUTH_CODE && data == null) {
            setResult(GOOGLE_SIGNIN_FAILED);
            this.finish();
        }
        if (requestCode == RC_GET_AUTH_CODE && data != null) {
            // A result with data clears the flag, and both branches below finish the activity.
            isRequesting = false;
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d(TAG, "onActivityResult:GET_AUTH_CODE:success:" + result.getStatus().isSuccess());

            Log.d(TAG, "onActivityResult:result.toString:" + result.toString());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // The auth code can be null, and it is put into the extra either way.
                authCode = acct.getServerAuthCode();
                Log.d(TAG, "onActivityResult||authCode received:" + (authCode != null));

                Intent intent = new Intent();
                intent.putExtra(GOOGLE_CODE, authCode);
                setResult(GOOGLE_SIGNIN_SUCCESS, intent);
                this.finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra(GOOGLE_CODE, authCode);
                setResult(GOOGLE_SIGNIN_FAILED, intent);
                this.finish();
            }
        }




    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("onConnectionFailed", "onConnectionFailed----------------------:" + connectionResult);


        mConnectionResult = connectionResult;

        // Only failures that have a resolution are acted on; any other failure is stored and
        // logged.
        if (mConnectionResult.hasResolution()) {


            // compareAndSet from false to true allows a single resolution attempt per instance.
            if (mresolveStatus.compareAndSet(false, true)) {
                try {
                    connectionResult.startResolutionForResult(this, REQ_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve.", e);

                    // If the resolution intent cannot be sent, the client tries to connect again.
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    }
                }
            } else {
                // Sets the failed result without finishing the activity.
                setResult(GOOGLE_SIGNIN_FAILED);
            }
        }
    }
}
