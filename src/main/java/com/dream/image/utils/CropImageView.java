/*
 * Image view that draws CropArea frames over a zoomable image and keeps them aligned with it. Pans
 * from the superclass shift each area's matrix, while zooms and layout reset it from the image
 * matrix, and layout also zooms to fit when an area asks for it. A touch picks an area by hit
 * test, each move resizes or moves it, and on release the view zooms to fit and recenters. The
 * context field is cast to CropImageActivity on every touch, so it must hold that activity before
 * touches arrive.
 */
package com.dream.image.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ZoomableImageView {
	Context context;
	CropArea cropArea;
	/**
	 * Untyped list that every loop casts to CropArea, so only CropArea instances may be added.
	 */
	ArrayList cropAreas;
	private float lastTouchX;
	private float lastTouchY;

	/**
	 * Handle code from the hit test on ACTION_DOWN, passed to resize on each move.
	 */
	private int touchHandle;

	public CropImageView(Context context) {
		super(context);
		this.cropAreas = new ArrayList();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.cropAreas = new ArrayList();
	}

	public CropImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.cropAreas = new ArrayList();
	}

	/**
	 * Pans the image so that a crop area stays within the view bounds.
	 */
	private void keepInsideBounds(CropArea cropArea) {
		Rect cropBounds = cropArea.bounds;
		// A positive dx moves the image right when the area sticks out on the left; for example,
		// 20 px past the left edge gives dx = 20. The right side is checked only when the left
		// side fits.
		float dx = Math.max(0, getLeft() - cropBounds.left);
		dx = dx != 0 ? dx : Math.min(0, getRight() - cropBounds.right);

		float dy = Math.max(0, getTop() - cropBounds.top);
		dy = dy != 0 ? dy : Math.min(0, getBottom() - cropBounds.bottom);

		if (dx != 0 || dy != 0) {
			translateBy(dx, dy);
		}
	}

	/**
	 * Zooms so that a crop area fills a good part of the view, then keeps it
	 * within the view bounds.
	 */
	private void zoomToFit(CropArea cropArea) {
		Rect cropBounds = cropArea.bounds;
		float height = cropBounds.height();
		float width = cropBounds.width();
		float currentScale = getScale();
		// This scale makes the area about 60% of the view along its tighter axis, and never less
		// than 1. For example, a 1000 px view, a 300 px wide area and scale 1 give 2.0, unless the
		// height limit is smaller.
		float newScale = Math.max(1, Math.min(getWidth() / width
				* 0.6F, getHeight() / height
				* 0.6F)
				* currentScale);

		// The zoom animates only when the scale changes by more than 10% of the new scale; a
		// change from 1.05 to 1.0 is skipped.
		if ((Math.abs(newScale - currentScale) / newScale) > .1) {
			float[] center = new float[] { cropArea.cropRect.centerX(),
					cropArea.cropRect.centerY() };
			// The crop rect's centre is in image coordinates, and mapping it through the image
			// matrix gives the screen point to zoom about.
			getUnrotatedMatrix().mapPoints(center);
			animateZoom(newScale, center[0], center[1],
					300.0F);
		}

		keepInsideBounds(cropArea);
	}

	@Override
	protected void onPan(float dx, float dy) {
		super.onPan(dx, dy);

		// Apply pan to all crop areas
		for (Object o : cropAreas) {
			CropArea cropArea = (CropArea) o;
			cropArea.matrix.postTranslate(dx, dy);
			cropArea.update();
		}
	}

	@Override
	protected void onZoom(float scale, float x, float y) {
		super.onZoom(scale, x, y);

		// Apply zoom to all crop areas
		for (Object o : cropAreas) {
			CropArea cropArea = (CropArea) o;
			cropArea.matrix.set(getUnrotatedMatrix());
			cropArea.update();
		}
	}

	public void addCropArea(CropArea cropArea) {
		cropAreas.add(cropArea);
		invalidate();
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);

		// Draw crop areas
		for (Object o : cropAreas) {
			CropArea cropArea = (CropArea) o;
			cropArea.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Areas are left untouched until the superclass holds a bitmap to map against.
		if (displayedBitmap.getBitmap() != null) {
			// Update and zoom crop areas
			for (Object o : cropAreas) {
				CropArea cropArea = (CropArea) o;
				cropArea.matrix.set(getUnrotatedMatrix());
				cropArea.update();
				if (cropArea.needsZoom()) {
					zoomToFit(cropArea);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the activity is busy, touches are refused and returning false leaves the gesture
		// unconsumed.
		if (((CropImageActivity) context).isBusy()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Iterate over crop areas and find match
			for (Object o : cropAreas) {
				CropArea cropArea = (CropArea) o;
				int h = cropArea.hitTest(ev.getX(), ev.getY());
				// A code of 1 is a miss. Code 32 moves the area and any other code grows it, and
				// the first area hit wins.
				if (h != 1) {
					this.touchHandle = h;
					this.cropArea = cropArea;
					this.lastTouchX = ev.getX();
					this.lastTouchY = ev.getY();
					this.cropArea
							.setMode((h == 32) ? HandleMode.Move
									: HandleMode.Grow);
					// This break only leaves the loop, not the switch.
					break;
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (cropArea != null) {
				// Resize takes the change since the previous event, which is why the last touch
				// point is updated after each call.
				cropArea.resize(touchHandle, ev.getX() - lastTouchX, ev.getY()
						- lastTouchY);
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				keepInsideBounds(cropArea);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (cropArea != null) {
				zoomToFit(cropArea);
				cropArea.setMode(HandleMode.None);
			}

			// Release
			cropArea = null;
			break;
		}

		// Re-center the image after the gesture
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			// At scale 1 the image is recentred during the drag as well, not only on release.
			if (getScale() == 1) {
				center(true, true);
			}
			break;
		}

		return true;
	}
}
