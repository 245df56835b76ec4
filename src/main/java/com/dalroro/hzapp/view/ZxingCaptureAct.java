/*
 * Hosts the barcode scanner on this app's own layout. The three getters hand the base
 * CaptureActivity the preview surface, viewfinder and activity it drives. When the base class
 * decodes a code, handleDecode builds a ScanResultBean with the display text, a timestamp and the
 * path of the barcode image saved to external storage. It then opens the result screen with that
 * bean and finishes.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;

import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.zxing.CaptureActivity;
import com.dalroro.android.zxing.ViewfinderView;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ScanResultBean;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description:使用zxing二维条码扫描界面
 **/
public class ZxingCaptureAct extends CaptureActivity {

	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_main_view);
		ctx = this;
		findViewById(R.id.cancelBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
						System.gc();
					}
				});

		// Looked up after setContentView. The getters return these fields, so they stay null until
		// onCreate reaches this point.
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		super.handleDecode(rawResult, barcode);
		LogCat.i("handleDecode=" + rawResult.getText());
		ScanResultBean scanResult = parsedResult(rawResult, barcode);
		IntentHelper.showResult(this, scanResult);
		finish();
	}

	/**
	 * 封装ScanResultBean
	 * 
	 * @param rawResult
	 * @param barcode
	 * @return ScanResultBean
	 */
	private ScanResultBean parsedResult(Result rawResult, Bitmap barcode) {
		// ZXing picks a typed parse of the raw result, and getDisplayResult gives its readable
		// form, stored as otherContent.
		ParsedResult result = ResultParser.parseResult(rawResult);
		String contents = result.getDisplayResult();
		ScanResultBean scanResult = new ScanResultBean();
		scanResult.dateTime = DateFormatUtils.formatDate(System
				.currentTimeMillis());
		// The image file is named after the current millisecond count, so 123456789 gives
		// 123456789.png under the image directory.
		String bitName = System.currentTimeMillis() + "";
		scanResult.bitmapPath = saveBitmap(bitName, barcode);
		scanResult.otherContent = contents;
		return scanResult;
	}

	/**
	 * 保存图片,保存在sdcard上
	 * 
	 * @param bitName
	 * @param mBitmap
	 * @return String 返回文件路劲
	 */
	public String saveBitmap(String bitName, Bitmap mBitmap) {
		// 需要SDCARD读写权限
		String bitmapPath = "";
		// 判断是否有SDCARD
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Only reached when storage is mounted; otherwise the method logs a warning and
			// returns the empty path.
			String root = Environment.getExternalStorageDirectory().getPath();
			String path = root + "/" + LocalFinalValues.IMAGESDIRROOT;
			File f = new File(path);
			// 不存在则建立目录,放此应用的缓存图片
			if (!f.exists()) {
				f.mkdirs();
			}
			bitmapPath = path + "/" + bitName + ".png";
			File f1 = new File(bitmapPath);
			FileOutputStream fOut = null;
			try {
				if (!f1.exists()) {
					f1.createNewFile();
				}
				fOut = new FileOutputStream(f1);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed here whether or not writing succeeded. Write errors are
				// only printed, and the path built above is still returned.
				try {
					if (fOut != null) {
						fOut.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			LogCat.w("手机sdcard 不能使用!");
		}
		return bitmapPath;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	protected CaptureActivity getCurrentActivity() {
		return this;
	}

	@Override
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

}
