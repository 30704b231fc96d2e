/*
 * Lists wallet records as rows of time and signed amount, reusing row views through a holder
 * stored as the tag. addData replaces the records and refreshes the list. getAct and getMoney let
 * callers read raw fields by position, for example in a click handler.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.newversion.entity.MyPuresRecordingEntity;
import com.rendaren.fst.newversion.util.TimeUtil;

import java.util.List;

public class MyPurseDetailsAdapter extends BaseAdapter {
    private List<MyPuresRecordingEntity.JlEntity> list;
    private Context context;

    public MyPurseDetailsAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<MyPuresRecordingEntity.JlEntity> list) {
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

    /**
     * Returns the record's timeline string as the item, and getItemId below parses the record's
     * uid, which must be numeric or parseLong throws.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position).getTimeline();
    }

    @Override
    public long getItemId(int position) {
        return Long.parseLong(list.get(position).getUid());
    }

    private class MyPurseDetailsHolder {
        TextView itemTimeTv, itemMoneyTv;
    }

    public String getAct(int position){
        return list.get(position).getAct();
    }

    public String getMoney(int position){
        return list.get(position).getMoney();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPurseDetailsHolder holder;
        // A row is inflated and its views looked up only when there is none to reuse; otherwise
        // the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new MyPurseDetailsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_details_purse, parent, false);
            holder.itemTimeTv = (TextView) convertView.findViewById(R.id.itemTimeTv);
            holder.itemMoneyTv = (TextView) convertView.findViewById(R.id.itemMoneyTv);
            convertView.setTag(holder);
        } else {
            holder = (MyPurseDetailsHolder) convertView.getTag();
        }
        if (isListNotNull()) {
            MyPuresRecordingEntity.JlEntity entity = list.get(position);
            // Acts 1, 2, 4 and -1 count as incoming and 3 and 5 as outgoing, so act "3" with money
            // "20" shows "- ￥20". Any other act sets no money text.
            if (entity.getAct().equals("1") || entity.getAct().equals("2") || entity.getAct().equals("4")||entity.getAct().equals("-1")) {
                holder.itemMoneyTv.setText("+ ￥" + entity.getMoney());
            } else if (entity.getAct().equals("3") || entity.getAct().equals("5")) {
                holder.itemMoneyTv.setText("- ￥" + entity.getMoney());
            }
            holder.itemTimeTv.setText(TimeUtil.timeStamp2Date(entity.getTimeline(), ""));
        }
        return convertView;
    }
}
