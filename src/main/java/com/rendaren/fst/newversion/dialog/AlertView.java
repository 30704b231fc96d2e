package com.rendaren.fst.newversion.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 盖在 Activity 内容上的提示框. ActionSheet 从底部弹出, Alert 居中.
 * 按钮位置: destructive 与 others 依次从 0 编号, cancel 为 -1; 点外部关闭(可取消时)不回调.
 */
public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private static final int CANCELPOSITION = -1;

    private final Context context;

    private final OnItemClickListener onItemClickListener;

    private final int gravity;

    private final FrameLayout rootView;

    private final LinearLayout contentContainer;

    private boolean cancelable, dismissing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        gravity = style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        int m = dp(gravity == Gravity.CENTER ? 30 : 10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(m, m, m, m);
        rootView.addView(contentContainer, lp);
        addText(title, 18, Color.BLACK);
        addText(msg, 14, Color.GRAY);
        int position = 0;
        for (int i = 0; destructive != null && i < destructive.length; i++) {
            addButton(destructive[i], Color.RED, position++);
        }
        for (int i = 0; others != null && i < others.length; i++) {
            addButton(others[i], 0xFF007AFF, position++);
        }
        addButton(cancel, 0xFF007AFF, CANCELPOSITION);
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }

    private TextView addText(String text, int sp, int color) {
        if (text == null) {
            return null;
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), dp(12), dp(12), dp(12));
        contentContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void addButton(String text, int color, final int position) {
        TextView tv = addText(text, 17, color);
        if (tv != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissing) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                    dismiss();
                }
            });
        }
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        if (rootView.getParent() == null) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView);
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(gravity, true)));
        }
    }

    private void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(gravity, false));
        contentContainer.startAnimation(out);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        }, out.getDuration());
    }
}
