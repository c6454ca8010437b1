/*
 * Draws one dot per page in a centered row, with the current dot orange and the rest light gray;
 * setCount and setCurrent change what is drawn and redraw.
 */
package com.yxt.pageviewutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告的页码圆点: 每页一个, 当前页的圆点高亮.
 */
public class PageControlView extends View {
	int count = 0;
	int current = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	void setCount(int count) {
		this.count = count;
		// A new page count starts again from the first dot.
		current = 0;
		invalidate();
	}

	void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for 12 dp, the dot spacing, while the width takes what the parent
		// offers.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (12 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = 12 * density;
		// Centers the row: at density 1.5 the step is 18 px, so four dots in a 480 px view start
		// at (480-54)/2 = 213 and sit at 213, 231, 249 and 267. With count 0 nothing is drawn.
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.rgb(255, 140, 0) : Color.LTGRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, 3 * density, paint);
		}
	}
}
