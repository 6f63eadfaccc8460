/*
 * Builds the Intent that launches CropImageActivity, with the source image as data and the output
 * Uri under MediaStore.EXTRA_OUTPUT. It can also add 1:1 aspect extras. Static helpers read the
 * output Uri and any "error" Throwable back from the result intent.
 */
package com.dream.image.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropIntentBuilder {

	/**
	 * A single intent is shared across calls, so extras added by withSquareAspect are kept in what
	 * getIntent returns.
	 */
	private Intent intent = new Intent();

	private CropIntentBuilder(Uri source, Uri outputUri) {
		intent.setData(source);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static CropIntentBuilder of(Uri source, Uri dest) {
		return new CropIntentBuilder(source, dest);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra("error");
	}

	public Intent getIntent(Context context) {
		intent.setClass(context, CropImageActivity.class);
		return intent;
	}

	public CropIntentBuilder withSquareAspect() {
		intent.putExtra("aspect_x", 1);
		intent.putExtra("aspect_y", 1);
		return this;
	}

	public void start(Activity context) {
		// Uses request code 6709, so onActivityResult must check for that code.
		startForResult(context, 6709);
	}

	public void startForResult(Activity context, int requestCode) {
		context.startActivityForResult(getIntent(context), requestCode);
	}
}
