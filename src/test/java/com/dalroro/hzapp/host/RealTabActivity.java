package com.dalroro.hzapp.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host side: lets the framework's own TabActivity run instead of Robolectric's fake. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
