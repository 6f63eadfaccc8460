/*
 * Binds each JSON comment to a recycled listview_smsitem row, setting photo, nick_name, content
 * and add_time. Every bind sets all four views, so nothing from an earlier row remains. The
 * JSONArray is held by reference and refresh() only redraws, so the caller changes the array first
 * and then calls refresh().
 */
package com.dream.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.dream.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of NewInfoActivity's right menu. Comments from the server carry a server path as
 * user_photo; a comment added on this device carries the local photo file.
 */
public class CommentListAdapter extends BaseAdapter {
	private JSONArray comments = null;
	private Context context = null;

	public CommentListAdapter(Context context, JSONArray comments) {
		this.context = context;
		this.comments = comments;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.length();
	}

	@Override
	public Object getItem(int position) {
		// opt returns null, not an exception, for a position outside the array.
		return comments.opt(position);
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
		JSONObject comment = comments.optJSONObject(position);
		String photo = comment.optString("user_photo");
		// A user_photo that names an existing file is loaded as it is. Any other value is taken as
		// a path to append to AppConfig.serverHost.
		new BitmapUtils(context).display((ImageView) convertview.findViewById(R.id.userphoto_iv),
				new File(photo).exists() ? photo : AppConfig.serverHost + photo);
		((TextView) convertview.findViewById(R.id.username_tv)).setText(comment.optString("nick_name"));
		((TextView) convertview.findViewById(R.id.content_tv)).setText(comment.optString("content"));
		((TextView) convertview.findViewById(R.id.timestamp)).setText(
				new SimpleDateFormat("MM-dd HH:mm").format(new Date(comment.optLong("add_time"))));
		return convertview;
	}
}
