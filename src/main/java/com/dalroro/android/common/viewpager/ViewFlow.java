/*
 * Keeps a window of at most 2 * sideBuffer + 1 children laid side by side, each as wide as the
 * view, and scrolls horizontally across them. mCurrentAdapterIndex is the page in adapter terms
 * and mCurrentBufferIndex its place in the window. Swipes move freely within the window and snap
 * with a Scroller. When the snap ends, computeScroll calls setSelection, which rebuilds the window
 * around the new page and reuses old children as convert views. Data changes rebuild the window
 * the same way.
 */
package com.dalroro.android.common.viewpager;

import java.util.ArrayList;
import java.util.LinkedList;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.dalroro.android.common.R;

/**
 * Horizontal pager over an Adapter: one full-width page at a time, swiped (when touch is enabled)
 * or set by setSelection. Only the selected page and up to sideBuffer pages on each side are
 * loaded; the buffer is rebuilt around each new selection. A CircleFlowIndicator follows it.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second above which a release moves one page, whatever the scroll
	 * position.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID = -1;

	/**
	 * Children in adapter order; a child's index is its buffer index for scroll offsets.
	 */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	private final ArrayList<View> mRecycled = new ArrayList<View>();
	private Adapter mAdapter;
	private int mSideBuffer = 2;
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	/**
	 * Buffer index the running snap will end on, or INVALID when none is pending.
	 */
	private int mNextScreen = INVALID;
	private boolean mEnableTouch = true;
	private boolean mDragging;
	private float mLastX, mDownX;
	private int mTouchSlop, mMaxVelocity;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private CircleFlowIndicator mIndicator;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds around the same position; setSelection clamps it if the data shrank.
			setSelection(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, mSideBuffer);
		a.recycle();
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMaxVelocity = vc.getScaledMaximumFlingVelocity();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setEnableTouch(boolean enable) {
		mEnableTouch = enable;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		removeAllViewsInLayout();
		mLoadedViews.clear();
		mRecycled.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// With a null adapter, setSelection returns at once and the flow stays empty.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	/** Loads the page at position with its side buffer and shows it. */
	@Override
	public void setSelection(int position) {
		mNextScreen = INVALID;
		// Drops any pending snap, so computeScroll will not move the selection again afterwards.
		mScroller.forceFinished(true);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		// Clamps into range: 7 with 5 items gives 4. With no items it gives 0, which the early
		// return below handles.
		position = Math.max(0, Math.min(position, count - 1));
		mRecycled.addAll(mLoadedViews);
		mLoadedViews.clear();
		removeAllViewsInLayout();
		if (count == 0) {
			mCurrentAdapterIndex = mCurrentBufferIndex = 0;
			requestLayout();
			return;
		}
		// Loads position - sideBuffer to position + sideBuffer, cut at both ends: position 1 with
		// buffer 2 and 10 items loads 0 to 3.
		for (int i = Math.max(0, position - mSideBuffer); i <= Math.min(count - 1, position + mSideBuffer); i++) {
			View convert = mRecycled.isEmpty() ? null : mRecycled.remove(0);
			View child = mAdapter.getView(i, convert, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
			mLoadedViews.add(child);
		}
		mCurrentAdapterIndex = position;
		// The selected page's place in the window, 1 - 0 = 1 in that example.
		mCurrentBufferIndex = position - Math.max(0, position - mSideBuffer);
		requestLayout();
		// getWidth is 0 before the first layout; onLayout repeats this scroll once the width is
		// known.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), position);
		}
	}

	/** Number of pages (the adapter's count). */
	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child gets the flow's exact width, so page i starts at x = i * width.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Otherwise the flow is as tall as its tallest loaded page.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Re-aligned only when neither a snap nor a drag controls the scroll.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrentBufferIndex * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnableTouch) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			// A touch during a running snap counts as a drag at once, so the page can be caught
			// mid-motion.
			mDragging = !mScroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		if (mDragging) {
			// Called directly so onTouchEvent also records this event; once true is returned,
			// later events reach onTouchEvent through normal dispatch.
			onTouchEvent(ev);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnableTouch || getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				int max = (getChildCount() - 1) * getWidth();
				// Follows the finger within the loaded window: 0 to 1440 for four 480 px pages.
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (mLastX - x))), 0);
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int screen = mCurrentBufferIndex;
			if (mDragging && getWidth() > 0) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
				float v = mVelocityTracker.getXVelocity();
				// A fast swipe to the right (positive velocity) goes back one page; a fast swipe
				// to the left goes forward one.
				if (v > SNAP_VELOCITY) {
					screen--;
				} else if (v < -SNAP_VELOCITY) {
					screen++;
				} else {
					// A slow release picks the nearest page: scroll 700 with width 480 gives (700
					// + 240) / 480 = 1.
					screen = (getScrollX() + getWidth() / 2) / getWidth();
				}
			}
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			snapToScreen(screen);
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		// Clamped to the window; the snap lasts 2 ms per pixel of distance.
		mNextScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = mNextScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID) {
			int next = mNextScreen;
			mNextScreen = INVALID;
			if (next != mCurrentBufferIndex) {
				// Shifts the adapter index by the pages the snap moved: current 5 at buffer index
				// 2, snapped to 3, selects 6.
				setSelection(mCurrentAdapterIndex + next - mCurrentBufferIndex);
			}
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// The window's first adapter position in pixels, turning the local scroll into one
			// over all pages: a window starting at page 3 of a 480 px flow adds 1440.
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}
}
