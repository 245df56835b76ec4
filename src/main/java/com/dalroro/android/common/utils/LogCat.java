/*
 * Every method forwards to the Log call of the same level with no filtering, so verbose and debug
 * output is written in every build.
 */
package com.dalroro.android.common.utils;

import android.util.Log;

/**
 * Logging facade over android.util.Log; the one-argument forms use a default tag. A null message
 * is logged as "null".
 */
public final class LogCat {

	/**
	 * Filtering logcat by this tag shows only the calls without their own tag.
	 */
	private static final String TAG = "Dalroro";

	private LogCat() {
	}

	private static String s(String msg) {
		// Applied to every message, so no Log call receives null.
		return msg == null ? "null" : msg;
	}

	public static void v(String msg) {
		Log.v(TAG, s(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, s(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, s(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, s(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, s(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, s(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, s(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, s(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, s(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, s(msg), tr);
	}
}
