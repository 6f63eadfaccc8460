/*
 * Robolectric tests of the gesture lock, the sliding drawer, the bottom bar, the exit dialog, the
 * feed's options menu and the static screens. ownUser stores the own user with a pattern and a
 * pwd_status and clears currentUser, so the screen under test must load that user from the
 * database. Patterns are drawn with Fixture.draw over cells 0 to 8, numbered row by row, and the
 * stored pattern is the string of those cell numbers. AppConfig.unlockState is global, so an
 * unlock in one screen carries over to screens opened after it.
 */
package com.dream.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.model.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock, the drawer and bottom bar, and the static screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuLockTest {

	@Before
	public void setUp() {
		Fixture.prepare();
	}

	/** Stores the own user with the gesture pattern and lock state; MainActivity reads it back. */
	private static User ownUser(String pwd, int pwdStatus) throws Exception {
		User user = Fixture.saveUser(1, "我的名字");
		user.setPwd(pwd);
		user.setPwd_status(pwdStatus);
		DbUtils db = Fixture.db();
		db.update(user);
		db.close();
		// Clearing the current user makes the activity read the stored pattern rather than this
		// in-memory object.
		AppConfig.currentUser = null;
		return user;
	}

	/**
	 * A new connection reads the row back, proving the activity persisted the change and did not
	 * only alter its own copy.
	 */
	private static int storedPwdStatus(int id) throws Exception {
		DbUtils db = Fixture.db();
		User user = db.findById(User.class, id);
		db.close();
		return user.getPwd_status();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the drawer with the menu button and taps the drawer item showing the text. */
	private static void drawer(MainActivity main, String item) {
		// The menu button is only pressed when the drawer is closed, so calling this twice in a
		// row does not toggle the drawer shut.
		if (!main.slidingMenu.findViewById(R.id.username_tv).isShown()) {
			main.findViewById(R.id.menu_ib).performClick();
		}
		ArrayList<View> found = new ArrayList<View>();
		// found.get(0) throws if no view in the drawer shows the text.
		main.slidingMenu.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		(view.isClickable() ? view : (View) view.getParent()).performClick();
	}

	/** A locked MainActivity refuses a wrong pattern and opens for the stored one. */
	@Test
	public void lockRefusesWrongPatternAndRightOneUnlocks() throws Exception {
		// The stored pattern 0148 means top-left, top-middle, centre, bottom-right. Drawing
		// 0,1,2,5 differs after two cells and is refused, and 0,1,4,8 matches.
		ownUser("0148", 1);
		MainActivity main = Fixture.start(MainActivity.class, new Intent());
		assertEquals(View.VISIBLE, visibility(main, R.id.pwdview_rl));
		assertEquals("关闭密码", text(main.slidingMenu, R.id.pwdsz_tv));
		Fixture.draw(main, 0, 1, 2, 5);
		assertEquals("密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, visibility(main, R.id.pwdview_rl));
		// A wrong pattern leaves the global unlock flag at 0.
		assertEquals(0, AppConfig.unlockState);
		Fixture.draw(main, 0, 1, 4, 8);
		assertEquals(View.GONE, visibility(main, R.id.pwdview_rl));
		assertEquals(1, AppConfig.unlockState);
		// once unlocked, the next screen of the app opens without the lock
		main.foot1Click(null);
		// foot1Click starts a screen, and because unlockState is now 1 that screen comes up
		// without its overlay.
		assertEquals(View.GONE, visibility(Fixture.next(main), R.id.pwdview_rl));
	}

	/** The feed opened from another screen is locked too, until the stored pattern. */
	@Test
	public void feedOpensLockedUntilPattern() throws Exception {
		// currentUser is set back after ownUser cleared it, so the feed starts with the own user
		// already in AppConfig.
		AppConfig.currentUser = ownUser("0148", 1);
		WebInfoActivity web = Fixture.start(WebInfoActivity.class, new Intent());
		assertEquals(View.VISIBLE, visibility(web, R.id.pwdview_rl));
		Fixture.draw(web, 0, 1, 4, 8);
		assertEquals(View.GONE, visibility(web, R.id.pwdview_rl));
		assertEquals(1, AppConfig.unlockState);
	}

	/** The drawer's password item turns the lock off after the pattern, and on again. */
	@Test
	public void drawerPasswordItemTurnsLockOffAndOn() throws Exception {
		User user = ownUser("0148", 1);
		// Starting with unlockState 1 skips the lock, so the test begins on an open MainActivity.
		AppConfig.unlockState = 1;
		MainActivity main = Fixture.start(MainActivity.class, new Intent());
		assertEquals(View.GONE, visibility(main, R.id.pwdview_rl));
		// With the lock on, the item asks for the pattern first: the overlay appears with its own
		// prompt and the drawer closes.
		drawer(main, "关闭密码");
		assertEquals(View.VISIBLE, visibility(main, R.id.pwdview_rl));
		assertEquals("输入密码后才可关闭密码保护", text(main.slidingMenu, R.id.pwdview_tv));
		assertFalse(main.slidingMenu.findViewById(R.id.username_tv).isShown());
		Fixture.draw(main, 0, 1, 4, 8);
		assertEquals(View.GONE, visibility(main, R.id.pwdview_rl));
		// Only after the correct pattern is pwd_status 0 stored and the label switched to turning
		// the lock back on.
		assertEquals(0, storedPwdStatus(user.getId()));
		assertEquals("开启密码", text(main.slidingMenu, R.id.pwdsz_tv));
		// Turning the lock back on takes no pattern, since one is already stored, and leaves the
		// overlay hidden.
		drawer(main, "开启密码");
		assertEquals(1, storedPwdStatus(user.getId()));
		assertEquals("关闭密码", text(main.slidingMenu, R.id.pwdsz_tv));
		assertEquals(View.GONE, visibility(main, R.id.pwdview_rl));
	}

	/**
	 * Without a password the item opens UserLoginActivity, where a different second
	 * pattern is refused and the same one is taken.
	 */
	@Test
	public void withoutPasswordItemOpensLoginWhichWantsSamePatternTwice() throws Exception {
		// No pattern and the lock off, so the drawer item has to send the user off to set one.
		ownUser(null, 0);
		MainActivity main = Fixture.start(MainActivity.class, new Intent());
		assertEquals(View.GONE, visibility(main, R.id.pwdview_rl));
		drawer(main, "开启密码");
		UserLoginActivity login = (UserLoginActivity) Fixture.next(main);
		// Tapping the password field brings up the overlay for drawing.
		login.findViewById(R.id.pwd_et).performClick();
		assertEquals(View.VISIBLE, visibility(login, R.id.pwdview_rl));
		// The first draw is kept as the candidate. A different second draw is refused and the
		// overlay stays, and the third draw, equal to the first, is accepted, after which the
		// field shows the cell numbers.
		Fixture.draw(login, 0, 1, 4, 8);
		Fixture.draw(login, 0, 1, 2, 5);
		assertEquals("两次密码不一致，请重输！", text(login.getWindow().getDecorView(), R.id.pwdnotic_tv));
		assertEquals(View.VISIBLE, visibility(login, R.id.pwdview_rl));
		Fixture.draw(login, 0, 1, 4, 8);
		assertEquals("密码设置成功", text(login.getWindow().getDecorView(), R.id.pwdnotic_tv));
		assertEquals(View.GONE, visibility(login, R.id.pwdview_rl));
		assertEquals("0148", text(login.getWindow().getDecorView(), R.id.pwd_et));
	}

	/** The drawer shows the own name and its items and the bottom bar open their screens. */
	@Test
	public void drawerItemsAndBottomBarOpenTheirScreens() throws Exception {
		User user = ownUser(null, 0);
		MainActivity main = Fixture.start(MainActivity.class, new Intent());
		View name = main.slidingMenu.findViewById(R.id.username_tv);
		// The drawer starts closed, and the menu button opens it.
		assertFalse(name.isShown());
		main.findViewById(R.id.menu_ib).performClick();
		assertTrue(name.isShown());
		assertEquals("我的名字", text(main.slidingMenu, R.id.username_tv));
		// The profile row opens FriendInfoActivity for the own user's id.
		main.slidingMenu.findViewById(R.id.info_ll).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(user.getId(), edit.getIntExtra("userid", 0));
		// nextType removes each intent as it reads it, so every check sees only the screen that
		// the item just before it started.
		drawer(main, "意见反馈");
		assertEquals(FkActivity.class, Fixture.nextType(main));
		drawer(main, "关于我们");
		assertEquals(AboutUsActivity.class, Fixture.nextType(main));
		drawer(main, "隐私保护");
		assertEquals(YsbhActivity.class, Fixture.nextType(main));
		drawer(main, "应用推荐");
		assertEquals(AppTjActivity.class, Fixture.nextType(main));
		int[] foot = { R.id.foot_ib1, R.id.foot_ib2, R.id.foot_ib3 };
		Class<?>[] screens = { MainActivity.class, UsersMainActivity.class, WebInfoActivity.class };
		for (int i = 0; i < foot.length; i++) {
			// Each button gets a fresh MainActivity because the click finishes the activity it
			// came from. The buttons' parents are the clickable views, and the first button starts
			// MainActivity again.
			MainActivity from = Fixture.start(MainActivity.class, new Intent());
			((View) from.findViewById(foot[i]).getParent()).performClick();
			assertEquals(screens[i], Fixture.nextType(from));
			assertTrue(from.isFinishing());
		}
	}

	/** Exit asks first, then finishes every registered activity. */
	@Test
	public void exitConfirmFinishesEveryActivity() throws Exception {
		ownUser(null, 0);
		// A friend is stored because UsersMainActivity finishes at once when there are none, which
		// would spoil the check that exit finishes it.
		Fixture.saveUser(2, "小明");
		UsersMainActivity friends = Fixture.start(UsersMainActivity.class, new Intent());
		MainActivity main = Fixture.start(MainActivity.class, new Intent());
		drawer(main, "退出");
		// The dialog's message and OK button come from its own layout, reached through its window.
		Window window = ShadowAlertDialog.getLatestDialog().getWindow();
		assertEquals("您要确认要离开吗？", text(window.getDecorView(), R.id.alert_message));
		assertFalse(main.isFinishing() || friends.isFinishing());
		window.findViewById(R.id.btn_ok).performClick();
		assertTrue(main.isFinishing());
		assertTrue(friends.isFinishing());
	}

	/** The feed's options menu switches scrolling while refreshing and the pull mode. */
	@Test
	public void feedOptionsMenuSwitchesRefreshSettings() throws Exception {
		ownUser(null, 0);
		WebInfoActivity feed = Fixture.start(WebInfoActivity.class, new Intent());
		Menu menu = new RoboMenu(feed);
		// onCreateOptionsMenu fills the menu, whose items have ids 1 and 2.
		feed.onCreateOptionsMenu(menu);
		boolean scrolling = feed.pullRefreshList.isScrollingWhileRefreshingEnabled();
		shadowOf(feed).clickMenuItem(1);
		// Item 1 flips scrolling while refreshing, whatever its starting value.
		assertEquals(!scrolling, feed.pullRefreshList.isScrollingWhileRefreshingEnabled());
		PullToRefreshBase.Mode mode = feed.pullRefreshList.getMode();
		shadowOf(feed).clickMenuItem(2);
		// Item 2 switches the mode between BOTH and PULL_FROM_START. Starting from BOTH it becomes
		// PULL_FROM_START, and from any other mode it becomes BOTH.
		assertEquals(mode == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH, feed.pullRefreshList.getMode());
		feed.onPrepareOptionsMenu(menu);
		// After the flip, item 1's title offers the opposite of the new setting. If scrolling
		// started enabled, it is now disabled and the title reads Enable.
		assertEquals(scrolling ? "Enable Scrolling while Refreshing" : "Disable Scrolling while Refreshing",
				menu.findItem(1).getTitle());
	}

	/** The about, terms and app list screens open and their back button closes them. */
	@Test
	public void staticScreensCloseByBack() {
		AboutUsActivity about = Fixture.start(AboutUsActivity.class, new Intent());
		// The about and terms screens close with their iv_back button, while the app list screen
		// is closed with the system back action.
		about.findViewById(R.id.iv_back).performClick();
		assertTrue(about.isFinishing());
		YsbhActivity terms = Fixture.start(YsbhActivity.class, new Intent());
		terms.findViewById(R.id.iv_back).performClick();
		assertTrue(terms.isFinishing());
		AppTjActivity apps = Fixture.start(AppTjActivity.class, new Intent());
		apps.onBackPressed();
		assertTrue(apps.isFinishing());
	}
}
