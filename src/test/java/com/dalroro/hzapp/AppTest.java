/*
 * Base of every test: before each test it makes sure an in-process ReplacementServer is running,
 * makes the app's HTTPS calls trust its certificate and points the JVM proxy properties at it. It
 * also clears the cached lists. The static helpers then drive screens as Android would: open
 * builds an activity from an Intent, follow and nextStarted take the Intents the app asked to
 * start, and waitFor pumps the main looper while background threads run. visibleText and snapshot
 * read what a screen shows.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.view.UserLoginAct;

import replacement.ReplacementServer;

/**
 * Host side shared by the tests and the launcher: the replacement server runs in-process on a
 * free port of 127.0.0.1 and the JVM's proxy properties send the app's own URLs to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so the server and its recorded data outlive a single test within one sandbox.
	 */
	protected static ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		// each Robolectric sandbox (one per graphics mode) loads this class, so has its own server
		if (server == null) {
			// Port 0 leaves the choice of a free port to the server, and the tests read it back
			// through getPort and getTunnelPort.
			server = ReplacementServer.start(0);
			// the app's TLS calls (login, registration) trust the replacement's certificate
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) creates an empty key store, so the server's certificate is the only one
			// trusted.
			trusted.load(null);
			trusted.setCertificateEntry("replacement", ReplacementServer.keyStore().getCertificate("replacement"));
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(trusted);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(null, trust.getTrustManagers(), null);
			// This changes the default for every HttpsURLConnection made afterwards in this JVM,
			// the app's as well as the tests'.
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		}
		// Set on every test, not only at server start, so a test that changed a proxy port, as
		// CrashReportTest does, cannot affect the next one.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		// HTTPS goes through the tunnel port, where the proxy is sent a CONNECT and the TLS
		// handshake then runs with the trusted certificate.
		System.setProperty("https.proxyPort", String.valueOf(server.getTunnelPort()));
		// each test starts with no cached lists
		File[] cached = new File(LocalFinalValues.OBJECTDATAPATH).listFiles();
		// listFiles is null when the directory does not exist yet, and the loop condition stops at
		// once in that case; only plain files are removed, since delete fails on a directory that
		// is not empty.
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
	}

	/** Logs in through the login screen, as a user does; true when the screen closed logged in. */
	protected static boolean login(String email, String password) {
		UserLoginAct act = open(UserLoginAct.class, new Intent());
		((EditText) act.findViewById(R.id.userNameEdit)).setText(email);
		((EditText) act.findViewById(R.id.password)).setText(password);
		act.findViewById(R.id.rightBtn).performClick();
		// Login either closes the screen or shows a toast, so either ends the wait, and the return
		// value tells which.
		waitFor(() -> act.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return act.isFinishing();
	}

	/** Runs the main looper, frame by frame, until the condition holds, while background tasks go on. */
	protected static void waitFor(BooleanSupplier condition) {
		// Fifteen seconds of real time, not looper time, so slow background work on other threads
		// still counts.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Each round moves the paused main looper 16 ms ahead, about one frame, running every
			// task due by then, and the sleep gives background threads real time to post their
			// results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		fail("timed out");
	}

	/** The next activity the app asked to start, or null. */
	protected static Intent nextStarted() {
		// Robolectric removes the Intent from its queue when returning it, so each call yields the
		// next one and two calls never return the same.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen the app asked to start last, as Android would, checking which one it is. */
	protected static <T extends Activity> T follow(Class<T> type) {
		Intent next = nextStarted();
		assertNotNull("nothing started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	/** Starts an activity as Android would for the given intent. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and makes the activity visible, as a launch
		// would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts a user sees on the screen, one line each. */
	protected static String visibleText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// INVISIBLE and GONE views are skipped with all their children, so hidden text never shows
		// up.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too and are listed; a parent's text comes before its
		// children's, depth first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Writes a PNG of the activity's window to target/screens/NAME.png. */
	protected static void snapshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		// The size is at least 1 by 1 because createBitmap throws on a zero width or height, which
		// a window not laid out yet can have.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which under Maven is the project root.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
