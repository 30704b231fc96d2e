/*
 * Lets the user request a cash withdrawal of a typed amount to one of their bound bank cards.
 * initBankCard fetches the card list on a worker thread. A UI-thread Handler then shows the first
 * card, fills the chooser adapter, and decides whether tapping the card area opens a chooser
 * dialog or the binding screen. It runs from initData, onResume and onActivityResult, so the list
 * reloads when the user comes back, for example after binding a card. The amount field's watcher
 * gates the commit button, and a commit needs both an amount and a cardId set by setBankCardView
 * before it sends the request on another worker thread.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.newversion.entity.BankCardEntity;
import com.rendaren.fst.newversion.util.RoundCornerDialog;
import com.rendaren.fst.newversion.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CashWithdrawalActivity extends AbsBaseActivity {

    private TextView titleTv;
    private ImageView backImg;
    private Button commitBtn;

    private EditText tiXianJineEt;

    /**
     * Card area the user taps. Its click listener is replaced on every card-list reply, to open
     * either the chooser dialog or the binding screen.
     */
    private View changeBankCardView;

    private TextView bankCardNum;
    private TextView bankCardName;

    private TextView addTiXianCard;
    private TextView xing;

    /**
     * Backs the chooser dialog's list; it is created once and receives the fetched card list on
     * each reply that holds cards.
     */
    private BankCardListAdapter adapter;

    /**
     * True while the amount field has at least one character; it is the only input setButtonStyle
     * checks.
     */
    private boolean isHaveText = false;

    /**
     * Id of the card currently shown. It is null while no card is shown (before a list with a
     * card arrives, or after an empty one), and commit is skipped while it is null or empty.
     */
    private String cardId;

    @Override
    protected int getLayout() {
        return R.layout.activity_withdrawal_cash;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findView(R.id.titleTv);
        backImg = (ImageView) findView(R.id.backImg);

        tiXianJineEt = (EditText) findView(R.id.tiXianJineEt);
        commitBtn = (Button) findView(R.id.commitBtn);
        changeBankCardView = findView(R.id.changeBankCardView);

        bankCardNum = (TextView) findView(R.id.bankCardNum);
        bankCardName = (TextView) findView(R.id.bankCardName);

        xing = (TextView) findView(R.id.xing);
        addTiXianCard = (TextView) findView(R.id.addTiXianCard);
    }

    @Override
    protected void initData() {
        OnClickEvent clickEvent = new OnClickEvent();
        titleTv.setText("提现");
        backImg.setOnClickListener(clickEvent);

        // The listener is attached here already, so later setButtonStyle calls only switch
        // clickability and background; the card target is checked at click time.
        commitBtn.setOnClickListener(clickEvent);

        setButtonStyle();

        tiXianJineEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0 && !StringUtil.isEmpty(s.toString())) {
                    isHaveText = true;
                } else {
                    isHaveText = false;
                }
                setButtonStyle();
            }
        });


        // The adapter must exist before initBankCard runs, because its reply handler passes the
        // fetched list to it.
        adapter = new BankCardListAdapter();
        initBankCard();

    }

    private void setButtonStyle() {
        if (isHaveText) {
            commitBtn.setOnClickListener(new OnClickEvent());
            commitBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
            commitBtn.setFocusable(true);
            commitBtn.setClickable(true);
        } else {
            commitBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
            commitBtn.setFocusable(false);
            commitBtn.setClickable(false);
        }
    }

    /**
     * Shows a card as its bank name and last digits and makes it the withdrawal target. Null hides
     * the card views, clears the target and shows the add-card prompt instead.
     */
    private void setBankCardView(BankCardEntity.BanklistEntity bce) {
        if (bce != null) {
            bankCardNum.setVisibility(View.VISIBLE);
            bankCardName.setVisibility(View.VISIBLE);
            addTiXianCard.setVisibility(View.GONE);
            xing.setVisibility(View.VISIBLE);

            int len = bce.getCardNum().length();

            // Keeps only the first and last dash-separated parts of the bank name, so "A-B-C"
            // shows as "A-C"; a name without a dash is shown whole.
            String[] name = bce.getBankname().split("-");
            if (name.length > 1) {
                bankCardName.setText(name[0] + "-" + name[name.length - 1]);
            } else {
                bankCardName.setText(bce.getBankname());
            }

            // Shows only the last four characters: a 10-character number "0123456789" gives
            // substring(6, 10), which is "6789". Numbers of four or fewer characters are shown as
            // they are.
            if (len > 4) {
                bankCardNum.setText(bce.getCardNum().substring(len - 4, len));
            } else {
                bankCardNum.setText(bce.getCardNum());
            }

            cardId = bce.getId();
        } else {
            bankCardNum.setVisibility(View.GONE);
            bankCardName.setVisibility(View.GONE);
            xing.setVisibility(View.GONE);

            addTiXianCard.setVisibility(View.VISIBLE);
            cardId = null;
        }
    }

    private void initBankCard() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // On an empty or null reply nothing shown changes, including any card and
                    // cardId from an earlier load, and tapping the card area opens the binding
                    // screen.
                    case 0x998:
                        changeBankCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(CashWithdrawalActivity.this, BindingBankCardActivity.class));
                            }
                        });
                        break;
                    case 0x999:
                        // If fromJson returns null, the views, cardId and card-area listener are
                        // left as they were.
                        BankCardEntity bce = GsonUtil.fromJson(msg.obj.toString(), BankCardEntity.class);

                        if (bce != null) {
                            // 取第一个设置为显示
                            if (bce.getBanklist() != null && bce.getBanklist().size() > 0) {
                                // The first card becomes the withdrawal target on every reload,
                                // replacing any card picked earlier in the dialog.
                                setBankCardView(bce.getBanklist().get(0));
                                adapter.addData(bce.getBanklist());
                                changeBankCardView.setOnClickListener(new OnClickEvent());
                            } else {
                                // The reply parsed but held no cards (say the shown one was
                                // unbound), so tapping the card area opens the binding screen.
                                setBankCardView(null);
                                changeBankCardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(CashWithdrawalActivity.this, BindingBankCardActivity.class));
                                    }
                                });
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        };

        // The network call runs off the UI thread; the Handler, created on the thread that called
        // initBankCard, applies the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = ApiClient.getBankCard(getUserId_2());

                Message m = new Message();

                if (s != null && !StringUtil.isEmpty(s)) {
                    m.obj = s;
                    m.what = 0x999;
                } else {
                    m.what = 0x998;
                }

                handler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Sends a withdrawal request for money to cardId and reports the outcome. Success shows a
     * toast, sets result code 0 and closes the screen; failure shows a toast and enables the
     * button again.
     */
    private void commit(final String money, final String cardId) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0x998:
                        customToast(false, "提现申请失败");
                        commitBtn.setEnabled(true);
                        break;
                    case 0x999:
                        customToast(true, "提现申请成功,24小时内到账");
                        setResult(0);
                        finish();
                        break;
                    default:
                        break;
                }

            }
        };

        // No second withdrawal while this one is in flight; a failed reply enables the button again.
        commitBtn.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = ApiClient.tiXian(getUserId_2(), cardId, money);

                Message m = new Message();
                m.what = 0x998;

                if (s != null && !StringUtil.isEmpty(s)) {
                    Log.d(CashWithdrawalActivity.class.getSimpleName(), s);
                    try {
                        JSONObject obj = new JSONObject(s);

                        int result = obj.getInt("result");

                        // A result other than 0 or 1, or a JSON parse error, leaves what at 0x998, so
                        // the handler shows the failure.
                        switch (result) {
                            case 0:
                                m.what = 0x998;
                                break;
                            case 1:
                                m.what = 0x999;
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    m.what = 0x998;
                }
                handler.sendMessage(m);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the cards whenever a started activity returns a result, whatever its request or
        // result code.
        initBankCard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the card list each time the activity resumes, which covers returning from the
        // binding screen opened with startActivity.
        initBankCard();
    }

    private class OnClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;

                case R.id.commitBtn:
                    // The amount is sent as trimmed text; no number parsing or range check happens
                    // in this class.
                    String price = tiXianJineEt.getText().toString().trim();
                    if (cardId != null && !cardId.equals("") && !price.equals("")) {
                        commit(price, cardId);
                    }
                    break;

                case R.id.changeBankCardView:
                    // Builds a new dialog on each tap but shares the one adapter, so the list
                    // shows whatever the last reload with cards supplied.
                    final RoundCornerDialog dialog = new RoundCornerDialog(CashWithdrawalActivity.this, R.style.Dialog, R.layout.dialog_chose_bank_card);
                    ListView lv = (ListView) dialog.getDialogView().findViewById(R.id.bankCardLv);
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The picked card stays the withdrawal target until the next reload,
                            // which resets it to the first card.
                            BankCardEntity.BanklistEntity bb = (BankCardEntity.BanklistEntity) adapter.getItem(position);
                            setBankCardView(bb);
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    break;
            }
        }
    }

    /**
     * Lists bank names for the chooser dialog. It starts with an empty list, so it shows no rows
     * until addData runs.
     */
    private class BankCardListAdapter extends BaseAdapter {
        private List<BankCardEntity.BanklistEntity> list = new ArrayList<BankCardEntity.BanklistEntity>();

        public BankCardListAdapter() {
        }

        public void addData(List<BankCardEntity.BanklistEntity> list) {
            // Stores the given list itself rather than a copy, then redraws the rows.
            this.list = list;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the item-click handler looks cards up by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and does not reuse convertView.
            View view = LayoutInflater.from(CashWithdrawalActivity.this).inflate(R.layout.item_dialog_bank_card, parent, false);

            TextView dialogBankCardTv = (TextView) view.findViewById(R.id.dialogBankCardTv);

            if (list != null && list.size() > 0) {

                dialogBankCardTv.setText(list.get(position).getBankname());
            }

            return view;
        }
    }
}
