/*
 * Hides a list header with negative top padding and, while the first row is visible, turns
 * downward drags into padding. One state value drives both the touch handling and updateHeader,
 * which sets the padding, arrow, spinner and label. While REFRESHING, touches go straight to the
 * list until the owner calls an onRefreshComplete method.
 */
package com.dalroro.android.common.view;

import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalroro.android.common.R;

/**
 * ListView with a pull-to-refresh header (layout pull_to_refresh_head, added as a list header):
 * pulling the first row down past the header's height and releasing, or clickRefresh(), shows the
 * spinner and calls OnRefreshListener.onRefresh(); onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView {

	/** Called on the UI thread when a refresh starts. */
	public static interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE hides the header; PULL and RELEASE track the finger before and past the trigger height;
	 * REFRESHING pins the header fully open.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/** Finger distance per pixel of header movement. */
	private static final int RATIO = 3;

	private View header;
	private ImageView arrow;
	private ProgressBar progress;
	private TextView tips;
	private TextView lastUpdated;
	private int headerHeight;
	private int state = DONE;
	/**
	 * -1 means no drag has started at the top of the list.
	 */
	private int startY = -1;
	private OnRefreshListener listener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this, false);
		arrow = (ImageView) header.findViewById(R.id.head_arrowImageView);
		progress = (ProgressBar) header.findViewById(R.id.head_progressBar);
		tips = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		arrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		lastUpdated.setVisibility(View.GONE);
		measureHeader();
		// Non-selectable and without data. Adding it in the constructor puts it ahead of any
		// adapter, so adapter rows sit one position after it.
		addHeaderView(header, null, false);
		updateHeader();
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		listener = l;
	}

	/** Starts a refresh from code, as if the user had pulled. */
	public void clickRefresh() {
		// Scrolls to the header so the spinner is visible while the listener works.
		setSelection(0);
		state = REFRESHING;
		updateHeader();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** Hides the header; harmless when no refresh runs. */
	public void onRefreshComplete() {
		state = DONE;
		updateHeader();
	}

	public void onRefreshComplete(CharSequence lastUpdatedText) {
		lastUpdated.setText(lastUpdatedText);
		lastUpdated.setVisibility(View.VISIBLE);
		// Re-measured because the now-visible last-updated line makes the header taller, and the
		// hiding offset must match that height.
		measureHeader();
		onRefreshComplete();
	}

	/** The header's full height, by which it is hidden above the list. */
	private void measureHeader() {
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
	}

	/** Completes with "updated at <now>" as the last-updated text. */
	@SuppressWarnings("deprecation")
	public void onRefreshDefaultComplete() {
		onRefreshComplete(getContext().getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can only begin while the first row is visible; otherwise the touch
				// scrolls the list normally.
				startY = getFirstVisiblePosition() == 0 ? y : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Covers a scroll that reaches the top mid-gesture; the pull is measured from that
				// point.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = y;
				}
				if (startY >= 0) {
					// Dividing by RATIO damps the pull: with a 60 px header, a 240 px drag gives
					// 80, which is past 60, so the state becomes RELEASE.
					int pull = (y - startY) / RATIO;
					int newState = pull <= 0 ? DONE : pull >= headerHeight ? RELEASE : PULL;
					if (newState != state) {
						state = newState;
						updateHeader();
					}
					if (state != DONE) {
						// Slides the header down from fully hidden: with pull 30 and height 60,
						// the padding is -30 and half the header shows.
						header.setPadding(0, pull - headerHeight, 0, 0);
						setSelection(0);
						// Consuming the event stops ListView from scrolling at the same time.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					clickRefresh();
				} else if (state == PULL) {
					// Released short of the trigger height, so the header hides again without
					// refreshing.
					onRefreshComplete();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeader() {
		switch (state) {
		case REFRESHING:
			header.setPadding(0, 0, 0, 0);
			progress.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
			tips.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case RELEASE:
			arrow.setRotation(180);
			tips.setText(R.string.pull_to_refresh_release_label);
			break;
		default:
			if (state == DONE) {
				// In PULL, onTouchEvent sets the padding from the finger on each move.
				header.setPadding(0, -headerHeight, 0, 0);
			}
			progress.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			tips.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
