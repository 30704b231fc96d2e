/*
 * Shows a pull-to-refresh list titled "直接推荐", filled from a TuiGuangEntity's child list. netWorkTJ
 * starts a ThreadTuiGuang worker with handlerTg and the user id, once when the activity opens and
 * again on each pull. The handler passes the children to the adapter and ends the refresh
 * indicator whatever code arrives.
 */
package com.rendaren.fst.newversion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.ThreadTuiGuang;
import com.rendaren.fst.newversion.adapter.YiJiXianXianAdapter;
import com.rendaren.fst.newversion.entity.TuiGuangEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 一级线线
 */
public class YiJIXianXianActivity extends AbsBaseActivity {

    private ImageView yiJiBack;
    private ListView yiJiListView;
    private PtrFrameLayout frame;
    private TextView titleTv;
    private YiJiXianXianAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_yi_ji;
    }

    @Override
    public void initView() {
        yiJiListView = (ListView) findView(R.id.yiJiListView);
        frame = (PtrFrameLayout) findView(R.id.store_house_ptr_frame);
        yiJiBack = (ImageView) findView(R.id.backImg);
        titleTv = (TextView) findView(R.id.titleTv);

    }

    @Override
    protected void initData() {
        titleTv.setText("直接推荐");
        yiJiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new YiJiXianXianAdapter(this);
        yiJiListView.setAdapter(adapter);
        setPtrStyle(frame, this);
        // Each pull reruns the same request as the first load, and its children go through
        // adapter.addData just like the first results.
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                netWorkTJ();
            }
        });
        netWorkTJ();
    }

    /**
     * Created with the activity and bound to the looper of the thread that builds it, so results
     * are handled on the UI thread. Only what 2457 carries data; any other code just stops the
     * refresh.
     */
    Handler handlerTg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2457:
                    TuiGuangEntity tg = (TuiGuangEntity) msg.obj;
                    if (tg != null) {
                        List<TuiGuangEntity.ChildEntity> tc = tg.getChild();
                        // A null entity or an empty child list leaves the adapter untouched.
                        if (tc != null && tc.size() > 0) {
                            adapter.addData(tc);
                        }
                    }
                    if (frame != null) {
                        frame.refreshComplete();
                    }
                    break;
                default:
                    if (frame != null) {
                        frame.refreshComplete();
                    }
                    break;
            }
        }
    };

    private void netWorkTJ() {
        // Starts a new worker thread on each call, with handlerTg as the way back to the UI.
        new Thread(new ThreadTuiGuang(this, handlerTg, getUserId_2())).start();
    }
}
