/*
 * ListView that, on each touch-down, picks a selector drawable that fits the pressed row's
 * position so the highlight keeps the rounded corners. It only changes the selector and always
 * passes the event on to ListView's own interception.
 */
package com.brinedex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 按所按下条目的位置(首、尾、中间或唯一一项)选择对应圆角的选择器
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int position;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// pointToPosition returns -1 when the touch misses every row, and in that case the
			// selector is left as it was.
			position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != -1) {
				if (position == 0) {
					// For example, with one row, position 0 is both first and last and gets the
					// all-corner selector. With three rows, 0 gets the top selector, 2 the bottom
					// one and 1 the center one.
					if (position == getAdapter().getCount() - 1) {
						setSelector(R.drawable.all_roundcorner_selector);
					} else {
						setSelector(R.drawable.up_roundcorner_selector);
					}
				} else {
					if (position == getAdapter().getCount() - 1) {
						setSelector(R.drawable.down_roundcorner_selector);
					} else {
						setSelector(R.drawable.center_roundcorner_selector);
					}
				}
			}
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
