/*
 * Static helpers that every test here builds on, all reading the static AppConfig fields. prepare
 * must run first in each test, because db, saveUser and picture take their paths from
 * AppConfig.storageDir and AppConfig.dbDir. saveUser writes users through a new DbUtils connection
 * and picture writes the image files their photos point at. start, next and nextType drive
 * activities through the intents Robolectric's shadows record. idle and await pump the main
 * looper, and draw turns a list of cell numbers into touch events on the gesture view.
 */
package com.dream.dream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.model.User;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared set-up of the tests: the storage paths as WelcomeActivity sets them, stored users, a
 * picture file, the server replacement and waiting on the main looper.
 */
final class Fixture {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** What WelcomeActivity sets before its splash, and no user or unlock left from another test. */
	static void prepare() {
		// Both paths come from Robolectric's external files dir, so dbDir is only valid after this
		// line and db() must not run before prepare.
		AppConfig.storageDir = context().getExternalFilesDir(null).getPath();
		AppConfig.dbDir = AppConfig.storageDir + "/db";
		AppConfig.currentUser = null;
		AppConfig.unlockState = 0;
	}

	static DbUtils db() {
		// Each call opens a new connection with AppConfig.dbVersion and UserDbUpgrader as the
		// upgrade hook, so callers close it themselves, as saveUser does.
		return DbUtils.create(context(), AppConfig.dbDir, "dream", AppConfig.dbVersion,
				new UserDbUpgrader());
	}

	/** Stores a user of the type (1 own, 2 friend) with a photo file; the own one becomes current. */
	static User saveUser(int type, String nickName) throws Exception {
		User user = new User();
		user.setUser_type(type);
		user.setNick_name(nickName);
		// The photo file is named after the nick name, so two users with the same nick name share
		// and overwrite one file.
		user.setUser_photo(picture(nickName + ".png", Color.BLUE).getPath());
		DbUtils db = db();
		db.save(user);
		// SQLite keeps last_insert_rowid per connection, so this query must run on the same
		// DbUtils as the save and before close. The table name follows the User class name.
		Cursor cursor = db.execQuery("select last_insert_rowid() from com_dream_model_User");
		cursor.moveToFirst();
		user.setId(cursor.getInt(0));
		db.close();
		// Only an own user (type 1) replaces currentUser; saving a friend leaves it as it was.
		if (type == 1) {
			AppConfig.currentUser = user;
		}
		return user;
	}

	/** A 60x40 PNG file of one colour in the app's storage dir. */
	static File picture(String name, int color) throws Exception {
		return picture(name, color, 60, 40);
	}

	/** The same at the given size. */
	static File picture(String name, int color, int width, int height) throws Exception {
		// eraseColor fills every pixel. PNG is lossless, so the file holds exactly this colour,
		// and the quality argument has no effect for PNG.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// An existing file of the same name is overwritten.
		File file = new File(AppConfig.storageDir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Whether the picture file has a red pixel, within JPEG's error. */
	static boolean hasRed(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pixel : pixels) {
			// The thresholds leave room for compression noise. Pure red (255,0,0) passes, while
			// the blue that saveUser uses (0,0,255) fails on both red and blue. The loop returns
			// at the first match.
			if (Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50) {
				return true;
			}
		}
		return false;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its views exist
		// and lifecycle work has run before the test touches them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last, with the intent it gave. */
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the shadow's list, so a second call sees
		// the one before it. This helper expects that something was started, whereas nextType also
		// handles the case where nothing was.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent);
	}

	/** The type of the activity that the given one asked for last (taken off the list), or null. */
	static Class<?> nextType(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each round, so it returns at once if already true. The
		// cap is 1000 rounds of idle plus a 10 ms sleep, about ten seconds. The final assert
		// checks once more, so a late success still passes.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}

	/** Draws the pattern over the 3x3 points of the activity's gesture view: DOWN, MOVEs, UP. */
	static void draw(Activity activity, int... points) {
		// Idling first lets layout run, so the view has a real width and height before they are
		// read.
		idle();
		View view = activity.findViewById(R.id.mLocusPassWordView);
		// The grid is a centred square of side min(w, h), cut into thirds. For example, with w=300
		// and h=400, side is 300, cell is 100 and the y offset is 50. Point 5 is then column 2,
		// row 1, giving x=250 and y=200.
		float w = view.getWidth(), h = view.getHeight(), side = Math.min(w, h), cell = side / 3;
		// The loop runs points.length+1 times: a DOWN on the first point, a MOVE to each later
		// point, and an UP at the last point, whose index is clamped to length-1. At least one
		// point is required, and each event's time is k ms.
		for (int k = 0; k <= points.length; k++) {
			int i = points[Math.min(k, points.length - 1)];
			int action = k == 0 ? MotionEvent.ACTION_DOWN
					: k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, k, action, (w - side) / 2 + cell * (i % 3 + 0.5f),
					(h - side) / 2 + cell * (i / 3 + 0.5f), 0));
		}
	}

	/** The server replacement on the port that dream.server.host names (see pom.xml). */
	static ApiServer server(String version) throws Exception {
		// getPort returns -1 when serverHost has no explicit port.
		return ApiServer.start(URI.create(AppConfig.serverHost).getPort(), version, null);
	}

	/** The message of the newest app dialog (alert_error and alert_loading's loading_tv). */
	static String dialogText() {
		// The newest dialog must be an AlertDialog whose layout contains loading_tv, or the cast
		// or the lookup fails.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return ((TextView) dialog.getWindow().findViewById(R.id.loading_tv)).getText().toString();
	}
}
