/*
 * Displays a bitmap through two matrices: baseMatrix fits the upright image into the view, centred
 * with its aspect kept, and suppMatrix holds the user's pan and zoom on top. showMatrix applies
 * the bitmap's own rotation matrix first, then the fit, then pan and zoom, and hands the result to
 * ImageView. Setting a new image resets the zoom and refits. Layout refits as well, because the
 * fit depends on the view size. A zoom animation stores its start, target and pivot in fields and
 * steps itself as a Runnable until the duration has passed.
 */
package com.dream.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dream.view.ViewPostHelper;

/**
 * An ImageView that fits its bitmap, then pans and zooms it. Scale 1 is the fitted size.
 * As a Runnable it runs one step of the zoom animation.
 */
public class ZoomableImageView extends ImageView implements Runnable {
	/**
	 * A single holder that is reused; setImageRotateBitmap copies the bitmap and rotation into it
	 * rather than keeping the caller's object.
	 */
	protected final RotatedBitmap displayedBitmap = new RotatedBitmap(null, 0);
	// Fits the bitmap to the view; the pan and zoom go on top of it.
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Only ever receives translations and uniform scales, which is why getScale can read the zoom
	 * from MSCALE_X alone.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final float[] values = new float[9];
	private BitmapRecycler recycler;

	private float zoomFrom;
	private float zoomTo;
	private float zoomX;
	private float zoomY;
	private float zoomDuration;
	private long zoomStart;

	public ZoomableImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ZoomableImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The listener gets every bitmap that is replaced or cleared.
	 */
	public void setRecycler(BitmapRecycler recycler) {
		this.recycler = recycler;
	}

	/**
	 * Shows the bitmap fitted to the view, unzoomed.
	 */
	public void setImageRotateBitmap(RotatedBitmap bitmap) {
		// The old bitmap is read before it is overwritten. The recycler hears only about a
		// non-null bitmap that differs from the new one, so setting the same bitmap again never
		// releases it.
		Bitmap old = displayedBitmap.getBitmap();
		displayedBitmap.setBitmap(bitmap.getBitmap());
		displayedBitmap.setRotation(bitmap.getRotation());
		setImageBitmap(bitmap.getBitmap());
		if (old != null && old != bitmap.getBitmap() && recycler != null) {
			recycler.onBitmapReleased(old);
		}
		suppMatrix.reset();
		fitBase();
	}

	public void clear() {
		setImageRotateBitmap(new RotatedBitmap(null, 0));
	}

	private void fitBase() {
		baseMatrix.reset();
		float w = displayedBitmap.getDisplayWidth();
		float h = displayedBitmap.getDisplayHeight();
		// Before layout getWidth() is 0, and an empty holder has width 0, so the base stays
		// identity until onLayout refits. Example: a 1000x500 image in a 500x500 view gets scale
		// min(0.5, 1) = 0.5, so it is shown 500x250 and shifted (0, 125).
		if (w > 0 && getWidth() > 0) {
			float scale = Math.min(getWidth() / w, getHeight() / h);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		}
		showMatrix();
	}

	private void showMatrix() {
		Matrix m = displayedBitmap.getMatrix();
		m.postConcat(getUnrotatedMatrix());
		setImageMatrix(m);
	}

	/**
	 * Maps the upright (rotated) image onto the view: the fit plus pan and zoom.
	 */
	public Matrix getUnrotatedMatrix() {
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		return m;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// Because the base fit lives in a separate matrix, 1 means fitted and 2 means twice the
		// fitted size.
		return values[Matrix.MSCALE_X];
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitBase();
	}

	/**
	 * Centres a side of the image that is smaller than the view, else closes a gap at its ends.
	 */
	public void center(boolean horizontal, boolean vertical) {
		// Maps the image's upright bounds into view coordinates, so the shift below is measured in
		// screen pixels.
		RectF r = new RectF(0, 0, displayedBitmap.getDisplayWidth(), displayedBitmap.getDisplayHeight());
		getUnrotatedMatrix().mapRect(r);
		float dx = horizontal ? centerDelta(r.left, r.right, getWidth()) : 0;
		float dy = vertical ? centerDelta(r.top, r.bottom, getHeight()) : 0;
		if (dx != 0 || dy != 0) {
			translateBy(dx, dy);
		}
	}

	/**
	 * Example with a 500-pixel view: a span of 100..300 is narrower than the view and moves by
	 * (500 - 200) / 2 - 100 = 50. A span of 20..720 leaves a gap at its start and moves by -20. A
	 * span of -300..400 leaves a gap at its end and moves by 100.
	 */
	private static float centerDelta(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	protected void translateBy(float dx, float dy) {
		// Routed through onPan, so a subclass that overrides onPan also sees the centring shifts.
		onPan(dx, dy);
	}

	protected void onPan(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		showMatrix();
	}

	/**
	 * Sets the zoom to scale, keeping the point (x, y) of the view in place.
	 */
	protected void onZoom(float scale, float x, float y) {
		// postScale multiplies the current zoom, so the ratio is passed on. Example: current 2 and
		// target 3 give step 1.5.
		float step = scale / getScale();
		suppMatrix.postScale(step, step, x, y);
		showMatrix();
	}

	protected void animateZoom(float scale, float x, float y, float durationMs) {
		zoomFrom = getScale();
		zoomTo = scale;
		zoomX = x;
		zoomY = y;
		zoomDuration = durationMs;
		zoomStart = SystemClock.uptimeMillis();
		// Each run() recomputes the zoom from the elapsed time, so a late frame jumps ahead
		// instead of slowing the animation.
		ViewPostHelper.postCompat(this, this);
	}

	@Override
	public void run() {
		// Clamping t to the duration makes the last step land exactly on zoomTo and stops the
		// reposting.
		float t = Math.min(zoomDuration, SystemClock.uptimeMillis() - zoomStart);
		onZoom(zoomFrom + (zoomTo - zoomFrom) * t / zoomDuration, zoomX, zoomY);
		if (t < zoomDuration) {
			ViewPostHelper.postCompat(this, this);
		}
	}
}
