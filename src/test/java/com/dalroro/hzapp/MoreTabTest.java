/*
 * Starts the app from its splash, switches to the More tab and checks the about page, feedback and
 * the update check against the stub server. The splash's next screen is opened by hand, and the
 * daily update check must finish first so its answer does not mix with the test's own. The update
 * test changes the server's latest version and restores it from the stub data file afterwards.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.view.AboutApp;
import com.dalroro.hzapp.view.FaceBack;
import com.dalroro.hzapp.view.MainView;
import com.dalroro.hzapp.view.MroeView;

/** More tab: about page, feedback, update check. */
public class MoreTabTest extends AppTest {

	/** Starts the app from its splash (which registers the install), lets the daily update check answer, and taps the More tab. */
	private static MroeView moreTab() {
		open(AppStartAct.class, new Intent());
		// A one-slot array lets the lambda store the intent it polls for.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		MainView main = open(MainView.class, next[0]);
		SharedPreferences sp = main.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		// Waits until the automatic update check has stored its time in the "hyt" preferences.
		waitFor(() -> sp.getLong("last_check_time", 0) != 0);
		// Tab 4 is More; the tab host's current activity is its screen.
		main.getTabWidget().getChildAt(4).performClick();
		MroeView more = (MroeView) main.getCurrentActivity();
		return more;
	}

	/** Taps the row and opens the screen it asks for, which must be of the given type. */
	private static <T extends Activity> T tap(Activity from, int row, Class<T> type) {
		from.findViewById(row).performClick();
		Intent next = nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	@Test
	public void aboutShowsTheBundledPage() throws Exception {
		AboutApp about = tap(moreTab(), R.id.aboutTxt, AboutApp.class);
		WebView web = (WebView) about.findViewById(R.id.WebView);
		assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
		// Reporting 100% progress by hand is what makes the screen show the web view.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		// Also checks that the asset exists in the app's assets and has content.
		try (InputStream in = about.getAssets().open("about.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("展会指南"));
		}
	}

	@Test
	public void feedbackIsSentOnlyWithText() {
		FaceBack back = tap(moreTab(), R.id.feedBackTxt, FaceBack.class);
		// feedbacks is shared with other tests, so only growth from this size counts.
		int before = server.feedbacks.size();
		// With an empty box, the error toast is shown and nothing is sent.
		back.findViewById(R.id.rightBtn).performClick();
		assertEquals("抱歉,请填写完整的反馈信息,再提交!", ShadowToast.getTextOfLatestToast());
		String text = "展位图太小 " + System.nanoTime();
		((EditText) back.findViewById(R.id.faceBackEdit)).setText(text);
		back.findViewById(R.id.rightBtn).performClick();
		waitFor(() -> "谢谢您反馈,我们会尽快解决!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, server.feedbacks.size());
		// The entry at the old size is the one this submit added.
		assertEquals(text, server.feedbacks.get(before).get("content"));
	}

	@Test
	public void updateCheckWithoutNewerVersion() {
		moreTab().findViewById(R.id.checkAppUpdate).performClick();
		// the server's {"code":0} reaches the user as "应用不需要更新！!"
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("应用不需要更新"));
	}

	@Test
	public void updateCheckOffersNewerVersion() throws Exception {
		MroeView more = moreTab();
		String url = "http://app.expo-service.example/app/ciaar-9.apk";
		server.setLatestApp("9.0", url, "修复扫描");
		try {
			more.findViewById(R.id.checkAppUpdate).performClick();
			// A progress dialog shows while checking, so this waits for the other dialog that
			// follows it.
			waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			String message = ((TextView) dialog.findViewById(com.dalroro.android.common.R.id.message)).getText().toString();
			assertTrue(message, message.contains("修复扫描") && message.contains("是否现在更新"));
			// Accepting opens the apk address in a view intent.
			dialog.findViewById(com.dalroro.android.common.R.id.positiveBtn).performClick();
			Intent web = nextStarted();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals(url, web.getDataString());
		} finally {
			// The fixture's version, address and tips are reloaded from the stub data so later
			// update checks see no newer version.
			JSONObject app = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/app.json")), StandardCharsets.UTF_8));
			server.setLatestApp(app.getString("version"), app.getString("url"), app.getString("Tips"));
		}
	}
}
