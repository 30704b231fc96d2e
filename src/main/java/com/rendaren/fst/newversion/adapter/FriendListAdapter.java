/*
 * Fills a RecyclerView in which adapter position 0 is an empty placeholder, the next zuList.size()
 * positions show group images and the remaining positions show friends. A friend row shows a
 * background chosen by its flag, the distance from the coordinates given to putPosition to the
 * friend's stored position, and the remark or nickname. Tapping a friend passes its coordinates
 * and user id to onItemClickListener. A long press shakes the row and reveals a delete icon, and
 * confirming the dialog behind that icon hands the friend to onItemLongClickListener.
 * getItemViewType and onBindViewHolder split positions at the same zuList boundary, so each cast
 * finds the holder type created for that position.
 */
package com.rendaren.fst.newversion.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.framework.util.ImageLoaderConfig;
import com.rendaren.fst.framework.widget.RoundCornerImageView;
import com.rendaren.fst.newversion.entity.FriendListInfo;
import com.rendaren.fst.newversion.entity.HomeZuEntity;
import com.rendaren.fst.newversion.util.CalculateDistance;

import java.util.ArrayList;
import java.util.List;

/**
 * description:首页 底部 水平视图 好友的适配器
 */
public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set through onItemClick; receives a tapped friend's parsed position and user id.
     */
    private onItemClickListener listener;
    /**
     * Called only after the user confirms deletion in the dialog opened from the delete icon, with
     * the friend entity as its argument.
     */
    private onItemLongClickListener longListener;
    /**
     * Receives the group entity when a group row is tapped.
     */
    private onZuItemClickListener zuClick;
    private final int TypeView1 = 1; //第一个占位View
    private final int TypeView2 = 2;//好友
    private final int TypeView3 = 3;//组团
    private LayoutInflater inflater;
    private List<FriendListInfo.ArrEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Own coordinates from putPosition; both stay 0 until it is called, and every friend distance
     * is measured from them.
     */
    private double myJposition;//自己的经度
    private double myWposition;//自己的纬度
    private int type = 0;
    private Handler handler;
    private List<HomeZuEntity.MeetEntity> zuList = new ArrayList<>();

    public FriendListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void putPosition(double j, double w) {
        this.myJposition = j;
        this.myWposition = w;
    }

    public void onItemClick(onItemClickListener listener) {
        this.listener = listener;
    }

    public void onItemLongClick(onItemLongClickListener longListener) {
        this.longListener = longListener;
    }

    public void onZuItemClick(onZuItemClickListener zuClick) {
        this.zuClick = zuClick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void addData(List<FriendListInfo.ArrEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 替换新的列表
     */
    public void addZuData(List<HomeZuEntity.MeetEntity> zuList) {
        // Empties the previous list object before taking the new reference, so anyone else still
        // holding the old list sees it cleared.
        this.zuList.clear();
        this.zuList = zuList;
        notifyDataSetChanged();
    }

    /**
     * 清空好友和组
     */
    public void deleteAll() {
        // Clears both lists in place, which also empties the lists the caller passed to addData
        // and addZuData, because they were stored by reference.
        list.clear();
        zuList.clear();
        notifyDataSetChanged();
    }

    /**
     * 是否为空
     */
    private boolean isListNotNull() {
        return list != null && list.size() > 0;
    }

    //创建ViewHolder返回每一项的布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据viewType的不同, 进行创建item页面布局的不同返回
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TypeView1:
                holder = new ZeroViewHolder(inflater.inflate(R.layout.item_zero, parent, false));
                break;
            case TypeView2:
                holder = new FriendViewHolder(inflater.inflate(R.layout.item_friend, parent, false));
                break;
            case TypeView3:
                holder = new ZuViewHolder(inflater.inflate(R.layout.item_zu, parent, false));
                break;
            default:
                holder = new FriendViewHolder(inflater.inflate(R.layout.item_friend, parent, false));
        }
        return holder;
    }

    /**
     * 是否为空
     */
    private boolean isZuNotNull() {
        return zuList != null && zuList.size() > 0;
    }

    //用于判断某种状态下应该显示的布局
    @Override
    public int getItemViewType(int position) {
        // With 2 groups, position 0 is the placeholder, positions 1 and 2 are groups, and position
        // 3 onward are friends.
        int type = TypeView2;
        if (position == 0) {
            //占位图
            type = TypeView1;
        } else if (position <= zuList.size()) {
            //组的布局
            if (position <= zuList.size()) {
                type = TypeView3;
            }
        }
        return type;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        // A one-element array lets the anonymous listeners of this bind share and change the flag;
        // it marks that the row is in shake-to-delete mode.
        final boolean[] isLongClick = {false};
        if (position != 0) {
            //初始化组
            if (position <= zuList.size() && isZuNotNull()) {
                ZuViewHolder holder = (ZuViewHolder) h;
                final HomeZuEntity.MeetEntity zuItem = zuList.get(position - 1);
                ImageLoader.getInstance().displayImage(zuItem.getUimg(), holder.zuImg);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zuClick != null) {
                            zuClick.click(zuItem);
                        }
                    }
                });
            }
            //初始化好友
            if (position > zuList.size() && isListNotNull()) {
                final FriendViewHolder holder = (FriendViewHolder) h;
                final FriendListInfo.ArrEntity fa = list.get(position - 1 - zuList.size());
                if (fa != null) {
                    //复用的行: 清除长按的抖动和删除图标
                    viewClearAm(holder.itemView, holder.friendItemDelete);
                    // A flag of "0" selects the drawable background; any other value, including
                    // null, uses the colour background.
                    if (fa.getFlag() != null && fa.getFlag().equals("0")) {
                        holder.waiCengView.setBackgroundResource(R.drawable.item_friend_nhm_wite_bg);
                    } else {
                        holder.waiCengView.setBackgroundResource(R.color.item_friend_bg);
                    }
                    double j = 0;
                    double w = 0;
                    // Clears the distance text first, so a recycled row without a usable position
                    // shows nothing instead of the previous friend's distance.
                    holder.distanceTv.setText("");
                    if (fa.getPosition() != null && !fa.getPosition().equals("")) {
                        // The position string has the form "j;w"; fewer than two parts leaves j
                        // and w at 0 and shows no distance, and a non-numeric part makes
                        // Double.parseDouble throw NumberFormatException.
                        String[] spStr = fa.getPosition().split(";");
                        if (spStr != null && spStr.length >= 2) {
                            j = Double.parseDouble(spStr[0]);
                            w = Double.parseDouble(spStr[1]);
                            //计算距离
                            double m = CalculateDistance.GetShortDistance(j, w, myJposition, myWposition);
                            // Units step by a factor of 1000 and switch only when strictly above
                            // 1. So 800 m gives "800m", exactly 1000 m still gives "1000m", and
                            // 2500 m gives "3.0km" because Math.round returns a long that is
                            // stored in a double.
                            if ((m / 1000.0) > 1) {
                                if ((m / 1000000.0) > 1) {
                                    double kkm = Math.round(m / 1000000.0);
                                    holder.distanceTv.setText(kkm + "kkm");
                                } else {
                                    double km = Math.round(m / 1000.0);
                                    holder.distanceTv.setText(km + "km");
                                }
                            } else {
                                holder.distanceTv.setText(Math.round(m) + "m");
                            }
                        }
                    }
                    // Prefers the remark and falls back to the nickname when the remark is null or
                    // empty.
                    if (fa.getBz() == null || fa.getBz().equals("")) {
                        holder.nickNameTv.setText(fa.getNicheng());
                    } else {
                        holder.nickNameTv.setText(fa.getBz());
                    }
                    ImageLoader.getInstance().displayImage(fa.getImg(), holder.friendPhoto, ImageLoaderConfig.initDisplayOptions(R.drawable.pic_default_1));
                    // Final copies for the click listener; they stay 0 when no usable position was
                    // found.
                    final double finalJ = j;
                    final double finalW = w;
                    final String s = fa.getUser_id();
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While the row is in delete mode, a tap only leaves that mode (stops
                            // the shaking and hides the icon) instead of opening the friend.
                            if (isLongClick[0]) {
                                viewClearAm(v, holder.friendItemDelete);
                                isLongClick[0] = false;
                            } else {
                                if (listener != null) {
                                    listener.onItemClick(finalJ, finalW, s);
                                }
                            }
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The delete icon shakes together with the row; setFillAfter(true)
                            // keeps the animation's end state until viewClearAm clears it.
                            holder.friendItemDelete.setVisibility(View.VISIBLE);
                            Animation shake = AnimationUtils.loadAnimation(context, R.anim.dou_dong);
                            shake.reset();
                            shake.setFillAfter(true);
                            v.startAnimation(shake);
                            holder.friendItemDelete.startAnimation(shake);
                            isLongClick[0] = true;
                            //点击删除
                            holder.friendItemDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons dismiss the dialog, but only the confirm button
                                    // leaves delete mode and notifies longListener, so cancelling
                                    // keeps the row shaking.
                                    final Dialog dialog = new Dialog(context, R.style.Dialog);
                                    View dv = View.inflate(context, R.layout.dialog_search_friend, null);
                                    TextView dialogTitle = (TextView) dv.findViewById(R.id.dialogTitle);
                                    Button QuXiaoTianJia = (Button) dv.findViewById(R.id.QuXiaoTianJia);
                                    Button queDingTianJia = (Button) dv.findViewById(R.id.queDingTianJia);
                                    dialogTitle.setText("是否删除该好友?");
                                    QuXiaoTianJia.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    queDingTianJia.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            //删除好友
                                            viewClearAm(holder.itemView, holder.friendItemDelete);
                                            isLongClick[0] = false;
                                            if (longListener != null) {
                                                longListener.onItemLongClick(fa);
                                            }
                                        }
                                    });
                                    dialog.setContentView(dv);
                                    dialog.show();
                                }
                            });
                            // Returning true consumes the long press, so the row's click listener
                            // does not also run for it.
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * 清空View上面的动画
     */
    private void viewClearAm(View v1, View v2) {
        // Stops both animations and hides the delete icon; it runs on each friend bind, on a tap
        // in delete mode and after a deletion is confirmed.
        v1.clearAnimation();
        v2.clearAnimation();
        v2.setVisibility(View.GONE);
    }

    //返回条目数量
    @Override
    public int getItemCount() {
        // Counts the placeholder, the groups and the friends, but only when at least one friend
        // exists; with no friends the list is empty even if groups are loaded.
        return isListNotNull() ? list.size() + 1 + zuList.size() : 0;
    }

    /**
     * 零个view
     */
    class ZeroViewHolder extends RecyclerView.ViewHolder {
        public ZeroViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 组view
     */
    class ZuViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerImageView zuImg;

        public ZuViewHolder(View itemView) {
            super(itemView);
            zuImg = (RoundCornerImageView) itemView.findViewById(R.id.zuImg);
        }
    }

    /**
     * 好友view
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerImageView friendPhoto; //好友的头像
        private TextView distanceTv; //距离
        private TextView nickNameTv; //好友的昵称
        private View waiCengView; //外层view用来切换背景
        private ImageView friendItemDelete;

        public FriendViewHolder(View itemView) {
            super(itemView);
            friendPhoto = (RoundCornerImageView) itemView.findViewById(R.id.friendPhoto);
            distanceTv = (TextView) itemView.findViewById(R.id.distanceTv);
            nickNameTv = (TextView) itemView.findViewById(R.id.nickNameTv);
            friendItemDelete = (ImageView) itemView.findViewById(R.id.friendItemDelete);
            waiCengView = itemView.findViewById(R.id.waiCengView);
        }
    }

    /**
     * 自定义的一个点击的接口
     */
    public interface onItemClickListener {
        /**
         * j and w are the friend's parsed coordinates, or 0 and 0 if its position was unusable.
         */
        void onItemClick(double j, double w, String userId);
    }

    /**
     * Declared generic but held as a raw type; this adapter calls it with a
     * FriendListInfo.ArrEntity.
     */
    public interface onItemLongClickListener<T> {
        void onItemLongClick(T t);
    }

    /**
     * Passed the HomeZuEntity.MeetEntity of the tapped group.
     */
    public interface onZuItemClickListener {
        void click(Object object);
    }
}
