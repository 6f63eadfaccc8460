/*
 * Binds each User to a recycled listview_usersmsitem row with photo, nickname and an edit button.
 * The user id is stored in two tags: on the button for EditUserClickListener, and on the row. A
 * subclass may overwrite the row tag after calling getView. context is package-visible because
 * EditUserClickListener starts its activity from it.
 */
package com.dream.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.dream.R;
import com.dream.model.User;

import java.util.List;

/**
 * User list adapter. Every row uses one layout, so the recycled convertview is rebound instead of
 * inflated again.
 */
public class UserIdListAdapter extends BaseAdapter {

	private int count = 0;
	private List users = null;
	Context context = null;
	/**
	 * Holds the last position bound, which need not be the clicked or visible row.
	 */
	private int position;

	public UserIdListAdapter(Context context, List users) {
		this.context = context;
		// The count is fixed here, so later changes to the list do not change getCount. An empty
		// list leaves users null, and getCount returns 0, so getView is not reached.
		count = users.size();
		if (count > 0) {
			this.users = users;
		}
	}

	@Override
	public int getCount() {
		return count;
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

		if (convertview == null) {
			convertview = View.inflate(context, R.layout.listview_usersmsitem,
					null);
		}
		this.position = position;

		// The list size is read live here, while getCount uses the size fixed at construction, so
		// position must be below both.
		if (users.size() > 0) {
			ImageView iv_userphoto = (ImageView) convertview
					.findViewById(R.id.userphoto_iv);
			TextView username_tv = (TextView) convertview
					.findViewById(R.id.username_tv);
			ImageButton editButton = (ImageButton) convertview
					.findViewById(R.id.eidte);

			// The list elements must be User; the cast throws for anything else.
			String friend_photo = ((User) users.get(position)).getUser_photo();
			String user_nickname = ((User) users.get(position)).getNick_name();

			// When the photo is null, the image view is left as the recycled row had it.
			if (friend_photo != null && friend_photo != "") {
				// user_photo is read as a local file path.
				iv_userphoto
						.setImageBitmap(BitmapFactory.decodeFile(friend_photo));
			}
			if (user_nickname != null && user_nickname != "") {
				username_tv.setText(user_nickname);
			}
			// 按钮的tag保存用户id，供点击时使用
			editButton.setTag(Integer.valueOf(((User) users.get(position)).getId()));
			// Each bind attaches a new listener that holds this adapter.
			editButton.setOnClickListener(new EditUserClickListener(this));
			
		}
		 // The row tag matches the button tag: the user id as an Integer.
		 convertview.setTag(Integer.valueOf(((User) users.get(position)).getId()));
		return convertview;

	}
}
