/*
 * Runs the friends tab: it lists locally stored users of type 2, and it hosts a sliding menu with
 * the current user's nickname, photo and gesture-lock controls. onCreate fills the list from the
 * "dream" database, or it opens FriendInfoActivity with type 2 and finishes when there are no
 * friends. It then sets the lock labels and the lock overlay from AppConfig.currentUser's pwd,
 * pwd_status and AppConfig.unlockState. userPwd either turns protection on and saves it, or sets
 * mode to 1 and shows the overlay so the pattern must be entered before protection is turned off.
 * The menu actions cover about, feedback, agreement, exit confirmation, profile editing, version
 * checking, APK download and install, and sharing to social platforms through Frontia.
 */
package com.dream.dream;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.dream.adapter.UserListAdapter;
import com.dream.config.AppConfig;
import com.dream.model.User;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(5)
public class UsersMainActivity extends BaseActivity {

	  private FlexiListView userList = null; //用户列表
	  private ImageButton addButton =null; //添加按钮
	  private ImageView footIcon1 = null; //底部图标1
	  private ImageView footIcon2 = null; //底部图标2
	  private ImageView footIcon3 = null; //底部图标3
	  private ImageView footIcon4 = null; //底部图标4
	  private ImageButton menuButton = null;//菜单按钮
	  SlidingMenu slidingMenu = null;
	  
	  /**
	   * The label text switches between the "open password" and "close password" captions based on
	   * pwd_status.
	   */
	  TextView pwdSwitchView = null; //密码锁开关开关键
	  TextView pwdStatusView = null; //密码锁当前状态
	  
	  //手势解锁
	  LocusPassWordView locusView = null;
	  /**
	   * The full-screen gesture lock overlay; it is made visible at startup or by userPwd.
	   */
	  RelativeLayout pwdLayout = null;
	  private TextView pwdHintView = null;
	  /**
	   * 0 by default; userPwd sets it to 1 before showing the overlay to turn protection off.
	   */
	  int mode = 0; //当前的操作模式
	  
	  //消息处理机制
	  Handler handler = null;
	  
	  
		//安装下载完成的更新包
		protected void installApk(File f) {
			// A file whose signatures differ from the installed app's, or cannot be read, is
			// deleted and no installer is launched.
			if (!isSignedLikeThisApp(f)) {
				f.delete();
				return;
			}
			// ACTION_VIEW with the package-archive MIME type hands the file to the system package
			// installer.
			Intent intent = new Intent();
			// 执行动作
			intent.setAction(Intent.ACTION_VIEW);
			// 执行的数据类型
			intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
			startActivity(intent);
	       
		}
		//校验安装包签名与当前应用一致
		private boolean isSignedLikeThisApp(File f) {
			// Returns true only when both the archive and the installed package report signatures
			// and the two arrays are equal element by element and in the same order. An unparsable
			// archive, an empty signature list, or a lookup failure for this app's own package all
			// give false.
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			try {
				PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				return Arrays.equals(installed.signatures, archive.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		//下载更新包
		public void downloadApk(String path) {
			// The download target is always the fixed file Dream.apk in AppConfig.storageDir; any
			// earlier copy is deleted first.
			File apkFile = new File(AppConfig.storageDir + "/Dream.apk");
			if (apkFile.exists()) {
				// 删除旧的安装包
				apkFile.delete();

			}

			// The progress bar, progress text and dialog are passed to UpdateDownloadCallback,
			// which receives the download's progress and completion events.
			final AlertDialog alertDialog = new AlertDialog.Builder(UsersMainActivity.this).create();
			alertDialog.show();
			alertDialog.setCancelable(true);
			alertDialog.setTitle("安装包下载中");
			alertDialog.getWindow().setContentView(R.layout.alert_download);
			final ProgressBar progressBar = (ProgressBar) alertDialog.getWindow().findViewById(R.id.progressBar1);
			final TextView progressText = (TextView) alertDialog.getWindow().findViewById(R.id.tv_content2);
			
			HttpUtils http = new HttpUtils();
			// The download URL is the server host joined with the relative path that is passed in.
			http.download(AppConfig.serverHost + path, AppConfig.storageDir + "/Dream.apk",true,true,
					new UpdateDownloadCallback(this, progressBar, progressText,alertDialog));
		}
		
	  
	  /***
	   * 查看服务器是否有新版本
	   */
	public void checkVersion(final boolean direct)
	  {
		    //参数
			RequestParams params = new RequestParams();	  
			// Only the local app version is sent; whether an update exists is decided by the
			// server's reply.
			params.addBodyParameter("app_version", AppConfig.appVersion);
			
	    	HttpUtils http = new HttpUtils();
	    	// Responses for this request are kept in the xUtils cache for 1000 ms.
	    	http.configCurrentHttpCacheExpiry(1000);
	    	// The direct flag is passed to VersionCheckCallback unchanged; the menu's check action
	    	// always passes true.
	    	http.send(HttpMethod.POST, AppConfig.checkVersionUrl,params,
	    			new VersionCheckCallback(this, direct));
	  }
	  
	  
	  //关于我们
	  public void appAbout(View v){
		  Intent in = new Intent(UsersMainActivity.this, AboutUsActivity.class);
		  startActivity(in);
		  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	  }
	  //检查新版本
	  public void appCheck(View v){
		  // Manual check from the menu, so the callback gets direct set to true.
		  checkVersion(true);
	  }

	  //退出程序
	  public void appOut(View v){
		// 退出确认
		  final AlertDialog alertDialog = new AlertDialog.Builder(UsersMainActivity.this).create();
		  // The dialog is shown before its window content is replaced, so the custom layout is not
		  // overwritten by the default dialog view.
		  alertDialog.show();
		  alertDialog.getWindow().setContentView(R.layout.alert_dialog);
		  TextView alertMessage = (TextView)alertDialog.getWindow().findViewById(R.id.alert_message);
		  alertMessage.setText("您要确认要离开吗？"); 
		  // Cancel goes through MainDismissDialogListener. OK is wired to UsersMainExitListener.
		  alertDialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new MainDismissDialogListener(this, alertDialog));
		  alertDialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new UsersMainExitListener(this));
	  }
	  //统计代码
	  public void appTj(View v){
	  }
	  //幻聊协议
	  public void appYs(View v){
		  Intent in = new Intent(UsersMainActivity.this, YsbhActivity.class);
		  startActivity(in);
		  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	  }
	  //修改用户信息点击事件
	  public void eidteUser(View v){
		  	Intent in = new Intent(UsersMainActivity.this, FriendInfoActivity.class);
		  	//将用户对象信息存入intent
		  	if(AppConfig.currentUser != null)
		  	{
		  		// The user id is added only when a current user exists, while usertype is always
		  		// 1, so FriendInfoActivity may get a type without an id.
		  		in.putExtra("userid", AppConfig.currentUser.getId());
		  	}
		  	in.putExtra("usertype", 1);
		    startActivity(in);
		    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	  }
	  //foot1点击事件
	  public void foot1Click(View v){
		  Intent in = new Intent(UsersMainActivity.this, MainActivity.class);
		  this.startActivity(in);
		  finish();
		  this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	  }
	  //foot2点击事件
	  public void foot2Click(View v){
		  // Starts a new instance of this same activity and finishes the current one, which
		  // rebuilds the list and the menu state from the database and AppConfig.
		  Intent in = new Intent(UsersMainActivity.this, UsersMainActivity.class);
		  this.startActivity(in);
		  finish();
		  this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	  }
	  //网页信息页面
	  public void foot3Click(View v){
		  Intent in = new Intent(UsersMainActivity.this, WebInfoActivity.class);
		  this.startActivity(in);
		  finish();
		  this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	  }
	  
	  ///三方分享功能
	  public void foot4Click(View v){
		  // Frontia is initialised again on each tap, before the share object is fetched.
		  Frontia.init(this.getApplicationContext(), "YOUR_FRONTIA_API_KEY");
		  //登录授权管理
		  Frontia.getAuthorization();	  
				   
		  //分享管理
		  FrontiaSocialShare socialShare = Frontia.getSocialShare();
		  
	      // Client ids are registered for Sina Weibo, QZone, QQ friends and WeChat, and a display
	      // name is set for QQ friends.
	      socialShare.setContext(this);
	      //新浪微博
	      socialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),"YOUR_SINAWEIBO_APP_ID");
	      //QQ空间
	      socialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),"YOUR_QQ_APP_ID");
	      socialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
	      socialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "幻聊");
	      //微信客户端
	      socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(),
	                          "YOUR_WEIXIN_APP_ID");
	      //要分享的内容
	      final FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	      // The shared card has a fixed title and text, links to the server host, and uses the app
	      // logo image hosted on the same server.
	      mImageContent.setTitle("幻聊");
	      mImageContent.setContent("太有意思了，快来一起玩！");
	      mImageContent.setLinkUrl(AppConfig.serverHost);
	      mImageContent.setImageUri(Uri.parse(AppConfig.serverHost + "/Uploads/app/app_logo.png"));
	      // The share panel is anchored to the window's decor view and uses the light theme;
	      // results go to ShareListener.
	      socialShare.show(this.getWindow().getDecorView(), mImageContent, 
	    		                  FrontiaSocialShare.FrontiaTheme.LIGHT, new ShareListener());
			   
	  }
	  
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.users_main);
	    
		//根据底部图标的效果点击按钮
		this.footIcon1 = (ImageView) super.findViewById(R.id.foot_ib1);
		this.footIcon2 = (ImageView) super.findViewById(R.id.foot_ib2);
		this.footIcon3 = (ImageView) super.findViewById(R.id.foot_ib3);
		this.footIcon4 = (ImageView) super.findViewById(R.id.foot_ib4);
		//底部选中图标
		this.footIcon2.setImageResource(R.drawable.adduser_glue);
	   
		//布局控件
	       userList = (FlexiListView)super.findViewById(R.id.users_lv);
	       addButton = (ImageButton)super.findViewById(R.id.add_ib);
	       // The list starts empty rather than null, so it is only null afterwards if findAll
	       // itself returns null; on a DbException it stays empty.
	       DbUtils db = DbUtils.create(this,AppConfig.dbDir,"dream", AppConfig.dbVersion,new UserDbUpgrader());
	       List<User> list = new ArrayList<User>();
			try {
				list = db.findAll(Selector.from(User.class)
						.where("user_type","=", 2));
			} catch (DbException e) {
				e.printStackTrace();
			}	
			// With no stored friends, FriendInfoActivity opens in type 2 (add friend) mode and
			// this activity finishes; the rest of onCreate still runs on the finishing instance.
			if(list != null && list.size()>0){
			   UserListAdapter adapter = new UserListAdapter(this,list);
		       this.userList.setAdapter(adapter);
			}else{
				//添加好友
				Intent in = new Intent(UsersMainActivity.this, FriendInfoActivity.class);
				in.putExtra("usertype", 2);
				startActivity(in);
				finish();
			}
		   db.close();
	        
	       //事件绑定
	       this.addButton.setOnClickListener(new OpenFriendInfoListener(this)); 
	       //开启聊天事件
	       this.userList.setOnItemClickListener(new UserItemClickListener(this));
		
		   //初始化侧滑菜单
	       SlidingMenuFactory menuFactory = new SlidingMenuFactory(UsersMainActivity.this);
	       // The menu's views (info panel, photo, nickname, lock labels) are looked up in the
	       // sliding menu, while the lock overlay, hint and menu button are looked up in the
	       // activity layout.
	       this.slidingMenu = menuFactory.createSlidingMenu();
	       
	       //自定义信息
	       //获取信息
	       LinearLayout linearLayoutInfo = (LinearLayout)this.slidingMenu.findViewById(R.id.info_ll);
	       ImageView userPhotoView = (ImageView)this.slidingMenu.findViewById(R.id.userphoto_iv);
	       TextView userNicknameView = (TextView)this.slidingMenu.findViewById(R.id.username_tv);
	       this.pwdSwitchView = (TextView)this.slidingMenu.findViewById(R.id.pwdsz_tv);
	       this.pwdStatusView = (TextView)this.slidingMenu.findViewById(R.id.pwdkz_tv);
	       this.locusView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
	       this.pwdLayout = (RelativeLayout) findViewById(R.id.pwdview_rl);
	       this.pwdHintView = (TextView) findViewById(R.id.pwdview_tv);
	       this.menuButton = (ImageButton) findViewById(R.id.menu_ib);
           //注册Activity
	       ActivityStack.getInstance().addActivity(this);
	       //菜单按钮点击事件
	       this.menuButton.setOnClickListener(new UsersMainMenuListener(this));
	    
	       
	       if(AppConfig.currentUser != null){
	    	  // Lock labels are only changed when the user has a non-empty pwd; otherwise the
	    	  // layout's default texts stay.
	    	  if(AppConfig.currentUser.getPwd() != null && !AppConfig.currentUser.getPwd().equals("")){
	    		  //密码锁状态
	    		  if(AppConfig.currentUser.getPwd_status() == 1){
	    			 //保护中
	    			 this.pwdSwitchView.setText("关闭密码");
	    			 this.pwdStatusView.setText("正在保护中");
	    			 // The lock overlay is shown at startup only when protection is on and
	    			 // unlockState is 0.
	    			 if(AppConfig.unlockState == 0){
	    				 this.pwdLayout.setVisibility(View.VISIBLE);
	    			 }
	    		  }
	    		  else{
	    			  this.pwdSwitchView.setText("开启密码");
	    			  this.pwdStatusView.setText("保护您的幻聊");
	    		  }
	    	  }
	    	  // The info panel is shown whenever a current user exists, whether or not a password
	    	  // is set.
	    	  linearLayoutInfo.setVisibility(View.VISIBLE);
	    	  userNicknameView.setText(AppConfig.currentUser.getNick_name());
	    	  BitmapUtils bitmapUtils = new BitmapUtils(UsersMainActivity.this);
	    	  // BitmapUtils loads the stored photo path asynchronously into the menu's photo view.
	    	  bitmapUtils.display(userPhotoView, AppConfig.currentUser.getUser_photo());
	       }
	       
	       //手势密码设置
	       this.locusView.setOnCompleteListener(new PasswordCheckListener(this));

	       //消息处理机制初始化
	       this.handler = new UsersMainMessageHandler(this);
	}
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
		  	// Inflate the menu; this adds items to the action bar if it is present.
		  	getMenuInflater().inflate(R.menu.main, menu);
		  	return true;
	  }
	  /*** 
	   * 用户反馈
	   */
	  public void userFk(View v){
		  Intent in = new Intent(UsersMainActivity.this, FkActivity.class);
		  startActivity(in);
		  this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	  }

	  /***
	   * 密码锁设置
	   */
	  public void userPwd(View v){
		  
		  //未登录去登录
		  if(AppConfig.currentUser == null || AppConfig.currentUser.getPwd() == null || AppConfig.currentUser.getPwd().equals("") ){
				// Without a current user or a stored pattern, the user is sent to
				// UserLoginActivity to create one.
				Intent in = new Intent();
				in.setClass(this, UserLoginActivity.class);
				this.startActivity(in);
		  }else{
			//设置当前模式
			if(AppConfig.currentUser.getPwd_status() == 1){		 				
				// Protection is on, so turning it off requires the pattern: mode 1 marks this
				// intent, the menu closes without animation and the overlay appears with the
				// explanatory hint.
				this.mode = 1;
				this.slidingMenu.showContent(false);
				this.pwdHintView.setText("输入密码后才可关闭密码保护");
				this.pwdLayout.setVisibility(View.VISIBLE);
			}else{
				//开启密码保护并保存
				DbUtils db = DbUtils.create(this, AppConfig.dbDir, "dream" , AppConfig.dbVersion , new UserDbUpgrader());
				// Turning protection on needs no pattern: pwd_status becomes 1 in memory and is
				// written to the database. A DbException is only printed, so the in-memory value
				// can differ from the stored one.
				AppConfig.currentUser.setPwd_status(1);
				try {
					db.update(AppConfig.currentUser);
				} catch (DbException e) {
					e.printStackTrace();
				}
	
				this.pwdSwitchView.setText("关闭密码");
				this.pwdStatusView.setText("正在保护中");
			}
		  }		
		  // Runs for every branch, including the ones that start no activity.
		  this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	  }
}
