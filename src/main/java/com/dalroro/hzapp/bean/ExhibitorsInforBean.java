/*
 * Serializable exhibitor profile with contact fields and a list of ProductBean entries, which are
 * Serializable too. getName supplies a display name, and toString prints the object, including
 * each product through ProductBean.toString.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;
import java.util.List;

public class ExhibitorsInforBean implements Serializable {
	
	
	private static final long serialVersionUID = 2996668163384684889L;
	public String ID;//参展商ID
	private String Name;	//客户公司名
	public int InTimes;	//参展总次数
	public int TrustPass;
	public String Contact;//联系人
	public String MP;//手机
	public String Tell;//电话
	public String Fax;//传真
	public String Email;//邮件
	public String Address;//地址
	public String URL;//官方网站
	public String AlibabaID;//阿里店铺英文名
	public String SinaWeboID;//新浪微博
	public String Brief;//介绍
	public String App;//发布的APP
	public String Booth;
	public int Area;
	public String ExhibitionSetID;//展会子表id
	public String ExhibitionID;//展会id
	/**
	 * Private with no getter; only toString reads it.
	 */
	private String ExhibitonName;//展会名称
	public int IsFavor;//是否已收藏 1表示已收藏
	public String Logo;
	public String PinYin;
	/**
	 * Private and read only by getName as the fallback for Name.
	 */
	private String CompanyName;
	
	public String Created;
	
	public List<ProductBean> ExhibitionProducts;//产品列表
	
	/**
	 * A null or empty Name is replaced by CompanyName and stored, so the first call fixes the
	 * value; if CompanyName is also null, null is returned.
	 */
	public String getName(){
		if( Name == null || Name.equals("")){
			Name = CompanyName;
		}
		return Name;
	}

	/**
	 * Reads the Name field directly, so it shows the fallback only after getName has run; it
	 * leaves out PinYin, CompanyName and Created.
	 */
	@Override
	public String toString() {
		return "ExhibitorsInforBean [ID=" + ID + ", Name=" + Name + ", InTimes=" + InTimes
				+ ", TrustPass=" + TrustPass + ", Contact=" + Contact + ", MP=" + MP + ", Tell=" + Tell
				+ ", Fax=" + Fax + ", Email=" + Email + ", Address=" + Address
				+ ", URL=" + URL + ", AlibabaID=" + AlibabaID + ", SinaWeboID=" + SinaWeboID
				+ ", Brief=" + Brief + ", App=" + App + ", Booth=" + Booth 
				+ ", Area=" + Area + ", ExhibitionSetID=" + ExhibitionSetID
				+ ", ExhibitionID=" + ExhibitionID + ", ExhibitonName=" + ExhibitonName
				+ ", IsFavor=" + IsFavor + ", Logo=" + Logo + ", ExhibitionProducts="
				+ ExhibitionProducts + "]";
	}
	
	
}
