/*
 * Drives FriendInfoActivity under Robolectric in its three modes: the own profile (usertype 1),
 * editing a stored user (userid), and adding a friend (usertype 2). Each test goes through the
 * real screens. pickAndCrop answers the photo picker with a file and runs CropImageActivity for
 * real. Fields are then typed and saved, and the stored rows are read back through users(). Native
 * graphics mode is needed because assertSquarePhoto decodes the saved photo and checks its size
 * and pixels.
 */
package com.dream.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.image.utils.CropImageActivity;
import com.dream.model.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Creating the own profile (photo picked and cropped), editing a profile, adding a friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	@Before
	public void setUp() {
		Fixture.prepare();
	}

	/**
	 * Starts the screen with one int extra, as the callers that pass only usertype or only userid
	 * do.
	 */
	private static FriendInfoActivity open(String key, int value) {
		return Fixture.start(FriendInfoActivity.class,
				new Intent(Fixture.context(), FriendInfoActivity.class).putExtra(key, value));
	}

	/** Taps the photo, picks a picture and runs the real crop screen, left with the given button. */
	private static void pickAndCrop(FriendInfoActivity info, int button) throws Exception {
		info.findViewById(R.id.userphoto_iv).performClick();
		// Tapping the photo must start a picker for result with request code 19. The test answers
		// it with a 300x300 red file, and the activity must then start the crop screen with
		// request code 6709.
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(19, pick.requestCode);
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(Fixture.picture("pick.png", Color.RED, 300, 300))));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(6709, crop.requestCode);
		// The crop screen is built from the exact intent the activity sent, so the crop options
		// the activity set are the ones exercised.
		CropImageActivity cropper = Fixture.start(CropImageActivity.class, crop.intent);
		View end = cropper.findViewById(button);
		// The crop frame comes from a background thread; done does nothing until it exists.
		Fixture.await(() -> {
			end.performClick();
			return cropper.isFinishing();
		});
		// The cropper's result code and intent are handed back by hand. For crop_cancel this
		// delivers a cancelled result, which must leave the profile without a photo.
		shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
				shadowOf(cropper).getResultIntent());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Reads every stored user and closes the connection before returning. Callers expect the first
	 * saved user at index 0.
	 */
	private static List<User> users() throws Exception {
		DbUtils db = Fixture.db();
		List<User> users = db.findAll(Selector.from(User.class));
		db.close();
		return users;
	}

	private static void assertSquarePhoto(User user) {
		assertTrue(user.getUser_photo().startsWith(AppConfig.storageDir));
		assertTrue(new File(user.getUser_photo()).isFile());
		Bitmap photo = BitmapFactory.decodeFile(user.getUser_photo());
		assertTrue(photo.getWidth() > 0);
		assertEquals(photo.getWidth(), photo.getHeight());
		// The 240 wide crop of the 300x300 pick is sampled down toward 100.
		assertTrue(photo.getWidth() < 200);
		assertTrue(Fixture.hasRed(user.getUser_photo()));
	}

	/** As the first start opens it; photo → crop done → fields → stored own user → main screen. */
	@Test
	public void ownProfileIsCroppedAndSaved() throws Exception {
		// The title is checked to confirm that the own-profile mode was taken from the extra.
		FriendInfoActivity info = open("usertype", 1);
		assertEquals("我的资料", ((TextView) info.findViewById(R.id.usertype_tv)).getText().toString());
		pickAndCrop(info, R.id.crop_done);
		type(info, R.id.nickname_et, "小明");
		type(info, R.id.add_et, "北京");
		type(info, R.id.usertag_et, "你好");
		// The female choice must be stored as sex 1.
		info.findViewById(R.id.female).performClick();
		info.findViewById(R.id.save_ib).performClick();

		User user = users().get(0);
		assertEquals(1, user.getUser_type());
		assertEquals("小明", user.getNick_name());
		assertEquals("北京", user.getAddr());
		assertEquals("你好", user.getUser_tag());
		assertEquals(1, user.getSex());
		assertSquarePhoto(user);
		// Saving the own profile must also make it AppConfig.currentUser, with the same database
		// id.
		assertEquals(user.getId(), AppConfig.currentUser.getId());
		assertEquals(MainActivity.class, Fixture.nextType(info));
	}

	/** Checked mistakes: no photo, a cancelled crop and an empty nickname store nothing. */
	@Test
	public void newProfileNeedsPhotoAndNickname() throws Exception {
		FriendInfoActivity info = open("usertype", 1);
		type(info, R.id.nickname_et, "小明");
		// saveInfo is called directly with a null view, so the handler must not depend on its
		// argument.
		info.saveInfo(null);
		assertEquals("请选择头像", Fixture.dialogText());
		// A cancelled crop must not count as a chosen photo, so the same prompt appears again.
		pickAndCrop(info, R.id.crop_cancel);
		info.saveInfo(null);
		assertEquals("请选择头像", Fixture.dialogText());
		pickAndCrop(info, R.id.crop_done);
		// With a photo now set, only the emptied nickname is left to be refused.
		type(info, R.id.nickname_et, "");
		info.saveInfo(null);
		assertEquals("昵称不能为空", Fixture.dialogText());
		// Either a null list or an empty one counts as nothing stored.
		assertEquals(0, users() == null ? 0 : users().size());
		// All three refusals keep the screen open.
		assertFalse(info.isFinishing());
	}

	/** A stored profile is shown and updated, the own one keeping its password; own → main screen, friend → friends list. */
	@Test
	public void editUpdatesOwnAndFriendProfile() throws Exception {
		// The own user gets a pattern password before editing, so the test can check that the edit
		// keeps pwd and pwd_status.
		User me = Fixture.saveUser(1, "我");
		me.setPwd("0125");
		me.setPwd_status(1);
		Fixture.db().update(me);
		User friend = Fixture.saveUser(2, "朋友");

		// As MainActivity.eidteUser opens it.
		FriendInfoActivity info = Fixture.start(FriendInfoActivity.class,
				new Intent(Fixture.context(), FriendInfoActivity.class)
						.putExtra("userid", me.getId()).putExtra("usertype", 1));
		assertEquals("我", ((EditText) info.findViewById(R.id.nickname_et)).getText().toString());
		type(info, R.id.nickname_et, "新我");
		// An own edit returns to MainActivity and also updates the nickname on
		// AppConfig.currentUser.
		info.saveInfo(null);
		assertEquals("新我", AppConfig.currentUser.getNick_name());
		assertEquals(MainActivity.class, Fixture.nextType(info));

		// As a friend row's edit button (EditUserClickListener) opens it.
		info = open("userid", friend.getId());
		assertEquals("朋友", ((EditText) info.findViewById(R.id.nickname_et)).getText().toString());
		type(info, R.id.nickname_et, "");
		info.saveInfo(null);
		assertEquals("昵称不能为空", Fixture.dialogText());
		type(info, R.id.nickname_et, "老友");
		info.saveInfo(null);
		assertEquals(UsersMainActivity.class, Fixture.nextType(info));

		List<User> users = users();
		assertEquals(2, users.size());
		assertEquals("新我", users.get(0).getNick_name());
		assertEquals(1, users.get(0).getUser_type());
		assertEquals("0125", users.get(0).getPwd());
		assertEquals(1, users.get(0).getPwd_status());
		assertEquals("老友", users.get(1).getNick_name());
		assertEquals(2, users.get(1).getUser_type());
		// No photo was picked during the friend edit, so the stored photo path must stay as it
		// was.
		assertEquals(friend.getUser_photo(), users.get(1).getUser_photo());
	}

	/** As UsersMainActivity opens it; the new friend is stored and its chat opened first. */
	@Test
	public void addedFriendOpensItsChat() throws Exception {
		// The own user is stored first, so the new friend becomes the second row and the current
		// user stays unchanged.
		Fixture.saveUser(1, "我");
		FriendInfoActivity info = open("usertype", 2);
		pickAndCrop(info, R.id.crop_done);
		type(info, R.id.nickname_et, "小红");
		info.saveInfo(null);

		User friend = users().get(1);
		assertEquals(2, friend.getUser_type());
		assertEquals("小红", friend.getNick_name());
		assertEquals("我", AppConfig.currentUser.getNick_name());
		// Adding a friend goes straight to its chat, passing the new database id and is_first 1.
		Intent chat = shadowOf(info).getNextStartedActivity();
		assertEquals(WeiXinSendActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend.getId(), chat.getIntExtra("userid", 0));
		assertEquals(1, chat.getIntExtra("is_first", 0));
	}
}
