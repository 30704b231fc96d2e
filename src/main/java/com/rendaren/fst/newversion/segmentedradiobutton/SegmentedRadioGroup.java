/*
 * Gives the child buttons a joined segmented look once inflation has added them. Each child
 * without its own background gets a state list of two rounded rectangles, tinted when checked and
 * clear otherwise, with only the outer corners of the first and last child rounded. Children added
 * after inflation are not styled.
 */
package com.rendaren.fst.newversion.segmentedradiobutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段选择控件: 未设背景的子 RadioButton 连成一排, 两端圆角, 选中项填充
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A 5 dp corner radius in pixels, for example 10 px at density 2.
        float r = 5 * getResources().getDisplayMetrics().density;
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            float left = i == 0 ? r : 0, right = i == n - 1 ? r : 0;
            // GradientDrawable takes x,y pairs for top-left, top-right, bottom-right and
            // bottom-left. left rounds the first child's left corners and right the last child's
            // right corners, so a single child gets all four.
            float[] radii = {left, left, right, right, right, right, left, left};
            // A child that already has a background keeps it untouched.
            if (getChildAt(i).getBackground() != null) {
                continue;
            }
            StateListDrawable bg = new StateListDrawable();
            // The checked entry goes in before the empty state set, because StateListDrawable uses
            // the first matching entry and the empty set matches every state.
            bg.addState(new int[]{android.R.attr.state_checked}, segment(radii, 0x40808080));
            bg.addState(new int[0], segment(radii, Color.TRANSPARENT));
            getChildAt(i).setBackgroundDrawable(bg);
        }
    }

    private GradientDrawable segment(float[] radii, int fill) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fill);
        // A 1 dp stroke converted to pixels and truncated, so a density of 1.5 gives 1 px.
        d.setStroke((int) getResources().getDisplayMetrics().density, 0xFFBBBBBB);
        return d;
    }
}
