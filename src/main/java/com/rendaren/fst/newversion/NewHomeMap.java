/*
 * Runs the home screen: a map centred on the user's location, with markers for followed friends
 * and their groups, a side menu for account actions, and two more tabs for placing and receiving
 * orders. initDataForView wires views, dialogs, map and location in a fixed order. Background
 * threads then fetch friends, groups and profile data and post the results to main-thread
 * Handlers, which draw markers and fill views. Each location fix uploads the position, moves
 * friend markers and, while a group is open, checks whether every member has reached the
 * destination. Shared flags (isCanNotRurshFriends, isNavi, isDrag, showView) decide which
 * refreshes run and how map drags are read. The map, location client, geocoder and route search
 * are released in onDestroy.
 */
package com.rendaren.fst.newversion;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.CustomDialog_Code2;
import com.rendaren.fst.CustomDialog_UpImgUser;
import com.rendaren.fst.R;
import com.rendaren.fst.Zxing.CaptureActivity;
import com.rendaren.fst.activity.friend.ThreadFirendShow_GuanXin;
import com.rendaren.fst.activity.my.ThreadLogin_Show;
import com.rendaren.fst.activity.my.ThreadUserInfoEdt;
import com.rendaren.fst.activity.my.ThreadUserInfoUpImg;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.activity.my.UserInfo;
import com.rendaren.fst.activity.my.Vo_Enter_Login;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.beandb.Dao_User_Img;
import com.rendaren.fst.beandb.User_Img;
import com.rendaren.fst.framework.bean.BaseActivity;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.common.AppContants;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.DoubleClickExitHelper;
import com.rendaren.fst.framework.util.ImageLoaderConfig;
import com.rendaren.fst.framework.util.SharedPreferencesUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.framework.widget.RoundCornerImageView;
import com.rendaren.fst.jpush.DeleteFriend;
import com.rendaren.fst.jpush.IListener;
import com.rendaren.fst.jpush.JPushListenerManager;
import com.rendaren.fst.jpush.NotifaceTag;
import com.rendaren.fst.newversion.activity.BankCardActivity;
import com.rendaren.fst.newversion.activity.BillingAddressActivity;
import com.rendaren.fst.newversion.activity.ChuangJianZuActivity;
import com.rendaren.fst.newversion.activity.CreditScoreActivity;
import com.rendaren.fst.newversion.activity.FriendsManagementActivity;
import com.rendaren.fst.newversion.activity.MyOrderActivity;
import com.rendaren.fst.newversion.activity.MyPurseActivity;
import com.rendaren.fst.newversion.activity.NewFriendActivity;
import com.rendaren.fst.newversion.activity.NewLogInActivity;
import com.rendaren.fst.newversion.activity.PayWayActivity;
import com.rendaren.fst.newversion.activity.SearchFriendActivity;
import com.rendaren.fst.newversion.activity.SetActivity;
import com.rendaren.fst.newversion.adapter.FriendListAdapter;
import com.rendaren.fst.newversion.entity.FriendListInfo;
import com.rendaren.fst.newversion.entity.HomeZuEntity;
import com.rendaren.fst.newversion.entity.MeetDetailslEntity;
import com.rendaren.fst.newversion.fragment.ReceivingOrdersFragment;
import com.rendaren.fst.newversion.http.AnsynHttpRequest;
import com.rendaren.fst.newversion.http.ObserverCallBack;
import com.rendaren.fst.newversion.navi.EndInfo;
import com.rendaren.fst.newversion.navi.PathGuideActivity;
import com.rendaren.fst.newversion.navi.StartInfo;
import com.rendaren.fst.newversion.navi.overlayutil.DrivingRouteOverlay;
import com.rendaren.fst.newversion.network.ThreadZu;
import com.rendaren.fst.newversion.residemenu.ResideMenu;
import com.rendaren.fst.newversion.segmentedradiobutton.SegmentedRadioGroup;
import com.rendaren.fst.newversion.util.MyOrientationListener;
import com.rendaren.fst.newversion.util.RoundCornerDialog;
import com.rendaren.fst.newversion.util.StringUtil;
import com.rendaren.fst.newversion.util.SysInFo;
import com.rendaren.fst.newversion.util.TimeUtil;
import com.rendaren.fst.newversion.util.UpdateManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * contentViewId supplies the map_home_new layout. The hooks onclickBack, setTitle and setTitleType
 * are left empty.
 */
public class NewHomeMap extends BaseActivity {

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * NONE is compared against resultCode in onActivityResult, where 0 is also
     * Activity.RESULT_CANCELED. The next three values are request codes for the camera, gallery
     * and crop steps of the avatar flow.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    /**
     * Request code handled like PHOTORESOULT in onActivityResult, except that the cropped bitmap
     * is also written to disk through saveImg before upload.
     */
    private static final int USERIMGCODE = 20;
    public static final String sImgSeparator = "/";
    public static final String sImgname = "temp.jpg";
    /**
     * Evaluated once when the class loads. The camera launch and the PHOTOHRAPH branch of
     * onActivityResult both join it with sImgSeparator and sImgname, so they point at the same
     * temp.jpg.
     */
    public static final File sImgPath = Environment.getExternalStorageDirectory();

    /**
     * Set to this in initView. Almost every init method inflates or builds with it, so initView
     * has to run before the others.
     */
    private Context context;

    //map
    //自定义定位小图标
    BitmapDescriptor mCurrentMarker;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    /**
     * The orientation listener writes the compass heading into mXDirection. Every location fix
     * copies that heading into MyLocationData, so the location arrow turns with the device.
     */
    private MyOrientationListener myOrientationListener;
    private float mXDirection;
    /**
     * Latitude and longitude, in that order, of the most recent fix. They are uploaded to the
     * backend and handed to the adapter on every fix.
     */
    private double myJposition;
    private double myWposition;

    /**
     * Reverse geocoder created in initMap. Its results set the pickup address text, the fare hint
     * and, once, nowCity.
     */
    private GeoCoder mSearch;

    private MyOnMapStatusChangeListener mapStatusChangeListener;

    private View naviTitleView, newHomeMapTitle;
    private ImageView naviBackImg, naviYuYinImg, navijieSanImg;

    private ResideMenu resideMenu;
    private ImageView resideMenuImg, resideMenuUserCode, resideMenuUserPto;
    private TextView resideMenuHaoYou, resideMenuChongZhi, resideMenuUserName,
            resideMenuDingDan, resideMenuBangKa, resideXinYuJiFen, resideMenuSet, resideMenuLogout;
    private View resideMenuView, homePagePopMenuView;

    /**
     * nhmBillingView slides up 280 dp while the billing tab is shown. nhmBottomView slides down 60
     * dp whenever the friends tab is left.
     */
    private LinearLayout nhmBillingView;
    private View nhmBottomView;

    private ImageView homePagePopMenu, newHomeMapDWImg;

    SegmentedRadioGroup segmentText;

    private Button commitBillingBtn;
    private TextView billingTimeTv, nhmAddressTv;
    private EditText addDetailMsg, nhmPriceEt, nhmPhoneEt;
    /**
     * Visible only while the billing tab is active, and hidden by replaceView for tabs 1 and 3.
     */
    private View betweenPosition, selectTimeView, detailMsgView, showPhoneTimt;

    private EditText changeNameEt;

    private View popView;
    private PopupWindow popupWindow;
    private ImageView notificationImg;
    private ImageView popNotificationImg;
    /**
     * Shared loading dialog. initDialog and netWorkUserMsg show it. The map-loaded callback, the
     * user and friend handlers, onPause and MyRoutePlanListener dismiss it.
     */
    private Dialog dialog;

    /**
     * One listener instance for the title buttons, the popup items and every side-menu entry; it
     * branches on the clicked view id.
     */
    private MyOnClick myOnClick = new MyOnClick();

    /**
     * Group list from the last zuHandler success. receivingMessage looks a pushed group id up in
     * it.
     */
    private List<HomeZuEntity.MeetEntity> meetList;

    private boolean userFlag = false;
    /**
     * True from entering a group in qunZuClick until naviGoBack. rush only polls the group while
     * it is set.
     */
    private boolean isNavi = false;
    /**
     * False means the next map-status "finish" is ignored and flips this to true. Programmatic
     * moves, such as centring on a picked address, therefore do not overwrite the address with a
     * reverse geocode.
     */
    private boolean isDrag = false;
    /**
     * True while the billing or receiving-orders tab is shown. It stops friend list and marker
     * refreshes and turns map drags into reverse-geocode lookups.
     */
    private boolean isCanNotRurshFriends = false;
    /**
     * Gates the keyboard-height listener in initBlling, so bTu only moves the billing panel while
     * that panel is on screen.
     */
    private boolean isBillingShow = false;

    /**
     * Rebuilt from the group's members each time the group dialog opens. On entering the group it
     * becomes the only content of the adapter and of the map markers.
     */
    private List<FriendListInfo.ArrEntity> naviFriends = new ArrayList<>();
    /**
     * Last group loaded by qunZuClick. The navigation title buttons read its position, address and
     * owner uid.
     */
    private MeetDetailslEntity.MeetEntity meetEntity;

    private RecyclerView mRecyclerView;
    private FriendListAdapter adapter;

    /**
     * Message what values for setTagHandler, one for the alias call and one for the tag-set call.
     */
    private final static int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * integral, zfpassword and userPhone are copied from the profile in userMsgHandler and
     * forwarded as extras to the credit, purse and settings screens. userPhone also gates order
     * submission.
     */
    private String integral;//积分
    private String zfpassword;
    private String userPhone;



    /**
     * Shows a full-screen first-run image under the title when the isFrist1 value read through
     * SysInFo is "1". A tap on the image closes it.
     */
    private void makeF() {
        if (SysInFo.getJson(this.context, "isFrist1").equals("1")) {
            final PopupWindow p1 = new PopupWindow();
            View v = LayoutInflater.from(this.context).inflate(R.layout.fragment_meng_ban, null);
            ImageView im = (ImageView) v.findViewById(R.id.backageView);
            im.setImageResource(R.drawable.isfrist_one);
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p1.dismiss();
                }
            });
            p1.setContentView(v);
            p1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            p1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The overlay is anchored to naviTitleView, so it is only shown once that view has
            // been found.
            if (naviTitleView != null) {
                p1.showAsDropDown(naviTitleView);
            }
            // The flag is stored as "0" even when the overlay could not be anchored, so a later
            // call sees the flag already cleared.
            SharedPreferences sp = this.getSharedPreferences("isFrist1", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("isFrist1", "0");
            ed.commit();
        }
    }

    /**
     * Order matters. initView must set context and find the shared views before the other init
     * methods use them, and the dialog must exist before the map callback dismisses it. Every view
     * the network handlers touch must be found before the first fetches start.
     */
    @Override
    public void initDataForView() {
        initView();
        initDialog();
        initNaviView();
        initPopupWindow();
        initBlling();
        initAdapter();
        initMap();
        initTitleBtn();
        initResideMenu();

        // These start background loads whose Handlers write into the reside menu, the billing
        // fields and the adapter, which is why they run after all views are initialised.
        netWorkFriend();
        netWorkUserMsg();

        receivingMessage();
        autoComplete();

        // initSdcardPath returns true only when external storage is mounted. NaviListener refuses
        // voice navigation until isCanNavi is set.
        if (initSdcardPath()) {
            isCanNavi = true;
        }
        getQuanXian();

        // The sleeping thread posts an empty message after about one second, so makeF runs on the
        // main thread once setup has had time to lay out the title views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                makeF();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1 * 1000);
                    handler.sendMessage(new Message());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //自动更新
        UpdateManager updateManager = new UpdateManager(context);
        // UpdateManager is built with the activity context and asked to check for a newer app
        // build each time the screen is set up.
        updateManager.checkUpdate();
    }

    /**
     * 判断读取GPS权限
     */
    private void getQuanXian() {
        // Requests fine location at runtime only when it is not already granted. The reply
        // callback is not overridden here, so the location client starts regardless.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] s = {Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this, s, 1);
        }
    }

    /**
     * Asks for a referrer's phone number after login. It only does so when the launching intent
     * sets isChoseLogin to false (the default is true) and the profile's referrer field is an
     * empty string.
     */
    private void choseTJRDialog(String referer) {

        boolean is = getIntent().getBooleanExtra("isChoseLogin", true);

        if (!is) {
            if (referer.equals("")) {
                final String s = ApiClient.getHttpUrl() + "/addtuijian/" + getUserId_2();
                // Reuses the rename dialog layout, retitled and switched to phone-number input,
                // with the rules text made visible.
                final RoundCornerDialog tjrd = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_change_name);
                tjrd.setCanceledOnTouchOutside(false);
                TextView titleTv = (TextView) tjrd.getDialogView().findViewById(R.id.changeTitleTv);
                titleTv.setText("填写推荐人电话号");
                ((TextView) tjrd.getDialogView().findViewById(R.id.guiZeTv)).setVisibility(View.VISIBLE);
                final EditText changeUserNameEt = (EditText) tjrd.getDialogView().findViewById(R.id.changeUserNameEt);
                changeUserNameEt.setHint("填写推荐人");
                changeUserNameEt.setSingleLine();
                changeUserNameEt.setInputType(InputType.TYPE_CLASS_PHONE);
                tjrd.getDialogView().findViewById(R.id.changeUserNameQd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String change = changeUserNameEt.getText().toString();
                        // An empty entry only shows a toast and leaves the dialog open. Otherwise
                        // the request is sent and the dialog closes at once, without waiting for
                        // the reply.
                        if (change.equals("")) {
                            customToast(false, "不可为空");
                        } else {
                            // Parses the raw reply and reads its integer "result" field: 0 gives a
                            // failure toast, 1 a success toast, and any other value is ignored.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    try {
                                        JSONObject j = new JSONObject(msg.obj.toString());
                                        int i = j.getInt("result");
                                        switch (i) {
                                            case 0:

                                                customToast(false, "失败");
                                                break;
                                            case 1:

                                                customToast(true, "成功");
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            // Sends the typed phone and the current uid to the addtuijian action
                            // on a worker thread. Network errors are only printed, and in that
                            // case no message reaches the handler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("phone", change));
                                    params.add(new BasicNameValuePair("uid", getUserId_2()));
                                    try {
                                        String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/addtuijian", params);
                                        Message m = new Message();
                                        m.obj = data;
                                        handler.sendMessage(m);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            tjrd.dismiss();
                        }
                    }
                });
                tjrd.getDialogView().findViewById(R.id.changeUserNameQx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tjrd.dismiss();
                    }
                });
                tjrd.show();
            }
        }
    }

    @Override
    public void onclickBack() {

    }

    @Override
    public int contentViewId() {
        return R.layout.map_home_new;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setTitleType() {

    }

    /**
     * Sends a request that carries the uid and the come string resource. The callback ignores the
     * reply.
     */
    private void autoComplete() {
        String s = ApiClient.getHttpUrl() + "/autocomplete/uid/" + getUserId_2() + "/come/" + getString(R.string.come);
        AnsynHttpRequest
                .getRequest(context, s, new ObserverCallBack() {
                    @Override
                    public void back(String data, int tag) {
                    }
                });
    }


    /**
     * Registers this device with the push service under tag and alias "HDQ" plus uid, then reports
     * the registration ID to the backend. It runs after every profile load.
     */
    private void setTags(String uid) {
        String tag = "HDQ" + uid;

        // Splitting on commas yields a single tag unless uid itself contains a comma. The
        // LinkedHashSet drops duplicates and keeps their order.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            tagSet.add(sTagItme);
        }

        // Both calls go through setTagHandler. Tags are queued first, then the alias, and each
        // calls the push API with the other argument null.
        setTagHandler.sendMessage(setTagHandler.obtainMessage(MSG_SET_TAGS, tagSet));
        setTagHandler.sendMessage(setTagHandler.obtainMessage(MSG_SET_ALIAS, "HDQ" + uid));

        // Reports the uid, the push registration ID and the tag string. The reply is ignored.
        String tags = "https://www.backend.example/app.php/Index/index/act/registrationID/uid/" + getUserId_2() + "/code/"
                + JPushInterface.getRegistrationID(getApplicationContext()) + "/tags/" + tag;
        AnsynHttpRequest
                .getRequest(context, tags, new ObserverCallBack() {
                    @Override
                    public void back(String data, int tag) {
                    }
                });
    }

    /**
     * Runs the push alias and tag calls on the main thread. The alias callback re-queues itself on
     * result code 6002.
     */
    Handler setTagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            switch (i) {
                                case 6002:
                                    // Re-sends MSG_SET_ALIAS with the alias from the callback,
                                    // 60,000 ms (one minute) later. Any other result code ends the
                                    // retries.
                                    setTagHandler.sendMessageDelayed(setTagHandler.obtainMessage(MSG_SET_ALIAS, s), 1000 * 60);
                                    break;
                                default:

                                    break;
                            }
                        }
                    });

                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set) msg.obj, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                    break;
            }
        }
    };


    /**
     * The adapter shows friends and groups, and its item clicks drive the map. mRecyclerView must
     * already be found by initView.
     */
    private void initAdapter() {
        adapter = new FriendListAdapter(context);
        // A GridLayoutManager with span 1 and horizontal orientation lays the items out as a
        // single scrolling row.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        adapter.setHandler(handlerFriend);
        mRecyclerView.setAdapter(adapter);



        // Centres on the tapped friend's coordinates and raises their marker above overlapping
        // ones. The second animation also zooms to 18.
        adapter.onItemClick(new FriendListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(double j, double w, String s) {
                LatLng ll = new LatLng(j, w);
                MapStatusUpdate mu = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(mu);
                if (mm != null && mm.get(s) != null) {
                    Marker m = mm.get(s);
                    m.setToTop();
                }

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }
        });

        // Removes the friend's marker at once. If the id has no marker, it clears the map and
        // reloads instead. It then sends the delete request with the entry's id field, not its
        // user_id.
        adapter.onItemLongClick(new FriendListAdapter.onItemLongClickListener() {
            @Override
            public void onItemLongClick(Object o) {
                if (o != null) {
                    final FriendListInfo.ArrEntity fa = (FriendListInfo.ArrEntity) o;

                    Marker dm = mm.get(fa.getUser_id());
                    mm.remove(fa.getUser_id());
                    if (dm != null) {
                        dm.remove();
                    } else {
                        mBaiduMap.clear();
                        netWorkFriend();
                    }

                    // Runs only when a reply was parsed. It shows the server message as a success
                    // toast, redraws everything and calls DeleteFriend.delete with both user ids.
                    final Handler delete = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 1:
                                    customToast(true, msg.obj.toString());
                                    mBaiduMap.clear();
                                    netWorkFriend();
                                    DeleteFriend.delete(getUserId_2(), fa.getUser_id());
                                    break;
                            }
                        }
                    };
                    //解除关爱关系
                    String deleteFriend = "https://www.backend.example/app.php/Index/index/act/deluser/id/" + fa.getId();
                    AnsynHttpRequest
                            .getRequest(context, deleteFriend, new ObserverCallBack() {
                                @Override
                                public void back(String data, int tag) {
                                    // A null reply or one without a "message" field sends nothing,
                                    // so the optimistic marker removal above is the only visible
                                    // change.
                                    if (data != null) {
                                        try {
                                            JSONObject j = new JSONObject(data);
                                            String message = j.getString("message");
                                            Message m = new Message();
                                            m.obj = message;
                                            m.what = 1;
                                            delete.sendMessage(m);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            }
        });

        // A group item opens the group dialog, which first reloads the group's details from the
        // server.
        adapter.onZuItemClick(new FriendListAdapter.onZuItemClickListener() {
            @Override
            public void click(Object o) {
                HomeZuEntity.MeetEntity hm = (HomeZuEntity.MeetEntity) o;
                qunZuClick(hm.getId());
            }
        });

    }

    /**
     * Called on every location fix. While a group is open it reloads the group stored in mmid,
     * moves member markers to their reported positions, and checks whether the whole group has
     * gathered.
     */
    private void rush() {
        if (isNavi) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    MeetDetailslEntity rm = (MeetDetailslEntity) msg.obj;
                    MeetDetailslEntity.MeetEntity mme = rm.getMeet();
                    // A null meet stops processing before any position is parsed.
                    if (mme == null) {//群组已解散
                        return;
                    }
                    // Positions are "lat;lng" strings. The destination is parsed without a length
                    // check, unlike the member positions below.
                    String[] mdd = mme.getPosition().split(";");
                    LatLng mddLL = new LatLng(Double.valueOf(mdd[0]), Double.valueOf(mdd[1]));

                    Map<Integer, Boolean> kg = new HashMap<>();
                    for (int i = 0; i < mme.getChild().size(); i++) {
                        String p = mme.getChild().get(i).getPosition();
                        String[] sp = p.split(";");
                        // Members whose position has no ";" are skipped. They leave no entry in kg
                        // and do not block the gathered check.
                        if (sp.length > 1) {

                            double j = Double.parseDouble(sp[0]);
                            double w = Double.parseDouble(sp[1]);
                            LatLng ll = new LatLng(j, w);
                            // DistanceUtil returns metres, so "arrived" means within 100 m of the
                            // destination.
                            if (DistanceUtil.getDistance(mddLL, ll) <= 100) {
                                kg.put(i, true);
                            } else {
                                kg.put(i, false);
                            }

                            if (mm != null && mm.size() > 0 && mm.get(mme.getChild().get(i).getUid()) != null) {
                                Marker m = mm.get(mme.getChild().get(i).getUid());
                                m.setPosition(ll);
                            }
                        }
                    }
                    // The set of kg values has size 1 only when every parsed member agrees.
                    // Example: distances 40 m, 90 m and 20 m give {true}, which counts as
                    // gathered, while 40 m and 150 m give {true, false}, which does not. All
                    // members being far away gives {false}, and the loop skips it.
                    if (kg != null && kg.size() > 0) {
                        Set<Boolean> set = new HashSet<>();
                        set.addAll(kg.values());
                        if (set.size() == 1) {
                            for (boolean is : set) {
                                if (is) {
                                    // Only the group's owner (mme.getUid() equal to the current
                                    // uid) gets the dismiss prompt. Its button dissolves the group
                                    // and leaves group mode.
                                    if (getUserId_2().equals(mme.getUid())) {
                                        if (isJiHe) {
                                            return;
                                        }
                                        final String mmmid = mme.getId();
                                        final RoundCornerDialog tuiChuDialog = new RoundCornerDialog(NewHomeMap.this.context, R.style.Dialog, R.layout.dialog_togger_finash);
                                        tuiChuDialog.getDialogView().findViewById(R.id.jiHeBtn).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                jieSanZu(mmmid);
                                                tuiChuDialog.dismiss();
                                                naviGoBack();
                                            }
                                        });
                                        tuiChuDialog.show();
                                        // isJiHe is set once the dialog is showing, so later fixes
                                        // return early instead of stacking more dialogs.
                                        if (tuiChuDialog.isShowing()) {
                                            isJiHe = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            };
            // The group id comes from mmid, which qunZuClick sets before the user can enter the
            // group.
            netWorkNavi(handler, mmid);
        }
    }

    /**
     * Set when the gathered dialog is shown. rush checks it so the owner sees that dialog only
     * once.
     */
    boolean isJiHe = false;

    String mmid;

    /**
     * Loads the group by id and builds a dialog showing member avatars, departure time and
     * destination. The button choice depends on whether the current user owns the group, and
     * "enter" switches the map into group mode.
     */
    private void qunZuClick(String mid) {
        mmid = mid;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MeetDetailslEntity mde = (MeetDetailslEntity) msg.obj;
                final MeetDetailslEntity.MeetEntity meet = mde.getMeet();
                if (meet == null) {//群组已解散
                    return;
                }
                // meetEntity is set before the user chooses anything, so the navigation title
                // buttons always act on the group that was last opened.
                meetEntity = meet;
                naviFriends = new ArrayList<>();
                final Dialog dialog = new Dialog(context, R.style.Dialog);
                View zuv = LayoutInflater.from(context).inflate(R.layout.dialog_zu, null);
                //群组成员头像
                LinearLayout zufriends = (LinearLayout) zuv.findViewById(R.id.zuFriendsView);
                //出发时间
                TextView zuTimeTv = (TextView) zuv.findViewById(R.id.zuTimeTv);
                // The timeline field is parsed as a long before TimeUtil formats it. A non-numeric
                // value throws here on the main thread.
                zuTimeTv.setText(TimeUtil.convertTimeToFormat(Long.parseLong(meet.getTimeline())));
                //目的地
                TextView zuContentTv = (TextView) zuv.findViewById(R.id.zuContentTv);
                zuContentTv.setText(meet.getContent());
                //好友
                for (int i = 0; i < meet.getChild().size(); i++) {
                    String img = meet.getChild().get(i).getImg();
                    RoundCornerImageView im = new RoundCornerImageView(context);
                    im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    im.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 0, 10, 0);
                    im.setLayoutParams(p);
                    ImageLoader.getInstance().displayImage(img, im);
                    zufriends.addView(im);
                    // Each member is copied into the friend-list entity type, so the same adapter
                    // and marker code can show group members.
                    FriendListInfo.ArrEntity fa = new FriendListInfo.ArrEntity();
                    fa.setUser_id(meet.getChild().get(i).getUid());
                    fa.setImg(meet.getChild().get(i).getImg());
                    fa.setNicheng(meet.getChild().get(i).getNicheng());
                    fa.setPosition(meet.getChild().get(i).getPosition());
                    fa.setFlag(meet.getChild().get(i).getFlag());
                    naviFriends.add(fa);
                }
                //确定取消操作
                TextView qd = (TextView) zuv.findViewById(R.id.zuQueDing);
                TextView qx = (TextView) zuv.findViewById(R.id.zuQuXiao);
                qd.setText("进入群组");
                // The owner's second button dissolves the group. Everyone else's leaves it.
                if (meet.getUid().equals(getUserId_2())) {
                    qx.setText("解散群组");
                    qx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jieSanZu(meet.getId());
                            dialog.dismiss();
                        }
                    });
                } else {
                    qx.setText("退出群组");
                    qx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tuiChuZu(meet.getId());
                            dialog.dismiss();
                        }
                    });
                }

                qd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering needs at least one member. It slides the group title in, slides
                        // the home title out, and replaces the list and markers with the members.
                        if (naviFriends != null && naviFriends.size() > 0) {
                            isNavi = true;
                            ObjectAnimator oa = ObjectAnimator.ofFloat(naviTitleView, "translationY", 0, dp2pix(60));
                            oa.setStartDelay(500);
                            oa.setDuration(500).start();

                            ObjectAnimator ob = ObjectAnimator.ofFloat(newHomeMapTitle, "translationY", 0, -dp2pix(70));
                            ob.setDuration(500).start();

                            adapter.deleteAll();
                            mBaiduMap.clear();
                            adapter.addData(naviFriends);
                            lodingMark(naviFriends);
                            //进行导航搜索
                            rmSearch.setOnGetRoutePlanResultListener(listener);
                            // The route starts at ll, the first-fix location (refreshed only
                            // through the locate button), and ends at the group's "lat;lng"
                            // destination. Results arrive in listener.
                            PlanNode stNode = PlanNode.withLocation(ll);
                            String[] temp = meet.getPosition().split(";");
                            LatLng toll = new LatLng(Double.valueOf(temp[0]), Double.valueOf(temp[1]));
                            PlanNode enNode = PlanNode.withLocation(toll);
                            rmSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setContentView(zuv);
                dialog.show();
            }
        };
        netWorkNavi(handler, mid);
    }

    /**
     * Calls getDataFromHTTP on a worker thread with the group id for the showmeeting action,
     * parses the reply with Gson, and posts the MeetDetailslEntity as msg.obj. A null reply or any
     * exception means the handler is never called.
     */
    private void netWorkNavi(final Handler handler, String mid) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", mid));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/showmeeting", params);
                    if (data != null) {
                        MeetDetailslEntity meet = GsonUtil.fromJson(data, MeetDetailslEntity.class);
                        Message message = new Message();
                        message.obj = meet;
                        handler.sendMessage(message);
                        Log.d("NewHomeMapMeet", "------------" + data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 解散群组
     */
    private void jieSanZu(final String id) {
        // Dissolves the group. The worker reads the reply's integer "result" into msg.what: 0
        // shows a failure toast, and 1 shows success and reloads friends and groups.
        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        customToast(false, "解散失败");
                        break;
                    case 1:
                        customToast(true, "解散成功");
                        netWorkFriend();
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("id", id));
                try {
                    String s = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/delmeeting", param);
                    JSONObject j = new JSONObject(s);
                    Message msg = new Message();
                    msg.what = j.getInt("result");
                    h.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 退出群组
     */
    private void tuiChuZu(final String id) {
        // Leaves the group by sending id, the current uid and act "0" to the ifmeeting action.
        // Replies are handled like jieSanZu's: result 0 fails, and result 1 reloads the lists.
        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        customToast(false, "退出失败，请重试");
                        break;
                    case 1:
                        customToast(true, "已退出");
                        netWorkFriend();
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> param = new ArrayList<>();
                    param.add(new BasicNameValuePair("id", id));
                    param.add(new BasicNameValuePair("uid", getUserId_2()));
                    param.add(new BasicNameValuePair("act", "0"));
                    String s = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/ifmeeting", param);
                    JSONObject j = new JSONObject(s);
                    Message m = new Message();
                    m.what = j.getInt("result");
                    h.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //----------------------------------规划线路-----------------------------------------------
    RoutePlanSearch rmSearch = RoutePlanSearch.newInstance();
    /**
     * Only driving results are handled. A successful route replaces the marker click listener with
     * the route overlay's, and naviGoBack puts callListener back.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {

            // Any error or missing result shows the "no result" toast. The later checks then read
            // result.error again.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                customToast(false, "抱歉,暂未无结果");
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Draws the first returned route line and zooms the map to fit it.
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    /**
     * temp is 1 while the billing panel sits at its normal raised position and 2 while it is
     * lifted above the keyboard, so bTu animates each way only once. showView is the current tab:
     * 1 friends map, 2 billing, 3 receiving orders.
     */
    int temp = 1;
    int showView = 1;

    /**
     * Binds the billing form. It watches global layouts on the price field to detect the soft
     * keyboard and lift the panel above it.
     */
    private void initBlling() {
        MyBillingOnClick myBillingOnClick = new MyBillingOnClick();
        commitBillingBtn = (Button) findViewById(R.id.commitBillingBtn);
        billingTimeTv = (TextView) findViewById(R.id.billingTimeTv);
        nhmAddressTv = (TextView) findViewById(R.id.nhmAddressTv);
        addDetailMsg = (EditText) findViewById(R.id.addDetailMsg);
        nhmPriceEt = (EditText) findViewById(R.id.nhmPriceEt);
        nhmPhoneEt = (EditText) findViewById(R.id.nhmPhoneEt);
        betweenPosition = findViewById(R.id.betweenPosition);
        selectTimeView = findViewById(R.id.selectTimeView);
        detailMsgView = findViewById(R.id.detailMsgView);
        showPhoneTimt = findViewById(R.id.showPhoneTimt);

        commitBillingBtn.setOnClickListener(myBillingOnClick);
        selectTimeView.setOnClickListener(myBillingOnClick);
        nhmAddressTv.setOnClickListener(myBillingOnClick);

        nhmPriceEt.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isBillingShow) {
                            Rect r = new Rect();
                            nhmPriceEt.getWindowVisibleDisplayFrame(r);
                            // Keyboard height is the root view height minus the visible frame.
                            // Example: a root of 1920 px with a visible frame from 0 to 1100 gives
                            // softHeight 820.
                            int screenHeight = nhmPriceEt.getRootView().getHeight();
                            softHeight = screenHeight - (r.bottom - r.top);
                            // More than a third of the screen counts as an open keyboard: 820 >
                            // 640 in the example. Smaller values (status or navigation bars) are
                            // saved in oh, larger ones in ah.
                            boolean visible = (softHeight > screenHeight / 3);
                            if (!visible) {
                                oh = softHeight;
                            } else {
                                ah = softHeight;
                            }
                            bTu(visible);
                        }
                    }
                }
        );
    }

    /**
     * ah is the last measured keyboard height, oh the last small inset height, softHeight the
     * latest raw measurement.
     */
    int ah, oh, softHeight;

    /**
     * Lifts the panel from its raised offset of -280 dp by the keyboard height minus the small
     * inset, and lowers it back when the keyboard closes. Example at density 3: ah 820 and oh 0
     * move it from 0 to -1660 px, and it returns to -840 px when the keyboard hides.
     */
    private void bTu(boolean is) {
        if (is && temp == 1) {
            ObjectAnimator ob = ObjectAnimator.ofFloat(nhmBillingView,
                    "translationY", 0, -ah - dp2pix(280) + oh);
            ob.setDuration(100);
            ob.start();
            temp++;
        } else if (!is && temp == 2) {
            ObjectAnimator ob = ObjectAnimator.ofFloat(nhmBillingView,
                    "translationY", -ah - dp2pix(280) + oh, -dp2pix(280));
            ob.setDuration(100);
            ob.start();
            temp--;
        }
    }

    /**
     * Offers 3, 6, 9 or 12. The chosen number is written as plain text into billingTimeTv, and
     * sendOrder sends that text as the time field.
     */
    private void showSelectTimeDialog() {
        final Dialog d = new Dialog(context, R.style.Dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_billing_select_time, null);
        d.setContentView(dialogView);
        View v1 = dialogView.findViewById(R.id.billingDialog3Hour);
        View v2 = dialogView.findViewById(R.id.billingDialog6Hour);
        View v3 = dialogView.findViewById(R.id.billingDialog9Hour);
        View v4 = dialogView.findViewById(R.id.billingDialog12Hour);

        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingTimeTv.setText("3");
                d.dismiss();
            }
        });
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingTimeTv.setText("6");
                d.dismiss();
            }
        });
        v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingTimeTv.setText("9");
                d.dismiss();
            }
        });
        v4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingTimeTv.setText("12");
                d.dismiss();
            }
        });

        d.show();
    }

    //订单转入付钱模块
    private void sendOrder() {
        // Validates the billing form in a fixed order: address, price, phone, phone format,
        // details. The first failure shows its toast and stops. On success it builds the order
        // request and opens the payment screen.
        String pcontent = nhmAddressTv.getText().toString();
        String price = nhmPriceEt.getText().toString();
        String time = billingTimeTv.getText().toString();
        String phone = nhmPhoneEt.getText().toString();
        String info = addDetailMsg.getText().toString();
        // Position defaults to the first fix and is replaced by the last map centre whenever the
        // map has been moved. It is sent as "lat;lng".
        String position = ll == null ? "" : ll.latitude + ";" + ll.longitude;
        if (searchLatLng != null) {
            position = searchLatLng.latitude + ";" + searchLatLng.longitude;
        }
        if (!StringUtil.isEmpty(pcontent)) {
            if (!StringUtil.isEmpty(price)) {
                // The price must parse as a number of at least 1. A value of 0.5 is rejected with
                // the minimum-amount toast.
                if (Double.valueOf(price) >= 1) {
                    if (!StringUtil.isEmpty(phone)) {
                            if (StringUtil.telCheck(phone)) {
                                if (!StringUtil.isEmpty(info)) {
                                    // Only the details text is URI-encoded. The address goes
                                    // through StringUtil.replaceEmp, and the order URL is handed
                                    // to PayWayActivity to submit.
                                    String sOrder = "https://www.backend.example/app.php/Index/index/act" +
                                            "/faorder/position/" + position + "/pcontent/" + StringUtil.replaceEmp(pcontent) +
                                            "/price/" + price + "/time/" + time + "/uid/" + getUserId_2() + "/phone/" + phone + "/info/" + Uri.encode(info);
                                    // Request code 12 tells onActivityResult to clear the price
                                    // and details after payment returns.
                                    startActivityForResult(new Intent(context, PayWayActivity.class)
                                            .putExtra("url", sOrder).putExtra("price", price), 12);
                                } else {
                                    customToast(false, "请填写您的需求信息");
                                }
                            } else {
                                customToast(false, "手机号码格式不正确");
                            }
                    } else {
                        customToast(false, "手机号码不可为空");
                    }
                } else {
                    customToast(false, "订单金额最少为1");
                }
            } else {
                customToast(false, "订单金额不可为空");
            }
        } else {
            customToast(false, "地址不可为空");
        }
    }

    /**
     * Adds ReceivingOrdersFragment over main_fragment and puts it on the back stack, so disOrder
     * or the back key can pop it.
     */
    private void receivingOrder() {
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        // Custom slide animations are only set from API 13 (HONEYCOMB_MR2) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_bottom,
                    R.anim.slide_out_down, R.anim.slide_out_down);
        }
        ft.add(R.id.main_fragment, new ReceivingOrdersFragment());
        ft.addToBackStack("");
        ft.commit();
    }

    FragmentManager fm;
    FragmentTransaction ft;

    /**
     * Pops the orders fragment. It does nothing if receivingOrder never ran, because fm is only
     * assigned there.
     */
    private void disOrder() {
        if (fm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fm.popBackStack();
            }
        }
    }

    /**
     * Maps the three segment buttons to tabs 1 to 3. Tabs 2 and 3 show a one-time guide overlay,
     * stored in their own isFrist2 and isFrist3 preferences, before switching.
     */
    private void initTitleBtn() {
        segmentText = (SegmentedRadioGroup) this.findViewById(R.id.segment_text);
        segmentText.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radioGroup == segmentText) {
                    switch (i) {
                        case R.id.button_one:
                            replaceView(showView, 1);
                            break;
                        case R.id.button_two:
                            if (SysInFo.getJson(context, "isFrist2").equals("1")) {
                                final PopupWindow p2 = new PopupWindow();
                                View v = LayoutInflater.from(context).inflate(R.layout.fragment_meng_ban, null);
                                ImageView im = (ImageView) v.findViewById(R.id.backageView);
                                im.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        p2.dismiss();
                                    }
                                });
                                im.setImageResource(R.drawable.isfrist_tow);
                                p2.setContentView(v);
                                p2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                p2.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                p2.showAsDropDown(naviTitleView);
                                SharedPreferences sp = getSharedPreferences("isFrist2", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString("isFrist2", "0");
                                ed.commit();
                            }
                            replaceView(showView, 2);
                            break;
                        case R.id.button_three:
                            if (SysInFo.getJson(context, "isFrist3").equals("1")) {
                                final PopupWindow p3 = new PopupWindow();
                                View v = LayoutInflater.from(context).inflate(R.layout.fragment_meng_ban, null);
                                ImageView im = (ImageView) v.findViewById(R.id.backageView);
                                im.setImageResource(R.drawable.isfrist_three);
                                im.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        p3.dismiss();
                                    }
                                });
                                p3.setContentView(v);
                                p3.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                p3.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                p3.showAsDropDown(naviTitleView);
                                SharedPreferences sp = getSharedPreferences("isFrist3", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString("isFrist3", "0");
                                ed.commit();
                            }
                            replaceView(showView, 3);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Undoes the current tab's layout before showing the new one. Tab 1 lowers the bottom bar, tab
     * 2 drops the billing panel and stops keyboard tracking, and tab 3 pops the orders fragment.
     */
    private void replaceView(int show, int type) {
        switch (show) {
            case 1:
                ObjectAnimator oa = ObjectAnimator.ofFloat(nhmBottomView, "translationY", 0, dp2pix(60));
                oa.setDuration(500).start();
                replaceView(type);
                break;
            case 2:
                ObjectAnimator ob = ObjectAnimator.ofFloat(nhmBillingView, "translationY", -dp2pix(280), 0);
                ob.setDuration(500).start();
                replaceView(type);
                isBillingShow = false;
                break;
            case 3:
                disOrder();
                replaceView(type);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a non-cancellable loading dialog and applies the new tab's state. A worker sleeps 500
     * ms and then posts a message that dismisses the dialog, and for tab 3 also adds the orders
     * fragment.
     */
    private void replaceView(int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_dis, null);
        final Dialog disDialog = new Dialog(context, R.style.loading_dialog);
        disDialog.setCanceledOnTouchOutside(false);
        disDialog.setContentView(v);
        disDialog.show();

        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        disDialog.dismiss();
                        break;
                    case 2:
                        disDialog.dismiss();
                        break;
                    case 3:
                        receivingOrder();
                        isCanNotRurshFriends = true;
                        disDialog.dismiss();
                        break;
                }
            }
        };

        // Tab 1 clears isCanNotRurshFriends before calling netWorkFriend, so that call is allowed
        // to reload the friend list.
        switch (type) {
            case 1:
                betweenPosition.setVisibility(View.GONE);
                ObjectAnimator oa = ObjectAnimator.ofFloat(nhmBottomView, "translationY", dp2pix(60), 0);
                oa.setStartDelay(500);
                oa.setDuration(500).start();
                isCanNotRurshFriends = false;
                netWorkFriend();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Message m = new Message();
                            m.what = 1;
                            h.sendMessage(m);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            // The billing tab wipes all markers and sets both flags. Friend refreshes stop, and
            // map drags start updating the pickup address.
            case 2:
                ObjectAnimator ob = ObjectAnimator.ofFloat(nhmBillingView, "translationY", 0, -dp2pix(280));
                ob.setStartDelay(500);
                ob.setDuration(500).start();
                mBaiduMap.clear();
                isBillingShow = true;
                isCanNotRurshFriends = true;
                betweenPosition.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Message m = new Message();
                            m.what = 1;
                            h.sendMessage(m);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            // The orders tab sets isCanNotRurshFriends only when the delayed message arrives,
            // about 500 ms later.
            case 3:
                betweenPosition.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Message m = new Message();
                            m.what = 3;
                            h.sendMessage(m);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
        // showView is updated straight away, before the delayed message, so a quick second tab
        // change undoes the new tab and not the old one.
        showView = type;
    }

    //------------------------------------------------------
    private void goToLogIn() {
        // Shows a login-required toast and opens the login screen with a Vo_Enter_Login(false)
        // parameter. It then finishes this activity, so returning means a fresh setup.
        customToast(false, "请先登录!");
        Intent in = new Intent(context, NewLogInActivity.class);
        setBudle(in, new Vo_Enter_Login(false));
        startActivity(in);
        finish();
    }

    /**
     * Runs for every screen this activity starts. The steps are independent ifs, so a single
     * return can trigger several of them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with a "result" extra, such as a QR scan, forwards all its extras to the
        // friend search screen.
        if (data != null && data.getStringExtra("result") != null) {//扫一扫: 二维码内容(手机号/昵称)去搜索添加
            startActivity(new Intent(context, SearchFriendActivity.class).putExtras(data));
        }
        if (requestCode == 12) {
            nhmPriceEt.setText("");
            addDetailMsg.setText("");
        }

        // The profile is always reloaded. Friends are redrawn only outside the billing and orders
        // tabs.
        netWorkUserMsg();
        if (!isCanNotRurshFriends) {
            mBaiduMap.clear();
            netWorkFriend();
        }

        // Result code 2 carries a picked address and its jd/wd coordinates. jd is used as
        // latitude. Either value being exactly 0 is rejected.
        if (resultCode == 2) {
            if (data != null) {
                String address = data.getStringExtra("address");
                nhmAddressTv.setText(address);
                if (data.getDoubleExtra("jd", 0) != 0 && data.getDoubleExtra("wd", 0) != 0) {
                    LatLng lng = new LatLng(data.getDoubleExtra("jd", 0), data.getDoubleExtra("wd", 0));
                    MapStatusUpdate mu = MapStatusUpdateFactory.newLatLng(lng);
                    mBaiduMap.animateMapStatus(mu);
                    // Fare hint: distance rounded to metres, a flat 9 up to 3000 m, then 1 more
                    // per 500 m. Example: 5200 m gives 9 + 2200/500 = 13.4, shown as 13.
                    double juLi = Math.round(DistanceUtil.getDistance(lng, ll));
                    double price;
                    if (juLi <= 3000) {
                        price = 9;
                    } else {
                        price = 9 + (juLi - 3000) / 500;
                    }
                    nhmPriceEt.setHint("同等距离打车(单程)约:" + (int) (Math.rint(price)) + "元");
                } else {
                    customToast(false, "此位置可能有问题,请检查后重试");
                }
                // The camera animation above will end in a map-status "finish". With isDrag false
                // that event is skipped, so the picked address is not overwritten by a reverse
                // geocode.
                isDrag = false;
            }
        }

        // A cancelled activity returns 0, equal to NONE, so all avatar branches are skipped.
        if (resultCode != NONE) {
            // The camera wrote the full-size photo to the shared temp.jpg path, which is then sent
            // to the cropper.
            if (requestCode == PHOTOHRAPH) {
                File picture = new File(sImgPath + sImgSeparator + sImgname);
                startPhotoZoom(Uri.fromFile(picture));
            }
            if (requestCode == PHOTOZOOM) {
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData());
            }
            // The cropper was asked for return-data, so the 300x300 bitmap comes back in the
            // "data" extra. It is shown in the side menu and uploaded.
            if (requestCode == PHOTORESOULT) {
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                    resideMenuUserPto.setImageBitmap(photo);
                    upUserImg(photo);
                }
            }
            if (requestCode == USERIMGCODE) {
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    resideMenuUserPto.setImageBitmap(photo);
                    saveImg(photo);
                    upUserImg(photo);
                }
            }
        }
    }

    /**
     * Only the nickname is sent. The remaining ThreadUserInfoEdt arguments are empty strings, and
     * handler_nc reports the outcome.
     */
    private void threadRun_edt(String nichen) {
        new Thread(new ThreadUserInfoEdt(context, handler_nc, getUserId_2(),
                nichen, "", "", "", "", "")).start();
    }


    /**
     * Launches the system crop action for a 1:1 crop scaled to 300x300 that returns the bitmap in
     * the result intent. The result arrives under PHOTORESOULT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Replaces any existing "tempimg" file under the app base path with the bitmap as JPEG at
     * quality 75. Failures are only printed.
     */
    public void saveImg(Bitmap bitmap) {
        File file = new File(AppContants.SYSTEM.BASE_PATH, "tempimg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the bitmap to Base64 and shows the decoded copy. It stores the encoding locally
     * against the user's phone, then uploads it on a worker thread.
     */
    private void upUserImg(Bitmap photo) {
        String imgbyte = CommTools.bitmapToBase64(photo);
        Bitmap bit = CommTools.base64ToBitmap(imgbyte);
        resideMenuUserPto.setImageBitmap(bit);
        // 保存到数据库
        User user = SystemPrameterUtil.getUser(context);
        if (user != null) {
            String phone = user.getUsermsg().getPhone();
            Dao_User_Img dao = new Dao_User_Img(context);
            User_Img img = dao.FindUser();
            // The DAO holds one avatar record, so any existing one is deleted before the new one
            // is added.
            if (img != null) {
                dao.del(img);
            }
            User_Img userimg = new User_Img(phone, imgbyte);
            dao.add(userimg);
        }

        threadRun_upimg(imgbyte);
    }

    private void threadRun_upimg(String imgbyte) {
        new Thread(new ThreadUserInfoUpImg(context, handler_upimg,
                getUserId_2(), imgbyte)).start();
    }

    /**
     * Reply codes from the nickname update: 2456 shows a failure toast, and 2457 shows success and
     * reloads the profile so the side menu shows the new name.
     */
    private Handler handler_nc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:

                    customToast(false, "昵称修改失败");
                    break;
                case 2457:

                    customToast(true, "昵称修改成功");
                    netWorkUserMsg();
                    break;
            }
        }
    };


    //用户修改照片
    private Handler handler_upimg = new Handler() {

        // Same codes as handler_nc, for the avatar upload. Success reloads the profile and so the
        // avatar URLs.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:
                    customToast(false, "上传照片信息失败");
                    break;
                case 2457:
                    customToast(true, "上传照片操作成功");
                    netWorkUserMsg();
                    break;
            }
        }
    };

    /**
     * Serialises the parameter object to JSON with Gson and puts it in the intent under
     * "pagePrameter".
     */
    public void setBudle(Intent intent, Object pramter) {
        Bundle bundle = new Bundle();
        String str = GsonUtil.toJson(pramter);
        bundle.putString("pagePrameter", str);
        intent.putExtras(bundle);
    }

    /**
     * Reads the login flag from the "user_config" profile, defaulting to false, and also keeps it
     * in userFlag.
     */
    private boolean userIsLogin() {
        userFlag = SharedPreferencesUtil.getBooleanByProfile(this,
                "user_config", "user_is_login", false);
        return userFlag;
    }

    // -----------------------------悬浮窗口-------------------------------------------
    private void initPopupWindow() {
        // Builds the add-friend popup with four entries, all routed to myOnClick. Both
        // notification badges start hidden until a push notice shows them.
        popupWindow = new PopupWindow(context);
        popView = LayoutInflater.from(context).inflate(R.layout.view_popup_window, null);

        //初始化通知
        popNotificationImg = (ImageView) popView.findViewById(R.id.popNotificationImg);
        popNotificationImg.setVisibility(View.GONE);
        notificationImg = (ImageView) findViewById(R.id.notificationImg);
        notificationImg.setVisibility(View.GONE);


        View v1 = popView.findViewById(R.id.popSearchItem);
        v1.setOnClickListener(myOnClick);
        View v2 = popView.findViewById(R.id.popSweepItem);
        v2.setOnClickListener(myOnClick);
        View v3 = popView.findViewById(R.id.popNewFriendItem);
        v3.setOnClickListener(myOnClick);
        View v4 = popView.findViewById(R.id.popCreateGroup);
        v4.setOnClickListener(myOnClick);

        popupWindow.setContentView(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Anchors the popup below the given view, 10 px lower.
     */
    private void showPop(View v) {
        popupWindow.showAsDropDown(v, 0, 10);
    }

    private void dissMissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Attaches the slide-out menu to this activity and binds every menu entry to myOnClick. Swipes
     * 0 and 1 are disabled, so the menu opens through the title button's openMenu(0).
     */
    private void initResideMenu() {
        resideMenu = new ResideMenu(context, R.layout.reside_menu_view, -1);
        resideMenu.attachToActivity(this);
        resideMenu.setBackground(R.drawable.shape_residemenu_bg);

        View liftView = resideMenu.getLeftMenuView();
        //设置主界面
        resideMenuUserCode = (ImageView) liftView.findViewById(R.id.resideMenuUserCode);
        resideMenuUserName = (TextView) liftView.findViewById(R.id.resideMenuUserName);
        resideMenuChongZhi = (TextView) liftView.findViewById(R.id.resideMenuChongZhi);
        resideMenuUserPto = (ImageView) liftView.findViewById(R.id.resideMenuUserPto);

        resideMenuDingDan = (TextView) liftView.findViewById(R.id.resideMenuDingDan);
        resideMenuHaoYou = (TextView) liftView.findViewById(R.id.resideMenuHaoYou);
        resideMenuLogout = (TextView) liftView.findViewById(R.id.resideMenuLogout);
        resideMenuBangKa = (TextView) liftView.findViewById(R.id.resideMenuBangKa);
        resideXinYuJiFen = (TextView) liftView.findViewById(R.id.resideXinYuJiFen);
        resideMenuSet = (TextView) liftView.findViewById(R.id.resideMenuSet);

        resideMenuChongZhi.setOnClickListener(myOnClick);
        resideMenuUserName.setOnClickListener(myOnClick);
        resideMenuUserCode.setOnClickListener(myOnClick);
        resideMenuUserPto.setOnClickListener(myOnClick);
        resideMenuDingDan.setOnClickListener(myOnClick);
        resideMenuBangKa.setOnClickListener(myOnClick);
        resideMenuHaoYou.setOnClickListener(myOnClick);
        resideMenuLogout.setOnClickListener(myOnClick);
        resideXinYuJiFen.setOnClickListener(myOnClick);
        resideMenuSet.setOnClickListener(myOnClick);

        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setSwipeDirectionDisable(0);
        resideMenu.setScaleValue(0.6f);
    }

    /**
     * Renders the marker layout with the avatar into a bitmap. The view is never attached to a
     * window, so it is measured unconstrained and laid out by hand before its drawing cache is
     * copied.
     */
    public Bitmap view2Bitmap(Bitmap b) {
        View addViewContent = LayoutInflater.from(context).inflate(
                R.layout.mark_baidu_map, null);
        ImageView im = ((ImageView) addViewContent.findViewById(R.id.markImg));
        im.setImageBitmap(b);

        addViewContent.setDrawingCacheEnabled(true);

        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        return Bitmap.createBitmap(cacheBitmap);
    }

    /**
     * Blocking download of an image URL. It returns null on any IOException, and MarkBitmap calls
     * it off the main thread.
     */
    public static Bitmap getBitMBitmap(String urlpath) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in = null;
            in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads a friend's avatar in the background, then on the main thread adds a titled marker and
     * records it in mm under the user id.
     */
    class MarkBitmap extends AsyncTask<String, String, Bitmap> {
        private LatLng latLng;
        private String phone, id;


        MarkBitmap(String phone, String id, LatLng ll) {
            this.phone = phone;
            this.latLng = ll;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return getBitMBitmap(params[0]);
        }

        /**
         * A null download still produces a marker, with an empty image. The title holds the
         * "phone;nickname;note" string that the marker click handler splits.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Bitmap b = view2Bitmap(bitmap);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(b);
            MarkerOptions option = new MarkerOptions().position(latLng).icon(bd).title(phone);
            Marker m = (Marker) mBaiduMap.addOverlay(option);
            // A second marker for the same id replaces the entry in mm, but the first stays on the
            // map until mBaiduMap.clear().
            mm.put(id, m);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Friend user id to map marker. Item clicks, long clicks and the position refreshes in ref and
     * rush use it to find markers without redrawing.
     */
    private Map<String, Marker> mm = new HashMap<>();

    /**
     * The title menu button and the popup button require login and otherwise go to the login
     * screen. The remaining entries act directly.
     */
    private class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.resideMenuView:
                    if (userIsLogin()) {
                        resideMenu.openMenu(0);
                    } else {

                        goToLogIn();
                    }
                    break;
                case R.id.homePagePopMenuView:
                    if (userIsLogin()) {
                        showPop(homePagePopMenuView);
                    } else {

                        goToLogIn();
                    }
                    break;
                case R.id.resideMenuChongZhi://充值
                    startActivity(new Intent(context, MyPurseActivity.class).putExtra("havePayPsw", zfpassword));
                    break;
                case R.id.resideMenuUserName://用户名
                    // The rename dialog's hint shows the current name. An empty entry only toasts,
                    // and a valid one is sent through threadRun_edt.
                    final RoundCornerDialog dialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_change_name);
                    changeNameEt = (EditText) dialog.getDialogView().findViewById(R.id.changeUserNameEt);
                    changeNameEt.setHint(resideMenuUserName.getText().toString());
                    dialog.getDialogView().findViewById(R.id.changeUserNameQd).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String change = changeNameEt.getText().toString();
                            if (change.equals("")) {
                                customToast(false, "昵称不可为空白");
                            } else {
                                threadRun_edt(change);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.getDialogView().findViewById(R.id.changeUserNameQx).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.resideMenuUserCode://二维码
                    CustomDialog_Code2.Builder builder = new CustomDialog_Code2.Builder(context);
                    builder.create().show();
                    break;
                case R.id.resideMenuUserPto://用户头像
                    if (userIsLogin()) {
                        CustomDialog_UpImgUser.Builder builder2 = new CustomDialog_UpImgUser.Builder(context);
                        builder2.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera is told to write to the shared temp.jpg path, which
                                // the PHOTOHRAPH branch of onActivityResult reads back.
                                intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sImgPath, sImgname)));
                                startActivityForResult(intent_camera, PHOTOHRAPH);
                                dialog.dismiss();
                            }
                        });
                        builder2.setNegativeButton("相册", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent_photobox = new Intent(Intent.ACTION_PICK, null);
                                intent_photobox.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                                startActivityForResult(intent_photobox, PHOTOZOOM);
                                dialog.dismiss();
                            }
                        });

                        builder2.create().show();
                    } else {

                        goToLogIn();
                    }
                    break;
                case R.id.resideMenuHaoYou://好友
                    // Request code 0 carries no special meaning. It only makes onActivityResult
                    // run on return, which reloads the profile and friends.
                    startActivityForResult(new Intent(context, FriendsManagementActivity.class), 0);
                    break;
                case R.id.resideMenuDingDan://订单
                    startActivity(new Intent(context, MyOrderActivity.class));
                    break;
                case R.id.resideXinYuJiFen://信誉及积分
                    startActivity(new Intent(context, CreditScoreActivity.class).putExtra("integral", integral));
                    break;
                case R.id.resideMenuBangKa://银行卡
                    startActivity(new Intent(context, BankCardActivity.class));
                    break;
                case R.id.resideMenuSet://设置
                    if (userIsLogin()) {
                        startActivity(new Intent(context, SetActivity.class).putExtra("phone", userPhone));
                    } else {

                        goToLogIn();
                    }
                    break;
                case R.id.resideMenuLogout://退出
                    final RoundCornerDialog tcdialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_search_friend);
                    View rcd = tcdialog.getDialogView();
                    Button queDingTianJia = (Button) rcd.findViewById(R.id.queDingTianJia);
                    Button QuXiaoTianJia = (Button) rcd.findViewById(R.id.QuXiaoTianJia);

                    TextView tvt = (TextView) rcd.findViewById(R.id.dialogTitle);
                    tvt.setText("确定退出 ?");
                    queDingTianJia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The logout request is asynchronous. The login screen opens and this
                            // activity finishes without waiting, and onDestroy sends a second
                            // logout request.
                            logout();
                            Intent intent2 = new Intent(context, NewLogInActivity.class);
                            setBudle(intent2, new Vo_Enter_Login(false));
                            startActivity(intent2);
                            tcdialog.dismiss();
                            finish();
                        }
                    });
                    QuXiaoTianJia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tcdialog.dismiss();
                        }
                    });
                    tcdialog.show();
                    break;
                // Opening the new-friends list clears both notification badges.
                case R.id.popNewFriendItem:
                    dissMissPop();
                    notificationImg.setVisibility(View.GONE);
                    popNotificationImg.setVisibility(View.GONE);
                    startActivityForResult(new Intent(context, NewFriendActivity.class), 0);
                    break;
                case R.id.popSearchItem:
                    dissMissPop();
                    startActivityForResult(new Intent(context, SearchFriendActivity.class), 0);
                    break;
                case R.id.popSweepItem:
                    dissMissPop();
                    startActivityForResult(new Intent(context, CaptureActivity.class), 0);
                    break;

                case R.id.popCreateGroup:
                    dissMissPop();
                    // Group creation needs at least one friend from the last friend load. It
                    // passes ll and nowCity, either of which may still be null before the first
                    // fix and geocode.
                    if (friends.size() > 0) {
                        startActivityForResult(
                                new Intent(context, ChuangJianZuActivity.class).putExtra("LatLng", ll).putExtra("cityName",nowCity),
                                0);
                    } else {
                        customToast(false, "你还没有好友,快去添加吧");
                    }
                    break;
            }
        }
    }

    /**
     * Handles the billing form controls. The address picker returns result code 2, which
     * onActivityResult turns into the address text, a map move and a fare hint.
     */
    private class MyBillingOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nhmAddressTv:
                    startActivityForResult(new Intent(context, BillingAddressActivity.class).putExtra("cityName",nowCity), 0);
                    break;
                case R.id.selectTimeView:
                    showSelectTimeDialog();
                    break;
                case R.id.commitBillingBtn:
                    // Orders need a phone on the profile. userPhone stays null until the first
                    // profile load succeeds.
                    if (userPhone == null || userPhone.equals("")) {
                        customToast(false, "请先绑定手机");
                    } else {
                        sendOrder();
                    }
                    break;
            }
        }
    }

    /**
     * Pauses the map, closes the loading dialog and the side menu so neither is left open while
     * the activity is in the background.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
        if (resideMenu != null && resideMenu.isOpened()) {
            resideMenu.closeMenu();
        }
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Sends a logout request that ignores its reply. It then releases the geocoder, route search,
     * location client, map view and orientation sensor.
     */
    @Override
    protected void onDestroy() {
        String s = ApiClient.getHttpUrl() + "/logout/uid/" + getUserId_2();
        AnsynHttpRequest
                .getRequest(context, s, new ObserverCallBack() {
                    @Override
                    public void back(String data, int tag) {

                    }
                });
        //退出账号
        mSearch.destroy();
        rmSearch.destroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        myOrientationListener.stop();
        super.onDestroy();
    }

    /**
     * Requests logout for the current uid. When the reply arrives, the stored user is replaced by
     * an empty User marked logged out.
     */
    private void logout() {
        String s = ApiClient.getHttpUrl() + "/logout/uid/" + getUserId_2();
        Log.d("MyOnClickqqqqq", s);
        AnsynHttpRequest
                .getRequest(context, s, new ObserverCallBack() {
                    @Override
                    public void back(String data, int tag) {
                        Log.d("MyOnClickqqqqq", data);
                        SystemPrameterUtil.setUser(context, new User(), false);
                    }
                });
    }

    private DoubleClickExitHelper doubleClick;

    /**
     * Back presses go to DoubleClickExitHelper. super is never called and false is returned for
     * every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doubleClick.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
        return false;
    }


    /**
     * On each location fix (outside billing and orders), fetches friends again only to move
     * existing markers. ref's handler never adds or removes any.
     */
    private void ref() {
        if (!isCanNotRurshFriends) {
            new Thread(new ThreadFirendShow_GuanXin(context, ref, getUserId_2()))
                    .start();
        }
    }

    //刷新好友标注位置
    private Handler ref = new Handler() {
        // Friends whose position is blank or lacks ";" are skipped, as are friends without a
        // marker in mm.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2457:
                    FriendListInfo friendList = (FriendListInfo) msg.obj;
                    if (friendList != null && friendList.getArr() != null && friendList.getArr().size() > 0) {
                        for (int i = 0; i < friendList.getArr().size(); i++) {
                            FriendListInfo.ArrEntity ae = friendList.getArr().get(i);
                            if (ae != null && ae.getPosition() != null && !ae.getPosition().equals("")) {
                                String[] spStr = ae.getPosition().split(";");
                                if (spStr.length > 1) {
                                    double j = Double.parseDouble(spStr[0]);
                                    double w = Double.parseDouble(spStr[1]);
                                    LatLng ll = new LatLng(j, w);
                                    if (mm != null && mm.size() > 0 && mm.get(ae.getUser_id()) != null) {
                                        Marker m = mm.get(ae.getUser_id());
                                        m.setPosition(ll);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int pix2dp(float pxValue) {
        // Divides by screen density and rounds half up. Example: at density 3.0, 100 px becomes
        // 33.83, truncated to 33.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2pix(float dipValue) {
        // Multiplies by density and rounds half up. Example: at density 3.0, 280 dp becomes 840.5,
        // truncated to 840 px. This value sets the billing panel offsets.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Builds a centred short toast from toast_custom, with a tick or error icon chosen by success.
     */
    private void customToast(boolean success, String text) {
        int res;
        if (success) {
            res = R.drawable.toast_ture;
        } else {
            res = R.drawable.toast_error;
        }
        Toast toast = new Toast(context);
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ImageView img = (ImageView) toastView.findViewById(R.id.toastImg);
        img.setImageResource(res);
        TextView msg = (TextView) toastView.findViewById(R.id.toastMsg);
        msg.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Set in initDataForView when external storage is usable and the navigation engine init has
     * been started.
     */
    private boolean isCanNavi = false;

    /**
     * 开启导航
     *
     * @param p  目的地位置信息
     * @param ad 目的地地址
     */
    private void startNavi(String p, String ad) {
        // Splits the destination "lat;lng" string and starts navigation from ll, labelled as the
        // user's position. ll must be set, so at least one fix must have arrived.
        StartInfo sInfo = new StartInfo();
        EndInfo eInfo = new EndInfo();
        eInfo.setDesname(ad);
        eInfo.setLatitude(Double.parseDouble(p.split(";")[0]));
        eInfo.setLongtiude(Double.parseDouble(p.split(";")[1]));
        sInfo.setDesname("我的位置");
        sInfo.setLatitude(ll.latitude);
        sInfo.setLongtiude(ll.longitude);
        startNavi(sInfo, eInfo);
    }

    private String mSdcardPath = null;

    /**
     * Starts navigation engine init only when the app folder on external storage is available, and
     * reports whether it did.
     */
    private boolean initSdcardPath() {
        boolean is = false;
        if (initDir()) {
            initNaviPath();
            is = true;
        }
        return is;
    }

    /**
     * Records the external storage root when it is mounted and creates the APP_FOLDER_NAME folder
     * there if it is missing. It returns true once storage is mounted.
     */
    private boolean initDir() {
        boolean is = false;
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            mSdcardPath = Environment.getExternalStorageDirectory().toString();
        } else {
            mSdcardPath = null;
        }

        if (null != mSdcardPath) {
            File f = new File(mSdcardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return is;
                }
            }
            is = true;
        }
        return is;
    }

    private String authinfo = null;

    /**
     * Initialises the navigation manager with the storage root and package name. The status
     * callbacks are empty and no external TTS player is given.
     */
    private void initNaviPath() {
        BaiduNaviManager.NaviInitListener mNaviInitListener = new BaiduNaviManager.NaviInitListener() {
            public void onAuthResult(int status, String msg) {
            }

            public void initStart() {
            }

            public void initSuccess() {
            }

            public void initFailed() {
            }

        };
        BNOuterTTSPlayerCallback ttsCallback = null;
        BaiduNaviManager.getInstance().init(this, mSdcardPath, getApplicationInfo().packageName,
                mNaviInitListener, ttsCallback);
    }

    /**
     * Handles the three group-mode title buttons: leave group mode, start voice navigation to the
     * group destination, or dissolve or leave the group.
     */
    private class NaviListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.naviBackImg:
                    naviGoBack();
                    break;
                case R.id.naviYuYinImg:
                    if (isCanNavi) {
                        // The loading dialog stays up until MyRoutePlanListener.onJumpToNavigator
                        // dismisses it.
                        dialog.show();
                        String p = meetEntity.getPosition();
                        String ad = meetEntity.getPcontent();
                        startNavi(p, ad);
                    } else {
                        customToast(false, "初始化导航失败");
                    }
                    break;
                case R.id.navijieSanImg:
                    final Dialog dialog = new Dialog(context, R.style.Dialog);
                    View tv = LayoutInflater.from(context).inflate(R.layout.dialog_search_friend, null);
                    Button queDingTianJia = (Button) tv.findViewById(R.id.queDingTianJia);
                    Button QuXiaoTianJia = (Button) tv.findViewById(R.id.QuXiaoTianJia);
                    TextView dialogTitle = (TextView) tv.findViewById(R.id.dialogTitle);
                    // Owner status decides both the prompt text and whether confirmation dissolves
                    // or leaves the group.
                    if (meetEntity.getUid().equals(getUserId_2())) {
                        dialogTitle.setText("是否要解散群组 ?");
                    } else {
                        dialogTitle.setText("是否要退出群组 ?");
                    }
                    QuXiaoTianJia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    queDingTianJia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (meetEntity.getUid().equals(getUserId_2())) {
                                jieSanZu(meetEntity.getId());
                            } else {
                                tuiChuZu(meetEntity.getId());
                            }
                            // Group mode is left at once, without waiting for the server reply.
                            naviGoBack();
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(tv);
                    dialog.show();
                    break;
            }
        }
    }


    /**
     * True until a reverse geocode returns a city. Each fix before then triggers another reverse
     * geocode so nowCity gets filled.
     */
    private boolean isFristDingWei = true;

    /**
     * Runs every time the location client reports a fix, which initMap requests every 5000 ms.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;

            // The marker heading comes from the orientation sensor, not from the fix, so it
            // reflects the last compass reading.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).
                    direction(mXDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);


            myJposition = locData.latitude;
            myWposition = locData.longitude;

            // Every fix uploads the position as "lat;lng" for the current uid. The reply is
            // ignored.
            String upo = "https://www.backend.example/app.php/Index/index/act/position/uid/" + getUserId_2()
                    + "/position/" + myJposition + ";" + myWposition;
            AnsynHttpRequest
                    .getRequest(context, upo, new ObserverCallBack() {
                        @Override
                        public void back(String data, int tag) {

                        }
                    });
            // rush only does work while a group is open. ref only does work outside the billing
            // and orders tabs.
            rush();
            ref();
            if (isFristDingWei) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
            }

            // The adapter gets the current coordinates on every fix.
            adapter.putPosition(myJposition, myWposition);

            // ll, the stored position and the map centre update only on the first fix, or on the
            // next fix after the locate button resets isFirstLoc. Between those, ll keeps its
            // older value.
            if (isFirstLoc) {
                isFirstLoc = false;
                ll = new LatLng(location.getLatitude(), location.getLongitude());
                String SLatLng = location.getLatitude() + ";" + location.getLongitude();
                SystemPrameterUtil.setUserPostion(context, SLatLng);

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                // The single-point bounds centre equals ll, so this second update snaps the map to
                // the same point without animation.
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                bounds.include(ll);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng((bounds.build()).getCenter());
                mBaiduMap.setMapStatus(u);
            }
        }


    }

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    boolean isFirstLoc = true;

    /**
     * Sets context first, then the exit helper and the views that later init methods and handlers
     * depend on.
     */
    @Override
    public void initView() {
        context = this;
        doubleClick = new DoubleClickExitHelper(this);

        nhmBillingView = (LinearLayout) findViewById(R.id.nhmBillingView);
        nhmBottomView = findViewById(R.id.nhmBottomView);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        resideMenuImg = (ImageView) findViewById(R.id.resideMenuImg);
        homePagePopMenuView = findViewById(R.id.homePagePopMenuView);
        newHomeMapTitle = findViewById(R.id.newHomeMapTitle);
        naviTitleView = findViewById(R.id.naviTitleView);
        resideMenuView = findViewById(R.id.resideMenuView);

        resideMenuView.setOnClickListener(myOnClick);
        homePagePopMenuView.setOnClickListener(myOnClick);
    }

    /**
     * Shows the loading dialog right away. The map-loaded callback and the first profile reply are
     * what close it.
     */
    private void initDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loding, null);
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * All three group-mode title buttons share one NaviListener.
     */
    private void initNaviView() {
        naviBackImg = (ImageView) findViewById(R.id.naviBackImg);
        naviYuYinImg = (ImageView) findViewById(R.id.naviYuYinImg);
        navijieSanImg = (ImageView) findViewById(R.id.navijieSanImg);

        NaviListener listener = new NaviListener();
        naviBackImg.setOnClickListener(listener);
        naviYuYinImg.setOnClickListener(listener);
        navijieSanImg.setOnClickListener(listener);
    }


    /**
     * Reverses the group-mode animations, clears group markers and the route, and restores the
     * friend-call marker listener that the route overlay replaced. It then reloads friends and
     * groups.
     */
    private void naviGoBack() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(naviTitleView, "translationY", dp2pix(60), 0);
        oa.setDuration(500).start();
        ObjectAnimator oc = ObjectAnimator.ofFloat(newHomeMapTitle, "translationY", -dp2pix(70), 0);
        oc.setStartDelay(500);
        oc.setDuration(500).start();
        adapter.deleteAll();
        mBaiduMap.clear();
        isNavi = false;
        mBaiduMap.setOnMarkerClickListener(callListener);
        netWorkFriend();
    }

    /**
     * Shows the loading dialog if it is hidden and loads the profile on a worker thread.
     * userMsgHandler fills the views and closes the dialog.
     */
    private void netWorkUserMsg() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        new Thread(new ThreadLogin_Show(context, userMsgHandler, getUserId_2())).start();
    }

    /**
     * City from the first reverse geocode that reports one. It is passed to the address picker and
     * group creation, and stays null until then.
     */
    private String nowCity;

    /**
     * Loads an image URL into the view, with pic_default_1 as the default drawable set in the
     * display options.
     */
    private void installImg(String img, ImageView view) {
        ImageLoader.getInstance().displayImage(img, view, ImageLoaderConfig.
                initDisplayOptions(R.drawable.pic_default_1));
    }

    /**
     * Friend list reply: 2456 only closes the dialog. 2457 draws markers, appends the entries to
     * the adapter, and keeps them in friends for the create-group check.
     */
    private Handler handlerFriend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:   // 失败
                    dialog.dismiss();

                    break;
                case 2457:  // 成功
                    FriendListInfo friendList = (FriendListInfo) msg.obj;
                    if (friendList != null) {
                        lodingMark(friendList.getArr());
                    }
                    adapter.addData(friendList.getArr());
                    friends = friendList.getArr();

                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Group list reply: a failure gives the adapter an empty group list. A success stores the list
     * in meetList for push lookups and hands it to the adapter.
     */
    private Handler zuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:   // 失败
                    adapter.addZuData(new ArrayList<HomeZuEntity.MeetEntity>());
                    break;
                case 2457:  // 成功
                    HomeZuEntity he = (HomeZuEntity) msg.obj;
                    meetList = he.getMeet();
                    adapter.addZuData(he.getMeet());

                    break;
            }

        }
    };

    /**
     * Friends load only when refreshes are allowed. Groups always reload, so group changes still
     * show in the billing and orders tabs.
     */
    private void netWorkFriend() {
        if (!isCanNotRurshFriends) {
            if (context != null) {
                if (dialog != null && !dialog.isShowing()) {
                }
            }
            new Thread(new ThreadFirendShow_GuanXin(context, handlerFriend, getUserId_2())).start();
        }
        new Thread(new ThreadZu(context, zuHandler, getUserId_2())).start();
    }

    /**
     * Last loaded friend list. Only its size is checked, before opening group creation.
     */
    private List<FriendListInfo.ArrEntity> friends = new ArrayList<>();

    //绘制标注
    private void lodingMark(List<FriendListInfo.ArrEntity> friendList) {
        // Starts one background avatar load per friend whose position is a "lat;lng" string. Each
        // load later adds its own marker.
        for (int i = 0; i < friendList.size(); i++) {
            FriendListInfo.ArrEntity ae = friendList.get(i);
            if (ae != null) {
                if (ae.getPosition() != null && !ae.getPosition().equals("")) {
                    String[] spStr = ae.getPosition().split(";");
                    if (spStr.length > 1) {
                        double j = Double.parseDouble(spStr[0]);
                        double w = Double.parseDouble(spStr[1]);
                        LatLng ll = new LatLng(j, w);
                        // The marker title is phone, nickname and note joined by ";". Example:
                        // "123;Ann;Mum" becomes a call prompt naming Mum, while "123;Ann;" splits
                        // to two parts and names Ann.
                        MarkBitmap mb = new MarkBitmap(ae.getPhone() + ";" + ae.getNicheng() + ";" + ae.getBz(), ae.getUser_id(), ll);
                        mb.execute(ae.getImg());
                    }
                }
            }
        }
    }

    /**
     * Profile reply. On 2457 it updates the avatars, name, phone, points and payment flag,
     * re-registers push tags, and may ask for a referrer. Both outcomes close the loading dialog.
     */
    private Handler userMsgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:

                    dialog.dismiss();
                    break;
                case 2457:
                    User user = (User) msg.obj;
                    if (user != null) {
                        if (user.getUsermsg() != null) {
                            UserInfo userMsg = user.getUsermsg();
                            installImg(userMsg.getImg(), resideMenuImg);
                            installImg(userMsg.getImg(), newHomeMapDWImg);
                            installImg(userMsg.getImg(), resideMenuUserPto);
                            resideMenuUserName.setText(userMsg.getNicheng());
                            userPhone = userMsg.getPhone();

                            // Tags are set again on every profile load, including the reloads
                            // after renames and uploads.
                            setTags(userMsg.getId());

                            nhmPhoneEt.setText(userPhone);
                            integral = userMsg.getJifen();
                            zfpassword = userMsg.getZfpassword();
                            // The referrer prompt is only considered while the first-run flag is
                            // "1", which is the same flag makeF clears.
                            if (SysInFo.getJson(context, "isFrist1").equals("1")) {
                                choseTJRDialog(userMsg.getReferer());
                            }
                        }
                    }

                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Returns the stored user's id after CommTools checks it, or "" when there is no user, profile
     * or id. Callers put the result straight into request paths.
     */
    public String getUserId_2() {
        String uid = "";
        User user = SystemPrameterUtil.getUser(this);
        if (user != null) {
            if (user.getUsermsg() != null) {
                if (user.getUsermsg().getId() != null) {
                    if (CommTools.bCheckString(user.getUsermsg().getId(), "")) {
                        uid = CommTools.sCheckString(user.getUsermsg().getId(), "");
                    }
                }
            }
        }
        return uid;
    }

    /**
     * Sets up the compass, locate button, map view, location client, reverse geocoder, map-loaded
     * callback and marker call dialog. newHomeMapDWImg is found here, before the profile load
     * writes the avatar into it.
     */
    private void initMap() {

        myOrientationListener = new MyOrientationListener(context);
        myOrientationListener.start();
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = x;
            }
        });
        newHomeMapDWImg = (ImageView) findViewById(R.id.newHomeMapDWImg);
        // Animates to the stored ll at zoom 18 and resets isFirstLoc, so the next fix also
        // refreshes ll and recentres on the new position.
        newHomeMapDWImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstLoc = true;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        });
        mMapView = (MapView) findViewById(R.id.mMapView);
        mMapView.setLogoPosition(LogoPosition.logoPostionRightTop);
        mBaiduMap = mMapView.getMap();
        // Hides the MapView's second child if it is an ImageView or zoom controls. The zoom and
        // scale controls are then turned off as well.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode with direction enabled and the default icon. The arrow follows the heading
        // passed in MyLocationData and does not move the map.
        mBaiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(mCurrentMode, true, null));
        // A tap on the location dot opens an info window at ll, 20 px up. Tapping the window hides
        // it again.
        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                View win = LayoutInflater.from(context).inflate(R.layout.my_position_window, null);
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(win), ll, -20, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // GPS on, coordinates in bd09ll to match the map, a fix every 5000 ms, and device
        // direction requested.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.5f);
        mBaiduMap.setMapStatus(msu);
        mapStatusChangeListener = new MyOnMapStatusChangeListener();
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);

        mSearch = GeoCoder.newInstance();
        // Only reverse results are used. The POI branch sets the address and fare hint. Without
        // POIs, only the formatted address is shown.
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                if (reverseGeoCodeResult != null) {
                    if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                    }
                }
                // The address text is the first POI's address followed by its name.
                StringBuffer sb = new StringBuffer();
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {

                    sb.append(reverseGeoCodeResult.getPoiList().get(0).address);
                    sb.append(reverseGeoCodeResult.getPoiList().get(0).name);

                    //计算价格
                    LatLng dwLatLng = reverseGeoCodeResult.getLocation();
                    // The same fare rule as onActivityResult, measured from the geocoded point to
                    // ll. Example: 2500 m gives the flat 9, and 7000 m gives 9 + 8 = 17.
                    double juLi = Math.round(DistanceUtil.getDistance(dwLatLng, ll));
                    double price;
                    if (juLi <= 3000) {
                        price = 9;
                    } else {
                        price = 9 + (juLi - 3000) / 500;
                    }
                    nhmPriceEt.setHint("同等距离打车(单程)约:" + (int) (Math.rint(price)) + "元");//取整数
                    nhmAddressTv.setText(sb.toString());
                } else {
                    nhmAddressTv.setText(reverseGeoCodeResult.getAddress());
                }

                // nowCity is taken from the first result that has an address detail with a city.
                // isFristDingWei is then cleared, which stops the per-fix reverse geocodes.
                if(isFristDingWei){
                    if(reverseGeoCodeResult.getAddressDetail()!=null){
                        if(reverseGeoCodeResult.getAddressDetail().city!=null){
                            nowCity = reverseGeoCodeResult.getAddressDetail().city;
                            isFristDingWei = false;
                        }
                    }
                }
            }
        });

        // Closes the loading dialog opened in initDialog once the map tiles have loaded.
        BaiduMap.OnMapLoadedCallback callback = new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                dialog.dismiss();
            }
        };
        mBaiduMap.setOnMapLoadedCallback(callback);
        // Kept in callListener so naviGoBack can restore it after a route overlay has taken over
        // marker clicks.
        mBaiduMap.setOnMarkerClickListener(callListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers without a title, such as route overlay markers, are consumed with no
                // dialog.
                if (marker.getTitle() != null && !marker.getTitle().equals("")) {
                    final Dialog dialog = new Dialog(context, R.style.Dialog);
                    View v = LayoutInflater.from(context).inflate(R.layout.dialog_search_friend, null);
                    Button queDingTianJia = (Button) v.findViewById(R.id.queDingTianJia);
                    Button QuXiaoTianJia = (Button) v.findViewById(R.id.QuXiaoTianJia);
                    TextView dialogTitle = (TextView) v.findViewById(R.id.dialogTitle);
                    // Three parts name the note, otherwise the second part (the nickname). The
                    // phone is always the first part.
                    final String[] temp = marker.getTitle().split(";");
                    if (temp != null && temp.length > 0) {
                        if (temp.length == 3) {
                            dialogTitle.setText("是否呼叫" + temp[2] + " ?");
                        } else {
                            dialogTitle.setText("是否呼叫" + temp[1] + " ?");
                        }
                        QuXiaoTianJia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        queDingTianJia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + temp[0]);
                                intent.setData(data);
                                // The call starts only if CALL_PHONE is already granted. Otherwise
                                // the tap does nothing and the dialog stays open.
                                if (ActivityCompat.checkSelfPermission(NewHomeMap.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.setContentView(v);
                        dialog.show();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        });
    }

    private BaiduMap.OnMarkerClickListener callListener;
    /**
     * Set by the first fix and by the fix after a locate-button tap. Route planning, order
     * position, group creation and fare hints all read it.
     */
    private LatLng ll = null;
    /**
     * Initialised from ll, which is still null at that point. It is updated at the end of every
     * map move and overrides ll as the order position.
     */
    private LatLng searchLatLng = ll;

    /**
     * Only the end of a map move is handled. It records the new centre and, in the billing or
     * orders tab, reverse-geocodes it to fill the address.
     */
    private class MyOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng latLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
            searchLatLng = latLng;
            // The first move after isDrag is cleared only re-arms it. Later moves look up the
            // address of the new centre.
            if (isCanNotRurshFriends) {
                if (isDrag) {
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(searchLatLng));
                } else {
                    isDrag = true;
                }
            }
        }
    }

    /**
     * Registers for push notices. Type 1 shows or hides both notification badges. Type 4 returns
     * to the friends tab and opens the group with the pushed id. Every notice then redraws friends
     * and groups.
     */
    private void receivingMessage() {
        JPushListenerManager.getInstance().registerListtener(new IListener() {
            @Override
            public void notifyAllActivity(Object o) {
                NotifaceTag tag = (NotifaceTag) o;
                switch (tag.getTag()) {
                    case 1://通知
                        if (tag.isNoti()) {
                            notificationImg.setVisibility(View.VISIBLE);
                            popNotificationImg.setVisibility(View.VISIBLE);
                        } else {
                            notificationImg.setVisibility(View.GONE);
                            popNotificationImg.setVisibility(View.GONE);
                        }
                        break;
                    // A non-empty id switches back to tab 1 if needed, checks the first segment,
                    // and opens each group in meetList whose id matches.
                    case 4:
                        if (tag.getId() != null && !tag.getId().equals("")) {
                            if (showView != 1) {
                                replaceView(showView, 1);
                            }
                            ((RadioButton) segmentText.getChildAt(0)).setChecked(true);
                            if (meetList != null && meetList.size() > 0) {
                                for (int i = 0; i < meetList.size(); i++) {
                                    if (meetList.get(i).getId().equals(tag.getId())) {
                                        HomeZuEntity.MeetEntity hm = meetList.get(i);
                                        qunZuClick(hm.getId());
                                    }
                                }
                            }
                        }
                        break;
                }
                // The redraw runs for every notice type, after the branches above.
                mBaiduMap.clear();
                netWorkFriend();
            }
        });
    }


/********************************************************navi******************************************************************************/

    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Folder created under external storage before the navigation engine is initialised.
     */
    private static final String APP_FOLDER_NAME = "HDQ";

    /**
     * Holds the start and end nodes. When the engine is ready it closes the loading dialog and
     * opens PathGuideActivity with the node list. A failed plan does nothing, so that dialog stays
     * up.
     */
    class MyRoutePlanListener
            implements BaiduNaviManager.RoutePlanListener {

        private ArrayList<BNRoutePlanNode> mList = null;

        public MyRoutePlanListener(ArrayList<BNRoutePlanNode> list) {
            mList = list;
        }

        @Override
        public void onJumpToNavigator() {
            dialog.dismiss();
            Intent intent = new Intent(NewHomeMap.this, PathGuideActivity.class);
            intent.putExtra(ROUTE_PLAN_NODE, mList);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {

        }
    }

    /**
     * Needs both endpoints. Either being null skips navigation without a message.
     */
    private void startNavi(StartInfo sInfo, EndInfo eInfo) {
        if (sInfo != null && eInfo != null) {
            initBNRoutePlan(sInfo, eInfo);
        }

    }

    private void initBNRoutePlan(StartInfo mySInfo, EndInfo myEndInfo) {
        // BNRoutePlanNode takes longitude before latitude, both in BD09LL to match the map and
        // location client.
        BNRoutePlanNode startNode = new BNRoutePlanNode(mySInfo.getLongtiude(), mySInfo.getLatitude(),
                mySInfo.getDesname(), null, BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode endNode = new BNRoutePlanNode(myEndInfo.getLongtiude(), myEndInfo.getLatitude(),
                myEndInfo.getDesname(), null, BNRoutePlanNode.CoordinateType.BD09LL);

        if (startNode != null && endNode != null) {
            ArrayList<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(startNode);
            list.add(endNode);
            // Launches route planning for the two-node list. Its listener opens the guide screen
            // once the engine jumps to the navigator.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new MyRoutePlanListener(list));
        }
    }

}
