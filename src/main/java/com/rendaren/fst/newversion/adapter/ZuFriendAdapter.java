/*
 * Feeds a RecyclerView of friends, each row showing a photo, a display name and the distance from
 * the user's own position. putPosition sets the user's coordinates, which every bind measures
 * against, so it should be called before data is added. Row clicks go to the listener set through
 * onItemClick, and deleteItem and addItem change the held list and rebind every row.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.framework.util.ImageLoaderConfig;
import com.rendaren.fst.framework.widget.RoundCornerImageView;
import com.rendaren.fst.newversion.entity.FriendListInfo;

import java.util.List;

public class ZuFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The user's own coordinates; both stay 0 until putPosition is called.
     */
    private double myJposition;
    private double myWposition;

    public void putPosition(double j,double w){
        this.myJposition = j;
        this.myWposition = w;
    }

    private Context context;
    private LayoutInflater inflater;
    private List<FriendListInfo.ArrEntity> list;

    public ZuFriendAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void onItemClick(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference, so deleteItem and addItem change that same list.
     */
    public void addData(List<FriendListInfo.ArrEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private boolean isListNotNull() {
        return list != null && list.size() > 0;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(inflater.inflate(R.layout.item_friend, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        FriendViewHolder holder = (FriendViewHolder) h;

        if(isListNotNull()){
            final FriendListInfo.ArrEntity fa = list.get(position);
            if(fa != null){
                // Cleared first so a recycled holder never keeps a distance from another friend
                // when this one has no usable position.
                holder.distanceTv.setText("");
                if(fa.getPosition() != null && !fa.getPosition().equals("")){
                    // The position string holds two numbers separated by ";"; a non-numeric part
                    // makes parseDouble throw.
                    String[] spStr = fa.getPosition().split(";");
                    if(spStr != null && spStr.length >= 2){
                        double j = Double.parseDouble(spStr[0]);
                        double w = Double.parseDouble(spStr[1]);
                        double m = calculateDistance(j,w,myJposition,myWposition);

                        // Distance in metres is rounded to a whole unit: 800 shows "800m", 2400
                        // shows "2.0km", 2500000 shows "3.0kkm"; exactly 1000 stays "1000m".
                        if(m / 1000 > 1){
                            if(m / 1000000 > 1){
                                double kkm = Math.round(m / 1000000);
                                holder.distanceTv.setText(kkm + "kkm");
                            }else{
                                double km = Math.round(m / 1000);
                                holder.distanceTv.setText(km + "km");
                            }
                        }else{
                            holder.distanceTv.setText(Math.round(m) + "m");
                        }
                    }
                }

                // A non-empty remark replaces the nickname as the shown name.
                if(fa.getBz().equals("")){
                    holder.nickNameTv.setText(fa.getNicheng());
                }else{
                    holder.nickNameTv.setText(fa.getBz());
                }

                ImageLoader.getInstance().displayImage(fa.getImg(),holder.friendPhoto, ImageLoaderConfig.initDisplayOptions(R.drawable.pic_default_1));
                final String url = fa.getImg();
                // The position captured here stays correct because deleteItem and addItem call
                // notifyDataSetChanged, which rebinds every row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position,fa,url);
                        }
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void deleteItem(final int position){
        // Removes by value, so the first element equal to the one at that position is the one
        // dropped.
        list.remove(list.get(position));
        notifyDataSetChanged();
    }

    public void addItem(int position, FriendListInfo.ArrEntity fa){
        // The entry is always appended at the end of the list, then every row is rebound.
        list.add(fa);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return isListNotNull() ? list.size() : 0;
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerImageView friendPhoto;
        private TextView distanceTv;
        private TextView nickNameTv;
        public FriendViewHolder(View itemView) {
            super(itemView);
            friendPhoto = (RoundCornerImageView) itemView.findViewById(R.id.friendPhoto);
            distanceTv = (TextView) itemView.findViewById(R.id.distanceTv);
            nickNameTv = (TextView) itemView.findViewById(R.id.nickNameTv);
        }
    }


    private onItemClickListener listener;
    public interface onItemClickListener {
        void onItemClick(int position, FriendListInfo.ArrEntity fa, String url);
    }

    //计算距离
    private double calculateDistance(double p1j, double p1w, double p2j, double p2w){
        // The first two arguments become latitude and longitude of one point, the last two of the
        // other, in the order the position string and putPosition supply them.
        LatLng p1 = new LatLng(p1j,p1w);
        LatLng p2 = new LatLng(p2j,p2w);
        return DistanceUtil.getDistance(p1, p2);
    }
}
