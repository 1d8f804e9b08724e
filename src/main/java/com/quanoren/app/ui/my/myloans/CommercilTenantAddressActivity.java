/*
 * Lets the user search places by keyword and returns the chosen place to the caller. A caller
 * starts it through startActivity with a request code. The search button sends an asynchronous POI
 * query for the typed text, and the results fill the list. Tapping a row puts that PoiItem in the
 * result intent under "address_item", sets RESULT_OK and finishes. The query field keeps the
 * latest query, so only a response matching it updates the list.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.my.myloans.adapter.CommercilAddressAdapter;
import com.quanoren.app.utils.StringUtils;

import java.util.List;

public class CommercilTenantAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private TextView tv_search;
    private EditText et_address_input;
    private RecyclerView recyclerView;
    private CommercilAddressAdapter adapter;
    /**
     * Latest query sent; each result's query is compared with it so that a response to an earlier
     * search is ignored.
     */
    private PoiSearch.Query  query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    /**
     * Launched for a result; the caller reads the picked item from the returned intent under
     * "address_item".
     */
    public static void startActivity(Activity context,int requestCode){
        Intent it=new Intent(context,CommercilTenantAddressActivity.class);
        context.startActivityForResult(it,requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commercil_tenant_address;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "商户地址");
        et_address_input = (EditText) findViewById(R.id.et_address_input);
        tv_search = (TextView) findViewById(R.id.tv_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new CommercilAddressAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String keywards = et_address_input.getText().toString();

                // Empty input shows a prompt instead of starting a search.
                if (!StringUtils.isEmpty(keywards)) {

                    doSearchQuery(keywards);
                } else {
                    showToast("请输入搜索关键字");
                }
            }
        });

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                List<PoiItem> datas = adapter.getDatas();
                // Guards against a tap while the list holds no data.
                if (datas != null && datas.size() > 0) {
                    PoiItem poiItem = datas.get(position);
                    Intent intent=new Intent();
                    // The caller must read the extra with this same key.
                    intent.putExtra("address_item",poiItem);
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String key) {
        query = new PoiSearch.Query(key, "", "");// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        // Only the first page of at most 20 results is requested; no later pages are ever loaded.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // A new search object is created for each query; the loading indicator shown after the
        // async call is cleared in onPoiSearched.
        poiSearch = new PoiSearch(CommercilTenantAddressActivity.this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
        showLoading();
    }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
        cancelLoading();
            // 1000 is the success code checked here; any other code is shown in a toast and the
            // list is emptied.
            if (rCode == 1000) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    // A response for an older query is dropped and leaves the list as it was; the
                    // loader has already been cancelled above.
                    if (result.getQuery().equals(query)) {
                        // 是否是同一条
                        List<PoiItem> poiItems = result.getPois();
                        adapter.replaceAll(poiItems);
                    }
                } else {
                    showToast("无搜索结果");
                    adapter.clearAll();
                }
            } else {
                showToast("错误码"+rCode);
                adapter.clearAll();
            }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
