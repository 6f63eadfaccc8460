/*
 * Robolectric tests that drive WeiXinSendActivity through its views and package-visible fields.
 * Fixture prepares storage and a database, saves two users and starts activities. Each test checks
 * two views of the same result: stored() reads the UserSmsInfo table directly through DbUtils, and
 * listed() reads the activity's in-memory smsList. Rows are built by calling the adapter's getView
 * directly, and deletion goes through the long-press dialog, so adapter, database and list must
 * agree. Activity results are injected with callOnActivityResult, and cropping runs the real
 * CropImageActivity on the intent the chat started.
 */
package com.dream.dream;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.image.utils.CropImageActivity;
import com.dream.model.User;
import com.dream.model.UserSmsInfo;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat screen WeiXinSendActivity: composer, file import, preview, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
	private User me;
	private User friend;

	@Before
	public void setUp() throws Exception {
		Fixture.prepare();
		// The first argument is the user_type: 1 is the app's own user, 2 a friend.
		me = Fixture.saveUser(1, "小明");
		friend = Fixture.saveUser(2, "老王");
	}

	/**
	 * usersmsid 0 opens without a stored conversation, and badDialogueFilesImportNothing expects
	 * it to stay 0 when nothing is imported. Passing a saved chat.userSmsId reopens that
	 * conversation. is_first 1 makes the back button start MainActivity.
	 */
	private WeiXinSendActivity open(int userSmsId, int isFirst) {
		return Fixture.start(WeiXinSendActivity.class, new Intent(Fixture.context(), WeiXinSendActivity.class)
				.putExtra("userid", friend.getId()).putExtra("usersmsid", userSmsId).putExtra("is_first", isFirst));
	}

	/**
	 * The text goes in first because the clicked view's handler reads sendEditText. btn_send and
	 * usermenu2_iv send as send_type 1; usermenu_iv sends as 2.
	 */
	private static void send(WeiXinSendActivity chat, String text, int viewId) {
		chat.sendEditText.setText(text);
		chat.findViewById(viewId).performClick();
	}

	/** "send_type:sms_type:body" of every stored message, oldest first. */
	private static List<String> stored() throws Exception {
		DbUtils db = Fixture.db();
		List<String> rows = new ArrayList<>();
		// The table may not exist before the first message, which yields an empty list. The
		// database is opened and closed on every call.
		Cursor cursor = db.tableIsExist(UserSmsInfo.class)
				? db.execQuery("select send_type, sms_type, sms_body from com_dream_model_UserSmsInfo order by id") : null;
		while (cursor != null && cursor.moveToNext()) {
			rows.add(cursor.getInt(0) + ":" + cursor.getInt(1) + ":" + cursor.getString(2));
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return rows;
	}

	/** "send_type:body" of the rows the chat lists. */
	private static List<String> listed(WeiXinSendActivity chat) {
		List<String> rows = new ArrayList<>();
		for (Object row : chat.smsList) {
			rows.add(((UserSmsInfo) row).getSend_type() + ":" + ((UserSmsInfo) row).getSms_body());
		}
		return rows;
	}

	private static View row(WeiXinSendActivity chat, int position) {
		// A null convertView builds a fresh row, so the check does not depend on what the ListView
		// has laid out.
		return chat.smsListView.getAdapter().getView(position, null, chat.smsListView);
	}

	private static String rowText(WeiXinSendActivity chat, int position) {
		return ((TextView) row(chat, position).findViewById(R.id.tv_chatcontent)).getText().toString();
	}

	/** Long-presses the row and taps the 删除 that it offers. */
	private static void delete(WeiXinSendActivity chat, int position) {
		// The listener must report the long press as handled, and the dialog must be dismissed
		// once tv_content1 is tapped.
		assertTrue(chat.smsListView.getOnItemLongClickListener()
				.onItemLongClick(chat.smsListView, row(chat, position), position, 0));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getWindow().findViewById(R.id.tv_content1).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Text as me (send button) and as the friend (avatars), deleted at once, panels, back with is_first to Main. */
	@Test
	public void textSentAsMeAndFriendIsStoredAndListed() throws Exception {
		WeiXinSendActivity chat = open(0, 1);
		send(chat, "你好", R.id.btn_send);
		send(chat, "在吗", R.id.usermenu_iv);
		send(chat, "在", R.id.usermenu2_iv);
		// The format is send_type:sms_type:body, where sms_type 1 is text.
		assertEquals(Arrays.asList("1:1:你好", "2:1:在吗", "1:1:在"), stored());
		assertEquals("在吗", rowText(chat, 1));
		// Deleting the middle row removes only that message from the database.
		delete(chat, 1);
		assertEquals(Arrays.asList("1:1:你好", "1:1:在"), stored());

		View more = chat.findViewById(R.id.more);
		chat.findViewById(R.id.iv_emoticons_normal).performClick();
		assertEquals(VISIBLE, more.getVisibility());
		chat.findViewById(R.id.iv_emoticons_checked).performClick();
		assertEquals(GONE, more.getVisibility());
		// The first more(null) shows btnContainer; the second hides the more panel again.
		chat.more(null);
		assertEquals(VISIBLE, chat.btnContainer.getVisibility());
		chat.more(null);
		assertEquals(GONE, more.getVisibility());

		chat.findViewById(R.id.iv_back).performClick();
		assertEquals(MainActivity.class, Fixture.nextType(chat));
		assertTrue(chat.isFinishing());
	}

	/** Picked → cropped picture sent as the friend and as me, tap opens the pager, long press deletes it from the pager too. */
	@Test
	public void pictureCroppedSentShownAndDeleted() throws Exception {
		WeiXinSendActivity chat = open(0, 0);
		chat.findViewById(R.id.btn_picture).performClick();
		// Request code 19 is the picker. The picked file's result must lead to a crop request with
		// code 6709.
		assertEquals(19, shadowOf(chat).getNextStartedActivityForResult().requestCode);
		shadowOf(chat).callOnActivityResult(19, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(Fixture.picture("pick.png", Color.RED))));
		IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(6709, crop.requestCode);
		CropImageActivity cropper = Fixture.start(CropImageActivity.class, crop.intent);
		// onDoneClicked returns early while cropArea is null, so Done is clicked repeatedly until
		// the cropper finishes.
		Fixture.await(() -> cropper.findViewById(R.id.crop_done).performClick() && cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent cropped = shadowOf(cropper).getResultIntent();

		// The same crop result is delivered twice, and photoPath is read after each delivery.
		shadowOf(chat).callOnActivityResult(6709, Activity.RESULT_OK, cropped);
		assertEquals(VISIBLE, chat.photoSelectLayout.getVisibility());
		String first = chat.photoPath;
		assertTrue(Fixture.hasRed(first));
		chat.userMenu3Image.performClick();
		shadowOf(chat).callOnActivityResult(6709, Activity.RESULT_OK, cropped);
		String second = chat.photoPath;
		chat.userMenu4Image.performClick();
		// sms_type 2 is a picture. userMenu3Image sent the first one as the friend (2),
		// userMenu4Image the second as me (1).
		assertEquals(Arrays.asList("2:2:" + first, "1:2:" + second), stored());

		chat.smsListView.performItemClick(row(chat, 1), 1, 0);
		assertEquals(VISIBLE, chat.imageLookLayout.getVisibility());
		// The pager opens at the picture's position among the chat's pictures.
		assertEquals(1, chat.imagePager.getCurrentItem());

		// photoPath is set directly, so a picture can be sent without picking and cropping.
		chat.photoPath = Fixture.picture("third.png", Color.GREEN).getPath();
		String third = chat.photoPath;
		chat.userMenu4Image.performClick();
		// Deleting row 0 must update the list, the database, imageUrls and the pager adapter
		// together. Positions then shift, so row 0 opens pager item 0.
		delete(chat, 0);
		assertEquals(Arrays.asList("1:" + second, "1:" + third), listed(chat));
		assertEquals(Arrays.asList("1:2:" + second, "1:2:" + third), stored());
		assertEquals(Arrays.asList(second, third), chat.imageUrls);
		assertEquals(2, chat.imagePager.getAdapter().getCount());
		chat.smsListView.performItemClick(row(chat, 0), 0, 0);
		assertEquals(0, chat.imagePager.getCurrentItem());
	}

	/** Camera: the capture is previewed, also when the screen was recreated meanwhile. */
	@Test
	public void cameraCaptureSurvivesRecreation() throws Exception {
		// Built without open() because the controller is needed for recreate().
		ActivityController<WeiXinSendActivity> controller = Robolectric.buildActivity(WeiXinSendActivity.class,
				new Intent(Fixture.context(), WeiXinSendActivity.class).putExtra("userid", friend.getId())).setup();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller.get().findViewById(R.id.btn_take_picture).performClick();
		IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(18, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Copying a picture to the EXTRA_OUTPUT path plays the camera's part.
		Files.copy(Fixture.picture("shot.png", Color.RED).toPath(), new File(output.getPath()).toPath());
		WeiXinSendActivity chat = controller.recreate().get();
		// Null result data, so the recreated activity has to know the capture path without the
		// intent.
		shadowOf(chat).callOnActivityResult(18, Activity.RESULT_OK, null);
		assertEquals(VISIBLE, chat.photoSelectLayout.getVisibility());
		assertTrue(Fixture.hasRed(chat.photoPath));
	}

	/** Error paths: empty text and the picture avatars without a picture store nothing; a cancelled pick crops nothing. */
	@Test
	public void nothingSentWithoutTextOrPicture() throws Exception {
		WeiXinSendActivity chat = open(0, 0);
		send(chat, "", R.id.btn_send);
		send(chat, "", R.id.usermenu_iv);
		chat.userMenu3Image.performClick();
		chat.userMenu4Image.performClick();
		assertTrue(chat.smsList.isEmpty() && stored().isEmpty());
		// A cancelled pick must not start the crop request.
		shadowOf(chat).callOnActivityResult(19, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(chat).getNextStartedActivityForResult());
	}

	/** Taps the row of the file browser that holds the path. */
	private static void tap(SelectFilesUtil files, String path) {
		for (int i = 0; i < files.fileList.size(); i++) {
			// fileList rows are maps keyed by "path", and the click passes a null view.
			if (path.equals(((Map) files.fileList.get(i)).get("path"))) {
				files.listView.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(path + " not listed in " + files.currentPath);
	}

	/** Browse to a dialogue file, import it as messages plus one type-4 row, expanded on reopening. */
	@Test
	public void dialogueFileImportedAndExpandedOnReopening() throws Exception {
		File dir = new File(AppConfig.storageDir, "talks");
		dir.mkdirs();
		File talk = new File(dir, "talk.txt");
		// A "#A&B#" header names two speakers, followed by "name：text" segments with a full-width
		// colon.
		Files.writeString(talk.toPath(), "#A&B#A：hi B：yo A：ok");
		Fixture.picture("talks/face.png", Color.RED);
		WeiXinSendActivity chat = open(0, 0);
		chat.findViewById(R.id.btn_file).performClick();
		SelectFilesUtil files = (SelectFilesUtil) Fixture.next(chat);
		// At the root, item 1 goes up a level, so it only raises the toast.
		files.listView.performItemClick(null, 1, 1);
		assertEquals("已经是根目录", ShadowToast.getTextOfLatestToast());
		Path path = dir.getAbsoluteFile().toPath();
		// Taps each ancestor from the root down, ending inside the talks directory.
		for (int i = 1; i <= path.getNameCount(); i++) {
			tap(files, path.getRoot().resolve(path.subpath(0, i)).toString());
		}
		assertEquals(3, files.fileList.size());
		// Item 1 now leads to the parent directory.
		files.listView.performItemClick(null, 1, 1);
		assertEquals(dir.getAbsoluteFile().getParent(), files.currentPath);
		tap(files, dir.getAbsolutePath());
		tap(files, talk.getAbsolutePath());
		assertTrue(files.isFinishing());
		Fixture.idle();

		List<String> dialogue = Arrays.asList("1:hi", "2:yo", "1:ok");
		assertEquals(dialogue, listed(chat));
		// The import is kept as one sms_type 4 row holding the text without the spaces between
		// segments. It is shown as three messages: A as 1, B as 2.
		assertEquals(Arrays.asList("1:4:#A&B#A：hiB：yoA：ok"), stored());
		assertEquals(dialogue, listed(open(chat.userSmsId, 0)));

		// Speaker names are plain text, brackets included, on import and on reopening.
		File named = new File(dir, "named.txt");
		Files.writeString(named.toPath(), "#小(明&老王#小(明：早老王：好");
		WeiXinSendActivity chat2 = open(0, 0);
		// The com.dream.sendpath broadcast imports a path without going through the file browser.
		chat2.sendBroadcast(new Intent("com.dream.sendpath").putExtra("path", named.getPath()));
		Fixture.idle();
		assertEquals(Arrays.asList("1:早", "2:好"), listed(chat2));
		assertEquals(Arrays.asList("1:早", "2:好"), listed(open(chat2.userSmsId, 0)));
	}

	/** Error paths: a file not shaped "#A&B#…" stores nothing; a non-text path is refused. */
	@Test
	public void badDialogueFilesImportNothing() throws Exception {
		File bad = new File(AppConfig.storageDir, "bad.txt");
		// There is no "#A&B#" header, so nothing is imported and userSmsId stays 0.
		Files.writeString(bad.toPath(), "A：hi B：yo");
		WeiXinSendActivity chat = open(0, 0);
		chat.sendBroadcast(new Intent("com.dream.sendpath").putExtra("path", bad.getPath()));
		Fixture.idle();
		assertEquals(0, chat.userSmsId);
		WeiXinSendActivity chat2 = open(0, 0);
		chat2.sendBroadcast(new Intent("com.dream.sendpath")
				.putExtra("path", Fixture.picture("x.png", Color.RED).getPath()));
		Fixture.idle();
		assertEquals("请选择文本文件", ShadowToast.getTextOfLatestToast());
		assertTrue(chat.smsList.isEmpty() && chat2.smsList.isEmpty() && stored().isEmpty());
	}

	/** Preview: a keyword with *, dreamt or dreamf is refused; blended avatars, masked names and a keyword give the masked preview. */
	@Test
	public void previewMasksKeywordAndNames() throws Exception {
		WeiXinSendActivity chat = open(0, 0);
		send(chat, "坏人来了", R.id.btn_send);
		send(chat, "你才是坏人", R.id.usermenu_iv);
		// This button opens the panel with the keyword field.
		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		// Each of these keywords is refused: one contains *, one is dreamt, and one contains
		// dreamf inside a longer word. After each refusal the panel stays open and the plain
		// adapter is kept.
		for (String keyword : new String[] {"a*", "dreamt", "xdreamf"}) {
			chat.keywordEdit.setText(keyword);
			chat.ylSms(null);
			Fixture.idle();
			assertEquals("关键词中不能包含*，dreamt，dreamf", Fixture.dialogText());
			assertEquals(VISIBLE, chat.upSmsLayout.getVisibility());
			assertSame(chat.smsAdapter, chat.smsListView.getAdapter());
		}
		chat.checkBox1.performClick();
		chat.checkBox2.performClick();
		// Ticking both boxes gives previewFlag 1, and the title shows a masked-name example.
		assertEquals(1, chat.previewFlag);
		assertEquals("例：小*", chat.titleText.getText().toString());
		chat.keywordEdit.setText("坏人");
		chat.ylSms(null);
		Fixture.idle();
		assertEquals(GONE, chat.upSmsLayout.getVisibility());
		assertEquals("老*", ((TextView) chat.findViewById(R.id.name)).getText().toString());
		assertFalse(chat.loadingDialog.isShowing());
		// The two-character keyword becomes three asterisks, wherever it sits in the message.
		assertEquals("***来了", rowText(chat, 0));
		assertEquals("你才是***", rowText(chat, 1));
		ImageView head = (ImageView) row(chat, 1).findViewById(R.id.iv_userhead);
		assertNotEquals(Color.BLUE, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0));
	}

	private static Intent shared(Activity from) {
		// Sharing goes through a chooser that wraps an ACTION_SEND intent with a fixed subject.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("幻聊", send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send;
	}

	/** An empty chat asks for text; else its screenshot, pictures shown, goes to the share chooser; foot4 shares the app. */
	@Test
	public void shareScreenshotAndApp() throws Exception {
		WeiXinSendActivity chat = open(0, 0);
		// An empty chat only shows a dialog and starts nothing.
		chat.share(null);
		assertEquals("先写几句吧！", Fixture.dialogText());
		assertNull(shadowOf(chat).getNextStartedActivity());
		send(chat, "你好", R.id.btn_send);
		chat.photoPath = Fixture.picture("pic.png", Color.RED).getPath();
		chat.userMenu4Image.performClick();
		// Waits until the picture row has drawn its image, so the screenshot includes it.
		Fixture.await(() -> {
			View shown = chat.smsListView.getChildAt(1);
			return shown != null && ((ImageView) shown.findViewById(R.id.iv_sendPicture)).getDrawable() != null;
		});
		chat.share(null);
		Uri image = shared(chat).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(Fixture.hasRed(image.getPath()));

		MainActivity main = Fixture.start(MainActivity.class, new Intent(Fixture.context(), MainActivity.class));
		main.foot4Click(null);
		// foot4 shares the logo uri under AppConfig.serverHost, not a file.
		assertEquals(Uri.parse(AppConfig.serverHost + "/Uploads/app/app_logo.png"),
				shared(main).getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
