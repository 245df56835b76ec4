/*
 * Toast needs a thread with a Looper, normally the UI thread.
 */
package com.dalroro.android.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast messages.
 */
public class ToastUtils {

	public static void showMessage(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
