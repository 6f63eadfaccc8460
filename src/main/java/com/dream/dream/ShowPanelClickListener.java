/*
 * Shows the upload panel with a slide animation on each click. The first click also looks up the
 * panel's views, fills the preview with the user's photo and nickname, and wires the two
 * checkboxes to PhotoCheckListener and NickCheckListener. Those listeners reach the activity
 * through this listener.
 */
package com.dream.dream;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.util.AnimationFactory;

class ShowPanelClickListener implements View.OnClickListener {
	final WeiXinSendActivity activity;

	ShowPanelClickListener(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null checkBox1 marks the first run; all five views are looked up together, so the
		// others are set whenever checkBox1 is.
		if (activity.checkBox1 == null) {
			activity.checkBox1 = (CheckBox) activity
					.findViewById(R.id.checkBox1);
			activity.checkBox2 = (CheckBox) activity
					.findViewById(R.id.checkBox2);
			activity.imageIcon = (ImageView) activity
					.findViewById(R.id.up_userphoto);
			activity.titleText = (TextView) activity.findViewById(R.id.add_et);
			activity.keywordEdit = (EditText) activity
					.findViewById(R.id.gjc_et0);

			// The preview starts from the plain photo and nickname; the checkbox listeners replace
			// them when toggled.
			activity.imageIcon.setImageBitmap(BitmapFactory
					.decodeFile(AppConfig.currentUser.getUser_photo()));
			activity.titleText.setText("例："
					+ AppConfig.currentUser.getNick_name());
			activity.checkBox1
					.setOnCheckedChangeListener(new PhotoCheckListener(this));

			activity.checkBox2
					.setOnCheckedChangeListener(new NickCheckListener(this));
		}

		activity.upSmsLayout.setAnimation(AnimationFactory.slideAnimation(1.0f,
				0.0f));
		activity.upSmsLayout.setVisibility(View.VISIBLE);
	}
}
