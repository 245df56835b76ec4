/*
 * Builds the Sina Weibo OAuth2 authorize address for the token-in-redirect flow and stores what
 * that flow returns in the "hyt" SharedPreferences used by the rest of the app.
 * getAuthenticationURL2 comes first; saveWeiboAccess is called with the token data once the
 * redirect has been read.
 */
package com.dalroro.hzapp.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weibo.net.WeiboException;

/**
 * 新浪微博授权: 应用的 consumer 设置, OAuth2 授权页地址, 保存授权结果.
 */
public class SinaWeiboUtils {

	/** 应用在新浪微博开放平台的 App Key(占位值, 发布前换成应用自己的) */
	public static final String CONSUMER_KEY = "sina_app_key";

	public static final String URL_OAUTH2_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";

	/**
	 * 授权页地址: 用户授权后浏览器被引到 redirectUri, 片段里带 access_token, expires_in, uid.
	 */
	public static String getAuthenticationURL2(Context ctx, String redirectUri)
			throws WeiboException {
		// response_type=token asks for the token itself in the redirect rather than a code;
		// Uri.encode keeps the redirect address's own ":", "/" and "?" from breaking the query,
		// and display=mobile asks for the phone layout.
		return URL_OAUTH2_AUTHORIZE + "?client_id=" + CONSUMER_KEY
				+ "&redirect_uri=" + Uri.encode(redirectUri)
				+ "&response_type=token&display=mobile";
	}

	/**
	 * 保存授权结果到 "hyt" 偏好设置, 并记下授权时间(分钟)和当前用户绑定的微博账号.
	 * 
	 * @param expiresIn 到期时刻(毫秒)
	 */
	public static void saveWeiboAccess(Activity act, String token,
			String tokenSecret, String weiboUid, long expiresIn) {
		SharedPreferences sp = act.getSharedPreferences("hyt",
				Context.MODE_PRIVATE);
		// The app uid is read before editing so the account name below is stored per app user,
		// under "screen_name_" plus that uid.
		String uid = sp.getString("uid", "");
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("weibo_token", token);
		edit.putString("weibo_token_secret", tokenSecret);
		edit.putString("weibo_uid", weiboUid);
		// The grant time written next is whole minutes since the epoch: 1,800,000 ms gives 30, and
		// any part of a minute is dropped.
		edit.putLong("weibo_expires_in", expiresIn);
		// ProfileAct 以分钟比较授权时间
		edit.putLong("weibo_shouquan_time",
				System.currentTimeMillis() / (60 * 1000));
		// 微博 SDK 替身不提供用户资料, 以微博 uid 作为绑定账号的名称
		edit.putString("screen_name_" + uid, weiboUid);
		// All values go in one commit, written before the method returns, so a reader never finds
		// the token without its times.
		edit.commit();
	}

}
