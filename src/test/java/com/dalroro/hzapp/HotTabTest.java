/*
 * Drives the hot tab's ExhibitHotView against the stub server: the card shows the server's hot
 * expo, and tapping it opens ExhibitInforView for result. Favouriting and the apply mark follow
 * both the server and the results the details screen hands back. A failed load shows a retry
 * button that loads the card once the network works again. The favourite and retry tests change
 * shared server state and system properties, and put them back so later tests are unaffected.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.view.ExhibitHotView;
import com.dalroro.hzapp.view.ExhibitInforView;
import com.dalroro.hzapp.view.SearchView;

/** Job 2, the hot tab: the server's hot expo on the card, tap to open it, favourite it, search, retry. */
public class HotTabTest extends AppTest {
	/**
	 * MineTabTest reuses both constants for the same fixture expo.
	 */
	static final String MAIN_EXPO = "a8f5de59-3866-4f14-aac6-74a2e3ca7d65";
	static final String MAIN_NAME = "2012歌华【第十届】中国国际车用空调及冷藏技术展览会";

	/**
	 * The card fills in asynchronously, so callers poll for the expo name before touching any
	 * view.
	 */
	private static void waitForCard(ExhibitHotView hot) {
		waitFor(() -> visibleText(hot.getWindow().getDecorView()).contains(MAIN_NAME));
	}

	@Test
	public void cardOpensExpoAndSearch() {
		ExhibitHotView hot = open(ExhibitHotView.class, new Intent());
		waitForCard(hot);
		hot.findViewById(R.id.imageItem).performClick();
		IntentForResult shown = shadowOf(hot).getNextStartedActivityForResult();
		assertEquals(ExhibitInforView.class.getName(), shown.intent.getComponent().getClassName());
		assertEquals(MAIN_EXPO, shown.intent.getStringExtra("id"));
		// 2010 is the same request code IntentHelperTest expects from showExhInfor.
		assertEquals(2010, shown.requestCode);
		View left = hot.findViewById(R.id.leftBtn);
		assertEquals("搜索", visibleText(left).trim());
		left.performClick();
		assertEquals(SearchView.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The first card's 收藏 icon, as shown. */
	private static int cardFavIcon(ExhibitHotView hot) {
		// Slot 0 of getCompoundDrawables is the left drawable; its resource id lets the icon be
		// compared with R.drawable constants.
		return shadowOf(((TextView) hot.findViewById(R.id.collectTxt)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void cardFavouriteOnAndOff() {
		ExhibitHotView out = open(ExhibitHotView.class, new Intent());
		waitForCard(out);
		out.findViewById(R.id.collectLayout).performClick();
		// While logged out, tapping favourite shows a login prompt instead of saving.
		assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有登录，现在登录吗？"));

		assertTrue(login("demo@example.com", "123456"));
		// Favourites live on the shared server, so this one is removed first so that the first tap
		// always turns it on.
		server.getFavourites("u-1001", "zhanlan").remove(MAIN_EXPO);
		// The screen is reopened so that it loads while logged in.
		ExhibitHotView hot = open(ExhibitHotView.class, new Intent());
		waitForCard(hot);
		assertEquals("验证", visibleText(hot.findViewById(R.id.rightBtn)).trim());
		hot.findViewById(R.id.collectLayout).performClick();
		// Favouriting goes through the network, so the icon is polled before the server list is
		// checked.
		waitFor(() -> cardFavIcon(hot) == R.drawable.icon_favr_sel);
		assertTrue(server.getFavourites("u-1001", "zhanlan").contains(MAIN_EXPO));
		hot.findViewById(R.id.collectLayout).performClick();
		waitFor(() -> cardFavIcon(hot) == R.drawable.icon_favr);
		assertFalse(server.getFavourites("u-1001", "zhanlan").contains(MAIN_EXPO));

		// the details page kept it: the card shows it kept
		hot.findViewById(R.id.imageItem).performClick();
		IntentForResult shown = shadowOf(hot).getNextStartedActivityForResult();
		// The details screen reports isFavor true, so the card turns selected even though the
		// server no longer holds it.
		shadowOf(hot).receiveResult(shown.intent, Activity.RESULT_OK, new Intent().putExtra("isFavor", true));
		assertEquals(R.drawable.icon_favr_sel, cardFavIcon(hot));
	}

	/** The apply icon a card shows. */
	private static int applyIcon(View card) {
		return shadowOf(((TextView) card.findViewById(R.id.applyTxt)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void detailsApplyMarksItsOwnCard() throws Exception {
		MineTabTest.registerNew("报名者");
		ExhibitHotView hot = open(ExhibitHotView.class, new Intent());
		waitForCard(hot);
		// The viewpager's first two children are the first two cards.
		ViewGroup flow = (ViewGroup) hot.findViewById(R.id.viewpager);
		View first = flow.getChildAt(0), second = flow.getChildAt(1);
		first.findViewById(R.id.applyLayout).performClick();
		// Applying from the first card starts a screen for result; waiting for it also takes it
		// off the queue, so the next read returns the second card's details start.
		waitFor(() -> shadowOf(hot).getNextStartedActivityForResult() != null);
		second.findViewById(R.id.imageItem).performClick();
		IntentForResult shown = shadowOf(hot).getNextStartedActivityForResult();
		shadowOf(hot).receiveResult(shown.intent, Activity.RESULT_OK, new Intent().putExtra("hasApply", true));
		// The hasApply result marks only the card that opened the details; the first keeps the
		// plain icon.
		assertEquals(R.drawable.icon_apply_sel01, applyIcon(second));
		assertEquals(R.drawable.icon_apply, applyIcon(first));
	}

	@Test
	public void retryLoadsAfterFailedLoad() {
		// With the proxy port set to 1, where nothing listens, the first load fails.
		System.setProperty("http.proxyPort", "1");
		ExhibitHotView hot;
		View retry;
		try {
			hot = open(ExhibitHotView.class, new Intent());
			retry = hot.findViewById(R.id.progressRetryBtn);
			waitFor(() -> retry.getVisibility() == View.VISIBLE);
			assertTrue(visibleText(hot.getWindow().getDecorView()).contains("网络超时或者网络联接错误!请检查网络!"));
		} finally {
			// The port is restored in finally so other tests reach the server even if an assertion
			// fails; the retry below runs after it and succeeds.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		retry.performClick();
		waitForCard(hot);
		assertEquals(View.GONE, retry.getVisibility());
	}
}
