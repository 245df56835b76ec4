/*
 * Grows to its full content height, so an enclosing scroll container does the scrolling.
 */
package com.dalroro.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for use inside a scrolling page.
 */
public class DefineListView extends ListView {

	public DefineListView(Context context) {
		super(context);
	}

	public DefineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefineListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold (its top two bits carry the mode)
		// makes ListView measure every row and report their summed height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
