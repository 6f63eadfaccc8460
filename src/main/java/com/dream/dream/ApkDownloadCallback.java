/*
 * Shows the progress of an APK download in a dialog and hands the finished file to MainActivity
 * for installation. The HTTP library calls onStart, then onLoading repeatedly, then either
 * onSuccess or onFailure. Each call updates the text and progress bar passed in at construction.
 * The dialog is dismissed only on success, so after a failure it stays open showing the failure
 * text.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack {
	final MainActivity activity;

	private final TextView progressText;

	private final ProgressBar progressBar;

	private final AlertDialog dialog;

	ApkDownloadCallback(MainActivity main, TextView text, ProgressBar bar,
			AlertDialog dialog) {
		this.activity = main;
		this.progressText = text;
		this.progressBar = bar;
		this.dialog = dialog;

	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		progressText.setText("下载失败！");
		System.out.println("下载失败" + arg1);

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// The percentage comes from the byte counts: 512 of 2048 gives 51200 / 2048 = 25.
		// Multiplying before dividing keeps the integer result from truncating to zero.
		int percent = (int) (current * 100 / total);
		progressBar.setProgress(percent);
		progressText.setText(percent + "%");
	}

	@Override
	public void onStart() {
		System.out.println("下载已经开始");
		progressText.setText("下载已经开始，请等待！");
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		dialog.dismiss();
		System.out.println("下载成功");
		// response.result is cast to File, so the request must have been started as a file
		// download.
		activity.installApk((File) response.result);
	}
}
