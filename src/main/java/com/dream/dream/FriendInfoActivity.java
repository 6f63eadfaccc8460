/*
 * Shows one user profile and lets it be edited. An existing row is loaded when the intent's
 * "userid" is above zero; otherwise a new profile is built. A photo goes from pickImage through
 * onActivityResult (code 19) to startCrop, then back through onActivityResult (code 6709) to
 * handleCropResult, which leaves the cropped image in photoUri and the preview. saveInfo builds a
 * fresh User from the form, the loaded user and photoUri, then updates or inserts it with DbUtils,
 * may set AppConfig.currentUser, and moves to the next screen. The footer handlers switch screens
 * or open a Baidu Frontia share panel.
 */
package com.dream.dream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.dream.config.AppConfig;
import com.dream.image.utils.CropIntentBuilder;
import com.dream.model.User;
import com.dream.util.ImageUtils;
import com.dream.util.ShareListener;
import com.dream.util.UserDbUpgrader;
import com.dream.view.CustomFontTextView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FriendInfoActivity extends BaseActivity {
	private ImageButton backButton = null;
	private ImageButton saveButton = null;
    private SlidingMenu slidingMenu = null;
    private ImageView footIcon1 = null;
    private ImageView footIcon2 = null;
    private ImageView footIcon3 = null;
    private ImageView footIcon4 = null;
    private Button saveTextButton = null;
    private ImageView userPhoto = null;
    private RadioGroup sexGroup = null;
    private RadioButton maleButton = null;
    private RadioButton femaleButton = null;
    private EditText nicknameEdit = null;
    private EditText addrEdit = null;
    private EditText userTagEdit = null;
    private CustomFontTextView userTypeText = null;
    // saveInfo writes this value, not the radio buttons, into every saved user; it starts at 0 and
    // nothing in this class assigns it.
    int sex = 0;
    private String pendingText;
    // Zero, or any value not above zero, means a new profile is inserted; a value above zero means
    // that row is loaded and later updated.
    private int userId = 0;
    // Stays 2 only when the intent has no extras at all; with extras but no "usertype" key it
    // becomes 0, which the insert branch also maps to type 2.
    private int userType = 2;
    // Set by loadUser; the update branch of saveInfo copies the fields the form can't edit from
    // it.
    private User user = null;
    // Null until a crop succeeds; saveInfo stores a new picture only when this is non-null.
    private Uri photoUri = null;
    // Counts started crops so that each crop writes to its own cache file name.
    private int cropCount = 0;
    
    // Result of the crop started by startCrop. RESULT_OK takes the output, and
    // 404 is the crop error, whose message is shown as a toast. Any other code leaves photoUri
    // unchanged.
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            photoUri  = CropIntentBuilder.getOutput(result);
            if (photoUri  != null) {
            	System.out.println("crop is" + photoUri.toString());
            	userPhoto.setImageURI(photoUri);
            }
        } else if (resultCode == 404) {
            Toast.makeText(FriendInfoActivity.this, CropIntentBuilder.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    // used when we need to start a crop operation. it creates and launches the crop intent.

    private void startCrop(Uri source) {
        // The output goes to the cache dir as "cropped" plus the counter, so the first crop writes
        // cropped0, the counter becomes 1, and the next writes cropped1 rather than overwriting
        // it.
        CropIntentBuilder.of(source,
                Uri.fromFile(new File(getCacheDir(), "cropped" + cropCount)))
                .withSquareAspect()
                .start(this);
        cropCount++;
    }
    
    // Opens a new DbUtils for this one lookup and closes it afterwards. On a DbException the trace
    // is printed and user keeps its previous value.
    public void loadUser() {
    	DbUtils db = DbUtils.create(this, AppConfig.dbDir, "dream", AppConfig.dbVersion, new UserDbUpgrader());
    	try {
			user = db.findById(User.class, userId);
		} catch (DbException e) {
			e.printStackTrace();
		}
    	db.close();
    }
    
    public void pickImage() {
    	Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Request code 19 is the one onActivityResult checks before starting a crop.
        startActivityForResult(intent, 19);
    }
    
    // Finishes this activity after starting the main screen, so back won't return here.
    public void foot1Click(View view) {
    	Intent intent = new Intent(this, MainActivity.class);
    	startActivity(intent);
    	finish();
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    // Unlike the other footer handlers it doesn't call finish, so this profile screen stays on the
    // back stack under the user list.
    public void foot2Click(View view)  {
    	Intent intent = new Intent(this, UsersMainActivity.class);
    	startActivity(intent);
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    public void foot3Click(View view) {
    	Intent intent = new Intent(this, WebInfoActivity.class);
    	startActivity(intent);
    	finish();
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    // Initialises Frontia with the application context, then registers the client id for each
    // share target before the panel is shown.
    public void foot4Click(View view) {    	
    	Frontia.init(this.getApplicationContext(), "YOUR_BAIDU_FRONTIA_API_KEY");
    	Frontia.getAuthorization();
        //获取分享实例
    	FrontiaSocialShare mSocialShare = Frontia.getSocialShare();
    	//界面SDK适用时，需设置当前activity
    	mSocialShare.setContext(this);
      
        mSocialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_KEY");
        mSocialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),"YOUR_QQ_APP_ID");
        mSocialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(),"YOUR_QQ_APP_ID");
        mSocialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "幻聊");
        mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
     
        //分享的内容，需要包含标题、内容、链接、以及图标
        FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
        // The shared item links to AppConfig.serverHost, and its icon is the app logo path
        // appended to that host.
        mImageContent.setTitle("幻聊");
        mImageContent.setContent("太有意思了，快来一起玩！");
        mImageContent.setLinkUrl(AppConfig.serverHost);
        Uri uri = Uri.parse(AppConfig.serverHost + "/Uploads/app/app_logo.png");
        mImageContent.setImageUri(uri);
        //分享窗显示
        mSocialShare.show(getWindow().getDecorView(), mImageContent,
                FrontiaSocialShare.FrontiaTheme.LIGHT, new ShareListener());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful pick starts a crop; a cancelled pick leaves photoUri as it was.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            // when we have a result from the image picker, we create a crop intent and
            // launch the crop activity.
            startCrop(result.getData());
        } else if (requestCode == 6709) {
            // Every result with this code is passed on whatever the result code, so
            // handleCropResult sees cancels and errors too.
            handleCropResult(resultCode, result);
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_info);
        // Without extras, userId stays 0 and userType stays 2; Bundle.getInt gives 0 for any
        // missing key.
        if (getIntent().getExtras() != null) {
        	userId = getIntent().getExtras().getInt("userid");
        	userType = getIntent().getExtras().getInt("usertype");
        }
        backButton  = (ImageButton) super.findViewById(R.id.back_ib);
        saveButton  = (ImageButton) super.findViewById(R.id.save_ib);
        footIcon1  = (ImageView) super.findViewById(R.id.foot_ib1);
        footIcon2  = (ImageView) super.findViewById(R.id.foot_ib2);
        footIcon3  = (ImageView) super.findViewById(R.id.foot_ib3);
        footIcon4  = (ImageView) super.findViewById(R.id.foot_ib4);
        // Replaces the image of the second footer icon.
        footIcon2.setImageResource(R.drawable.adduser_glue);
        saveTextButton = (Button) super.findViewById(R.id.save_bt);
        userPhoto = (ImageView) super.findViewById(R.id.userphoto_iv);
        sexGroup = (RadioGroup) super.findViewById(R.id.sex_rg);
        maleButton = (RadioButton) super.findViewById(R.id.male);
        femaleButton = (RadioButton) super.findViewById(R.id.female);
        nicknameEdit = (EditText) super.findViewById(R.id.nickname_et);
        userTagEdit = (EditText) super.findViewById(R.id.usertag_et);
        addrEdit = (EditText) super.findViewById(R.id.add_et);
        userTypeText = (CustomFontTextView) super.findViewById(R.id.usertype_tv);
        backButton.setOnClickListener(new FriendInfoCloseListener(this));
        // Registered before femaleButton.setChecked below, so restoring a saved gender also fires
        // GenderCheckListener.
        sexGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
        userPhoto.setOnClickListener(new FriendInfoActionListener(this));
        // loadUser must run before the user fields are read here.
        if (userId > 0) {
        	loadUser();
        	// The title depends on the stored user type, not on the "usertype" extra.
        	if (user.getUser_type() == 1) {
        		userTypeText.setText("我的资料");
        	} else {
        		userTypeText.setText("盆友的资料");
        	}
        	// user_photo holds a file path, which is decoded straight into the preview.
        	userPhoto.setImageBitmap(BitmapFactory.decodeFile(user.getUser_photo()));
        	// Only sex 1 checks the female button; any other value leaves the layout's default
        	// selection.
        	if (user.getSex() == 1) {
        		femaleButton.setChecked(true);
        	}
        	nicknameEdit.setText(user.getNick_name());
        	addrEdit.setText(user.getAddr());
        	userTagEdit.setText(user.getUser_tag());
        } else {
        	// For a new profile the notice and the "my profile" title appear only when usertype is
        	// 1; other new profiles keep the layout's defaults.
        	if (userType == 1) {
        		RelativeLayout relative = (RelativeLayout) findViewById(R.id.notic_rl);
        		// The notice shows only when creating the user's own profile.
        		relative.setVisibility(View.VISIBLE);
        		userTypeText.setText("我的资料");
        		HideLayoutClickListener hideLayoutClick = new HideLayoutClickListener(this, relative);
        		relative.setOnClickListener(hideLayoutClick);
        	}
        }
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
	
	public void saveInfo(View view) {
		// A fresh object. For an update, the id, type, user id, name, password, password state and
		// old photo are copied from the loaded user.
		User user  = new User();
		// Update branch: the row id is the userId extra, and the type comes from the stored user
		// rather than the intent.
		if (userId > 0) {
			user.setId(userId);
			user.setUser_type(this.user.getUser_type());
			String nickname = nicknameEdit.getText().toString();
			// An empty nickname shows the error dialog and returns before anything is written.
			if (nickname == null || nickname == "" || nickname.length() <= 0) {

				AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this).create();
				alertDialog.setCancelable(true);
				alertDialog.show();
				alertDialog.getWindow().setContentView(R.layout.alert_error);
				TextView text = (TextView) alertDialog.getWindow()
						.findViewById(R.id.loading_tv);
				text.setText("昵称不能为空");
				return;
			}
			// A new photo is loaded from the crop URI, scaled down to fit 100 by 100, and saved
			// under AppConfig.storageDir; the returned name becomes user_photo.
			if (null != photoUri) {
				String pictureName =  ImageUtils.saveBitmapToDir(AppConfig.storageDir, 
						ImageUtils.scaleDown(ImageUtils.loadBitmapFromUri(photoUri, this), 100f, 100f));
		        user.setUser_photo(pictureName);
			} else {
				user.setUser_photo(this.user.getUser_photo());
			}
			user.setUser_id(this.user.getUser_id());
			user.setUser_name(this.user.getUser_name());
			user.setPwd(this.user.getPwd());
			user.setPwd_status(this.user.getPwd_status());
			user.setSex(sex);
			user.setNick_name(nicknameEdit.getText().toString());
			user.setAddr(addrEdit.getText().toString());
			user.setUser_tag(userTagEdit.getText().toString());
			// add_time is reset to the current time on every save, updates included.
			user.setAdd_time(System.currentTimeMillis());
			// Saving the user of type 1 also replaces the in-memory current user.
			if (user.getUser_type() == 1) {
	    		AppConfig.currentUser = user;
	    	}
			DbUtils db = DbUtils.create(this, AppConfig.dbDir, "dream", AppConfig.dbVersion, new UserDbUpgrader());
			try {
				// The update runs on a new DbUtils that is closed afterwards; a DbException is
				// only printed, and the success dialog and navigation still follow.
				db.update(user);
			} catch (DbException e) {
				e.printStackTrace();
			}
			db.close();
			
			Intent intent = new Intent();
			// The next screen follows the userType extra: 1 goes to the main screen, anything else
			// to the user list.
			if (userType == 1) {
				intent.setClass(this, MainActivity.class);
			} else {
				intent.setClass(this, UsersMainActivity.class);
			}

			AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this).create();
			alertDialog.setCancelable(true);
			alertDialog.show();
			alertDialog.getWindow().setContentView(R.layout.alert_error);
			TextView text = (TextView) alertDialog.getWindow()
					.findViewById(R.id.loading_tv);
			text.setText("保存成功哦");
			// The target screen is started before finish, and the fade transition is applied in
			// between.
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		} else {
			// Insert branch: usertype 1 makes a type 1 user; every other value, including 0 from a
			// missing key, gives type 2.
			if (userType == 1) {
				user.setUser_type(1);
			} else {
				user.setUser_type(2);
			}
			// A new profile needs a cropped photo; without one the else branch only shows the
			// choose-a-photo dialog and nothing is saved.
			if (null != photoUri) {
		        File directory = new File(AppConfig.storageDir );
		        // The storage directory is created if it is absent, before the picture is written
		        // into it.
		        if (!directory.exists() ) {
		            directory.mkdirs() ;
		        }
				String nickname = nicknameEdit.getText().toString();
				// The nickname is checked only after a photo has been chosen, so a new profile
				// with neither gets the photo message first.
				if (nickname == null || nickname == "" || nickname.length() <= 0) {
					AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this).create();
					alertDialog.setCancelable(true);
					alertDialog.show();
					alertDialog.getWindow().setContentView(R.layout.alert_error);
					TextView text = (TextView) alertDialog.getWindow()
							.findViewById(R.id.loading_tv);
					text.setText("昵称不能为空");
					return;
				}
				
				String pictureName =  ImageUtils.saveBitmapToDir(AppConfig.storageDir, 
						ImageUtils.scaleDown(ImageUtils.loadBitmapFromUri(photoUri, this), 100f, 100f));
				
		        user.setUser_photo(pictureName);
				user.setSex(sex);
				user.setNick_name(nicknameEdit.getText().toString());
				user.setAddr(addrEdit.getText().toString());
				user.setUser_tag(userTagEdit.getText().toString());
				user.setAdd_time(System.currentTimeMillis());
				int insertId = 0;
				DbUtils db = DbUtils.create(this, AppConfig.dbDir, "dream", AppConfig.dbVersion, new UserDbUpgrader());
				try {
					db.save(user);
					// Reads the row id of the insert from save on the same DbUtils before it is
					// closed; if the cursor is empty or a DbException occurs, insertId stays 0.
					Cursor c = db.execQuery("select last_insert_rowid() from com_dream_model_User");
				    if (c.moveToFirst()) { //有数据
				        insertId = c.getInt(0);
				        user.setId(insertId);
				    }
				    c.close();
				} catch (DbException e) {
					e.printStackTrace();
				}
				db.close();
				
				if (user.getUser_type() == 1) {
					AppConfig.currentUser = user;
				}
				
				Intent intent = new Intent();
				if (userType == 1) {
					intent.setClass(this, MainActivity.class);
				} else {
					// A new non-type-1 user with a known row id goes to WeiXinSendActivity with
					// its id and is_first set to 1; for example, insertId 5 sends userid 5.
					// Otherwise it goes to the user list.
					if (insertId > 0 && userId == 0) {
						intent.setClass(this, WeiXinSendActivity.class);
						intent.putExtra("userid", insertId);
						intent.putExtra("is_first", 1);
					} else {
						intent.setClass(this, UsersMainActivity.class);
					}
					
				}

				AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this).create();
				alertDialog.setCancelable(true);
				alertDialog.show();
				alertDialog.getWindow().setContentView(R.layout.alert_error);
				TextView text = (TextView) alertDialog.getWindow()
						.findViewById(R.id.loading_tv);
				text.setText("保存成功哦");
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			} else {
				// This dialog only asks for a photo; the form stays open and nothing is stored.
				AlertDialog alertDialog = new AlertDialog.Builder(
						FriendInfoActivity.this).create();
				alertDialog.setCancelable(true);
				alertDialog.show();
				alertDialog.getWindow().setContentView(R.layout.alert_error);
				TextView text = (TextView) alertDialog.getWindow()
						.findViewById(R.id.loading_tv);
				text.setText("请选择头像");
			}
		}
	}
}
