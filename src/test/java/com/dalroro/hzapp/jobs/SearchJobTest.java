/*
 * Checks SearchView's ways into the expo list against the replacement server: a typed keyword, the
 * trade, city and month pickers of SearchChildView, a stored trade preference, failures while
 * offline, and the paged result list. Each pick opens an ExhibitorListView whose rows are judged
 * by which expo names it shows and which it leaves out. The same SearchView stays open and is
 * tapped again for the next picker.
 */
package com.dalroro.hzapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.dao.impl.TypeDao;
import com.dalroro.hzapp.utils.SessionData;
import com.dalroro.hzapp.view.ExhibitorListView;
import com.dalroro.hzapp.view.SearchChildView;
import com.dalroro.hzapp.view.SearchView;

/** Job 3: search by keyword, trade, city and time, and the result list's paging. */
public class SearchJobTest extends ListJobTest {
	/**
	 * Title of the exhibition that the exhibition job tests open, used here to see which lists
	 * include it.
	 */
	static final String CIAAR = "2012歌华【第十届】中国国际车用空调及冷藏技术展览会";

	@Test
	public void keywordListsMatchingExpos() {
		SearchView search = open(SearchView.class, new Intent());
		((EditText) search.findViewById(R.id.searchEdit)).setText("广州");
		search.findViewById(R.id.searchEditBtn).performClick();
		ExhibitorListView list = follow(ExhibitorListView.class);
		waitFor(() -> shows(list, "2012广州国际汽车零部件及售后服务展"));
		assertTrue(shows(list, "2012广州国际汽车空调及冷链物流展"));
		// Neither Guangzhou result mentions 北京, so seeing it would mean the keyword did not
		// filter.
		assertFalse(shows(list, "北京"));
	}

	@Test
	public void tradeCityAndTimeListTheirExpos() {
		SearchView search = open(SearchView.class, new Intent());
		tapRow((ListView) search.findViewById(R.id.typeList), "更多行业");
		SearchChildView trades = follow(SearchChildView.class);
		tapRow((ListView) trades.findViewById(android.R.id.list), "汽车配件");
		ExhibitorListView list = follow(ExhibitorListView.class);
		waitFor(() -> shows(list, "2012第十二届中国（北京）国际汽车零部件博览会"));
		assertTrue(shows(list, "2012广州国际汽车零部件及售后服务展"));
		assertFalse(shows(list, CIAAR));

		search.findViewById(R.id.areaTypeLayout).performClick();
		SearchChildView cities = follow(SearchChildView.class);
		waitFor(() -> shows(cities, "北京"));
		assertFalse("a city with no expos is left out", shows(cities, "杭州"));
		tapRow((ListView) cities.findViewById(android.R.id.list), "北京");
		ExhibitorListView inCity = follow(ExhibitorListView.class);
		waitFor(() -> shows(inCity, "2013北京国际食品饮料博览会"));
		assertTrue(shows(inCity, "2012第十二届中国（北京）国际汽车零部件博览会"));

		search.findViewById(R.id.timeTypeLayout).performClick();
		SearchChildView months = follow(SearchChildView.class);
		tapRow((ListView) months.findViewById(android.R.id.list), "2012年11月");
		ExhibitorListView inMonth = follow(ExhibitorListView.class);
		waitFor(() -> shows(inMonth, CIAAR));
		assertTrue(shows(inMonth, "2012中国（深圳）国际电子电器博览会"));
		assertFalse(shows(inMonth, "2012广州国际汽车空调及冷链物流展"));
	}

	/** Issue 9 item 4: the user's preferred trades lead the trade rows. */
	@Test
	public void preferredTradeComesFirst() {
		// A fresh uid keeps trade choices stored by other tests for other users out of this check.
		String uid = "u-pref-" + System.nanoTime();
		SessionData.getInstance(RuntimeEnvironment.getApplication()).setUid(uid);
		TypesBean textile = new TypesBean();
		textile.ID = "t06";
		textile.TradeName = "纺织服装";
		textile.Num = 1;
		textile.isSel = 1;
		// Stores t06 through TypeDao as a selected trade for this uid before SearchView reads the
		// trades.
		new TypeDao(RuntimeEnvironment.getApplication()).updateTypes(textile, 1, uid);
		SearchView search = open(SearchView.class, new Intent());
		ListView rows = (ListView) search.findViewById(R.id.typeList);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals("t06", ((TypesBean) rows.getAdapter().getItem(0)).ID);
	}

	/** Without the server the trades offer a retry, and a city list already kept stays on screen. */
	@Test
	public void failedLoadOffersRetryOrKeepsTheList() {
		offline(() -> {
			SearchView search = open(SearchView.class, new Intent());
			waitFor(() -> shows(search, "数据加载有错误!请点击"));
		});
		// The extra holds the resource id R.integer.type_city itself, not the integer it names.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChildView.class).putExtra("dataType", R.integer.type_city);
		SearchChildView cities = open(SearchChildView.class, intent);
		waitFor(() -> shows(cities, "北京"));
		offline(() -> {
			SearchChildView again = open(SearchChildView.class, intent);
			long end = System.currentTimeMillis() + 1000;
			// One second of wall time lets a failing request show its error before the list is
			// checked.
			waitFor(() -> System.currentTimeMillis() > end);
			assertTrue(shows(again, "北京"));
			assertFalse(shows(again, "数据加载有错误!请点击"));
		});
	}

	@Test
	public void moreFetchesTheNextPage() throws Exception {
		Map<String, JSONObject> expos = data("expos");
		try {
			synchronized (server) {
				for (int i = 0; i < 23; i++) {
					// Copies of ex-1006 named 翻页测试展A to 翻页测试展W, with _hot 0 and a blank TradeID
					// and _city in place of ex-1006's values.
					expos.put("pg-" + i, new JSONObject(expos.get("ex-1006").toString()).put("ID", "pg-" + i)
							.put("Name", "翻页测试展" + (char) ('A' + i)).put("_hot", 0).put("TradeID", "").put("_city", ""));
				}
			}
			// A keyword search for 翻页测试展, the prefix every copy shares, so the first page fills
			// with twenty of them.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitorListView.class)
					.putExtra("title", "搜索").putExtra("dataType", R.integer.type_key).putExtra("serial_data", "翻页测试展");
			ExhibitorListView list = open(ExhibitorListView.class, intent);
			ListView rows = (ListView) list.findViewById(R.id.pullListView);
			waitFor(() -> rows.getAdapter().getCount() == 1 + 20 + 1);
			rows.setSelection(21);
			waitFor(() -> list.findViewById(R.id.moreLoadLayout) != null && list.findViewById(R.id.moreLoadLayout).isShown());
			// a failed page is asked for again on the next tap
			offline(() -> {
				list.findViewById(R.id.moreLoadLayout).performClick();
				// A failed page shows footerLoadTxt, which is what the wait looks for while
				// offline.
				waitFor(() -> list.findViewById(R.id.footerLoadTxt).getVisibility() == View.VISIBLE);
			});
			list.findViewById(R.id.moreLoadLayout).performClick();
			// One header, twenty-three rows and no footer: the retry brought the last three rows
			// and the list has nothing more to load.
			waitFor(() -> rows.getAdapter().getCount() == 1 + 23);
			rows.setSelection(23);
			// 翻页测试展W is the 23rd copy (i = 22), so it shows only if the second page arrived.
			waitFor(() -> shows(list, "翻页测试展W"));
		} finally {
			synchronized (server) {
				expos.keySet().removeIf(k -> k.startsWith("pg-"));
			}
		}
	}
}
