/*
 * Helpers shared by the list job tests, built on AppTest: finding and tapping rows by their
 * visible text, reading whole screens, cutting the server off, and reaching the server's data maps
 * to add rows.
 */
package com.dalroro.hzapp.jobs;

import android.app.Activity;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

import com.dalroro.hzapp.AppTest;

import replacement.ReplacementServer;

/**
 * Shared steps of the list job tests: tapping a list row by its text, and adding rows to the
 * server's data so that lists reach a second page.
 */
abstract class ListJobTest extends AppTest {

	/** Waits until a row showing the text is on screen, then taps it as a user does. */
	static void tapRow(ListView list, String text) {
		waitFor(() -> row(list, text) >= 0);
		int i = row(list, text);
		// Child indexes count from the first visible row, so the adapter position adds
		// getFirstVisiblePosition: child 2, with row 3 first visible, is position 5.
		int pos = list.getFirstVisiblePosition() + i;
		list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
	}

	static int row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (visibleText(list.getChildAt(i)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	static boolean shows(Activity act, String text) {
		return visibleText(act.getWindow().getDecorView()).contains(text);
	}

	/** Runs the steps with the server out of reach. */
	static void offline(Runnable steps) {
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			// Sets the port back to the server's own rather than to a value saved before.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	/** The server's kept rows of one kind (expos, companies, news ...), to add test rows. */
	@SuppressWarnings("unchecked")
	static Map<String, JSONObject> data(String name) throws Exception {
		// Reads a private field of ReplacementServer by name through reflection; callers hold the
		// server's lock while changing the map.
		Field f = ReplacementServer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Map<String, JSONObject>) f.get(server);
	}
}
