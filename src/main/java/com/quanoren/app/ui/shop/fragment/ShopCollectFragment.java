/*
 * Shows the user's favourited goods in a vertical list with pull-to-refresh and paged load-more.
 * initView builds the list and adapter, initListener attaches refresh, load-more and item-click
 * handlers to them, and initData starts the first fetch, so initView has to run before
 * initListener. Every fetch goes through getSearchResult, which reads the shared page counter:
 * refresh resets it to 1, load-more increments it, and a failed request rolls it back. Page 1
 * replaces the adapter contents and later pages append to it.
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
import com.quanoren.app.ui.shop.adapter.CollectListAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopCollectModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注:收藏 商品
 */
public class ShopCollectFragment extends BaseFragment {

    /**
     * 1-based page number sent with each favourites request; the refresh, load-more and failure
     * paths all change it, and the response handler reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    private SwipeToLoadLayout swipeLayout;//layout
    private RecyclerView recyclerView;//recyclervew
    private CollectListAdapter adapter;//适配器

    public static ShopCollectFragment getInstance() {
        return new ShopCollectFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shop_collect;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);//layout
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);//recyclervew

        LinearLayoutManager managerProduct = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);//managerProduct 布局管理者
        recyclerView.setHasFixedSize(true);//设置固定大小
        recyclerView.setItemAnimator(null);//关闭动画
        recyclerView.setLayoutManager(managerProduct);//设置管理者
        recyclerView.setAdapter(adapter = new CollectListAdapter(recyclerView));//adapter
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {//下啦刷新监听
            @Override
            public void onRefresh() {
                page = 1;
                getSearchResult();
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore() {
                // Incremented before the request, so a failure has to undo it: with page 2 shown,
                // load-more asks for 3, and if that fails onFailure sets page back to 2 so the
                // next load-more asks for 3 again.
                page = page + 1;
                getSearchResult();

            }
        });

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {//点击监听
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GoodModel> data = adapter.getData();
                // Opens the detail screen with the type and goods_id of the item at the clicked
                // position in the adapter's current list.
                ShopDetailsActivity.startactivity(getActivity(), data.get(position).getType(), data.get(position).getGoods_id());//跳详情
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        getSearchResult();
    }

    private void getSearchResult() {
        showLoading();
        // favorlist gets the base class's access_token and the current page; the callback below
        // works out from page whether the result is a first page or a later one.
        Task.createShop(ShopService.class, "http://shop.example/")
                .favorlist(access_token, page)
                .enqueue(new Callback<ShopCollectModel>(){
                    @Override
                    public void onSuccess(@Nullable ShopCollectModel shopSearchProModel) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        // Load-more is turned back on with each success and turned off below only
                        // when a later page comes back null or empty, so a refresh after the end
                        // of the list allows paging again.
                        swipeLayout.setLoadMoreEnabled(true);
                        // A null body stops any load-more spinner and shows the no-data prompt,
                        // whatever page was requested.
                        if(shopSearchProModel==null){
                            swipeLayout.setLoadingMore(false);
                            showNoData();
                        }else{
                            List<GoodModel> model =  shopSearchProModel.getData();
                            // Page 1, from the first load or a refresh, replaces the whole list; a
                            // null or empty list shows the no-data prompt instead.
                            if(page==1){//第一次加载
                                if(model != null &&model.size()!=0){
                                    hidePrompt();
                                    adapter.replaceAllData(model);
                                }else{
                                    showNoData();
                                }
                            }else{
                                // For later pages the spinner is stopped first; a null or empty
                                // page marks the end by disabling load-more, and a non-empty one
                                // is appended.
                                swipeLayout.setLoadingMore(false);//结束加载更多
                                if(model == null){
                                    swipeLayout.setLoadMoreEnabled(false);
                                }else if(model != null && model.size()!=0){
                                    adapter.addAll(model);
                                }else{
                                    swipeLayout.setLoadMoreEnabled(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showNoData();
                        swipeLayout.setLoadMoreEnabled(false);
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        // Undoes the increment from onLoadMore so the same page is requested
                        // again; page 1 is not decremented, so page stays at 1 or more.
                        if (page > 1) {
                            page = page - 1;
                        }
                        swipeLayout.setLoadMoreEnabled(false);

                    }
                });
    }
}
