/*
 * Shows a store's products as a vertical list inside StoreDetailActivity, loading them page by
 * page from the getStroeDetail request with pull-to-refresh and load-more. The page field is
 * shared by both gestures: refresh sets it to 1, load-more increments it before requesting, and a
 * failure steps it back. Page 1 replaces the adapter's contents and later pages append to them. An
 * empty later page turns load-more off until the next refresh. Each response with shop info also
 * sets the host activity's title to the shop name.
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
import com.quanoren.app.ui.shop.adapter.StoreHomeAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.StoreDetailModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreHomeFragment extends BaseFragment {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private StoreHomeAdapter adapter;
    /**
     * 1-based page number sent with each request; it is changed before the request starts, so
     * callbacks read the page that was asked for.
     */
    private int page = 1;
    /**
     * Host activity, set in initData; supplies store_id and isMy for requests and item clicks, and
     * stays null until initData runs.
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
        // Removing the item animator makes replaceAllData and addAll show at once, without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new StoreHomeAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Re-enables load-more because an empty page or a failure may have switched it off
                // earlier.
                swipeLayout.setLoadMoreEnabled(true);
                getStoreProductList();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; onFailure undoes it, so a failed page 3 leaves
                // page at 2 and the next load-more asks for 3 again.
                page++;
                getStoreProductList();
            }
        });

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GoodModel> data = adapter.getData();
                // Viewing one's own store (isMy == 1) always sends type 4; otherwise the tapped
                // item's own type is passed on.
                int type = 4;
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
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        activity = (StoreDetailActivity) getActivity();
        adapter.setIsMyStoreProduct(activity.isMy);
        getStoreProductList();

    }

    private void getStoreProductList() {
        // Every path through both callbacks calls cancelLoading to pair with this.
        showLoading();
        // A service is created for every request; it carries the token, the host's store id, the
        // current page and isMy, with null as the last argument.
        Task.createShop(ShopService.class, "https://shop.example/")
                .getStroeDetail(access_token, activity.store_id, page, activity.isMy, null)
                .enqueue(new Callback<StoreDetailModel>() {
                    @Override
                    public void onSuccess(@Nullable StoreDetailModel storeDetail) {
                        cancelLoading();
                        // Only the refresh spinner is stopped here; the load-more spinner is
                        // stopped in the later-page branch below.
                        swipeLayout.setRefreshing(false);
                        if (storeDetail == null) {
                            showNoData();
                        } else {
                            // The title is updated on any page whose response carries shop info,
                            // before the product list is looked at.
                            if (storeDetail.getData() != null && storeDetail.getData().getShop_info() != null) {
                                activity.setMyStoreTitle(storeDetail.getData().getShop_info().getShopname());
                            }
                            StoreDetailModel.DataBean data = storeDetail.getData();
                            // On page 1 an empty or missing list shows the no-data prompt and
                            // leaves the adapter's current items untouched.
                            if (page == 1) {
                                if (data == null) {
                                    showNoData();
                                } else {
                                    List<GoodModel> model = data.getData();
                                    if (model == null || model.size() == 0) {
                                        showNoData();
                                    } else {
                                        hidePrompt();
                                        adapter.replaceAllData(model);
                                    }
                                }
                            } else {
                                // On later pages an empty or missing list means the end was
                                // reached, so load-more is disabled until a refresh turns it back
                                // on.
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
                        // A failure stops both spinners, rolls back the page and disables
                        // load-more, without showing any prompt.
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        if (page > 1) {
                            page--;
                        }
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }
}
