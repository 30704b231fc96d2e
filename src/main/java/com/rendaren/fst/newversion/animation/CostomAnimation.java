/*
 * A ValueAnimator produces ints from from to to; each frame writes the value into target's
 * LayoutParams.height and reassigns the params, which requests a new layout.
 */
package com.rendaren.fst.newversion.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开/收起动画: 把 target 的高度从 from 变到 to, 动画期间 trigger 不可用
 */
public class CostomAnimation {

    public static void zoomAnimate(final View trigger, final View target, int from, int to, String property, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                target.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the trigger is re-enabled either
                // way.
                trigger.setEnabled(true);
            }
        });
        // Disabling before start blocks overlapping runs; target needs LayoutParams already, so it
        // must have a parent.
        trigger.setEnabled(false);
        animator.start();
    }
}
