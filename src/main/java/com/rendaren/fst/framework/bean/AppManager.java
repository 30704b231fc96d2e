/*
 * Process-wide registry of activities kept in a stack, owned by a lazily created singleton.
 * finishActivity removes the given activity and finishes it unless it is already finishing; a null
 * argument does nothing.
 */
package com.rendaren.fst.framework.bean;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理已打开的activity
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
