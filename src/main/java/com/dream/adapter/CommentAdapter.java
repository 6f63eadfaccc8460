/*
 * Takes each chat row as SmsChatAdapter builds it, then replaces the image in iv_userhead with a
 * photo chosen for that message. Rows with send_type 2 show the sender's photo. Other rows show
 * the current user's photo after refresh(true), and otherwise the message's t_userphoto.
 * refresh(boolean) sets the flag before it calls refresh(), so the redraw already reads the new
 * value.
 */
package com.dream.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dream.config.AppConfig;
import com.dream.dream.R;
import com.dream.model.UserSmsInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * The transcript of NewInfoActivity: the chat rows of SmsChatAdapter, whose avatars are server
 * urls. After refresh(true) the sent side shows the own user's photo instead.
 */
public class CommentAdapter extends SmsChatAdapter {
	private boolean ownPhoto = false;

	public CommentAdapter(Context context, List messages) {
		super(context, messages);
	}

	public void refresh(boolean ownPhoto) {
		this.ownPhoto = ownPhoto;
		refresh();
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// The base row is bound first, so the image set below is the last one written to
		// iv_userhead.
		View view = super.getView(position, convertview, parent);
		UserSmsInfo sms = (UserSmsInfo) messages.get(position);
		String photo = sms.getSend_type() == 2 ? sms.getF_userphoto()
				: ownPhoto ? AppConfig.currentUser.getUser_photo() : sms.getT_userphoto();
		new BitmapUtils(view.getContext()).display((ImageView) view.findViewById(R.id.iv_userhead), photo);
		return view;
	}
}
