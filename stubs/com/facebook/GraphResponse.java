// Stand-in for the Facebook SDK's Graph response: the connection's status code and the JSON body.
package com.facebook;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public final class GraphResponse {
	private final HttpURLConnection connection;
	private final JSONObject jsonObject;

	GraphResponse(HttpURLConnection connection, JSONObject jsonObject) {
		this.connection = connection;
		this.jsonObject = jsonObject;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}
}
