/*
 * Plain stand-in for the Sina Weibo SDK (com.weibo.net), a sign-in service that is not rebuilt
 * here: only what the app calls, no network.
 */
package com.weibo.net;

/** 持有当前访问令牌的单例 */
public class Weibo {

	private static Weibo instance;

	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

}
