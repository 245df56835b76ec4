/*
 * Serializable trade category. getTop5 shortens a long list to four entries plus a synthetic
 * "more" entry, and toString gives the label shown for each entry.
 */
package com.dalroro.hzapp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类实体
 * */
public class TypesBean
	implements
		Serializable {
	
	private static final long serialVersionUID = 1615044598244109042L;
	
	public String ID;
	public String TradeName;
	public String Logo;
	public int type;
	public String uid;
	public int typeOrder;//排序值
	public int Num;
	/**
	 * -1 marks Order as unset; getOrder then copies typeOrder once and keeps it.
	 */
	private int Order = -1;
	public int isSel = -1;
	
	public int getOrder(){
		if( Order == -1 ){
			Order = typeOrder;
		}
		return Order;
	}
	
	/**
	 * Null lists and lists of up to five entries come back as the same object. Longer lists become
	 * a new list of the first four entries plus getMore(), so 7 entries give 5 items, and the
	 * input list is not changed.
	 */
	public static List<TypesBean> getTop5( List<TypesBean> dynamics ){
		
		List<TypesBean> ds = dynamics;
		
		if( dynamics != null && dynamics.size() > 5){
			
			ds = new ArrayList<TypesBean>();
			for( int i=0;i<4;i++){
				ds.add( dynamics.get(i));
			}
			ds.add( getMore() );
		}
		return ds;
	}
	
	public static TypesBean getMore(){
		TypesBean et = new TypesBean();
		
		// An ID of -1 marks the synthetic entry, which toString prints without a count.
		et.ID = "-1";
		et.TradeName = "更多行业";
		et.Num = 0;
		et.typeOrder = 5;
		
		return et;
	}
	
	@Override
	public String toString() {
		// An empty or -1 ID gives TradeName alone; otherwise Num follows in parentheses, so Num 12
		// gives "name (12)".
		if( TextUtils.isEmpty(ID) || ID.equals("-1") ){
			return TradeName ;
		}else{
			return TradeName + " (" +  Num + ")" ;
		}
	}
	
}
