/*
 * The constructor builds the whole view tree once: a dimmed full-screen FrameLayout holding a
 * white vertical LinearLayout, anchored to the bottom, into which title, msg and cancel are added
 * as TextViews. show attaches that tree to the Activity's content view and plays the enter
 * animation; dismiss plays the exit animation and removes the tree when it ends.
 */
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

import com.rendaren.fst.framework.util.CommTools;

/**
 * 盖在 Activity 内容上、从底部弹出的提示框 (ActionSheet).
 * 显示 title、msg 和 cancel 按钮 (回调位置 -1; 调用方不传 destructive/others); 点外部关闭(可取消时)不回调.
 */
public class AlertView {

    public enum Style {
        ActionSheet
    }

    /**
     * The only position ever passed to onItemClick.
     */
    private static final int CANCELPOSITION = -1;

    private final Context context;

    private final OnItemClickListener onItemClickListener;

    private final FrameLayout rootView;

    private final LinearLayout contentContainer;

    /**
     * cancelable starts false, so outside taps do nothing until setCancelable(true); dismissing is
     * set once and never cleared, so an instance dismisses only once.
     */
    private boolean cancelable, dismissing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        // The container is clickable, so taps inside the sheet are consumed and only taps on the
        // dimmed area reach this listener.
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
        int m = CommTools.dip2px(context, 10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Full width minus 10 dp on each side, at the bottom edge.
        lp.setMargins(m, m, m, m);
        rootView.addView(contentContainer, lp);
        addText(title, 18, Color.BLACK);
        addText(msg, 14, Color.GRAY);
        // Added last, so cancel sits below the title and message.
        addText(cancel, 17, 0xFF007AFF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the exit animation are ignored, so the listener fires at most once.
                if (dismissing) {
                    return;
                }
                onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
                dismiss();
            }
        });
    }

    private TextView addText(String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // Each TextView is full width, centered, with 12 dp padding, stacked in call order.
        int p = CommTools.dip2px(context, 12);
        tv.setPadding(p, p, p, p);
        contentContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    private void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(out);
        // Removal waits for the exit animation's duration so the animation plays fully before the
        // tree is detached.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }, out.getDuration());
    }
}
