/*
 * Opens the app's SQLite database (db_hz.db, version 10) and makes sure its five tables exist,
 * both when the file is first created and whenever one of the cached connections is opened again.
 * The writable and readable handles are static, so every DBHelper instance shares them. Opening
 * and closing them is guarded by a lock on the DB_NAME constant. close() nulls both handles, so
 * the next getter call opens a fresh connection and runs createTables again. tabbleIsExist answers
 * whether a named table is present by counting matching rows in sqlite_master.
 */
package com.dalroro.hzapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalroro.android.common.utils.LogCat;

public class DBHelper extends SQLiteOpenHelper {
	private final Context context;
	public static final String DB_NAME = "db_hz.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade when this number rises, and onUpgrade is empty here. Tables
	 * are only ever made with CREATE TABLE IF NOT EXISTS, so a table that already exists keeps its
	 * old columns.
	 */
	public static final int DB_VERSION = 10;
	
	/*行业领域表名*/
	public static final String TBNAME_TYPE="TB_TYPE"; 
	/*城市表名*/
	public static final String TBNAME_CITY="TB_CITY"; 
	/*观展时间表名*/
	public static final String TBNAME_TIME="TB_TIME"; 
	/*用户表名*/
	public static final String TBNAME_USER="TB_USER"; 
	/*浏览记录表名*/
	public static final String TBNAME_BROWSERECORD="TB_BROWSERECORD";
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Static, so a connection opened through one DBHelper instance is handed out by every other
	 * instance until close() clears it.
	 */
	private static SQLiteDatabase mWriteableDB;

	private static SQLiteDatabase mReadableDB;
	
	@Override
	public void onCreate(SQLiteDatabase sdb) {
		try {
			// A failure here is only logged. The same statements run again later from
			// getWritableDatabase or getReadableDatabase, where the exception is not caught.
			createTables(sdb);
		} catch (SQLException e) {
			LogCat.e("DBHelper", "create database error", e);
		}
	}

	
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The check is repeated inside the lock so that two threads arriving together do not both
		// open a connection. DB_NAME is an interned string constant, so all three methods and all
		// instances lock the same object.
		if (mWriteableDB == null || !mWriteableDB.isOpen()) {
			synchronized (DB_NAME) {
				if (mWriteableDB == null || !mWriteableDB.isOpen()) {
					mWriteableDB = super.getWritableDatabase();
					// Running the idempotent CREATE statements on every open guarantees the tables
					// exist even if onCreate logged a failure.
					createTables(mWriteableDB);
				}
			}
		}
		return mWriteableDB;
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		if (mReadableDB == null || !mReadableDB.isOpen()) {
			synchronized (DB_NAME) {
				if (mReadableDB == null || !mReadableDB.isOpen()) {
					mReadableDB = super.getReadableDatabase();
					createTables(mReadableDB);
				}
			}
		}
		return mReadableDB;
	}
	@Override
	public void close(){
	   // Uses the same lock as the getters. Setting the fields to null is what makes the next
	   // getter call reopen the connection.
	   synchronized (DB_NAME) {
		    if (mWriteableDB != null && mWriteableDB.isOpen()) {
		        mWriteableDB.close();
		        mWriteableDB = null;
		    }
		    if (mReadableDB != null && mReadableDB.isOpen()) {
		        mReadableDB.close();
		        mReadableDB = null;
		    }
	   }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	
	/**
	 * 判断table是否存在
	 * @param db
	 * @param tableName
	 * @return
	 */
	public boolean tabbleIsExist(SQLiteDatabase db,String tableName){
	       boolean result = false;
	       if(tableName == null){
	        return false;
	       }
	       Cursor cursor = null;
	       try {
	        // Counts sqlite_master entries of type 'table' with the given name, which is trimmed
	        // first. A count of 0, or any exception, leaves the result false.
	        String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
	        cursor= db.rawQuery(sql,new String[]{tableName.trim()});
	        if(cursor.moveToNext()){
	         int count = cursor.getInt(0);
	         if(count>0){
	          result = true;
	         }
	        }
	        
	       } catch (Exception e) {
	        LogCat.e("drug tabbleIsExist", "drug tabbleIsExist error", e);
	       }finally{
	    	   if(cursor!=null){
	    		   try{
	    			   cursor.close();
	    		   }catch(Exception e){
	    		   }
	    	   }
	    	   
	       }
	       return result;
	    }
	
	public boolean createTables (SQLiteDatabase db){
		// The type, city, time and user tables use string ids as primary keys. The type and city
		// tables carry a uid column so their rows are kept per user.
		String create_tblsql=" CREATE TABLE IF NOT EXISTS "+TBNAME_TYPE+" ( "+"id VARCHAR(100) PRIMARY KEY , trade_name VARCHAR(100), num INTEGER , order_seq INTEGER , logo VARCHAR(100),type INTEGER,isSel INTEGER, uid VARCHAR(100) )";
		db.execSQL(create_tblsql);
		
		create_tblsql=" CREATE TABLE IF NOT EXISTS "+TBNAME_CITY+" ( "+"id VARCHAR(100) PRIMARY KEY , city_name VARCHAR(100), city_code VARCHAR(100), num INTEGER , order_seq INTEGER ,isSel INTEGER ,uid VARCHAR(100))";
		db.execSQL(create_tblsql);
			
		create_tblsql=" CREATE TABLE IF NOT EXISTS "+TBNAME_TIME+" ( "+"id VARCHAR(100) PRIMARY KEY , name VARCHAR(100), num INTEGER , order_seq INTEGER  )";
		db.execSQL(create_tblsql);
		
		create_tblsql=" CREATE TABLE IF NOT EXISTS "+TBNAME_USER+" ( "+"id VARCHAR(100) PRIMARY KEY , email VARCHAR(100), pass VARCHAR(100) , name VARCHAR(100), sex INTEGER ,companyName VARCHAR(100), companyTitle VARCHAR(100),qr_url VARCHAR(100),phone VARCHAR(100), photo VARCHAR(100))";
		db.execSQL(create_tblsql);
		
		// Browse records get an autoincrement integer id. The DAO looks them up by sid instead.
		create_tblsql=" CREATE TABLE IF NOT EXISTS "+TBNAME_BROWSERECORD+" ( "+"id INTEGER PRIMARY KEY AUTOINCREMENT ,sid VARCHAR(100), name VARCHAR(100), address VARCHAR(100) , dateStart VARCHAR(100), count INTEGER ,dateEnd VARCHAR(100),area INTEGER,icon VARCHAR(100),exhname VARCHAR(100),dataType INTEGER ,createTime INTEGER,uid VARCHAR(100) )";
		db.execSQL(create_tblsql);
		
		return true;
		
	}
	public void clearData(SQLiteDatabase db){

		
	}

}
