/*
 * Shadow for every Activity whose getParent reads the framework's own mParent field by reflection,
 * so an activity started inside an ActivityGroup or TabActivity returns that host.
 */
package com.dalroro.hzapp.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host side: a tab's activity answers the host that started it as its parent, as on Android. */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
