/*
 * Displays a planned route's endpoints as text through the AbsBaseActivity hooks getLayout,
 * initView and initData. initView wires the title and the back button. initData reads the node
 * list passed in the intent and fills the start and end labels.
 */
package com.rendaren.fst.newversion.navi;

import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.rendaren.fst.R;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.AbsBaseActivity;

import java.util.List;

/**
 * 导航: shows the start and end of the route NewHomeMap planned (extra "routePlanNode"); there is no
 * guidance engine here.
 */
public class PathGuideActivity extends AbsBaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_path_guide;
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.titleTv)).setText("导航");
        findView(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // The cast is unchecked: a list of another element type passes here and fails only when an
        // element is used as a BNRoutePlanNode.
        List<BNRoutePlanNode> nodes = (List<BNRoutePlanNode>) getIntent().getSerializableExtra(NewHomeMap.ROUTE_PLAN_NODE);
        // With a missing extra or fewer than two nodes, both labels keep their layout text. With
        // more than two, only the first and last nodes are shown.
        if (nodes != null && nodes.size() >= 2) {
            ((TextView) findView(R.id.pathGuideStartTv)).setText("起点: " + text(nodes.get(0)));
            ((TextView) findView(R.id.pathGuideEndTv)).setText("终点: " + text(nodes.get(nodes.size() - 1)));
        }
    }

    private String text(BNRoutePlanNode node) {
        // Puts the name and point on two lines; a node named X at 39.9, 116.4 gives "X\n(39.9,
        // 116.4)", and a null name prints as "null".
        return node.getName() + "\n(" + node.getLatitude() + ", " + node.getLongitude() + ")";
    }
}
