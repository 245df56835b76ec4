/*
 * init installs the singleton as the default uncaught-exception handler, remembering the one it
 * replaces. uncaughtException writes one text file per crash and then delegates. init must run
 * before any crash, because uncaughtException reads mContext for the package name and the file
 * directory.
 */
package com.dalroro.android.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import android.content.Context;
import android.os.Build;

/**
 * Uncaught-exception handler: keeps each crash report (device facts and stack trace) in a file
 * under the app's files/crash directory, then hands the crash on to the previous handler.
 * sendPreviousReportsToServer posts the kept reports to the app's server (form field "report")
 * on a background thread and deletes each one the server accepted (HTTP 200).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final String REPORT_URL = "http://app.expo-service.example/api/crashReport";
	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		mContext = ctx;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against a second init call; otherwise the handler would record itself as its
		// predecessor and delegate to itself forever.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	private File reportDir() {
		return new File(mContext.getFilesDir(), "crash");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogCat.e(TAG, "uncaught exception in " + thread.getName(), ex);
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// The report is built in memory and written in one go. Any failure is logged and
			// swallowed, so the crash still reaches the previous handler.
			pw.println("time=" + DateFormatUtils.formatDate(System.currentTimeMillis()));
			pw.println("package=" + mContext.getPackageName());
			pw.println("model=" + Build.MANUFACTURER + " " + Build.MODEL);
			pw.println("android=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
			pw.println("thread=" + thread.getName());
			ex.printStackTrace(pw);
			pw.flush();
			File dir = reportDir();
			dir.mkdirs();
			// A millisecond timestamp names each file, so reports sort by crash time.
			OutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
			out.write(sw.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			LogCat.e(TAG, "saving report failed", e);
		}
		// With no previous handler recorded, the process is killed here rather than left running
		// after the crash.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	public void sendPreviousReportsToServer() {
		// listFiles gives null while the crash directory does not exist yet.
		final File[] files = reportDir().listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		// The upload runs on its own thread. The file list is taken before the thread starts, so
		// reports written later wait for the next call.
		new Thread("CrashReportSender") {
			@Override
			public void run() {
				for (File f : files) {
					try {
						// Each whole file becomes one URL-encoded form field. A file that fails to
						// read or send is logged and kept.
						String body = "report=" + URLEncoder.encode(new String(Files.readAllBytes(f.toPath()), "UTF-8"), "UTF-8");
						HttpURLConnection conn = (HttpURLConnection) new URL(REPORT_URL).openConnection();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
						int code = conn.getResponseCode();
						conn.disconnect();
						LogCat.i(TAG, "sent " + f.getName() + ": " + code);
						// Only a 200 deletes the file; any other status keeps it for the next
						// call.
						if (code == 200) {
							f.delete();
						}
					} catch (Exception e) {
						LogCat.e(TAG, "sending " + f.getName() + " failed", e);
					}
				}
			}
		}.start();
	}
}
