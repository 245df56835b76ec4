/*
 * Serializable city record. BaseDao fills these public fields by reflection, so their names must
 * match the aliases in AreasDao's column list.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;

/**
 * 城市实体: /api/getCities 的一项, 也是 TB_CITY 的一行(字段名同服务器 JSON)
 */
public class AreasBean implements Serializable {

	private static final long serialVersionUID = -2637318462285143620L;

	public String ID;
	public String CityName;
	public String CityCode;
	public int ExbitionNum;//展会数量
	public int typeOrder;//排序值
	public int isSel = -1;//1 选中, -1 未选
	public String uid;

	@Override
	public String toString() {
		return CityName + " (" + ExbitionNum + ")";
	}
}
