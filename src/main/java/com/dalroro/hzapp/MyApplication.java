/*
 * Application subclass that caches the package name at start-up, installs CrashHandler with the
 * application context and sends any earlier stored crash reports to the server.
 */
package com.dalroro.hzapp;

import android.app.Application;

import com.dalroro.android.common.utils.CrashHandler;
import com.dalroro.android.common.utils.LogCat;

public class MyApplication extends Application {
	
	private static String PACKAGENAME;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// getPackage uses the class package name only if onCreate has not run yet.
		PACKAGENAME = getPackageName();
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		crashHandler.sendPreviousReportsToServer();
		
	}
	
	
	/**
	 * Logs the name on every call; the field is static, so all callers share the value set in
	 * onCreate.
	 */
	public static String getPackage(){
		if( PACKAGENAME == null){
			PACKAGENAME = MyApplication.class.getPackage().getName();
		}	
		LogCat.i(MyApplication.class.getSimpleName(), "packageName:"+PACKAGENAME);
		return PACKAGENAME;
	}	
	
}
