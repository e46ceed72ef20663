/*
 * Checks BaseApi's requests and answers against a local HTTP server. The server records each
 * request's method, URI, body and platform and agent headers, and replies with the current answer.
 * GameApi writes every callback it gets into got, and await idles Robolectric's main looper so
 * callbacks posted there run. The asserted strings fix the request format and the callback order
 * for a success, a rejected or unparsable answer and a failed connection.
 */
package com.qualevel.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

	/** The game's own kind of API: a subclass that tells what reached it. */
	private class GameApi extends BaseApi {
		GameApi() {
			super(new NetworkErrorCallback() {
				public void onNetworkError() {
					got.add("network error");
				}

				public void onServerError(String message) {
					got.add("server error " + message);
				}
			});
		}

		@Override
		public void onDealSuccess(int code, String content) {
			got.add("success " + content);
		}

		@Override
		protected void onDealError(int code, String result) {
			// The test expects "code N" just before its matching "server error" entry, so the add
			// must stay ahead of the base call.
			got.add("code " + code);
			super.onDealError(code, result);
		}
	}

	private final List<String> got = new ArrayList<String>();
	/**
	 * Synchronized because the server's handler thread adds to it while the test thread reads it.
	 */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private String answer;
	private String url;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, which is read back to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/role";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = new byte[4096];
		// One read of up to 4096 bytes covers these short bodies; a GET has no body, so read gives
		// -1 and max turns it into 0.
		int length = Math.max(0, exchange.getRequestBody().read(body));
		received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(body, 0, length, StandardCharsets.UTF_8)
				+ " " + exchange.getRequestHeaders().getFirst("platform") + " " + exchange.getRequestHeaders().getFirst("agent"));
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		OutputStream stream = exchange.getResponseBody();
		stream.write(out);
		stream.close();
	}

	/** Runs the main looper until count answers have come back. */
	private void await(int count) throws InterruptedException {
		// Stops after 500 rounds of 10 ms, about 5 seconds, without failing; a missing callback
		// then shows up in the assertions.
		for (int i = 0; i < 500 && got.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void getAndPostReachTheUrlWithHeadersAndParameters() throws Exception {
		answer = "{\"result\":1,\"data\":{}}";
		new GameApi().get(url, Collections.singletonMap("roleId", "r 1"));
		await(1);
		new GameApi().post(url, Collections.singletonMap("roleId", "r2"));
		await(2);
		// In the GET's record the empty body sits between two spaces, which is why headers starts
		// with one.
		String headers = " android " + Build.MODEL + "/" + Build.VERSION.RELEASE;
		assertEquals("[GET /api/role?roleId=r%201 " + headers + ", POST /api/role roleId=r2" + headers + "]", received.toString());
		assertEquals("[success " + answer + ", success " + answer + "]", got.toString());
	}

	@Test
	public void anotherResultOrABodyThatIsNotJsonIsAServerError() throws Exception {
		String[] answers = { "{\"result\":0,\"msg\":\"role unknown\"}", "<html>busy</html>" };
		for (String each : answers) {
			answer = each;
			new GameApi().post(url);
			// Each answer here is expected to give two entries, a code and a server error.
			await(got.size() + 2);
		}
		// The HTML body is not JSON, so it is expected to arrive as code -1 with an empty message.
		assertEquals("[code 0, server error role unknown, code -1, server error ]", got.toString());
	}

	@Test
	public void connectionFailureIsANetworkError() throws Exception {
		server.stop(0);
		new GameApi().post(url);
		await(1);
		assertEquals("[network error]", got.toString());
	}
}
