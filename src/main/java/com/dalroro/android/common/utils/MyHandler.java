/*
 * DialogUtils never calls setResult; its meaning is left to implementers.
 */
package com.dalroro.android.common.utils;

/**
 * Button callbacks of the dialogs made by DialogUtils: finish() is OK, quit() is Cancel.
 */
public interface MyHandler {

	void finish();

	void quit();

	void setResult(Object data);
}
