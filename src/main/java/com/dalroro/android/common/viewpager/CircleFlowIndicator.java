/*
 * Draws page dots for a ViewFlow: one inactive circle per page, with the active circle drawn on
 * top at a fractional position so it glides while the flow scrolls. The flow pushes updates
 * through onScrolled and onSwitched and supplies the page count through getViewsCount. Nothing is
 * drawn until setViewFlow is called.
 */
package com.dalroro.android.common.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalroro.android.common.R;

/**
 * Row of dots under a ViewFlow, one per page; the active dot follows the flow's scrolling.
 * Attributes (styleable CircleFlowIndicator): activeColor, inactiveColor, radius, activeRadius,
 * circleSeparation (centre to centre), centered, fadeOut (ms, 0 = never), activeType and
 * inactiveType (stroke or fill).
 */
public class CircleFlowIndicator extends View {

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius, mActiveRadius, mSeparation;
	private boolean mCentered;
	private int mFadeOut;
	private ViewFlow mViewFlow;
	private int mCurrentScroll;
	private int mFlowWidth;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		float density = getResources().getDisplayMetrics().density;
		// 4 dp converted to pixels.
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		// By default, neighbouring dots leave a gap of one active radius: radius 4 and active
		// radius 4 give 12 between centres.
		mSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * mRadius + mActiveRadius);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		mFadeOut = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		setup(mPaintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, 1));
		setup(mPaintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, 0));
		a.recycle();
	}

	/** type: 0 = stroke, 1 = fill. */
	private static void setup(Paint p, int color, int type) {
		p.setColor(color);
		p.setStyle(type == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	public void setViewFlow(ViewFlow flow) {
		mViewFlow = flow;
		requestLayout();
		invalidate();
	}

	/** Called by the ViewFlow with its horizontal scroll position over all pages. */
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		// h is already the scroll across all pages, because ViewFlow adds its window offset before
		// calling.
		mFlowWidth = mViewFlow == null ? 0 : mViewFlow.getWidth();
		show();
	}

	/** Called by the ViewFlow when the selected page changes. */
	public void onSwitched(View view, int position) {
		mFlowWidth = mViewFlow.getWidth();
		// Puts the active dot exactly on its page: page 2 of a 480 px flow gives a scroll of 960.
		mCurrentScroll = position * mFlowWidth;
		requestLayout();
		show();
	}

	private void show() {
		invalidate();
		if (mFadeOut > 0) {
			// Cancelling the running fade before restoring alpha keeps an old animation from
			// hiding the dots early.
			animate().cancel();
			setAlpha(1f);
			animate().alpha(0f).setStartDelay(mFadeOut).setDuration(500);
		}
	}

	private int count() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		float r = Math.max(mRadius, mActiveRadius);
		float left = getPaddingLeft() + r;
		if (mCentered) {
			// When centred, the first dot's centre sits half the total span, (count - 1) *
			// separation, left of the view's middle.
			left = (getWidth() - (count - 1) * mSeparation) / 2f;
		}
		float cy = getPaddingTop() + r;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * mSeparation, cy, mRadius, mPaintInactive);
		}
		// Scroll over page width is a fractional page: 720 / 480 = 1.5 puts the dot halfway
		// between the second and third dots.
		float pos = mFlowWidth > 0 ? (float) mCurrentScroll / mFlowWidth : 0;
		canvas.drawCircle(left + pos * mSeparation, cy, mActiveRadius, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float r = Math.max(mRadius, mActiveRadius);
		int count = count();
		// Fits the outer dots' full radius plus padding; the +1 absorbs the float truncation.
		int w = (int) (getPaddingLeft() + getPaddingRight() + 2 * r + Math.max(0, count - 1) * mSeparation) + 1;
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * r) + 1;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}
}
