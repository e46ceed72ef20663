// Stand-in for the Facebook SDK's Graph request: answers "/me" for a token the stand-in login screen made with the
// requested fields of its one user, through the callback on the main looper. Nothing goes over the network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GraphRequest {
	/** Status code of a successful answer; only a test sets another. */
	public static int responseCode = HttpURLConnection.HTTP_OK;

	private final AccessToken accessToken;
	private final String graphPath;
	private final Bundle parameters;
	private final Callback callback;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	/**
	 * httpMethod is ignored here, unlike the Facebook SDK, which sends the request with it.
	 */
	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public void executeAsync() {
		// The response is built at once on the caller's thread, with no network request; only the
		// callback waits for the main looper.
		final GraphResponse response = execute();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}

	private GraphResponse execute() {
		try {
			JSONObject json = new JSONObject();
			int code;
			if (accessToken == null || accessToken.isExpired() || !FacebookActivity.issuedTokens.contains(accessToken.getToken())) {
				code = HttpURLConnection.HTTP_UNAUTHORIZED;
				json.put("error", new JSONObject().put("message", "invalid access token"));
			} else if (!"/me".equals(graphPath)) {
				code = HttpURLConnection.HTTP_NOT_FOUND;
				json.put("error", new JSONObject().put("message", "unknown path " + graphPath));
			} else {
				code = responseCode;
				json.put("id", accessToken.getUserId());
				String fields = parameters == null ? null : parameters.getString("fields");
				for (String field : fields == null ? new String[0] : fields.split(",")) {
					if ("name".equals(field)) {
						json.put("name", FacebookActivity.USER_NAME);
					} else if ("picture".equals(field)) {
						json.put("picture", new JSONObject().put("data", new JSONObject()
								.put("url", "https://graph.facebook.example/" + accessToken.getUserId() + "/picture")));
					} else if ("token_for_business".equals(field)) {
						json.put("token_for_business", "business_" + accessToken.getUserId());
					}
				}
			}
			return new GraphResponse(connection(code), json);
		} catch (JSONException | MalformedURLException e) {
			throw new FacebookException(e.toString());
		}
	}

	private HttpURLConnection connection(final int code) throws MalformedURLException {
		return new HttpURLConnection(new URL("https://graph.facebook.example" + graphPath)) {
			{
				responseCode = code;
			}

			@Override
			public void connect() throws IOException {
			}

			@Override
			public void disconnect() {
			}

			@Override
			public boolean usingProxy() {
				return false;
			}
		};
	}
}
