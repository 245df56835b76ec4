package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.view.ExhibitHotView;
import com.dalroro.hzapp.view.ExhibitInforView;
import com.dalroro.hzapp.view.SearchView;

/** Job 2, the hot tab: the server's hot expo on the card, tap to open it, search, retry. */
public class HotTabTest extends AppTest {
	static final String MAIN_EXPO = "a8f5de59-3866-4f14-aac6-74a2e3ca7d65";
	static final String MAIN_NAME = "2012歌华【第十届】中国国际车用空调及冷藏技术展览会";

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
		assertEquals(2010, shown.requestCode);
		View left = hot.findViewById(R.id.leftBtn);
		assertEquals("搜索", visibleText(left).trim());
		left.performClick();
		assertEquals(SearchView.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void retryLoadsAfterFailedLoad() {
		System.setProperty("http.proxyPort", "1");
		ExhibitHotView hot;
		View retry;
		try {
			hot = open(ExhibitHotView.class, new Intent());
			retry = hot.findViewById(R.id.progressRetryBtn);
			waitFor(() -> retry.getVisibility() == View.VISIBLE);
			assertTrue(visibleText(hot.getWindow().getDecorView()).contains("网络超时或者网络联接错误!请检查网络!"));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		retry.performClick();
		waitForCard(hot);
		assertEquals(View.GONE, retry.getVisibility());
	}
}
