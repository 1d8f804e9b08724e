/*
 * Lists nearby physical stores in a pull-to-refresh RecyclerView, sorted either by default
 * ascending or by sales count descending. Two tab TextViews choose the sort; each click recolors
 * the tabs, stores the order in the two fields and calls getSearchResult. That method sends the
 * saved latitude and longitude with the order to searchNearShop and fills the adapter with the
 * results. Tapping a row opens StoreDetailActivity, and onResume and onPause bracket the screen's
 * visit with HHUtil records.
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
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.adapter.ShopSearchStoreAdapter;
import com.quanoren.app.ui.shop.model.ShopSearchSH;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.ThreadPoolUtil;
import com.quanoren.library.utils.PrefsUtils;

import java.util.List;

/**
 * 附近门店
 */

public class NearShopActivity extends BaseActivity {
    private TextView tv_zonghe;
    private TextView tv_xiaoliang;
    private ShopSearchStoreAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Sent unchanged with every search. Only the two tab handlers and refreshData change them, so
     * a pull-to-refresh repeats the last chosen order.
     */
    private String order_by_field = "default";
    private String order_by_type = "asc";


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, NearShopActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_near_shop;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "实体门店");
        initPrompt();

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Load-more stays off here and again after every response, so each search reloads the
        // whole list through pull-to-refresh.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here and used in initListener, so initView must have run before
        // initListener.
        recyclerView.setAdapter(adapter = new ShopSearchStoreAdapter(recyclerView));

    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the current sort fields and does not reset the tab colors.
                getSearchResult();
            }
        });
        tv_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
                order_by_field = "default";
                order_by_type = "asc";
                getSearchResult();
            }
        });
        tv_xiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zonghe.setTextColor(getResources().getColor(R.color.text_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_color));
                order_by_field = "sales_count";
                order_by_type = "desc";
                getSearchResult();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                List<ShopSearchSH.DataBean> data = adapter.getData();
                // Reads the row from the adapter's current data, so the store id, address and
                // getJuli value match what replaceAll last loaded.
                StoreDetailActivity.startActivity(NearShopActivity.this, data.get(position).getStoreid(), data.get(position).getAddress(),data.get(position).getJuli());
            }
        });

    }

    @Override
    protected void initData() {
        refreshData();
    }

    /**
     * Public entry that resets the tabs and sort order to the default before searching; initData
     * uses it for the first load.
     */
    public void refreshData() {
        tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
        order_by_field = "default";
        order_by_type = "asc";
        getSearchResult();
    }

    private void getSearchResult() {
        showLoading();
        // Either coordinate can be null when nothing has been saved under that key, and it is then
        // passed to the request as null.
        String latitude = PrefsUtils.read(this, "latitude", null);
        String longitude = PrefsUtils.read(this, "longitude", null);
        Task.createShop(ShopService.class, "http://shop.app.example/")
                .searchNearShop(access_token, latitude, longitude, null, order_by_field, order_by_type)
                .enqueue(new Callback<ShopSearchSH>() {
                    @Override
                    public void onSuccess(@Nullable ShopSearchSH shopSearchProModel) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        if (shopSearchProModel == null) {
                            showNoData();
                        } else {
                            List<ShopSearchSH.DataBean> data = shopSearchProModel.getData();
                            // A null response or an empty list shows the no-data prompt and leaves
                            // the adapter untouched; only a non-empty list replaces its contents.
                            if (data != null && data.size() != 0) {
                                hidePrompt();
                                adapter.replaceAll(data);
                            } else {
                                showNoData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        // A failure only stops the loading indicators and shows no prompt or
                        // message, so the list keeps whatever it showed before.
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The start record is sent on a pool thread after a 300 ms delay, while the end record in
        // onPause runs right away on the calling thread. Both use the same argument values.
        ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
            @Override
            public void run() {
                HHUtil.onRecordStart("641","6", "NearShopActivity","链花农资-产品列表","实体门店");
            }
        },300L);
    }

    @Override
    public void onPause() {
        super.onPause();
        HHUtil.onRecordEnd("641","6", "NearShopActivity","链花农资-产品列表","实体门店");

    }
}
