package com.dalroro.hzapp.utils;

/**
 * 本地缓存路径常量(绝对路径, 无 Context 可用, 放在 java.io.tmpdir 下; IMAGESDIRROOT 是 SD 卡下的相对目录)
 */
public final class LocalFinalValues {

	/** 对象缓存目录, 末尾不带 "/" */
	public static final String OBJECTDATAPATH = System.getProperty("java.io.tmpdir") + "/hzapp/data";
	/** 行业列表缓存 */
	public static final String TYPE_HANGYE = OBJECTDATAPATH + "/type_hangye.ser";
	/** 城市列表缓存 */
	public static final String TYPE_CITY = OBJECTDATAPATH + "/type_city.ser";
	/** 观展时间缓存 */
	public static final String TYPE_TIME = OBJECTDATAPATH + "/type_time.ser";
	/** 扫描图片目录 */
	public static final String IMAGESDIRROOT = "hzapp/images";
}
