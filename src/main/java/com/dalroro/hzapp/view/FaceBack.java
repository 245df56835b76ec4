/*
 * Feedback screen: the send button checks that the text is not empty, then hands it to a
 * background task that submits it with the session's app id and user id. The integer result goes
 * to the handler as the message code, where 1 shows thanks and any other value shows a failure
 * toast.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.SessionData;

public class FaceBack extends BaseActivity {
	
	private Context ctx;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faceback);
		
		showHeader(getStr(R.string.faceBackTitle));
		showBackBtn();
		
		ctx = this;
		final EditText editTxt = (EditText)findViewById(R.id.faceBackEdit);
		
		Button btn = createRightBtn(R.drawable.btn_index_selector, "发  送", 0, R.color.white);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editTxt.getText().toString();
				// Only an empty string is rejected; text made only of spaces is still sent.
				if(TextUtils.isEmpty(content)){
					showToast(FaceBack.this, "抱歉,请填写完整的反馈信息,再提交!");
				}else{
					LogCat.v("发送反馈信息:"+content);
					asyTask().execute(content);
				}
			}
		});
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				ToastUtils.showMessage(FaceBack.this, "谢谢您反馈,我们会尽快解决!");
			}else{
				ToastUtils.showMessage(FaceBack.this, "抱歉,您反馈没有提交成功,请再次提交!");
			}
		}
	};
	
	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				// With no parameters nothing is sent and no message is posted, so no toast
				// appears.
				if(params!=null&&params.length>=1){
					String submitContent = (String)params[0];
					LogCat.v("提交:"+submitContent);
					SessionData sessionData = SessionData.getInstance(FaceBack.this);
					HttpClient httpClient = new HttpClient(ctx);
					int result = httpClient.submitSuggestion(sessionData.getAppid(),sessionData.getUid(),submitContent);
					Message msg = Message.obtain();
					// The server result becomes the message code that the handler checks against
					// 1.
					msg.what = result;
					handler.sendMessage(msg);
				}
				return null;
			}
		};
	}
}
