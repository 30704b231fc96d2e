/*
 * Lists users found by a friend search with nickname, phone, avatar and an "添加" button. addData
 * copies the given entries into the adapter's own list, and each row's button passes its entity to
 * the listener set through setListener, which decides what adding means.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.newversion.entity.FriendShenQIng;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {
    private Context context;
    private List<FriendShenQIng.UserEntity> list = new ArrayList<>();

    public SearchFriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show; a null argument makes addAll throw.
     */
    public void addData(List<FriendShenQIng.UserEntity> list) {
        this.list.clear();
        this.list.addAll(list);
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
        // The item for a row is its phone string, not the entity.
        return list.get(position).getPhone();
    }

    /**
     * Returns the uid of the user at that row.
     */
    public String getNotificationId(int position) {
       return list.get(position).getUid();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entity's id parsed as a long; a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(list.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchViewHolder holder = new SearchViewHolder();
        // A new row is inflated on every call; the tag set below is never read back here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_friend, parent, false);
        holder.searchFriendItemName = (TextView) view.findViewById(R.id.searchFriendItemName);
        holder.searchFriendItemPhone = (TextView) view.findViewById(R.id.searchFriendItemPhone);
        holder.searchFriendItemImg = (ImageView) view.findViewById(R.id.searchFriendItemImg);
        holder.addBtn = (Button) view.findViewById(R.id.addBtn);
        view.setTag(holder);
        if (isListNotNull()) {
            final FriendShenQIng.UserEntity sfe = list.get(position);
            holder.searchFriendItemName.setText(sfe.getNicheng());
            holder.searchFriendItemPhone.setText(sfe.getPhone());
            holder.addBtn.setText("添加");
            //并且传入个人图片
            ImageLoader.getInstance().displayImage(sfe.getImg(), holder.searchFriendItemImg);
            // The click passes the whole entity; with no listener set the click does nothing.
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addFriendListener != null) {
                        addFriendListener.addFriend(sfe);
                    }
                }
            });
        }

        return view;
    }

    public interface addFriendListener {
        void addFriend(FriendShenQIng.UserEntity firend);
    }

    addFriendListener addFriendListener;

    public void setListener(addFriendListener la) {
        this.addFriendListener = la;
    }

    private class SearchViewHolder {
        TextView searchFriendItemName;
        TextView searchFriendItemPhone;
        ImageView searchFriendItemImg;
        Button addBtn;
    }
}
