/*
 * Builds a group meeting on a Baidu map: the map opens on a coordinate passed in the Intent, and
 * the user picks a place by tapping a map POI or choosing an address suggestion. Friends are
 * picked from a horizontal list into a row of avatars. The movable marker holds the chosen point,
 * zuAddressTv its text and zuList the chosen friends. On submit these are checked, the friend ids
 * are joined with commas and all of it is sent as URL path segments. A result of 1 triggers a
 * second request with the returned meeting id, whose reply closes the screen. Friend data loads on
 * a background thread and comes back through handlerFriend.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.activity.friend.ThreadFirendShow_GuanXin;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.widget.RoundCornerImageView;
import com.rendaren.fst.newversion.adapter.BillingSearchAdapter;
import com.rendaren.fst.newversion.adapter.ZuFriendAdapter;
import com.rendaren.fst.newversion.entity.BillingSearchEntity;
import com.rendaren.fst.newversion.entity.FriendListInfo;
import com.rendaren.fst.newversion.http.AnsynHttpRequest;
import com.rendaren.fst.newversion.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建组
 */
public class ChuangJianZuActivity extends AbsBaseActivity {

    /**
     * Row that gets one avatar ImageView per chosen friend; tapping an avatar hides it and hands
     * the friend back to the adapter.
     */
    private LinearLayout view;
    private ZuFriendAdapter adapter;
    private RecyclerView zuRv;
    private ImageView backImg;
    /**
     * The order of adds here is the order of ids in the comma list sent on submit; entries are
     * removed by equals on the avatar's tag object.
     */
    private List<FriendListInfo.ArrEntity> zuList = new ArrayList<>();//组需要的成员
    private TextView zuAddressTv;
    private EditText zuInFoMsgEt;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The single movable marker for the chosen place. goTOMarker creates it lazily, and submit
     * reads its position, so submit relies on initData having called goTOMarker.
     */
    private Marker marker;
    private EditText searchAddressEt;
    private BillingSearchAdapter bAdapter;
    private ListView zuSearchLv;
    /**
     * Read from the Intent; suggestion searches run only while it is non-null and non-empty.
     */
    private String cityName;
    private Button commitBtn;
    private StringBuffer sb;
    private View searchView;
    /**
     * Mirrors which of searchView and bottomView is showing.
     */
    private boolean isSearchShow = false;
    private Context context;
    private View bottomView;
    /**
     * Cleared after a successful create, so later submit taps do nothing.
     */
    private boolean isCanClick = true;
    /**
     * Resolves a tapped map POI to a name and address; released in onDestroy along with
     * mSuggestionSearch.
     */
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;

    @Override
    protected int getLayout() {
        return R.layout.activity_chuang_jian_zu;
    }

    @Override
    protected void initView() {
        backImg = findView(R.id.backImg);
        zuRv = findView(R.id.zuRv);
        view = findView(R.id.view);
        searchAddressEt = findView(R.id.searchAddressEt);
        zuAddressTv = findView(R.id.zuAddressTv);
        zuInFoMsgEt = findView(R.id.zuInFoMsgEt);
        mMapView = (MapView) findViewById(R.id.zuMapView);
        commitBtn = findView(R.id.commitBtn);
        searchView = findView(R.id.searchView);//地址提示view
        bottomView = findView(R.id.bottomView);
        zuSearchLv = findView(R.id.zuSearchLv);

    }

    @Override
    protected int setTitleColor() {
        return R.color.white;
    }


    /**
     * Moves the camera to ltl without changing zoom, then places the chosen marker there. The
     * first call adds it with icon_markb and a grow animation; later calls only move it, so
     * exactly one chosen marker exists.
     */
    private void goTOMarker(LatLng ltl) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ltl);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        MapStatusUpdate mu = MapStatusUpdateFactory.newLatLng(ltl);
        mBaiduMap.animateMapStatus(mu);
        if (marker == null) {//设置坐标图标
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);//绘制坐标
            MarkerOptions option = new MarkerOptions().position(ltl).icon(bd);//坐标点  与  图片
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            marker = (Marker) mBaiduMap.addOverlay(option);
        } else {
            marker.setPosition(ltl);
        }
    }

    /**
     * mBaiduMap must be fetched before any map call. The "LatLng" extra is dereferenced when the
     * adapter gets the start position.
     */
    @Override
    protected void initData() {
        context = this;
        mBaiduMap = mMapView.getMap();
        // Child index 1 of the MapView is hidden when it is an ImageView or ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);//比例尺
        mMapView.showZoomControls(false);//缩放
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        //初始位置显示
        Intent intent = getIntent();
        LatLng ltl = intent.getParcelableExtra("LatLng");//从上一页面获得的坐标
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ltl);
        // Zoom 18 is set only here; goTOMarker keeps whatever zoom is current.
        builder.zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        MapStatusUpdate mu = MapStatusUpdateFactory.newLatLng(ltl);
        mBaiduMap.animateMapStatus(mu);
        // A fixed icon_marka marker stays on the start coordinate and is not kept in a field, so
        // it never moves; goTOMarker then adds the movable marker on the same point.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);//绘制坐标
        MarkerOptions option = new MarkerOptions().position(ltl).icon(bd);//坐标点  与  图片
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        mBaiduMap.addOverlay(option);
        goTOMarker(ltl);
        cityName = intent.getStringExtra("cityName");
        //通过点击的POI获得地名
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // Only error-free results update the label and the marker; a failed lookup leaves
                // the previous choice in place.
                if (poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    zuAddressTv.setText(poiDetailResult.getName() + "(" + poiDetailResult.getAddress() + ")");
                    goTOMarker(poiDetailResult.getLocation());
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });

        BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Starts an asynchronous detail search by uid; the answer arrives in
                // onGetPoiDetailResult above. A plain map tap (onMapClick) does nothing.
                mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(mapPoi.getUid()));
                return true;
            }
        };
        mBaiduMap.setOnMapClickListener(listener);
        //点击事件的监听
        final OnCLickEvent event = new OnCLickEvent();
        //添加好友显示
        adapter = new ZuFriendAdapter(context);
        adapter.putPosition(ltl.latitude, ltl.longitude);
        // A one-span grid turned horizontal gives a single scrolling row.
        GridLayoutManager manager = new GridLayoutManager(this, 1);//横向滚动
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        zuRv.setLayoutManager(manager);
        zuRv.setAdapter(adapter);
        adapter.onItemClick(new ZuFriendAdapter.onItemClickListener() {
            // Moves a friend from the list into the avatar row: it builds a rounded avatar tagged
            // with the entity, adds it to view and zuList, and deletes the adapter item at
            // position. Tapping the avatar reverses this: it re-adds the entity at the same
            // captured position, hides the avatar with GONE rather than removing it, and drops it
            // from zuList.
            @Override
            public void onItemClick(final int position, final FriendListInfo.ArrEntity fa, String url) {//点击好友头像
                final RoundCornerImageView im = new RoundCornerImageView(context);
                im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                im.setAdjustViewBounds(true);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 10px right margin spaces the avatars.
                p.setMargins(0, 0, 10, 0);
                im.setLayoutParams(p);
                ImageLoader.getInstance().displayImage(url, im);
                im.setTag(fa);
                im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//删除添加好友
                        adapter.addItem(position, (FriendListInfo.ArrEntity) im.getTag());
                        im.setVisibility(View.GONE);
                        zuList.remove(im.getTag());
                    }
                });
                view.addView(im);
                zuList.add(fa);
                adapter.deleteItem(position);
            }
        });
        //地址搜索的监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        searchAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows suggestions only for non-empty text with a known city; otherwise the
                // search list is swapped back for the bottom panel.
                if (s != null && s.length() > 0 && !s.toString().equals("") && cityName != null && !cityName.equals("")) {
                    searchView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.GONE);
                    isSearchShow = true;
                    // One request per text change; results arrive in onGetSuggestionResult.
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .city(cityName).keyword(s.toString()));
                } else {
                    searchView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                    isSearchShow = false;
                }
            }
        });
        bAdapter = new BillingSearchAdapter(context);
        zuSearchLv.setAdapter(bAdapter);
        zuSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//地址提示点击
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillingSearchEntity be = (BillingSearchEntity) bAdapter.getItem(position);
                // City, district and key are joined with no separator, e.g. "A", "B", "C" gives
                // "ABC". The label is set even when pt is null, but then the marker stays put and
                // the list stays open.
                zuAddressTv.setText(be.getCity() + be.getDistrict() + be.getKey());
                if (be.getPt() != null) {
                    goTOMarker(be.getPt());
                    searchView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                    isSearchShow = false;
                }
            }
        });
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // Builds a fresh list per result and skips entries with no city. A null result or
                // an empty list leaves bAdapter untouched.
                List<BillingSearchEntity> billingList = new ArrayList<>();
                if (suggestionResult != null) {
                    List<SuggestionResult.SuggestionInfo> list = suggestionResult.getAllSuggestions();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            BillingSearchEntity entity = new BillingSearchEntity();
                            if (list.get(i).city == null || list.get(i).city.equals("")) { //跳过没有城市的提示
                                continue;
                            }
                            entity.setCity(list.get(i).city);
                            entity.setDistrict(list.get(i).district);
                            entity.setKey(list.get(i).key);
                            entity.setPt(list.get(i).pt);
                            billingList.add(entity);
                        }
                        bAdapter.addData(billingList);
                    }
                }
            }
        });

        //点击事件的加载
        backImg.setOnClickListener(event);
        zuInFoMsgEt.setOnClickListener(event);
        commitBtn.setOnClickListener(event);
        //好友信息接口
        netWorkFriend();

    }

    /**
     * Makes the view focusable in touch mode and requests focus, so tapping the note field gives
     * it focus.
     */
    private void getFousable(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.findFocus();
    }

    //创建组请求
    private void commitNetWork(String id, String position, String content, String pcontent) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The reply body arrives as msg.obj from the request callback, so parsing and
                // toasts run on the thread that created this Handler.
                String data = (String) msg.obj;
                try {
                    JSONObject j = new JSONObject(data);
                    // 0 gives a failure toast. 1 gives a success toast, blocks further submits and
                    // sends meet.id to sendTuiSong. Other values show nothing. A parse error or
                    // missing field also shows the failure toast.
                    switch (j.getInt("result")) {
                        case 0:
                            customToast(false, "创建失败");
                            break;
                        case 1:
                            customToast(true, "创建成功");
                            isCanClick = false;
                            //发送推送
                            sendTuiSong(j.getJSONObject("meet").getString("id"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    customToast(false, "创建失败");
                }
            }
        };
        // E.g. ids "12,34" and position "30.5;114.3" give
        // ".../user_id/12,34/position/30.5;114.3/content/<encoded>/pcontent/<encoded>".
        String url = ApiClient.getHttpUrl() + "/addmeeting/uid/" + getUserId_2() + "/user_id/" + id +
                "/position/" + position + "/content/" + Uri.encode(content) + "/pcontent/" + Uri.encode(pcontent);
        AnsynHttpRequest.getRequest(context, url, new ObserverCallBack() {
            @Override
            public void back(String data, int tag) {
                Log.d("OnCLickEvent", "" + data);
                Message m = new Message();
                m.obj = data;
                handler.sendMessage(m);
                // Closes the dialog opened before commitNetWork was called, once the reply has
                // been posted.
                dismissLodingDialog();
            }
        });
    }

    /**
     * Shared click handler for back, submit and the note field.
     */
    private class OnCLickEvent implements View.OnClickListener {// 点击事件

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    // Result code 0 is set both here and in onDestroy.
                    setResult(0);
                    finish();
                    break;
                case R.id.commitBtn:
                    StringBuffer sb = new StringBuffer();
                    // Read before the checks, as "lat;lng", so marker must already exist.
                    String position = marker.getPosition().latitude + ";" + marker.getPosition().longitude;
                    String content = zuInFoMsgEt.getText().toString().trim();
                    String pcontent = zuAddressTv.getText().toString().trim();
                    // Checks run in order: friends, note, place. The first that fails shows its
                    // toast, and break leaves the switch without sending a request.
                    if (isCanClick) {
                        if (zuList == null || !(zuList.size() > 0)) {
                            customToast(false, "请添加好友");
                            break;
                        }
                        if (content == null || content.equals("")) {
                            customToast(false, "请添写备注");
                            break;
                        }
                        if (pcontent == null || pcontent.equals("")) {
                            customToast(false, "请选择位置");
                            break;
                        }
                        // E.g. ids 12, 34, 56 give "12,34,56"; only the last id has no trailing
                        // comma.
                        for (int i = 0; i < zuList.size(); i++) {
                            if (i == zuList.size() - 1) {
                                sb.append(zuList.get(i).getUser_id());
                            } else {
                                sb.append(zuList.get(i).getUser_id() + ",");
                            }
                        }
                        showLodingDiaolg();
                        commitNetWork(sb.toString(), position, content, pcontent);
                    }
                    break;
                case R.id.zuInFoMsgEt:
                    getFousable(v);
                    break;
            }
        }
    }

    //查找好友网络请求
    private void netWorkFriend() {
        // Each call starts a new thread that reports back through handlerFriend.
        new Thread(new ThreadFirendShow_GuanXin(context, handlerFriend, getUserId_2())).start();
    }

    private Handler handlerFriend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 2456 starts netWorkFriend again; what 2457 carries a FriendListInfo whose
            // non-empty list is handed to the adapter.
            switch (msg.what) {
                case 2456:
                    netWorkFriend();
                    break;
                case 2457:
                    FriendListInfo friendList = (FriendListInfo) msg.obj;
                    if (friendList != null) {
                        if (friendList.getArr() != null && friendList.getArr().size() > 0) {
                            adapter.addData(friendList.getArr());
                        }
                    }
                    break;
            }
        }
    };

    //发送推送后关闭页面
    private void sendTuiSong(String id) {
        String url = "https://www.meeting-host.example/meeting.php?id=" + id;
        AnsynHttpRequest.getRequest(context, url, new ObserverCallBack() {
            @Override
            public void back(String data, int tag) {
                setResult(0);
                finish();
            }
        });
    }

    //销毁时设置返回结果
    @Override
    protected void onDestroy() {
        setResult(0);
        mMapView.onDestroy();
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
