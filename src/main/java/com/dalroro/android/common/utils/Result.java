/*
 * encoding has no setter, so getEncoding always returns "utf-8".
 */
package com.dalroro.android.common.utils;

/**
 * Result of a single-record request: a code (1 data, 0 no data, negative errors, or an HTTP
 * status), the record and the text encoding of HTML records.
 */
public class Result<T> {

	private boolean success;
	private int code;
	/**
	 * Null until setRecord; code alone tells whether data came back.
	 */
	private T record;
	private String encoding = "utf-8";

	public Result(boolean success) {
		this.success = success;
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

	public T getRecord() {
		return record;
	}

	public void setRecord(T record) {
		this.record = record;
	}

	public String getEncoding() {
		return encoding;
	}
}
