/*
 * Adds a clear icon at the right end of the text field while it holds text, and empties the field
 * when a touch is released over that icon.
 */
package com.rendaren.fst.newversion.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除图标, 点击清空
 */
public class ClearEditText extends EditText {

    /**
     * Set up once as a square the size of the text, so the icon scales with the font; showClear
     * only swaps this same object in or out of the right slot.
     */
    private final Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        showClear(length() > 0);
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom compound drawables and replaces only the right one (index
        // 2).
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right slot means text is present; the hit area runs inward from the right
        // edge by the total right padding, which includes the icon, so width 300 with total right
        // padding 40 accepts x above 260.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs on every edit, including the setText("") above, so clearing the text also hides the
        // icon.
        showClear(text.length() > 0);
    }
}
