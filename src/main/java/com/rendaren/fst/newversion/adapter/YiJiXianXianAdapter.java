/*
 * Shows a numbered list of promotion children, each row with its ordinal, nickname, phone and
 * avatar. Rows reuse convertView through a view holder stored as the view's tag.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.newversion.entity.TuiGuangEntity;

import java.util.List;

public class YiJiXianXianAdapter extends BaseAdapter {
    private Context context;
    private List<TuiGuangEntity.ChildEntity> list;

    public YiJiXianXianAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws; null or empty yields zero rows.
     */
    public void addData(List<TuiGuangEntity.ChildEntity> list) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YiJiViewHolder holder;
        // The first use of a row inflates it and caches its views in the tag; later uses skip
        // inflation and findViewById.
        if(convertView == null){
            holder = new YiJiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yiji, parent, false);
            holder.yiJiItemNum = (TextView) convertView.findViewById(R.id.yiJiItemNum);
            holder.yiJiItemName = (TextView) convertView.findViewById(R.id.yiJiItemName);
            holder.yiJiItemPhone = (TextView) convertView.findViewById(R.id.yiJiItemPhone);
            holder.yiJiItemImg = (ImageView) convertView.findViewById(R.id.yiJiItemImg);
            convertView.setTag(holder);
        }else{
            holder = (YiJiViewHolder) convertView.getTag();
        }

        if(isListNotNull()){
            final TuiGuangEntity.ChildEntity tc = list.get(position);
            // Numbering is one-based: position 0 shows "1".
            holder.yiJiItemNum.setText((position + 1) + "");
            holder.yiJiItemName.setText(tc.getNicheng());
            holder.yiJiItemPhone.setText(tc.getPhone());

            // The avatar is loaded from the entity's image URL into the reused ImageView.
            ImageLoader.getInstance().displayImage(tc.getImg(), holder.yiJiItemImg);
        }
        return convertView;
    }

    private class YiJiViewHolder{
        private TextView yiJiItemPhone;
        private TextView yiJiItemName;
        private TextView yiJiItemNum;
        private ImageView yiJiItemImg;
    }
}
