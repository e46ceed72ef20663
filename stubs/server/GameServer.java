// Stand-in for the game's server (sign-in, binding, version check, orders): a small HTTP server on
// 127.0.0.1 that keeps accounts, Facebook bindings, orders and the latest version in memory and
// records every request. client() gives OkGo an OkHttpClient that sends each request here,
// keeping its path, so the code's https://….example/ addresses stay as they are.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

	/** One request the server got: its path and its query and form fields. */
	public static final class Call {
		public final String path;
		public final Map<String, String> params;

		Call(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}
	}

	private static final class Account {
		String id;
		String loginAccount;
		String bindingUser = "";
		boolean binding;
	}

	private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
	private final Map<String, Account> accountsByKey = new HashMap<String, Account>();
	private final Map<String, Account> accountsByLoginAccount = new HashMap<String, Account>();
	/** Facebook business token → the account it signs in to (its own, or the one it is bound to). */
	private final Map<String, Account> facebookAccounts = new HashMap<String, Account>();
	/** Order id → product id. */
	private final Map<String, String> orders = new HashMap<String, String>();
	private int nextId = 10001;
	private int latestVersion;
	private boolean mobilePayOpen;
	private HttpServer httpServer;

	public GameServer start() throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpServer.createContext("/", this::handle);
		httpServer.start();
		return this;
	}

	public void stop() {
		httpServer.stop(0);
	}

	public OkHttpClient client() {
		final int port = httpServer.getAddress().getPort();
		return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
				return chain.proceed(chain.request().newBuilder().url(url).build());
			}
		}).build();
	}

	public synchronized void setLatestVersion(int latestVersion) {
		this.latestVersion = latestVersion;
	}

	public synchronized void setMobilePayOpen(boolean mobilePayOpen) {
		this.mobilePayOpen = mobilePayOpen;
	}

	public List<Call> calls() {
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		calls.add(new Call(path, Collections.unmodifiableMap(params)));
		String answer;
		try {
			answer = answer(path, params);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The JSON answer for a path, or null for a path this server does not serve. */
	private synchronized String answer(String path, Map<String, String> p) throws JSONException {
		switch (path) {
			case "/direct_login":
				return login(p, "guest", "loginId");
			case "/google":
				return login(p, "google", "code");
			case "/hw_login/v2":
				return login(p, "hw", "playerId", "playerSign");
			case "/facebook": {
				String missing = missing(p, "accessToken", "businessToken");
				if (missing != null) {
					return refuse(missing);
				}
				Account account = facebookAccounts.get(p.get("businessToken"));
				if (account == null) {
					account = newAccount("fb");
					facebookAccounts.put(p.get("businessToken"), account);
				}
				return ok(profile(account, p.get("timeStamp")));
			}
			case "/get_fb_user_info": {
				String missing = missing(p, "accessToken", "businessToken");
				if (missing != null) {
					return refuse(missing);
				}
				return ok(new JSONObject().put("IS_BINDING", facebookAccounts.containsKey(p.get("businessToken")) ? 1 : 0));
			}
			case "/bind": {
				String missing = missing(p, "accessToken", "businessToken", "loginAccount");
				if (missing != null) {
					return refuse(missing);
				}
				Account account = accountsByLoginAccount.get(p.get("loginAccount"));
				if (account == null) {
					return refuse("unknown account " + p.get("loginAccount"));
				}
				Account owner = facebookAccounts.get(p.get("businessToken"));
				if (owner != null && owner != account) {
					return refuse("this Facebook account is already bound to " + owner.loginAccount);
				}
				facebookAccounts.put(p.get("businessToken"), account);
				account.binding = true;
				account.bindingUser = p.get("businessToken");
				return ok(profile(account, p.get("timeStamp")));
			}
			case "/add_server":
				return present(p, "loginId", "sign");
			case "/installInfo":
				return present(p, "sign");
			case "/add_token":
				return present(p, "token");
			case "/check_version": {
				String missing = missing(p, "packageVersion");
				if (missing != null) {
					return refuse(missing);
				}
				JSONObject data = new JSONObject();
				if (parseInt(p.get("packageVersion")) < latestVersion) {
					data.put("UPDATE", 1);
					data.put("DOWNLOAD_URL", "market://details?id=" + p.get("packageName"));
				} else {
					data.put("UPDATE", 0);
				}
				return ok(data);
			}
			case "/en/isMobileOpen": {
				String missing = missing(p, "userId", "sign");
				if (missing != null) {
					return refuse(missing);
				}
				return new JSONObject().put("result", mobilePayOpen ? "1" : "0").toString();
			}
			case "/en/google_play/submit": {
				String missing = missing(p, "productId");
				if (missing != null) {
					return refuse(missing);
				}
				return ok(new JSONObject().put("orderId", newOrder("GP", p.get("productId"))));
			}
			case "/en/google_play/callback": {
				String missing = missing(p, "orderId", "purchaseData");
				if (missing != null) {
					return refuse(missing);
				}
				if (!orders.containsKey(p.get("orderId")) || !p.get("purchaseData").contains(p.get("orderId"))) {
					return refuse("unknown order " + p.get("orderId"));
				}
				return new JSONObject().put("result", 1).put("msg", "delivered").toString();
			}
			case "/en/hms/submit": {
				String missing = missing(p, "productId", "merchantId");
				if (missing != null) {
					return refuse(missing);
				}
				String requestId = newOrder("HW", p.get("productId"));
				JSONObject data = new JSONObject();
				data.put("requestId", requestId);
				data.put("sign", md5(requestId + p.get("productId") + p.get("merchantId")));
				data.put("merchantName", p.get("merchantId"));
				data.put("extReserved", p.containsKey("cpOrderId") ? p.get("cpOrderId") : "");
				return ok(data);
			}
			default:
				return null;
		}
	}

	/** Signs in to the account for type and the first key field, made on first use. */
	private String login(Map<String, String> p, String type, String... required) throws JSONException {
		String missing = missing(p, required);
		if (missing != null) {
			return refuse(missing);
		}
		String key = type + ":" + p.get(required[0]);
		Account account = accountsByKey.get(key);
		if (account == null) {
			account = newAccount(type);
			accountsByKey.put(key, account);
		}
		return ok(profile(account, p.get("timeStamp")));
	}

	private Account newAccount(String type) {
		Account account = new Account();
		account.id = String.valueOf(nextId++);
		account.loginAccount = type + account.id;
		accountsByLoginAccount.put(account.loginAccount, account);
		return account;
	}

	private String newOrder(String prefix, String productId) {
		String orderId = prefix + (nextId++);
		orders.put(orderId, productId);
		return orderId;
	}

	private static JSONObject profile(Account account, String timeStamp) throws JSONException {
		String time = timeStamp == null ? "" : timeStamp;
		JSONObject data = new JSONObject();
		data.put("ID", account.id);
		data.put("LOGIN_ACCOUNT", account.loginAccount);
		data.put("EMAIL", "");
		data.put("IS_BINDING", account.binding ? 1 : 0);
		data.put("BINDING_USER", account.bindingUser);
		data.put("TIMESTAMP", time);
		data.put("GAME_TOKEN", md5(account.id + time));
		return data;
	}

	/** "missing field X" for the first of the fields that is absent or empty, or null when all are there. */
	private static String missing(Map<String, String> p, String... fields) {
		for (String field : fields) {
			String value = p.get(field);
			if (value == null || value.isEmpty()) {
				return "missing field " + field;
			}
		}
		return null;
	}

	private static String present(Map<String, String> p, String... fields) throws JSONException {
		String missing = missing(p, fields);
		return missing != null ? refuse(missing) : new JSONObject().put("result", 1).toString();
	}

	private static String ok(JSONObject data) throws JSONException {
		return new JSONObject().put("result", 1).put("data", data).toString();
	}

	private static String refuse(String msg) throws JSONException {
		return new JSONObject().put("result", 0).put("msg", msg).toString();
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
