/*
 * Drives the news tab, MessageView, through paging, refresh and one item's detail page against the
 * replacement server. It uses twenty extra items that it adds under the server's lock and removes
 * in finally.
 */
package com.dalroro.hzapp.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.view.MessageInfor;
import com.dalroro.hzapp.view.MessageView;

/** Job 6: the news tab's pages, refresh and one item's detail page. */
public class NewsJobTest extends ListJobTest {

	@Test
	public void pagedNewsRefreshAndDetail() throws Exception {
		Map<String, JSONObject> news = data("news");
		try {
			synchronized (server) {
				for (int i = 0; i < 20; i++) {
					// Copies of n-05 titled 旧闻A to 旧闻T, dated 2011-01-10 for i = 0 up to
					// 2011-01-29 for i = 19.
					news.put("nx-" + i, new JSONObject(news.get("n-05").toString()).put("ID", "nx-" + i)
							.put("Title", "旧闻" + (char) ('A' + i)).put("Created", "2011-01-" + (10 + i) + " 08:00:00"));
				}
			}
			MessageView tab = open(MessageView.class, new Intent());
			ListView rows = (ListView) tab.findViewById(R.id.pullListView);
			waitFor(() -> rows.getAdapter().getCount() == 1 + 20 + 1);
			rows.setSelection(21);
			waitFor(() -> tab.findViewById(R.id.moreLoadLayout).isShown());
			tab.findViewById(R.id.moreLoadLayout).performClick();
			// After 更多, the list holds twenty-five rows, with the header and footer still counted
			// around them.
			waitFor(() -> rows.getAdapter().getCount() == 1 + 25 + 1);
			rows.setSelection(25);
			waitFor(() -> shows(tab, "旧闻A"));

			synchronized (server) {
				// An item dated 2013-06-01, added after the list loaded, must appear once the
				// right button asks again.
				news.put("nx-new", new JSONObject(news.get("n-05").toString()).put("ID", "nx-new")
						.put("Title", "刚刚发布的快讯").put("Created", "2013-06-01 08:00:00"));
			}
			tab.findViewById(R.id.rightBtn).performClick();
			waitFor(() -> shows(tab, "刚刚发布的快讯"));

			tapRow(rows, "展馆交通及停车指南");
			MessageInfor detail = follow(MessageInfor.class);
			WebView web = (WebView) detail.findViewById(R.id.WebView);
			waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
			assertTrue(shows(detail, "展馆交通及停车指南"));
			assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(news.get("n-04").getString("Content")));
		} finally {
			synchronized (server) {
				// nx-new also starts with nx-, so the newest item is removed with the others.
				news.keySet().removeIf(k -> k.startsWith("nx-"));
			}
		}
	}
}
