/*
 * display records each view's newest uri, then either sets a cached bitmap at once or decodes on a
 * daemon thread and posts the result back, setting it only if that view still wants the same uri.
 */
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

// Stands in for the xUtils library's BitmapUtils (a small replacement written for this app): loads a
// local path or an http(s) url off the main thread and sets it on the ImageView on the main thread;
// a picture loaded before is set at once from a memory cache.
public class BitmapUtils {
	// the last path asked for each view, so a recycled list row keeps only its newest picture
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView view, final String uri) {
		wanted.put(view, uri);
		Bitmap cached = memory.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Each miss starts a new thread and decodes at full size into memory only, unlike xUtils,
		// which uses a thread pool and a disk cache and scales to the view.
		Thread worker = new Thread(() -> {
			Bitmap bitmap = null;
			try {
				if (uri.startsWith("http://") || uri.startsWith("https://")) {
					try (InputStream in = new URL(uri).openStream()) {
						bitmap = BitmapFactory.decodeStream(in);
					}
				} else {
					bitmap = BitmapFactory.decodeFile(uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Bitmap loaded = bitmap;
			if (loaded != null) {
				memory.put(uri, loaded);
				main.post(() -> {
					if (uri.equals(wanted.get(view))) {
						view.setImageBitmap(loaded);
					}
				});
			}
		});
		worker.setDaemon(true);
		worker.start();
	}
}
