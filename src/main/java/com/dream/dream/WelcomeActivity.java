/*
 * Splash screen: onCreate sets AppConfig.storageDir to the app's external files path and
 * AppConfig.dbDir to its "/db" subfolder, which the database calls read, then runs launchTask
 * after 2000 ms.
 */
package com.dream.dream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dream.config.AppConfig;

/**
 * welcomeActivity
 *
 */
@SuppressLint("NewApi")
public class WelcomeActivity extends Activity {
	Runnable launchTask = new WelcomeStartTask(this);
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.welcome_main);
	    AppConfig.storageDir = getExternalFilesDir(null).getPath();
	    AppConfig.dbDir = AppConfig.storageDir+"/db";
		new Handler().postDelayed(launchTask,2000);
	}
	 
	 
}
