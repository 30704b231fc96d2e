/*
 * Shows the user's orders as swipeable tabs. MyOrderTitleAdapter supplies the pages to the
 * ViewPager, and the TabLayout builds its tabs from that pager, which needs the views found in
 * initView.
 */
package com.rendaren.fst.newversion.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.newversion.adapter.MyOrderTitleAdapter;

/**
 * 我的订单
 */
public class MyOrderActivity extends AbsBaseActivity{

    private TabLayout tabLayout ;

    private ViewPager viewPager ;

    private ImageView backImg ;

    private TextView titleTv ;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_my;
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findView(R.id.myOrderTabLayout);

        viewPager = (ViewPager) findView(R.id.myOrderViewPager);

        backImg = (ImageView) findView(R.id.backImg);

        titleTv = (TextView) findView(R.id.titleTv);
    }

    @Override
    public void initData() {
        titleTv.setText("我的订单");

        MyOrderTitleAdapter adapter = new MyOrderTitleAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager reads its tabs from the pager's adapter, so the adapter is set first.
        tabLayout.setupWithViewPager(viewPager);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
