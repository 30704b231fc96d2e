/*
 * Clips the ImageView's drawing to a rounded rectangle the size of the view, reusing path and rect
 * on every frame.
 */
package com.rendaren.fst.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片(头像)
 */
public class RoundCornerImageView extends ImageView {

	private final Path path = new Path();

	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Radius is 10 dp capped at half the shorter side: density 3 gives 30 px, but a 40 px-tall
		// view gets 20.
		float r = Math.min(10 * getResources().getDisplayMetrics().density, Math.min(getWidth(), getHeight()) / 2f);
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, r, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
