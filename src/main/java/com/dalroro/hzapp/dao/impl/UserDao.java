/*
 * Stores user profiles in TB_USER, one row per id, using the UserBean mapping in createValue.
 * saveUser inserts a new row or updates the existing one, and queryAll reads a single user back by
 * id. The constructor also gives BaseDao the table name.
 */
package com.dalroro.hzapp.dao.impl;

import android.content.ContentValues;
import android.content.Context;

import com.dalroro.android.common.dao.DaoException;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.hzapp.bean.UserBean;
import com.dalroro.hzapp.dao.BaseDao;
import com.dalroro.hzapp.dao.DBHelper;

public class UserDao extends BaseDao{
	String TAG="UserDao";
	/**
	 * The aliases rename columns to the fields read back into UserBean, for example sex to UserSex
	 * and qr_url to qr. SQLite column names ignore case, so "Email" matches the email column.
	 */
	private String[] cols=new String[]{"ID as id","Email as email","Pass as pass","Name as name","sex as UserSex","CompanyName as companyName","CompanyTitle as companyTitle","qr_url as qr","phone","photo"};
	
	 public UserDao(Context context){
		 super(context, DBHelper.TBNAME_USER);
	 }
	
	@Override
	public String getTblName() {
		return DBHelper.TBNAME_USER;
	}
	/**
	 * Static, so a row's values can be built without a DAO instance.
	 */
	public static ContentValues createValue(UserBean bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.ID);
		values.put("email", bean.Email);
		values.put("pass", bean.Pass);
		values.put("name", bean.Name);
		values.put("sex", bean.UserSex);
		values.put("companyName", bean.CompanyName);
		values.put("companyTitle", bean.CompanyTitle);
		values.put("qr_url", bean.qr);
		values.put("phone", bean.phone);
		values.put("photo", bean.photo);
		return values;
	}
		public int saveUser(UserBean user){
			if(user==null){
				return 0;
			}
			try{
				boolean res;
				String whereClause="id=?";
				String[] whereArgs=new String[]{String.valueOf(user.ID)};
				UserBean tmp=super.queryForObject(UserBean.class, whereClause, whereArgs, cols, null);
				ContentValues values = createValue(user);
				// Chooses between update and insert by looking for an existing row with the same
				// id. Unlike the other DAOs, the result is 1 only when that write reports success.
				if(tmp!=null){		
					res=super.update(values, whereClause, whereArgs);		
				}else{    
					res=super.insert(values);
				}
				if(res){
					LogCat.i(TAG, "保存用户信息成功!");
					return 1;
				}else{
					LogCat.i(TAG, "保存用户信息失败!");
					return 0;
				}

			}catch (DaoException de) {
				LogCat.e(TAG, "saveUser", de);
			} catch (Exception e) {
				LogCat.e(TAG, "saveUser", e);
			}
			return 0;
		}
	

		
		public UserBean  queryAll(String uid){
			UserBean bean=null;
			
			try{
				String whereClause="id=?";
				String[] whereArgs=new String[]{String.valueOf(uid)};
				bean=super.queryForObject(UserBean.class, whereClause, whereArgs, cols, null);				
			}catch (Exception e) {
				LogCat.e(TAG, "queryAll error", e);
			}
			// Null when no row has this id or when the query throws. A null uid is looked up as
			// the text "null".
			return bean;
		}
}
