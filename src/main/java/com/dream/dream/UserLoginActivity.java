/*
 * Shows the current user's account screen, where a username and a gesture-pattern password are
 * entered and then posted to the server together with the stored profile. onCreate sends users
 * with no current user or no nickname to FriendInfoActivity and finishes. Otherwise it copies the
 * user's id and type from AppConfig.currentUser, binds the views and attaches the back, password
 * and pattern listeners. It also loads the stored user record to show its photo. saveInfo checks
 * the network, the username and pwd in that order, and only then calls uploadUserInfo. rsetPwd
 * clears pwd, so a new pattern is needed before saving again.
 */
package com.dream.dream;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.model.User;
import com.dream.util.NetworkUtils;
import com.dream.util.UserDbUpgrader;
import com.dream.view.LocusPassWordView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class UserLoginActivity extends BaseActivity {

	private ImageButton backButton = null;
	private ImageButton saveIconButton = null;
	private SlidingMenu slidingMenu = null;
	private Button saveButton = null;
	private ImageView userPhotoView = null;
	Button pwdButton = null; //密码
	
	private EditText usernameEdit = null;
	
	private TextView userTypeView = null;
	
	private int flag = 0;
	
	private String cachedText = null;
	
    // Copied from AppConfig.currentUser in onCreate; the default 0 means loadUser is skipped,
    // because it only runs for ids above zero.
    private int userId = 0;//用户id
    // Starts at 2 and is overwritten with the current user's type in onCreate.
    private int userType=2; //用户类型
    private User user = null; //用户对象
    
    
    //手势解锁
    LocusPassWordView locusView = null;
    RelativeLayout pwdLayout = null;
    
    //密码
    String pwd = null;
    TextView pwdNoticeView = null;
    
    //用户名
    String username = null;
	
	// Opens the local "dream" database with the configured directory, version and upgrader, and
	// looks the user up by userId. On a DbException the stack trace is printed and user keeps its
	// old value, which is null on first use. The database is closed in both cases.
	public void loadUser(){
		DbUtils db = DbUtils.create(this, AppConfig.dbDir, "dream" , AppConfig.dbVersion , new UserDbUpgrader());
		try {
			user = db.findById(User.class, userId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	/***
	 * 向服务器上传用户信息
	 */
	public void uploadUserInfo(){
		
		/*********** Prepare Parameters ***************/
		RequestParams params = new RequestParams();
		// The JSON payload mixes what was just entered on this screen (username, pwd) with the
		// nickname, address and tag of AppConfig.currentUser; app_type is always 1.
		JSONObject js = new JSONObject();
		try {
			System.out.println("username" + username);
			js.put("user_name", username);
			js.put("pwd", pwd);
			js.put("nick_name", AppConfig.currentUser.getNick_name());
			js.put("address", AppConfig.currentUser.getAddr());
			js.put("user_tag", AppConfig.currentUser.getUser_tag());
			js.put("app_type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/*********** Prepare Post data **************/
		params.addBodyParameter("data", js.toString());
		// The current user's photo path is sent as a file part, so the request goes out as a
		// multipart body next to the "data" JSON field.
		params.addBodyParameter("user_photo", new File(AppConfig.currentUser.getUser_photo()));
		
		/*********** Connect to HTTP ******************/
		HttpUtils http = new HttpUtils();
    	// Responses for this request are kept in the xUtils cache for 2000 ms.
    	http.configCurrentHttpCacheExpiry(2000);
    	// The server's reply is handled asynchronously by RegisterCallback, which gets this
    	// activity.
    	http.send(HttpMethod.POST, AppConfig.registerUrl, params, 
    			new RegisterCallback(this));
	}
	
	public void foot1Click(View v){
		Intent in = new Intent(UserLoginActivity.this, MainActivity.class);
		this.startActivity(in);
		finish();
		// Called after startActivity and finish so that the fade applies to this switch instead of
		// the default animation.
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	//链接个人页面
	public void foot2Click(View v){
		Intent in = new Intent(UserLoginActivity.this, UsersMainActivity.class);
		this.startActivity(in);
		finish();
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	//网页信息页面
	public void foot3Click(View v){
		Intent in = new Intent(UserLoginActivity.this, WebInfoActivity.class);
		this.startActivity(in);
		finish();
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	//foot4分享
	public void foot4Click(View v){
		// Builds a generic send intent with a subject and a text extra, and lets the user pick the
		// target app from a chooser titled with this activity's title.
		Intent intent=new Intent(Intent.ACTION_SEND); 
		intent.setType("image/*"); 
		intent.putExtra(Intent.EXTRA_SUBJECT, "Dream"); 
		intent.putExtra(Intent.EXTRA_TEXT, "幻聊"); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle())); 
	}
	
	
	//页面返回数据处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		//添加Activity至ActivityCollector队列,管理好activity
		ActivityStack.getInstance().addActivity(this);
		
		// In this case only FriendInfoActivity is opened, with usertype 1, and this activity is
		// finished. Nothing below runs.
		if(AppConfig.currentUser == null || AppConfig.currentUser.getNick_name() == null){
			Intent in = new Intent(UserLoginActivity.this, FriendInfoActivity.class);
			in.putExtra("usertype", 1);
			startActivity(in);
			finish();
		}
		else{
			// From here on AppConfig.currentUser is non-null and has a nickname, so its id and
			// type can be read directly.
			this.userId = AppConfig.currentUser.getId();
			this.userType = AppConfig.currentUser.getUser_type();
			backButton = (ImageButton) super.findViewById(R.id.back_ib);
			saveIconButton = (ImageButton)super.findViewById(R.id.save_ib);
			saveButton = (Button)super.findViewById(R.id.save_bt);
			userPhotoView = (ImageView)super.findViewById(R.id.userphoto_iv);
			usernameEdit = (EditText)super.findViewById(R.id.username_et);
			pwdButton = (Button) super.findViewById(R.id.pwd_et); //密码
			pwdNoticeView = (TextView) findViewById(R.id.pwdnotic_tv);
			userTypeView = (TextView)super.findViewById(R.id.usertype_tv); //用户类型
			
	        //点击返回菜单
	        backButton.setOnClickListener(new UserLoginBackClickListener(this));	    
	        
	        //手势密码设置
	        locusView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
	        pwdLayout = (RelativeLayout) findViewById(R.id.pwdview_rl);
	        // The password button and the pattern view's completion event are each handled by
	        // separate listener classes that get this activity.
	        pwdButton.setOnClickListener(new LoginClickListener(this));
	        locusView.setOnCompleteListener(new PasswordSetListener(this));
	        
	        //刷新界面信息
	        if(userId>0){
	        	this.loadUser();
	          // decodeFile returns null when the stored path cannot be decoded, which leaves the
	          // photo view empty.
	          userPhotoView.setImageBitmap(BitmapFactory.decodeFile(user.getUser_photo()));
	        }
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	//重置设置密码
	public void rsetPwd(View v){
		// Clearing pwd makes saveInfo refuse to upload until a new pattern is drawn.
		this.pwd = null;
		this.pwdNoticeView.setText("密码已重置，请输入新的密码");
		this.locusView.clearPassword();
	}
	
	
	//保存用户信息
	public void saveInfo(View v){
		// Checks run in a fixed order and only the first failure is shown: network, empty
		// username, length, then pwd. For example, with the network on and "abc" entered, the
		// length message is shown and pwd is never checked.
		boolean hasFailed = false;
		String failedMsg = "";
	//检查网络连接
	if(NetworkUtils.isNetworkAvailable(this)){
			//用户名
	    	this.username = this.usernameEdit.getText().toString();
			if(this.username == null || this.username.equals("")){
				failedMsg = "用户名不能为空哦！";
				hasFailed = true;
			}else{
				// The bounds are inclusive: "abcdef" (6) and a 12-character name pass, while 5 or
				// 13 characters fail.
				if(this.username.length()>= 6 && this.username.length()<=12 ){
	
					//密码
					if(pwd != null){
					    //保存用户信息,密码
					    this.uploadUserInfo();
					}
					else{
						failedMsg = "密码不能为空哦！";
						hasFailed = true;
					}
				}else{
					failedMsg = "用户名长度必须6到12位！";
					hasFailed = true;
				}
			}
		}else{
			failedMsg = "请您开启网络！";
			hasFailed = true;
		}	  
	    //显示错误提示
		if(hasFailed == true){
	    	// The dialog is shown before its window content is replaced; setting the layout first
	    	// would be overwritten when show builds the default dialog view.
	    	AlertDialog alertDialog = new AlertDialog.Builder(UserLoginActivity.this).create();
	    	alertDialog.setCancelable(true);
	    	alertDialog.show();
	    	alertDialog.getWindow().setContentView(R.layout.alert_error);
	    	TextView loadingTextView = (TextView)alertDialog.getWindow().findViewById(R.id.loading_tv);
	        loadingTextView.setText(failedMsg); 
	    }
	}
    	
}
