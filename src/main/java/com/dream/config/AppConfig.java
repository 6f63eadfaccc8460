package com.dream.config;

import android.os.Handler;

import com.dream.model.User;

public class AppConfig {
	
	public static User currentUser = null;
	public static String phone = "";
	public static String storageDir = "";
	public static String nickname = "";
	public static int pageSize = 2;
	public static String city = "";
	public static String location = "";
	public static int unreadCount = 0;
	
	public static String serverHost  = "http://www.api-host.example"; 
	public static String apiBaseUrl = serverHost + "/index.php/api/";
	
	public static String cachePath = "";
	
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
	public static int pendingCount = 0;
	
	public static Handler uiHandler = null;
	
	/**
	 * App当前版本
	 */
	public static String appVersion = "1.5";
}
