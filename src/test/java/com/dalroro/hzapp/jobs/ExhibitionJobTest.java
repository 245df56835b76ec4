/*
 * Walks one exhibition's pages, opened by openExpo through the CIAAR id and recognised by its
 * title, into its news, past editions, exhibitors and events. It checks favourites, letter jumps,
 * retried paging and image recycling against the replacement server. Favourite checks run as the
 * demo user u-1001 and first remove the key from the server's set, so the first tap always turns
 * it on; favouriteOnAndOff then follows the icon and the server together. Tests that add rows take
 * the server's lock while changing its maps and remove those rows in finally, since the server is
 * shared with every other test.
 */
package com.dalroro.hzapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.BrowseRoecordBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.view.EPExhibitorView;
import com.dalroro.hzapp.view.EPExhibitorsInforView;
import com.dalroro.hzapp.view.EventInforAct;
import com.dalroro.hzapp.view.EventListView;
import com.dalroro.hzapp.view.ExhibitInforView;
import com.dalroro.hzapp.view.ExhibitorListView;
import com.dalroro.hzapp.view.MessageView;
import com.dalroro.hzapp.view.adapter.CollectionAdapter;
import com.dalroro.hzapp.view.adapter.ExhibitionAdapter;
import com.dalroro.hzapp.view.adapter.ExhibitorsAdapter;
import com.dalroro.hzapp.view.adapter.HistoryAdapter;

/** Job 4: an exhibition's facts, exhibitors, events, news and past editions. */
public class ExhibitionJobTest extends ListJobTest {
	/**
	 * Id of the exhibition all these tests open; it is also the key its favourite is stored under.
	 */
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
		// An ImageView shows its own drawable; any other view is a bar button whose icon is index
		// 0, the left one, of the left, top, right, bottom array.
		Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable()
				: ((TextView) v.findViewById(R.id.textView)).getCompoundDrawables()[0];
		// getCreatedFromResId gives the resource a drawable was loaded from, so icons are compared
		// by resource id; no drawable counts as 0, so the waits never meet a null.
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
		// The current 2012 edition must not be listed among its own past editions.
		assertFalse(shows(past, "2012歌华"));
	}

	@Test
	public void exhibitorFavouriteOnAndOff() {
		assertTrue(login("demo@example.com", "123456"));
		server.getFavourites("u-1001", "qiye").remove("co-03");
		// Empties the queue that nextStarted reads, so intents already queued are not taken for
		// those the taps below start.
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
		// A fresh openExpo must show the selected icon from the server's set alone, without any
		// tap on this page.
		assertEquals(R.drawable.icon_favr_sel, favIcon(openExpo(), R.id.collBtn));
		// Removed again because the favourite set outlives this test.
		server.getFavourites("u-1001", "zhanlan").remove(CIAAR);
	}
	/** Tapping a letter whose rows are past the loaded page brings them in and shows them. */
	@Test
	public void letterJumpsToRowsNotYetLoaded() throws Exception {
		Map<String, JSONObject> cos = data("companies");
		try {
			synchronized (server) {
				// Twenty copies of co-01 with their own ID, PinYin and names: i from 0 to 17
				// become 字母测试公司X0 to X17 with PinYin xa to xr, and i 18 and 19 become Z18 and Z19
				// with zs and zt.
				for (int i = 0; i < 20; i++) {
					String name = (i < 18 ? "字母测试公司X" : "字母测试公司Z") + i;
					cos.put("lj-" + i, new JSONObject(cos.get("co-01").toString()).put("ID", "lj-" + i)
							.put("PinYin", (i < 18 ? "x" : "z") + (char) ('a' + i)).put("Name", name).put("CompanyName", name));
				}
			}
			EPExhibitorView list = open(EPExhibitorView.class, new Intent().putExtra("id", CIAAR));
			ListView rows = (ListView) list.findViewById(R.id.myListView);
			// The wrapping adapter counts one header, the twenty rows of the first page and one
			// footer.
			waitFor(() -> rows.getAdapter().getCount() == 1 + 20 + 1);
			((GridView) list.findViewById(R.id.gridView)).performItemClick(null, 26, 26);
			// Seeing Z19, whose PinYin zt follows every X row, shows that the tap brought in a
			// later row.
			waitFor(() -> shows(list, "字母测试公司Z19"));
		} finally {
			synchronized (server) {
				cos.keySet().removeIf(k -> k.startsWith("lj-"));
			}
		}
	}

	/** A page of events that failed to come is asked for again on the next tap of 更多. */
	@Test
	public void failedMoreEventsComeOnRetry() throws Exception {
		Map<String, JSONObject> acts = data("activities");
		try {
			synchronized (server) {
				for (int i = 0; i < 20; i++) {
					// Twenty copies of ac-01 named 翻页活动0 to 翻页活动19, enough to reach a second page.
					acts.put("pe-" + i, new JSONObject(acts.get("ac-01").toString()).put("ID", "pe-" + i).put("Name", "翻页活动" + i));
				}
			}
			EventListView events = open(EventListView.class, new Intent().putExtra("id", CIAAR).putExtra("title", ""));
			ListView rows = (ListView) events.findViewById(R.id.pullListView);
			waitFor(() -> rows.getAdapter().getCount() == 1 + 20 + 1);
			// Selecting row 21 scrolls the list to its end, so the load-more footer comes on
			// screen.
			rows.setSelection(21);
			waitFor(() -> events.findViewById(R.id.moreLoadLayout) != null && events.findViewById(R.id.moreLoadLayout).isShown());
			// With the server out of reach, the tap must end in the load-failure toast rather than
			// a longer list.
			offline(() -> {
				events.findViewById(R.id.moreLoadLayout).performClick();
				waitFor(() -> "加载更多数据失败!".equals(ShadowToast.getTextOfLatestToast()));
			});
			events.findViewById(R.id.moreLoadLayout).performClick();
			// The retry brings the count to one header, twenty-three rows and the footer, so the
			// failed page was asked for again.
			waitFor(() -> rows.getAdapter().getCount() == 1 + 23 + 1);
		} finally {
			synchronized (server) {
				acts.keySet().removeIf(k -> k.startsWith("pe-"));
			}
		}
	}

	/** Rebinds row 0's view (with a picture) to row 1 (none) at once, as a list recycling a row does. */
	static ImageView rebound(BaseAdapter rows, int imageId) {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// The same row view is bound to item 0 and straight away to item 1, passed back as
		// convertView as a recycling ListView would.
		View row = rows.getView(0, null, parent);
		rows.getView(1, row, parent);
		return (ImageView) row.findViewById(imageId);
	}

	/** A view rebound to an item without a picture keeps its placeholder when the earlier picture comes late. */
	@Test
	public void reusedRowsKeepTheirOwnPicture() throws Exception {
		ExhibitInforView exh = openExpo();
		String[] url = new String[5];
		for (int i = 0; i < url.length; i++) {
			// A fresh nanoTime in each address means none of them has been asked for before.
			url[i] = "http://app.expo-service.example/img/late-" + i + "-" + System.nanoTime() + ".png";
		}
		ImageView product = new ImageView(exh);
		exh.loadImage(url[0], product, null, 0);
		// The product view is pointed at a picture and then at none, the same rebinding the
		// adapters undergo below.
		exh.loadImage("", product, null, 0);
		ExhibitionBean[] expos = { new ExhibitionBean(), new ExhibitionBean() };
		ExhibitorsInforBean[] cos = { new ExhibitorsInforBean(), new ExhibitorsInforBean() };
		ExhibitorsInforBean[] kept = { new ExhibitorsInforBean(), new ExhibitorsInforBean() };
		BrowseRoecordBean[] seen = { new BrowseRoecordBean(), new BrowseRoecordBean() };
		for (int i = 0; i < 2; i++) {
			expos[i].IsComment = 1;
			expos[i].DateStart = expos[i].DateEnd = "2012-11-08 09:30:00";
			// Item 0 of each kind gets a late address, item 1 an empty one.
			expos[i].Logo = i == 0 ? url[1] : "";
			cos[i].Logo = i == 0 ? url[2] : "";
			kept[i].Logo = i == 0 ? url[3] : "";
			seen[i].icon = i == 0 ? url[4] : "";
		}
		CollectionAdapter favs = new CollectionAdapter(exh, 3);
		favs.setExhibitorList(new ArrayList<>(Arrays.asList(kept)));
		HistoryAdapter history = new HistoryAdapter(exh, 2);
		history.setList(new ArrayList<>(Arrays.asList(seen)));
		ImageView[] shown = { product, rebound(new ExhibitionAdapter(new ArrayList<>(Arrays.asList(expos)), exh, 1), R.id.hImg),
				rebound(new ExhibitorsAdapter(new ArrayList<>(Arrays.asList(cos)), exh), R.id.exhibPic),
				rebound(favs, R.id.itemImg), rebound(history, R.id.itemImg) };
		AsyncImageLoader loader = AsyncImageLoader.getInstance(exh);
		for (int i = 0; i < url.length; i++) {
			String u = url[i];
			// Each wait ends once loadDrawable hands back a drawable for the address, so all five
			// pictures have arrived before the checks.
			waitFor(() -> loader.loadDrawable(exh, u, (d, s) -> { }) != null);
		}
		// The pause and the main-looper idle let callbacks queued by those arrivals run, so a late
		// picture would already be on its view.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		for (ImageView img : shown) {
			// bg_defau is the placeholder that every view must still show.
			assertEquals(R.drawable.bg_defau, shadowOf(img.getDrawable()).getCreatedFromResId());
		}
	}
}
