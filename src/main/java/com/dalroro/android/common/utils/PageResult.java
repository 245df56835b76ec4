/*
 * Filled by setters after construction. The page count is computed on demand, so it always matches
 * the current totalrecord and maxresult.
 */
package com.dalroro.android.common.utils;

import java.util.ArrayList;

/**
 * Result of a list request: a code as in Result, the records of one page, the page size
 * (maxresult) and the total record count, from which the total page count follows.
 */
public class PageResult<T> {

	private boolean success;
	private int code;
	/**
	 * Null until setRecords is called.
	 */
	private ArrayList<T> records;
	private int maxresult;
	private int currentpage;
	private long totalrecord;

	public PageResult(boolean success) {
		this.success = success;
	}

	/** @param maxresult page size; @param currentpage page number */
	public PageResult(int maxresult, int currentpage) {
		this.maxresult = maxresult;
		this.currentpage = currentpage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<T> getRecords() {
		return records;
	}

	public void setRecords(ArrayList<T> records) {
		this.records = records;
	}

	public void setMaxresult(int maxresult) {
		this.maxresult = maxresult;
	}

	public long getTotalrecord() {
		return totalrecord;
	}

	public void setTotalrecord(long totalrecord) {
		this.totalrecord = totalrecord;
	}

	/** Number of pages, ceil(totalrecord / maxresult); 0 when either is unknown. */
	public long getTotalpage() {
		// Prevents division by zero when maxresult was never set.
		if (maxresult <= 0 || totalrecord <= 0) {
			return 0;
		}
		// Integer ceiling division: 45 records at 20 per page give (45 + 19) / 20 = 3 pages, and
		// 40 records give 59 / 20 = 2.
		return (totalrecord + maxresult - 1) / maxresult;
	}
}
