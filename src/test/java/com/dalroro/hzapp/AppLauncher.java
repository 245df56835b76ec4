/*
 * Runs the whole app once under Robolectric with native graphics: the splash activity is set up,
 * the main looper is pumped until the splash asks for MainView, and that Intent is opened. Then
 * every tab is selected in turn, its visible text printed and a PNG saved. AppTest supplies the
 * in-process server, the looper pumping and the screenshots.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.dalroro.hzapp.view.MainView;

/**
 * The start: runs the app as Android would (mvn test -Dtest=AppLauncher). The splash registers
 * the install with the replacement server and opens MainView; each tab is shown, its visible
 * text printed and a PNG of it written to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(AppStartAct.class).setup().get();
		snapshot(splash, "0-splash");
		// A one-element array lets the lambda keep the Intent it found, since a captured local
		// must be effectively final.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainView.class.getName(), next[0].getComponent().getClassName());
		// The splash's own Intent is used, so MainView gets whatever extras the app put in.
		MainView main = open(MainView.class, next[0]);
		TabHost tabs = main.getTabHost();
		for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
			tabs.setCurrentTab(i);
			// Each tab gets three seconds of real time with the looper pumped, enough for its
			// background loads and under the 15 s limit of waitFor, so the time condition always
			// ends the wait.
			long end = System.currentTimeMillis() + 3000;
			waitFor(() -> System.currentTimeMillis() > end);
			System.out.println("== tab " + (i + 1) + " ==\n" + visibleText(main.getWindow().getDecorView()));
			snapshot(main, (i + 1) + "-tab");
		}
	}
}
