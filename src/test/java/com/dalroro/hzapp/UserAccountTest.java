package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.view.ExhibitHotView;
import com.dalroro.hzapp.view.FaceBack;
import com.dalroro.hzapp.view.UserCheckAct;
import com.dalroro.hzapp.view.UserLoginAct;
import com.dalroro.hzapp.view.UserRegisterAct;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Job 9: registration, login and the check-in QR, against the replacement server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserAccountTest extends AppTest {

	/** Registers through the login screen's register link, as a user does; returns the register screen. */
	static UserRegisterAct register(String email, String name) {
		open(UserLoginAct.class, new Intent()).findViewById(R.id.register808Jie).performClick();
		UserRegisterAct reg = open(UserRegisterAct.class, nextStarted());
		type(reg, R.id.emailEdit, email);
		type(reg, R.id.passwordEdit, "123456");
		type(reg, R.id.repeatPasswordEdit, "123456");
		type(reg, R.id.nameEdit, name);
		type(reg, R.id.compEdit, "测试公司");
		type(reg, R.id.workEdit, "经理");
		// Clears earlier toasts so that one left by a previous step cannot end the wait below
		// before this submit answers.
		ShadowToast.reset();
		reg.findViewById(R.id.rightBtn).performClick();
		waitFor(() -> reg.isFinishing() || ((EditText) reg.findViewById(R.id.emailEdit)).getError() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return reg;
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	static String freshEmail() {
		return "u" + System.nanoTime() + "@example.com";
	}

	@Test
	public void newEmailRegistersAndActsAsTheNewUser() throws Exception {
		String email = freshEmail();
		assertTrue(register(email, "新用户").isFinishing());
		assertTrue(IntentHelper.preAct.isFinishing());
		// The server's record for the new email gives the uid that the later feedback must carry.
		String uid = server.userByEmail(email).getString("ID");
		// the feedback screen sends for the new user at once, without logging in again
		FaceBack back = open(FaceBack.class, new Intent());
		// Putting the email in the content makes this feedback unique among those the server keeps
		// from other tests, so the filter below finds exactly this one.
		type(back, R.id.faceBackEdit, "注册后反馈 " + email);
		back.findViewById(R.id.rightBtn).performClick();
		waitFor(() -> server.feedbacks.stream().anyMatch(f -> f.get("content").equals("注册后反馈 " + email)));
		Map<String, String> sent = server.feedbacks.stream().filter(f -> f.get("content").endsWith(email)).findFirst().get();
		assertEquals(uid, sent.get("uid"));
	}

	@Test
	public void takenEmailIsRefused() {
		int before = server.users.size();
		UserRegisterAct reg = register("demo@example.com", "重复");
		assertFalse(reg.isFinishing());
		assertEquals("邮箱已经被占用,请使用其他邮箱!", ((EditText) reg.findViewById(R.id.emailEdit)).getError().toString());
		assertEquals(before, server.users.size());
	}

	/** Email and password go only over TLS: with the TLS route cut, neither login nor registration gets through. */
	@Test
	public void credentialsTravelOnlyOverTls() {
		String port = System.getProperty("https.proxyPort");
		// https.proxyPort is the JVM's standard HTTPS proxy setting; pointing it at port 1 makes
		// every HTTPS connection fail while plain HTTP still goes through, so a failure here shows
		// both requests use HTTPS.
		System.setProperty("https.proxyPort", "1");
		try {
			assertFalse(login("demo@example.com", "123456"));
			String email = freshEmail();
			assertFalse(register(email, "加密").isFinishing());
			// The server holds no user for the email, so the registration never reached it.
			assertNull(server.userByEmail(email));
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	@Test
	public void wrongPasswordFails() {
		assertFalse(login("demo@example.com", "654321"));
		assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkInShowsTheUsersQr() throws Exception {
		assertTrue(login("demo@example.com", "123456"));
		open(ExhibitHotView.class, new Intent()).findViewById(R.id.rightBtn).performClick();
		Intent next = nextStarted();
		// Skips any other intents the tap started until the UserCheckAct one is found.
		while (next != null && !next.getComponent().getClassName().equals(UserCheckAct.class.getName())) {
			next = nextStarted();
		}
		UserCheckAct check = open(UserCheckAct.class, next);
		ImageView qr = (ImageView) check.findViewById(R.id.qrImg);
		waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200);
		Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// The pixels are copied out as ARGB ints, which RGBLuminanceSource turns into grey levels;
		// HybridBinarizer then makes the black-and-white image that QRCodeReader decodes, so the
		// check reads the code as a scanner would.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		assertEquals("808jie:uu-1001", text);
		assertTrue(visibleText(check.getWindow().getDecorView()).contains("请在展会入口出示此二维码签到"));
	}
}
