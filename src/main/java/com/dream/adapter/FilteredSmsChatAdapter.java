/*
 * Binds a list of UserSmsInfo chat records to list rows and stamps each row with its formatted
 * time. Each record gets a received or sent layout, showing either text or a picture. Avatars are
 * decoded from their file paths on every call, and when displayMode is 1 they are passed through
 * ImageUtils.blendWithBackground. In text rows, every match of filterWord is replaced by three
 * asterisks. The list is kept by reference, so a caller that changes it must call
 * notifyDataSetChanged before getCount and getView see the new contents.
 */
package com.dream.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.dream.R;
import com.dream.model.UserSmsInfo;
import com.dream.util.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilteredSmsChatAdapter extends BaseAdapter {
	private int count = 0;
	/**
	 * Read live by getCount and getView, so every element must be a UserSmsInfo or the casts in
	 * getView fail.
	 */
	public List messages = null;
	private Context context = null;
	private Activity activity = null;
	RelativeLayout rootLayout = null;
	private Map cache = new HashMap();
	private int position;
	// 0:普通模式 1----头像图片经过转换后显示
	private int displayMode = 0;
	private int flag = 0;
	private String filterWord = null;

	public FilteredSmsChatAdapter(Context context, List messages,
			int displayMode, int flag, String filterWord) {
		this.context = context;
		// The cast requires the supplied context to be an Activity, or construction throws.
		activity = (Activity) this.context;
		count = messages.size();
		this.messages = messages;
		this.displayMode = displayMode;
		this.filterWord = filterWord;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view = null;
		// sms_type picks the row kind: 1 is a text bubble, 2 is a picture, and anything else falls
		// to the default branch. send_type 2 picks the received layout with the sender photo
		// f_userphoto; any other value picks the sent layout with t_userphoto.
		int data_type = ((UserSmsInfo) messages.get(position)).getSms_type();
		int send_type = ((UserSmsInfo) messages.get(position)).getSend_type();
		String sms_body = ((UserSmsInfo) messages.get(position))
				.getSms_body();
		String f_userphoto = ((UserSmsInfo) messages.get(position))
				.getF_userphoto();
		String t_userphoto = ((UserSmsInfo) messages.get(position))
				.getT_userphoto();
		switch (data_type) {
		case 1:
			if (send_type == 2) {
				// A new view is inflated on every call, so convertview is not reused for text or
				// picture rows.
				view = View.inflate(context, R.layout.wxrow_received_message,
						null);
				ImageView iv_userhead = (ImageView) view
						.findViewById(R.id.iv_userhead);
				TextView tv_chatcontent = (TextView) view
						.findViewById(R.id.tv_chatcontent);
				// In blend mode the received avatar is blended with 2 as the last argument, while
				// the sent avatar uses 1.
				if(displayMode == 1){
					//将图片转化过滤过的图
					 iv_userhead.setImageBitmap(ImageUtils
							.blendWithBackground(
									BitmapFactory
											.decodeFile(f_userphoto),
									this.context, 2));
				}else{
					iv_userhead.setImageBitmap(BitmapFactory
							.decodeFile(f_userphoto));
				}
								// 敏感词屏蔽代码
				if(filterWord!= null && filterWord.length() > 0){
					// filterWord is used as a regular expression inside a non-capturing group, so
					// its characters keep their regex meaning; for example "foo|bar" turns "a foo
					// b bar" into "a *** b ***".
					sms_body = sms_body.replaceAll("(?:" + filterWord + ")", "***");
				}
				tv_chatcontent.setText(sms_body);
			} else {
				view = View.inflate(context, R.layout.wxrow_sent_message, null);
				ImageView iv_userhead = (ImageView) view
						.findViewById(R.id.iv_userhead);
				TextView tv_chatcontent = (TextView) view
						.findViewById(R.id.tv_chatcontent);
				if(displayMode == 1){
					//将图片转化过滤过的图
					iv_userhead.setImageBitmap(ImageUtils
							.blendWithBackground(
									BitmapFactory
											.decodeFile(t_userphoto),
									this.context, 1));
				}else{
					iv_userhead.setImageBitmap(BitmapFactory
							.decodeFile(t_userphoto));
				}
				// 敏感词屏蔽代码
				if(filterWord!= null && filterWord.length() > 0){
					System.out.println("thtxt" + filterWord);
					sms_body = sms_body.replaceAll("(?:" + filterWord + ")", "***");
				}
				tv_chatcontent.setText(sms_body);
			}
			break;
		case 2:
			// 显示图片
			if (send_type == 2) {
				view = View.inflate(context, R.layout.wxrow_received_picture,
						null);
			} else {
				view = View.inflate(context, R.layout.wxrow_sent_picture, null);
			}
			ImageView iv_userhead = (ImageView) view
					.findViewById(R.id.iv_userhead);
			ImageView iv_sendPicture = (ImageView) view
					.findViewById(R.id.iv_sendPicture);

			// The avatar is chosen the same way as in text rows, using the same blend arguments
			// per side.
			if (send_type == 2) {
				// 从本地路径中获得
				if(displayMode == 1){
					//将图片转化过滤过的图
					 iv_userhead.setImageBitmap(ImageUtils
							.blendWithBackground(
									BitmapFactory
											.decodeFile(f_userphoto),
									this.context, 2));
				}else{
				iv_userhead.setImageBitmap(BitmapFactory
						.decodeFile(f_userphoto));
				}
			} else {
				if(displayMode == 1){
					//将图片转化过滤过的图
					 iv_userhead.setImageBitmap(ImageUtils
							.blendWithBackground(
									BitmapFactory
											.decodeFile(t_userphoto),
									this.context, 1));
				}else{
				iv_userhead.setImageBitmap(BitmapFactory
						.decodeFile(t_userphoto));
				}
			}

			// For picture rows the body holds the picture location, which is handed to
			// BitmapUtils.display to load into iv_sendPicture.
			if (sms_body.toString() != "") {
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(iv_sendPicture, sms_body);
			}

			break;
		default:
			// For any other type the recycled view is returned as is, so it must be non-null and
			// contain a timestamp view for the lines below to work.
			view = convertview;
			break;
		}
		this.position = position;
		TextView tv = (TextView) view.findViewById(R.id.timestamp);
		// add_time is read as epoch milliseconds and shown as month-day and 24-hour time with a
		// trailing space, in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm ");
		Date date = new Date(((UserSmsInfo) messages.get(position))
				.getAdd_time());
		String dateString = formatter.format(date);// 对日期进行指定格式的格式化
		tv.setText(dateString);
		// The row tag carries the whole record; because getItem returns null, the tag is the way
		// to get from a row back to its UserSmsInfo.
		view.setTag(messages.get(position));

		return view;
	}
}
