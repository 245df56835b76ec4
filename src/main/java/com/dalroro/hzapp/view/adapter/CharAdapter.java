/*
 * Feeds a list-type view with 27 one-letter rows, "#" followed by A to Z, each drawn in a TextView
 * inflated from char_textview. The row index is the only key: getItem, getItemId and getView all
 * read CHARS at the given position.
 */
package com.dalroro.hzapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalroro.ciaar.R;

/**
 * 字母索引: "#"(回到顶部) 和 A-Z, 每项一个 char_textview
 */
public class CharAdapter extends BaseAdapter {

	/**
	 * Index 0 is "#", so A is at position 1 and Z at 26; the item id equals the index.
	 */
	private static final String[] CHARS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private LayoutInflater mInflater;

	public CharAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return CHARS.length;
	}

	@Override
	public Object getItem(int position) {
		return CHARS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text reset, so the root of char_textview must be a
		// TextView for either cast to hold; attachToRoot false lets the parent's layout params
		// apply without adding the view to it.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) mInflater.inflate(R.layout.char_textview, parent, false);
		}
		view.setText(CHARS[position]);
		return view;
	}
}
