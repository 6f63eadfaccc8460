/*
 * A Robolectric start-up run. It starts ApiServer on the port of the dream.server.host property,
 * resolves the launcher activity from the package manager and builds it, then advances the main
 * looper so the activity it starts after a delay is recorded. It builds that next activity, draws
 * its decor view into a bitmap and writes it out as a PNG. The server is stopped in finally, even
 * when a step throws.
 */
package com.dream.dream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the server replacement, launches the app from its launcher intent under
 * Robolectric, waits out the splash, and reports the screen reached with a screenshot in
 * target/start-screen.png. Named so that the default test run leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// dream.server.host must be set, because URI.create throws on null. The API version
		// property has a default, and the port comes from the host uri.
		ApiServer server = ApiServer.start(URI.create(System.getProperty("dream.server.host")).getPort(),
				System.getProperty("dream.api.version", "1.5"), null);
		try {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.dream.dream");
			Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
			System.out.println("launcher: " + first.getSimpleName());
			// This advances simulated looper time; the test does not sleep. The next step expects
			// the splash to have started another activity by then, and getNextStartedActivity
			// returns null if it has not.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			View root = screen.getWindow().getDecorView();
			// Under Robolectric the decor view can report a size of 0, and createBitmap rejects
			// zero sizes, so each side is at least 1.
			Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File file = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen reached: " + screen.getClass().getSimpleName()
					+ ", screenshot " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
