/*
 * Reports how a weibo binding ended: callback hands over the token pair, and errorback signals
 * failure.
 */
package com.dalroro.android.common.weibo;

import android.app.Activity;

/**
 * Result of binding a weibo account (weiboType 1 = Sina).
 */
public interface BindWeiboCallback {

	void callback(Activity activity, String token, String tokenSecret, int weiboType);

	void errorback(Activity activity, int weiboType);
}
