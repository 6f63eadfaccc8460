/*
 * Checks the splash's delayed navigation by stepping the main looper's clock: afterSplash builds
 * WelcomeActivity, confirms nothing has started by 1900 ms, and returns what started by 2100 ms.
 */
package com.dream.dream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dream.config.AppConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash waits 2 s, then opens the own profile or, once it is stored, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Fixture.prepare();
	}

	private Class<?> afterSplash() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, Fixture.nextType(welcome));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return Fixture.nextType(welcome);
	}

	@Test
	public void firstStartOpensOwnProfileThenStoredUserOpensMain() throws Exception {
		assertEquals(FriendInfoActivity.class, afterSplash());
		Fixture.saveUser(1, "我");
		// Cleared so that the second start has to load the stored user itself, which the last line
		// checks.
		AppConfig.currentUser = null;
		assertEquals(MainActivity.class, afterSplash());
		assertEquals("我", AppConfig.currentUser.getNick_name());
	}
}
