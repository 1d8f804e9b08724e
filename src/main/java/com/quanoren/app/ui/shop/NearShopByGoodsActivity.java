/*
 * Shows the stores near the user for one store id passed in the launching intent, sorted by one of
 * two orders picked with the tv_zonghe and tv_xiaoliang tabs. initView sets the title from the
 * "type" extra and attaches a NearShopAdapter to the list. initListener wires pull-to-refresh, the
 * two sort tabs and row clicks. initData triggers the first load. Every load goes through
 * getShopList, which reads the current order_by_field and order_by_type fields, so a tab must set
 * both fields before it reloads. A successful non-empty response replaces every row, and tapping a
 * row opens StoreDetailActivity for that row's store.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.adapter.NearShopAdapter;
import com.quanoren.app.ui.shop.model.NearStoreModel;
import com.quanoren.library.utils.PrefsUtils;

import java.util.List;

public class NearShopByGoodsActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private NearShopAdapter adapter;
    private TextView tv_zonghe;
    private TextView tv_xiaoliang;
    /**
     * The starting values equal the ones the tv_zonghe tab sets, so the first load uses the same
     * order as that tab.
     */
    private String order_by_field = "default";
    private String order_by_type = "asc";
    /**
     * Only chooses the title: 2 and 3 each get their own text, and any other value, including a
     * missing extra, gets the generic one.
     */
    private int type;

    /**
     * Puts both values as int extras; getShopList reads "storeid" again on every load.
     */
    public static void startActivity(Activity activity, int type, int storeid) {
        Intent it = new Intent(activity, NearShopByGoodsActivity.class);
        it.putExtra("type", type);
        it.putExtra("storeid", storeid);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_near_shop_by_good;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            initTitle(R.drawable.ic_back1, "附近实体商户");
        } else if (type == 3) {
            initTitle(R.drawable.ic_back1, "附近经销商户");
        } else {
            initTitle(R.drawable.ic_back1, "附近商户");
        }
        initPrompt();

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // The whole list arrives in one request, so load-more stays off; both callbacks turn it
        // off again after each response.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);

        LinearLayoutManager managerProduct = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the rows that replaceAll swaps in appear without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(managerProduct);
        adapter = new NearShopAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShopList();
            }
        });
        tv_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this tab with the main color, restores the other tab's color, sets
                // ascending "default" order and reloads.
                tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
                order_by_field = "default";
                order_by_type = "asc";
                getShopList();
            }
        });
        tv_xiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the other tab, but sorts by sales_count in descending order.
                tv_zonghe.setTextColor(getResources().getColor(R.color.text_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_color));
                order_by_field = "sales_count";
                order_by_type = "desc";
                getShopList();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {

                // The position indexes the adapter's current list, so the row opened is the one
                // from the most recent replaceAll.
                List<NearStoreModel.DataBean> data = adapter.getData();
                if (data != null) {
                    StoreDetailActivity.startActivity(NearShopByGoodsActivity.this, data.get(position).getStoreid(),
                            data.get(position).getAddress(),
                            data.get(position).getJuli());
                }
            }
        });
    }

    @Override
    protected void initData() {
        getShopList();
    }

    private void getShopList() {
        showLoading();
        // Re-read on every call; falls back to 1 when the intent has no "storeid" extra.
        int storeid = getIntent().getIntExtra("storeid", 1);
        // Both coordinates come from stored preferences and are null if none were saved; they are
        // passed on unchanged.
        String latitude = PrefsUtils.read(this, "latitude", null);
        String longitude = PrefsUtils.read(this, "longitude", null);

        Task.createShop(ShopService.class, "https://store.app.example/")
                .searchShopByGoods(access_token, storeid, latitude, longitude, order_by_field, order_by_type)
                .enqueue(new com.quanoren.app.task.Callback<NearStoreModel>() {
                    @Override
                    public void onSuccess(@Nullable NearStoreModel nearStoreModel) {
                        cancelLoading();
                        // Stops the refresh spinner here and in onFailure, so a pull-to-refresh
                        // never stays spinning whichever way the request ends.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        if (nearStoreModel != null && nearStoreModel.getData() != null) {
                            List<NearStoreModel.DataBean> data = nearStoreModel.getData();
                            // An empty list shows the no-data prompt; only a non-empty list clears
                            // the prompt and replaces the adapter's rows.
                            if (data == null || data.size() == 0) {
                                showNoData();
                            } else {
                                hidePrompt();
                                adapter.replaceAll(data);
                            }

                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // A failure only clears the loading and refresh state; the list keeps the
                        // rows it already showed.
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });

    }

}
