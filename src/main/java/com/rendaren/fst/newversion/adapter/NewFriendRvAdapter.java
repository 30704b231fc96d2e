/*
 * Shows friend search results in a RecyclerView, with each row giving a name, phone and avatar.
 * Each holder looks up its views once when it is created, and onBindViewHolder fills them for the
 * bound position. addData swaps in a new list and redraws every row.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.newversion.entity.SearchFriendEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFriendRvAdapter extends RecyclerView.Adapter<NewFriendRvAdapter.NewFriendHolder> {
    private Context context;
    /**
     * Starts empty, so the count is 0 before addData; if addData is given null, the count is still
     * 0 through isListNotNull.
     */
    private List<SearchFriendEntity> list = new ArrayList<>();

    public NewFriendRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends, and notifyDataSetChanged rebinds every visible row.
     */
    public void addData(List<SearchFriendEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private boolean isListNotNull() {
        return list != null && list.size() > 0;
    }

    @Override
    public NewFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        return new NewFriendHolder(LayoutInflater.from(context).inflate(R.layout.item_search_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewFriendHolder holder, int position) {
        if (isListNotNull()) {
            SearchFriendEntity sfe = list.get(position);
            holder.searchFriendItemName.setText(sfe.getName());
            holder.searchFriendItemPhone.setText(sfe.getPhone());
            // The avatar URL loads asynchronously into the holder's ImageView, which may be reused
            // for another position later.
            ImageLoader.getInstance().displayImage(sfe.getImg(), holder.searchFriendItemImg);
        }
    }

    @Override
    public int getItemCount() {
        return isListNotNull() ? list.size() : 0;
    }

    /**
     * Caches the three views so binding does not repeat findViewById for each position.
     */
    class NewFriendHolder extends RecyclerView.ViewHolder {
        TextView searchFriendItemName, searchFriendItemPhone;
        ImageView searchFriendItemImg;

        public NewFriendHolder(View itemView) {
            super(itemView);
            searchFriendItemName = (TextView) itemView.findViewById(R.id.searchFriendItemName);
            searchFriendItemPhone = (TextView) itemView.findViewById(R.id.searchFriendItemPhone);
            searchFriendItemImg = (ImageView) itemView.findViewById(R.id.searchFriendItemImg);
        }
    }
}
