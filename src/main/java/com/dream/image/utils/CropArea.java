/*
 * Keeps the crop rectangle in image coordinates and derives its on-screen bounds through a copy of
 * the image matrix. hitTest sorts a touch into edge bits or inside. resize turns a drag in view
 * pixels into image units, moves or grows the rectangle, keeps it on the image and recomputes
 * bounds. draw dims everything outside bounds while active and outlines the frame. init must run
 * before the other methods, since they read matrix, cropRect or bounds.
 */
package com.dream.image.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop frame: cropRect in image coordinates, bounds its place on the view through matrix.
 */
class CropArea {
	// Touches this close to an edge grab that edge.
	private static final float HIT_SLOP = 20F;
	// Smallest side of the frame on the view.
	private static final float MIN_SIZE = 25F;

	/**
	 * The view that owns the frame; invalidate asks it to redraw.
	 */
	final View view;
	Matrix matrix;
	RectF cropRect;
	Rect bounds;
	/**
	 * The frame may never leave this rectangle or grow larger than it.
	 */
	private RectF imageRect;
	private boolean maintainAspect;
	private float aspect;
	private boolean active;
	private HandleMode mode = HandleMode.None;
	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint();

	CropArea(View view) {
		this.view = view;
		dimPaint.setColor(0x88000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3F);
	}

	void init(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspect) {
		// matrix and imageRect are copies, but cropRect is kept by reference, so resize changes
		// the caller's RectF.
		this.matrix = new Matrix(m);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.maintainAspect = maintainAspect;
		// aspect is fixed at init: a 200 by 100 frame gives 2.
		this.aspect = cropRect.width() / cropRect.height();
		this.bounds = computeBounds();
	}

	void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Redraws only when the mode actually changes.
	 */
	void setMode(HandleMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/**
	 * The area to cut out of the image.
	 */
	Rect getCropRect() {
		// Width and height are rounded alike, so a square frame cuts a square.
		int left = (int) cropRect.left;
		int top = (int) cropRect.top;
		// A cropRect from 10.7 to 110.3 gives left 10 and width 100, so right is 110.
		return new Rect(left, top, left + Math.round(cropRect.width()), top + Math.round(cropRect.height()));
	}

	private Rect computeBounds() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		// Each side is rounded on its own, so the width of bounds can differ by a pixel from the
		// mapped width.
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	void update() {
		bounds = computeBounds();
		view.invalidate();
	}

	/**
	 * True when the frame lies partly off the view.
	 */
	boolean needsZoom() {
		return !new Rect(0, 0, view.getWidth(), view.getHeight()).contains(bounds);
	}

	/**
	 * 1 for a miss, 32 inside, else 1 plus 2 left, 4 right, 8 top, 16 bottom for the edges grabbed.
	 */
	int hitTest(float x, float y) {
		Rect r = bounds;
		// alongY limits left and right grabs to the frame's height plus the slop, so a touch far
		// above a side edge grabs nothing.
		boolean alongY = y >= r.top - HIT_SLOP && y < r.bottom + HIT_SLOP;
		boolean alongX = x >= r.left - HIT_SLOP && x < r.right + HIT_SLOP;
		int hit = 1;
		// A corner sets two bits: a touch at the top-left corner gives 1|2|8 = 11.
		if (alongY && Math.abs(r.left - x) < HIT_SLOP) {
			hit |= 2;
		}
		if (alongY && Math.abs(r.right - x) < HIT_SLOP) {
			hit |= 4;
		}
		if (alongX && Math.abs(r.top - y) < HIT_SLOP) {
			hit |= 8;
		}
		if (alongX && Math.abs(r.bottom - y) < HIT_SLOP) {
			hit |= 16;
		}
		// The inside test runs only when no edge was grabbed, so a touch near an edge grabs the
		// edge.
		if (hit == 1 && r.contains((int) x, (int) y)) {
			hit = 32;
		}
		return hit;
	}

	/**
	 * Moves (hit 32) or grows the frame by a drag of (dx, dy) view pixels.
	 */
	void resize(int hit, float dx, float dy) {
		// A cropRect 400 units wide shown 200 px wide gives a factor of 2, so a 10 px drag becomes
		// 20 image units.
		dx *= cropRect.width() / bounds.width();
		dy *= cropRect.height() / bounds.height();
		if (hit == 32) {
			cropRect.offset(dx, dy);
		} else {
			// Only grabbed edges count; dragging a left or top edge outwards grows.
			dx = (hit & 6) == 0 ? 0 : (hit & 2) != 0 ? -dx : dx;
			dy = (hit & 24) == 0 ? 0 : (hit & 8) != 0 ? -dy : dy;
			// With aspect 2, dx 10 gives dy 5; with only a top or bottom edge grabbed, dy 6 gives
			// dx 12.
			if (maintainAspect) {
				if (dx != 0) {
					dy = dx / aspect;
				} else {
					dx = dy * aspect;
				}
			}
			RectF r = new RectF(cropRect);
			// A negative inset grows both sides, so dx 10 widens the frame by 20 around its
			// center.
			r.inset(-dx, -dy);
			// MIN_SIZE view pixels, converted to image units by the same factor as the drag.
			float min = MIN_SIZE * cropRect.width() / bounds.width();
			if (r.width() < min || r.height() < min || r.width() > imageRect.width()
					|| r.height() > imageRect.height()) {
				// A change that would make the frame too small or larger than the image is dropped
				// whole, without update, so the frame stays as it was.
				return;
			}
			cropRect.set(r);
		}
		// Keep the frame on the image
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left) + Math.min(0, imageRect.right - cropRect.right),
				Math.max(0, imageRect.top - cropRect.top) + Math.min(0, imageRect.bottom - cropRect.bottom));
		// The frame was just shifted back inside imageRect: with an image from 0 to 500 and a
		// frame left of -10, it moves 10 right; the size check guarantees it fits. update then
		// recomputes bounds and redraws.
		update();
	}

	void draw(Canvas canvas) {
		Rect r = bounds;
		// While inactive, only the outline is drawn.
		if (active) {
			// Dim the image around the frame
			int w = view.getWidth();
			int h = view.getHeight();
			canvas.drawRect(0, 0, w, r.top, dimPaint);
			canvas.drawRect(0, r.bottom, w, h, dimPaint);
			canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
			canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
		}
		// One outline color while no handle mode is set, another while one is.
		outlinePaint.setColor(mode == HandleMode.None ? 0xFFFFFFFF : 0xFFFF8A00);
		canvas.drawRect(r, outlinePaint);
	}
}
