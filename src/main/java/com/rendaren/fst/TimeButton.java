/*
 * A button that counts down once a second by reposting the tick runnable to itself, staying
 * disabled while seconds remain and re-enabling with a resend label at zero. setbRun cancels any
 * running count before restarting at 120, and onDestroy removes the pending tick.
 */
package com.rendaren.fst;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮: setbRun(true) 开始120秒倒计时, 计时中不可点击.
 */
public class TimeButton extends Button {

    private static final int TIME = 120;

    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                setEnabled(false);
                setText(left-- + "秒后重新发送");
                postDelayed(this, 1000);
            } else {
                setEnabled(true);
                setText("重新发送");
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setbRun(boolean bRun) {
        removeCallbacks(tick);
        left = TIME;
        tick.run();
    }

    public void onDestroy() {
        removeCallbacks(tick);
    }
}
