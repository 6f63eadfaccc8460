/*
 * Binds UserSmsInfo chat records to list rows, choosing the layout the same way as the filtered
 * variant but with no avatar blending or word masking. sms_type 1 shows a text bubble and 2 a
 * picture, and send_type 2 selects the received side. Avatars are decoded once and held in two
 * fields shared by all rows. The received avatar comes from the first received row's f_userphoto
 * and the sent avatar from the first sent row's t_userphoto. refresh only calls
 * notifyDataSetChanged, and the caller uses it after changing the shared messages list.
 */
package com.dream.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.dream.R;
import com.dream.model.UserSmsInfo;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsChatAdapter extends BaseAdapter {
	private int count = 0;
	/**
	 * Held by reference and read on each getCount and getView, so changes to the list show up
	 * after refresh.
	 */
	public List messages = null;
	private Context context = null;
	private Activity activity = null;
	RelativeLayout rootLayout = null;
	private Map cache = new HashMap();
	private int position;
	
	/**
	 * These bitmaps live as long as the adapter; later rows with a different photo path still show
	 * the first bitmap decoded for their side.
	 */
	private Bitmap sentAvatar = null;
	private Bitmap receivedAvatar = null;

	public SmsChatAdapter(Context context, List messages) {
		this.context = context;
		activity = (Activity) this.context;
		count = messages.size();
		this.messages = messages;

	}
	
	public void refresh(){
		this.notifyDataSetChanged();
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
				view = View.inflate(context, R.layout.wxrow_received_message,
						null);
				ImageView iv_userhead = (ImageView) view
						.findViewById(R.id.iv_userhead);
				TextView tv_chatcontent = (TextView) view
						.findViewById(R.id.tv_chatcontent);
				if(receivedAvatar == null){
					// BitmapFactory.decodeFile returns null when the file cannot be decoded, so a
					// missing photo leaves the field null and the decode is retried on the next
					// row for that side.
					receivedAvatar = BitmapFactory.decodeFile(f_userphoto);
				}
				iv_userhead.setImageBitmap(receivedAvatar);
				tv_chatcontent.setText(sms_body);
				
				
			} else {
				// A new view is inflated on each call instead of reusing convertview.
				view = View.inflate(context, R.layout.wxrow_sent_message, null);
				ImageView iv_userhead = (ImageView) view
						.findViewById(R.id.iv_userhead);
				TextView tv_chatcontent = (TextView) view
						.findViewById(R.id.tv_chatcontent);
				if(sentAvatar == null){
					sentAvatar = BitmapFactory.decodeFile(t_userphoto);
				}
				iv_userhead.setImageBitmap(sentAvatar);
				tv_chatcontent.setText(sms_body);
			}
			break;
		case 2:
			// 显示图片
			if (send_type == 2) {
				view = View.inflate(context,
						R.layout.wxrow_received_picture, null);
			} else {
				view = View.inflate(context, R.layout.wxrow_sent_picture,
						null);
			}
			ImageView iv_userhead = (ImageView) view
					.findViewById(R.id.iv_userhead);
			ImageView iv_sendPicture = (ImageView) view
					.findViewById(R.id.iv_sendPicture);

			// Picture rows fill the same two cache fields as text rows, so whichever row type is
			// bound first fixes the avatar for its side.
			if (send_type == 2) {
				// 从本地路径中获得
				if(receivedAvatar == null){
					receivedAvatar = BitmapFactory.decodeFile(f_userphoto);
				}
				iv_userhead.setImageBitmap(receivedAvatar);
			} else {
				if(sentAvatar == null){
					sentAvatar = BitmapFactory.decodeFile(t_userphoto);
				}
				iv_userhead.setImageBitmap(sentAvatar);
			}

			// The body of a picture row is the image location passed to BitmapUtils.display.
			if (sms_body.toString() != "") {
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(iv_sendPicture, sms_body);
			}

			break;
		default:
			// For unknown types the recycled view is returned unchanged and must already contain a
			// timestamp view.
			view = convertview;
			break;
		}
		this.position = position;
		TextView tv = (TextView) view.findViewById(R.id.timestamp);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm ");
		Date date = new Date(((UserSmsInfo) messages.get(position))
				.getAdd_time());
		String dateString = formatter.format(date);// 对日期进行指定格式的格式化
		tv.setText(dateString);
		// getItem returns null, so the tag is how a clicked row yields its UserSmsInfo.
		view.setTag(messages.get(position));

		return view;
	}

}
