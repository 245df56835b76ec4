/*
 * Shows the signed-in user's check-in QR image. The URL saved under user_check_qr by login or
 * registration is loaded into qrImg, with bg_defau passed as the default drawable.
 */
package com.dalroro.hzapp.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroro.ciaar.R;

public class UserCheckAct extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_check_view);
		showHeader(getString(R.string.userCheckQrTitle));
		showBackBtn();
		((TextView) findViewById(R.id.resultTxt))
				.setText(R.string.QrcheckTips);
		ImageView qrImg = (ImageView) findViewById(R.id.qrImg);
		String qrUrl = getSPF(this).getString("user_check_qr",
				"");
		loadImage(qrUrl, qrImg, null, R.drawable.bg_defau);
	}
}
