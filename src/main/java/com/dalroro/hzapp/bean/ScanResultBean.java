/*
 * Serializable record of one scan, holding only string fields and no behaviour.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;

/**
 * 扫描结果: 扫描时间, 保存的条码图片路径和解码的文字
 */
public class ScanResultBean implements Serializable {

	private static final long serialVersionUID = -4406328853617046718L;

	public String dateTime;
	public String bitmapPath;
	public String otherContent;
}
