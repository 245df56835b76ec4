/*
 * Round-trips each DAO through the Robolectric application context: city choices, trade lists,
 * browse records and users are written, then read back. Each test checks the row count a DAO
 * returns and that fields survive the trip. Every row is keyed with a per-instance nanoTime key,
 * so rows left by other tests or runs in the same database never match these queries.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.BrowseRoecordBean;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.bean.UserBean;
import com.dalroro.hzapp.dao.impl.AreasDao;
import com.dalroro.hzapp.dao.impl.BrowseRoecordDao;
import com.dalroro.hzapp.dao.impl.TypeDao;
import com.dalroro.hzapp.dao.impl.UserDao;

/** The DAOs save rows to SQLite and read them back into the app's beans. */
public class DaoTest extends AppTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for every test method, so each test gets its own key, and the
	 * user id "u-" + key scopes its rows.
	 */
	private final String key = "d" + System.nanoTime();

	@Test
	public void citySavedReadAndRemoved() {
		AreasBean c = new AreasBean();
		c.ID = key;
		c.CityName = "杭州";
		c.ExbitionNum = 4;
		c.isSel = 1;
		AreasDao dao = new AreasDao(ctx);
		// updateCity returns 1 here for the one row it wrote; the query then finds that row only
		// because isSel is 1.
		assertEquals(1, dao.updateCity(c, "u-" + key));
		List<AreasBean> back = dao.queryAllBySel(1, "u-" + key);
		assertEquals(1, back.size());
		assertEquals("杭州", back.get(0).CityName);
		assertEquals(4, back.get(0).ExbitionNum);
		// Setting isSel to -1 and saving again changes the same row, so the lookup for isSel 1
		// drops from 1 row to 0.
		c.isSel = -1;
		assertEquals(1, dao.updateCity(c, "u-" + key));
		assertEquals(0, dao.queryAllBySel(1, "u-" + key).size());
	}

	@Test
	public void tradeSavedAndRead() {
		TypesBean t = new TypesBean();
		t.ID = key;
		t.TradeName = "制冷空调";
		t.typeOrder = 3;
		t.isSel = 1;
		t.uid = "u-" + key;
		ArrayList<TypesBean> list = new ArrayList<TypesBean>();
		list.add(t);
		TypeDao dao = new TypeDao(ctx);
		// The second argument, 1, is the same type value passed to both queries below; one bean in
		// the list gives a count of 1.
		assertEquals(1, dao.saveType(list, 1, "u-" + key));
		// Taking record 0 relies on this fresh uid owning exactly one row at this point.
		TypesBean back = dao.queryAllByType(1, "u-" + key).getRecords().get(0);
		assertEquals("制冷空调", back.TradeName);
		assertEquals(3, back.getOrder());
		assertEquals(1, dao.queryAllBySel(1, 1, "u-" + key).size());
		// a trade kept unchosen, then chosen, is saved as chosen
		t.ID = key + "-2";
		t.isSel = 0;
		dao.saveType(list, 1, "u-" + key);
		t.isSel = 1;
		assertEquals(1, dao.updateTypes(t, 1, "u-" + key));
		assertEquals(2, dao.queryAllBySel(1, 1, "u-" + key).size());
	}

	@Test
	public void browseRecordSavedOnceAndRead() {
		BrowseRoecordBean b = new BrowseRoecordBean();
		b.sid = key;
		b.name = "空调展";
		b.dateStart = "2012-11-08 09:30:00";
		b.dataType = 1;
		b.uid = "u-1001";
		BrowseRoecordDao dao = new BrowseRoecordDao(ctx);
		// queryCount(1) counts every record of dataType 1, not only this key's, so the check
		// compares against the count before saving.
		int before = dao.queryCount(1);
		assertEquals(1, dao.save(b));
		// A second save of the same sid still reports 1 but adds no row: the total grows by one,
		// not two.
		assertEquals(1, dao.save(b));
		assertEquals(before + 1, dao.queryCount(1));
		BrowseRoecordBean back = null;
		for (BrowseRoecordBean r : dao.queryAll(1)) {
			back = key.equals(r.sid) ? r : back;
		}
		assertNotNull(back);
		assertEquals("空调展", back.name);
		assertEquals("2012-11-08 09:30:00", back.dateStart);
		// createTime is never set by the test, so a positive value must come from the DAO.
		assertTrue(back.createTime > 0);
	}

	@Test
	public void userSavedAndRead() {
		UserBean u = new UserBean();
		u.ID = key;
		u.Email = key + "@example.com";
		u.Name = "张三";
		u.UserSex = 1;
		u.qr = "http://app.expo-service.example/img/qr.png";
		UserDao dao = new UserDao(ctx);
		assertEquals(1, dao.saveUser(u));
		u.Name = "李四";
		// Saving the same ID again updates the stored user rather than adding one, so the read
		// below sees the new name.
		assertEquals(1, dao.saveUser(u));
		UserBean back = dao.queryAll(key);
		assertEquals(u.Email, back.Email);
		assertEquals("李四", back.Name);
		assertEquals(1, back.UserSex);
		assertEquals(u.qr, back.qr);
	}
}
