/*
 * Serializable news message whose page address is built from ID when no Url was supplied.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

	private static final long serialVersionUID = 9173729983283234090L;

	public String ID;
	public String Title;
	public int BelongType;
	public String BelongID;
	public String BelongName;
	
	public String Type; 
	public String Content; 
	public String Created; 
	
	private String Url;//H5页面链接
	
	public String getDetailUrl(){
		return "http://app.vendor.example/api/getNewsByID/" + ID;
	}
	
	/**
	 * getUrl stores the derived address in Url on first use, while getDetailUrl builds it from ID
	 * on every call and ignores Url.
	 */
	public String getUrl(){
		if( Url == null || Url.equals("")){
			Url = "http://app.vendor.example/api/getNewsByID/" + ID;
		}
		return Url;
	}
	
}
