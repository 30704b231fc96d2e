/*
 * Hides the soft keyboard for the window the given field is attached to, and does nothing when the
 * input method service is unavailable.
 */
package com.rendaren.fst.newversion.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtil {

    /**
     * 关闭软键盘
     */
    public static void close(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
