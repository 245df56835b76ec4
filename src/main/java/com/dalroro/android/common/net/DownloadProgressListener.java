/*
 * A single-method callback, so it can be a lambda target.
 */
package com.dalroro.android.common.net;

/**
 * Progress of a download or unzip: the number of bytes written so far.
 */
public interface DownloadProgressListener {

	void onDownloadSize(int size);
}
