// Stand-in for the SlidingMenu library: a menu laid behind the activity's content, shown by
// moving the content aside (no drag, no animation). Only the members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	private View content;
	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private int behindOffset;
	private boolean fadeEnabled;
	private boolean showing;
	private OnOpenedListener openedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * Any value but RIGHT is laid out as LEFT here, whereas the library throws
	 * IllegalStateException unless the mode is LEFT, RIGHT or LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	// Kept only: the menu opens and closes by toggle()/showContent(), not by dragging.
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getDrawable(resId);
		invalidate();
	}

	// Kept only: there is no second menu to draw it beside.
	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getContext().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenu();
	}

	// Kept only: without a sliding stage there is nothing to fade.
	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	// SLIDING_CONTENT: the activity's content view moves into this layout, which takes its place.
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so SLIDING_WINDOW also moves only the content, not the whole
		// window with its title bar as the library does.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		menu.setVisibility(showing ? VISIBLE : GONE);
		addView(menu, 0);
		layoutMenu();
	}

	public void toggle() {
		if (showing) {
			showContent(false);
		} else {
			showMenu();
		}
	}

	/**
	 * animate is ignored and the content jumps back, where the library scrolls it when animate is
	 * true.
	 */
	public void showContent(boolean animate) {
		showing = false;
		if (menu != null) {
			menu.setVisibility(GONE);
		}
		if (content != null) {
			content.setTranslationX(0);
		}
		invalidate();
	}

	private void showMenu() {
		showing = true;
		if (menu != null) {
			menu.setVisibility(VISIBLE);
		}
		if (content != null) {
			content.setTranslationX((mode == RIGHT ? -1 : 1) * (getWidth() - behindOffset));
		}
		invalidate();
		// Called at once here, where the library calls it after the opening scroll ends.
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	// The menu fills the side it opens from, leaving behindOffset of the content in view.
	private void layoutMenu() {
		if (menu == null) {
			return;
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mode == RIGHT) {
			lp.leftMargin = behindOffset;
		} else {
			lp.rightMargin = behindOffset;
		}
		menu.setLayoutParams(lp);
	}

	// While the menu shows, a touch on the strip of content still in view closes it.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (showing && content != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			float left = content.getLeft() + content.getTranslationX();
			if (ev.getX() >= left && ev.getX() < left + content.getWidth()) {
				showContent(true);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showing && shadow != null && content != null) {
			int left = content.getLeft() + (int) content.getTranslationX();
			int edge = mode == RIGHT ? left + content.getWidth() : left - shadowWidth;
			shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
