/*
 * Detail screen for one chat item, picked by the "id" string extra. onCreate binds the views and,
 * when the id is non-empty, starts loadDetail; it then builds a right sliding menu that holds
 * view, like and comment counts and a comment list, and wires the listeners. Detail, comment and
 * like requests post to AppConfig URLs through xUtils, and callbacks that receive this activity
 * handle the results. Commenting and liking need a current user with user_id above 0, and without
 * one the login screen opens instead. share saves a screenshot of the content list and sends it
 * through Frontia.
 */
package com.dream.dream;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.dream.config.AppConfig;
import com.dream.model.UserSmsInfo;
import com.dream.util.AnimationFactory;
import com.dream.util.ScreenshotUtils;
import com.dream.util.ShareListener;
import com.dream.widget.FlexiListView;
import com.dream.widget.PasteEditText;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@TargetApi(5)
public class NewInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton = null;
	/**
	 * Set from the intent in onCreate and sent as "id" or "chat_id" in every request, so it must
	 * be set before any of them.
	 */
	private String chatId = null;
	FlexiListView contentList = null;
	com.dream.adapter.CommentAdapter contentAdapter = null;
	int pageIndex = 0;
	int textState = 0;
	ArrayList dataList = null;
	Map dataMap = null;
	com.dream.adapter.ImagePagerAdapter imageAdapter = null;
	private RelativeLayout popupLayout = null;
	private Uri imageUri = null;
	TextView nameText = null;
	ImageView userPhoto = null;
	com.dream.view.SafeViewPager imagePager = null;
	SlidingMenu sideMenu = null;
	Button moreButton = null;
	Button sendButton = null;
	RelativeLayout imageLookLayout = null;
	TextView seeText = null;
	TextView likeText = null;
	TextView commentText = null;
	FlexiListView commentList = null;
	com.dream.adapter.CommentListAdapter commentListAdapter = null;
	private InputMethodManager inputMethodManager;
	private LinearLayout btnContainer;
	PasteEditText editText;
	RelativeLayout editLayout;
	JSONArray jsonArray = null;
	private ImageView moreIcon = null;
	private FrontiaSocialShareContent shareContent = null;
	private FrontiaSocialShare socialShare = null;
	/**
	 * Holds the result of Frontia.init from the last share call.
	 */
	boolean shareInitOk = false;
	private LinearLayout moreMenuLayout = null;
	List<UserSmsInfo> chatList;
	Button loveButton = null;
	Handler uiHandler = null;

	private FrontiaAuthorization authorization;

	@Override
	public void onClick(View v) {

	}

	/**
	 * A logged-in user's comment is posted with chat_id, content and user_id and goes to
	 * CommentCallback. Otherwise the text is not sent and login opens with a fade. The 1000 ms
	 * cache expiry keeps repeated posts from reusing a cached reply.
	 */
	public void sendComment(String content) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("chat_id", chatId);
		params.addBodyParameter("content", content);
		if (AppConfig.currentUser != null
				&& AppConfig.currentUser.getUser_id() > 0) {
			params.addBodyParameter("user_id",
					String.valueOf(AppConfig.currentUser.getUser_id()));
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(1000);
			http.send(HttpRequest.HttpMethod.POST, AppConfig.addCommentUrl,
					params, new CommentCallback(this));

		} else {
			Intent intent = new Intent(NewInfoActivity.this,
					UserLoginActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * When a session id is known it goes out as a PHPSESSID cookie, so the server can match the
	 * request to the logged-in session. The 10000 ms cache means reopening the same item within
	 * ten seconds may reuse the cached reply. The more button's listener is set only here, so it
	 * stays unset when the id is empty.
	 */
	public void loadDetail() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", chatId);
		if (AppConfig.sessionId != null
				&& !AppConfig.sessionId.equals("")) {
			params.setHeader("Cookie", "PHPSESSID=" + AppConfig.sessionId);
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, AppConfig.chatInfoUrl, params,
				new InfoLoadCallback(this));
		moreButton.setOnClickListener(new HideClickListener(this));
	}

	/**
	 * Returns early after opening login when no user id is known, so no request goes out;
	 * otherwise the like is posted with a 2000 ms cache expiry to LikeCallback.
	 */
	public void sendLike() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("chat_id", chatId);
		if (AppConfig.currentUser != null
				&& AppConfig.currentUser.getUser_id() > 0) {
			params.addBodyParameter("user_id",
					String.valueOf(AppConfig.currentUser.getUser_id()));
		} else {
			Intent intent = new Intent(NewInfoActivity.this,
					UserLoginActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return;
		}

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(2000);
		http.send(HttpRequest.HttpMethod.POST, AppConfig.addLoveUrl, params,
				new LikeCallback(this));
	}

	/**
	 * Hides the popup with a slide animation built by AnimationFactory.slideAnimation with 0 and
	 * 1.
	 */
	public void closeUp(View v) {
		popupLayout.setAnimation(AnimationFactory.slideAnimation(0, 1));
		popupLayout.setVisibility(View.GONE);
	}

	public void editClick(View view) {
	}

	public void gbImage(View v) {
		imageLookLayout.setAnimation(AnimationFactory.slideAnimation(0, 1));
		imageLookLayout.setVisibility(View.GONE);
	}

	public void more(View v) {
		sideMenu.toggle();
	}

	/**
	 * Toggles the more menu, pairing each visibility change with a fade in the matching direction.
	 */
	public void moreMenu(View v) {
		if (moreMenuLayout.getVisibility() == View.VISIBLE) {
			moreMenuLayout.setVisibility(View.GONE);
			moreMenuLayout.setAnimation(AnimationFactory.fadeAnimation(1, 0));
		} else {
			moreMenuLayout.setVisibility(View.VISIBLE);
			moreMenuLayout.setAnimation(AnimationFactory.fadeAnimation(0, 1));
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_info2);
		Intent intent = this.getIntent();
		// getExtras() is used directly, so the activity must be started with extras that include
		// "id".
		chatId = intent.getExtras().getString("id");
		backButton = (ImageView) super.findViewById(R.id.iv_back);
		btnContainer = (LinearLayout) this.findViewById(R.id.ll_btn_container);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText = (PasteEditText) this.findViewById(R.id.et_sendmessage);
		editLayout = (RelativeLayout) this.findViewById(R.id.edittext_layout);
		nameText = (TextView) this.findViewById(R.id.name);
		userPhoto = (ImageView) this.findViewById(R.id.user_photo);
		contentList = (FlexiListView) this.findViewById(R.id.sms_list);
		moreButton = (Button) this.findViewById(R.id.btn_more);
		sendButton = (Button) this.findViewById(R.id.btn_send);
		imageLookLayout = (RelativeLayout) this.findViewById(R.id.imagelook_ll);
		loveButton = (Button) super.findViewById(R.id.love_ib);
		moreIcon = (ImageView) this.findViewById(R.id.more);
		moreMenuLayout = (LinearLayout) this.findViewById(R.id.more_ll);

		// With an empty or missing id no detail request is sent, so the content list stays
		// unfilled.
		if (this.chatId != null && !this.chatId.equals("")) {
			loadDetail();
		}
		RightSlidingMenuFactory smf = new RightSlidingMenuFactory(this);
		this.sideMenu = smf.createSlidingMenu();
		seeText = (TextView) this.sideMenu.findViewById(R.id.see_tv);
		likeText = (TextView) this.sideMenu.findViewById(R.id.like_tv);
		commentText = (TextView) this.sideMenu.findViewById(R.id.comm_tv);
		commentList = (FlexiListView) this.sideMenu.findViewById(R.id.comms_lv);
		// Side menu views are found through the sliding menu returned by the factory rather than
		// the activity layout.
		contentList.setOnItemClickListener(new NewInfoItemClickListener(this));
		backButton.setOnClickListener(new NewInfoBackClickListener(this));
		// 键盘输入事件监听
		editText.setOnFocusChangeListener(new NewInfoFocusListener(this));
		editText.addTextChangedListener(new CommentTextWatcher(this));
		sendButton.setOnClickListener(new SendCommentClickListener(this));
		loveButton.setOnClickListener(new LikeClickListener(this));
		// UiHandler receives the activity so that messages it handles can update these views.
		this.uiHandler = new UiHandler(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * With a current user, shows that user's photo and nickname and refreshes contentAdapter with
	 * true, so contentAdapter must already be assigned. Without one, profile setup opens as
	 * usertype 1.
	 */
	public void qhUser(View view) {
		if (AppConfig.currentUser != null) {
			new BitmapUtils(NewInfoActivity.this).display(userPhoto,
					AppConfig.currentUser.getUser_photo());
			nameText.setText(AppConfig.currentUser.getNick_name());
			this.contentAdapter.refresh(true);
		} else {
			Intent friendIntent = new Intent(NewInfoActivity.this,
					FriendInfoActivity.class);
			friendIntent.putExtra("usertype", 1);
			startActivity(friendIntent);
		}
	}

	/**
	 * Hides the tapped view, shows the edit row and focuses the text. An empty field shows the
	 * more button; any text shows the send button instead.
	 */
	public void setModeKeyboard(View v) {
		editLayout.setVisibility(View.VISIBLE);
		v.setVisibility(View.GONE);
		editText.requestFocus();
		if (TextUtils.isEmpty(editText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}

	}

	public void share(View v) {
		// captureListView takes the content list from position 0 and returns a path; that path
		// becomes the share image URI below.
		String imagePath = ScreenshotUtils.captureListView(contentList, 0, this);
		shareInitOk = Frontia.init(this.getApplicationContext(),
				"YOUR_BAIDU_API_KEY");
		this.authorization = Frontia.getAuthorization();
		this.socialShare = Frontia.getSocialShare();
		this.socialShare.setContext(this);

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

		shareContent = new FrontiaSocialShareContent();
		shareContent.setTitle("幻聊");
		shareContent.setContent("很有意思哦，快来看看吧");
		shareContent.setLinkUrl(AppConfig.serverHost);
		// The WeChat media type and QQ request type are fixed values passed to Frontia with the
		// screenshot content.
		shareContent.setWXMediaObjectType(2);
		shareContent.setQQRequestType(5);
		shareContent.setImageUri(Uri.parse(imagePath));
		socialShare.show(this.getWindow().getDecorView(), shareContent,
				FrontiaSocialShare.FrontiaTheme.LIGHT, new ShareListener());
	}

}
