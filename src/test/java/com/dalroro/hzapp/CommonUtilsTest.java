/*
 * Checks the common library rules the screens rely on: JSON mapped into the app's beans, the page
 * count that decides whether more pages exist, date ranges formatted as the screens show them,
 * two-button and one-button dialogs calling MyHandler, and the round trip of a cached list through
 * a file under OBJECTDATAPATH.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.dalroro.android.common.R;
import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.android.common.utils.DialogUtils;
import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.JSONOpUtils;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.utils.LocalFinalValues;

/** The common library's rules the screens rest on: bean mapping, page count, dates, dialogs, list cache. */
public class CommonUtilsTest extends AppTest {

	@Test
	public void jsonFillsTheAppBeans() throws Exception {
		// 5000000000 is above the int maximum of 2147483647, so ExhibitonSetID must be a long
		// field; hasApply arrives as the number 1 and still maps to true.
		JSONObject o = new JSONObject("{\"ID\":\"ex-1\",\"Name\":\"展\",\"CompanyNum\":12,\"ExhibitonSetID\":5000000000,"
				+ "\"hasApply\":1,\"hasCheckApply\":true,\"Logo\":null}");
		ExhibitionBean e = JSONOpUtils.jsonToBean(o, ExhibitionBean.class);
		assertEquals("ex-1", e.ID);
		assertEquals(12, e.CompanyNum);
		assertEquals(5000000000L, e.ExhibitonSetID);
		assertTrue(e.hasApply && e.hasCheckApply);
		// A JSON null leaves the String field null, not the text "null".
		assertNull(e.Logo);
		// TypesBean keeps Order private; the trade list sorts by it
		ArrayList<TypesBean> list = JSONOpUtils.jsonToList(new JSONArray("[{\"ID\":\"t1\",\"Order\":7},{\"ID\":\"t2\"}]"), TypesBean.class);
		assertEquals(2, list.size());
		// Order is private in TypesBean, so the mapping fills private fields as well; the second
		// item has no Order.
		assertEquals(7, list.get(0).getOrder());
		assertEquals("t2", list.get(1).ID);
	}

	@Test
	public void pageCountDecidesMore() {
		PageResult<Object> r = new PageResult<Object>(10, 1);
		r.setTotalrecord(21);
		// The page count rounds up: 21 records at 10 per page make 3 pages, 20 make exactly 2, and
		// 0 records make 0 pages.
		assertEquals(3, r.getTotalpage());
		r.setTotalrecord(20);
		assertEquals(2, r.getTotalpage());
		r.setTotalrecord(0);
		assertEquals(0, r.getTotalpage());
	}

	@Test
	public void datesAsTheScreensShowThem() {
		String f = "yyyy-MM-dd HH:mm:ss";
		assertEquals("2012-11-08 09:30 ~ 2012-11-10 17:00", DateFormatUtils.formatDate("2012-11-08 09:30:00", "2012-11-10 17:00:00", f));
		// A range with both times at midnight is shown as dates alone, while other times lose only
		// their seconds.
		assertEquals("2012-11-08 ~ 2012-11-10", DateFormatUtils.formatDate("2012-11-08 00:00:00", "2012-11-10 00:00:00", f));
		// With no end the single date is returned, and with neither date the result is "".
		assertEquals("2012-11-08", DateFormatUtils.formatDate("2012-11-08", null, "yyyy-MM-dd"));
		assertEquals("", DateFormatUtils.formatDate(null, null, f));
		assertEquals("2012年10月20日", DateFormatUtils.formatDateStr("2012-10-20 09:00:00", f, "yyyy年MM月dd日"));
		assertEquals("2012-10-20 09:00", DateFormatUtils.formatStrToStr("2012-10-20 09:00:00", "yyyy-MM-dd HH:mm"));
		// an expo starting tomorrow at midnight is not yet on
		ExhibitionBean e = new ExhibitionBean();
		// 86400000 ms is one day; the first ten characters of the formatted time are its
		// yyyy-MM-dd part.
		e.DateStart = DateFormatUtils.formatDate(System.currentTimeMillis() + 86400000L).substring(0, 10) + " 00:00:00";
		e.DateEnd = e.DateStart.substring(0, 10) + " 17:00:00";
		assertFalse(e.isConduct());
	}

	@Test
	public void dialogButtonsCallTheHandler() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		StringBuilder calls = new StringBuilder();
		MyHandler h = new MyHandler() {
			public void finish() {
				calls.append("ok ");
			}

			public void quit() {
				calls.append("cancel ");
			}

			public void setResult(Object data) {
			}
		};
		// Type 2 shows both buttons: positive calls finish, negative calls quit, and either click
		// closes the dialog, which is why it is shown again in between.
		Dialog d = DialogUtils.createDialog(act, 2, "退出?", h);
		d.show();
		d.findViewById(R.id.positiveBtn).performClick();
		assertFalse(d.isShowing());
		d.show();
		d.findViewById(R.id.negativeBtn).performClick();
		assertFalse(d.isShowing());
		assertEquals("ok cancel ", calls.toString());
		// Type 3 hides the negative button and accepts a null handler, with the positive click
		// still closing the dialog.
		d = DialogUtils.createDialog(act, 3, "提示", null);
		d.show();
		assertTrue(visibleText(d.getWindow().getDecorView()).contains("提示"));
		assertEquals(View.GONE, d.findViewById(R.id.negativeBtn).getVisibility());
		d.findViewById(R.id.positiveBtn).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void listCacheRoundTrip() {
		// The file sits in the directory startServer empties, so it is gone again before the next
		// test.
		String path = LocalFinalValues.OBJECTDATAPATH + "/test_cache.sre";
		SerialData data = new SerialData();
		ExhibitionBean e = new ExhibitionBean();
		e.ID = "ex-1003";
		ArrayList<ExhibitionBean> list = new ArrayList<ExhibitionBean>();
		list.add(e);
		data.dataList = list;
		data.totalCount = 9;
		data.hasNext = true;
		// saveSerializable reports success with true, and the read-back gives the same list, count
		// and flag.
		assertTrue(FeaturesUtils.saveSerializable(path, data));
		SerialData back = (SerialData) FeaturesUtils.readSerializable(path, false);
		assertEquals("ex-1003", ((ExhibitionBean) back.dataList.get(0)).ID);
		assertEquals(9, back.totalCount);
		assertTrue(back.hasNext);
		// A missing file reads as null instead of throwing.
		assertNull(FeaturesUtils.readSerializable(path + ".none", false));
	}
}
