/*
 * Serializable record of one browsed item, an exhibitor or an event told apart by dataType, with
 * public fields set directly; toString lists every field except uid.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;

/** 浏览记录 */
public class BrowseRoecordBean implements Serializable{

	/**
	 * Fixed so that serialized records stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 3253300120417720633L;
	public long id;
	public String sid;
	public String uid;
	public String name;
	public int count;
	public int area;
	public String icon;
	public String dateStart;
	public String dateEnd;
	public String address;//地址
	public String exhname;
	public int dataType = 0;//0浏览展商;1浏览活动
	public long createTime;
	
	@Override
	public String toString() {
		return "BrowseRoecordBean [id=" + id + ", sid=" + sid + ", name="
				+ name + ", count=" + count + ", area=" + area + ", icon="
				+ icon + ", dateStart=" + dateStart + ", dateEnd=" + dateEnd
				+ ", address=" + address + ", exhname=" + exhname
				+ ", dataType=" + dataType + ", createTime=" + createTime + "]";
	}
	
}
