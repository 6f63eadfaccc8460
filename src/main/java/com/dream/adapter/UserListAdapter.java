/*
 * Keeps its own reference to the list because the superclass field is private. It calls the
 * superclass getView and then replaces the Integer id tag set there with the User object.
 */
package com.dream.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The friends list of UsersMainActivity: the rows of UserIdListAdapter, tagged with the whole User
 * that UserItemClickListener reads.
 */
public class UserListAdapter extends UserIdListAdapter {
	private List users = null;

	public UserListAdapter(Context context, List users) {
		super(context, users);
		this.users = users;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = super.getView(position, convertview, parent);
		// This runs after super.getView, so this tag is the one that stays on the row.
		view.setTag(users.get(position));
		return view;
	}
}
