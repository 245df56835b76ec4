/*
 * Both file methods synchronize on the class, so within this process a read never overlaps a
 * write.
 */
package com.dalroro.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import android.app.Activity;

/**
 * Activity and cache-file helpers: the top-most parent activity, and reading/writing one
 * Serializable object per file.
 */
public class FeaturesUtils {

	/** Walks getParent() up to the outermost activity (the TabActivity for tab children). */
	public static Activity getTopActivity(Activity act) {
		// Stops at the first activity with no parent, which may be act itself.
		while (act.getParent() != null) {
			act = act.getParent();
		}
		return act;
	}

	/** Reads the object kept in path; null if the file is missing or unreadable. (flag: always false in the app, unused.) */
	public static synchronized Object readSerializable(String path, boolean flag) {
		File file = new File(path);
		// isFile is false for a missing path and for a directory alike, so neither reaches the
		// stream.
		if (!file.isFile()) {
			return null;
		}
		// Any failure, including a class that changed since the file was written, is logged and
		// treated as a miss.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			LogCat.e("FeaturesUtils", "readSerializable " + path, e);
			return null;
		}
	}

	/** Writes obj to path, creating the parent directories. */
	public static synchronized boolean saveSerializable(String path, Serializable obj) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			// If the directories cannot be made, opening the stream fails and the method returns
			// false.
			dir.mkdirs();
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			LogCat.e("FeaturesUtils", "saveSerializable " + path, e);
			return false;
		}
	}
}
