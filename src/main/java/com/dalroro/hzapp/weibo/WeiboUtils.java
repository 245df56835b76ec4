/*
 * Opens WeiboBindView with the weibo type in its Intent and keeps the caller's BindWeiboCallback
 * in one static slot, read and replaced through getCallback and setCallback.
 */
package com.dalroro.hzapp.weibo;

import android.content.Context;
import android.content.Intent;

import com.dalroro.android.common.weibo.BindWeiboCallback;

/**
 * 微博绑定入口: 打开授权界面, 保存只用一次的绑定回调.
 */
public class WeiboUtils {

	/**
	 * One slot for the whole process: a second bindWeibo before the first ends overwrites the
	 * first caller's callback.
	 */
	private static BindWeiboCallback callback;

	/**
	 * @param weiboType WeiboBindView.TYPESINA 或 TYPETECENT
	 * @param callback 绑定结束时的回调, 可为 null
	 */
	public static void bindWeibo(Context ctx, int weiboType,
			BindWeiboCallback callback) {
		// The callback is stored before the screen starts, so it is already set when WeiboBindView
		// runs.
		WeiboUtils.callback = callback;
		Intent it = new Intent(ctx, WeiboBindView.class);
		it.putExtra(WeiboBindView.WEIBOTYPEKEY, weiboType);
		ctx.startActivity(it);
	}

	public static BindWeiboCallback getCallback() {
		return callback;
	}

	public static void setCallback(BindWeiboCallback callback) {
		WeiboUtils.callback = callback;
	}

}
