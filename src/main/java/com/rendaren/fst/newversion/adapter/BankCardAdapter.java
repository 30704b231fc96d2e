/*
 * Feeds an AdapterView with the user's saved bank cards plus one trailing row for adding a card.
 * Each card row shows a shortened bank name and the card's last four characters, and passes the
 * card id to MyLongClick on a long press. Tapping the trailing row opens BindingBankCardActivity.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.newversion.activity.BindingBankCardActivity;
import com.rendaren.fst.newversion.entity.BankCardEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡列表
 */
public class BankCardAdapter extends BaseAdapter {
    private List<BankCardEntity.BanklistEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Receives the card id on a long press; if it is null, long presses do nothing.
     */
    private MyLongClick longClick;

    public BankCardAdapter(Context context) {
        this.context = context;
    }

    public void setLongListener(MyLongClick longClick) {
        this.longClick = longClick;
    }

    public void addData(List<BankCardEntity.BanklistEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 是否为空
     */
    private boolean isListNotNull() {
        return list != null && list.size() > 0;
    }

    @Override
    public int getCount() {
        // Always one row more than the card count, so an empty list still yields the single
        // add-card row at position 0.
        return isListNotNull() ? list.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no listener or text from an
        // earlier row carries over.
        BankCardHolder holder = new BankCardHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_bank, parent, false);
        holder.bankCardNumTv = (TextView) view.findViewById(R.id.bankCardNumTv);
        holder.bankCardNameTv = (TextView) view.findViewById(R.id.bankCardNameTv);
        holder.itemBankCardView = view.findViewById(R.id.itemBankCardView);
        holder.xing = (TextView) view.findViewById(R.id.xing);
        holder.bankCardAdd = (TextView) view.findViewById(R.id.bankCardAdd);
        //如果是最后一项为添加一张银行卡
        if (position == list.size()) {
            holder.itemBankCardView.setBackgroundResource(R.drawable.bank_card_add);
            holder.xing.setText("");
            holder.bankCardNameTv.setText("");
            holder.bankCardNumTv.setText("");
            holder.bankCardAdd.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BindingBankCardActivity.class));
                }
            });
        } else {
            final BankCardEntity.BanklistEntity entity = list.get(position);
            String bankName = entity.getBankname();
            // Splits on '-' and joins the first and last parts with two spaces, so "A-B-C" becomes
            // "A  C"; a name without '-' is shown whole.
            String[] name = bankName.split("-");
            if (name.length > 1) {
                holder.bankCardNameTv.setText(name[0] + "  " + name[name.length - 1]);
            } else {
                holder.bankCardNameTv.setText(bankName);
            }
            // Shows only the last four characters, so a 16-character number gives substring(12,
            // 16); numbers of four or fewer characters are shown as they are.
            int len = entity.getCardNum().length();
            if (len > 4) {
                holder.bankCardNumTv.setText(entity.getCardNum().substring(len - 4, len));
            } else {
                holder.bankCardNumTv.setText(entity.getCardNum());
            }
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClick != null) {
                        longClick.longClick(entity.getId());
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        return view;
    }

    private class BankCardHolder {
        TextView bankCardNumTv; //银行卡尾号
        TextView bankCardNameTv;//银行卡名字
        TextView xing;
        View itemBankCardView;
        TextView bankCardAdd;
    }

    /**
     * Callback for long presses on a card row; it receives that card's BanklistEntity.getId().
     */
    public interface MyLongClick {
        void longClick(String id);
    }
}
