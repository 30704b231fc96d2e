/*
 * Wraps an activity's content so that a left menu can be revealed by shrinking that content toward
 * the right edge. openMenu does nothing until attachToActivity has moved the decor view's first
 * child into this layout, on top of the hidden menu view. While the menu is open, touches on the
 * shrunk content are intercepted and a tap there closes it; there is no swipe gesture.
 */
package com.rendaren.fst.newversion.residemenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 打开时主界面缩小并移到右侧, 露出左侧菜单; 点击主界面关闭
 */
public class ResideMenu extends FrameLayout {

    private static final int DIRECTION_LEFT = 0;

    private View leftMenuView;

    private View viewActivity;

    /**
     * Target scale for the content while open; setScaleValue changes it for the next openMenu and
     * for the hit test in onActivityView.
     */
    private float scaleValue = 0.5f;

    private boolean opened;

    public ResideMenu(Context context, int customLeftMenuId, int customRightMenuId) {
        super(context);
        // 只支持左侧菜单; customRightMenuId 为 -1 (无右侧菜单)
        leftMenuView = LayoutInflater.from(context).inflate(customLeftMenuId, this, false);
        leftMenuView.setVisibility(GONE);
        addView(leftMenuView);
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Replaces the decor's first child with this layout and keeps that child inside it, added
        // after leftMenuView so it draws on top.
        viewActivity = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(viewActivity);
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int imageResource) {
        setBackgroundResource(imageResource);
    }

    public View getLeftMenuView() {
        return leftMenuView;
    }

    public void setSwipeDirectionDisable(int direction) {
        // 不支持滑动手势打开菜单, 菜单只由 openMenu 打开
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void openMenu(int direction) {
        if (direction != DIRECTION_LEFT || viewActivity == null) {
            return;
        }
        opened = true;
        leftMenuView.setVisibility(VISIBLE);
        // A pivot 1.5 widths out, beyond the right edge, makes the scaled content move right as
        // well as shrink, and that movement is what exposes the menu on the left.
        viewActivity.setPivotX(getWidth() * 1.5f);
        viewActivity.setPivotY(getHeight() * 0.5f);
        viewActivity.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(250).start();
    }

    public void closeMenu() {
        opened = false;
        // The menu is hidden at once while the content animates back to full size over 250 ms.
        leftMenuView.setVisibility(GONE);
        if (viewActivity != null) {
            viewActivity.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
    }

    public boolean isOpened() {
        return opened;
    }

    private boolean onActivityView(MotionEvent ev) {
        // With the pivot at 1.5*w and scale s, the content's left edge lands at 1.5*w*(1-s). For
        // w=1000 and s=0.5 that is 750, so a touch at x 750 or more counts as the content.
        return opened && ev.getX() >= getWidth() * 1.5f * (1 - scaleValue);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 菜单打开时主界面不接收触摸, 点击主界面关闭菜单
        return onActivityView(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Closes only on release over the shrunk content, so a press that starts there but ends
        // over the menu does nothing.
        if (ev.getAction() == MotionEvent.ACTION_UP && onActivityView(ev)) {
            closeMenu();
        }
        // While open, any touch no child handled is consumed here, so the rest of the gesture
        // keeps coming to this view and its ACTION_UP can close the menu.
        return opened || super.onTouchEvent(ev);
    }
}
