package com.dalroro.android.common.view;

import android.view.View;

/**
 * Click on one part of a list row, with the row's item and a caller-defined tag.
 */
public interface OnListItemPartClickListener {

	void onListItemPartClick(View view, Object item, int tag);
}
