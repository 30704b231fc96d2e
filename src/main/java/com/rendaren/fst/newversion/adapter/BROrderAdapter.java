/*
 * Shows a two-sided message thread in a RecyclerView. Row 0 is always an empty placeholder, and
 * each later row shows one ChatEntity.LtEntity, laid out either as the user's own message or as
 * the other party's. Callers set the identities with addId, load the thread with addData and
 * append to it with sendMessage. getItemViewType and onBindViewHolder use the same uid comparison,
 * so the holder created for a row matches the cast made when binding it.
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
import com.rendaren.fst.framework.widget.RoundCornerImageView;
import com.rendaren.fst.newversion.entity.ChatEntity;
import com.rendaren.fst.newversion.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description:订单的适配器
 */
public class BROrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE0 = 0;//使用者
    private static final int TYPE1 = 1;//对方
    private static final int TYPEN = 2;//占位的
    private List<ChatEntity.LtEntity> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared with each entry's getUid(); entries whose uid equals it are drawn as own messages
     * with uImg, and all others with userImg.
     */
    private String uid;
    private String userId;
    private String uImg;
    private String userImg;

    public BROrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference, so later sendMessage calls append to that same list
     * object.
     */
    public void addData(List<ChatEntity.LtEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addId(String uid, String userId, String uImg, String userImg) {
        this.uid = uid;
        this.userId = userId;
        this.uImg = uImg;
        this.userImg = userImg;
    }

    /**
     * Sets only the own uid and image; userId and userImg keep whatever an earlier call stored, or
     * stay null if none did.
     */
    public void addId(String uid, String uImg) {
        this.uid = uid;
        this.uImg = uImg;
    }

    /**
     * Appends to the end and redraws everything; with n entries the new message lands at adapter
     * position n because of the leading placeholder.
     */
    public void sendMessage(ChatEntity.LtEntity lt) {
        list.add(lt);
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
        RecyclerView.ViewHolder holder;
        // Maps the type from getItemViewType to a holder and layout; TYPEN rows get a holder with
        // no views, which onBindViewHolder never fills.
        switch (viewType) {
            case TYPE0:
                holder = new BROrderMyHolder(inflater.inflate(R.layout.item_me_order_br, parent, false));
                break;
            case TYPE1:
                holder = new BROrderOtherHolder(inflater.inflate(R.layout.item_other_order_br, parent, false));
                break;
            case TYPEN:
                holder = new BROrderNHolder(inflater.inflate(R.layout.item_null_order_br, parent, false));
                break;
            default:
                holder = new BROrderOtherHolder(inflater.inflate(R.layout.item_me_order_br, parent, false));
        }
        return holder;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the placeholder, so the list index is position - 1; with 3 messages,
        // positions 1..3 show entries 0..2.
        if (isListNotNull()) {
            if (position != 0) {
                final ChatEntity.LtEntity cl = list.get(position - 1);
                if (cl != null) {
                    // This uid test must agree with getItemViewType, or the holder cast below
                    // would not match the holder that was created.
                    if (cl.getUid().equals(uid)) {
                        BROrderMyHolder myHolder = (BROrderMyHolder) holder;
                        myHolder.chatContentTv.setText(cl.getContent());
                        myHolder.chatTimeTv.setText(TimeUtil.timeStamp2Date(cl.getTimeline(), ""));
                        ImageLoader.getInstance().displayImage(uImg, myHolder.chatUserPhoto);
                    } else {
                        BROrderOtherHolder otherHolder = (BROrderOtherHolder) holder;
                        otherHolder.chatContentTv.setText(cl.getContent());
                        otherHolder.chatTimeTv.setText(TimeUtil.timeStamp2Date(cl.getTimeline(), ""));
                        ImageLoader.getInstance().displayImage(userImg, otherHolder.chatUserPhoto);
                    }
                }
            }
        }
    }

    //返回条目数量
    @Override
    public int getItemCount() {
        // Adds one row for the placeholder when there is at least one message; an empty or null
        // list shows nothing, not even the placeholder.
        return isListNotNull() ? list.size() + 1 : 0;
    }

    //用于判断某种状态下应该显示的布局
    @Override
    public int getItemViewType(int position) {
        // Returns the placeholder type for position 0 and whenever the list is empty, so
        // list.get(position - 1) is reached only when there is at least one entry.
        if (position == 0 || !isListNotNull()) {
            return TYPEN;
        } else {
            if (list.get(position - 1).getUid().equals(uid)) {
                return TYPE0;
            } else {
                return TYPE1;
            }
        }
    }

    //占位的
    class BROrderNHolder extends RecyclerView.ViewHolder {
        public BROrderNHolder(View itemView) {
            super(itemView);
        }
    }

    //发送者的时间与内容
    class BROrderMyHolder extends RecyclerView.ViewHolder {
        TextView chatTimeTv;
        TextView chatContentTv;
        ImageView chatUserPhoto;

        public BROrderMyHolder(View itemView) {
            super(itemView);
            chatTimeTv = (TextView) itemView.findViewById(R.id.chatTimeTv);
            chatContentTv = (TextView) itemView.findViewById(R.id.chatContentTv);
            chatUserPhoto = (RoundCornerImageView) itemView.findViewById(R.id.chatUserPhoto);
        }
    }

    class BROrderOtherHolder extends RecyclerView.ViewHolder {
        TextView chatTimeTv;
        TextView chatContentTv;
        ImageView chatUserPhoto;

        public BROrderOtherHolder(View itemView) {
            super(itemView);
            chatTimeTv = (TextView) itemView.findViewById(R.id.chatTimeTv);
            chatContentTv = (TextView) itemView.findViewById(R.id.chatContentTv);
            chatUserPhoto = (RoundCornerImageView) itemView.findViewById(R.id.chatUserPhoto);
        }
    }

}
