/*
 * Loads the image named by the launching intent's data uri and shows it in a CropImageView. When
 * Done is tapped, it cuts the frame's rectangle out of the full bitmap and writes it as a JPEG to
 * the EXTRA_OUTPUT path. The click listeners, the bitmap recycler and the background
 * InitCropRunnable each hold this activity and call back into it. onDoneClicked does nothing while
 * cropArea is null. The save runs as a later handler post, so the cut is on screen first, and the
 * saving flag blocks a second Done in between.
 */
package com.dream.image.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import com.dream.dream.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started by CropIntentBuilder: shows the intent's image, lets a frame be placed on it
 * and writes the framed part to the EXTRA_OUTPUT file uri.
 */
public class CropImageActivity extends Activity {
	/**
	 * Built during construction on the main thread, so everything posted to it runs on the main
	 * looper.
	 */
	final Handler handler = new Handler();
	CropImageView imageView;
	RotatedBitmap bitmapHolder;
	CropArea cropArea;
	int aspectX;
	int aspectY;
	private Uri outputUri;
	/**
	 * Set in onDoneClicked and never cleared in this class, so Done works at most once per
	 * activity.
	 */
	private boolean saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		imageView = (CropImageView) findViewById(R.id.crop_image);
		imageView.context = this;
		imageView.setRecycler(new BitmapRecycleCallback(this));
		findViewById(R.id.crop_cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.crop_done).setOnClickListener(new DoneClickListener(this));

		Intent intent = getIntent();
		aspectX = intent.getIntExtra("aspect_x", 0);
		aspectY = intent.getIntExtra("aspect_y", 0);
		outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			InputStream in = getContentResolver().openInputStream(intent.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream returns null for data it cannot decode, so that case becomes an
			// IOException and takes the same error path as a failed open.
			if (bitmap == null) {
				throw new IOException("Not an image: " + intent.getData());
			}
			bitmapHolder = new RotatedBitmap(bitmap, 0);
		} catch (IOException e) {
			setError(e);
			// Returning here keeps a null bitmapHolder from reaching the view or the init thread.
			finish();
			return;
		}
		imageView.setImageRotateBitmap(bitmapHolder);
		// InitCropRunnable waits for the handler, so it runs off the main thread.
		new Thread(new InitCropRunnable(this)).start();
	}

	private void setError(Throwable e) {
		setResult(404, new Intent().putExtra("error", e));
	}

	boolean isBusy() {
		return saving;
	}

	void onDoneClicked() {
		// Nothing to cut before the frame is placed, or while saving.
		if (cropArea == null || saving) {
			return;
		}
		saving = true;
		// Bitmap.createBitmap throws if this rectangle reaches outside the bitmap, so the crop
		// rect must be in the full bitmap's pixel coordinates.
		Rect r = cropArea.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmapHolder.getBitmap(), r.left, r.top, r.width(), r.height());
		// Shows the cut while it is saved; the view hands the full image to BitmapRecycleCallback.
		imageView.cropAreas.clear();
		imageView.setImageRotateBitmap(new RotatedBitmap(cropped, 0));
		handler.post(new SaveBitmapRunnable(this, cropped));
	}

	void saveBitmap(Bitmap bitmap) {
		try {
			OutputStream out = new FileOutputStream(outputUri.getPath());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The result echoes the same uri, so the caller reads the file it asked for.
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, outputUri));
		} catch (IOException e) {
			setError(e);
		}
		// Posted before finish, so it runs on a later main-thread turn whether the write succeeded
		// or not.
		handler.post(new ResetCropRunnable(this, bitmap));
		finish();
	}
}
