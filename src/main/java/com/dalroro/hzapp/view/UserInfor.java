/*
 * Displays the current user's profile. onCreate hides the detail layout and starts a background
 * task. The task looks the user up in UserDao by the session uid, falls back to
 * HttpClient.viewUserInfo, and stores a successful network result locally. It then messages the
 * main-thread handler, which ends the loading state and calls initUI. initUI either reports
 * failure or fills in the photo and text fields.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.UserBean;
import com.dalroro.hzapp.dao.impl.UserDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.SessionData;

public class UserInfor extends BaseActivity {
	private Context ctx;
	private LinearLayout layout2;
	private UserBean user;
	/**
	 * Shown in place of any profile field that isEmpty reports as blank, so a missing phone
	 * displays as 手机号: followed by this text.
	 */
	private String nullTip = "未填写";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile_view);
		ctx = this;
		showHeader(getStr(R.string.userTitle));
		showBackBtn();
		layout2 = (LinearLayout)findViewById(R.id.layout2);
		layout2.setVisibility(View.GONE);
		
		inLoading();
		asyTask().execute();
		
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there. The message
	 * content is ignored, and every message leads to initUI.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			loadingDone(true, null);
			initUI();
		};
	};

	void initUI() {
		if(user == null) {
			loadingDone(false, "获取用户信息失败");
		}else {
			layout2.setVisibility(View.VISIBLE);
			
			ImageView userPhoto = (ImageView)findViewById(R.id.userPhoto);
			loadImage(user.photo, userPhoto, null, R.drawable.userphoto_default);
			TextView userNameTxt = (TextView)findViewById(R.id.userNameTxt);
			userNameTxt.setText("姓名:"+(isEmpty(user.Name)?nullTip:user.Name));
			TextView compTxt =(TextView)findViewById(R.id.compTxt);
			compTxt.setText("公司:"+(isEmpty(user.CompanyName)?nullTip:user.CompanyName));
			TextView workTxt = (TextView)findViewById(R.id.workTxt);
			workTxt.setText("职位:"+(isEmpty(user.CompanyTitle)?nullTip:user.CompanyTitle));
			TextView phoneTxt = (TextView)findViewById(R.id.phoneTxt);
			phoneTxt.setText("手机号:"+(isEmpty(user.phone)?nullTip:user.phone));
			TextView emailTxt = (TextView)findViewById(R.id.emailTxt);
			emailTxt.setText("email:"+(isEmpty(user.Email)?nullTip:user.Email));
			
		}
		
	}

	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				SessionData s = SessionData.getInstance(ctx);
				String uid = s.getUid();
				UserDao userDao = new UserDao(ctx);
				// The local copy is read first. The network is queried only when no stored user
				// matches uid, and only code 1 counts as success.
				user = userDao.queryAll(uid);
				if(user == null) {
					HttpClient http = new HttpClient(ctx);
					com.dalroro.android.common.utils.Result<UserBean> res = http.viewUserInfo(uid);
					if(res.getCode() == 1) {
						user = res.getRecord();
						userDao.saveUser(user);
					}
				}
				handler.sendEmptyMessage(0);
				return null;
			}
		};
	};
}
