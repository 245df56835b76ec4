/*
 * Feeds synthetic camera frames through the scan tab's ZxingCaptureAct. Each frame holds a QR
 * code; the decoded text comes back to ZxingReusltView, which asks the server what the code names
 * and offers a details button. The letter after the code's prefix picks the kind, as the tests
 * show: e for an expo, c for an exhibitor, a for an event. An unknown id is refused.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ScanResultBean;
import com.dalroro.hzapp.view.EPExhibitorsInforView;
import com.dalroro.hzapp.view.EventInforAct;
import com.dalroro.hzapp.view.ExhibitInforView;
import com.dalroro.hzapp.view.MainView;
import com.dalroro.hzapp.view.ZxingCaptureAct;
import com.dalroro.hzapp.view.ZxingReusltView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Scan tab: a camera frame with a QR code is decoded, resolved by the server and its details opened. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobTest extends AppTest {
	/**
	 * The same fixture expo id as HotTabTest.MAIN_EXPO.
	 */
	private static final String EXPO = "a8f5de59-3866-4f14-aac6-74a2e3ca7d65";

	/** NV21 640x480 preview frame, white, with the QR code of text (if any) in its middle. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds a full luminance plane plus half as much chroma: 640*480 = 307200 bytes plus
		// 153600, 460800 in all.
		byte[] f = new byte[640 * 480 * 3 / 2];
		Arrays.fill(f, (byte) 255);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (m.get(x, y)) {
						// Only the luminance plane is written, at row y*640. The offsets centre
						// the 300x300 code: (640-300)/2 = 170 across and (480-300)/2 = 90 down.
						f[(y + 90) * 640 + x + 170] = 0;
					}
				}
			}
		}
		return f;
	}

	/** Taps the scan tab, shows the camera the code, hands the result back; returns the result screen with its answer shown. */
	private static ZxingReusltView scan(String code, boolean blankFirst) throws Exception {
		// The captured frame is saved to a file, which the bitmapPath check below needs, so
		// storage is reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainView main = open(MainView.class, new Intent());
		// Tab 2 starts the scanner for result.
		main.getTabWidget().getChildAt(2).performClick();
		Intent started = nextStarted();
		assertEquals(ZxingCaptureAct.class.getName(), started.getComponent().getClassName());
		ZxingCaptureAct capture = open(ZxingCaptureAct.class, started);
		// There is no real surface, so the camera is opened by calling surfaceCreated by hand.
		capture.surfaceCreated(capture.getSurfaceView().getHolder());
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		if (blankFirst) {
			shadowOf(camera).invokePreviewCallback(frame(null));
			// decoding turns false once the blank frame has been handled, so the coded frame is
			// not dropped as busy.
			waitFor(() -> !(Boolean) ReflectionHelpers.getField(capture, "decoding"));
			assertFalse("a frame without a code keeps the scanner open", capture.isFinishing());
		}
		shadowOf(camera).invokePreviewCallback(frame(code));
		waitFor(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		ScanResultBean bean = (ScanResultBean) shadowOf(capture).getResultIntent().getSerializableExtra("serial_data");
		assertTrue("the frame is kept", new File(bean.bitmapPath).isFile());
		ZxingReusltView result = (ZxingReusltView) main.getCurrentActivity();
		// The capture result is handed to the result screen as if the scanner returned normally.
		shadowOf(result).receiveResult(started, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		TextView text = (TextView) result.findViewById(R.id.scanTxt);
		// The server's answer arrives asynchronously; the text view shows it once filled.
		waitFor(() -> text.isShown() && text.getText().length() > 0);
		return result;
	}

	/** Clicks the detail button and returns the screen it opens. */
	private static Intent details(ZxingReusltView result, String label) {
		Button infor = (Button) result.findViewById(R.id.inforBtn);
		assertEquals(label, infor.getText().toString());
		infor.performClick();
		return nextStarted();
	}

	@Test
	public void expoCodeOpensTheExpo() throws Exception {
		ZxingReusltView result = scan("808jie:e" + EXPO, true);
		assertTrue(visibleText(result.getWindow().getDecorView()).contains("2012歌华【第十届】中国国际车用空调及冷藏技术展览会"));
		Intent next = details(result, "展览详情");
		assertEquals(ExhibitInforView.class.getName(), next.getComponent().getClassName());
		assertEquals(EXPO, next.getStringExtra("id"));
	}

	@Test
	public void companyCodeOpensTheExhibitor() throws Exception {
		ZxingReusltView result = scan("808jie:cco-01", false);
		assertEquals("艾默生环境优化技术（苏州）有限公司", ((TextView) result.findViewById(R.id.scanTxt)).getText().toString());
		Intent next = details(result, "企业详情");
		assertEquals(EPExhibitorsInforView.class.getName(), next.getComponent().getClassName());
		assertEquals("co-01", next.getStringExtra("id"));
		// The exhibitor's parent expo comes from the server's answer, not from the scanned code.
		assertEquals(EXPO, next.getStringExtra("exhid_parent"));
	}

	@Test
	public void eventCodeOpensTheEvent() throws Exception {
		ZxingReusltView result = scan("808jie:aac-01", false);
		assertEquals("开幕式暨中国车用空调行业高峰论坛", ((TextView) result.findViewById(R.id.scanTxt)).getText().toString());
		Intent next = details(result, "活动详情");
		assertEquals(EventInforAct.class.getName(), next.getComponent().getClassName());
		assertEquals("ac-01", next.getStringExtra("id"));
	}

	@Test
	public void unknownCodeIsRefused() throws Exception {
		ZxingReusltView result = scan("808jie:eno-such-expo", false);
		assertEquals("该二维码无效或不存在", ((TextView) result.findViewById(R.id.scanTxt)).getText().toString());
		// For a refused code the details button is hidden.
		assertEquals(View.GONE, result.findViewById(R.id.inforBtn).getVisibility());
	}
}
