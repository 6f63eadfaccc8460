/*
 * Offers deletion of a chat message on long press. Only saved messages (id above zero) get a
 * dialog. Its single visible entry carries the list position as its tag and hands off to
 * DeleteMessageListener. Returning true consumes the press; returning false leaves it unhandled.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dream.model.UserSmsInfo;

class WeiXinItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WeiXinSendActivity activity;

	WeiXinItemLongClickListener(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			final int position, long id) {
		UserSmsInfo sms = (UserSmsInfo) view.getTag();
		if (sms.getId() > 0) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			dialog.getWindow().setContentView(R.layout.alertdialog);
			TextView deleteText = (TextView) dialog.getWindow()
					.findViewById(R.id.tv_content1);
			TextView secondText = (TextView) dialog.getWindow()
					.findViewById(R.id.tv_content2);
			// The alertdialog layout has two entries; the second is hidden so that only delete
			// remains.
			secondText.setVisibility(TextView.GONE);
			deleteText.setText("删除");
			// DeleteMessageListener reads this position back from the tag to find the message in
			// smsList.
			deleteText.setTag(position);
			deleteText
					.setOnClickListener(new DeleteMessageListener(this, dialog));
			return true;
		}
		return false;
	}
}
