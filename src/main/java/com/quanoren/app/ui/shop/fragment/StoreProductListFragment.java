/*
 * Shows a store's products as a two-column grid inside StoreDetailActivity, loading them page by
 * page from the getStroeDetail request with pull-to-refresh and load-more. The page field is
 * shared by both gestures: refresh sets it to 1 and re-enables load-more, load-more increments it
 * before requesting, and a failure steps it back. Page 1 replaces the adapter's contents and later
 * pages append to them. An empty or null later response turns load-more off. A custom item
 * decoration spaces the two columns evenly. Unlike the list fragment, it does not change the host
 * activity's title.
 */
package com.quanoren.app.ui.shop.fragment;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.quanoren.app.ui.shop.adapter.ProductListAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.StoreDetailModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreProductListFragment extends BaseFragment {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ProductListAdapter adapter;
    /**
     * 1-based page number for the next request, kept in step with the refresh and load-more
     * listeners and rolled back on failure.
     */
    private int page = 1;
    /**
     * Host activity, cast in initData; its store_id and isMy drive both the request and item
     * clicks.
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
        //设置间距
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                // pos % 2 finds the column only while the grid has two spans and every item fills
                // one cell. For example, position 4 gives 0, a left-column cell with a right
                // inset, and position 5 gives 1, a right-column cell with a left inset.
                int pos = parent.getChildLayoutPosition(view);
                int column = pos % 2;
                if (column == 0 ) {
                    outRect.right = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                }

            }
        };
        // The span count of 2 must stay in step with the pos % 2 in the decoration above.
        GridLayoutManager managerProduct = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        // Without an item animator, page replacement and appends appear at once, with no change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(managerProduct);
        adapter = new ProductListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Load-more may have been disabled by an empty page or a failure, so a refresh
                // turns it back on.
                swipeLayout.setLoadMoreEnabled(true);
                getStoreProductList();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Bumped before the request; onFailure decrements it so the same page is retried
                // on the next load-more.
                page++;
                getStoreProductList();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GoodModel> data = adapter.getData();
                int type = 4;
                // For one's own store (isMy == 1) the fixed type 4 is sent; otherwise the item's
                // own type is used.
                if (activity.isMy != 1) {
                    type = data.get(position).getType();
                }
                //isMy是否是自己店铺
                ShopDetailsActivity.startactivity(getActivity(), type, data.get(position).getId(), activity.isMy);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // Throws ClassCastException unless the host is StoreDetailActivity; must run before any
        // request, since the request reads activity fields.
        activity = (StoreDetailActivity) getActivity();
        adapter.setIsMyStoreProduct(activity.isMy);
        getStoreProductList();
    }

    private void getStoreProductList() {
        showLoading();
        // The request passes the token, store id, current page and isMy, with null as the last
        // argument.
        Task.createShop(ShopService.class, "https://shop.example/")
                .getStroeDetail(access_token, activity.store_id, page, activity.isMy, null)
                .enqueue(new Callback<StoreDetailModel>() {
                    @Override
                    public void onSuccess(@Nullable StoreDetailModel storeDetail) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        // A null body on page 1 shows the empty prompt. On a later page it stops
                        // the spinner and ends paging.
                        if (storeDetail == null) {
                            if (page == 1) {
                                showNoData();
                            } else {
                                swipeLayout.setLoadingMore(false);
                                swipeLayout.setLoadMoreEnabled(false);
                            }
                        } else {
                            StoreDetailModel.DataBean data = storeDetail.getData();
                            // Page 1 replaces all items, but only when the list is non-empty;
                            // otherwise the prompt is shown and the adapter keeps what it had.
                            if (page == 1) {
                                if (data == null) {
                                    showNoData();
                                } else {
                                    //数据源
                                    List<GoodModel> model = data.getData();
                                    if (model == null || model.size() == 0) {
                                        showNoData();
                                    } else {
                                        hidePrompt();
                                        adapter.replaceAllData(model);
                                    }
                                }
                            } else {
                                // On later pages a missing or empty list disables load-more; a
                                // non-empty one is appended after the existing items.
                                swipeLayout.setLoadingMore(false);
                                if (data == null) {
                                    swipeLayout.setLoadMoreEnabled(false);
                                } else {
                                    List<GoodModel> model = data.getData();
                                    if (model == null || model.size() == 0) {
                                        swipeLayout.setLoadMoreEnabled(false);
                                    } else {
                                        adapter.addAll(model);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        // The load-more spinner is stopped only for later pages, and the page is
                        // rolled back so a retry asks for the same one.
                        if (page > 1) {
                            swipeLayout.setLoadingMore(false);
                            page--;
                        }
                        // Paging stays off after any failure until pull-to-refresh re-enables it.
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }
}
