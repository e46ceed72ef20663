// Stand-in for Google Play services' API client: holds the APIs and options it was built with; connecting succeeds
// while Play services are present, else the failure goes to the listener given to enableAutoManage.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
	public interface OnConnectionFailedListener {
		void onConnectionFailed(@NonNull ConnectionResult result);
	}

	private final Context context;
	private final Map<Api<?>, Object> apis;
	private final OnConnectionFailedListener failedListener;
	private boolean connected;

	private GoogleApiClient(Context context, Map<Api<?>, Object> apis, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.apis = apis;
		this.failedListener = failedListener;
	}

	public Context getContext() {
		return context;
	}

	@SuppressWarnings("unchecked")
	public <O> O getOptions(Api<O> api) {
		return (O) apis.get(api);
	}

	/**
	 * Connects at once and synchronously, unlike Play services, where the connection finishes
	 * later through callbacks.
	 */
	public void connect() {
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		connected = status == ConnectionResult.SUCCESS;
		if (!connected && failedListener != null) {
			failedListener.onConnectionFailed(new ConnectionResult(status, null));
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return false;
	}

	public static final class Builder {
		private final Context context;
		private final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The activity is ignored: unlike Play services, this stub never connects or disconnects
		 * with its lifecycle, so connect must be called.
		 */
		public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		public <O> Builder addApi(Api<O> api, O options) {
			apis.put(api, options);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, apis, failedListener);
		}
	}
}
