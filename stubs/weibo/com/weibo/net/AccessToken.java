/*
 * Plain stand-in for the Sina Weibo SDK (com.weibo.net), a sign-in service that is not rebuilt
 * here: only what the app calls, no network.
 */
package com.weibo.net;

/** OAuth2 访问令牌: 令牌, 密钥和到期时间(毫秒时刻) */
public class AccessToken {

	private String token;
	private String secret;
	private long expiresIn;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	/** 秒数, 如回调里的 expires_in; 记为 现在 + 秒数 */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && !expiresIn.equals("0")) {
			this.expiresIn = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public long getExpiresIn() {
		return expiresIn;
	}

}
