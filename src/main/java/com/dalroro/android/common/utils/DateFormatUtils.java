/*
 * Converts between strings and dates with SimpleDateFormat. A new formatter is made per call
 * because SimpleDateFormat is not thread-safe. Parse failures are logged and become null or ""
 * instead of exceptions.
 */
package com.dalroro.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date parsing and formatting with SimpleDateFormat patterns.
 */
public class DateFormatUtils {

	/** Parses src with pattern (trailing text is ignored); null if src is null or unparseable. */
	public static Date formatStrToDate(String src, String pattern) {
		if (src == null) {
			return null;
		}
		try {
			// Surrounding whitespace is trimmed first; the default time zone and locale apply.
			return new SimpleDateFormat(pattern).parse(src.trim());
		} catch (Exception e) {
			LogCat.w("formatStrToDate: " + src + " / " + pattern);
			return null;
		}
	}

	/** A timestamp as "yyyy-MM-dd HH:mm:ss". */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/**
	 * The range start..end parsed with srcPattern, shown as "yyyy-MM-dd ~ yyyy-MM-dd" (with HH:mm
	 * when a time of day other than 00:00 is given); only the start when end is missing or the
	 * same; "" when start is unusable.
	 */
	public static String formatDate(String start, String end, String srcPattern) {
		Date s = formatStrToDate(start, srcPattern);
		if (s == null) {
			return "";
		}
		Date e = formatStrToDate(end, srcPattern);
		// One pattern serves both ends, showing a time if either end has one; e.g. a start at
		// 09:30 with an end at midnight shows both with HH:mm.
		String pattern = hasTime(s) || (e != null && hasTime(e)) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		String str = f.format(s);
		// Compared as formatted text, so an end that differs from the start only below the shown
		// precision, e.g. in seconds, is left out.
		if (e != null && !f.format(e).equals(str)) {
			str += " ~ " + f.format(e);
		}
		return str;
	}

	private static boolean hasTime(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Seconds are ignored, so 00:00:45 counts as no time of day.
		return c.get(Calendar.HOUR_OF_DAY) != 0 || c.get(Calendar.MINUTE) != 0;
	}

	/** Parses src with pattern and formats it back with the same pattern; null on failure. */
	public static String formatStrToStr(String src, String pattern) {
		Date d = formatStrToDate(src, pattern);
		return d == null ? null : new SimpleDateFormat(pattern).format(d);
	}

	/** Parses src with srcPattern and formats it with destPattern; "" on failure. */
	public static String formatDateStr(String src, String srcPattern, String destPattern) {
		Date d = formatStrToDate(src, srcPattern);
		return d == null ? "" : new SimpleDateFormat(destPattern).format(d);
	}
}
