/*
 * Draws a scan overlay on top of the camera preview and keeps redrawing itself while scanning.
 * Each onDraw sizes a centred square at three quarters of the shorter side and dims the area
 * around it. It then either shows the result bitmap and stops, or draws the border, a pulsing
 * laser line and candidate points and schedules a redraw of the square after 100 ms. Candidate
 * points arrive from the decode thread through the synchronized add method and are swapped out
 * under the same lock when drawn.
 */
package com.dalroro.android.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在摄像头预览上的取景框: 四周半透明遮罩, 居中的方框, 闪动的激光线和找到的可能定位点;
 * 解码成功后在框内显示该帧.
 */
public final class ViewfinderView extends View {

	/**
	 * Eight alpha steps, one per redraw, so a full fade in and out of the laser takes about 800 ms
	 * at the redraw delay.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final long ANIMATION_DELAY = 100L;
	private static final int OPAQUE = 0xFF;

	private final Paint paint = new Paint();
	private final Rect frame = new Rect();
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	/**
	 * Index into SCANNER_ALPHA, advanced and wrapped on each draw.
	 */
	private int scannerAlpha;
	/**
	 * When set, the view is in result mode and no further animation is scheduled.
	 */
	private Bitmap resultBitmap;
	/** 视图坐标; 解码线程添加, 主线程绘制 */
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	/**
	 * Points from the previous draw, shown smaller and faded; null when that draw had none.
	 */
	private List<ResultPoint> lastPossibleResultPoints;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Example: a 480x800 view gives side 360 and a frame of (60, 220, 420, 580).
		int side = Math.min(width, height) * 3 / 4;
		frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2,
				(height + side) / 2);

		// 框外的遮罩
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four bands surround the square; the +1 offsets count right and bottom as inside the
		// frame, so the mask starts just past them.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Alpha is forced to full so the bitmap is not faded by any alpha in resultColor.
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}
		// 两像素宽的方框
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

		// 中间闪动的激光线, 表示正在解码
		paint.setColor(laserColor);
		paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
		// Each redraw steps one alpha value, wrapping from index 7 back to 0.
		scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
		int middle = frame.height() / 2 + frame.top;
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

		// 新找到的点画大点, 上一轮的点画成半透明小点
		List<ResultPoint> current;
		List<ResultPoint> last = lastPossibleResultPoints;
		// Swapping in a new list under the lock sends points the decode thread adds during drawing
		// into the next round, and current can then be read without the lock.
		synchronized (this) {
			current = possibleResultPoints;
			possibleResultPoints = new ArrayList<ResultPoint>();
		}
		// An empty round clears the faded set, so old points disappear after two draws with no new
		// ones.
		lastPossibleResultPoints = current.isEmpty() ? null : current;
		paint.setColor(resultPointColor);
		for (ResultPoint point : current) {
			canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
		}
		if (last != null) {
			// Only the alpha changes; the colour stays resultPointColor.
			paint.setAlpha(OPAQUE / 2);
			for (ResultPoint point : last) {
				canvas.drawCircle(point.getX(), point.getY(), 3.0f, paint);
			}
		}

		// Redraws only the square's area, where the animated parts are; the mask is not repainted.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
				frame.right + 1, frame.bottom + 1);
	}

	/** 回到扫描状态 */
	public void drawViewfinder() {
		resultBitmap = null;
		// Invalidating runs onDraw, which posts the next delayed redraw and so restarts the
		// animation.
		invalidate();
	}

	/** 在框内显示解码成功的那一帧 */
	public void drawResultBitmap(Bitmap barcode) {
		// The bitmap is stored as given and scaled into the frame when drawn.
		resultBitmap = barcode;
		invalidate();
	}

	/** 可在解码线程调用; 点的坐标是本视图的坐标 */
	public synchronized void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
