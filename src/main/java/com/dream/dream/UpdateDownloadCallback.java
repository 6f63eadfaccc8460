/*
 * Tracks the APK download that follows an accepted update, driving the progress bar and percentage
 * label in the download dialog. On success the dialog is dismissed and the downloaded file goes to
 * the main activity's installApk. On failure the dialog stays open and its label reads as failed.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

// 应用升级下载进度的回调
class UpdateDownloadCallback extends RequestCallBack<File> {

	// 当前的Activity类
	final UsersMainActivity activity;

	// 刷新的ProgressBar
	private final ProgressBar progressBar;

	// 进度TextView
	private final TextView progressText;

	// 当前的弹出框
	private final AlertDialog dialog;

	// 构造函数
	UpdateDownloadCallback(UsersMainActivity activity, ProgressBar progressBar,
			TextView progressText, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.progressBar = progressBar;
		this.progressText = progressText;
		this.dialog = dialog;
	}

	// 访问出错时候的回调函数
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		progressText.setText("下载失败！");
		System.out.println("下载失败" + arg1);
	}

	// 发送过程中的回调函数
	@Override
	public void onLoading(long total, long current,
			boolean isUploading) {
		
		// The percentage is current*100/total in long arithmetic: for example, 3,000,000 of
		// 12,000,000 bytes gives 25. A total of 0 or less shows 0 instead of dividing by zero.
		int prog = total > 0 ? (int) (current * 100 / total) : 0;	// 下载进度百分比
		progressBar.setProgress(prog);
		progressText.setText(prog+"%");
	}

	// 开始请求
	@Override
	public void onStart() {
		System.out.println("下载已经开始");
	}

	// 请求成功
	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		dialog.dismiss();
		System.out.println("下载成功");
		activity.installApk(arg0.result);
	}

}
