/*
 * Thin wrappers over startActivity. Nothing is caught, so a missing activity or SMS app throws to
 * the caller.
 */
package com.dalroro.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent helpers: explicit activity intents and the SMS composer.
 */
public class IntentUtils {

	public static Intent onCreateIntent(Context ctx, Class<?> cls) {
		return new Intent(ctx, cls);
	}

	public static void startAct(Context ctx, Class<?> cls) {
		ctx.startActivity(onCreateIntent(ctx, cls));
	}

	/** Opens the SMS composer for an sms:/smsto: URI (or a bare number) with the given body. */
	public static void sendSms(Context ctx, String uri, String body) {
		// Prefix check: e.g. "123" becomes "smsto:123", while "sms:123" is kept as is.
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri.startsWith("sms") ? uri : "smsto:" + uri));
		it.putExtra("sms_body", body);
		ctx.startActivity(it);
	}
}
