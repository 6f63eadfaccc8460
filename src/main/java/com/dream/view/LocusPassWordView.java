/*
 * Draws nine circles in a centred 3x3 square and records the order in which a finger passes over
 * them. onSizeChanged places the centres and the hit radius. During a drag, onTouchEvent adds each
 * newly hit point to selected, and on lift it reports their row-major indices as a string to the
 * listener. onDraw paints the links and circles from that list. After a rejected pattern,
 * clearPassword shows it in the error colour and schedules a PostInvalidateTask on a daemon Timer;
 * a new touch cancels that task and resets. Touch handling, drawing, clearPassword and reset all
 * lock on the view.
 */
package com.dream.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dream.geometry.CircleHitTest;
import com.dream.geometry.Point;

/**
 * 九宫格手势密码视图，松手后把经过的点的序号(0-8，行优先)拼成字符串交给回调
 */
public class LocusPassWordView extends View {

	// 错误的手势保留显示的时间
	private static final long CLEAR_DELAY = 500;

	/**
	 * Point i sits at column i % 3, row i / 3. This is the inverse of the gridY * 3 + gridX sum
	 * used when the result is reported.
	 */
	private final Point[] points = new Point[9];
	private final List<Point> selected = new ArrayList<Point>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float touchX, touchY;
	private boolean touching = false;
	private boolean error = false;
	private StringCallback listener;
	private Timer timer;
	private PostInvalidateTask clearTask;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 9; i++) {
			points[i] = new Point();
			points[i].gridX = i % 3;
			points[i].gridY = i / 3;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 以较短边为边长的正方形居中，分成3x3格，点在格子中心
		float side = Math.min(w, h);
		float cell = side / 3f;
		for (Point p : points) {
			p.posX = (w - side) / 2f + cell * (p.gridX + 0.5f);
			p.posY = (h - side) / 2f + cell * (p.gridY + 0.5f);
		}
		// A radius of a third of a cell leaves gaps between the circles, and the same radius is
		// used for both hit testing and drawing.
		radius = cell / 3f;
	}

	public void setOnCompleteListener(StringCallback listener) {
		this.listener = listener;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A delayed clear left over from a previous error is cancelled before the new gesture
			// starts.
			if (clearTask != null) {
				clearTask.cancel();
			}
			reset();
			touching = true;
			select();
			break;
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				select();
			}
			break;
		case MotionEvent.ACTION_UP:
			// An UP with no DOWN first, or one after CANCEL, reports nothing.
			if (!touching) {
				break;
			}
			touching = false;
			// This last select picks up a point that lies under the lift position itself.
			select();
			if (!selected.isEmpty() && listener != null) {
				StringBuilder sb = new StringBuilder();
				for (Point p : selected) {
					// Example: top-left, then centre, then bottom-right gives "048".
					sb.append(p.gridY * 3 + p.gridX);
				}
				listener.onResult(sb.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			reset();
			break;
		}
		invalidate();
		return true;
	}

	// 选中手指所在且尚未选过的点
	private void select() {
		for (Point p : points) {
			// contains keeps a point from being added twice. Only points under a reported touch
			// position are added, so a fast stroke can skip a circle in between.
			if (!selected.contains(p)
					&& CircleHitTest.isWithinRadius(touchX, touchY, radius, p.posX, p.posY)) {
				selected.add(p);
			}
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int color = error ? 0xFFFF3333 : 0xFF33AAFF;
		paint.setStrokeWidth(radius / 8f);
		paint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			Point a = selected.get(i - 1), b = selected.get(i);
			canvas.drawLine(a.posX, a.posY, b.posX, b.posY, paint);
		}
		// While the finger is down, a line also follows it from the last selected point.
		if (touching && !selected.isEmpty()) {
			Point last = selected.get(selected.size() - 1);
			canvas.drawLine(last.posX, last.posY, touchX, touchY, paint);
		}
		for (Point p : points) {
			boolean on = selected.contains(p);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? color : 0xFFAAAAAA);
			canvas.drawCircle(p.posX, p.posY, radius, paint);
			if (on) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(p.posX, p.posY, radius / 3f, paint);
			}
		}
	}

	/** 以错误颜色保留当前手势片刻后清除 */
	public synchronized void clearPassword() {
		error = true;
		invalidate();
		// The Timer is created once and reused. It is a daemon, so it does not keep the process
		// alive.
		if (timer == null) {
			timer = new Timer(true);
		}
		if (clearTask != null) {
			clearTask.cancel();
		}
		clearTask = new PostInvalidateTask(this);
		timer.schedule(clearTask, CLEAR_DELAY);
	}

	/** 立即清除手势 */
	public synchronized void reset() {
		// No invalidate here: onTouchEvent redraws after calling it, and other callers must redraw
		// themselves.
		selected.clear();
		error = false;
	}
}
