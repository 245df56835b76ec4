/*
 * The static fields stay 0 until init runs and keep the size in the orientation current at that
 * call.
 */
package com.dalroro.android.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, filled by init.
 */
public class DisplayUtils {

	public static int screenWidth;
	public static int screenHeight;

	public static void init(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
