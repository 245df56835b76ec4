package com.dalroro.hzapp.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host side: lets the framework's own ActivityGroup start its child activities. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealActivityParent {
}
