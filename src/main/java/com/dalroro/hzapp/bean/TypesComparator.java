/*
 * Descending order comes from subtracting a from b; any sortType other than 1 behaves like 2.
 */
package com.dalroro.hzapp.bean;

import java.util.Comparator;

/**
 * 行业排序: sortType 1 选中优先再按数量降序, 2 按数量降序
 */
public class TypesComparator implements Comparator<TypesBean> {

	private int sortType;

	public TypesComparator(int sortType) {
		this.sortType = sortType;
	}

	@Override
	public int compare(TypesBean a, TypesBean b) {
		if (sortType == 1 && a.isSel != b.isSel) {
			return b.isSel - a.isSel;
		}
		return b.Num - a.Num;
	}
}
