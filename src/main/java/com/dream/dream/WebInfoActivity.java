/*
 * Shows a pull-to-refresh list of info entries and the app-wide controls around it: footer tabs, a
 * sliding side menu, a gesture-password overlay, social sharing, a version check and an apk
 * download and install. List pages are requested by POST with the page field and the session
 * cookie. Replies go to callback and listener objects that each receive this activity, which is
 * why many fields are package-private. Login state, the lock state and server settings are kept in
 * static AppConfig fields shared with other screens. onCreate must run first, because every
 * handler depends on the views it looks up.
 */
package com.dream.dream;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.dream.adapter.WebInfoAdapter;
import com.dream.config.AppConfig;
import com.dream.util.NetworkUtils;
import com.dream.util.ShareListener;
import com.dream.util.UserDbUpgrader;
import com.dream.view.LocusPassWordView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

/**
 * The activity adds itself to ActivityStack during onCreate. Until onCreate has run, every view
 * field below is null.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR) public final class WebInfoActivity extends ListActivity 
{

	/**
	 * Footer icons. The only change made here is to footIcon3, which gets its highlighted image to
	 * mark this screen as the current tab.
	 */
	private ImageView footIcon1 = null;
	private ImageView footIcon2 = null;
	private ImageView footIcon3 = null;
	private ImageView footIcon4 = null;
	
	private ListView listView = null;
	
	private RelativeLayout newInfoLayout = null;
	
	/**
	 * Loading indicator used by the request callbacks. loadingAnimation is taken from
	 * loadingIcon's background in onCreate.
	 */
	ImageView loadingIcon = null;
	TextView loadingText = null;
	AnimationDrawable loadingAnimation = null;
	/**
	 * Sent as the "page" body parameter by loadPage. It starts at 0 and no method here changes it.
	 */
	int page = 0;
	
	private ImageButton menuButton = null;
	
	SlidingMenu slidingMenu = null;
	
	RelativeLayout pwdViewLayout = null;
	private TextView pwdViewText = null;
	/**
	 * Set to 1 only in userPwd, when the overlay is shown so protection can be turned off. Nothing
	 * here sets it back to 0.
	 */
	int lockMode = 0;//1：关闭密码
	
	TextView pwdSetText = null,pwdProtectText = null;;
	LocusPassWordView locusView = null;
	
	Handler handler = null;
	
	//列表控件
	PullToRefreshListView pullRefreshList;
	boolean loaded = false;
	//json数据
	JSONArray items = null;
	//数据适配器
	WebInfoAdapter webInfoAdapter;

	/**
	 * 自动安装下载后的apk程序
	 */
	protected void installApk(File file)
	{
		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * 下载新版本
	 */ 
	public void downloadApk(String url)
	{
		//删除旧的安装包
		File old = new File(AppConfig.storageDir + "/Dream.apk");
		// Clears the previous Dream.apk so the download starts with no old file. delete just
		// returns false when no file exists.
		old.delete();
		
		AlertDialog downloadDialog = new AlertDialog.Builder(this).create();
		// The custom layout is set after show() because AlertDialog installs its own content when
		// first shown, which would replace an earlier setContentView.
		downloadDialog.show();
		downloadDialog.setCancelable(true);  
		downloadDialog.setTitle("安装包下载中");
		downloadDialog.getWindow().setContentView(R.layout.alert_download);
		
		ProgressBar bar =(ProgressBar) downloadDialog.getWindow().findViewById(R.id.progressBar1);
		TextView textView = (TextView)downloadDialog.getWindow().findViewById(R.id.tv_content2);
		
		HttpUtils http = new HttpUtils();
		// Downloads from the server host plus the relative url. The two true flags let xUtils
		// resume a partial file and rename it from the response headers. Progress is reported to
		// WebUpdateDownloadCallback, which gets the bar, the text and the dialog.
		http.download(AppConfig.serverHost + url ,AppConfig.storageDir + "/Dream.apk",true,true,new WebUpdateDownloadCallback(this,bar,textView,downloadDialog));
	}
	
	/**
	 * 加载页面
	 */
	public void loadPage(boolean is_refresh)
	{
		//参数集合
		RequestParams params = new RequestParams();
			
		//设置请求页数
		params.addBodyParameter("page",page+"");
		
		//调试用设定页码
		System.out.println("page"+page);
		
		//设置请求header Cookie
		if(((AppConfig.sessionId != null) && !AppConfig.sessionId.equals("")))
		{
			// The cookie is added only for a non-null, non-empty session id, so an anonymous
			// request carries no PHPSESSID.
			params.setHeader("Cookie","PHPSESSID="+AppConfig.sessionId);
		}
		
		 //实例化请求
		 HttpUtils http = new HttpUtils();
			
		 // Sets this HttpUtils instance's cache expiry to 2000 ms. is_refresh is passed unchanged
		 // to WebInfoRequestCallback together with this activity.
		 http.configCurrentHttpCacheExpiry(2000L);
			
		 //发送请求
		 http.send(HttpRequest.HttpMethod.POST,AppConfig.chatListUrl,params,new WebInfoRequestCallback(this,is_refresh));
	}
	
	/**
	 * 判断应用是否在前台运行
	 */
	public boolean isAppForeground()
	{
		//当前应用上下文
        Context context = getApplicationContext();
        
        //获取运行管理器
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        
        //获取包名
        String packageName = context.getPackageName();
        
        //获取运行中的进程
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        
        // getRunningAppProcesses may return null. That case counts as not in the foreground.
        if (appProcesses == null) 
        {
            return false;
        }
        
        for (final RunningAppProcessInfo appProcess : appProcesses) 
        {
            // A match needs both the package's own process name and IMPORTANCE_FOREGROUND. Any
            // lower importance falls through to false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
            {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Pressing home makes isAppForeground false, so unlockState returns to 0 and the next onCreate
	 * shows the overlay again if protection is on. Moving to another screen of this app keeps the
	 * process foreground and leaves unlockState unchanged.
	 */
	@Override protected void onStop()
	{
		super.onStop();
		
		if(!this.isAppForeground())
		{
			AppConfig.unlockState = 0;
		}
	}
	
	/**
	 * App菜单相关事件
	 */
	public void appCheck(View view)
	{
		// Runs the same version request as checkVersion, with no extra arguments taken from the
		// view.
		this.checkVersion();
	}
	
	public void appTj(View view)
	{
		
	}
	
	public void appYs(View view)
	{
		// Opens YsbhActivity. overridePendingTransition applies to the startActivity just before
		// it.
		Intent privacyIntent = new Intent(this,YsbhActivity.class);
		startActivity(privacyIntent);
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	public void appAbout(View view)
	{
		//跳转到关于界面
		Intent aboutIntent = new Intent(this,AboutUsActivity.class);
		startActivity(aboutIntent);
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	/**
	 * Exit confirmation built on the custom alert layout. onKeyDown also calls it with a null
	 * view, which is harmless because the view is never read.
	 */
	public void appOut(View view)
	{
		
		
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		
		// show() comes before setContentView for the same reason as in downloadApk.
		dialog.show();

		dialog.getWindow().setContentView(R.layout.alert_dialog);
		
		TextView textView = (TextView) dialog.getWindow().findViewById(R.id.alert_message);
		
		textView.setText("您要确认要离开吗？");
		
        View ok_button = dialog.getWindow().findViewById(R.id.btn_ok);
        
        // OK goes to WebInfoExitListener. Cancel goes to DismissDialogListener, which is given
        // this dialog to close.
        ok_button.setOnClickListener(new WebInfoExitListener(this));
        
        View dismiss_button = dialog.getWindow().findViewById(R.id.btn_cancel);
        
        dismiss_button.setOnClickListener(new DismissDialogListener(this,dialog));
	}
	
	public void userNotic(View view)
	{
		Toast.makeText(this,"正在建设哦",Toast.LENGTH_LONG).show();
	}
	
	public void userPwd(View view)
	{
		//加载用户类
		if((AppConfig.currentUser == null) || (AppConfig.currentUser.getPwd() == null) || AppConfig.currentUser.getPwd().equals("") )
		{
		
			Intent intent = new Intent();
			intent.setClass(this, UserLoginActivity.class);
			startActivity(intent);
		}
		else
		{
			// pwd_status 1 means protection is on. Turning it off needs the pattern, so the menu
			// closes, the overlay appears with its own prompt, and the drawn pattern goes to the
			// PwdInputCallback set in onCreate.
			if(AppConfig.currentUser.getPwd_status() == 1)
			{
				lockMode = 1;
				slidingMenu.showContent(false);
				pwdViewText.setText("输入密码后才可关闭密码保护");
				pwdViewLayout.setVisibility(View.VISIBLE);
				
			}
			else
			{
			
				
				// Turning protection on needs no pattern. The flag is set on the shared user
				// object and saved with DbUtils. A DbException is only printed, and the in-memory
				// flag stays 1.
				DbUtils db = DbUtils.create(this,AppConfig.dbDir,"dream",AppConfig.dbVersion,new UserDbUpgrader());
				
				AppConfig.currentUser.setPwd_status(1);
				
				try {
					db.update(AppConfig.currentUser);
				} catch (DbException ex) {
					ex.printStackTrace();
				}
				
				
				pwdSetText.setText("关闭密码");
				pwdProtectText.setText("正在保护中");
			}
		}
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		
	}
	
	
	public void userFk(View view)
	{
		//跳转到反馈界面
		Intent jyfkIntent = new Intent(this,FkActivity.class);
		startActivity(jyfkIntent);
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	public void userUpload(View view)
	{
		
	}
	
	/**
	 * Both branches open FriendInfoActivity with usertype 1. Only a loaded user adds a userid
	 * extra.
	 */
	public void eidteUser(View view)
	{
		//加载用户类
		if(AppConfig.currentUser == null)
		{
            //跳转到用户信息编辑界面
			Intent friendInfoIntent = new Intent(this,FriendInfoActivity.class);
			
			//设置跳转参数
			friendInfoIntent.putExtra("usertype",1);
			
			//跳转到用户信息页
			startActivity(friendInfoIntent);
			
		}
		else
		{
			//跳转到用户信息编辑界面
			Intent friendInfoIntent = new Intent(this,FriendInfoActivity.class);
			
			//设置跳转参数
			friendInfoIntent.putExtra("userid", AppConfig.currentUser.getId());
			
			friendInfoIntent.putExtra("usertype",1);
			
			//跳转到用户信息页
			startActivity(friendInfoIntent);
		}
		
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	/**
	 * 点击footIcon1跳转到MainActivity
	 * @param view
	 */
	public void foot1Click(View view)
	{
		// Footer tabs replace this activity. finish() takes it off the back stack, so tabs don't
		// pile up, and the fade is set after both calls.
		Intent mainIntent = new Intent(this,MainActivity.class);
	    startActivity(mainIntent);
	    finish();
	    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * 点击footIcon2跳转到UsersMainActivity
	 * @param view
	 */
	public void foot2Click(View view)
	{
		Intent usersMainIntent = new Intent(this,UsersMainActivity.class);
	    startActivity(usersMainIntent);
	    finish();
	    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * 点击footIcon3跳转到WebInfoActivity
	 * @param view
	 */
	public void foot3Click(View view)
	{
		// Restarts this same screen. The new instance runs onCreate and fetches the list again.
		Intent webInfoIntent = new Intent(this,WebInfoActivity.class);
	    startActivity(webInfoIntent);
	    finish();
	    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * 点击footIcon4弹出社交分享
	 * @param view
	 */
	public void foot4Click(View view)
	{
		// Frontia is initialised on every tap before the share object is taken. Client ids are
		// registered per media type, the share content is built, and the panel is shown over the
		// decor view with results going to ShareListener.
		Frontia.init(this.getApplicationContext(), "YOUR_FRONTIA_API_KEY");
		
		Frontia.getAuthorization();
		
		FrontiaSocialShare mSocialShare = Frontia.getSocialShare(); 
	    
		mSocialShare.setContext(this);  
    	
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_ID");
	    mSocialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
	    mSocialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
	    mSocialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "幻聊");
	    mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
		
	    FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent( );
	    mImageContent.setTitle("幻聊");
	    mImageContent.setContent("太有意思了，快来一起玩！");
	    mImageContent.setLinkUrl(AppConfig.serverHost);
	    // The shared link is the server host itself. The image is the host plus a fixed logo path.
	    mImageContent.setImageUri(Uri.parse(AppConfig.serverHost+"/Uploads/app/app_logo.png"));
	     
	    mSocialShare.show(getWindow().getDecorView(), mImageContent, FrontiaSocialShare.FrontiaTheme.LIGHT, new ShareListener());
	    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//设置内容视图
		setContentView(R.layout.activity_webinfo);
		
		// These lookups only work after setContentView. The password labels, name and photo are
		// looked up in the sliding menu instead.
		footIcon1 = (ImageView) super.findViewById(R.id.foot_ib1);
		footIcon2 = (ImageView) super.findViewById(R.id.foot_ib2);
		footIcon3 = (ImageView) super.findViewById(R.id.foot_ib3);
		footIcon4 = (ImageView) super.findViewById(R.id.foot_ib4);
		
		newInfoLayout = (RelativeLayout) super.findViewById(R.id.newinfo);
		loadingIcon = (ImageView) super.findViewById(R.id.loading_iv);
		loadingText = (TextView) super.findViewById(R.id.loading_tv);
		
		menuButton = (ImageButton) super.findViewById(R.id.menu_ib);
		
		//加入侧滑菜单
		SlidingMenuFactory slidingMenuFactory = new SlidingMenuFactory(this);
		// The menu is created before its views are queried, since infoLayout and the labels below
		// live inside it.
		slidingMenu = slidingMenuFactory.createSlidingMenu();
		
		LinearLayout infoLayout = (LinearLayout) slidingMenu.findViewById(R.id.info_ll);
		ImageView userPhoto = (ImageView) slidingMenu.findViewById(R.id.userphoto_iv);
		TextView username_tv = (TextView) slidingMenu.findViewById(R.id.username_tv);
		
		pwdSetText = (TextView) slidingMenu.findViewById(R.id.pwdsz_tv);
		pwdProtectText = (TextView) slidingMenu.findViewById(R.id.pwdkz_tv);
		
		//加载密码控件
		locusView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		pwdViewLayout = (RelativeLayout) findViewById(R.id.pwdview_rl);
		
		pwdViewText = (TextView) findViewById(R.id.pwdview_tv);
		
		//设置当前控制器
		ActivityStack.getInstance().addActivity(this);
		
		menuButton.setOnClickListener(new MenuButtonClickListener(this));
				
		// Labels reflect protection only when a pattern exists. At start the overlay appears only
		// if protection is on and unlockState is still 0, meaning it has not been unlocked since
		// the app last left the foreground (see onStop).
		if((AppConfig.currentUser != null) && (AppConfig.currentUser.getPwd() != null) && !AppConfig.currentUser.getPwd().equals(""))
	    {
			if(AppConfig.currentUser.getPwd_status() == 1)
			{
				pwdSetText.setText("关闭密码");
				pwdProtectText.setText("正在保护中");
				if(AppConfig.unlockState == 0)
				{
					pwdViewLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				pwdSetText.setText("开启密码");
				pwdProtectText.setText("保护您的幻聊");
			}
		}
		
		// Every completed pattern, whether unlocking at start or turning protection off, reaches
		// this one callback.
		locusView.setOnCompleteListener(new PwdInputCallback(this));
		
		//判断是否已经加载品用户
		if(AppConfig.currentUser == null)
		{
				//跳转事件
				username_tv.setOnClickListener(new FriendInfoClickListener(this));
		}
		else
		{
			// With a user loaded, the info block shows the nick name, and BitmapUtils loads the
			// photo asynchronously. Without a user, tapping the name opens FriendInfoClickListener
			// instead.
			infoLayout.setVisibility(android.view.View.VISIBLE);
			
			username_tv.setText(AppConfig.currentUser.getNick_name());
			
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			
			//加载图片
			bitmapUtils.display(userPhoto,AppConfig.currentUser.getUser_photo());
		}
		
		// The cast requires loading_iv's background to be an AnimationDrawable, or it throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable)loadingIcon.getBackground();
		
		footIcon3.setImageResource(R.drawable.webnew_glue);
		
		//初始化下拉刷新控件
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		//判断当前网络状况
		if(NetworkUtils.isNetworkAvailable(this))
		{
			//加载页面数据
			this.loadPage(true);
		}
		else
		{
			// With no network, no request is made. Only the text changes, and the list stays empty
			// until a refresh.
			loadingText.setText("无网络连接");
		}
		
		//设置刷新回调函数（下拉刷新）
		pullRefreshList.setOnRefreshListener(new PullRefreshListener(this));
				
		//设置刷新回调函数（滚动到底部时加载更多）
		pullRefreshList.setOnLastItemVisibleListener(new LoadMoreListener(this));
				
		//开启上下文菜单
		listView = pullRefreshList.getRefreshableView();
		// Registers the list's inner ListView, not the pull wrapper, because context menus attach
		// to the refreshable view.
		registerForContextMenu(listView);
				
		//为项目设置点击跳转事件
		pullRefreshList.setOnItemClickListener(new WebInfoItemClickListener(this));
		
		//建立句柄
		handler = new WebInfoHandler(this);		
	}
	
	/**
	 * Adds no items of its own, so only what the superclass supplies appears.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item ids 0 to 3 match the cases in onOptionsItemSelected.
		menu.add(0, 0, 0, "Manual Refresh");
		menu.add(0, 1, 1, pullRefreshList.isScrollingWhileRefreshingEnabled() ? "Disable Scrolling while Refreshing" : "Enable Scrolling while Refreshing");
		menu.add(0, 2, 0, pullRefreshList.getMode() == PullToRefreshBase.Mode.BOTH ? "Change to MODE_PULL_DOWN"
				: "Change to MODE_PULL_BOTH");
		menu.add(0, 3, 0, "Demo");

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		// Only the first back press (repeat count 0) opens the exit dialog, so holding the key
		// does not stack dialogs. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && evt.getRepeatCount() == 0) 
		{
			this.appOut(null);
		}
		return false;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
			// Runs LoadTask and shows the refreshing state. Passing false means the list does not
			// scroll to the header.
			case 0: 
				new LoadTask(this).execute();
				pullRefreshList.setRefreshing(false);
				break;

			case 1:
				pullRefreshList.setScrollingWhileRefreshingEnabled(!pullRefreshList.isScrollingWhileRefreshingEnabled());
				break;

			case 2:
				// Toggles between pulling from the start only and pulling from both ends.
				pullRefreshList.setMode(pullRefreshList.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
				break;

			case 3:
				pullRefreshList.demo();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Items 1 and 2 toggle state, so their titles are rewritten before each display.
		menu.findItem(1).setTitle(pullRefreshList.isScrollingWhileRefreshingEnabled() ? "Disable Scrolling while Refreshing" : "Enable Scrolling while Refreshing");
		menu.findItem(2).setTitle(pullRefreshList.getMode() == PullToRefreshBase.Mode.BOTH ? "Change to MODE_FROM_START" : "Change to MODE_PULL_BOTH");

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Posts the current app version, with a 1000 ms cache expiry, and hands the reply to
	 * WebVersionCheckCallback along with this activity. downloadApk and installApk are not called
	 * anywhere in this class.
	 */
	public void checkVersion()
	{
		//参数集合
		RequestParams params = new RequestParams();
		
		//参数
		params.addBodyParameter("app_version", AppConfig.appVersion);
		
		HttpUtils http = new HttpUtils();
		
		http.configCurrentHttpCacheExpiry(1000L);
		
		//发送请求
		http.send(HttpRequest.HttpMethod.POST,AppConfig.checkVersionUrl,params,new WebVersionCheckCallback(this));
	}

}
