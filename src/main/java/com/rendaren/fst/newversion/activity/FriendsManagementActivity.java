/*
 * Shows the user's friends in a swipe-menu list and lets the user delete a friend or change a
 * friend's remark. initData builds the loading dialog and a two-button right-side menu, registers
 * this activity as the list view's listener, and starts a background fetch whose reply reaches
 * handlerFriend and fills list and the adapter. The delete button calls onDeleteBegin on the list
 * view, and onItemDelete sends the delete request; on success its handler removes the row from
 * list. The remark button opens a dialog, and changeNoteNet sends the new text and stores it on
 * the entry when the reply succeeds. list is shared by all these paths and stays null until a
 * fetch reply tagged 2457 arrives.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.friend.ThreadFirendShow_GuanXin;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.adapter.FriendsManagementAdapter;
import com.rendaren.fst.newversion.entity.FriendListInfo;
import com.rendaren.fst.newversion.http.AnsynHttpRequest;
import com.rendaren.fst.newversion.http.ObserverCallBack;
import com.rendaren.fst.newversion.slidelv.Menu;
import com.rendaren.fst.newversion.slidelv.MenuItem;
import com.rendaren.fst.newversion.slidelv.SlideAndDragListView;
import com.rendaren.fst.newversion.util.RoundCornerDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友管理
 */
public class FriendsManagementActivity extends AbsBaseActivity implements SlideAndDragListView.OnItemDeleteListener, SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnListItemClickListener {

    private ImageView backImg ;

    private TextView titleTv ;

    private SlideAndDragListView friendsMagLv ;

    private Context context ;

    private FriendsManagementAdapter adapter ;

    /**
     * One dialog is shared by the first fetch, deletes and remark changes. Each reply handler
     * dismisses it on its success and failure branches.
     */
    private Dialog lodingDialog ;

    /**
     * Holds the friends from the last fetch reply. The menu, delete and remark callbacks use
     * positions into this list, and it is null before that reply.
     */
    List<FriendListInfo.ArrEntity> list ;

    @Override
    protected int getLayout() {
        return R.layout.activity_management_friends;
    }

    @Override
    protected void initView() {

        titleTv = (TextView) findView(R.id.titleTv);

        backImg =(ImageView) findView(R.id.backImg);

        friendsMagLv = (SlideAndDragListView) findView(R.id.friendsMagLv);

    }

    @Override
    protected void initData() {

        context = this ;

        OnClickEvent event = new OnClickEvent() ;

        titleTv.setText("好友管理");

        backImg.setOnClickListener(event);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loding,null);
        lodingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        lodingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        lodingDialog.setContentView(v);// 设置布局
        // Shown at once so the user waits for the first fetch. handlerFriend dismisses it for both
        // reply codes, 2456 and 2457.
        lodingDialog.show();

        adapter = new FriendsManagementAdapter(context) ;

        Menu menu = new Menu(true,false,0) ;

        // 右侧滑出的菜单按钮（方向 -1）
        menu.addItem(new MenuItem.Builder()
                .setWidth((int)getResources().getDimension(R.dimen.right_button))
                .setBackground(new ColorDrawable(Color.RED))
                .setText("删除")
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .build());

        // onMenuItemClick treats button 0 as delete and button 1 as remark, which matches the
        // order the items are added here.
        menu.addItem(new MenuItem.Builder()
                .setWidth((int)getResources().getDimension(R.dimen.right_button))
                .setBackground(new ColorDrawable(Color.GRAY))
                .setText("备注")
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .build());

        friendsMagLv.setMenu(menu);

        friendsMagLv.setAdapter(adapter);

        friendsMagLv.setOnListItemClickListener(this);

        friendsMagLv.setOnMenuItemClickListener(this);

        friendsMagLv.setOnItemDeleteListener(this);

        // The fetch starts only after the adapter is attached, so handlerFriend can hand the
        // result straight to it.
        netWorkFriend();


    }

    @Override
    public void onItemDelete(View view, int position) {

        // Guards against a delete before the first fetch has filled list.
        if (list != null){
            // The position is passed through unchanged, so the reply handler knows which row to
            // remove.
            deleteNetWork(list.get(position).getId(),position);
        }

    }

    /**
     * Returns 2 after starting a delete, 1 after opening the remark dialog, and 0 for any other
     * direction or button. The list view decides what each code means.
     */
    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {

        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0:
                        lodingDialog.show();
                        // The loading dialog shown on the line above is dismissed by
                        // deleteNetWork's handler once the reply arrives.
                        friendsMagLv.onDeleteBegin();

                        return 2;
                    case 1:
                        final RoundCornerDialog rcd = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_change_name);
                        View dv = rcd.getDialogView() ;

                        final EditText changeNameEt = (EditText) dv.findViewById(R.id.changeUserNameEt);
                        TextView changTitle = (TextView) dv.findViewById(R.id.changeTitleTv);

                        changTitle.setText("修改备注");
                        changeNameEt.setHint("好友备注");
                        dv.findViewById(R.id.changeUserNameQd).setOnClickListener(new View.OnClickListener() {          //确定
                            @Override
                            public void onClick(View v) {
                                final String change = changeNameEt.getText().toString() ;
                                // An empty remark keeps the dialog open and shows a toast. Text
                                // made only of spaces is not equal to "" and is sent.
                                if (change.equals("")){
                                    customToast(false,"备注不可为空");
                                }else {
                                    // The remark dialog closes right away. changeNoteNet's handler
                                    // later reports success or failure and dismisses the loading
                                    // dialog.
                                    lodingDialog.show();
                                    changeNoteNet(change,itemPosition);
                                    rcd.dismiss();
                                }
                            }
                        });

                        dv.findViewById(R.id.changeUserNameQx).setOnClickListener(new View.OnClickListener() {          //取消
                            @Override
                            public void onClick(View v) {
                                rcd.dismiss();
                            }
                        });

                        rcd.show();

                        return 1;
                }
        }
        return 0;
    }

    /**
     * Sends the new remark on a worker thread and applies the reply on the thread that built
     * handler. position indexes list directly.
     */
    private void changeNoteNet(final String change, final int position){

        // A Handler created with no argument binds to the calling thread's looper. Here that is
        // the click callback's thread, so list and adapter are updated there rather than on the
        // worker.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 2457:
                        // A null or empty reply is treated as a failed request, and no JSON
                        // parsing is attempted.
                        if (msg.obj == null || msg.obj.equals("")){
                            lodingDialog.dismiss();
                            customToast(false,"修改备注失败,请检查后重试");
                            break;
                        }

                        String data = (String) msg.obj ;

                        try {
                            JSONObject jb = new JSONObject(data);
                            int result = jb.getInt("result");
                            // A result of 1 stores the remark on the entry at position and redraws
                            // the list, while 0 only reports failure.
                            switch (result){
                                case 0:
                                    customToast(false,"修改备注失败");
                                    lodingDialog.dismiss();
                                    break;
                                case 1:
                                    customToast(true,"修改备注成功");
                                    lodingDialog.dismiss();
                                    list.get(position).setBz(change);
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            lodingDialog.dismiss();
                            customToast(false,"修改备注失败");
                        }
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking request runs on this worker thread. Its reply string, which may be
                // null, goes to handler tagged 2457.
                String s = ApiClient.changeNotes(list.get(position).getId(),change);
                Message message = new Message() ;
                message.what = 2457 ;
                message.obj = s ;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onListItemClick(View v, int position) {

    }

    /**
     * Created as a field, so it runs on the thread that constructs the activity. A 2456 message
     * only closes the dialog and leaves list null. A 2457 message carries a FriendListInfo whose
     * array becomes list.
     */
    private Handler handlerFriend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:
                    lodingDialog.dismiss();
                    break;
                case 2457:

                    FriendListInfo friendList = (FriendListInfo) msg.obj;
                    list = friendList.getArr() ;

                        adapter.addData(list);

                    lodingDialog.dismiss();
                    break;
            }

        }
    };

    private void netWorkFriend() {
        new Thread(new ThreadFirendShow_GuanXin(context, handlerFriend, getUserId_2())).start();
    }

    private void deleteNetWork(String id,final int position){
        // The friend id is appended as the last path segment of the delete endpoint.
        String deleteFriend = "https://api.example/app.php/Index/index/act/deluser/id/"+id ;

        final Handler h = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        String data = (String) msg.obj ;
                        // A null reply means no response arrived, so the user is told to check the
                        // network.
                        if (data == null){
                            lodingDialog.dismiss();
                            customToast(false,"请检查网络后重试");
                            break;
                        }
                        try {
                            JSONObject jb = new JSONObject(data);
                            String message = jb.getString("message") ;
                            int result = jb.getInt("result");

                            switch (result){
                                case 0:
                                    customToast(false,message);
                                    lodingDialog.dismiss();
                                    break;
                                case 1:
                                    customToast(true,message);
                                    lodingDialog.dismiss();
                                    // The list view's positions count header rows, so the header
                                    // count is subtracted to index list. For example, with one
                                    // header, row position 3 removes list item 2.
                                    list.remove(position - friendsMagLv.getHeaderViewsCount()) ;
                                    adapter.notifyDataSetChanged();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            lodingDialog.dismiss();
                            customToast(false,"请检查网络后重试");
                        }

                        break;
                }
            }
        };

        // The callback only wraps the reply in a message, so parsing and list changes run on h's
        // thread.
        AnsynHttpRequest.getRequest(context, deleteFriend, new ObserverCallBack() {
            @Override
            public void back(String data, int tag) {
                Message m = new Message() ;
                m.obj = data ;
                m.what = 0 ;
                h.sendMessage(m);
            }
        });
    }

    private class OnClickEvent implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backImg:
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_CANCELED);
    }
}
