/*
 * Signs a user in by username and password. The header's right button checks that both fields are
 * filled, shows a wait dialog and runs a background task that calls HttpClient.login. On code 1
 * the task saves the user to UserDao, writes uid, email, name and QR URL to shared preferences,
 * and sets the session uid. The result code goes to a main-thread handler that closes the dialog
 * and shows the outcome, finishing the screen on success. The other buttons open email
 * registration or Sina Weibo binding.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.UserBean;
import com.dalroro.hzapp.dao.impl.UserDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.SessionData;
import com.dalroro.hzapp.weibo.WeiboBindView;

/**
 * @description:用户登录
 **/
public class UserLoginAct extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private static final String TAG = "UserLoginAct";
	private EditText userNameEdit, passwordEdit;
	private HttpClient http;
	private Context context;

	/**
	 * Read from the dataType extra. When it is 1, a successful login also opens the user check
	 * screen; any other value, or a missing extra (-1), does not.
	 */
	private int openCheckView = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_view);
		context = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			openCheckView = bundle.getInt("dataType", -1);
		}
		showHeader(getString(R.string.userLoginTitle));
		showBackBtn();
		Button loginBtn = createRightBtn(R.drawable.btn_index_selector,
				getString(R.string.user_login), 0, 0);
		loginBtn.setOnClickListener(this);
		http = new HttpClient(this);

		initUI();
	}

	void initUI() {
		userNameEdit = (EditText) findViewById(R.id.userNameEdit);
		userNameEdit.setOnTouchListener(this);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordEdit.setOnTouchListener(this);
		findViewById(R.id.register808Jie).setOnClickListener(this);
		findViewById(R.id.registerSinaWeibo).setOnClickListener(this);
	}

	/**
	 * Clears both error popups on any touch of either field. It returns false so the EditText
	 * still handles the touch for focus and typing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		userNameEdit.setError(null);
		passwordEdit.setError(null);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			String userName = userNameEdit.getText().toString();
			if (isEmpty(userName)) {
				userNameEdit.setError("用户名不能空!");
				return;
			}
			String password = passwordEdit.getText().toString();
			if (isEmpty(password)) {
				passwordEdit.setError("密码不能为空!");
				return;
			}

			mDialogMsg = "请稍等...";
			showDialog(1);
			// The credentials travel as task params and are read back in the same order as
			// params[0] and params[1].
			asyTask().execute(userName, password);
			break;
		case R.id.register808Jie:
			IntentHelper.showUserRegister(this);
			break;
		case R.id.registerSinaWeibo:
			Intent it = new Intent();
			it.putExtra("weiboType", 1);
			it.setClass(this, WeiboBindView.class);
			startActivity(it);
			break;
		}
	}

	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				if (!isEmpty(params)) {
					String userName = (String) params[0];
					String pwd = (String) params[1];
					
					com.dalroro.android.common.utils.Result<UserBean> res = http.login(userName,pwd);
					int code = res.getCode();
					if (code == 1) {
						UserBean user = res.getRecord();
						LogCat.i("User=" + user.toString());
						//用户登录成功，保存用户
						UserDao dao = new UserDao(context);
						int count = dao.saveUser(user);
						if (count == 1) {
							LogCat.i(TAG, "用户登录并保存成功!");
						}
						// Committed synchronously on this background thread before the handler
						// hears of success, so screens opened afterwards, such as the QR check
						// screen, can read these keys.
						SharedPreferences sp = getSPF(context);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("uid", user.ID);
						edit.putString("user_email", user.Email);
						edit.putString("user_name", user.Name);
						edit.putString("user_check_qr",
								user.qr);
						edit.commit();
						
						SessionData session = SessionData
								.getInstance(context);
						session.setUid(user.ID);
					}
					// Sent for every code, so the dialog also closes on failure; only 1 is treated
					// as success.
					handler.sendEmptyMessage(code);
				}
				return null;
			}
		};
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {
				closeDialog();
				showToast(context, "登录成功!");
				if (openCheckView == 1) {
					IntentHelper.showUserCheck(context);
				}
				finish();
			} else {
				closeDialog();
				showToast(context, "登录失败!");
			}
		}
	};

}
