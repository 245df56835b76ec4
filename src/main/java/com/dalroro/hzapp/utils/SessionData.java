/*
 * Keeps the start appid, the appidSign.do appid and the logged-in uid as strings in the private
 * "hyt" SharedPreferences, behind one SessionData per application context. Callers go through
 * getInstance, and every getter and setter reopens the preferences by name, so values written
 * elsewhere under the same keys are seen at once.
 */
package com.dalroro.hzapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话数据: 进程内一个实例, uid/appid 存在 "hyt" 偏好设置中(uid 与登录界面写的 "uid" 同一个键)
 */
public class SessionData {

	private static final String SPNAME = "hyt";
	private static SessionData instance;

	private Context context;

	private SessionData(Context context) {
		this.context = context;
	}

	/** 同一个应用(Application)返回同一个实例 */
	public static synchronized SessionData getInstance(Context ctx) {
		Context app = ctx.getApplicationContext();
		// A different application context replaces the cached instance, so the held context is
		// always the Application and never the Activity passed in.
		if (instance == null || instance.context != app) {
			instance = new SessionData(app);
		}
		return instance;
	}

	private String get(String key) {
		// A key never written reads as the default passed here instead of null, so callers need no
		// null check.
		return context.getSharedPreferences(SPNAME, Context.MODE_PRIVATE).getString(key, "");
	}

	private void put(String key, String value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(SPNAME, Context.MODE_PRIVATE).edit();
		edit.putString(key, value);
		// commit writes to disk before returning, so the next get reads the new value.
		edit.commit();
	}

	/** 服务器 start 返回的 AppID */
	public String getAppid() {
		return get("appid");
	}

	public void setAppid(String appid) {
		put("appid", appid);
	}

	/** appidSign.do 返回的 appid */
	public String getDalroroAppid() {
		return get("dalroro_appid");
	}

	public void setDalroroAppid(String appid) {
		put("dalroro_appid", appid);
	}

	/** 当前用户 id, 未登录为 "" */
	public String getUid() {
		return get("uid");
	}

	public void setUid(String uid) {
		put("uid", uid);
	}
}
