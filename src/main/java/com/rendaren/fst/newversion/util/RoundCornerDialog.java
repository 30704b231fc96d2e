/*
 * Dialog with the given theme whose content is a view inflated from a layout resource; callers get
 * that view through getDialogView() to find and wire its children.
 */
package com.rendaren.fst.newversion.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 以给定布局为内容的对话框
 */
public class RoundCornerDialog extends Dialog {

    private View dialogView;

    public RoundCornerDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        dialogView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(dialogView);
    }

    public View getDialogView() {
        return dialogView;
    }
}
