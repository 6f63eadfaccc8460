/*
 * Binds each UserSmsInfo to a recycled listview_smsitem row, setting the photo, sender name, body
 * and time on every bind. The list is held by reference, and refresh() redraws after the caller
 * has changed it. A click handler can read the message back from the clicked view's tag without
 * looking up the position.
 */
package com.dream.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.dream.R;
import com.dream.model.UserSmsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The conversations of MainActivity: the friend's photo and name, the shortened last message and
 * its time. The row tag is the row's UserSmsInfo.
 */
public class SmsListAdapter extends BaseAdapter {
	private List messages = null;
	private Context context = null;

	public SmsListAdapter(Context context, List messages) {
		this.context = context;
		this.messages = messages;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		if (convertview == null) {
			convertview = View.inflate(context, R.layout.listview_smsitem, null);
		}
		UserSmsInfo sms = (UserSmsInfo) messages.get(position);
		((ImageView) convertview.findViewById(R.id.userphoto_iv))
				.setImageBitmap(BitmapFactory.decodeFile(sms.getF_userphoto()));
		((TextView) convertview.findViewById(R.id.username_tv)).setText(sms.getF_username());
		((TextView) convertview.findViewById(R.id.content_tv)).setText(sms.getSms_body());
		((TextView) convertview.findViewById(R.id.timestamp)).setText(
				new SimpleDateFormat("MM-dd HH:mm").format(new Date(sms.getAdd_time())));
		// The tag is set on every bind, so a recycled row never keeps an earlier message.
		convertview.setTag(sms);
		return convertview;
	}
}
