/*
 * Shows the messages tab: it lists the locally stored users of type 2 with UserIdListAdapter, so
 * that tapping one opens a chat through SmsItemClickListener. onCreate highlights the first footer
 * icon, registers the activity with ActivityStack, reads the list from the "dream" database and
 * binds the add button. The footer handlers switch to the other tabs and finish this one, except
 * sharing, which opens the Frontia share panel with the dark theme.
 */
package com.dream.dream;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.dream.adapter.UserIdListAdapter;
import com.dream.config.AppConfig;
import com.dream.model.User;
import com.dream.util.ShareListener;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

@SuppressLint("NewApi")
public class UsersSmsActivity extends BaseActivity {
	
	private ListView userList = null; //用户列表
	private ImageButton addButton =null; //添加按钮
    private ImageView footIcon1 = null;//底部图标1
	private ImageView footIcon2 = null;//底部图标2
	private ImageView footIcon3 = null;//底部图标3
	private ImageView footIcon4 = null;//底部图标4
	/**
	 * Set to 0 at declaration; nothing in this class reads or changes it.
	 */
	private int flag = 0;
	
	Handler handler = null;
	
	//返回到上一个Activity
	public void backAc(View v){
		// Only finishes this activity, returning to whatever is below it in the back stack.
		finish();
	}
	
	//foot1点击事件
    public void foot1Click(View v){
    	Intent in = new Intent(UsersSmsActivity.this, MainActivity.class);
	    startActivity(in);
	    finish();
	    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    //foot2点击事件
    public void foot2Click(View v){
    	Intent in = new Intent(UsersSmsActivity.this, UsersMainActivity.class);
	    startActivity(in);
	    finish();
	    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
  //网页信息页面
	 public void foot3Click(View v){
		 Intent in = new Intent(UsersSmsActivity.this, WebInfoActivity.class);
		 this.startActivity(in);
		 finish();
		 this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	  }
	 
   ///三方分享功能
	 public void foot4Click(View v){
		  // Frontia is initialised again on each tap, before the share object is fetched and the
		  // client ids for each platform are registered.
		  Frontia.init(this.getApplicationContext(), "YOUR_FRONTIA_API_KEY");
		  //登录授权管理
		  Frontia.getAuthorization();	  
		  //分享管理
		  FrontiaSocialShare socialShare = Frontia.getSocialShare();	  		  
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
	      mImageContent.setTitle("幻聊");
	      mImageContent.setContent("太有意思了，快来一起玩！");
	      mImageContent.setLinkUrl(AppConfig.serverHost);
	      mImageContent.setImageUri(Uri.parse(AppConfig.serverHost + "/Uploads/app/app_logo.png"));
	      // Same content as the friends tab share, but shown with the dark theme.
	      socialShare.show(this.getWindow().getDecorView(), mImageContent, 
                  FrontiaSocialShare.FrontiaTheme.DARK, new ShareListener());
	 }
	 
   @Override
  	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
  	  setContentView(R.layout.users_sms);
  	  
  	  // Without a current user, FriendInfoActivity opens in type 1 (own profile) mode, but this
  	  // activity is not finished and the rest of onCreate still runs.
  	  if(AppConfig.currentUser == null){
			Intent in = new Intent(UsersSmsActivity.this, FriendInfoActivity.class);
			in.putExtra("usertype", 1);
			startActivity(in);
	  }	  	  
  	  //根据底部图标的效果点击按钮
	  this.footIcon1 = (ImageView) super.findViewById(R.id.foot_ib1);
	  this.footIcon2 = (ImageView) super.findViewById(R.id.foot_ib2);
	  this.footIcon3 = (ImageView) super.findViewById(R.id.foot_ib3);
	  this.footIcon4 = (ImageView) super.findViewById(R.id.foot_ib4);
	  	
  	  //底部选中图标
	  this.footIcon1.setImageResource(R.drawable.news_glue);
  	  
      userList = (ListView)super.findViewById(R.id.users_lv);
      addButton = (ImageButton)super.findViewById(R.id.add_ib);
      //注册Activity
      ActivityStack.getInstance().addActivity(this);
      
      DbUtils db = DbUtils.create(this,AppConfig.dbDir, "dream", AppConfig.dbVersion,new UserDbUpgrader());
      // Stays null if the query throws, so the check below guards both a failed query and an empty
      // result.
      List<User> list = null;
	  try {
		  //获取聊天列表供显示
		  list =  db.findAll(Selector.from(User.class)
				.where("user_type","=", 2));
	  } catch (DbException e) {
		  e.printStackTrace();
		}
      // With no rows the list view gets no adapter at all, while the click listener is still
      // attached.
      if(list != null && list.size()>0)
      { 	        
    	  UserIdListAdapter adapter = new UserIdListAdapter(UsersSmsActivity.this,list);
          this.userList.setAdapter(adapter);
      }
      //开启聊天事件
      this.userList.setOnItemClickListener(new SmsItemClickListener(this)); 
      // Closed only after the adapter has been built from the fetched list.
      db.close();
      //事件绑定
      this.addButton.setOnClickListener(new SmsFriendInfoClickListener(this)); 
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
	  // Inflate the menu; this adds items to the action bar if it is present.
	  getMenuInflater().inflate(R.menu.main, menu);
	  return true;
  }
  
}
