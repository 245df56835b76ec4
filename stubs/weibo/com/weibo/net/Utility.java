/*
 * Plain stand-in for the Sina Weibo SDK (com.weibo.net), a sign-in service that is not rebuilt
 * here: only what the app calls, no network.
 */
package com.weibo.net;

import android.os.Bundle;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

/** 工具方法 */
public class Utility {

	/** 把回调地址的查询串和 # 后的片段解析成 Bundle */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		try {
			URL u = new URL(url);
			decodeUrl(u.getQuery(), values);
			decodeUrl(u.getRef(), values);
		} catch (IOException e) {
			// 地址无法解析时返回已得到的部分
		}
		return values;
	}

	private static void decodeUrl(String s, Bundle values) throws IOException {
		if (s == null) {
			return;
		}
		for (String parameter : s.split("&")) {
			if (parameter.length() == 0) {
				continue;
			}
			String[] v = parameter.split("=", 2);
			values.putString(URLDecoder.decode(v[0], "UTF-8"),
					v.length > 1 ? URLDecoder.decode(v[1], "UTF-8") : "");
		}
	}

}
