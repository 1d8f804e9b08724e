/*
 * Lists the signed-in user's own products for management, loading them page by page from
 * shopmanagerList with pull-to-refresh and load-more. The page field is shared by both gestures:
 * refresh resets it to 1 and re-enables load-more, load-more increments it first, and a failure
 * steps it back. The fragment is also the adapter's shelves callback. productShelves sends a
 * shopshelves request and, on success, reloads the list from page 1. Tapping an item opens the
 * detail screen with a fixed type of 6.
 */
package com.quanoren.app.ui.shop.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.StoreDetailActivity;
import com.quanoren.app.ui.shop.adapter.ProductManagerAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.StoreManaerList;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreProductManagerFragment extends BaseFragment implements ProductManagerAdapter.OnProductShelevsCallBack {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ProductManagerAdapter adapter;
    /**
     * 1-based page number; productShelves also resets it to 1 before reloading.
     */
    private int page = 1;
    /**
     * Host activity, cast in initData; here it is read only for isMy when an item is tapped.
     */
    private StoreDetailActivity activity;

    @Override
    protected int getContentView() {
        return R.layout.fragment_store_home;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // Disabling animations keeps replacements and appends from animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new ProductManagerAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // Registering this fragment lets the adapter's shelf action reach productShelves below.
        adapter.setOnProductShelevsCallBack(this);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Re-enables paging that an empty page or a failure may have switched off.
                swipeLayout.setLoadMoreEnabled(true);
                getStoreProductList();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; onFailure rolls it back.
                page++;
                getStoreProductList();
            }
        });

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GoodModel> data = adapter.getData();
                //isMy是否是自己店铺
                ShopDetailsActivity.startactivity(getActivity(), 6, data.get(position).getId(), activity.isMy);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // Throws ClassCastException unless the host is StoreDetailActivity; the adapter is not
        // given isMy here.
        activity = (StoreDetailActivity) getActivity();
        getStoreProductList();

    }

    private void getStoreProductList() {
        showLoading();
        Task.createShop(ShopService.class, "https://shop.example/")
                .shopmanagerList(access_token, page)
                .enqueue(new Callback<StoreManaerList>() {
                    @Override
                    public void onSuccess(@Nullable StoreManaerList storeDetail) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        // A null body always stops the load-more spinner but leaves load-more
                        // enabled; only on page 1 is the empty prompt shown.
                        if (storeDetail == null) {
                            swipeLayout.setLoadingMore(false);
                            if (page == 1) {
                                showNoData();
                            }
                        } else {
                            // The product list comes straight from the response, with no nested
                            // data object.
                            List<GoodModel> model = storeDetail.getData();
                            if (page == 1) {
                                if (model == null || model.size() == 0) {
                                    showNoData();
                                } else {
                                    hidePrompt();
                                    adapter.replaceAllData(model);
                                }
                            } else {
                                swipeLayout.setLoadingMore(false);
                                // An empty later page marks the end of the list, so load-more is
                                // disabled until a refresh.
                                if (model == null || model.size() == 0) {
                                    swipeLayout.setLoadMoreEnabled(false);
                                } else {
                                    adapter.addAll(model);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        // Both spinners stop, the page rolls back, and paging is disabled until
                        // the next refresh.
                        swipeLayout.setLoadingMore(false);
                        if (page > 1) {
                            page--;
                        }
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }

    @Override
    public void productShelves(int is_uppass, String goods_id) {
        showLoading();
        Task.createShop(ShopService.class, "https://shop.example/")
                .shopshelves(access_token, is_uppass, goods_id)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> storeDetail) {
                        cancelLoading();
                        // Resetting the page before the reload sends getStoreProductList into its
                        // page-1 branch, which replaces the adapter's items instead of appending
                        // them.
                        page=1;
                        swipeLayout.setLoadMoreEnabled(true);
                        getStoreProductList();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // A failure only shows a toast; the list and the page are left as they
                        // were.
                        showToast("操作失败");
                    }
                });
    }
}
