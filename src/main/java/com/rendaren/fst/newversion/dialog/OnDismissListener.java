/*
 * One-method callback that hands the receiver the animation view as a plain Object, which the
 * receiver must cast.
 */
package com.rendaren.fst.newversion.dialog;

public interface OnDismissListener {
	void onDismiss(Object animationView);
}
