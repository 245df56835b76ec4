/*
 * The fixed serialVersionUID keeps saved files readable while the fields stay compatible; dataList
 * elements must be Serializable too.
 */
package com.dalroro.android.common.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Payload of a list cache file (written and read by FeaturesUtils).
 */
public class SerialData implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<?> dataList;
	public long totalCount;
	public boolean hasNext;
}
