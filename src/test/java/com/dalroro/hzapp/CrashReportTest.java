/*
 * Crashes a thread once CrashHandler is installed, then checks that the report is written under
 * files/crash, survives a start that cannot reach the server, and is posted and deleted at the
 * next start. Each start is a call to MyApplication.onCreate; the proxy port and the default
 * uncaught-exception handler are put back in the finally block whatever happens.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.dalroro.android.common.utils.CrashHandler;

/** Job 12, crash reports: a crash is kept on disk and sent, then removed, at the next start. */
public class CrashReportTest extends AppTest {

	private static boolean serverHas(String text) {
		// The server's threads add reports to this list, so it is read under its own lock.
		synchronized (server.crashReports) {
			for (Map<String, String> r : server.crashReports) {
				// String.valueOf turns a missing report into "null" instead of throwing.
				if (String.valueOf(r.get("report")).contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void crashIsSentAtNextStart() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// the handler hands the crash on to the one it found; a quiet one keeps the JVM alive
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
		try {
			// init comes after the quiet handler is set, so that quiet handler is the one the
			// crash is passed on to.
			CrashHandler.getInstance().init(app);
			String mark = "boom-" + System.nanoTime();
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException(mark);
			});
			crashing.start();
			crashing.join();
			File dir = new File(app.getFilesDir(), "crash");
			// Exactly one report file shows the crash was written before the thread ended.
			assertEquals(1, dir.list().length);
			// unreachable server: the report stays for a later start
			System.setProperty("http.proxyPort", "1");
			app.onCreate();
			// Waits for every sender thread by name, so the check below runs after the failed
			// attempt and not during it.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().equals("CrashReportSender")) {
					t.join();
				}
			}
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			assertEquals(1, dir.list().length);
			app.onCreate();
			// The file is deleted once the post succeeds, so an empty directory means the server
			// has the report.
			waitFor(() -> dir.list().length == 0);
			assertTrue(serverHas(mark));
			assertTrue(serverHas("package=com.dalroro.ciaar"));
		} finally {
			// Restored here too, so a failed assertion cannot leave the next test with the wrong
			// proxy port.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
