/*
 * Shows a credit score and a bottom panel that slides 220dp up or down. It toggles when the arrow
 * is tapped or a vertical swipe is made on the panel. isShow holds the panel state and is shared
 * by the touch and click listeners, so both toggle the same way. The arrow turns 0→180 on open and
 * 180→360 on close. The score comes from a user request on a background thread, answered through
 * userMsgHandler.
 */
package com.rendaren.fst.newversion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.ThreadLogin_Show;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.activity.my.UserInfo;

public class CreditScoreActivity extends AbsBaseActivity {
    private ImageView backImg;
    private TextView titleTv;
    private View bottomView;
    private ImageView upImg;
    private TextView creditScoreTv;
    private String jf;
    /**
     * startX and startY are captured on ACTION_DOWN; isDown is updated during ACTION_MOVE and read
     * on ACTION_UP.
     */
    int startY;
    int startX;
    boolean isDown;
    private boolean isShow = false; //信息是否显示
    @Override
    protected int getLayout() {
        return R.layout.activity_score_credit;
    }

    @Override
    protected void initView() {
        backImg = findView(R.id.backImg);
        titleTv = findView(R.id.titleTv);
        bottomView = findView(R.id.bottomView);
        upImg = findView(R.id.upImg);
        creditScoreTv = findView(R.id.creditScoreTv);
    }

    @Override
    protected void initData() {
        OnClickEvent event = new OnClickEvent();
        titleTv.setText("信誉积分");
        backImg.setOnClickListener(event);
        upImg.setOnClickListener(event);
        jf = getIntent().getStringExtra("integral");
        // Starts the panel 220dp below its layout top, in the closed state.
        bottomView.setY(bottomView.getTop() + dp2pix(220));
        setFocusAndAnimation();
        netWorkUserMsg();
    }

    //底部页面滑动动画
    private void setFocusAndAnimation() {
        bottomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断上滑或下滑
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = x;
                        startY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // The direction of the last move past the threshold decides: down closes
                        // only if open, up opens only if closed. A release with no move reuses
                        // isDown from the previous gesture, which starts false, so a first plain
                        // tap opens the panel.
                        if (isDown) {
                            if (isShow) {
                                slideview(0, dp2pix(220), bottomView);
                                setAnimation(upImg, 180, 360);
                                isShow = false;
                            }
                        } else {
                            if (!isShow) {
                                slideview(0, -dp2pix(220), bottomView);
                                setAnimation(upImg, 0, 180);
                                isShow = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A 10px dead zone applies: from startY 100, y 115 gives +15 and sets
                        // down, while y 95 gives -5 and changes nothing.
                        if (y - startY > 10) {
                            isDown = true;
                        }
                        if (y - startY < -10) {
                            isDown = false;
                        }
                        break;
                }
                // Returning true consumes every touch event on the panel.
                return true;
            }
        });
    }

    private class OnClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.upImg:
                    if (isShow) {
                        slideview(0, dp2pix(220), bottomView);
                        setAnimation(upImg, 180, 360);
                        isShow = false;
                    } else {
                        slideview(0, -dp2pix(220), bottomView);
                        setAnimation(upImg, 0, 180);
                        isShow = true;
                    }
                    break;
            }
        }
    }

    //底部page滑动方法
    public void slideview(float fromY, float toY, final View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);//平移动画
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500);
        animation.setStartOffset(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setFocusable(false);
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {//页面动画停止后页面改变
                // Layout top plus the slide delta; with setY adding the current translation, the
                // delta stacks on the existing translationY, e.g. -220dp when opening.
                int top = view.getTop() + (int) (toY - fromY);// 动画移动后的位置
                view.clearAnimation();
                // Kept as a translation, so a later layout pass (such as the score text causes) keeps it.
                view.setY(top + view.getTranslationY());
                view.setFocusable(true);
                view.setClickable(true);
            }
        });
        view.startAnimation(animation);
    }

    //上方箭头动画
    private void setAnimation(View v, int fromDegrees, int toDegrees) {
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the arrow at its end angle; 360 looks the same as 0, so closing restores
        // the upright arrow.
        ra.setFillAfter(true);
        ra.setDuration(300);
        v.startAnimation(ra);
    }

    //网络请求获取用户信息
    private void netWorkUserMsg() {
        // The thread reports back through userMsgHandler.
        new Thread(new ThreadLogin_Show(getContext(), userMsgHandler, getUserId_2())).start();
    }

    //请求之后数据处理
    private Handler userMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 2456 shows the Intent's "integral" value. what 2457 shows getJifen from the
                // returned user info when both the user and the info are non-null.
                case 2456:
                    creditScoreTv.setText(jf);
                    break;
                case 2457:
                    User user = (User) msg.obj;
                    if (user != null && user.getUsermsg() != null) {
                        UserInfo userMsg = user.getUsermsg();
                        creditScoreTv.setText(userMsg.getJifen());
                    }
                    break;
            }
        }
    };
}
