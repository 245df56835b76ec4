/*
 * Registers a new account from a form. The header's right button checks that the email is
 * non-empty and matches regex, and that both password fields are filled and equal. It then packs
 * all fields into userBean and starts a background task. That task first asks
 * HttpClient.userIsExist about the email, then calls register. On success it stores the returned
 * user in shared preferences, the session and UserDao, as login does. Each outcome reaches a
 * main-thread handler as a message code.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.UserBean;
import com.dalroro.hzapp.dao.impl.UserDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.SessionData;

import java.util.regex.Pattern;

/**
 * @description:用户注册
 **/
public class UserRegisterAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler message code for a failed email check. It differs from the success code 1, so the
	 * handler can tell the two cases apart.
	 */
	final static int USER_NOT_DO = 10000;

	private EditText emailEdit, passwordEdit, repeatPasswordEdit, nameEdit,
			phoneEdit, compEdit, workEdit;
	private RadioButton maleRadio, femaleRadio;
	static final String regex = "[^\\s@]+@[^\\s@]+\\.[a-zA-Z][a-zA-Z][a-zA-Z]*";

	private UserBean userBean;
	private Context context;
	private String email;
	private String TAG = "UserRegisterAct";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_view);
		context = this;
		showHeader(getStr(R.string.userRegisterTitle));
		showBackBtn();
		Button registerBtn = createRightBtn(R.drawable.btn_index_selector,
				getStr(R.string.user_register), 0, 0);
		registerBtn.setOnClickListener(this);
		initUI();
	}

	void initUI() {
		emailEdit = (EditText) findViewById(R.id.emailEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		repeatPasswordEdit = (EditText) findViewById(R.id.repeatPasswordEdit);
		nameEdit = (EditText) findViewById(R.id.nameEdit);
		maleRadio = (RadioButton) findViewById(R.id.maleRadio);
		femaleRadio = (RadioButton) findViewById(R.id.femaleRadio);
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		compEdit = (EditText) findViewById(R.id.compEdit);
		workEdit = (EditText) findViewById(R.id.workEdit);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			LogCat.i(TAG, "注册");
			userBean = new UserBean();
			email = emailEdit.getText().toString();
			if (isEmpty(email)) {
				emailEdit.setError("邮箱不能为空!");
				return;
			} else if (!Pattern.matches(regex, email)) {
				emailEdit.setError("邮箱格式不正确!");
				return;
			}
			String password = passwordEdit.getText().toString();
			if (isEmpty(password)) {
				passwordEdit.setError("密码不能为空!");
				return;
			}

			String password2 = repeatPasswordEdit.getText().toString();
			if (isEmpty(password2)) {
				repeatPasswordEdit.setError("密码不能为空!");
				return;
			}

			// A mismatch is flagged on the first password field, not the repeat field.
			if (!password.equals(password2)) {
				passwordEdit.setError("两次输入密码不一样!");
				return;
			}
			String name = nameEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			String comp = compEdit.getText().toString();
			String work = workEdit.getText().toString();

			// Stays 0 unless the female radio is checked, so leaving both radios unchecked also
			// gives 0.
			int sex = 0;
			if (femaleRadio.isChecked()) {
				sex = 1;
			}

			userBean.Email = email;
			userBean.Pass = password;
			userBean.Name = name;
			userBean.phone = phone;
			userBean.CompanyName = comp;
			userBean.CompanyTitle = work;
			userBean.UserSex = sex;

			LogCat.v(TAG, userBean.toString());
			asyTask().execute();

			break;

		default:
			break;
		}
	}

	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... param) {
				HttpClient http = new HttpClient(context);
				com.dalroro.android.common.utils.Result<Object> exist = http.userIsExist(email);
				int code = exist.getCode();
				// Any code other than 1 is reported as the email being taken, and register is
				// never called.
				if (code != 1) {
					// 邮箱被占用,使用其他邮箱使用
					handler.sendEmptyMessage(USER_NOT_DO);
					return null;
				}

				com.dalroro.android.common.utils.Result<UserBean> result = http.register(userBean);
				code = result.getCode();
				if (code == 1) {
					UserBean ubean = result.getRecord();
					SharedPreferences sp = getSPF(context);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("uid", ubean.ID);
					edit.putString("user_email", ubean.Email);
					edit.putString("user_name", ubean.Name);
					edit.putString("user_check_qr",ubean.qr);
					// Uses the same keys and commit order as login, so the check and profile
					// screens read a registered user the same way.
					edit.commit();
					SessionData.getInstance(context).setUid(ubean.ID);
					UserDao dao = new UserDao(context);
					// 保存用户到本地数据库
					dao.saveUser(ubean);
					LogCat.v(TAG, ubean.toString());

					handler.sendEmptyMessage(code);
				} else {
					handler.sendEmptyMessage(code);
				}
				return null;
			}
		};
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == USER_NOT_DO) {
				emailEdit.setError("邮箱已经被占用,请使用其他邮箱!");
			} else if (what == 1) {
				finish();
				// After closing itself, this also closes the activity recorded in
				// IntentHelper.preAct when one exists.
				if (IntentHelper.preAct != null) {
					LogCat.d(TAG, "关闭登录界面");
					IntentHelper.preAct.finish();
				}
			} else {
				// Covers every register code other than 1; the form stays open with its input for
				// another try.
				showToast(context, "注册失败,请重新注册!");
			}
		};
	};
}
