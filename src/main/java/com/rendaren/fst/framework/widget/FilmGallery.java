/*
 * Adds no behavior to Gallery; its only constructor is the one layout inflation calls.
 */
package com.rendaren.fst.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向滑动的图片画廊
 */
public class FilmGallery extends Gallery {

	public FilmGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
