package com.qualevel.gamesdk.playbilling;

/**
 * Outcome of an in-app billing call: the store's response code (0 = OK) or one of IabHelper's own
 * negative codes, with a message for the caller.
 */
public class IabResult {

	private final int mResponse;
	private final String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		// The code is appended to every message, so ("Failed", 3) reads "Failed (response: 3)".
		mMessage = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * Any code but OK counts as failure, IabHelper's negative codes included.
	 */
	public boolean isFailure() {
		return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
