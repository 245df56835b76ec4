/*
 * Keeps TypesBean rows in TB_TYPE, with each row identified by its id together with a uid.
 * saveType bulk-upserts a list and keeps the isSel value already stored for each row. updateTypes
 * uses the bean's isSel to decide what to do: -1 deletes the row, 1 upserts it, and any other
 * value changes nothing. The two query methods return one user's rows for a given type.
 */
package com.dalroro.hzapp.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.dalroro.android.common.dao.DaoException;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.dao.BaseDao;
import com.dalroro.hzapp.dao.DBHelper;
import com.dalroro.hzapp.utils.SessionData;

import java.util.ArrayList;
import java.util.List;

public class TypeDao extends BaseDao{
	static final String TAG = "TypeDao";
	/**
	 * The aliases rename columns for the rows mapped into TypesBean, for example order_seq to
	 * typeOrder and logo to Logo.
	 */
	private String[] cols = new String[] {"id as ID","trade_name as TradeName","num as Num","order_seq as typeOrder","logo as Logo","type","isSel","uid"} ;
	private Context context;
	
	public TypeDao(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public String getTblName() {
		return DBHelper.TBNAME_TYPE;
	}
	
	public ContentValues createValue(TypesBean bean,int type){
		ContentValues values=new ContentValues();	
		values.put("id", bean.ID);
		values.put("trade_name", bean.TradeName);
		values.put("num", bean.Num);
		values.put("order_seq", bean.getOrder());
		values.put("logo", bean.Logo);
		
		// Changes the caller's bean as well. Example: with bean.type 0 and type 2, the bean and
		// the row both get type 2, while a bean already holding 3 keeps 3.
		if(bean.type<=0){
			bean.type=type;
		}
		values.put("type", bean.type);
		values.put("isSel", bean.isSel);
		String uid;
		if(TextUtils.isEmpty(bean.uid)){
			uid=SessionData.getInstance(context).getUid();
		}else{
			uid=bean.uid;	
		}
		
		// This uid comes from the bean or the session, not from the uid parameter that saveType
		// and updateTypes use in their WHERE clause.
		values.put("uid",uid);
		return values;
	}
	
	//保存行业领域
		public int saveType(List<TypesBean> beans,int type,String uid) {

			if (beans == null || beans.size() == 0) {
				return 0;
			}
			try {
				int count = 0;
				for (TypesBean bean : beans) {
					String whereClause = "id=? and uid=?";
					// String.valueOf turns a null uid into the text "null", which is what then
					// gets matched.
					String[] whereArgs = new String[] { String.valueOf(bean.ID), String.valueOf(uid) };
					TypesBean tmp = super.queryForObject(TypesBean.class, whereClause, whereArgs,
							cols, null);
					if (tmp != null) {
						// 获取已选中的属性值
						bean.isSel = tmp.isSel;
						ContentValues values = createValue(bean,type);
						boolean res = super.update(values, whereClause, whereArgs);
						if (res) {
							++count;
						}
					} else {
						ContentValues values = createValue(bean,type);
						boolean res = super.insert(values);
						if (res) {
							++count;
						}
					}

				}
				// The count is only logged. The method returns 1 even when no row was written, and
				// 0 only for an empty list or an exception.
				LogCat.i(TAG, "保存 " + count + " 条数据");
				// 更新成功或插入成功
				return 1;
			} catch (DaoException de) {
				LogCat.e(TAG, "saveType", de);
			} catch (Exception e) {
				LogCat.e(TAG, "saveType", e);
			}
			return 0;
		}
		
		
		public int updateTypes(TypesBean bean,int type,String uid) {
			if (bean == null) {
				return 0;
			}
			try {
				String whereClause = "id=? and uid=?";
				String[] whereArgs = new String[] { String.valueOf(bean.ID), String.valueOf(uid) };
				boolean res = false;
				// For an isSel other than -1 or 1, res stays false, so the method returns 0
				// without touching the table.
				if (bean.isSel == -1) {
					res = super.delete(whereClause, whereArgs);
					LogCat.i("updateTypes", "删除数据:" + res);
				} else if (bean.isSel == 1) {
					TypesBean tmp = super.queryForObject(TypesBean.class, whereClause, whereArgs,
							cols, null);
					if (tmp != null) {
						// the new isSel is written, not the stored one
						ContentValues values = createValue(bean,type);
						res = super.update(values, whereClause, whereArgs);
					} else {
						ContentValues values = createValue(bean,type);
						res = super.insert(values);
					}
					LogCat.i("updateTypes", "更新数据:" + res);
				}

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
		 * 获取类型
		 * @param type
		 * @param uid
		 * @return
		 */
		public PageResult<TypesBean> queryAllByType(int type,String uid) {
			//按选中优先,num大的优先信息
			PageResult<TypesBean> result=new PageResult<TypesBean>(false);
			String whereClause="type="+type + " and uid=?";
			String[] whereArgs = new String[] { String.valueOf(uid) };
			try {
				ArrayList<TypesBean> list=super.queryForList(TypesBean.class, whereClause, whereArgs,
						cols, null, " isSel desc , num desc ");
				if(list!=null && list.size()>=1){
					// Code 1 with the records means at least one row was found. Code 0 covers both
					// an empty result and an exception.
					result.setCode(1);
					result.setRecords(list);
				}else{
					result.setCode(0);
				}
			
			} catch (Exception e) {
				result.setCode(0);
				LogCat.e(TAG, "queryAllByType error", e);
			}

			return result;
		}
		
		public List<TypesBean> queryAllBySel(int type,int isSel,String uid) {
			ArrayList<TypesBean> list=null;
			try {
				// isSel and type are concatenated into the SQL, while only uid is bound. The
				// result is null if the query throws.
				String whereClause = "isSel=" + isSel + " and uid=? and type=" + type;
				String[] whereArgs = new String[] { String.valueOf(uid) };
				 list = super.queryForList(TypesBean.class, whereClause, whereArgs,cols, null, null);			
			} catch (Exception e) {
				LogCat.e(TAG, "queryAllBySel error", e);
			}
			return list;
		}
		
		
		
			

}
