/*
 * Shows a JSONArray of shared chat posts as list rows, each with the poster's photo, the post
 * image, view, like and comment counts, and the poster's name. Image paths from the JSON are
 * appended to AppConfig.serverHost and loaded with xUtils BitmapUtils. The post id string is
 * stored as the row tag. Rows are reused through convertview, and refresh redraws them after the
 * array changes.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebInfoAdapter extends BaseAdapter {
	private int count = 0;
	private JSONArray items = null;
	private Context context = null;
	private int position;

	public WebInfoAdapter(Context context, JSONArray items) {
		this.context = context;
		count = items.length();
		// An empty array leaves items null, so getCount returns 0 and getView is never reached for
		// it.
		if (count > 0) {
			this.items = items;
		}
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length();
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

		// Inflates only when there is no row to reuse; a reused row keeps its old contents until
		// the fields below overwrite them.
		if (convertview == null) {
			convertview = View.inflate(context, R.layout.listview_webinfoitem,
					null);
		}
		this.position = position;

		if (items.length() > 0) {
			ImageView sms_iv = (ImageView) convertview
					.findViewById(R.id.smspic_iv);
			ImageView iv_userphoto = (ImageView) convertview
					.findViewById(R.id.userphoto_iv);
			TextView see_num = (TextView) convertview
					.findViewById(R.id.see_tv);
			TextView like_num = (TextView) convertview
					.findViewById(R.id.like_tv);
			TextView com_num = (TextView) convertview
					.findViewById(R.id.comm_tv);
			TextView username_tv = (TextView) convertview
					.findViewById(R.id.username_tv);
			JSONObject sms_item = null;
			try {
				// A missing key throws JSONException and stops binding partway, so the fields
				// after it keep whatever the reused row showed before.
				sms_item = (JSONObject) items.get(position);
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				// Paths are plain string concatenations, so a path such as "/img/a.jpg" is loaded
				// from serverHost followed directly by that text.
				bitmapUtils.display(iv_userphoto, AppConfig.serverHost + sms_item.getString("chat_photo"));
				bitmapUtils.display(sms_iv, AppConfig.serverHost + sms_item.getString("imgurl"));
				see_num.setText(sms_item.getString("see_num"));
				like_num.setText(sms_item.getString("like_num"));
				com_num.setText(sms_item.getString("com_num"));
				username_tv.setText(sms_item.getString("chat_username"));
				// The tag holds the post id as a string, the only per-row key reachable from the
				// view since getItem returns null.
				convertview.setTag(sms_item.getString("id"));
				System.out.println("id"+sms_item.getString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return convertview;

	}
}
