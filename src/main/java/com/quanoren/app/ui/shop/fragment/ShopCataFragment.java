/*
 * Shows a two-pane shop catalogue: a category list on one side and, on the other, the goods of the
 * selected category with pull-to-refresh and paged load-more. initData loads the categories, marks
 * the first as selected and asks getSearchData for page 1 of its goods. page and currentCateId are
 * the state shared between callbacks. Refresh resets page, load-more raises it, and a category tap
 * changes both. getSearchData captures both values when it sends a request, so a response that
 * arrives after they change is thrown away. Tapping a goods row opens that item's detail screen.
 */
package com.quanoren.app.ui.shop.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.quanoren.app.ui.shop.adapter.ShopCateContentAdapter;
import com.quanoren.app.ui.shop.adapter.ShopCateMenuAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopCategroyModel;
import com.quanoren.app.ui.shop.model.ShopSearchProModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;
import com.quanoren.app.utils.StringUtils;

import java.util.List;

public class ShopCataFragment extends BaseFragment {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private ShopCateMenuAdapter adapter;
    private ShopCateContentAdapter adapter1;

    /**
     * One-based page of goods last requested for the current category; a failed later page rolls
     * it back by one.
     */
    private int page = 1;
    /**
     * Id of the category whose goods are listed; null until the category list has loaded.
     */
    private String currentCateId;
    @Override
    protected int getContentView() {
        return R.layout.shop_fragment_cata;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Only the goods list carries the swipe target id, so pull-to-refresh and load-more act on
        // goods, not on categories.
        recyclerView1 = (RecyclerView) view.findViewById(R.id.swipe_target);

        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter = new ShopCateMenuAdapter(recyclerView));
        }

        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView1.setHasFixedSize(true);
            recyclerView1.setItemAnimator(null);
            recyclerView1.setLayoutManager(layoutManager);
            recyclerView1.setAdapter(adapter1 = new ShopCateContentAdapter(recyclerView1));
        }
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts the current category from page 1, which replaces the goods
                // instead of appending.
                page = 1;
                getSearchData();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request so getSearchData asks for the next page.
                page++;
                getSearchData();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // A category tap sets the header image, switches category, restarts paging and
                // fetches goods, then sets the select flag to 1 on the tapped row alone.
                List<ShopCategroyModel.DataBean> data = adapter.getData();
                adapter1.setCataImageUrl(data.get(position).getBig_images());
                currentCateId = data.get(position).getId();
                page = 1;
                getSearchData();

                for (ShopCategroyModel.DataBean dataBean : data) {
                    dataBean.setSelect(0);
                }
                data.get(position).setSelect(1);
                adapter.notifyDataSetChanged();
            }
        });
        adapter1.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Only rows of view type 2 open a detail screen; taps on other row types do
                // nothing.
                if(adapter1.getItemViewType(position)==2){
                    List<GoodModel> data = adapter1.getData();
                    // the category image, when shown, occupies the first row
                    if(!StringUtils.isEmpty(adapter1.getCataImageUrl())){
                        position-=1;
                    }
                    // Opens the detail screen with the item's type and id, read after the shift
                    // for the image row.
                    ShopDetailsActivity.startactivity(ShopCataFragment.this.getActivity(), data.get(position).getType(),data.get(position).getId());
                }
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        showLoading();
        Task.createShop(ShopService.class, "https://shop.example/").category(access_token).enqueue(new Callback<ShopCategroyModel>() {
            @Override
            public void onSuccess(@Nullable ShopCategroyModel shopCategroyModel) {
                cancelLoading();
                // With no categories nothing is selected and no goods request is sent, so the
                // goods list stays empty.
                if (shopCategroyModel == null || shopCategroyModel.getData() == null || shopCategroyModel.getData().size() == 0) {
                    return;
                }

                List<ShopCategroyModel.DataBean> data = shopCategroyModel.getData();
                // The first category starts out selected and supplies the header image and the
                // category for the first goods query.
                data.get(0).setSelect(1);
                adapter.replaceAllData(data);

                adapter1.setCataImageUrl(data.get(0).getBig_images());
                currentCateId = data.get(0).getId();
                getSearchData();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });

    }

    private void getSearchData() {
        showLoading();
        // A fresh first page turns load-more back on, since an earlier empty page or failure may
        // have switched it off.
        if (page == 1) {
            swipeLayout.setLoadMoreEnabled(true);
        }
        // Snapshot of the request's page and category. For example, if page 2 is in flight and the
        // user refreshes, page becomes 1; the page-2 reply has requestPage 2, which is not 1, so
        // it is dropped.
        final int requestPage = page;
        final String requestCateId = currentCateId;
        // Only the category and page are sent; every other search parameter is null.
        Task.createShop(ShopService.class, "https://shop.example/").search(access_token, null, this.currentCateId, page, null, null, null, null, null, null).enqueue(new Callback<ShopSearchProModel>() {
            @Override
            public void onSuccess(@Nullable ShopSearchProModel shopSearchProModel) {
                // A response for a page or category that is no longer current is dropped.
                if (requestPage != page || !TextUtils.equals(requestCateId, currentCateId)) {
                    return;
                }
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // A null response on the first page clears the goods and shows the empty prompt.
                if (shopSearchProModel == null) {
                    if (page == 1) {
                        adapter1.clearData();
                        showNoData();
                    }
                    return;
                }

                ShopSearchProModel.DataBeanX dataBeanX = shopSearchProModel.getData();
                // Page 1 replaces the list; a missing body or an empty list clears the goods and
                // shows the empty prompt.
                if (page == 1) {
                    if (dataBeanX == null) {
                        adapter1.clearData();
                        showNoData();
                        return;
                    }
                    List<GoodModel> data = dataBeanX.getData();
                    if (data == null || data.size() == 0) {
                        adapter1.clearData();
                        showNoData();
                        return;
                    }

                    hidePrompt();
                    adapter1.replaceAllData(data);
                } else {
                    // On later pages an empty or missing page means there are no more goods, so
                    // load-more is turned off and the list keeps what it has.
                    swipeLayout.setLoadingMore(false);
                    if (dataBeanX == null) {
                        swipeLayout.setLoadMoreEnabled(false);
                        return;
                    }
                    List<GoodModel> data = dataBeanX.getData();
                    if (data == null || data.size() == 0) {
                        swipeLayout.setLoadMoreEnabled(false);
                        return;
                    }
                    adapter1.addAll(data);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                if (requestPage != page || !TextUtils.equals(requestCateId, currentCateId)) {
                    return;
                }
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // Any failure turns load-more off until the next page-1 request. A failed later
                // page steps page back, so after page 3 fails page is 2 again and still names the
                // last page loaded.
                swipeLayout.setLoadMoreEnabled(false);
                if (requestPage > 1) {
                    page--;
                }
            }
        });
    }
}
