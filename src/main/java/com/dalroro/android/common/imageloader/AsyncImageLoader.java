/*
 * Returns a cached image at once, or returns null and queues a download on a three-thread pool.
 * The download's bitmap is cached when not null and posted back to the main thread. One instance
 * per process owns the cache, the pool and the main-thread handler. The cache map is guarded by
 * locking on itself, because pool threads write it while callers read it.
 */
package com.dalroro.android.common.imageloader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.dalroro.android.common.utils.LogCat;

/**
 * Per-process image loader: downloads image URLs (plain HttpURLConnection GET) on background
 * threads, keeps the bitmaps in a memory cache and reports each result (null on failure) to
 * the callback on the main thread.
 */
public class AsyncImageLoader {

	/** Receives a loaded image (or null) with the URL it was requested for. */
	public static interface OnSetImageCallback<T> {
		void imageLoaded(T image, String imageUrl);
	}

	private static AsyncImageLoader instance;

	/**
	 * Entries stay until clearCacheImage. Failed downloads are never stored, so a later request
	 * for that URL downloads again.
	 */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncImageLoader");
			// Daemon threads, so queued downloads do not keep the process alive.
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread called
	 * loadDrawable.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Resources res;

	private AsyncImageLoader(Context ctx) {
		// Only the application context's Resources are kept, so the singleton holds nothing of the
		// context passed in.
		res = ctx.getApplicationContext().getResources();
	}

	/**
	 * Only the first call's context is used; later calls get the same instance.
	 */
	public static synchronized AsyncImageLoader getInstance(Context ctx) {
		if (instance == null) {
			instance = new AsyncImageLoader(ctx);
		}
		return instance;
	}

	/** The cached image, or null after starting a download that ends in cb.imageLoaded. */
	public Drawable loadDrawable(Context ctx, final String imageUrl, final OnSetImageCallback<Drawable> cb) {
		synchronized (cache) {
			Bitmap bmp = cache.get(imageUrl);
			if (bmp != null) {
				return new BitmapDrawable(res, bmp);
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = download(imageUrl);
				if (bmp != null) {
					synchronized (cache) {
						cache.put(imageUrl, bmp);
					}
				}
				// Posted even when bmp is null, so every cache miss ends in exactly one
				// imageLoaded call.
				handler.post(new Runnable() {
					@Override
					public void run() {
						cb.imageLoaded(bmp == null ? null : new BitmapDrawable(res, bmp), imageUrl);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap download(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				// Any status other than 200 gives null without reading the body.
				if (conn.getResponseCode() != 200) {
					LogCat.w("AsyncImageLoader " + conn.getResponseCode() + ": " + imageUrl);
					return null;
				}
				InputStream in = conn.getInputStream();
				// decodeStream yields null for data it cannot decode, which reaches the callback
				// like a failed download.
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				return bmp;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			LogCat.e("AsyncImageLoader", "load " + imageUrl, e);
			return null;
		}
	}

	/** Drops all cached images (without recycling: other screens may still show them). */
	public void clearCacheImage() {
		synchronized (cache) {
			cache.clear();
		}
	}
}
