/*
 * Passed in by the caller, so a call can report its status beside its return value.
 */
package com.dalroro.android.common.net;

/**
 * Filled by the transport: the HTTP status, or a negative code for a transport failure.
 */
public class ResponseInfo {

	public int code;
}
