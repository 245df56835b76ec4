package com.dalroro.hzapp.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: lets the framework's own TabHost run instead of Robolectric's fake. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
