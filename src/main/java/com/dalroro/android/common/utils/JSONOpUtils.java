/*
 * Wraps org.json so callers get nulls and zeros instead of JSONException. Beans are filled by
 * reflection, and jsonToList applies jsonToBean to each element. The mapping methods let
 * reflection and element errors through.
 */
package com.dalroro.android.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json helpers: getters that never throw (missing or bad values give null/0), and
 * JSON-to-bean mapping that fills a bean's declared fields by name.
 */
public class JSONOpUtils {

	public static void addObjToJSONObject(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			// A rejected put, such as a non-finite number, is logged and leaves o unchanged.
			LogCat.e("JSONOpUtils", "addObjToJSONObject " + key, e);
		}
	}

	public static JSONObject getJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray getJSONArray(String json) {
		try {
			return new JSONArray(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray getJSONArray(JSONObject o, String key) {
		// optJSONArray gives null when the key is missing or holds no array.
		return o == null ? null : o.optJSONArray(key);
	}

	public static int getIntData(JSONObject o, String key) {
		// optInt gives 0 for a missing or non-numeric value and converts numeric strings such as
		// "12".
		return o == null ? 0 : o.optInt(key);
	}

	public static long getLongData(JSONObject o, String key) {
		return o == null ? 0 : o.optLong(key);
	}

	/** The value as a string; null if missing or JSON null. */
	public static String getString(JSONObject o, String key) {
		// isNull is true for a missing key and for JSON null, so neither becomes the text "null".
		if (o == null || o.isNull(key)) {
			return null;
		}
		return o.optString(key);
	}

	/**
	 * Builds cls with its no-argument constructor and sets each declared field (private ones too,
	 * not static/final) whose name is a key of o: String, int, long, boolean and their boxes; other
	 * field types are left alone.
	 */
	public static <T> T jsonToBean(JSONObject o, Class<T> cls) throws Exception {
		Constructor<T> c = cls.getDeclaredConstructor();
		c.setAccessible(true);
		T bean = c.newInstance();
		// Superclass fields are filled too, stopping at Object.
		for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				// A missing or null key leaves the field as the constructor set it.
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0 || o.isNull(f.getName())) {
					continue;
				}
				String name = f.getName();
				Class<?> t = f.getType();
				Object v;
				if (t == String.class) {
					// optString turns any value into text, e.g. 42 becomes "42".
					v = o.optString(name);
				} else if (t == int.class || t == Integer.class) {
					v = o.optInt(name);
				} else if (t == long.class || t == Long.class) {
					v = o.optLong(name);
				} else if (t == boolean.class || t == Boolean.class) {
					Object raw = o.opt(name);
					// A number is true when non-zero, so 1 or 2 give true and 0 gives false. Any
					// other value goes through optBoolean.
					v = raw instanceof Number ? ((Number) raw).intValue() != 0 : o.optBoolean(name);
				} else {
					continue;
				}
				f.setAccessible(true);
				f.set(bean, v);
			}
		}
		return bean;
	}

	/** Maps every object of a with jsonToBean. */
	public static <T> ArrayList<T> jsonToList(JSONArray a, Class<T> cls) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < a.length(); i++) {
			list.add(jsonToBean(a.getJSONObject(i), cls));
		}
		return list;
	}
}
