/*
 * Serializable visit-period entry; toString shows Name followed by Num in parentheses for list
 * display.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;

/**
 * 观展时间实体: /api/getTimeDur 的一项, Value 作为 date 参数查询
 */
public class TimesBean implements Serializable {

	private static final long serialVersionUID = 5034275413396125871L;

	public String Name;
	public String Value;
	public int Num;

	@Override
	public String toString() {
		return Name + " (" + Num + ")";
	}
}
