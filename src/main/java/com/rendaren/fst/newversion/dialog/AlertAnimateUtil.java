/*
 * Picks an animation resource for a dialog from its gravity and from whether the dialog is
 * entering or leaving.
 */
package com.rendaren.fst.newversion.dialog;

import android.view.Gravity;

import com.rendaren.fst.R;

public class AlertAnimateUtil {

	private static final int INVALID = -1;

	public AlertAnimateUtil() {
	}

	/**
	 * Gravity.BOTTOM maps to the slide_* resources and CENTER to the fade_* ones, but only on an
	 * exact match, so BOTTOM|CENTER_HORIZONTAL or any other value returns INVALID, which callers
	 * must test for.
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {

		int resId = INVALID;
		switch (gravity) {
		case Gravity.BOTTOM:
			resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
			break;
		case Gravity.CENTER:
			resId = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
			break;
		}
		return resId;
	}
}
