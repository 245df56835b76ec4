package com.dalroro.hzapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.view.EPExhibitorView;
import com.dalroro.hzapp.view.EPExhibitorsInforView;
import com.dalroro.hzapp.view.EventInforAct;
import com.dalroro.hzapp.view.EventListView;
import com.dalroro.hzapp.view.ExhibitInforView;
import com.dalroro.hzapp.view.ExhibitorListView;
import com.dalroro.hzapp.view.MessageView;

/** Job 4: an exhibition's facts, exhibitors, events, news and past editions. */
public class ExhibitionJobTest extends ListJobTest {
	static final String CIAAR = "a8f5de59-3866-4f14-aac6-74a2e3ca7d65";

	static ExhibitInforView openExpo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitInforView.class).putExtra("id", CIAAR);
		ExhibitInforView exh = open(ExhibitInforView.class, intent);
		waitFor(() -> shows(exh, "2012歌华【第十届】中国国际车用空调及冷藏技术展览会"));
		return exh;
	}

	/** The favourite icon the user sees: the button's image or the bar button's left icon. */
	static int favIcon(Activity act, int id) {
		View v = act.findViewById(id);
		Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable()
				: ((TextView) v.findViewById(R.id.textView)).getCompoundDrawables()[0];
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** Taps favourite twice: the server holds the id, then no longer, and the icon follows. */
	static void favouriteOnAndOff(Activity act, int id, String type, String key) {
		act.findViewById(id).performClick();
		waitFor(() -> favIcon(act, id) == R.drawable.icon_favr_sel);
		assertTrue(server.getFavourites("u-1001", type).contains(key));
		act.findViewById(id).performClick();
		waitFor(() -> favIcon(act, id) != R.drawable.icon_favr_sel);
		assertFalse(server.getFavourites("u-1001", type).contains(key));
	}

	@Test
	public void factsNewsAndPastEditions() {
		ExhibitInforView exh = openExpo();
		assertTrue(shows(exh, "上海世博展览馆（国展路1099号）"));
		assertTrue(shows(exh, "亚洲规模最大的车用空调及冷藏运输专业展会"));

		exh.findViewById(R.id.zixunTview).performClick();
		MessageView news = follow(MessageView.class);
		waitFor(() -> shows(news, "展馆交通及停车指南"));
		assertFalse("news of another expo", shows(news, "北京"));

		exh.findViewById(R.id.wangJieLayout).performClick();
		ExhibitorListView past = follow(ExhibitorListView.class);
		waitFor(() -> shows(past, "2011歌华【第九届】中国国际车用空调及冷藏技术展览会"));
		assertFalse(shows(past, "2012歌华"));
	}

	@Test
	public void exhibitorFavouriteOnAndOff() {
		assertTrue(login("demo@example.com", "123456"));
		server.getFavourites("u-1001", "qiye").remove("co-03");
		while (nextStarted() != null) {
		}
		ExhibitInforView exh = openExpo();
		exh.findViewById(R.id.qiYeTview).performClick();
		EPExhibitorView list = follow(EPExhibitorView.class);
		tapRow((ListView) list.findViewById(R.id.myListView), "法雷奥汽车空调湖北有限公司");
		EPExhibitorsInforView co = follow(EPExhibitorsInforView.class);
		waitFor(() -> shows(co, "空调箱总成"));
		assertTrue(shows(co, "冷凝器"));
		favouriteOnAndOff(co, R.id.favorBtn, "qiye", "co-03");
	}

	@Test
	public void eventFavourite() {
		assertTrue(login("demo@example.com", "123456"));
		server.getFavourites("u-1001", "huodong").remove("ac-02");
		while (nextStarted() != null) {
		}
		ExhibitInforView exh = openExpo();
		exh.findViewById(R.id.eventTview).performClick();
		EventListView events = follow(EventListView.class);
		tapRow((ListView) events.findViewById(R.id.pullListView), "新能源汽车热管理技术研讨会");
		EventInforAct event = follow(EventInforAct.class);
		waitFor(() -> shows(event, "新能源汽车热管理技术研讨会"));
		favouriteOnAndOff(event, R.id.collBtn, "huodong", "ac-02");
	}

	/** The exhibition's own favourite button (it had no click listener). */
	@Test
	public void exhibitionFavouriteOnAndOff() {
		assertTrue(login("demo@example.com", "123456"));
		server.getFavourites("u-1001", "zhanlan").remove(CIAAR);
		ExhibitInforView exh = openExpo();
		favouriteOnAndOff(exh, R.id.collBtn, "zhanlan", CIAAR);
		// a favourite kept on the server shows as such when the page opens again
		server.getFavourites("u-1001", "zhanlan").add(CIAAR);
		assertEquals(R.drawable.icon_favr_sel, favIcon(openExpo(), R.id.collBtn));
		server.getFavourites("u-1001", "zhanlan").remove(CIAAR);
	}
}
