/*
 * Turns a list of FriendListInfo.ArrEntity into rows showing each friend's image, nickname and
 * remark, reusing row views through a holder stored in the view's tag; there is a single view
 * type.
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
import com.rendaren.fst.framework.widget.RoundCornerImageView;
import com.rendaren.fst.newversion.entity.FriendListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表 管理 中 的 好友列表
 */
public class FriendsManagementAdapter extends BaseAdapter {
    private Context context;
    private List<FriendListInfo.ArrEntity> list = new ArrayList<>();

    public FriendsManagementAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference; a null or empty list makes getCount return 0.
     */
    public void addData(List<FriendListInfo.ArrEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private boolean isNotNull() {
        return list != null && list.size() > 0;
    }

    @Override
    public int getCount() {
        return isNotNull() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Builds the row id from the entity's string id with Long.parseLong, so each id must be a
        // decimal number such as "42"; a null or non-numeric id throws NumberFormatException.
        return Long.parseLong(list.get(position).getId());
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, every convertView handed back has this adapter's row layout and
        // can be cast to its holder.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendsManagementHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new FriendsManagementHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_management_friends, parent, false);
            holder.friendImg = (RoundCornerImageView) convertView.findViewById(R.id.friendImg);
            holder.friendNameTv = (TextView) convertView.findViewById(R.id.friendNameTv);
            holder.friendNotesTv = (TextView) convertView.findViewById(R.id.friendNotesTv);
            convertView.setTag(holder);
        } else {
            holder = (FriendsManagementHolder) convertView.getTag();
        }
        if (isNotNull()) {
            FriendListInfo.ArrEntity fa = list.get(position);
            // All three fields are rewritten on each bind, so a recycled row keeps nothing from
            // the friend it showed before.
            holder.friendNotesTv.setText(fa.getBz());
            holder.friendNameTv.setText(fa.getNicheng());
            ImageLoader.getInstance().displayImage(fa.getImg(), holder.friendImg);
        }
        return convertView;
    }

    class FriendsManagementHolder {
        ImageView friendImg; //好友的头像
        TextView friendNameTv; //好友的名字
        TextView friendNotesTv; //好友的备注
    }
}
