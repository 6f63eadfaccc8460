/*
 * Robolectric tests of the three list screens. Each test fills the database through Fixture,
 * starts a screen and checks its rows and the intents that taps start. Conversations come from
 * pressing WeiXinSendActivity's real send button, so MainActivity reads messages as the app stores
 * them. Taps come two ways. tapRow calls performItemClick directly, while drag sends raw DOWN,
 * MOVE and UP events and then advances the looper clock, so that touch handling in swipe rows and
 * scrolled lists is exercised.
 */
package com.dream.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.adapter.SmsListAdapter;
import com.dream.adapter.UserListAdapter;
import com.dream.model.User;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends list, the conversations list and the swipe rows of a new message. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/** No network, so MainActivity asks no server for updates. */
	@Before
	public void setUp() {
		Fixture.prepare();
		// With a null active network, getActiveNetworkInfo returns null for the whole test.
		shadowOf((ConnectivityManager) Fixture.context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	private static Intent with(String key, int value) {
		return new Intent().putExtra(key, value);
	}

	/** Taps the row at the position as the list does, and returns the intent it started. */
	private static Intent tapRow(Activity activity, ListView list, int position) {
		// getChildAt takes an index among the visible children, so this only hits the right row
		// while the list is scrolled to the top, as it is in the tests that call it.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// Returns null if the tap started nothing, and removes the intent it returns from the
		// shadow's list.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.username_tv)).getText().toString();
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.content_tv)).getText().toString();
	}

	/** UsersMainActivity lists the friends; a finger's tap in the scrolled list opens the chat with that friend. */
	@Test
	public void friendsListTapOpensChat() throws Exception {
		Fixture.saveUser(1, "我");
		User friend = null;
		// Ten friends are more than fit on screen, so the list has to scroll. The last saved
		// friend, 朋友10, is kept to check the id the chat receives.
		for (int i = 1; i <= 10; i++) {
			friend = Fixture.saveUser(2, "朋友" + i);
		}
		UsersMainActivity activity = Fixture.start(UsersMainActivity.class, new Intent());
		Fixture.idle();
		ListView list = activity.findViewById(R.id.users_lv);
		assertTrue(list.getAdapter() instanceof UserListAdapter);
		assertEquals(10, list.getCount());
		// After setSelection and a layout pass, a first visible position above 0 shows the list
		// really scrolled.
		list.setSelection(9);
		Fixture.idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		// Subtracting the first visible position turns adapter position 9 into the child index on
		// screen.
		View row = list.getChildAt(9 - list.getFirstVisiblePosition());
		assertEquals("朋友10", name(row));
		// From and to the same x gives a tap made of real touch events, which is checked to still
		// reach the right row after scrolling.
		drag(row, row.getWidth() / 2f, row.getWidth() / 2f, row.getHeight() / 2f);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiXinSendActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend.getId(), chat.getIntExtra("userid", 0));
	}

	/** No friend opens friend creation; a tap without an own profile opens its creation. */
	@Test
	public void friendsListWithoutFriendsOrOwnProfile() throws Exception {
		// With no users at all, the screen asks for a new friend (usertype 2) and finishes itself.
		UsersMainActivity empty = Fixture.start(UsersMainActivity.class, new Intent());
		Intent add = shadowOf(empty).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(2, add.getIntExtra("usertype", 0));
		assertTrue(empty.isFinishing());

		Fixture.saveUser(2, "小明");
		UsersMainActivity activity = Fixture.start(UsersMainActivity.class, new Intent());
		Fixture.idle();
		// A friend exists but no own user, since prepare cleared currentUser and only a friend was
		// saved. The tap therefore asks for the own profile (usertype 1) instead of a chat.
		Intent own = tapRow(activity, activity.findViewById(R.id.users_lv), 0);
		assertEquals(FriendInfoActivity.class.getName(), own.getComponent().getClassName());
		assertEquals(1, own.getIntExtra("usertype", 0));
	}

	private static void send(User friend, String... texts) {
		WeiXinSendActivity chat = Fixture.start(WeiXinSendActivity.class, with("userid", friend.getId()));
		for (String text : texts) {
			// Each text goes through the activity's own edit field and send button, once per text.
			chat.sendEditText.setText(text);
			chat.findViewById(R.id.btn_send).performClick();
		}
		// Idling lets any work the sends posted to the main looper run before the next screen
		// reads the database.
		Fixture.idle();
	}

	/** MainActivity lists a row per conversation, newest first; a tap opens that chat. */
	@Test
	public void conversationsListedAndTapOpensChat() throws Exception {
		Fixture.saveUser(1, "我");
		User red = Fixture.saveUser(2, "小红");
		User ming = Fixture.saveUser(2, "小明");
		send(red, "在吗");
		// The assertion below expects this text cut to its first 16 characters followed by "...",
		// while the short text is shown whole.
		send(ming, "今天晚上一起去看电影吧，好不好呀朋友们");
		MainActivity activity = Fixture.start(MainActivity.class, new Intent());
		Fixture.idle();
		assertEquals(View.GONE, activity.findViewById(R.id.notic_rl).getVisibility());
		ListView list = activity.findViewById(R.id.sms_list);
		assertTrue(list.getAdapter() instanceof SmsListAdapter);
		assertEquals(2, list.getCount());
		// 小明's conversation is newer because it was sent second, so it is row 0.
		assertEquals("小明", name(list.getChildAt(0)));
		assertEquals("今天晚上一起去看电影吧，好不好呀...", text(list.getChildAt(0)));
		assertEquals("小红", name(list.getChildAt(1)));
		assertEquals("在吗", text(list.getChildAt(1)));
		Intent chat = tapRow(activity, list, 0);
		assertEquals(WeiXinSendActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ming.getId(), chat.getIntExtra("userid", 0));
		// Reopening the chat from the tapped intent lists exactly the one message sent to 小明.
		WeiXinSendActivity reopened = Fixture.start(WeiXinSendActivity.class, chat);
		assertEquals(1, reopened.smsListView.getCount());
	}

	/** Without messages the notice overlay shows, and a tap hides it. */
	@Test
	public void conversationsNoticeWithoutMessages() throws Exception {
		Fixture.saveUser(1, "我");
		MainActivity activity = Fixture.start(MainActivity.class, new Intent());
		View notice = activity.findViewById(R.id.notic_rl);
		// The overlay shows for an own user with no messages at all.
		assertEquals(View.VISIBLE, notice.getVisibility());
		notice.performClick();
		assertEquals(View.GONE, notice.getVisibility());
	}

	/** A finger going DOWN at fromX, MOVEd in steps to toX and lifted, in row coordinates. */
	private static void drag(View row, float fromX, float toX, float y) {
		// DOWN happens at t, five MOVEs follow at 20 ms steps, and UP comes at t+120. For example,
		// from 290 to 200 the moves land at 272, 254, 236, 218 and 200. idleFor then advances the
		// looper clock by a second so delayed runnables, such as the swipe row settling, finish.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Swipe rows open past half, spring back short of it; tap opens chat, edit the friend. */
	@Test
	public void newMessageSwipeRows() throws Exception {
		Fixture.saveUser(1, "我");
		User red = Fixture.saveUser(2, "小红");
		User ming = Fixture.saveUser(2, "小明");
		UsersSmsActivity activity = Fixture.start(UsersSmsActivity.class, new Intent());
		Fixture.idle();
		ListView list = activity.findViewById(R.id.users_lv);
		// Row 1 belongs to 小明, as the edit intent's id check below requires, and row 0 to 小红.
		SwipeLayout row = (SwipeLayout) list.getChildAt(1);
		// The bottom view slides in by dragDistance, so it must be positive for the swipe to mean
		// anything.
		int distance = row.dragDistance, width = row.getWidth(), y = row.getHeight() / 2;
		assertTrue(distance > 0);

		// A third of the distance is short of half, so the surface springs back to 0. Three
		// quarters is past half, so it opens fully, with the surface at -distance and the bottom
		// view flush with the right edge.
		drag(row, width - 10, width - 10 - distance / 3, y);
		assertEquals(0, row.getSurfaceView().getLeft());
		drag(row, width - 10, width - 10 - distance * 3 / 4, y);
		assertEquals(-distance, row.getSurfaceView().getLeft());
		assertEquals(width - distance, row.getBottomView().getLeft());

		View edit = row.findViewById(R.id.eidte);
		// The edit button's centre is computed in row coordinates: the bottom view's offset plus
		// the button's offset inside it.
		float editX = row.getBottomView().getLeft() + edit.getLeft() + edit.getWidth() / 2f;
		drag(row, editX, editX, row.getBottomView().getTop() + edit.getTop() + edit.getHeight() / 2f);
		Intent friend = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(ming.getId(), friend.getIntExtra("userid", 0));

		// A tap in the middle of row 0 opens the chat. It reuses row 1's y, since it is taken
		// relative to the row and the rows are the same height here.
		drag(list.getChildAt(0), width / 2f, width / 2f, y);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiXinSendActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(red.getId(), chat.getIntExtra("userid", 0));
	}
}
