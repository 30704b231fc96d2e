/*
 * Settings screen: initData wires six entries, each opening a fixed screen through an Intent built
 * once when the screen starts and reused on every tap.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendaren.fst.R;

/**
 * 设置: opens the account screens; the "phone" extra from NewHomeMap goes on to ChangePayPswActivity.
 */
public class SetActivity extends AbsBaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.titleTv)).setText("设置");
        findView(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        open(R.id.setChangePswTv, new Intent(this, ChangePassWordActivity.class));
        open(R.id.setBangDingTv, new Intent(this, BangDingShouJiActivity.class));
        // The phone value is copied at startup; if the launching Intent lacks it,
        // ChangePayPswActivity gets a null phone extra.
        open(R.id.setPayPswTv, new Intent(this, ChangePayPswActivity.class).putExtra("phone", getIntent().getStringExtra("phone")));
        open(R.id.setNewPayPswTv, new Intent(this, NewPayPassWordActivity.class));
        open(R.id.setFeedBackTv, new Intent(this, FeedBackActivity.class));
        open(R.id.setAboutTv, new Intent(this, AboutActivity.class));
    }

    private void open(int id, final Intent intent) {
        // Each id must exist in activity_set, since a missing view makes findView return null; the
        // listener keeps the same Intent for every tap.
        findView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
