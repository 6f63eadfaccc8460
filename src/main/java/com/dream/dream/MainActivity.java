/*
 * Main screen that lists the newest message of each conversation and hosts the side menu, update
 * check and pattern lock. onCreate stores the screen size, checks for an update when a network is
 * up, builds the sliding menu and calls loadSmsList. It then reads AppConfig.currentUser, which
 * loadSmsList fills from the local database if it was still null, so that call must come before
 * the user checks. The user and lock state are static in AppConfig and shared with the other
 * activities. Footer handlers replace this activity, while menu handlers open others on top of it.
 */
package com.dream.dream;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.dream.config.AppConfig;
import com.dream.model.MyApp;
import com.dream.model.User;
import com.dream.model.UserSmsInfo;
import com.dream.util.NetworkUtils;
import com.dream.util.ShareListener;
import com.dream.util.UserDbUpgrader;
import com.dream.view.LocusPassWordView;
import com.dream.widget.FlexiListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MainActivity extends BaseActivity {
	private ImageButton addButton = null;
	private ImageButton menuButton = null;
	SlidingMenu slidingMenu = null;
	private ImageView foot1Icon = null;
	private ImageView foot2Icon = null;
	private ImageView foot3Icon = null;
	private ImageView foot4Icon = null;
	private User currentUser = null;
	/**
	 * Raw list of UserSmsInfo; loadSmsList replaces it on each call, and onCreate attaches an
	 * adapter only when it ends up non-empty.
	 */
	private List smsList = new ArrayList();
	TextView pwdSettingText = null;
	TextView pwdLockText = null;
	LocusPassWordView passwordView = null;
	RelativeLayout pwdViewLayout = null;
	private TextView pwdViewText = null;
	/**
	 * Starts at 0 and becomes 1 only in userPwd, when the lock overlay is shown so that protection
	 * can be turned off.
	 */
	int pwdState = 0;
	com.dream.adapter.SmsListAdapter smsAdapter = null;
	/**
	 * Created at the end of loadSmsList, so it is null until that method has run once.
	 */
	Handler downloadHandler = null;
	String defaultFlag = "0";
	MyApp app = null;

	/**
	 * Hands the file to the system package installer by viewing a file URI with the APK MIME type;
	 * the file must already be fully written.
	 */
	protected void installApk(File apkPath) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(apkPath),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * The old APK is deleted first so the download writes a fresh file at the same fixed path
	 * under AppConfig.storageDir. The two true flags are xUtils' auto-resume and auto-rename
	 * options. ApkDownloadCallback receives the dialog, progress bar and text view so it can
	 * report progress and close the dialog.
	 */
	public void downloadApk(String url) {
		File apkFile = new File(AppConfig.storageDir + "/Dream.apk");
		apkFile.delete();
		// 弹出进度对话框
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView so the custom download layout replaces the content
		// the dialog installs when shown, and the views below can be found in it.
		dialog.show();
		dialog.setCancelable(true);
		dialog.setTitle("安装包下载中");
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alert_download);
		final ProgressBar progressBar = (ProgressBar) dialog.getWindow()
				.findViewById(R.id.progressBar1);
		final TextView tview = (TextView) dialog.getWindow().findViewById(
				R.id.tv_content2);
		HttpUtils http = new HttpUtils();
		http.download(AppConfig.serverHost + url, AppConfig.storageDir
				+ "/Dream.apk", true, true, new ApkDownloadCallback(this,tview,progressBar,dialog));
	}

	/**
	 * Posts the current app version to the version-check URL. The short cache expiry of 1000 ms
	 * keeps a later check from reusing an old answer. notifyIfLatest is false for the silent check
	 * in onCreate and true from the menu, and MainVersionCheckCallback receives it.
	 */
	public void checkUpdate(boolean notifyIfLatest) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("app_version", AppConfig.appVersion);
		params.addBodyParameter("app_first", "1");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000);
		http.send(HttpRequest.HttpMethod.POST, AppConfig.checkVersionUrl,
				params, new MainVersionCheckCallback(this,notifyIfLatest));
	}

	public void appAbout(View v) {
		Intent intent = new Intent(MainActivity.this,
				AboutUsActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public void appCheck(View v) {
		checkUpdate(true);
	}

	/**
	 * Custom confirmation dialog: cancel only dismisses it, while OK hands over to
	 * FinishAllClickListener; the back key also arrives here with a null view.
	 */
	public void appOut(View v) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alert_dialog);
		TextView tver = (TextView) window.findViewById(R.id.alert_message);
		tver.setText("您要确认要离开吗？");
		window.findViewById(R.id.btn_cancel).setOnClickListener(
				new DismissDialogClickListener(this,dialog));
		window.findViewById(R.id.btn_ok).setOnClickListener(
				new FinishAllClickListener(this));
	}

	public void appTaobao(View v) {

	}

	public void appTj(View v) {
		Intent intent = new Intent(MainActivity.this, AppTjActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public void appYs(View v) {
		Intent intent = new Intent(MainActivity.this, YsbhActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 读取当前用户和消息列表
	 */
	public void loadSmsList() {
		DbUtils db = DbUtils.create(this, AppConfig.dbDir, "dream",
				AppConfig.dbVersion, new UserDbUpgrader());
		try {
			if (AppConfig.currentUser == null) {
				currentUser = db
						.findFirst(Selector.from(User.class).where("user_type",
								"=", 1));
				AppConfig.currentUser = currentUser;
			}
			smsList = new ArrayList();
			if (db.tableIsExist(UserSmsInfo.class)) {
				// The table name matches the one xUtils derives from the UserSmsInfo class name,
				// with dots replaced by underscores.
				String querySql = "select * from com_dream_model_UserSmsInfo GROUP BY usersms_id ORDER BY add_time DESC";
				User tempUser;
				Cursor csr = db.execQuery(querySql);
				while (csr.moveToNext()) {
					UserSmsInfo smsInfo = new UserSmsInfo();
					smsInfo.setId(csr.getInt(csr.getColumnIndex("id")));
					smsInfo.setUsersms_id(csr.getInt(csr
							.getColumnIndex("usersms_id")));
					int uid = csr.getInt(csr.getColumnIndex("f_userid"));
					smsInfo.setF_userid(uid);
					smsInfo.setT_userid(csr.getInt(csr
							.getColumnIndex("t_userid")));					
					tempUser = db.findById(User.class, uid);
					smsInfo.setF_userphoto(tempUser.getUser_photo());
					String sms = csr.getString(csr.getColumnIndex("sms_body"));
					// Preview cut: a 20-character body becomes its first 16 characters plus "...",
					// while a 16-character body is kept whole.
					if (sms.length() > 16) {
						sms = sms.substring(0, 16) + "...";
					}
					smsInfo.setSms_body(sms);
					smsInfo.setSms_type(csr.getInt(csr
							.getColumnIndex("sms_type")));
					smsInfo.setAdd_time(csr.getLong(csr
							.getColumnIndex("add_time")));
					smsInfo.setF_username(tempUser.getNick_name());
					smsList.add(smsInfo);
				}
				csr.close();
			}
			// With no conversations, the hint overlay is shown with two images;
			// MainHideLayoutClickListener gets the layout so a tap can hide it.
			if (smsList == null || smsList.size() == 0) {
				RelativeLayout tempLayout = (RelativeLayout) this
						.findViewById(R.id.notic_rl);
				tempLayout.setVisibility(View.VISIBLE);
				ImageView noticView1 = (ImageView) this
						.findViewById(R.id.notic_1);
				ImageView noticView2 = (ImageView) this
						.findViewById(R.id.notic_2);
				noticView2.setVisibility(View.VISIBLE);
				noticView1.setImageResource(R.drawable.notic_2);
				noticView2.setImageResource(R.drawable.notic_3);
				tempLayout.setOnClickListener(new MainHideLayoutClickListener(this,tempLayout));
			}
		} catch (DbException ex) {
			ex.printStackTrace();
		}
		// Runs after the try block, so the database is closed even when a DbException was caught
		// and printed.
		db.close();
		this.downloadHandler = new MainMessageHandler(this);
	}

	/**
	 * The user id is sent only when a current user exists; usertype 1 is always sent, so
	 * FriendInfoActivity can tell the user's own profile apart.
	 */
	public void eidteUser(View v) {
		Intent friendIntent = new Intent(MainActivity.this, FriendInfoActivity.class);
		if (AppConfig.currentUser != null) {
			System.out.println("t_user id" + AppConfig.currentUser.getId());
			friendIntent.putExtra("userid", AppConfig.currentUser.getId());
		}
		friendIntent.putExtra("usertype", 1);
		startActivity(friendIntent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Starting a new MainActivity and finishing this one rebuilds the screen, so onCreate and
	 * loadSmsList run again and the list is reloaded.
	 */
	public void foot1Click(View v) {
		Intent intent = new Intent(MainActivity.this,
				MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public void foot2Click(View v) {
		Intent intent = new Intent(MainActivity.this, UsersMainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public void foot3Click(View v) {
		Intent intent = new Intent(MainActivity.this, WebInfoActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Frontia is initialised on every tap, and each platform gets its client id before the panel
	 * is shown. The content links to the server host and uses the app logo under /Uploads/app as
	 * its image. The panel is anchored on the window's decor view.
	 */
	public void foot4Click(View v) {
		Frontia.init(this.getApplicationContext(), "YOUR_BAIDU_API_KEY");

		Frontia.getAuthorization();
		FrontiaSocialShare socialShare = Frontia.getSocialShare();
		socialShare.setContext(this);

		// 设置各分享平台使用的应用 ID
		socialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO
				.toString(), "YOUR_SINA_WEIBO_APP_KEY");
		socialShare.setClientId(FrontiaAuthorization.MediaType.QZONE
				.toString(), "YOUR_QQ_APP_ID");
		socialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND
				.toString(), "YOUR_QQ_APP_ID");
		socialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND
				.toString(), "幻聊");
		socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN
				.toString(), "YOUR_WEIXIN_APP_ID");

		FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
		mImageContent.setTitle("幻聊");
		mImageContent.setContent("太有意思了，快来一起玩！");
		mImageContent.setLinkUrl(AppConfig.serverHost);
		mImageContent.setImageUri(Uri.parse(AppConfig.serverHost
				+ "/Uploads/app/app_logo.png"));
		socialShare.show(getWindow().getDecorView(), mImageContent,
				FrontiaSocialShare.FrontiaTheme.LIGHT,
				new ShareListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size goes into static AppConfig fields so that other code can read it without a
		// display lookup.
		AppConfig.screenWidth = dm.widthPixels;
		AppConfig.screenHeight = dm.heightPixels;
		if (NetworkUtils.isNetworkAvailable(this)) {
			checkUpdate(false);
		}
		addButton = (ImageButton) super.findViewById(R.id.add_ib);
		menuButton = (ImageButton) super.findViewById(R.id.menu_ib);
		foot1Icon = (ImageView) super.findViewById(R.id.foot_ib1);
		foot2Icon = (ImageView) super.findViewById(R.id.foot_ib2);
		foot3Icon = (ImageView) super.findViewById(R.id.foot_ib3);
		foot4Icon = (ImageView) super.findViewById(R.id.foot_ib4);
		foot1Icon.setImageResource(R.drawable.news_glue);
		SlidingMenuFactory smf = new SlidingMenuFactory(this);
		this.slidingMenu = smf.createSlidingMenu();
		LinearLayout infoLayout = (LinearLayout) this.slidingMenu
				.findViewById(R.id.info_ll);
		ImageView portrait = (ImageView) this.slidingMenu
				.findViewById(R.id.userphoto_iv);
		TextView nameText = (TextView) this.slidingMenu
				.findViewById(R.id.username_tv);
		pwdSettingText = (TextView) this.slidingMenu.findViewById(R.id.pwdsz_tv);
		pwdLockText = (TextView) this.slidingMenu.findViewById(R.id.pwdkz_tv);
		passwordView = (LocusPassWordView) this
				.findViewById(R.id.mLocusPassWordView);
		pwdViewLayout = (RelativeLayout) this.findViewById(R.id.pwdview_rl);
		pwdViewText = (TextView) this.findViewById(R.id.pwdview_tv);
		// Registers this activity in the shared ActivityStack.
		ActivityStack.getInstance().addActivity(this);
		addButton.setOnClickListener(new OpenUsersSmsListener(this));
		menuButton.setOnClickListener(new HomeMenuClickListener(this));
		loadSmsList();
		// Lock labels change only when the user has a non-empty password. With pwd_status 1 the
		// overlay covers the screen unless AppConfig.unlockState is already nonzero. Without any
		// user, the profile screen opens on top as usertype 1.
		if (AppConfig.currentUser != null) {
			if (AppConfig.currentUser.getPwd() != null
					&& !AppConfig.currentUser.getPwd().equals("")) {
				if (AppConfig.currentUser.getPwd_status() == 1) {
					this.pwdSettingText.setText("关闭密码");
					this.pwdLockText.setText("正在保护中");
					if(AppConfig.unlockState==0){
						this.pwdViewLayout.setVisibility(View.VISIBLE);
					}					
				} else {
					this.pwdSettingText.setText("开启密码");
					this.pwdLockText.setText("保护您的幻聊");
				}
			}
		} else {
			Intent friendIntent = new Intent(MainActivity.this, FriendInfoActivity.class);
			friendIntent.putExtra("usertype", 1);
			startActivity(friendIntent);
		}
		passwordView.setOnCompleteListener(new MainPasswordCheckListener(this));
		// With an empty list the sms_list view keeps no adapter and no item click listener.
		if (smsList.size() > 0) {
			FlexiListView smsListView = (FlexiListView) this
					.findViewById(R.id.sms_list);
			smsAdapter = new com.dream.adapter.SmsListAdapter(this, smsList);
			smsListView.setAdapter(smsAdapter);
			smsListView.setOnItemClickListener(new UsersmsItemClickListener(this));
		}
		// Without a user, tapping the name opens profile setup; otherwise the info block is shown
		// with the nickname, and BitmapUtils loads the photo.
		if (AppConfig.currentUser == null) {
			nameText.setOnClickListener(new MainFriendInfoClickListener(this));
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			nameText.setText(AppConfig.currentUser.getNick_name());
			new BitmapUtils(this).display(portrait,
					AppConfig.currentUser.getUser_photo());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.appOut(null);
		}
		return false;
	}

	public void userFk(View v) {
		Intent intent = new Intent(MainActivity.this,
				FkActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public void userNotic(View v) {
		Toast.makeText(MainActivity.this, "正在建设哦", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Four cases: password on leads to the lock overlay with pwdState 1 and the menu closed;
	 * password set but off sets pwd_status to 1 and saves it; no password opens login; no user
	 * opens profile setup. The slide transition applies in every case.
	 */
	public void userPwd(View v) {
		if (AppConfig.currentUser != null) {
			if (AppConfig.currentUser.getPwd() != null
					&& !AppConfig.currentUser.getPwd().equals("")) {
				if (AppConfig.currentUser.getPwd_status() == 1) {
					this.pwdState = 1;
					this.slidingMenu.showContent(false);
					this.pwdViewText.setText("输入密码后才可关闭密码保护");
					this.pwdViewLayout.setVisibility(View.VISIBLE);
				} else {
					DbUtils db = DbUtils.create(this, AppConfig.dbDir,
							"dream", AppConfig.dbVersion, new UserDbUpgrader());
					AppConfig.currentUser.setPwd_status(1);
					try {
						db.update(AppConfig.currentUser);
					} catch (DbException e) {
						e.printStackTrace();
					}
					this.pwdSettingText.setText("关闭密码");
					this.pwdLockText.setText("正在保护中");
				}
			} else {
				Intent rIntent = new Intent();
				rIntent.setClass(this,UserLoginActivity.class);
				startActivity(rIntent);
			}
		} else {
			Intent sIntent = new Intent();
			sIntent.setClass(this,FriendInfoActivity.class);
			sIntent.putExtra("usertype", 1);
			startActivity(sIntent);
		}
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public void userUpload(View v) {
		
	}
}
