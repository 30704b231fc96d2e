/*
 * Adds nothing, so subclasses behave as a plain Activity.
 */
package com.rendaren.fst.framework.bean;

import android.app.Activity;

public class AutoLayoutActivity extends Activity {
}
