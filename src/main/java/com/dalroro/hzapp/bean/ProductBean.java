/*
 * Serializable product entry of an exhibitor, held in ExhibitorsInforBean.ExhibitionProducts, with
 * public fields and a toString that lists all four.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
	
	private static final long serialVersionUID = 7567793636968862713L;
	public String ID;//产品ID
	public String txt;//产品名
	public String src;//产品图片
	public String sort;
	
	@Override
	public String toString() {
		return "ProductBean [ID=" + ID + ", txt=" + txt + ", src=" + src + ", sort="
				+ sort + "]";
	}
	
	
}
