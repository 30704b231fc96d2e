/*
 * Shows one tab's share of the user's orders. onCreateView sets up the list and adapter. onResume
 * and the adapter's dataChange callback both start a ThreadMyOrder fetch, and the handler filters
 * the reply by the tab's act before handing it to the adapter. The fragment needs a "tab" int
 * argument indexing ACTS, and uid is set in onCreateView before any fetch runs.
 */
package com.rendaren.fst.newversion.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendaren.fst.R;
import com.rendaren.fst.newversion.activity.AbsBaseActivity;
import com.rendaren.fst.newversion.adapter.MyOrderAdapter;
import com.rendaren.fst.newversion.entity.MyOrderEntity;
import com.rendaren.fst.newversion.network.ThreadMyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of 我的订单: the /myorder list, kept to the act of its tab (MyOrderAdapter: -1 已过期,
 * 1 完成, 2 进行中, 3 未完成); the first tab keeps all.
 */
public class MyOrderFragment extends Fragment {
    /**
     * Indexed by the "tab" argument. Index 0 is null and keeps every order, so tab 2 keeps only
     * orders whose act is "3". A tab outside 0..4 throws ArrayIndexOutOfBoundsException in the
     * handler.
     */
    private static final String[] ACTS = {null, "2", "3", "-1", "1"};
    private MyOrderAdapter adapter;
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_order, container, false);
        ListView lv = (ListView) v.findViewById(R.id.myOrderLv);
        lv.setEmptyView(v.findViewById(R.id.myOrderEmptyTv));
        // Read on each view creation from the hosting activity; the cast fails if the fragment
        // sits in an activity that is not an AbsBaseActivity.
        uid = ((AbsBaseActivity) getActivity()).getUserId_2();
        adapter = new MyOrderAdapter(getActivity());
        adapter.setUid(uid);
        // Whenever the adapter calls dataChange, the whole list is fetched again from the server.
        adapter.noti(new MyOrderAdapter.NotifaceData() {
            @Override
            public void dataChange() {
                loadOrders();
            }
        });
        lv.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the list is refetched rather than kept from
        // the previous visit.
        loadOrders();
    }

    private void loadOrders() {
        // Each call starts a new thread. ThreadMyOrder is given handler, which was created with
        // the fragment and so processes messages on the creating thread's Looper.
        new Thread(new ThreadMyOrder(getActivity(), handler, uid)).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<MyOrderEntity.OrderEntity> list = new ArrayList<>();
            // Any other what, a null obj or a null order list yields an empty list, so the adapter
            // still receives a list on every reply.
            if (msg.what == 2457 && msg.obj != null && ((MyOrderEntity) msg.obj).getOrder() != null) {
                // The argument is read on every reply, so getArguments() must be non-null whenever
                // a reply arrives.
                String act = ACTS[getArguments().getInt("tab")];
                for (MyOrderEntity.OrderEntity o : ((MyOrderEntity) msg.obj).getOrder()) {
                    // act.equals drops orders with a null act from every filtered tab, while tab 0
                    // still keeps them.
                    if (act == null || act.equals(o.getAct())) {
                        list.add(o);
                    }
                }
            }
            adapter.addData(list);
        }
    };
}
