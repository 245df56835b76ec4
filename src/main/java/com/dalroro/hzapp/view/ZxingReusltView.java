/*
 * Shows what a scanned QR code refers to. onActivityResult receives the scan, sorts its text by
 * prefix into barcodeType, and starts a background task that looks the code up through HttpClient
 * using the matching bean class. The task hands its Result to the handler, which runs on the main
 * thread and calls initUI to fill the image, title and buttons for the record type returned;
 * failures become plain text messages. The record is kept in resultData so onClick can open the
 * matching detail screen, so resultBean, barcodeType and resultData must be set in that order.
 */
package com.dalroro.hzapp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.Result;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.bean.ScanResultBean;
import com.dalroro.hzapp.bean.UserBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;

/**
 * 二维码拍摄结果显示
 * 
 */
public class ZxingReusltView extends BaseActivity  implements View.OnClickListener{
	/** 更新UI */
	private static final int UPDATE_UI = 1001;
	/**
	 * Marks a handler message whose obj is the Result of the server lookup, as opposed to
	 * UPDATE_UI, whose obj is a text message.
	 */
	private static final int DECODE_BARCODE = 1002;
	
	private Bitmap bitmap = null;
	/**
	 * Scan payload from onActivityResult; initUI draws nothing beyond the bare layout while this
	 * is null.
	 */
	private ScanResultBean resultBean;
	private ScrollView resultLayout;
	private TextView tipTxt;
	/**
	 * Set only by onActivityResult to 1 to 4; it picks the bean class the lookup result is parsed
	 * into.
	 */
	private int barcodeType;
	private String exhid;
	/**
	 * Record returned by a successful lookup, read later by onClick to choose the detail screen.
	 */
	private Object resultData;

	/**
	 * Created on the activity's thread, so messages sent from doInBackground are handled on the
	 * main thread, where views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == UPDATE_UI) {
				String data = (String) msg.obj;
				// A missing or empty text is replaced by the parse-failure message so initUI
				// always gets something to show.
				if (data == null || data.equals("")) {
					data = "二维码解析失败！";
				}
				initUI(data);
			} else if (what == DECODE_BARCODE) {
				loadingDone(true, null);
				Result result = (Result) msg.obj;
				int code = result.getCode();
				// Code 1 means the lookup found a record; any other code shows the invalid-code
				// message and leaves resultData unchanged.
				if (code == 1) {
					resultData = result.getRecord();
					initUI(resultData);
				} else {
					initUI("该二维码无效或不存在");
				}
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_scan_result_view);
		showHeader(getStr(R.string.zxingResultTitle));
		
		tipTxt = (TextView) findViewById(R.id.TipTxt);
		resultLayout = (ScrollView) findViewById(R.id.result_view);
		// Only the tip text shows until a scan result arrives.
		resultLayout.setVisibility(View.GONE);
		tipTxt.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the result layout every time, but fills it only when both a scan and data exist. The
	 * data's runtime type picks the title and button label; any other object, such as a message
	 * string, is shown through toString with both buttons hidden.
	 */
	void initUI(Object data) {
		loadingDone(true, "");
		resultLayout.setVisibility(View.VISIBLE);
		if (resultBean != null && data != null) {
			// exhid is fixed to this constant and passed along when opening exhibitor details in
			// onClick.
			exhid = "a8f5de59-3866-4f14-aac6-74a2e3ca7d65";
			tipTxt.setVisibility(View.GONE);
			ImageView barcodeImg = (ImageView) findViewById(R.id.barcode_image_view);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes the saved photo at half width and half height, a quarter of the pixels, to
			// limit memory.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(resultBean.bitmapPath, options);
			barcodeImg.setImageBitmap(bitmap);

			TextView scanTxt = (TextView) findViewById(R.id.scanTxt);
			Button inforBtn = (Button) findViewById(R.id.inforBtn);
			inforBtn.setOnClickListener(this);
			Button downBtn = (Button) findViewById(R.id.downBtn);
			downBtn.setOnClickListener(this);
			
			if(data instanceof ExhibitionBean){
				ExhibitionBean bean = (ExhibitionBean) data;
				scanTxt.setText(bean.Name);
				inforBtn.setVisibility(View.VISIBLE);
				inforBtn.setText("展览详情");
				downBtn.setVisibility(View.GONE);
				
			}else if(data instanceof EventBean){
				EventBean bean = (EventBean) data;
				scanTxt.setText(bean.Name);
				inforBtn.setVisibility(View.VISIBLE);
				inforBtn.setText("活动详情");
				downBtn.setVisibility(View.GONE);
				
			}else if(data instanceof ExhibitorsInforBean){
				ExhibitorsInforBean bean = (ExhibitorsInforBean) data;
				scanTxt.setText(bean.getName());
				inforBtn.setText("企业详情");
				inforBtn.setVisibility(View.VISIBLE);
				downBtn.setVisibility(View.GONE);
				downBtn.setText("下载资料");
				
			}else if(data instanceof UserBean){
				UserBean bean =(UserBean) data;
				scanTxt.setText(bean.Name);
				inforBtn.setVisibility(View.VISIBLE);
				inforBtn.setText("用户信息");
				downBtn.setVisibility(View.GONE);
				
			}else{
				scanTxt.setText(data.toString());
				inforBtn.setVisibility(View.GONE);
				downBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each call builds a new task, so it can be executed once per scan. The first parameter is the
	 * message type; a missing parameter only logs a warning.
	 */
	AsyncTask<Integer, Object, Object> asynData() {
		return new AsyncTask<Integer, Object, Object>() {

			@Override
			protected Object doInBackground(Integer... params) {
				if (!(params == null || params.length < 1)) {
					int what = params[0];
					Message msg = Message.obtain();
					msg.what = what;
					if (what == DECODE_BARCODE) {
						HttpClient httpClient = new HttpClient(topActivity);
						Result result = null;
						Class beanClass = null;
						if(barcodeType == 1){
							beanClass = ExhibitionBean.class;
						}else if(barcodeType ==2){
							beanClass = EventBean.class;
						}else if(barcodeType ==3){
							beanClass = ExhibitorsInforBean.class;
						}else if(barcodeType == 4){
							beanClass = UserBean.class;
						}
						// Runs the network lookup off the main thread; the Result is passed back
						// through the handler rather than returned.
						result = httpClient.uploadBarcode(beanClass, resultBean.otherContent);
						msg.obj = result;
					}
					handler.sendMessage(msg);
				} else {
					LogCat.w(" asynData() params  is null ");
				}
				return null;
			}

		};
	}
	
	/**
	 * Reacts only to request code 1 with an Intent whose "serial_data" extra holds the
	 * ScanResultBean.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogCat.v("onActivityResult");
		if (requestCode == 1 && data != null) {
			resultBean = (ScanResultBean) data.getSerializableExtra("serial_data");
			resultLayout.setVisibility(View.GONE);
			
			String barcodeStr = null;
			if (resultBean != null) {
				barcodeStr = resultBean.otherContent;
			}
			if (barcodeStr != null && !barcodeStr.equals("")) {
				// Prefixed codes pick the type from the letter after the colon, compared in lower
				// case: "808JIE:C12" becomes "808jie:c12", type 3. Letter e gives 1, u gives 4 and
				// any other letter gives 2.
				if(barcodeStr.startsWith("808jie:") || barcodeStr.startsWith("808JIE:")){
					String tmpString = barcodeStr.toLowerCase();
					if(tmpString.startsWith("808jie:e")){
						barcodeType = 1;
					}else if(tmpString.startsWith("808jie:c")){
						barcodeType = 3;
					}else if(tmpString.startsWith("808jie:u")){
						barcodeType = 4;
					}else{
						barcodeType = 2;
					}
					inLoading();
					asynData().execute(DECODE_BARCODE);
				}else{
					// Text without the prefix is looked up as an exhibitor.
					barcodeType = 3;
					inLoading();
					asynData().execute(DECODE_BARCODE);
				}
			} else {
				// No scan text: the capture-failure message goes through the same UPDATE_UI path.
				Message msg = Message.obtain();
				msg.what = UPDATE_UI;
				msg.obj = "二维码拍摄失败";
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downBtn:{
			LogCat.v("下载资料");
			
			break;
		}
		case R.id.inforBtn:{
			LogCat.v("查看详情");
			// Only exhibition, event and exhibitor records open a detail screen; other record
			// types do nothing here.
			if(resultData instanceof ExhibitionBean){
				ExhibitionBean bean = (ExhibitionBean) resultData;
				IntentHelper.showExhInfor(this, bean.ID);
			}else if(resultData instanceof EventBean){
				EventBean bean = (EventBean) resultData;
				IntentHelper.showEventInfor(this, bean.ID,"");
			}else if(resultData instanceof ExhibitorsInforBean){
				ExhibitorsInforBean bean = (ExhibitorsInforBean) resultData;
				IntentHelper.showEnterInfor(this, "", bean.ID, exhid);
			}
			break;
		}
		default:
			break;
		}
		
	}

}
