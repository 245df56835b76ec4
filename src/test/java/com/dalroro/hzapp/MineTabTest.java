/*
 * Covers the Mine tab against the stub server. One user favourites, browses and applies, and
 * ProfileAct's lists and counts must show those items. Preferred cities are ticked and saved on
 * SetOptionAct, survive a server restart and cache, and can be removed. User details are read from
 * the local copy, and logout clears the tab. Each test registers a fresh user so counts start at
 * zero.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.view.ApplyRecordView;
import com.dalroro.hzapp.view.ApplyRecords;
import com.dalroro.hzapp.view.CollectionRecords;
import com.dalroro.hzapp.view.EPExhibitorsInforView;
import com.dalroro.hzapp.view.EventInforAct;
import com.dalroro.hzapp.view.HistoryRecords;
import com.dalroro.hzapp.view.ProfileAct;
import com.dalroro.hzapp.view.SetOptionAct;
import com.dalroro.hzapp.view.UserInfor;
import com.dalroro.hzapp.view.UserLoginAct;

/** Job 8: the Mine tab's counts and lists, preferred cities and trades, user info and logout. */
public class MineTabTest extends AppTest {
	/**
	 * Names the stub server gives to co-01, ac-01 and ac-02.
	 */
	static final String CO1 = "艾默生环境优化技术（苏州）有限公司", AC1 = "开幕式暨中国车用空调行业高峰论坛", AC2 = "新能源汽车热管理技术研讨会";

	static String text(Activity act) {
		return visibleText(act.getWindow().getDecorView());
	}

	/**
	 * Sends only the key-down event for Back straight to onKeyDown.
	 */
	static void back(Activity act) {
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * A register screen that is finishing means registration succeeded; the user id is then read
	 * from the server by email. HotTabTest also uses this helper.
	 */
	static String registerNew(String name) throws Exception {
		String email = UserAccountTest.freshEmail();
		assertTrue(UserAccountTest.register(email, name).isFinishing());
		return server.userByEmail(email).getString("ID");
	}

	@Test
	public void countsAndListsShowTheUsersItems() throws Exception {
		String uid = registerNew("收藏者");
		// Opening the exhibitor and event screens records them as browsed, which the history lists
		// and counts below rely on.
		EPExhibitorsInforView co = open(EPExhibitorsInforView.class, new Intent().putExtra("id", "co-01")
				.putExtra("exhid_parent", "a8f5de59-3866-4f14-aac6-74a2e3ca7d65"));
		waitFor(() -> text(co).contains(CO1));
		co.findViewById(R.id.favorBtn).performClick();
		waitFor(() -> server.getFavourites(uid, "qiye").contains("co-01"));
		back(co);
		EventInforAct ev = open(EventInforAct.class, new Intent().putExtra("id", "ac-01").putExtra("title", ""));
		waitFor(() -> text(ev).contains(AC1));
		back(ev);
		Map<String, String> applied = new HashMap<>();
		applied.put("uid", uid);
		applied.put("type", "activity");
		applied.put("id", "ac-02");
		// Applications are added on the server directly, so the apply lists have one activity and
		// one expo without going through the apply screens.
		server.applications.add(applied);
		Map<String, String> expo = new HashMap<>(applied);
		expo.put("type", "expo");
		expo.put("id", HotTabTest.MAIN_EXPO);
		server.applications.add(expo);

		ProfileAct me = open(ProfileAct.class, new Intent());
		((ListView) me.findViewById(R.id.leftListView)).performItemClick(null, 0, 0);
		CollectionRecords favs = follow(CollectionRecords.class);
		waitFor(() -> text(favs).contains(CO1));
		((ListView) me.findViewById(R.id.rightListView)).performItemClick(null, 0, 0);
		HistoryRecords his = follow(HistoryRecords.class);
		waitFor(() -> text(his).contains(CO1));
		his.getTabHost().getTabWidget().getChildAt(1).performClick();
		waitFor(() -> text(his).contains(AC1));
		me.findViewById(R.id.bmEventTxt).performClick();
		ApplyRecordView apps = follow(ApplyRecordView.class);
		waitFor(() -> text(apps).contains(AC2));
		me.findViewById(R.id.applyTxt).performClick();
		ApplyRecords expoApps = follow(ApplyRecords.class);
		waitFor(() -> text(expoApps).contains(HotTabTest.MAIN_NAME));
		// The expo application shows on the first tab.
		assertEquals(0, expoApps.getTabHost().getCurrentTab());

		String counts = text(open(ProfileAct.class, new Intent()));
		// After the steps above the counts are 1 favourite exhibitor, 0 favourite events, and 1
		// application each for activities and expos.
		assertTrue(counts, counts.contains("收藏的展商 (1)") && counts.contains("收藏的活动 (0)") && counts.contains("报名的活动（1）") && counts.contains("报名的展会（1）"));
		// Browsed counts must not be 0, since both detail screens were opened.
		assertFalse(counts, counts.contains("浏览的展商 (0)") || counts.contains("浏览的活动 (0)"));
	}

	/** The rows of the choice screen, as shown: name, and whether its box is ticked. */
	static List<String> chosen(SetOptionAct act) {
		List<String> out = new ArrayList<>();
		ListView list = (ListView) act.findViewById(android.R.id.list);
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each row is built fresh from the adapter, so the ticks reflect adapter state rather
			// than rows on screen.
			View row = ad.getView(i, null, list);
			if (((CheckBox) row.findViewById(R.id.itemBox)).isChecked()) {
				out.add(((TextView) row.findViewById(R.id.itemTxt)).getText().toString());
			}
		}
		return out;
	}

	/** Opens the choice screen, taps the named rows, saves; returns what a reopened screen shows chosen. */
	static List<String> toggleAndSave(Intent intent, String... names) {
		SetOptionAct act = open(SetOptionAct.class, intent);
		ListView list = (ListView) act.findViewById(android.R.id.list);
		// The list loads asynchronously; tapping before it fills would match nothing.
		waitFor(() -> list.getAdapter().getCount() > 0);
		for (String name : names) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (((TextView) row.findViewById(R.id.itemTxt)).getText().toString().equals(name)) {
					// Each tap toggles a row; names with no matching row are skipped silently.
					list.performItemClick(row, i, i);
				}
			}
		}
		// The toast is cleared so the wait below sees only this save's toast.
		ShadowToast.reset();
		act.findViewById(R.id.rightBtn).performClick();
		waitFor(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));
		SetOptionAct again = open(SetOptionAct.class, intent);
		waitFor(() -> ((ListView) again.findViewById(android.R.id.list)).getAdapter().getCount() > 0);
		return chosen(again);
	}

	@Test
	public void preferredCitiesAreKept() throws Exception {
		registerNew("选城市");
		ProfileAct me = open(ProfileAct.class, new Intent());
		me.findViewById(R.id.xzCityTxt).performClick();
		Intent cities = nextStarted();
		assertEquals(SetOptionAct.class.getName(), cities.getComponent().getClassName());
		// back before the list has come: the late list is dropped
		back(Robolectric.buildActivity(SetOptionAct.class, cities).create().get());
		// Ticking the two cities leaves two chosen after reopening.
		assertEquals(2, toggleAndSave(cities, "上海", "北京").size());
		// with the list cache gone the fresh list is marked and cached; a city deselected later
		// must not come back from the cache
		startServer();
		// Saving with no taps keeps both.
		assertEquals(2, toggleAndSave(cities).size());
		// Tapping one again unticks it, leaving only the other.
		assertEquals(List.of("上海"), toggleAndSave(cities, "北京"));
		ProfileAct again = open(ProfileAct.class, new Intent());
		// The profile shows the chosen city with a space on each side.
		waitFor(() -> text(again).contains(" 上海 "));
	}

	@Test
	public void userInfoIsKeptLocallyAndLogoutClearsTheUser() throws Exception {
		String uid = registerNew("王小明");
		ProfileAct me = open(ProfileAct.class, new Intent());
		me.findViewById(R.id.profileTxt).performClick();
		// the server forgets the user: the screen must read the locally kept copy
		server.users.remove(uid);
		UserInfor info = follow(UserInfor.class);
		waitFor(() -> text(info).contains("姓名:王小明"));
		assertTrue(text(info).contains("公司:测试公司") && text(info).contains("职位:经理"));

		me.findViewById(R.id.rightBtn).performClick();
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		assertEquals("已成功退出!", ShadowToast.getTextOfLatestToast());
		String shown = text(me);
		// After logout the tab shows the login label and counts of zero.
		assertTrue(shown, shown.contains("我的") && shown.contains("登 录") && shown.contains("收藏的展商 (0)"));
		me.findViewById(R.id.profileTxt).performClick();
		// Logged out, the profile row prompts, and confirming opens the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		assertEquals(UserLoginAct.class.getName(), nextStarted().getComponent().getClassName());
	}
}
