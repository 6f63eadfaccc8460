/*
 * Exercises the screens that call the HTTP API against an in-process ApiServer: registration, chat
 * upload, the paged feed, the chat detail with likes and comments, the update check with its
 * download, and feedback. Tests that need a server start it through Fixture.server with the
 * version it should report and keep it in server, which tearDown stops. Tests without one see
 * their requests fail. Requests run off the main thread, so results are waited for with
 * Fixture.await instead of being read right after the click. uploadChat is the shared setup for
 * the feed and detail tests and leaves chat id 1 on the server.
 */
package com.dream.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.model.User;

import apiserver.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** The screens that talk to the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * Stays null in tests that never start a server, which is why tearDown checks it.
	 */
	private ApiServer server;

	@Before
	public void setUp() {
		Fixture.prepare();
	}

	@After
	public void tearDown() {
		// Stopping frees the port and the server thread before the next test starts its own.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Tests simulate no connection by setting this shadow's active network to null.
	 */
	private static ShadowConnectivityManager connectivity() {
		return shadowOf((ConnectivityManager) Fixture.context().getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	/**
	 * Reads the message view from the window of the newest AlertDialog; the update dialogs are
	 * checked this way.
	 */
	private static String alertMessage() {
		return ((TextView) ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.alert_message)).getText().toString();
	}

	/** Fills in the login screen and saves it; the pattern is drawn twice. */
	private static UserLoginActivity register(String name, boolean withPassword) {
		UserLoginActivity login = Fixture.start(UserLoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.username_et)).setText(name);
		if (withPassword) {
			// The pattern pad appears after the button click, and idling lets it show before the
			// strokes are drawn. Drawing cells 0, 1, 2, 5 twice confirms the pattern, after which
			// the button shows 0125.
			login.pwdButton.performClick();
			Fixture.idle();
			Fixture.draw(login, 0, 1, 2, 5);
			Fixture.draw(login, 0, 1, 2, 5);
		}
		login.findViewById(R.id.save_bt).performClick();
		return login;
	}

	/** A text and a picture sent as me, uploaded by a registered user (user_id set as on register). */
	private WeiXinSendActivity uploadChat() throws Exception {
		// The own user gets user_id 1 so the upload counts as registered; the friend is the chat
		// partner.
		Fixture.saveUser(1, "我").setUser_id(1);
		User friend = Fixture.saveUser(2, "小明");
		WeiXinSendActivity chat = Fixture.start(WeiXinSendActivity.class, new Intent().putExtra("userid", friend.getId()));
		chat.sendEditText.setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		// photoPath is set before the image menu is tapped, so the picture message uses this
		// opaque red file.
		chat.photoPath = Fixture.picture("pic.png", 0xFFFF0000).getPath();
		chat.userMenu4Image.performClick();
		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		chat.uploadSms(null);
		// Both must hold: the chat is stored on the server and the success dialog is shown.
		Fixture.await(() -> !server.chats.isEmpty() && "上传成功".equals(Fixture.dialogText()));
		return chat;
	}

	/** Name and pattern twice → registered and stored; the same name again is refused. */
	@Test
	public void registerStoresUserAndRefusesTakenName() throws Exception {
		server = Fixture.server("1.5");
		User me = Fixture.saveUser(1, "我");
		UserLoginActivity login = register("dreamer1", true);
		assertEquals("0125", login.pwdButton.getText().toString());
		Fixture.await(login::isFinishing);
		assertEquals("用户注册成功！", Fixture.dialogText());
		// The server numbers users by list size plus one, so the first registration gets user_id
		// 1. That id is written back onto the stored own user together with the pattern.
		assertEquals("dreamer1", server.users.get(0).get("user_name"));
		User stored = Fixture.db().findById(User.class, me.getId());
		assertEquals(1, stored.getUser_id());
		assertEquals("0125", stored.getPwd());
		assertEquals(1, stored.getPwd_status());

		// The same name makes the server answer status -2. This shows the taken-name dialog and
		// keeps the screen open.
		UserLoginActivity again = register("dreamer1", true);
		Fixture.await(() -> "用户名已经存在哦！".equals(Fixture.dialogText()));
		assertFalse(again.isFinishing());
	}

	/** Checked mistakes: no own profile, empty or short name, no password, no network. */
	@Test
	public void registerRefusesBadInput() throws Exception {
		// Without a stored own user, the login screen sends the user to FriendInfoActivity and
		// closes itself.
		UserLoginActivity noProfile = Fixture.start(UserLoginActivity.class, new Intent());
		assertEquals(FriendInfoActivity.class, Fixture.nextType(noProfile));
		assertTrue(noProfile.isFinishing());
		Fixture.saveUser(1, "我");
		register("", true);
		assertEquals("用户名不能为空哦！", Fixture.dialogText());
		// abcde has five characters, one short of the six the length rule requires.
		register("abcde", true);
		assertEquals("用户名长度必须6到12位！", Fixture.dialogText());
		// No pattern is drawn, so the password check fails after the name checks pass.
		register("dreamer1", false);
		assertEquals("密码不能为空哦！", Fixture.dialogText());
		// No server runs in this test, so the network check must refuse before any request is
		// made.
		connectivity().setActiveNetworkInfo(null);
		register("dreamer1", true);
		assertEquals("请您开启网络！", Fixture.dialogText());
	}

	/** Upload: the chat reaches the server with its picture; unregistered → login screen. */
	@Test
	public void uploadPostsChatOrOpensLogin() throws Exception {
		server = Fixture.server("1.5");
		WeiXinSendActivity chat = uploadChat();
		Map<String, Object> stored = server.chats.get(0);
		// The head is kept, and each message follows a dreamt marker. The picture placeholder was
		// replaced by the path ApiServer saved it under: smsscreen, then chat id 1, then the field
		// imgurl0 plus the .png extension of the upload name.
		assertEquals("#dreamt&dreamf#dreamt：你好dreamt：/Uploads/smsscreen/1/imgurl0.png", stored.get("chat_body"));
		assertTrue(new File(server.dir, (String) stored.get("imgurl")).isFile());

		// user_id 0 marks the current user as unregistered, so uploading opens the login screen
		// instead.
		AppConfig.currentUser.setUser_id(0);
		chat.uploadSms(null);
		Fixture.idle();
		assertEquals(UserLoginActivity.class, Fixture.nextType(chat));
	}

	/** Copies of the first uploaded chat under the ids from..to. */
	private void copyChats(int from, int to) {
		for (int id = from; id <= to; id++) {
			// This is a shallow copy: the comment list and the likes set stay shared with chat 1,
			// and only the id differs. Later copies are newer in feed order because the server
			// lists from the end of chats.
			Map<String, Object> copy = new LinkedHashMap<>(server.chats.get(0));
			copy.put("id", "" + id);
			server.chats.add(copy);
		}
	}

	/** What the list reports when scrolling stops at its last item. */
	private static void scrollToEnd(WebInfoActivity feed) {
		AbsListView list = feed.pullRefreshList.getRefreshableView();
		int count = feed.webInfoAdapter.getCount();
		// First visible 0, with visible and total both equal to the item count, tells the list its
		// last row is on screen. The idle state change then triggers loading the next page.
		feed.pullRefreshList.onScroll(list, 0, count, count);
		feed.pullRefreshList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger pulling the feed down from its top. */
	private static void pull(WebInfoActivity feed) {
		float[] pull = { 0, 50, 60, 2000, 2000 }; // DOWN, MOVEs down, UP
		for (int k = 0; k < 5; k++) {
			// Action codes follow MotionEvent: 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is
			// ACTION_UP. The y values travel from the top to far below it, at x 100 and event
			// times 0 to 4.
			feed.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(0, k, k == 0 ? 0 : k == 4 ? 1 : 2, 100, pull[k], 0));
		}
	}

	/** First page, pull to refresh reloads, last item appends the next page, then the end; a pull pages anew. */
	@Test
	public void feedPagesRefreshAndEnds() throws Exception {
		server = Fixture.server("1.5");
		uploadChat();
		// Chats 1 to 11 are now on the server. Page 0 lists the newest ten, ids 11 down to 2, so
		// the first row's tag is 11.
		copyChats(2, 11);
		WebInfoActivity feed = Fixture.start(WebInfoActivity.class, new Intent());
		Fixture.await(() -> feed.items != null && feed.items.length() == 10);
		assertEquals("11", feed.webInfoAdapter.getView(0, null, null).getTag());

		copyChats(12, 12);
		// The pull reloads page 0, which now starts with the new chat 12.
		pull(feed);
		Fixture.await(() -> feed.items.optJSONObject(0).optString("id").equals("12"));

		// With twelve chats, page 1 starts at index 12 - 1 - 10 = 1 and gives ids 2 and 1, so the
		// adapter grows to 12. Page 2 starts below index 0 and comes back empty, which sets
		// loaded. A further scroll to the end then only shows the last-page toast.
		scrollToEnd(feed);
		Fixture.await(() -> feed.webInfoAdapter.getCount() == 12);
		scrollToEnd(feed);
		Fixture.await(() -> feed.loaded);
		scrollToEnd(feed);
		assertEquals("最后一页了！", ShadowToast.getTextOfLatestToast());

		copyChats(13, 13);
		// A pull after the end resets paging. Page 0 now starts at id 13, and page 1 of thirteen
		// chats gives indices 2, 1 and 0, bringing the count to 13.
		pull(feed);
		Fixture.await(() -> feed.items.optJSONObject(0).optString("id").equals("13"));
		scrollToEnd(feed);
		Fixture.await(() -> feed.webInfoAdapter.getCount() == 13);
	}

	/** Errors: a server that is down, and no network. */
	@Test
	public void feedShowsNoNetworkAndFailure() throws Exception {
		// No server is running, so the first load fails. With no network, the message is already
		// set once the activity has started.
		WebInfoActivity feed = Fixture.start(WebInfoActivity.class, new Intent());
		Fixture.await(() -> feed.loadingText.getText().toString().equals("获取信息失败，下拉刷新吧"));
		connectivity().setActiveNetworkInfo(null);
		assertEquals("无网络连接", Fixture.start(WebInfoActivity.class, new Intent()).loadingText.getText().toString());
	}

	/** Transcript with its picture, counts, like once, comment; unregistered like or comment → login only. */
	@Test
	public void detailShowsChatLikesAndComments() throws Exception {
		server = Fixture.server("1.5");
		uploadChat();
		NewInfoActivity detail = Fixture.start(NewInfoActivity.class, new Intent().putExtra("id", "1"));
		Fixture.await(() -> detail.contentAdapter != null);
		// The upload made two messages: the text, then the picture. The picture's sms_type is 2,
		// and its full URL is serverHost plus the stored path.
		assertEquals(2, detail.contentAdapter.getCount());
		assertEquals("你好", detail.chatList.get(0).getSms_body());
		assertEquals(2, detail.chatList.get(1).getSms_type());
		assertEquals(AppConfig.serverHost + "/Uploads/smsscreen/1/imgurl0.png", detail.dataList.get(0));
		// The server adds one to see_num on every detail fetch, so this first view shows 1.
		assertEquals("1", detail.seeText.getText().toString());
		assertEquals("0", detail.likeText.getText().toString());
		assertEquals("0", detail.commentText.getText().toString());

		// While unregistered, the like opens the login screen and sends nothing.
		AppConfig.currentUser.setUser_id(0);
		detail.loveButton.performClick();
		Fixture.idle();
		assertEquals(UserLoginActivity.class, Fixture.nextType(detail));
		AppConfig.currentUser.setUser_id(1);
		detail.loveButton.performClick();
		// The server records the like in the chat's likes set under user_id 1. Afterwards the
		// button stays unclickable, so a second like cannot be sent.
		Fixture.await(() -> "1".equals(detail.likeText.getText().toString()));
		assertFalse(detail.loveButton.isClickable());
		assertEquals(Set.of("1"), server.chats.get(0).get("likes"));
		assertEquals(1, server.chats.get(0).get("like_num"));

		detail.editText.setText("好看");
		detail.sendButton.performClick();
		Fixture.await(() -> detail.commentListAdapter.getCount() == 1);
		assertEquals("好看", ((List<Map<String, Object>>) server.chats.get(0).get("comment")).get(0).get("content"));

		AppConfig.currentUser.setUser_id(0);
		detail.editText.setText("再来");
		detail.sendButton.performClick();
		assertEquals(UserLoginActivity.class, Fixture.nextType(detail));

		// A chat_body without its dialogue section shows the counts and no transcript.
		copyChats(2, 2);
		server.chats.get(1).put("chat_body", "#dreamt&dreamf#");
		NewInfoActivity bare = Fixture.start(NewInfoActivity.class, new Intent().putExtra("id", "2"));
		Fixture.await(() -> bare.seeText.getText().length() > 0);
		assertNull(bare.contentAdapter);
	}

	/** A picture row opens the pager; more opens the right menu; the own user and share. */
	@Test
	public void detailPagerMenusOwnUserAndShare() throws Exception {
		server = Fixture.server("1.5");
		uploadChat();
		NewInfoActivity detail = Fixture.start(NewInfoActivity.class, new Intent().putExtra("id", "1"));
		Fixture.await(() -> detail.contentAdapter != null);
		// Idling lets the list lay out its rows, so that getChildAt(1), the picture row, exists to
		// be clicked.
		Fixture.idle();
		detail.contentList.performItemClick(detail.contentList.getChildAt(1), 1, 0);
		assertEquals(View.VISIBLE, detail.imageLookLayout.getVisibility());
		assertEquals(1, detail.imagePager.getAdapter().getCount());
		// While the picture pager is open, the comment list stays hidden until the more button is
		// tapped.
		assertFalse(detail.commentList.isShown());
		detail.moreButton.performClick();
		assertTrue(detail.commentList.isShown());
		detail.findViewById(R.id.more).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.more_ll).getVisibility());
		// qhUser and share are called directly with a null view.
		detail.qhUser(null);
		assertEquals("我", detail.nameText.getText().toString());
		detail.share(null);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("幻聊", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** A newer version on start → OK → download with progress → install intent. */
	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		// A server at 1.6 is newer than the app, so the check on start offers the update. With no
		// package file given, ApiServer serves one whose content is the text update package 1.6.
		server = Fixture.server("1.6");
		Fixture.saveUser(1, "我");
		MainActivity main = Fixture.start(MainActivity.class, new Intent());
		Fixture.await(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertEquals("新版已经出炉了，快来更新吧！", alertMessage());
		ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		Fixture.idle();
		AlertDialog download = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ProgressBar bar = (ProgressBar) download.getWindow().findViewById(R.id.progressBar1);
		// The install intent starts only after the download finishes, so the test waits for it;
		// the bar must then read 100.
		Fixture.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("update package 1.6", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		assertEquals(100, bar.getProgress());
	}

	/** The same version shows nothing on start, "latest" only when asked by hand. */
	@Test
	public void updateUpToDateOnlyWhenAsked() throws Exception {
		server = Fixture.server("1.5");
		Fixture.saveUser(1, "我");
		MainActivity main = Fixture.start(MainActivity.class, new Intent());
		// appCheck is the check made by hand. Only one dialog is ever shown, which proves the
		// check on start stayed silent when the versions match.
		main.appCheck(null);
		Fixture.await(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertEquals("您的已经是最新版了哦！", alertMessage());
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
	}

	/** Empty text refused, unregistered → login screen, else posted to the server. */
	@Test
	public void feedbackRefusesThenPosts() throws Exception {
		server = Fixture.server("1.5");
		FkActivity fk = Fixture.start(FkActivity.class, new Intent());
		View send = fk.findViewById(R.id.send_bt);
		send.performClick();
		assertEquals("反馈内容不能为空哦", Fixture.dialogText());
		fk.contentEdit.setText("很好用");
		send.performClick();
		// The user is still unregistered at this point, so send opens the login screen.
		assertEquals(UserLoginActivity.class, Fixture.nextType(fk));
		// Registering afterwards works on the same screen because registration is checked again at
		// each send.
		Fixture.saveUser(1, "我").setUser_id(1);
		send.performClick();
		Fixture.await(() -> "我们将会尽快处理".equals(Fixture.dialogText()));
		assertEquals("很好用", server.feedback.get(0).get("content"));
		// The server stores user_id as the string that was sent.
		assertEquals("1", server.feedback.get(0).get("user_id"));
	}
}
