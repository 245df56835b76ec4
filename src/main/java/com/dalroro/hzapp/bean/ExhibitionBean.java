/*
 * Serializable exhibition record with public fields, a toString that includes every field for
 * logging, and isConduct, which parses DateStart and DateEnd to tell whether the exhibition is
 * running now.
 */
package com.dalroro.hzapp.bean;

import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.android.common.utils.LogCat;

import java.io.Serializable;
import java.util.Date;

/** 展会 */
public class ExhibitionBean implements Serializable {

	private static final long serialVersionUID = 6401712426221084686L;
	public String ID;
	public String Name; 
	public String DateStart;
	public String DateEnd;
	public String HomeAddress;
	public String TradeID;
	public String Logo;
	public int CompanyNum;//总数(包含报名和已核的)
	public int ActivityNum;//活动数量
	public String ExhibitonRemark;
	public String APP;
	public String WeiboID;
	public String WeiboTalk;
	public String webstieUrl;
	public int IsComment;	//是否已评论
	public int IsFavor;		//是否已收藏
	
	public int whichNum;	//如果类型是3（已报名）带这个字段，1报名审核中，2归档者等待打印
	public int area;		//不为3 时城市区域id
	public int IsCooperation;
	public long ExhibitonSetID;
	public String Created;
	
	public boolean hasApply;//是否已报名
	public boolean hasCheckApply;//是否已报名已通过审核
	
	/**
	 * Returns the logo address, not webstieUrl.
	 */
	public String getUrl(){
		return Logo;
	}
	
	
	@Override
	public String toString() {
		return "ExhibitionBean [ID=" + ID + ", Name=" + Name + ", DateStart="
				+ DateStart + ", DateEnd=" + DateEnd + ", HomeAddress=" + HomeAddress + ", TradeID="
				+ TradeID + ", Logo=" + Logo + ", CompanyNum=" + CompanyNum
				+ ", ActivityNum=" + ActivityNum + ", ExhibitonRemark=" + ExhibitonRemark
				+ ", APP=" + APP + ", WeiboID=" + WeiboID + ", WeiboTalk="
				+ WeiboTalk + ", webstieUrl=" + webstieUrl + ", IsComment="
				+ IsComment + ", IsFavor=" + IsFavor + ", whichNum=" + whichNum
				+ ", area=" + area + ", IsCooperation=" + IsCooperation
				+ ", ExhibitonSetID=" + ExhibitonSetID + ", Created=" + Created
				+ ", hasApply=" + hasApply + ", hasCheckApply=" + hasCheckApply
				+ "]";
	}
	
	
	
	public boolean isConduct(){
		
		// The pattern is chosen by DateStart alone: a value shorter than the 19-character full
		// pattern, such as a 10-character date, switches to yyyy-MM-dd, and DateEnd is parsed with
		// the same pattern.
		String format = "yyyy-MM-dd HH:mm:ss";
		
		if( DateStart != null 
					&&  DateStart.length()<format.length()){ 
			
			format = "yyyy-MM-dd";
		}
		
		LogCat.v("DateStart=" + DateStart+" format="+format+" endTIme="+DateEnd);
		Date start = DateFormatUtils.formatStrToDate(DateStart, format);
		Date end = DateFormatUtils.formatStrToDate(DateEnd, format);
		// 距开始、结束的天数; 开始前不足一天也算 -1 天
		int i = (int) Math.floorDiv(System.currentTimeMillis()-start.getTime(), 86400000L);
		// Unlike i, j uses truncating division: 12 hours after the end gives 43,200,000 /
		// 86,400,000 = 0, so j is still 0 and the check still passes.
		int j = (int) ((System.currentTimeMillis()-end.getTime())/(86400000L));
		// True from the moment of DateStart until just under one day after DateEnd.
		return (i>=0 && j<=0) ;
	}
	
	
	
}
