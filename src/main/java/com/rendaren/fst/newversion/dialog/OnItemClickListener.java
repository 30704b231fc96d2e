/*
 * One-method callback that passes an Object view and an int position, leaving the cast of the view
 * to the receiver.
 */
package com.rendaren.fst.newversion.dialog;

public interface OnItemClickListener {
	void onItemClick(Object animationView, int position);
}
