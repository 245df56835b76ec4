/*
 * Gives subclasses insert, update, delete, count and query helpers on the database from DBHelper,
 * with the table named by getTblName(). Every helper wraps any failure in a DaoException that
 * carries the operation and table name. Queries map rows onto a bean class by matching column
 * names, ignoring case, to the class's own non-static, non-final fields, so subclasses control the
 * mapping through column aliases.
 */
package com.dalroro.hzapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalroro.android.common.dao.DaoException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * DAO 基类: 在 DBHelper 的库上对 getTblName() 表增删改查, 查询结果按列名(不分大小写)填入实体的字段
 */
public abstract class BaseDao {

	protected Context context;
	protected String tblName;

	public BaseDao(Context context) {
		this.context = context;
	}

	public BaseDao(Context context, String tblName) {
		this.context = context;
		this.tblName = tblName;
	}

	/** 表名 */
	public abstract String getTblName();

	/**
	 * Each helper opens its database through a new DBHelper.
	 */
	private SQLiteDatabase db() {
		return new DBHelper(context).getWritableDatabase();
	}

	protected boolean insert(ContentValues values) throws DaoException {
		try {
			// True when a row id comes back; constraint violations throw and become a
			// DaoException.
			return db().insertOrThrow(getTblName(), null, values) != -1;
		} catch (Exception e) {
			throw new DaoException("insert " + getTblName(), e);
		}
	}

	protected boolean update(ContentValues values, String whereClause, String[] whereArgs) throws DaoException {
		try {
			// False when no row matched, which is not treated as an error.
			return db().update(getTblName(), values, whereClause, whereArgs) > 0;
		} catch (Exception e) {
			throw new DaoException("update " + getTblName(), e);
		}
	}

	protected boolean delete(String whereClause, String[] whereArgs) throws DaoException {
		try {
			return db().delete(getTblName(), whereClause, whereArgs) > 0;
		} catch (Exception e) {
			throw new DaoException("delete " + getTblName(), e);
		}
	}

	protected long queryCount(String selection, String[] selectionArgs) throws DaoException {
		try {
			// Counts the rows matching the selection; a null selection counts the whole table.
			return DatabaseUtils.queryNumEntries(db(), getTblName(), selection, selectionArgs);
		} catch (Exception e) {
			throw new DaoException("queryCount " + getTblName(), e);
		}
	}

	/** 第一行, 没有时返回 null */
	protected <T> T queryForObject(Class<T> clazz, String selection, String[] selectionArgs, String[] columns,
			String orderBy) throws DaoException {
		// A limit of "1" makes SQLite return at most one row.
		ArrayList<T> list = query(clazz, selection, selectionArgs, columns, null, orderBy, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	protected <T> ArrayList<T> queryForList(Class<T> clazz, String selection, String[] selectionArgs,
			String[] columns, String groupBy, String orderBy) throws DaoException {
		return query(clazz, selection, selectionArgs, columns, groupBy, orderBy, null);
	}

	private <T> ArrayList<T> query(Class<T> clazz, String selection, String[] selectionArgs, String[] columns,
			String groupBy, String orderBy, String limit) throws DaoException {
		Cursor cursor = null;
		try {
			// The having argument is always null.
			cursor = db().query(getTblName(), columns, selection, selectionArgs, groupBy, null, orderBy, limit);
			HashMap<String, Field> fields = new HashMap<String, Field>();
			// getDeclaredFields covers only the class itself, so inherited fields are never
			// filled.
			for (Field f : clazz.getDeclaredFields()) {
				// Skips static and final fields such as serialVersionUID.
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
					f.setAccessible(true);
					// Keys are lowercased, so the column alias CityName matches the field CityName
					// through the key cityname.
					fields.put(f.getName().toLowerCase(), f);
				}
			}
			ArrayList<T> list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				// Needs an accessible no-argument constructor; without one this call throws and
				// the query fails as a DaoException.
				T bean = clazz.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field f = fields.get(cursor.getColumnName(i).toLowerCase());
					// Unknown columns and SQL NULLs leave the field at its initial value; for
					// example, AreasBean.isSel stays -1.
					if (f == null || cursor.isNull(i)) {
						continue;
					}
					Class<?> type = f.getType();
					// Only String, int and long fields are set; fields of other types keep their
					// defaults.
					if (type == String.class) {
						f.set(bean, cursor.getString(i));
					} else if (type == int.class) {
						f.setInt(bean, cursor.getInt(i));
					} else if (type == long.class) {
						f.setLong(bean, cursor.getLong(i));
					}
				}
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			throw new DaoException("query " + getTblName(), e);
		} finally {
			if (cursor != null) {
				// The cursor is closed on success and on failure alike.
				cursor.close();
			}
		}
	}
}
