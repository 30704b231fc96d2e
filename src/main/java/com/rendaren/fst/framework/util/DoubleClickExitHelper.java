/*
 * Finishes the Activity only when onKeyDown runs twice within 2000 ms: the first call sets
 * isOnKeyBacking, shows a toast and posts a delayed reset of that flag.
 */
package com.rendaren.fst.framework.util;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 再按一次返回键退出
 */
public class DoubleClickExitHelper {

	private final Activity mActivity;
	private final Handler mHandler = new Handler();
	private boolean isOnKeyBacking;

	private final Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
		}
	};

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * keyCode and event are never read, so callers pass only back-key presses.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		if (isOnKeyBacking) {
			mHandler.removeCallbacks(onBackTimeRunnable);
			isOnKeyBacking = false;
			mActivity.finish();
		} else {
			isOnKeyBacking = true;
			Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(onBackTimeRunnable, 2000);
		}
	}
}
