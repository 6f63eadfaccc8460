/*
 * Chat composing screen for a conversation between the current user and one stored friend.
 * onCreate reads the intent extras, loads the friend and the conversation's rows from the
 * database, expands dialogue bundles into single lines, and builds smsList, which backs the chat
 * list and image pager. saveSms and createUserSms add rows under userSmsId, creating the
 * conversation row on first use. Photos come from takePhoto (request 18) or pickPhoto (19, then
 * cropping) into onActivityResult. ylSms and uploadSms hand the preview and the upload to the
 * handler as messages 1 and 2.
 */
package com.dream.dream;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.dream.adapter.FilteredSmsChatAdapter;
import com.dream.adapter.ImagePagerAdapter;
import com.dream.adapter.SmsChatAdapter;
import com.dream.config.AppConfig;
import com.dream.image.utils.CropIntentBuilder;
import com.dream.model.User;
import com.dream.model.UserSms;
import com.dream.model.UserSmsInfo;
import com.dream.util.AnimationFactory;
import com.dream.util.ImageUtils;
import com.dream.util.NetworkUtils;
import com.dream.util.ScreenshotUtils;
import com.dream.util.ShareListener;
import com.dream.util.UserDbUpgrader;
import com.dream.view.SafeViewPager;
import com.dream.widget.FlexiListView;
import com.dream.widget.PasteEditText;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 微信对话界面
 *
 */
@SuppressLint("NewApi")
public class WeiXinSendActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton = null;//返回键
    View moreView = null; //更多表情
    private ViewPager viewPager = null; //图片放大展示
    
    private InputMethodManager inputMethodManager;
    LinearLayout faceContainer;//表情容器
    LinearLayout btnContainer;//按钮容器
    private ImageView   emoticonsNormalIcon; //表情图标
    private ImageView   emoticonsCheckedIcon;//表情选中图标
    PasteEditText  sendEditText;//输入框  
    RelativeLayout editTextLayout;//输入框布局
    View    sendButton;//发送按钮
    private View    keyboardModeButton;//键盘模式按钮
    private View    voiceModeButton;//语音模式按钮
    Button          moreButton;//更多按钮
    private View    pressToSpeakButton;  //press to speak voice 
    private Button  voiceToggleButton;   //语音模式切换按钮
    
    private TextView nameText = null;//名称
    private FrontiaAuthorization authorization;//Baidu参数      
    /**
     * Rows of conversation userSmsId as loaded in onCreate; they are only read there, to build
     * smsList.
     */
    List savedSmsInfos;//短信集合
    /**
     * Loaded by id from the userid extra; fills the f_ fields of every new row plus the shown name
     * and photos, and stays null when that extra is 0.
     */
    User friendUser = null;//数据库查询结果
    
    /**
     * Written as send_type of each row that the send button stores; starts at 1.
     */
    int sendType = 1;//短信类型
    /**
     * Key of the conversation row that every message row points to; 0 means none exists yet, and
     * createUserSms fills it in on the first save or picture pick.
     */
    int userSmsId = 0;//userSmsId
    int userId = 0;//userId
    int usersBarState = 0;//用户栏是否显示
    /**
     * Only the value 1 counts: with it ylSms posts the preview message, and uploadSms passes it to
     * the filtered adapter.
     */
    int previewFlag = 0;//是否预览
    /**
     * When 1, ylSms masks the friend's shown name through NetworkUtils.maskName; uploadSms also
     * passes it to the filtered adapter.
     */
    int nameFlag = 0;//是否匿名生成
    
    FlexiListView smsListView = null;//短信列表
    SmsChatAdapter smsAdapter = null;//短信列表适配器
    
    LinearLayout usersLayout = null;//用户头像布局
    RelativeLayout photoSelectLayout = null;//照片预览布局
    private ImageView photoImage = null;//照片预览图片
    private LinearLayout users2Layout = null;//用户头像布局
    ImageView userMenu3Image = null;//用户头像图片
	ImageView userMenu4Image = null;//用户头像图片
	String photoPath = null;//照片目录
    RelativeLayout imageLookLayout = null;//图片预览布局
	ViewPager imagePager = null;//图片预览
	/**
	 * Bodies of the sms_type 2 rows in smsList order, built once in onCreate; imagePager pages
	 * through them.
	 */
	ArrayList imageUrls = null;//图片地址集合
	/**
	 * Maps a row id to that row's index in imageUrls, so an image row can open the pager at its
	 * own page.
	 */
	Map imageIndexMap = null;//图片地址索引集合
	ImagePagerAdapter imageAdapter = null;//图片预览适配器
	RelativeLayout upSmsLayout = null;//发送预览布局
	RelativeLayout adContainer = null;//关闭广告布局
	
	/**
	 * Target file of the camera capture; kept in onSaveInstanceState so the request 18 result can
	 * still find it after the activity is recreated.
	 */
	private File photoFile;//拍照文件
    private Uri cropUri = null;//裁剪Uri
    
    CheckBox checkBox1 = null;//是否预览复选框
    CheckBox checkBox2 = null;//是否真名复选框
    ImageView imageIcon = null;//图标
    TextView  titleText = null;//标题文本
    EditText  keywordEdit = null;//关键词
    
    /**
     * Rows the chat adapters display; saveSms appends to it and share only proceeds when it is
     * non-empty. It is created in onCreate only for a positive userid.
     */
    List smsList;//发信息list
    
    AlertDialog loadingDialog = null;//loading对话框
    /**
     * Created at the end of onCreate; ylSms posts what 1 to it and notifyHandler posts what 2.
     */
    Handler handler = null;//发送handler
    int isFirst = 0;//是否首发
    
    
    /**
     * 裁剪结果处理
     * @param resultCode
     * @param result
     */
    private void handleImageResult(int resultCode,Intent result) {
        // Reads the output Uri from the crop result, writes the bitmap it points to as a new file
        // under AppConfig.storageDir, and shows that saved copy in the photo preview.
        if(resultCode == RESULT_OK) {
        	cropUri = CropIntentBuilder.getOutput(result);
            if(cropUri != null) {
            	photoPath = ImageUtils.saveBitmapToDir(AppConfig.storageDir,ImageUtils.loadBitmapFromUri(cropUri, this));
            	if (photoPath!="") {
            		photoImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            		//刷新布局
            		photoSelectLayout.setFocusable(true);
            		photoSelectLayout.setFocusableInTouchMode(true);
            		photoSelectLayout.requestFocus();
            		photoSelectLayout.requestFocusFromTouch();
            		photoSelectLayout.setVisibility(View.VISIBLE);
            		//动画
            		Animation shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.shake);
            		usersLayout.setAnimation(shakeAnimation);
            	}
            }
        } else if(resultCode == 404) {//错误处理
            // Other result codes leave the preview untouched; 404 shows the error message
            // CropIntentBuilder reads from the result.
            Toast.makeText(this,CropIntentBuilder.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }        
    }
    
    /**
     * Asks for a square crop of the picked image, written to the file "cropped" in the app's cache
     * dir.
     */
    private void cropPhoto(Uri source) {
        CropIntentBuilder.of(source,Uri.fromFile(new File(getCacheDir(), "cropped")))
                .withSquareAspect()
                .start(this);
    }
    
    /**
     * 保存短信
     * @param msg
     * @param isComMeg
     */
    void saveSms(String msg,int isComMeg) {
    	// Null or empty text stores nothing; otherwise the row is added to smsList, saved, shown
    	// at the bottom of the list, and the input is cleared.
    	if (msg != null && !msg.equals("")) {
        	//创建user_sms
    		if(userSmsId == 0) {
    			// First message of a new conversation: create the parent row so userSmsId is set;
    			// if that fails it stays 0 and the check below skips the save.
    			createUserSms();
        	}
    		//构建user_sms_info    		
    		if(userSmsId > 0) {
    			DbUtils dbUtils = DbUtils.create(this,com.dream.config.AppConfig.dbDir,"dream",com.dream.config.AppConfig.dbVersion,new UserDbUpgrader());
				UserSmsInfo userSmsInfo = new UserSmsInfo();
				userSmsInfo.setUsersms_id(userSmsId);
				userSmsInfo.setF_userid(friendUser.getId());
				userSmsInfo.setF_userphoto(friendUser.getUser_photo());
				userSmsInfo.setT_userid(AppConfig.currentUser.getId());
				userSmsInfo.setT_userphoto(AppConfig.currentUser.getUser_photo());
				userSmsInfo.setSms_body(msg);
				userSmsInfo.setSms_type(1);
				userSmsInfo.setSend_type(isComMeg);
				userSmsInfo.setAdd_time(System.currentTimeMillis());
				// Added before the database write, so the row is shown even when save throws; its
				// id then stays unset.
				smsList.add(userSmsInfo);
				try {
					dbUtils.save(userSmsInfo);
					// Reads back the row that sorts first by id with the descending flag set, that
					// is the largest id, and copies that id onto the in-memory row.
					userSmsInfo.setId(((UserSmsInfo) dbUtils.findFirst(Selector.from(UserSmsInfo.class).orderBy("id", true))).getId());
				} catch (DbException e) {
					 
					e.printStackTrace();
				}
				dbUtils.close();
				smsAdapter.refresh();
				// Selecting the last row scrolls the new message into view.
				smsListView.setSelection(smsListView.getCount() - 1);
				sendEditText.setText("");
			}
		}
    }
    
    
    /**
     * 隐藏键盘方法
     */
    private void hideSoftKeyboard() {
        // Skips when the window's soft input mode is the hidden state, and when no view has focus,
        // since the window token comes from the focused view.
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * 通知handler
     * @param sendFlag
     */
    public void notifyHandler(int sendFlag) {
    	// Posts what 2 to the handler; uploadSms calls this right after swapping in the filtered
    	// adapter.
    	Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
    }
	
    /** 
     * 拍照fun
     */
	public void takePhoto() {
		//检查sd卡是否可用
		if(NetworkUtils.isSdCardAvailable() == false) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
		} else {
			// File in the external storage root named by the current time in milliseconds; the
			// camera writes the picture there because its Uri is passed as EXTRA_OUTPUT.
			photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+ ".jpg");
			photoFile.getParentFile().mkdirs();
			// Request 18; onActivityResult reads the picture back from photoFile.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)),18);
		}
	}
	
	/**
	  * 选择照片fun
	  */
	 public void pickPhoto() {
	        Intent intent;
	        // Below KitKat any image content is requested; from KitKat on an item of the external
	        // images collection is picked. Both answer under request 19, which goes on to
	        // cropping.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.setType("image/*");
	        } else {
	            intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        }
	        startActivityForResult(intent,19);
	 }
	 
	 /**
	  * 取消按钮
	  * @param view
	  */
	 public void closeUp(View view) {
		 // Hides the send preview layout with the same 0-to-1 slide that ylSms and gbImage use
		 // when hiding.
		 upSmsLayout.setAnimation(AnimationFactory.slideAnimation(0.0f,1.0f));
		 upSmsLayout.setVisibility(View.GONE);
	 }
	 
	 
	 /**
	  * 创建sms
	  */
	 public void createUserSms() {
		 // Inserts a conversation row between the current user and userId, then reads its key with
		 // SQLite's last_insert_rowid, run through the same DbUtils right after the save.
		 UserSms userSms = new UserSms();
		 userSms.setT_userid(AppConfig.currentUser.getId());
		 userSms.setF_userid(userId);
		 System.out.println("t_userid"+AppConfig.currentUser.getId()+"f_userid"+userId);
		 userSms.setAdd_time(System.currentTimeMillis());
		 DbUtils dbUtils = DbUtils.create(this,com.dream.config.AppConfig.dbDir,"dream",com.dream.config.AppConfig.dbVersion,new UserDbUpgrader());
		 try {
				dbUtils.save(userSms);
				Cursor cursor = dbUtils.execQuery("select last_insert_rowid() from com_dream_model_UserSms");
				// An empty cursor or a DbException leaves userSmsId at 0.
				if(cursor.moveToFirst()) {
					userSmsId = cursor.getInt(0);
				}
				cursor.close();
			} catch (DbException e) {
				 
				e.printStackTrace();
			}
		 dbUtils.close();
	 }
	 
	 /**
	  * 内容编辑EditClick
	  * @param view
	  */
	 public void editClick(View view) {
		 // Tapping the input closes an open bottom panel and resets the emoticon icons; with the
		 // panel closed nothing changes.
		 if(moreView.getVisibility() == View.VISIBLE) {
			 moreView.setVisibility(View.GONE);
			 emoticonsNormalIcon.setVisibility(View.VISIBLE);
			 emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		 }
	 }
	 
	 
	 /**
	   * 关闭图片预览
	   * @param view
	   */
	  public void gbImage(View view) {
		  // Hides the image viewer that a chat row opened, sliding it out.
		  imageLookLayout.setAnimation(AnimationFactory.slideAnimation(0.0f,1.0f));
		  imageLookLayout.setVisibility(View.GONE);
	  }
	  
	 /**
	  * 底部选择按钮
	  * @param view
	  */
	 public void more(View view) {
		 // Three cases: with the panel closed, hide the keyboard and open it on the action
		 // buttons; with it open on emoticons, switch to the buttons; with it open on the buttons,
		 // close it.
		 if(moreView.getVisibility() == View.GONE) {
		     hideSoftKeyboard();
		     moreView.setVisibility(View.VISIBLE);
		     btnContainer.setVisibility(View.VISIBLE);
		     faceContainer.setVisibility(View.GONE);
		 } else {
		     if(faceContainer.getVisibility() == View.VISIBLE) {
		         faceContainer.setVisibility(View.GONE);
		         btnContainer.setVisibility(View.VISIBLE);
		         emoticonsNormalIcon.setVisibility(View.VISIBLE);
				 emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		     } else {
		         moreView.setVisibility(View.GONE);
		     }
		 }
	 }
	
	 /**
	  * 拍照
	  */
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Cancelled or failed results of all three requests are ignored here.
	        if (resultCode == RESULT_OK) {
	        	if (requestCode == 19) {
	        		if(requestCode == 19 && resultCode == RESULT_OK) {
	        			// A picked image is not shown directly; it goes through cropPhoto first,
	        			// and handleImageResult, reached through the 6709 branch, reads the crop
	        			// output.
	        			cropPhoto(data.getData());//调用裁剪
	      	        } 
	        	} else if(requestCode == 6709) {
	        		handleImageResult(resultCode,data);
	        	} else if(requestCode == 18) {
	        		// Camera result: photoFile was set in takePhoto or restored in onCreate; the
	        		// picture is loaded scaled, saved under AppConfig.storageDir and shown the
	        		// same way as a cropped one.
	        		if (photoFile.getAbsolutePath() != null && photoFile.getAbsolutePath() != "") {
	        			photoPath = ImageUtils.saveBitmapToDir(AppConfig.storageDir,ImageUtils.loadScaledBitmap(photoFile.getAbsolutePath()));
	                	if (photoPath!="") {
	                		photoImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
		                	//刷新布局
		                	photoSelectLayout.setFocusable(true);
		            		photoSelectLayout.setFocusableInTouchMode(true);
		            		photoSelectLayout.requestFocus();
		            		photoSelectLayout.requestFocusFromTouch();	
	                		photoSelectLayout.setVisibility(View.VISIBLE);
	                		//动画
	                		Animation shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.shake);
	                		usersLayout.setAnimation(shakeAnimation);
	                	}
	        		}
	            }
	        }
	        
	    }
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
        // The send button stores the typed text with the current sendType.
        if (id == R.id.btn_send) {
        	saveSms(sendEditText.getText().toString(),sendType);
        } else if (id == R.id.btn_take_picture) {
        	takePhoto();
        } else if (id == R.id.btn_picture) {
        	// Creates the conversation row before picking, so userSmsId is already set when the
        	// picture comes back.
        	if(userSmsId == 0) {
        		createUserSms();
        	}
        	pickPhoto();
        } else if (id == R.id.btn_location) {
        	 // The location and file buttons both open SelectFilesUtil.
        	 startActivity(new Intent(WeiXinSendActivity.this, SelectFilesUtil.class));
        } else if (id == R.id.iv_emoticons_normal) {
        	// Opens the panel on the emoticon grid and swaps the normal icon for the checked one;
        	// the checked icon's branch below reverses every one of these steps.
        	moreView.setVisibility(View.VISIBLE);
            emoticonsNormalIcon.setVisibility(View.INVISIBLE);
            emoticonsCheckedIcon.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            faceContainer.setVisibility(View.VISIBLE);
            hideSoftKeyboard();
        } else if (id == R.id.iv_emoticons_checked) {
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else if (id == R.id.btn_gbgg) {
        	// The close-ad button hides the ad container, looked up again by id.
        	RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adcontainer);
        	adLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_file) {
        	startActivity(new Intent(WeiXinSendActivity.this, SelectFilesUtil.class));
        }
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_send);
		//获取传递参数
		userId = getIntent().getIntExtra("userid",0);
		// Missing extras default to 0: userid 0 skips all loading below, and usersmsid 0 starts a
		// new conversation on the first save.
		userSmsId = getIntent().getIntExtra("usersmsid", 0);
		isFirst = getIntent().getIntExtra("is_first",0);
		// A capture that was under way when the process was killed is read back from its file.
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}
		
		backButton = (ImageView) super.findViewById(R.id.iv_back);
		moreView = findViewById(R.id.more);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
        
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		sendEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		viewPager = (ViewPager)findViewById(R.id.vPager);
		editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		moreButton = (Button) findViewById(R.id.btn_more);
		voiceToggleButton = (Button) findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		// voiceToggleButton and voiceModeButton are looked up by the same id, so both refer to one
		// view.
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		
		nameText = (TextView) findViewById(R.id.name);
		smsListView = (FlexiListView) findViewById(R.id.sms_list);		
		photoSelectLayout = (RelativeLayout) findViewById(R.id.photoselect_rl);
		photoImage = (ImageView) findViewById(R.id.photo_iv);
		users2Layout = (LinearLayout) findViewById(R.id.users2_ll);
		userMenu3Image = (ImageView) findViewById(R.id.usermenu3_iv);
		userMenu4Image = (ImageView) findViewById(R.id.usermenu4_iv);
		imageLookLayout = (RelativeLayout) findViewById(R.id.imagelook_ll);
		upSmsLayout = (RelativeLayout) findViewById(R.id.upsms_rl);
		adContainer = (RelativeLayout) findViewById(R.id.adcontainer);
		
		// Only a positive userid loads the friend, the stored rows, smsList and both adapters.
		if (userId > 0) {
			DbUtils dbUtils = DbUtils.create(this,com.dream.config.AppConfig.dbDir,"dream",com.dream.config.AppConfig.dbVersion,new UserDbUpgrader());
			try {
				friendUser = dbUtils.findById(User.class,userId);
				nameText.setText(friendUser.getNick_name());
				if(userSmsId > 0) {
					// Rows of an existing conversation only; for a new one savedSmsInfos stays
					// null and smsList starts empty.
					savedSmsInfos = dbUtils.findAll(Selector.from(UserSmsInfo.class).where("usersms_id","=",userSmsId));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			dbUtils.close();
			smsList = new ArrayList();//聊天集合
			if (savedSmsInfos != null) {
				for (Iterator iterator = savedSmsInfos.iterator(); iterator.hasNext();) {
					UserSmsInfo userSmsInfo = (UserSmsInfo) iterator.next();
					if(userSmsInfo.getSms_type() == 4) {
						// The body needs at least three #-parts and a name pair joined by &.
						// Example: "x#A&B#A：hi B：yo A：ok" gives names A and B and pieces "", "hi
						// B：yo " and "ok", producing lines "hi " (send_type 1), "yo " (2) and "ok"
						// (1); the empty piece is skipped.
						String[] contentArray = userSmsInfo.getSms_body().split("#");
						long tempTime = userSmsInfo.getAdd_time();
						String[] contentTitle = contentArray[1].split("&");
						String spString = contentTitle[0]+"："; 
						// Each name is quoted, so it is matched as plain text. The dialogue
						// is cut at every "first name + full-width colon", then each piece at
						// "second name + full-width colon". Piece 0 is the first speaker
						// (send_type 1) and later pieces the second (send_type 2).
						String[] conContentArray = contentArray[2].split(Pattern.quote(spString));
						for (String childCon : conContentArray) {
							String sp2String =  contentTitle[1]+"：";
							String[] childTitle = childCon.split(Pattern.quote(sp2String));
							int i = 0;
							for (int len=childTitle.length;i<len;i++) {
								if(childTitle[i].length()>0) { 
									UserSmsInfo lineSms = new UserSmsInfo();
									if(i==0) {
										lineSms.setSend_type(1);
									} else {
										lineSms.setSend_type(2);
									}
									lineSms.setSms_type(1);
									lineSms.setSms_body(childTitle[i]);
									// Each expanded line is stamped one minute after the previous
									// one, counting from the bundle's own time: a bundle at t
									// gives t+60000, t+120000, t+180000.
									tempTime = tempTime + 60000;
									lineSms.setAdd_time(tempTime);
									lineSms.setUsersms_id(userSmsId);
									lineSms.setF_userid(friendUser.getId());
									lineSms.setF_userphoto(friendUser.getUser_photo());
									lineSms.setT_userid(AppConfig.currentUser.getId());
									lineSms.setT_userphoto(AppConfig.currentUser.getUser_photo());
									smsList.add(lineSms);
								}
							}
						}
					} else {
						// Rows of every other type are shown as stored.
						smsList.add(userSmsInfo);
					}
				}
		    }
			//初始化imageUrls
			imageUrls = new ArrayList();
			imageIndexMap = new HashMap();
			int imageIndex = 0;
			 // Walks the expanded list, so image rows get consecutive pager pages in display
			 // order: images at list rows 2 and 5 become pages 0 and 1.
			 for (Iterator iterator = smsList.iterator(); iterator.hasNext();) {
				 UserSmsInfo userSmsInfo = (UserSmsInfo) iterator.next();
				 if(userSmsInfo.getSms_type() == 2) {
					 imageUrls.add(userSmsInfo.getSms_body());
					 //添加索引集合
					 imageIndexMap.put(userSmsInfo.getId(),imageIndex);
					 imageIndex++;
				 }
			 } 
		    //图片预览容器
		    LinearLayout imageLookContainer = (LinearLayout)findViewById(R.id.imagelook_ll2);
		    // The pager is built in code, added to the viewer container, then fed imageUrls.
		    imagePager = new SafeViewPager(this);
			imageLookContainer.addView(imagePager);
		    imageAdapter = new ImagePagerAdapter(imageUrls);
		    imagePager.setAdapter(imageAdapter);		
			smsAdapter = new SmsChatAdapter(this, smsList);
			smsListView.setAdapter(smsAdapter);
			// Selecting at the row count scrolls to the end of the conversation.
			smsListView.setSelection(smsListView.getCount());
		    smsListView.setOnItemClickListener(new WeiXinItemClickListener(this));
		    smsListView.setOnItemLongClickListener(new WeiXinItemLongClickListener(this));
		}   
		 emoticonsNormalIcon.setOnClickListener(this);
		 emoticonsCheckedIcon.setOnClickListener(this);
		 backButton.setOnClickListener(new BackClickListener(this));
		 
		 usersLayout = (LinearLayout) findViewById(R.id.users_ll);
		 ImageView userMenuImage = (ImageView) findViewById(R.id.usermenu_iv);
		 ImageView userMenu2Image = (ImageView) findViewById(R.id.usermenu2_iv);
		 LinearLayout userMenuLayout = (LinearLayout) findViewById(R.id.usermenu_ll);
		 LinearLayout userMenu2Layout = (LinearLayout) findViewById(R.id.usermenu2_ll);
		 // These avatar reads need friendUser, which is only loaded in the positive-userid branch
		 // above.
		 userMenuImage.setImageBitmap(BitmapFactory.decodeFile(friendUser.getUser_photo()));
		 userMenu2Image.setImageBitmap(BitmapFactory.decodeFile(AppConfig.currentUser.getUser_photo()));
		 userMenu3Image.setImageBitmap(BitmapFactory.decodeFile(friendUser.getUser_photo()));
		 userMenu4Image.setImageBitmap(BitmapFactory.decodeFile(AppConfig.currentUser.getUser_photo()));
		 userMenuImage.setOnClickListener(new SendTypeTwoClickListener(this,userMenuImage,userMenu2Image));
		 userMenu2Image.setOnClickListener(new SendTypeOneClickListener(this,userMenu2Image,userMenuImage));
		 userMenu3Image.setOnClickListener(new SendSmsType2ClickListener(this,userMenuImage,userMenu2Image));
		 userMenu4Image.setOnClickListener(new SendSmsType1ClickListener(this,userMenu2Image,userMenuImage));
		 sendEditText.setOnFocusChangeListener(new FocusBackgroundListener(this));
		 sendEditText.setOnClickListener(new ResetViewClickListener(this));
		 sendEditText.addTextChangedListener(new SendTextWatcher(this));		 
		 voiceToggleButton.setOnClickListener(new ShowPanelClickListener(this));
		 IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
	      	   filter.addAction("com.dream.sendpath");
	      	   // The receiver field is set when the activity is constructed, so it exists here; it
	      	   // listens for the com.dream.sendpath action.
	      	   registerReceiver(receiver, filter);// 注册Broadcast Receive
	      	   // Created last; ylSms and notifyHandler post to it, so they rely on onCreate having
	      	   // run.
	      	   handler = new WeiXinSendHandler(this);
	}
	
	  
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the capture path so onCreate can rebuild photoFile if the activity is recreated
		// while the camera is open.
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getAbsolutePath());
		}
	}

	 //发送路径接收内部类
		private BroadcastReceiver receiver = new SendPathReceiver(this);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	/**
	 * 	软键盘切换恢复切换成键盘重置编辑框
	 * @param v
	 */
	public void setModeKeyboard(View v) {
		// Back to typing: shows the input, hides the panel, the tapped keyboard button and the
		// press-to-speak button, and shows the voice button.
		editTextLayout.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.GONE);
		v.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		sendEditText.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		// Empty input shows the more button in place of send; any text shows send.
		if (TextUtils.isEmpty(sendEditText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}
	
	

	private FrontiaSocialShareContent shareContent = null;//分享内容
	private FrontiaSocialShare socialShare = null;//分享实例
	boolean frontiaInited = false;//Frontia框架是否初始化成功
	
	/**
	 * 分享mod
	 * @param view
	 */
	public void share(View view) {
		// Needs at least one row; otherwise an error dialog asks for a few lines first.
		if (smsList != null && smsList.size() > 0) {
			// Captures the chat list view into an image; its path becomes the shared image Uri
			// below.
			String pathString = ScreenshotUtils.captureListView(smsListView,0,this);
		     //执行frontia初始化
	        frontiaInited = Frontia.init(this.getApplicationContext(), "YOUR_BAIDU_API_KEY");
	        authorization = Frontia.getAuthorization();
	        socialShare = Frontia.getSocialShare();
	        socialShare.setContext(WeiXinSendActivity.this);
	        socialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),"YOUR_WEIBO_APP_ID");
	        socialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),"YOUR_QQ_APP_ID");
	        socialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(),"YOUR_QQ_APP_ID");
	        socialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "幻聊");
	        socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(),"YOUR_WEIXIN_APP_ID");
	        // Content: fixed title and text, a link to AppConfig.serverHost and the list capture;
	        // the panel opens over the window's decor view with a ShareListener.
	        shareContent = new FrontiaSocialShareContent();
    	 	shareContent.setTitle("幻聊");
	        shareContent.setContent("很有意思哦，快来看看吧");
	        shareContent.setLinkUrl(com.dream.config.AppConfig.serverHost);
	        shareContent.setWXMediaObjectType(2);
	        shareContent.setQQRequestType(5);
 	       	shareContent.setImageUri(Uri.parse(pathString));
	        socialShare.show(WeiXinSendActivity.this.getWindow().getDecorView(), shareContent,FrontiaSocialShare.FrontiaTheme.LIGHT, new ShareListener());
		} else {
			 AlertDialog errorDialog = new AlertDialog.Builder(WeiXinSendActivity.this).create();
		     errorDialog.show();
		     errorDialog.getWindow().setContentView(R.layout.alert_error);
		     TextView errorText = (TextView) errorDialog.getWindow().findViewById(R.id.loading_tv);
		     errorText.setText("先写几句吧！");
		}
	}     
	
	
	/**
	 * uploadSms
	 * @param view
	 */
	public void uploadSms(View view) {
		// Does nothing without a conversation row; without network it only shows a toast.
		if ((userSmsId > 0)) {
			if (NetworkUtils.isNetworkAvailable(WeiXinSendActivity.this) == true) {
				// Replaces the chat adapter with one built from the same rows, the preview and
				// name flags and the keyword, then posts what 2.
				FilteredSmsChatAdapter filteredAdapter = new FilteredSmsChatAdapter(WeiXinSendActivity.this,smsList,previewFlag,nameFlag,keywordEdit.getText().toString());

				smsListView.setAdapter(filteredAdapter);
				notifyHandler(userSmsId);
			} else {
				Toast.makeText(WeiXinSendActivity.this, "请您开启网络！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	/**
	 * 预览事件
	 * @param view
	 */
	public void ylSms(View view) {
		// Keywords containing *, dreamt or dreamf are rejected with an error dialog; otherwise a
		// loading dialog appears, the send preview layout is hidden and the name is masked when
		// nameFlag is 1.
		boolean isFilter = true;//是否满足过滤条件
		String filterStr = keywordEdit.getText().toString();//过滤关键字
		if (!filterStr.equals("")) {
			if ((filterStr.indexOf("*")) != -1 || (filterStr.indexOf("dreamt")) != -1 || (filterStr.indexOf("dreamf")) != -1 ) {
				isFilter = false;
				AlertDialog errorDialog = new AlertDialog.Builder(WeiXinSendActivity.this).create();
			     errorDialog.show();
			     errorDialog.getWindow().setContentView(R.layout.alert_error);
			     TextView errorText = (TextView) errorDialog.getWindow().findViewById(R.id.loading_tv);
			     errorText.setText("关键词中不能包含*，dreamt，dreamf");
			}
	     }
		//关键词合法时生成预览
		if (isFilter) {
			 loadingDialog = new AlertDialog.Builder(WeiXinSendActivity.this).create();
		     loadingDialog.show();
		     loadingDialog.getWindow().setContentView(R.layout.alert_loading);
		     TextView loadingText = (TextView) loadingDialog.getWindow().findViewById(R.id.loading_tv);
		     ImageView loadingImage = (ImageView) loadingDialog.getWindow().findViewById(R.id.loading_iv);
		     loadingImage.setBackgroundResource(R.drawable.loading_4);
		     loadingText.setText("正在生成预览");
		     upSmsLayout.setAnimation(AnimationFactory.slideAnimation(0.0f,1.0f));
		     upSmsLayout.setVisibility(View.GONE);
		     if (nameFlag == 1) {
		    	 nameText.setText(NetworkUtils.maskName(friendUser.getNick_name(),1));
		     }
		     // The preview message what 1 is posted only when previewFlag is 1 or a keyword is
		     // given; previewFlag 0 with an empty keyword posts nothing.
		     if (previewFlag == 1 || !filterStr.equals("")) {
		    	 Message message = new Message();
				 message.what = 1;
				 handler.sendMessage(message);
		     }
		} 
	}	
}
