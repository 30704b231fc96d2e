/*
 * Turns a list of BillingSearchEntity results into rows showing the matched key, city and
 * district, and reuses row views through a holder stored in each view's tag.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.newversion.entity.BillingSearchEntity;

import java.util.List;

public class BillingSearchAdapter extends BaseAdapter {
    Context context;
    List<BillingSearchEntity> list;

    public BillingSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference; passing null or an empty list makes getCount return 0, so no
     * rows are drawn.
     */
    public void addData(List<BillingSearchEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private boolean isListNotNull() {
        return list != null && list.size() > 0;
    }

    @Override
    public int getCount() {
        return isListNotNull() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BSHolder holder;
        // Only a freshly inflated row has its views looked up; recycled rows get the same BSHolder
        // back from the tag, so each row view finds its three TextViews once.
        if (convertView == null) {
            holder = new BSHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_billing_search, parent, false);
            holder.BsKeyTv = (TextView) convertView.findViewById(R.id.BsKeyTv);
            holder.BsCityTv = (TextView) convertView.findViewById(R.id.BsCityTv);
            holder.BsDistrictTv = (TextView) convertView.findViewById(R.id.BsDistrictTv);
            convertView.setTag(holder);
        } else {
            holder = (BSHolder) convertView.getTag();
        }
        // Overwrites all three texts on each bind, which replaces the values left by the row's
        // previous use.
        if (isListNotNull()) {
            BillingSearchEntity bse = list.get(position);
            holder.BsKeyTv.setText(bse.getKey());
            holder.BsCityTv.setText(bse.getCity());
            holder.BsDistrictTv.setText(bse.getDistrict());
        }
        return convertView;
    }

    private class BSHolder {
        TextView BsKeyTv; //搜索到的地址
        TextView BsCityTv; //市
        TextView BsDistrictTv; //区
    }
}
