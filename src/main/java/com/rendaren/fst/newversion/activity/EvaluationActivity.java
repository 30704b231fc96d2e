/*
 * Lets the user rate an order from zero to five stars, add a text comment and send both to the
 * server's addpingjia endpoint. initData reads the order id, avatar URL and nickname from the
 * launching Intent. It also wires the rating bar, which sets the star field, the satisfaction
 * label and whether the submit button works. Submitting shows a loading dialog and runs the
 * request on a new thread; a Handler on the UI thread gets the reply, dismisses the dialog and
 * closes the screen on success. Every close goes through finish, which reports result code 1.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends AbsBaseActivity {

    private TextView titleTv;
    private ImageView backImg;
    private Context context;
    private RatingBar ratingBar;

    //download image async
    private ImageView pingJiaPhoto;
    private TextView pingJiaName;
    private TextView manYiChengDuTv;
    private Button commitBtn;
    private EditText pingJiaEt;

    /**
     * Whole-star rating taken from the bar; it stays 0 until the user touches the bar, and it is
     * sent to the server as text.
     */
    private int star;
    /**
     * Order id from the Intent extra oid, sent unchanged with each submission.
     */
    private String oid;

    /**
     * Built by initDialog from initData; onClick shows it without a null check, so it must exist
     * before the first submit.
     */
    private Dialog dialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findView(R.id.titleTv);
        backImg = (ImageView) findView(R.id.backImg);
        ratingBar = (RatingBar) findView(R.id.ratingBar);
        pingJiaPhoto = (ImageView) findView(R.id.pingJiaPhoto);
        pingJiaName = (TextView) findView(R.id.pingJiaName);
        manYiChengDuTv = (TextView) findView(R.id.manYiChengDuTv);
        commitBtn = (Button) findView(R.id.commitBtn);
        pingJiaEt = (EditText) findView(R.id.pingJiaEt);
    }

    @Override
    protected void initData() {
        context = this;
        Intent intent = getIntent();
        oid = intent.getStringExtra("oid");

        ImageLoader.getInstance().displayImage(intent.getStringExtra("imgurl"), pingJiaPhoto);
        pingJiaName.setText(intent.getStringExtra("nicheng"));

        OnClickEvent event = new OnClickEvent();
        titleTv.setText("订单评价");
        // The button starts inactive and has no click listener until the rating bar first changes,
        // so nothing can be submitted before a rating is chosen.
        commitBtn.setClickable(false);
        backImg.setOnClickListener(event);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so a fractional rating such as 3.5 counts as 3 stars and
                // shows the 3-star label.
                star = (int) rating;

                commitBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
                commitBtn.setClickable(true);
                // The same OnClickEvent instance is attached again on every change.
                commitBtn.setOnClickListener(event);

                switch (star) {
                    case 0:
                        manYiChengDuTv.setText("满意程度");
                        // Clearing the rating back to 0 undoes the activation above: the button
                        // gets the grey background and is made unclickable after the listener was
                        // set, so it stays inactive.
                        commitBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
                        commitBtn.setClickable(false);
                        break;
                    case 1:
                        manYiChengDuTv.setText("非常不满意");
                        break;
                    case 2:
                        manYiChengDuTv.setText("不满意");
                        break;
                    case 3:
                        manYiChengDuTv.setText("满意");
                        break;
                    case 4:
                        manYiChengDuTv.setText("很满意");
                        break;
                    case 5:
                        manYiChengDuTv.setText("非常满意");
                        break;
                }
            }
        });
        initDialog();
    }


    private void initDialog() {
        // Inflated with no parent because the view only becomes the dialog's content.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loding, null);
        dialog = new Dialog(this, R.style.loading_dialog);
        // Touches outside do not dismiss it, so it stays up until the reply handler dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
    }

    private class OnClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.commitBtn:
                    // Shown before the request starts; the reply handler dismisses it for an empty
                    // reply, for results 0 and 1, and on a parse error.
                    dialog.show();
                    // Surrounding whitespace is trimmed; an empty comment is still sent together
                    // with the star count.
                    String content = pingJiaEt.getText().toString().trim();
                    commitPingJia(oid, String.valueOf(star), content);
            }
        }
    }

    private void commitPingJia(final String oid, final String star, final String content) {
        // Created on the UI thread that called commitPingJia, so handleMessage runs there and may
        // touch views and the dialog while the request runs on the worker thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                String json = msg.obj.toString();
                try {
                    // An empty reply is what the worker sends when the request throws.
                    if (json.equals("")) {
                        dialog.dismiss();
                        customToast(false, "评价失败");
                    } else {
                        //评价成功:1 评价失败:0
                        int result = new JSONObject(json).getInt("result");
                        switch (result) {
                            case 1:
                                customToast(true, "评价成功");
                                dialog.dismiss();
                                // Only a successful evaluation closes the screen; after a failure
                                // the button stays active, so the user can submit again.
                                finish();
                                break;
                            case 0:
                                customToast(false, "评价失败");
                                dialog.dismiss();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    customToast(false, "评价失败");
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> p = new ArrayList<NameValuePair>();
                p.add(new BasicNameValuePair("oid", oid));
                // Each request carries the same four fields: the order id, the current user id
                // from getUserId_2, the star count as text and the trimmed comment.
                p.add(new BasicNameValuePair("uid", getUserId_2()));
                p.add(new BasicNameValuePair("star", star));
                p.add(new BasicNameValuePair("content", content));
                try {
                    // The request runs on the worker thread. If it throws, an empty reply is sent,
                    // so the handler shows the failure.
                    String json = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/addpingjia", p);
                    Message msg = new Message();
                    msg.obj = json;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.obj = "";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    @Override
    public void finish() {
        // Result code 1 is set on every exit, whether back was pressed or the evaluation
        // succeeded, so the caller cannot tell them apart by the code alone.
        setResult(1);
        super.finish();
    }
}
