/*
 * Plain stand-in for the Sina Weibo SDK (com.weibo.net), a sign-in service that is not rebuilt
 * here: only what the app calls, no network.
 */
package com.weibo.net;

/** Weibo 操作失败 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

}
