/*
 * Orders cities for display with the most exhibitions first, optionally with selected cities
 * ahead.
 */
package com.dalroro.hzapp.bean;

import java.util.Comparator;

/**
 * 城市排序: sortType 1 选中优先再按展会数量降序, 2 按展会数量降序
 */
public class AreasComparator implements Comparator<AreasBean> {

	private int sortType;

	public AreasComparator(int sortType) {
		this.sortType = sortType;
	}

	@Override
	public int compare(AreasBean a, AreasBean b) {
		if (sortType == 1 && a.isSel != b.isSel) {
			// With values 1 and -1, a selected a and an unselected b give -2, which puts a first.
			return b.isSel - a.isSel;
		}
		return b.ExbitionNum - a.ExbitionNum;
	}
}
