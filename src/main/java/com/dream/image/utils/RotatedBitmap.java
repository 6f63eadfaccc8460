/*
 * Pairs a bitmap with a rotation in degrees and derives the rotated width, height and drawing
 * matrix, swapping width and height for odd multiples of 90.
 */
package com.dream.image.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Reduced modulo 360, so 450 becomes 90; setRotation stores its value unreduced.
        this.rotation = rotation % 360;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null &&  rotation != 0) {
            // Centre goes to the origin, rotates, then moves to the rotated bounds' centre; e.g.
            // 100x50 at 90 degrees lands centred at (25,50).
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight()/2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public boolean isDimensionsSwapped() {
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        return bitmap == null ? 0 : (isDimensionsSwapped() ? bitmap.getWidth() : bitmap.getHeight());
    }

    public int getDisplayWidth() {
        return bitmap == null ? 0 : (isDimensionsSwapped() ? bitmap.getHeight() : bitmap.getWidth());
    }

    public void recycle() {
	    if (bitmap != null) {
		    bitmap.recycle();
		    bitmap = null;
	    }
    }
}
