/*
 * Shows a short toast in the middle of the screen, built from the toast_custom layout, with a
 * success or failure icon and the given message.
 */
package com.rendaren.fst.newversion.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaren.fst.R;

public class CustomToast {

    /**
     * @param success true显示成功图标, false显示失败图标
     */
    public static void customToast(boolean success, String text, Context context) {
        Toast toast = new Toast(context);
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the view is handed to the toast through setView.
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((ImageView) toastView.findViewById(R.id.toastImg)).setImageResource(success ? R.drawable.toast_ture : R.drawable.toast_error);
        ((TextView) toastView.findViewById(R.id.toastMsg)).setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
