/*
 * xUtils DbUtils upgrade hook that adds an integer pwd_status column to the com_dream_model_User
 * table whenever the new version is higher than the old one.
 */
package com.dream.util;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class UserDbUpgrader implements DbUtils.DbUpgradeListener {	

	@Override
	public void onUpgrade(DbUtils dbUtils, int version, int newVersion) {
		if(newVersion>version){
			try {				
				// Runs the same ALTER on every upgrade. A DbException is printed and ignored, so
				// the upgrade call still returns normally.
				dbUtils.execNonQuery("ALTER TABLE com_dream_model_User ADD COLUMN pwd_status integer");
				
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	

}
