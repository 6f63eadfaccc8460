/*
 * Holds app-wide mutable state in public static fields: the current user and session, storage
 * paths, screen size, counters and server endpoint URLs. The URL fields are built once, at class
 * initialization, by concatenating in declaration order, so serverHost must come before apiBaseUrl
 * and apiBaseUrl before the endpoint fields. Assigning serverHost later does not change any URL
 * built from it.
 */
package com.dream.config;

import android.os.Handler;

import com.dream.model.User;

public class AppConfig {
	
	public static User currentUser = null;
	public static String phone = "";
	/**
	 * Stays empty until assigned elsewhere; ScreenshotUtils writes its images under storageDir +
	 * "/screen/".
	 */
	public static String storageDir = "";
	public static String dbDir = "";
	public static int dbVersion = 2;
	public static String city = "";
	public static String location = "";
	public static int unreadCount = 0;
	
	// The host can be set with -Ddream.server.host, e.g. to point at a server on this machine.
	public static String serverHost  = System.getProperty("dream.server.host", "http://www.api-host.example"); 
	/**
	 * Each endpoint below appends a path to this base, so loginUrl becomes serverHost +
	 * "/index.php/api/User/login".
	 */
	public static String apiBaseUrl = serverHost + "/index.php/api/";
	
	public static String cachePath = "";
	public static String sessionId = "";
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	//服务端接口地址
	public static String chatListUrl = apiBaseUrl + "ChatSms/getListInfo";
	public static String chatInfoUrl = apiBaseUrl + "ChatSms/getInfo";
	public static String addChatUrl = apiBaseUrl + "UserSubmit/addChatInfo";
	public static String addCommentUrl = apiBaseUrl + "UserSubmit/addCommentInfo";
	public static String addLoveUrl = apiBaseUrl + "UserSubmit/addLoveInfo";
	public static String loginUrl = apiBaseUrl + "User/login";
	public static String registerUrl = apiBaseUrl + "User/register";
	public static String checkVersionUrl = apiBaseUrl + "App/checkVersion";
	public static String addFeedbackUrl = apiBaseUrl + "UserSubmit/addFkInfo";
	
	public static int networkState = 0;
	
	public static int messageCount = 0;
	public static int unlockState = 0;
	
	public static Handler uiHandler = null;
	
	/**
	 * App当前版本
	 */
	public static String appVersion = "1.5";
}
