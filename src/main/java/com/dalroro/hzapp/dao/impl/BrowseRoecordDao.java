/*
 * Reads and writes TB_BROWSERECORD rows through BaseDao, converting BrowseRoecordBean objects with
 * createValue. save is an upsert keyed only on sid, so each sid keeps a single row whichever user
 * saved it. Every write stamps createTime with the current time, so an update also moves the
 * record's time forward. queryAll and queryCount both filter on dataType.
 */
package com.dalroro.hzapp.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.dalroro.android.common.dao.DaoException;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.hzapp.bean.BrowseRoecordBean;
import com.dalroro.hzapp.dao.BaseDao;
import com.dalroro.hzapp.dao.DBHelper;
import com.dalroro.hzapp.utils.SessionData;

import java.util.List;

public class BrowseRoecordDao extends BaseDao{
	static final String TAG = "AreasDao";
	/**
	 * Includes id even though createValue never writes it, because SQLite assigns it through
	 * AUTOINCREMENT.
	 */
	private String[] cols = new String[] {"id","sid","name","dateStart","dateEnd","address","count","area","icon","dataType","createTime","exhname","uid"} ;
	private Context contxt;
	
	public BrowseRoecordDao(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public String getTblName() {
		return DBHelper.TBNAME_BROWSERECORD;
	}
	
	public ContentValues createValue(BrowseRoecordBean bean){
		ContentValues values=new ContentValues();	
		values.put("sid", bean.sid);
		String uid;
		// A null or empty bean.uid falls back to the uid of the current session.
		if(TextUtils.isEmpty(bean.uid)){
			uid=SessionData.getInstance(context).getUid();
		}else{
			uid=bean.uid;	
		}
		LogCat.d("ContentValues浏览记录:"+uid);
		values.put("uid",uid );
		values.put("name", bean.name);
		values.put("dateStart", bean.dateStart);
		values.put("dateEnd", bean.dateEnd);
		values.put("address", bean.address);
		values.put("count", bean.count);
		values.put("area", bean.area);
		values.put("icon",bean.icon);
		values.put("dataType",bean.dataType);
		values.put("exhname", bean.exhname);
		// Set on every call, for updates as well as inserts, so the stored time is that of the
		// latest save.
		values.put("createTime", System.currentTimeMillis());
		return values;
	}
	
	/**
	 * 保存浏览记录
	 * @param bean
	 * @return
	 */
		public int save(BrowseRoecordBean bean) {
		if (bean == null) {
			return 0;
		}
		try {

			// Only sid is matched. Saving the same sid again overwrites that row's fields,
			// including its uid.
			String whereClause = "sid=?";
			String[] whereArgs = new String[] { String.valueOf(bean.sid) };
			BrowseRoecordBean tmp = super.queryForObject(BrowseRoecordBean.class, whereClause, whereArgs,
					cols, null);
			ContentValues values = createValue(bean);
		
			
			if (tmp != null) {
				super.update(values, whereClause, whereArgs);
			} else {
				super.insert(values);
			}
			LogCat.i(TAG, "保存浏览数据");
			// 1 only means no exception was thrown; the boolean from update or insert is not
			// checked. 0 comes from a null bean or a caught exception.
			return 1;
		} catch (DaoException de) {
			LogCat.e(TAG, "saveType", de);
		} catch (Exception e) {
			LogCat.e(TAG, "saveType", e);
		}
		return 0;
	}
		
		/**
		 * 更新浏览记录 		
		 * @param bean
		 * @return
		 */
		public int updateBrow(BrowseRoecordBean bean) {
			if (bean == null) {
				return 0;
			}
			try {
				String whereClause = "sid=?";
				String[] whereArgs = new String[] { String.valueOf(bean.sid) };
				boolean res = false;
				ContentValues values = createValue(bean);
					// Update only: when no row has this sid, nothing is inserted, update reports
					// false, and the method returns 0.
					res = super.update(values, whereClause, whereArgs);
					LogCat.i("updateTypes", "更新数据:" + res);

				if (res)
					return 1;
				else
					return 0;
			} catch (DaoException de) {
				LogCat.e(TAG, "updateTypes", de);
			} catch (Exception e) {
				LogCat.e(TAG, "updateTypes", e);
			}
			return 0;
		}
		
		/**
		 * 获取所有的浏览记录
		 */
		public List<BrowseRoecordBean> queryAll(int type) {
			// The int is concatenated into the SQL text rather than passed as a bind argument.
			String whereClause="dataType="+type;
			List<BrowseRoecordBean> result=null;
			try {
				result=super.queryForList(BrowseRoecordBean.class,whereClause,null,cols,null,null);
				
			} catch (Exception e) {
				LogCat.e(TAG, "queryAll error", e);
			}

			// Null when the query throws.
			return result;
		}
		
		/**
		 * 获取浏览记录的数量
		 */
		public int queryCount(int type) {
			String whereClause="dataType="+type;
			int count=0;
			try {
			    // The count is narrowed to int, and it stays 0 when the query throws.
			    count=(int)super.queryCount(whereClause,null);
			    LogCat.i(TAG,"count="+count);
				
			} catch (Exception e) {
				LogCat.e(TAG, "queryAll error", e);
			}

			return  count;
		}

		
}
