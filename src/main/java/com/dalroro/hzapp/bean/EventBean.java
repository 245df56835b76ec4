/*
 * Serializable event entry with public fields named after the server's fields; getActivityAddress
 * and getTime derive display values from them.
 */
package com.dalroro.hzapp.bean;

import com.dalroro.android.common.utils.DateFormatUtils;

import java.io.Serializable;

/**
 * 主题活动
 */
public class EventBean implements Serializable {
	
	private static final long serialVersionUID = 8026068357779670570L;

	public String ID;
	public String Name; 
	public String DateStart;
	public String DateEnd;
	public String Created;
	
	private String HomeAddress;
	private String Address;
	private String ActivityAddress;
	
	public String Logo;
	public String ActivityRemark;
	
	public int IsFavor;
	
	/**
	 * Falls back from ActivityAddress to HomeAddress and then to Address, treating null and empty
	 * alike. It stores the chosen value in ActivityAddress, so later calls return it directly; the
	 * result is null when all three are null.
	 */
	public String getActivityAddress(){
		if( ActivityAddress == null || ActivityAddress.equals("") ){
			ActivityAddress = HomeAddress;
		}
		
		if( ActivityAddress == null || ActivityAddress.equals("") ){
			ActivityAddress = Address;
		}
		
		return ActivityAddress;
	}
	
	public void setActivityAddress(String activityAddress) {
		ActivityAddress = activityAddress;
	}
	
	public String getTime(){
		return DateFormatUtils.formatDate(DateStart, DateEnd, "yyyy-MM-dd HH:mm:ss");
	}
	
}
