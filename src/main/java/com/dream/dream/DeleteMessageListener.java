/*
 * Deletes one chat message after the user picks delete in the long-press dialog. It removes the
 * database row; for picture messages (sms_type 2) it also removes the pager page, the index
 * mapping and the image file. It then drops the message from the list and refreshes both adapters.
 * The list position arrives through the clicked view's tag.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

import com.dream.config.AppConfig;
import com.dream.model.UserSmsInfo;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.Map;

class DeleteMessageListener implements View.OnClickListener {
	final WeiXinItemLongClickListener longClickListener;
	private final AlertDialog dialog;

	DeleteMessageListener(WeiXinItemLongClickListener longClickListener, AlertDialog dialog) {
		this.longClickListener = longClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the list position set by WeiXinItemLongClickListener, so it indexes
		// smsList directly.
		int pos = Integer.parseInt(v.getTag().toString());
		UserSmsInfo sms = (UserSmsInfo) longClickListener.activity.smsList.get(pos);
		DbUtils db = DbUtils.create(longClickListener.activity, AppConfig.dbDir, "dream", AppConfig.dbVersion,
				new UserDbUpgrader());
		try {
			db.delete(sms);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (sms.getSms_type() == 2) {
			// imageIndexMap maps a message id to its page in imageUrls. For example, removing page
			// 2 out of pages 0 to 4 makes the loop below shift the old pages 3 and 4 to 2 and 3.
			int index = (Integer) longClickListener.activity.imageIndexMap.remove(Integer.valueOf(sms.getId()));
			longClickListener.activity.imageUrls.remove(index);
			// Each later picture moves one page down.
			for (Object entry : longClickListener.activity.imageIndexMap.entrySet()) {
				Map.Entry<Object, Integer> page = (Map.Entry<Object, Integer>) entry;
				if (page.getValue() > index) {
					page.setValue(page.getValue() - 1);
				}
			}
			longClickListener.activity.imageAdapter.refresh();
			// A picture message's body is its local file path, so the image file is deleted from
			// storage as well.
			File f = new File(sms.getSms_body());
			f.delete();

		}
		// The list entry is removed last because sms was read from this same index above.
		longClickListener.activity.smsList.remove(pos);
		System.out.println("pos" + pos);
		longClickListener.activity.smsAdapter.refresh();

		dialog.dismiss();
	}
}
