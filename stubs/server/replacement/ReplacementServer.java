/*
 * A replacement of the app's backend server, which cannot be had, written from the client's calls
 * (HttpClient and the screens). Plain JDK com.sun.net.httpserver. It answers
 * the app's absolute URLs arriving in proxy form (app.expo-service.example, www.appsign.example:8080,
 * app.vendor.example), reads its catalogue from stubs/data and keeps users, sessions, favourites,
 * applications, feedback, crash reports and scans in memory. Login and registration come over TLS:
 * an HTTPS listener with the key the build puts in target/replacement.p12, reached through a
 * CONNECT tunnel that stands for the HTTPS proxy (https.proxyHost/https.proxyPort).
 */
package replacement;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplacementServer implements HttpHandler {
	static final String HOST = "http://app.expo-service.example";
	static final String IMG = HOST + "/img/";
	static final String COOKIE = "HYTSESSION";
	static final char[] KEY_PASS = "replacement".toCharArray();

	private HttpServer server;
	private HttpsServer tls;
	private ServerSocket tunnel;
	private ExecutorService executor;
	private final Map<String, JSONObject> expos = new LinkedHashMap<>();
	private final Map<String, JSONObject> companies = new LinkedHashMap<>();
	private final Map<String, JSONObject> activities = new LinkedHashMap<>();
	private final Map<String, JSONObject> news = new LinkedHashMap<>();
	private JSONArray trades, cities;
	private final Map<String, byte[]> images = new HashMap<>();
	private int seq = 2000;
	private String latestVersion, latestUrl, latestTips;

	/** Kept state a test may check. */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<>();			// uid -> user (with Pass, qr, photo)
	public final Map<String, String> sessions = new ConcurrentHashMap<>();			// cookie token -> uid
	public final Map<String, Map<String, String>> apps = new ConcurrentHashMap<>();	// AppID from start -> Name, Version, seen
	public final Map<String, String> appSigns = new ConcurrentHashMap<>();			// appid from appidSign.do -> JSON body
	public final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();	// uid + "/" + zhanlan|huodong|qiye -> ids
	public final List<Map<String, String>> applications = Collections.synchronizedList(new ArrayList<>());	// uid, type expo|activity, id, form fields, time
	public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());	// appid, uid, content, time
	public final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<>());	// params (or report = raw body), time
	public final List<Map<String, String>> scans = Collections.synchronizedList(new ArrayList<>());		// uid, code, kind, found, time

	public static ReplacementServer start(int port) {
		try {
			ReplacementServer s = new ReplacementServer();
			s.load(new File("stubs/data"));
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.server.createContext("/", s);
			s.executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "replacement-server");
				t.setDaemon(true);
				return t;
			});
			s.server.setExecutor(s.executor);
			s.server.start();
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore(), KEY_PASS);
			SSLContext tlsContext = SSLContext.getInstance("TLS");
			tlsContext.init(keys.getKeyManagers(), null, null);
			s.tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			s.tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext));
			s.tls.createContext("/", s);
			s.tls.setExecutor(s.executor);
			s.tls.start();
			s.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			s.executor.execute(s::tunnel);
			return s;
		} catch (Exception e) {
			throw new RuntimeException("replacement server not started", e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The CONNECT tunnel's port, for https.proxyPort. */
	public int getTunnelPort() {
		return tunnel.getLocalPort();
	}

	/** The TLS key and its self-signed certificate for app.expo-service.example. */
	public static KeyStore keyStore() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/replacement.p12")) {
			ks.load(in, KEY_PASS);
		}
		return ks;
	}

	public void stop() {
		server.stop(0);
		tls.stop(0);
		try {
			tunnel.close();
		} catch (IOException ignored) {
		}
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		ReplacementServer s = start(Integer.parseInt(args[0]));
		System.out.println("replacement server on 127.0.0.1:" + s.getPort() + ", CONNECT tunnel on 127.0.0.1:" + s.getTunnelPort());
	}

	/** Answers each CONNECT with 200 and joins the client, byte for byte, to the HTTPS listener. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				executor.execute(() -> {
					// The loop below only skips the CONNECT request up to its closing empty line
					// and never reads the host and port it names. A real HTTPS proxy, by the HTTP
					// CONNECT method, opens the tunnel to that named host and port; this stub
					// joins every tunnel to its own local TLS listener instead, whatever host the
					// client asked for.
					try (Socket c = client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
						InputStream in = c.getInputStream();
						// the CONNECT request ends with an empty line
						for (int ends = 0, b; ends < 4 && (b = in.read()) != -1;) {
							ends = b == '\r' || b == '\n' ? ends + 1 : 0;
						}
						c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						executor.execute(() -> copy(upstream, c));
						copy(c, upstream);
					} catch (IOException ignored) {
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException ignored) {
		}
	}

	/** Sets the version getLatestApp offers; a client older than it is told to update. */
	public synchronized void setLatestApp(String version, String url, String tips) {
		latestVersion = version;
		latestUrl = url;
		latestTips = tips;
	}

	public JSONObject userByEmail(String email) {
		for (JSONObject u : users.values()) {
			if (u.optString("Email").equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	public Set<String> getFavourites(String uid, String type) {
		return favourites.computeIfAbsent(uid + "/" + type, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
	}

	private void load(File dir) throws Exception {
		index(expos, dir, "expos.json");
		index(companies, dir, "companies.json");
		index(activities, dir, "activities.json");
		index(news, dir, "news.json");
		index(users, dir, "users.json");
		for (JSONObject u : users.values()) {
			userImages(u);
		}
		trades = new JSONArray(read(dir, "trades.json"));
		cities = new JSONArray(read(dir, "cities.json"));
		JSONObject app = new JSONObject(read(dir, "app.json"));
		setLatestApp(app.getString("version"), app.getString("url"), app.getString("Tips"));
	}

	private static void index(Map<String, JSONObject> m, File dir, String name) throws Exception {
		JSONArray a = new JSONArray(read(dir, name));
		for (int i = 0; i < a.length(); i++) {
			m.put(a.getJSONObject(i).getString("ID"), a.getJSONObject(i));
		}
	}

	private static String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = params(ex, body);
			String path = ex.getRequestURI().getPath();
			synchronized (this) {
				route(ex, path, p, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", "failure");
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String path, Map<String, String> p, byte[] body) throws Exception {
		if (path.equals("/hyt/appidSign.do")) {
			String appid = "sign-" + (++seq);
			appSigns.put(appid, new String(body, StandardCharsets.UTF_8));
			json(ex, new JSONObject().put("code", 1).put("appid", appid));
		} else if (path.startsWith("/api/getNewsByID/")) {
			JSONObject n = news.get(path.substring(17));
			if (n == null) {
				send(ex, 404, "text/plain", "failure");
			} else {
				html(ex, "<h3>" + n.optString("Title") + "</h3><p>" + n.optString("Created") + "</p>" + n.optString("Content"));
			}
		} else if (path.startsWith("/img/")) {
			byte[] png = image(path.substring(5));
			if (png == null) {
				send(ex, 404, "text/plain", "");
			} else {
				send(ex, 200, "image/png", png);
			}
		} else if (path.startsWith("/weibo/callback")) {
			html(ex, "<p>" + ex.getRequestURI().getRawQuery() + "</p>");
		} else if (path.startsWith("/api/")) {
			String name = path.substring(5);
			String arg = "";
			int slash = name.indexOf('/');
			if (slash >= 0) {
				arg = name.substring(slash + 1);
				name = name.substring(0, slash);
			}
			api(ex, name, arg, p, body);
		} else {
			send(ex, 404, "text/plain", "");
		}
	}

	private void api(HttpExchange ex, String name, String arg, Map<String, String> p, byte[] body) throws Exception {
		String token = token(ex);
		String uid = token == null ? null : sessions.get(token);
		switch (name) {
		case "start": {
			String id = p.get("AppID");
			if (id == null || id.equals("") || id.equals("*")) {
				id = "app-" + (++seq);
			}
			Map<String, String> a = new LinkedHashMap<>();
			a.put("Name", p.get("Name"));
			a.put("Version", p.get("Version"));
			a.put("seen", now());
			apps.put(id, a);
			json(ex, new JSONObject().put("AppID", id));
			break;
		}
		case "getLatestApp":
			if (newer(latestVersion, p.get("softVersion"))) {
				json(ex, new JSONObject().put("code", 1).put("url", latestUrl).put("Tips", latestTips));
			} else {
				json(ex, new JSONObject().put("code", 0));
			}
			break;
		case "feedback": {
			String content = p.get("content");
			if (content == null || content.trim().equals("")) {
				json(ex, new JSONObject().put("code", 0));
				break;
			}
			Map<String, String> f = new LinkedHashMap<>();
			f.put("appid", p.get("appid"));
			f.put("uid", p.get("uid"));
			f.put("content", content);
			f.put("time", now());
			feedbacks.add(f);
			json(ex, new JSONObject().put("code", 1));
			break;
		}
		case "crashReport": {
			Map<String, String> r = new LinkedHashMap<>(p);
			if (r.isEmpty()) {
				r.put("report", new String(body, StandardCharsets.UTF_8));
			}
			r.put("time", now());
			crashReports.add(r);
			json(ex, new JSONObject().put("code", 1));
			break;
		}
		case "login": {
			JSONObject u = userByEmail(p.getOrDefault("Email", ""));
			if (u == null || !u.optString("Pass").equals(p.get("Pass"))) {
				text(ex, "failure");
			} else {
				openSession(ex, u.getString("ID"));
				json(ex, userOut(u));
			}
			break;
		}
		case "userIsExist":
			text(ex, p.getOrDefault("Email", "").equals("") || userByEmail(p.get("Email")) != null ? "failure" : "1");
			break;
		case "register": {
			String email = p.getOrDefault("Email", "");
			String pass = p.getOrDefault("Pass", "");
			if (email.equals("") || pass.equals("") || userByEmail(email) != null) {
				text(ex, "failure");
				break;
			}
			JSONObject u = new JSONObject();
			u.put("ID", "u-" + (++seq)).put("Email", email).put("Pass", pass).put("Name", p.getOrDefault("Name", ""));
			u.put("UserSex", toInt(p.get("UserSex"), 0)).put("CompanyName", p.getOrDefault("CompanyName", ""));
			u.put("CompanyTitle", p.getOrDefault("CompanyTitle", "")).put("phone", "");
			userImages(u);
			users.put(u.getString("ID"), u);
			openSession(ex, u.getString("ID"));
			json(ex, userOut(u));
			break;
		}
		case "getUser": {
			JSONObject u = users.get(arg);
			if (u == null) {
				text(ex, "[]");
			} else {
				json(ex, userOut(u));
			}
			break;
		}
		case "getTrades":
		case "getTradess": {
			JSONArray a = new JSONArray();
			for (int i = 0; i < trades.length(); i++) {
				JSONObject t = new JSONObject(trades.getJSONObject(i).toString());
				a.put(t.put("Num", count("TradeID", t.getString("ID"))));
			}
			array(ex, a);
			break;
		}
		case "getCities": {
			JSONArray a = new JSONArray();
			for (int i = 0; i < cities.length(); i++) {
				JSONObject c = new JSONObject(cities.getJSONObject(i).toString());
				a.put(c.put("ExbitionNum", count("_city", c.getString("ID"))));
			}
			array(ex, a);
			break;
		}
		case "getTimeDur": {
			TreeMap<String, Integer> months = new TreeMap<>();
			for (JSONObject e : expos.values()) {
				for (String m = month(e, "DateStart"); m.compareTo(month(e, "DateEnd")) <= 0; m = nextMonth(m)) {
					months.merge(m, 1, Integer::sum);
				}
			}
			JSONArray a = new JSONArray();
			for (Map.Entry<String, Integer> m : months.entrySet()) {
				String k = m.getKey();
				a.put(new JSONObject().put("Value", k).put("Name", k.substring(0, 4) + "年" + Integer.parseInt(k.substring(5)) + "月").put("Num", m.getValue()));
			}
			array(ex, a);
			break;
		}
		case "getHotExpo":
		case "getExpoByTrade":
		case "getExpoByCity":
		case "getExpoByDate":
		case "searchExpo": {
			List<JSONObject> list = new ArrayList<>();
			String key = p.getOrDefault("key", "").trim().toLowerCase();
			for (JSONObject e : expos.values()) {
				boolean hit;
				if (name.equals("getHotExpo")) {
					hit = e.optInt("_hot") == 1;
				} else if (name.equals("getExpoByTrade")) {
					hit = e.optString("TradeID").equals(p.get("tradeid"));
				} else if (name.equals("getExpoByCity")) {
					hit = e.optString("_city").equals(p.get("cityid"));
				} else if (name.equals("getExpoByDate")) {
					String d = p.getOrDefault("date", "");
					hit = month(e, "DateStart").compareTo(d) <= 0 && month(e, "DateEnd").compareTo(d) >= 0;
				} else {
					hit = (e.optString("Name") + " " + e.optString("HomeAddress")).toLowerCase().contains(key);
				}
				if (hit) {
					list.add(expoOut(e, uid));
				}
			}
			paged(ex, list, p);
			break;
		}
		case "getExpo": {
			JSONObject e = expos.get(p.get("id"));
			if (e == null) {
				text(ex, "[]");
			} else {
				json(ex, expoOut(e, uid));
			}
			break;
		}
		case "getHistoryExpo": {
			JSONObject cur = expos.get(arg);
			JSONArray a = new JSONArray();
			for (JSONObject e : cur == null ? new ArrayList<JSONObject>() : expos.values()) {
				if (e.optString("_series").equals(cur.optString("_series")) && e.getString("DateStart").compareTo(cur.getString("DateStart")) < 0) {
					a.put(expoOut(e, uid));
				}
			}
			array(ex, a);
			break;
		}
		case "getCompanies": {
			String exhid = p.getOrDefault("id", "");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : companies.values()) {
				if (c.getJSONObject("_expos").has(exhid)) {
					list.add(companyOut(c, exhid, uid, false));
				}
			}
			list.sort((a, b) -> a.optString("PinYin").compareToIgnoreCase(b.optString("PinYin")));
			paged(ex, list, p);
			break;
		}
		case "getCompany": {
			JSONObject c = companies.get(p.get("compid"));
			if (c == null) {
				text(ex, "[]");
			} else {
				json(ex, companyOut(c, p.get("exhid"), uid, true));
			}
			break;
		}
		case "getActInExpo": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject a : activities.values()) {
				if (a.optString("_expo").equals(p.get("id"))) {
					list.add(activityOut(a, uid));
				}
			}
			paged(ex, list, p);
			break;
		}
		case "getActivity": {
			JSONObject a = activities.get(p.get("id"));
			if (a == null) {
				text(ex, "[]");
			} else {
				json(ex, activityOut(a, uid));
			}
			break;
		}
		case "getNews": {
			List<JSONObject> list = new ArrayList<>();
			String belong = p.get("belongid");
			for (JSONObject n : news.values()) {
				if (belong == null || belong.equals("") || n.optString("BelongID").equals(belong)) {
					list.add(n);
				}
			}
			list.sort((a, b) -> b.optString("Created").compareTo(a.optString("Created")));
			paged(ex, list, p);
			break;
		}
		case "UploadCode":
		case "getDetailByQR":
			scan(ex, name, arg, p, uid);
			break;
		default:
			userApi(ex, name, arg, p, uid, token);
		}
	}

	/** The calls that need a session user. */
	private void userApi(HttpExchange ex, String name, String arg, Map<String, String> p, String uid, String token) throws Exception {
		if (name.equals("joinSubmit")) {
			// The join form posts from the WebView, which lacks the transport's cookie: its hidden token names the session.
			String who = sessions.get(p.getOrDefault("token", ""));
			String kind = p.getOrDefault("kind", "");
			boolean ok = who != null && (kind.equals("expo") ? expos : activities).containsKey(p.get("id"));
			if (ok && !applied(who, kind, p.get("id"))) {
				Map<String, String> a = new LinkedHashMap<>();
				a.put("uid", who);
				a.put("type", kind);
				a.put("id", p.get("id"));
				a.put("Name", p.get("Name"));
				a.put("CompanyName", p.get("CompanyName"));
				a.put("phone", p.get("phone"));
				a.put("time", now());
				applications.add(a);
			}
			String url = p.getOrDefault("url", "");
			if (url.equals("")) {
				html(ex, ok ? "报名成功" : "报名失败");
			} else {
				ex.getResponseHeaders().add("Location", url + (url.contains("?") ? "&" : "?") + "code=" + (ok ? 1 : 0));
				send(ex, 302, "text/html; charset=utf-8", "");
			}
			return;
		}
		if (uid == null) {
			send(ex, 401, "text/plain", "");
			return;
		}
		switch (name) {
		case "setFavor": {
			String type = p.getOrDefault("type", "");
			Map<String, JSONObject> m = type.equals("zhanlan") ? expos : type.equals("huodong") ? activities : type.equals("qiye") ? companies : null;
			String id = p.get("id");
			if (m == null || !m.containsKey(id)) {
				text(ex, "failure");
			} else if ("remove".equals(p.get("flag"))) {
				getFavourites(uid, type).remove(id);
				text(ex, "ok");
			} else {
				getFavourites(uid, type).add(id);
				text(ex, "ok");
			}
			break;
		}
		case "getFavor": {
			String type = p.getOrDefault("type", "");
			List<JSONObject> list = new ArrayList<>();
			for (String id : new ArrayList<>(getFavourites(uid, type))) {
				if (type.equals("zhanlan")) {
					list.add(expoOut(expos.get(id), uid));
				} else if (type.equals("huodong")) {
					list.add(activityOut(activities.get(id), uid));
				} else {
					list.add(companyOut(companies.get(id), null, uid, false));
				}
			}
			paged(ex, list, p);
			break;
		}
		case "isJoinExpo":
		case "isJoinActivity":
			text(ex, applied(uid, name.equals("isJoinExpo") ? "expo" : "activity", arg) ? "1" : "0");
			break;
		case "getJoinExpo":
		case "getJoinActivity": {
			JSONArray a = new JSONArray();
			synchronized (applications) {
				for (Map<String, String> r : applications) {
					if (r.get("uid").equals(uid) && r.get("type").equals("expo") && name.equals("getJoinExpo")) {
						a.put(expoOut(expos.get(r.get("id")), uid).put("whichNum", 1));
					} else if (r.get("uid").equals(uid) && r.get("type").equals("activity") && name.equals("getJoinActivity")) {
						a.put(activityOut(activities.get(r.get("id")), uid));
					}
				}
			}
			array(ex, a);
			break;
		}
		case "joinExpo":
		case "joinActivity": {
			String kind = name.equals("joinExpo") ? "expo" : "activity";
			JSONObject item = (kind.equals("expo") ? expos : activities).get(arg);
			if (item == null) {
				text(ex, "failure");
				break;
			}
			JSONObject u = users.get(uid);
			html(ex, "<h3>报名：" + esc(item.optString("Name")) + "</h3>"
					+ "<form method=\"post\" action=\"" + HOST + "/api/joinSubmit\">"
					+ hidden("kind", kind) + hidden("id", arg) + hidden("token", token) + hidden("url", p.getOrDefault("url", ""))
					+ "<p>姓名 <input name=\"Name\" value=\"" + esc(u.optString("Name")) + "\"></p>"
					+ "<p>单位 <input name=\"CompanyName\" value=\"" + esc(u.optString("CompanyName")) + "\"></p>"
					+ "<p>电话 <input name=\"phone\" value=\"" + esc(u.optString("phone")) + "\"></p>"
					+ "<p><input type=\"submit\" value=\"提交报名\"></p></form>");
			break;
		}
		default:
			send(ex, 404, "text/plain", "");
		}
	}

	/** UploadCode takes the scanned "808jie:<letter><id>" lines as params; getDetailByQR/{query} a company code's query string. */
	private void scan(HttpExchange ex, String name, String arg, Map<String, String> p, String uid) throws Exception {
		JSONObject found = null;
		String code = arg;
		String kind = "company";
		if (name.equals("getDetailByQR")) {
			Map<String, String> q = new HashMap<>();
			form(arg, q);
			JSONObject c = companies.get(q.containsKey("compid") ? q.get("compid") : q.get("id"));
			found = c == null ? null : companyOut(c, q.get("exhid"), uid, false);
		} else {
			code = "";
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (e.getKey().equalsIgnoreCase("808jie")) {
					code = e.getValue();
				}
			}
			if (code.length() > 1) {
				char t = Character.toLowerCase(code.charAt(0));
				String id = code.substring(1);
				if (t == 'e') {
					kind = "expo";
					found = expos.containsKey(id) ? expoOut(expos.get(id), uid) : null;
				} else if (t == 'c') {
					found = companies.containsKey(id) ? companyOut(companies.get(id), p.get("exhid"), uid, false) : null;
				} else if (t == 'u') {
					kind = "user";
					found = users.containsKey(id) ? userOut(users.get(id)) : null;
				} else {
					kind = "activity";
					found = activities.containsKey(id) ? activityOut(activities.get(id), uid) : null;
				}
			}
		}
		Map<String, String> s = new LinkedHashMap<>();
		s.put("uid", uid);
		s.put("code", code);
		s.put("kind", kind);
		s.put("found", String.valueOf(found != null));
		s.put("time", now());
		scans.add(s);
		if (found == null) {
			text(ex, "[]");
		} else {
			json(ex, found);
		}
	}

	private JSONObject expoOut(JSONObject e, String uid) throws Exception {
		String id = e.getString("ID");
		JSONObject o = pub(e);
		int companyNum = 0, activityNum = 0;
		for (JSONObject c : companies.values()) {
			companyNum += c.getJSONObject("_expos").has(id) ? 1 : 0;
		}
		for (JSONObject a : activities.values()) {
			activityNum += a.optString("_expo").equals(id) ? 1 : 0;
		}
		o.put("CompanyNum", companyNum).put("ActivityNum", activityNum);
		o.put("IsFavor", uid != null && getFavourites(uid, "zhanlan").contains(id) ? 1 : 0);
		return o.put("hasApply", uid != null && applied(uid, "expo", id));
	}

	private JSONObject companyOut(JSONObject c, String exhid, String uid, boolean products) throws Exception {
		JSONObject o = pub(c);
		JSONObject booths = c.getJSONObject("_expos");
		if (exhid == null || !booths.has(exhid)) {
			exhid = booths.keys().next();
		}
		o.put("Booth", booths.getString(exhid)).put("ExhibitionID", exhid).put("ExhibitonName", expos.get(exhid).optString("Name"));
		o.put("IsFavor", uid != null && getFavourites(uid, "qiye").contains(c.getString("ID")) ? 1 : 0);
		if (products) {
			o.put("ExhibitionProducts", c.getJSONArray("_products"));
		}
		return o;
	}

	private JSONObject activityOut(JSONObject a, String uid) throws Exception {
		return pub(a).put("IsFavor", uid != null && getFavourites(uid, "huodong").contains(a.getString("ID")) ? 1 : 0);
	}

	private static JSONObject userOut(JSONObject u) throws Exception {
		JSONObject o = new JSONObject(u.toString());
		o.remove("Pass");
		return o;
	}

	private static void userImages(JSONObject u) throws Exception {
		String id = u.getString("ID");
		u.put("qr", IMG + "qr/" + id + ".png").put("photo", IMG + "photo-" + id + ".png");
	}

	/** A copy without the server's own keys (those starting with "_"). */
	private static JSONObject pub(JSONObject src) throws Exception {
		JSONObject o = new JSONObject();
		for (Iterator<String> it = src.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.startsWith("_")) {
				o.put(k, src.get(k));
			}
		}
		return o;
	}

	private boolean applied(String uid, String type, String id) {
		synchronized (applications) {
			for (Map<String, String> a : applications) {
				if (a.get("uid").equals(uid) && a.get("type").equals(type) && a.get("id").equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	private int count(String key, String value) {
		int n = 0;
		for (JSONObject e : expos.values()) {
			n += e.optString(key).equals(value) ? 1 : 0;
		}
		return n;
	}

	private static String month(JSONObject e, String key) {
		return e.optString(key).substring(0, 7);
	}

	private static String nextMonth(String m) {
		int y = Integer.parseInt(m.substring(0, 4)), mo = Integer.parseInt(m.substring(5)) + 1;
		return mo > 12 ? String.format("%04d-01", y + 1) : String.format("%04d-%02d", y, mo);
	}

	/** True when version a is above b, compared number by number. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\D+"), y = (b == null ? "" : b).split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = toInt(i < x.length ? x[i] : "", 0) - toInt(i < y.length ? y[i] : "", 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private void openSession(HttpExchange ex, String uid) {
		String t = UUID.randomUUID().toString();
		sessions.put(t, uid);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + t + "; Path=/");
	}

	private static String token(HttpExchange ex) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
			for (String c : h.split(";")) {
				if (c.trim().startsWith(COOKIE + "=")) {
					return c.trim().substring(COOKIE.length() + 1);
				}
			}
		}
		return null;
	}

	/** Query string, url-encoded form body and multipart body, all in one map. */
	private static Map<String, String> params(HttpExchange ex, byte[] body) {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
				int i = part.indexOf("name=\""), j = part.indexOf("\r\n\r\n");
				if (i >= 0 && j > i) {
					String v = part.substring(j + 4);
					v = v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v;
					p.put(part.substring(i + 6, part.indexOf('"', i + 6)), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else if (type == null || type.contains("x-www-form-urlencoded")) {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.equals("")) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			try {
				p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				p.put(pair, "");
			}
		}
	}

	/** Placeholder images: a solid square coloured by its name, or a user's check-in QR ("808jie:u" + uid). */
	private byte[] image(String name) throws Exception {
		if (!name.endsWith(".png")) {
			return null;
		}
		byte[] png = images.get(name);
		if (png != null) {
			return png;
		}
		BufferedImage img;
		if (name.startsWith("qr/")) {
			String uid = name.substring(3, name.length() - 4);
			if (!users.containsKey(uid)) {
				return null;
			}
			BitMatrix m = new QRCodeWriter().encode("808jie:u" + uid, BarcodeFormat.QR_CODE, 200, 200);
			img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
				}
			}
		} else {
			img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		images.put(name, out.toByteArray());
		return out.toByteArray();
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void paged(HttpExchange ex, List<JSONObject> all, Map<String, String> p) throws Exception {
		int page = Math.max(1, toInt(p.get("page"), 1));
		int size = toInt(p.get("pagesize"), 20);
		size = size < 1 ? 20 : size;
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
			data.put(all.get(i));
		}
		if (data.length() == 0) {
			text(ex, "[]");
		} else {
			json(ex, new JSONObject().put("data", data).put("pagesize", size).put("total", all.size()));
		}
	}

	private static void array(HttpExchange ex, JSONArray a) throws Exception {
		send(ex, 200, "application/json; charset=utf-8", a.toString());
	}

	private static void json(HttpExchange ex, JSONObject o) throws Exception {
		send(ex, 200, "application/json; charset=utf-8", o.toString());
	}

	private static void text(HttpExchange ex, String s) throws Exception {
		send(ex, 200, "text/plain; charset=utf-8", s);
	}

	private static void html(HttpExchange ex, String body) throws Exception {
		send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
	}

	private static void send(HttpExchange ex, int status, String type, String s) throws Exception {
		send(ex, status, type, s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			ex.getResponseBody().write(b);
		}
	}
}
