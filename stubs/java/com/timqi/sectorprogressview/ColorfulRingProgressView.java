// Stand-in for the ColorfulRingProgressView widget (com.timqi.sectorprogressview): draws a ring arc of the percent set.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // One fixed colour, attributes ignored; the library draws a gradient ring from styled
        // colours.
        paint.setColor(0xFF01A6E8);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(w);
        canvas.drawArc(new RectF(w / 2, w / 2, getWidth() - w / 2, getHeight() - w / 2), -90, percent * 3.6f, false, paint);
    }
}
