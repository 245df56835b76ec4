/*
 * Stores the cities a user has selected. updateCity deletes, updates or inserts one row depending
 * on the bean's isSel, and queryAllBySel reads a user's rows back as AreasBean objects. Both log
 * and swallow DaoException, returning 0 or null instead.
 */
package com.dalroro.hzapp.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.dalroro.android.common.dao.DaoException;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.dao.BaseDao;
import com.dalroro.hzapp.dao.DBHelper;

import java.util.List;

/**
 * DAO for TB_CITY (用户选中的城市); a row is identified by the pair id and uid, as in TypeDao.
 */
public class AreasDao extends BaseDao {
	static final String TAG = "AreasDao";
	/**
	 * The aliases rename the snake_case columns to AreasBean field names, so BaseDao's reflective
	 * mapping fills each field.
	 */
	private String[] cols = new String[] {"id as ID","city_name as CityName","city_code as CityCode","num as ExbitionNum","order_seq as typeOrder","isSel","uid"};

	public AreasDao(Context context) {
		super(context);
	}

	@Override
	public String getTblName() {
		return DBHelper.TBNAME_CITY;
	}

	public ContentValues createValue(AreasBean bean, String uid) {
		ContentValues values = new ContentValues();
		values.put("id", bean.ID);
		values.put("city_name", bean.CityName);
		values.put("city_code", bean.CityCode);
		values.put("num", bean.ExbitionNum);
		values.put("order_seq", bean.typeOrder);
		values.put("isSel", bean.isSel);
		// The bean's own uid wins; the argument is used only when the bean has none.
		values.put("uid", TextUtils.isEmpty(bean.uid) ? uid : bean.uid);
		return values;
	}

	/** isSel -1 删除, 1 保存(已有则更新); 成功返回 1 */
	public int updateCity(AreasBean bean, String uid) {
		try {
			String whereClause = "id=? and uid=?";
			String[] whereArgs = new String[] { String.valueOf(bean.ID), String.valueOf(uid) };
			boolean res = false;
			// Any isSel other than -1 or 1 touches nothing and returns 0.
			if (bean.isSel == -1) {
				res = super.delete(whereClause, whereArgs);
			} else if (bean.isSel == 1) {
				// This existence check decides between update and insert, so the same city is not
				// inserted twice for one uid.
				AreasBean tmp = super.queryForObject(AreasBean.class, whereClause, whereArgs, cols, null);
				if (tmp != null) {
					res = super.update(createValue(bean, uid), whereClause, whereArgs);
				} else {
					res = super.insert(createValue(bean, uid));
				}
			}
			LogCat.i(TAG, "updateCity:" + res);
			return res ? 1 : 0;
		} catch (DaoException de) {
			LogCat.e(TAG, "updateCity", de);
		}
		// Reached only after a logged DaoException.
		return 0;
	}

	/** 用户的城市, 出错时返回 null */
	public List<AreasBean> queryAllBySel(int isSel, String uid) {
		try {
			String whereClause = "isSel=? and uid=?";
			String[] whereArgs = new String[] { String.valueOf(isSel), String.valueOf(uid) };
			// No groupBy or orderBy is given, so rows come back in SQLite's own order.
			return super.queryForList(AreasBean.class, whereClause, whereArgs, cols, null, null);
		} catch (DaoException de) {
			LogCat.e(TAG, "queryAllBySel", de);
		}
		return null;
	}
}
