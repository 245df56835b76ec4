/*
 * Runs a scan screen. Once the subclass's surface exists, initCamera opens the camera and starts
 * preview, autofocus and per-frame callbacks. onPreviewFrame hands at most one frame at a time to
 * a HandlerThread, where decode runs zxing over the whole frame and replies to the main-thread
 * handler with success or failure. The decoding flag gates frames: it is set on the main thread
 * and cleared only by a failure message or by onResume, so after a success no more frames are
 * decoded until the activity resumes. onResume must run before frames arrive, because it creates
 * the decode thread that onPause tears down.
 */
package com.dalroro.android.zxing;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dalroro.android.common.utils.LogCat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描界面基类: 在子类的 SurfaceView 上打开摄像头预览, 在解码线程里用 zxing 逐帧解码,
 * 解出后在主线程调用 handleDecode(结果, 该帧的灰度图), 基类部分负责提示音和振动.
 */
public abstract class CaptureActivity extends Activity implements
		SurfaceHolder.Callback, Camera.PreviewCallback,
		Camera.AutoFocusCallback, Handler.Callback, ResultPointCallback {

	/**
	 * Milliseconds the vibrator runs after a successful decode.
	 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Delay in milliseconds between one autofocus finishing and the next one being requested.
	 */
	private static final long AUTO_FOCUS_INTERVAL = 1500L;
	/**
	 * Bundle key under which the decoded frame's bitmap travels from the decode thread to
	 * handleMessage.
	 */
	private static final String BARCODE_BITMAP = "barcode_bitmap";

	private Camera camera;
	private boolean portrait;
	private int previewWidth;
	private int previewHeight;
	/** 主线程: 有一帧正在解码, 或已解出结果 */
	private boolean decoding;
	private Handler mainHandler;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/** 只在解码线程里使用 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The handler is bound to the main looper with this activity as its callback, so decode
		// results and focus ticks all land in handleMessage on the UI thread.
		mainHandler = new Handler(Looper.getMainLooper(), this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
				DecodeHintType.class);
		// Makes the reader report candidate points to foundPossibleResultPoint while it decodes,
		// so that method runs on the decode thread.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, this);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here so a frame is accepted again after a pause, even if the last frame
		// succeeded.
		decoding = false;
		// A new thread is made on each resume, because onPause quits the previous one.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		SurfaceHolder holder = getSurfaceView().getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 界面恢复时预览表面可能已经存在, 不会再收到 surfaceCreated
		Surface surface = holder.getSurface();
		if (surface != null && surface.isValid()) {
			initCamera(holder);
		}
	}

	@Override
	protected void onPause() {
		// Drops queued decode results and pending autofocus ticks so none of them reach
		// handleMessage after the camera is gone.
		mainHandler.removeCallbacksAndMessages(null);
		// The camera is closed before the thread quits, so no preview callback posts to a dead
		// handler; decodeHandler is also nulled, and onPreviewFrame checks for that.
		closeCamera();
		decodeThread.quit();
		decodeThread = null;
		decodeHandler = null;
		getSurfaceView().getHolder().removeCallback(this);
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		// Both onResume and surfaceCreated can call this, so a second call is ignored.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// IOException, 或摄像头被占用时的 RuntimeException
			LogCat.w("打开摄像头失败:" + e);
			// Releases a camera that opened but could not attach to the surface.
			closeCamera();
			return;
		}
		// The default preview size is read, not set; decode and the point mapping both use these
		// dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (portrait) {
			// This rotates only what is displayed; frame data keeps the sensor's landscape order,
			// which foundPossibleResultPoint accounts for.
			camera.setDisplayOrientation(90);
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
		// Starts the focus loop: each onAutoFocus schedules an auto_focus message, which calls
		// autoFocus again.
		camera.autoFocus(this);
		// Clears any result bitmap left from an earlier success so the scanning visuals show
		// again.
		getViewfinderView().drawViewfinder();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Only one frame is in flight at a time; later frames are dropped, not queued, while
		// decoding is true or after onPause has nulled the handler.
		if (decoding || decodeHandler == null) {
			return;
		}
		decoding = true;
		// The dimensions are captured now so the runnable uses the size that matches this buffer.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/** 解码线程: 解整帧 NV21 数据的亮度部分, 结果发回主线程 */
	private void decode(byte[] data, int width, int height) {
		// The crop rectangle is the whole frame, so only the first width*height bytes, the Y plane
		// of NV21, are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				width, height, 0, 0, width, height, false);
		Result rawResult = null;
		try {
			rawResult = reader.decodeWithState(new BinaryBitmap(
					new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 本帧中没有找到条码
		} finally {
			// Resets reader state between frames, whether or not this frame decoded.
			reader.reset();
		}
		if (rawResult == null) {
			// A failure message clears decoding on the main thread, which lets the next preview
			// frame through.
			mainHandler.sendEmptyMessage(R.id.decode_failed);
			return;
		}
		byte[] luminance = source.getMatrix();
		// The luminance array is row-major with one byte per pixel, so it maps one-to-one onto
		// this ARGB array.
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Spreads one grey byte into R, G and B with full alpha, so luminance 0x80 becomes
			// 0xFF808080; the & 0xFF stops sign extension for bytes above 127.
			pixels[i] = 0xFF000000 | ((luminance[i] & 0xFF) * 0x00010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		// No message clears decoding after a success, so frame decoding stays stopped until
		// onResume.
		Message msg = Message.obtain(mainHandler, R.id.decode_succeeded,
				rawResult);
		Bundle bundle = new Bundle();
		bundle.putParcelable(BARCODE_BITMAP, bitmap);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	/** 主线程消息 */
	@Override
	public boolean handleMessage(Message msg) {
		// 摄像头已关闭(onPause之后)时不再处理
		if (camera == null) {
			return true;
		}
		switch (msg.what) {
		case R.id.decode_succeeded:
			Bitmap barcode = msg.getData().getParcelable(BARCODE_BITMAP);
			// Dispatches through getCurrentActivity, so the subclass's handleDecode override
			// receives the result.
			getCurrentActivity().handleDecode((Result) msg.obj, barcode);
			break;
		case R.id.decode_failed:
			decoding = false;
			break;
		case R.id.auto_focus:
			// Continues the focus loop; it stops once onPause removes the pending messages.
			camera.autoFocus(this);
			break;
		}
		return true;
	}

	@Override
	public void onAutoFocus(boolean success, Camera cam) {
		// Schedules the next focus whether or not this focus succeeded.
		mainHandler.sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
	}

	/** 解码线程: 把可能的定位点换算到取景框视图的坐标上 */
	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		ViewfinderView view = getViewfinderView();
		float x = point.getX();
		float y = point.getY();
		// Portrait example with a 640x480 preview and a 480x800 view: frame point (320, 240) maps
		// to ((480-240)*480/480, 320*800/640) = (240, 400).
		if (portrait) {
			// 预览画面顺时针转了90度
			view.addPossibleResultPoint(new ResultPoint((previewHeight - y)
					* view.getWidth() / previewHeight, x * view.getHeight()
					/ previewWidth));
		} else {
			// Landscape is plain scaling: with a 640x480 preview on a 1280x720 view, (320, 240)
			// becomes (640, 360).
			view.addPossibleResultPoint(new ResultPoint(x * view.getWidth()
					/ previewWidth, y * view.getHeight() / previewHeight));
		}
	}

	/**
	 * 解码成功: 显示该帧, 响一声并振动. 子类覆盖时先调用 super.handleDecode.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Putting the bitmap on the view also stops the laser animation, because onDraw returns
		// early in result mode.
		getViewfinderView().drawResultBitmap(barcode);
		// create returns null when the sound cannot be prepared, and then only the vibration runs.
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if (player != null) {
			// 播完自行释放, 界面随后关闭也不打断提示音
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_DURATION);
	}

	/**
	 * The subclass supplies the overlay that receives result points and the result bitmap.
	 */
	public abstract ViewfinderView getViewfinderView();

	/**
	 * The returned activity is the one that receives handleDecode on success.
	 */
	protected abstract CaptureActivity getCurrentActivity();

	/**
	 * The surface whose holder callbacks drive opening the camera.
	 */
	public abstract SurfaceView getSurfaceView();

}
