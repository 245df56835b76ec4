/*
 * Drives the app's first screen, AppStartAct, against the replacement server, and checks what it
 * leaves behind: the AppIDs in the session and on the server, MainView's tab labels and the
 * back-key exit dialog. startToTabs builds the splash, takes the intent it starts, checks that the
 * intent targets MainView and opens it. backToExitPrompt stores a fresh appid first, so the start
 * counts as a returning one. The SessionData instance and the server's apps and appSigns maps are
 * shared by every test, so tests compare counts or use nanoTime ids.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dalroro.android.common.R;
import com.dalroro.hzapp.utils.SessionData;
import com.dalroro.hzapp.view.MainView;

/** Job 1, the start: the splash registers the install and opens MainView with its five tabs. */
public class StartTest extends AppTest {

	/** Runs the splash until it asks for MainView, then opens it and returns its tab labels. */
	private static String startToTabs() {
		Robolectric.buildActivity(AppStartAct.class).setup();
		Intent[] next = new Intent[1];
		// A lambda can only capture effectively final locals, so the one-slot array carries the
		// intent out of the wait condition, which both reads and stores it.
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainView.class.getName(), next[0].getComponent().getClassName());
		TabHost tabs = open(MainView.class, next[0]).getTabHost();
		return visibleText(tabs.getTabWidget());
	}

	@Test
	public void firstStartRegistersAndShowsTabs() {
		SessionData session = SessionData.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("", session.getAppid());
		assertEquals("展会\n资讯\n扫码\n我的\n更多\n", startToTabs());
		// start gave an AppID the server keeps, appidSign.do an appid it keeps with the device facts
		assertTrue(server.apps.containsKey(session.getAppid()));
		// The dalroro appid is waited for, since it need not be set yet when the tabs have
		// appeared.
		waitFor(() -> !session.getDalroroAppid().equals(""));
		assertTrue(server.appSigns.get(session.getDalroroAppid()).contains("softwareVersion"));
	}

	@Test
	public void returningStartKeepsItsAppid() {
		SessionData session = SessionData.getInstance(RuntimeEnvironment.getApplication());
		String appid = "app-back-" + System.nanoTime();
		session.setAppid(appid);
		// A dalroro appid already kept means no new sign-up is expected; the size check at the end
		// shows no appidSign record was added.
		session.setDalroroAppid("sign-kept");
		int signs = server.appSigns.size();
		assertEquals("展会\n资讯\n扫码\n我的\n更多\n", startToTabs());
		assertTrue(server.apps.containsKey(appid));
		assertEquals(appid, session.getAppid());
		assertEquals(signs, server.appSigns.size());
	}

	/** A returning start, back on the splash: returns the splash with its exit prompt showing. */
	private static AppStartAct backToExitPrompt() {
		SessionData.getInstance(RuntimeEnvironment.getApplication()).setAppid("app-exit-" + System.nanoTime());
		AppStartAct splash = Robolectric.buildActivity(AppStartAct.class).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你确定要退出吗？"));
		return splash;
	}

	@Test
	public void exitPromptLeavesOnOkAndGoesOnOnCancel() {
		AppStartAct leaving = backToExitPrompt();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		assertTrue(leaving.isFinishing());
		// Waits three seconds of wall time, so that any forward the splash might still start would
		// have been queued before checking that none came.
		long forwardCame = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > forwardCame);
		assertNull("nothing opens after 确定", nextStarted());

		// A second splash, this time cancelling: the prompt closes and the start carries on to
		// MainView.
		backToExitPrompt();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainView.class.getName(), next[0].getComponent().getClassName());
	}
}
