/*
 * Robolectric shadow for the hidden SdkSandboxActivityAuthority class; its
 * isSdkSandboxActivityIntent always answers false, so every intent the tab host launches is
 * handled as an ordinary activity.
 */
package com.dalroro.hzapp.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side: no activity is an SDK sandbox activity, so LocalActivityManager starts tab activities. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
