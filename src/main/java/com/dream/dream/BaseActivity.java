/*
 * Base activity whose onStop asks ActivityManager whether this app's process is in the foreground
 * and, if it is not, sets the shared AppConfig.unlockState to 0.
 */
package com.dream.dream;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.dream.config.AppConfig;

import java.util.List;

/**
 * Resets AppConfig.unlockState once the whole app, not just this screen, leaves the foreground.
 */
public class BaseActivity extends Activity{
	
	/** 
     * 判断应用是否在前台 
     * */  
	public boolean isAppInForeground()   
	{  
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		// A null process list counts as background, so onStop resets the state in that case.
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
		{
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses)
		{
			// A process counts only if its name equals the package name and its importance is
			// IMPORTANCE_FOREGROUND.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
		}
		return false;
	}  
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// When the user moves between this app's own activities, the next activity is already
		// resumed by the time this onStop runs, so the process still counts as foreground and the
		// state is kept.
		if (!isAppInForeground())
		{
			AppConfig.unlockState = 0;
		}
	}
}
