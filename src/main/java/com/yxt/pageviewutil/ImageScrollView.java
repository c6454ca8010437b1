/*
 * Lays its children side by side, each exactly as large as the view, and shows one at a time by
 * scrolling horizontally. A horizontal drag past the touch slop is taken from the children, and
 * the content follows the finger. On release, snapToPage picks a page from the fling speed or the
 * nearest page, animates there with the Scroller and reports the page to the attached
 * PageControlView. computeScroll then steps that animation frame by frame. currentPage is shared
 * by layout, touch handling and snapping.
 */
package com.yxt.pageviewutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 广告图片的横向分页容器: 每个子视图占一页, 左右滑动后按页对齐, 并把当前页告诉圆点.
 */
public class ImageScrollView extends ViewGroup {
	/**
	 * Drives the snap animation; its offsets are only applied in computeScroll.
	 */
	private Scroller scroller;
	private VelocityTracker velocityTracker = null;
	/**
	 * Last x seen, used both for the slop check and for scrolling by the finger's movement.
	 */
	private float lastX = 0;
	private boolean dragging = false;
	private int touchSlop;
	/**
	 * Page index kept in range by snapToPage; onLayout scrolls back to it after each layout.
	 */
	int currentPage = 0;
	/**
	 * May stay null, in which case no dots are updated.
	 */
	PageControlView pageControl = null;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Keeps the current page in view when the size changes, e.g. page 2 at width 480 gives
		// scrollX 960.
		scrollTo(currentPage * width, 0);
	}

	//滑到指定页并更新圆点
	void snapToPage(int page) {
		// Clamps to the existing pages; with no children getChildCount()-1 is -1 and the page
		// becomes 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a 240 px snap takes 240 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		currentPage = page;
		if (pageControl != null) {
			pageControl.setCurrent(page);
		}
		// Starts the draw pass whose computeScroll runs the animation.
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Asks for another frame until the Scroller reports it is done.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A touch that lands while a snap is still running is captured at once, so the finger
			// stops the pages.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastX is not updated on move here, so this measures the distance from the down
			// point.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops the snap so the content stays where the finger caught it.
			scroller.abortAnimation();
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left scrolls right: lastX 200 and x 180 give scrollBy(20).
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			//快速甩动翻一页, 否则拖过半页才翻
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			if (velocity > 600) {
				snapToPage(currentPage - 1);
			} else if (velocity < -600) {
				snapToPage(currentPage + 1);
			} else {
				// Rounds to the nearest page: width 480 and scrollX 700 give (700+240)/480 = 1,
				// while scrollX 730 gives 2.
				snapToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			// A new tracker is obtained on the next touch.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
		}
		return true;
	}
}
