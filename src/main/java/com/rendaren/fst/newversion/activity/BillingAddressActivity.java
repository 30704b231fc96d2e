/*
 * Looks up address suggestions with the Baidu map SuggestionSearch, limited to the city passed in
 * the cityName extra, and returns the chosen one to the caller. The search button and the
 * pull-to-refresh header both send a request. Results arrive in the suggestion listener, which
 * keeps entries with a non-empty city and passes them to the adapter. Tapping a row finishes with
 * result code 2 and the combined address and coordinates; leaving any other way also sets result
 * code 2, but with no Intent.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.rendaren.fst.R;
import com.rendaren.fst.newversion.adapter.BillingSearchAdapter;
import com.rendaren.fst.newversion.entity.BillingSearchEntity;
import com.rendaren.fst.newversion.util.ClearEditText;
import com.rendaren.fst.newversion.util.StringUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本--发票地址查询
 */
public class BillingAddressActivity extends AbsBaseActivity{

    ImageView billingSearchBack;
    EditText billingSearchAdsEt;
    Button billingSearchAdsBtn;
    ListView BsListView;
    BillingSearchAdapter adapter;
    PtrFrameLayout BsPtr;
    /**
     * Created in initData and destroyed in onDestroy; one instance serves both the button and the
     * refresh handler.
     */
    SuggestionSearch mSuggestionSearch;

    @Override
    protected int getLayout() {
        return R.layout.activity_billing_address;
    }

    @Override
    public void initView() {
        billingSearchBack = (ImageView) findViewById(R.id.billingSearchBack);
        billingSearchAdsEt = (ClearEditText) findViewById(R.id.billingSearchAdsEt);
        billingSearchAdsBtn = (Button) findViewById(R.id.billingSearchAdsBtn);
        BsListView = (ListView) findViewById(R.id.BsListView);
        BsPtr = (PtrFrameLayout) findViewById(R.id.BsPtr);
    }



    @Override
    protected void initData() {
        StoreHouseHeader header = new StoreHouseHeader(this);
        adapter = new BillingSearchAdapter(this);
        BsListView.setAdapter(adapter);

        // Read once; without it, the search button only shows the failure toast.
        final String cityName = getIntent().getStringExtra("cityName");
        mSuggestionSearch = SuggestionSearch.newInstance();
        billingSearchAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ads = billingSearchAdsEt.getText().toString();
                // An empty keyword or a missing city shows the failure toast and sends nothing.
                if(StringUtil.isEmpty(ads) || StringUtil.isEmpty(cityName)){
                    customToast(false,"搜索失败，请检查重试");
                }else{
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(cityName).keyword(ads));
                }
            }
        });

        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                List<BillingSearchEntity> billingList = new ArrayList<BillingSearchEntity>();
                // A null result or an empty list leaves the adapter and the refresh state
                // untouched.
                if (suggestionResult == null) {
                    //未找到相关结果
                } else {
                    List<SuggestionResult.SuggestionInfo> list = suggestionResult.getAllSuggestions();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            BillingSearchEntity entity = new BillingSearchEntity();
                            // Entries without a city are dropped, so a reply of five suggestions
                            // in which two lack a city shows three rows.
                            if (list.get(i).city != null && !list.get(i).city.equals("")) {
                                entity.setCity(list.get(i).city);
                                entity.setDistrict(list.get(i).district);
                                entity.setKey(list.get(i).key);
                                entity.setPt(list.get(i).pt);
                                billingList.add(entity);
                            }
                        }
                        adapter.addData(billingList);
                        BsPtr.refreshComplete();
                    }
                }
            }
        });

        billingSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 2 without any data.
                setResult(2);
                finish();
            }
        });

        // header
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(15));
        // The header draws this text as its pull animation.
        header.initWithString("FEN SHEN TU");
        // A resistance of 2 and a ratio of 1.2 set how far the list must be pulled before a
        // refresh starts; the header then takes 1500 ms to close.
        BsPtr.setResistance(2f);
        BsPtr.setRatioOfHeaderHeightToRefresh(1.2f);
        BsPtr.setDurationToCloseHeader(1500);
        BsPtr.setHeaderView(header);
        // Registering the header as a UI handler lets it animate as the list is pulled.
        BsPtr.addPtrUIHandler(header);
        BsPtr.setKeepHeaderWhenRefresh(true);
        BsPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Unlike the button, this sends the request without checking for an empty keyword
                // or city, and ends the refresh at once instead of waiting for the listener.
                String ads = billingSearchAdsEt.getText().toString();
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(cityName).keyword(ads));
                frame.refreshComplete();
            }
        });

        BsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillingSearchEntity be = (BillingSearchEntity) adapter.getItem(position);
                Intent intent = new Intent();
                // The address is the city, district and key joined with no separator; for example,
                // city A, district B and key C give ABC.
                intent.putExtra("address",be.getCity()+be.getDistrict()+be.getKey());
                if(be.getPt() != null){
                    // The jd extra gets the latitude and wd the longitude; both are absent when
                    // the suggestion has no point.
                    intent.putExtra("jd",be.getPt().latitude);
                    intent.putExtra("wd",be.getPt().longitude);
                }
                setResult(2,intent);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Sets result code 2 and releases the search instance before the base onDestroy runs.
        setResult(2);
        finish();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
