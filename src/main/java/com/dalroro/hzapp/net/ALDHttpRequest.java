/*
 * Sends one HTTP request at a time per instance and returns the response body as text, or null on
 * failure. request encodes the parameter map and chooses GET or form POST, while httpPost sends a
 * JSON body. Both go through send, which attaches stored cookies, writes the body, records the
 * status, saves any response cookies and decodes the body with the charset from Content-Type. The
 * connection in progress is kept in a field so cancel can disconnect it from another thread.
 */
package com.dalroro.hzapp.net;

import android.content.Context;

import com.dalroro.android.common.net.ResponseInfo;
import com.dalroro.android.common.utils.LogCat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP 传输(HttpURLConnection): GET 参数拼在查询串, POST 为 UTF-8 表单或 JSON;
 * responseInfo.code 为 HTTP 状态码, 连不上为 -100, 超时或读取中断为 -400;
 * 进程内共用一个 cookie 存储, 登录/注册得到的会话随后续请求带上
 */
public class ALDHttpRequest {
	static final String TAG = "ALDHttpRequest";

	/**
	 * Static, so every instance shares cookies; ACCEPT_ALL stores cookies from any host.
	 */
	private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	private Context context;
	/**
	 * Connect and read timeouts, in milliseconds.
	 */
	private int conTimeOut = 20000;
	private int soTimeOut = 30000;
	/**
	 * Volatile because cancel reads this field from a different thread than send.
	 */
	private volatile HttpURLConnection conn;

	public ALDHttpRequest(Context context) {
		this.context = context;
	}

	public ALDHttpRequest(Context context, int conTimeOutMs, int soTimeOutMs) {
		this.context = context;
		this.conTimeOut = conTimeOutMs;
		this.soTimeOut = soTimeOutMs;
	}

	/**
	 * httpMethod 为 "POST" 时参数作为表单发送, 其他(含 null)为 GET
	 */
	public String request(String url, String httpMethod, HashMap<String, String> params, String imagefile,
			ResponseInfo responseInfo) throws Exception {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// Keys and values are URL-encoded as UTF-8; a null value is sent as an empty
				// string, so {a=null} gives a=.
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		// The check ignores case, so post also counts.
		if ("POST".equalsIgnoreCase(httpMethod)) {
			return send(url, "POST", query.toString().getBytes(StandardCharsets.UTF_8),
					"application/x-www-form-urlencoded; charset=UTF-8", responseInfo);
		}
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return send(url, "GET", null, null, responseInfo);
	}

	/** POST 原样的 JSON 文本 */
	public String httpPost(String url, String body, ResponseInfo responseInfo) {
		return send(url, "POST", body.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8",
				responseInfo);
	}

	/** 中断正在进行的请求 */
	public void cancel() {
		HttpURLConnection c = conn;
		if (c != null) {
			c.disconnect();
		}
	}

	private String send(String url, String method, byte[] body, String contentType, ResponseInfo responseInfo) {
		HttpURLConnection c = null;
		boolean connected = false;
		try {
			URL u = new URL(url);
			// Cookies are keyed by scheme, authority and path only; the query is dropped.
			URI uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), null, null);
			c = (HttpURLConnection) u.openConnection();
			conn = c;
			c.setConnectTimeout(conTimeOut);
			c.setReadTimeout(soTimeOut);
			c.setRequestMethod(method);
			// CookieManager.get returns the Cookie header to send for this URI.
			for (Map.Entry<String, List<String>> e : COOKIES.get(uri, new HashMap<String, List<String>>()).entrySet()) {
				for (String v : e.getValue()) {
					c.addRequestProperty(e.getKey(), v);
				}
			}
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", contentType);
				// Fixed-length mode sends a Content-Length header and streams the body without
				// buffering it.
				c.setFixedLengthStreamingMode(body.length);
			}
			c.connect();
			// Marks that the connection was established, which decides between -400 and -100
			// below.
			connected = true;
			if (body != null) {
				OutputStream out = c.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = c.getResponseCode();
			// Stores any Set-Cookie headers for later requests, on error responses too.
			COOKIES.put(uri, c.getHeaderFields());
			// Bodies of 4xx and 5xx responses are read from the error stream, which can be null
			// and then gives an empty string.
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			String text = in == null ? "" : read(in, charset(c.getContentType()));
			// The code is set only after the body is read, so a timeout while reading reports
			// -400.
			responseInfo.code = status;
			return text;
		} catch (SocketTimeoutException e) {
			responseInfo.code = -400;
			LogCat.e(TAG, "timeout: " + url, e);
		} catch (Exception e) {
			responseInfo.code = connected ? -400 : -100;
			LogCat.e(TAG, "request error: " + url, e);
		} finally {
			// Cleared so a late cancel does nothing.
			conn = null;
			if (c != null) {
				c.disconnect();
			}
		}
		return null;
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					// 8 is the length of "charset="; quotes are removed, so charset="GBK" yields
					// GBK.
					return part.substring(8).replace("\"", "");
				}
			}
		}
		// Falls back to UTF-8 when the header is missing or names no charset.
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		try {
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		// An unsupported charset name throws here, and send reports that as -400.
		return buf.toString(charset);
	}
}
