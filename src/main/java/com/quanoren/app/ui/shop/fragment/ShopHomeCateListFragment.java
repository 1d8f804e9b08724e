/*
 * Shows the goods of one category in a two-column grid with pull-to-refresh and paged load-more.
 * getInstance stores the category id in the fragment arguments, and getCateListData reads it back
 * on each request, so the fragment needs to be created through getInstance. initView sets up the
 * grid, column spacing and adapter before initListener attaches refresh, load-more and click
 * handlers to them, and initData starts the first fetch. The shared page counter is reset by
 * refresh, advanced by load-more and rolled back on failure; the response handler replaces the
 * list on page 1 and appends on later pages.
 */
package com.quanoren.app.ui.shop.fragment;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.quanoren.app.ui.shop.adapter.ProductListAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopSearchProModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注:商城 商品列表
 */
public class ShopHomeCateListFragment extends BaseFragment {
    /**
     * 1-based page of the category search; the response callbacks read it to decide between
     * replacing and appending.
     */
    private int page = 1;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ProductListAdapter adapter;//适配器

    /**
     * Stores id under the cate_id key that getCateListData reads on every request.
     */
    public static ShopHomeCateListFragment getInstance(String id) {
        ShopHomeCateListFragment fragment = new ShopHomeCateListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", id);//分类id
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_fragment_home_cate_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);//加载
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {//布局
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                //左列设右边距,右列设左边距,都设底部间距
                outRect.top = 0;//上
                outRect.bottom = 0;//下
                // Layout position modulo 2 picks the column because every item takes one of the
                // two spans: position 4 gives 0, the left column, with a right inset of size_05,
                // and position 5 gives 1, the right column, with a left inset of size_05, so the
                // two insets together make the gap between columns.
                int pos = parent.getChildLayoutPosition(view) % 2;//在第几列
                if (pos == 0) {
                    outRect.right = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                }
            }
        };
        // Two spans with the default span size of one per item, which the parity check in the
        // decoration relies on.
        GridLayoutManager managerProduct = new GridLayoutManager(getActivity(), 2);//两列
        recyclerView.addItemDecoration(itemDecoration);//设置布局
        recyclerView.setHasFixedSize(true);//设置大小判断
        recyclerView.setItemAnimator(null);//动画
        recyclerView.setLayoutManager(managerProduct);
        recyclerView.setAdapter(adapter = new ProductListAdapter(recyclerView));//设置适配器
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {//顶部刷新
            @Override
            public void onRefresh() {
                page = 1;
                // Load-more is switched back on here because an empty last page or a failure turns
                // it off, and the success path never turns it on again.
                swipeLayout.setLoadMoreEnabled(true);
                getCateListData();//加载数据
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore() {
                // Advanced before the request; onFailure steps it back if the request fails.
                page = page + 1;
                getCateListData();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {//item点击监听
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GoodModel> datalist = adapter.getData();
                if (datalist != null) {
                    int type = datalist.get(position).getType();
                    // Opens the detail screen with the clicked item's type and its id, read from
                    // the adapter's current list.
                    ShopDetailsActivity.startactivity(getActivity(), type, datalist.get(position).getId());//详情
                }
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        getCateListData();
    }

    private void getCateListData() {//根据cate_id 获取商品清单
        // Read from the arguments on every call, including refresh and load-more.
        String cate_id = getArguments().getString("cate_id");
        showLoading();
        // Only the token, category id and page are passed to search; the remaining arguments are
        // null.
        Task.createShop(ShopService.class, "http://shop.example/")
                .search(access_token, null, cate_id, page, null, null, null, null, null, null)
                .enqueue(new Callback<ShopSearchProModel>() {
                    @Override
                    public void onSuccess(@Nullable ShopSearchProModel shopSearchProModel) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        // A null body only shows the no-data prompt, for any page.
                        if (shopSearchProModel == null) {//为空 显示无数据
                            showNoData();
                        } else {
                            // The goods are nested: the response's data object holds the list in
                            // its own data field, and either level can be missing.
                            ShopSearchProModel.DataBeanX model = shopSearchProModel.getData();
                            // On page 1 a missing data object or an empty list shows the no-data
                            // prompt; otherwise the list replaces the adapter contents.
                            if (page == 1) {
                                if (model == null) {
                                    showNoData();
                                } else {
                                    List<GoodModel> data = model.getData();
                                    if (data != null && data.size() != 0) {
                                        hidePrompt();
                                        adapter.replaceAllData(data);
                                    } else {
                                        showNoData();
                                    }
                                }

                            } else {
                                // Later pages stop the spinner, then append a non-empty list, or
                                // treat a missing or empty one as the end of the list by disabling
                                // load-more until the next refresh.
                                swipeLayout.setLoadingMore(false);
                                if (model == null) {
                                    swipeLayout.setLoadMoreEnabled(false);
                                } else {
                                    List<GoodModel> data = model.getData();
                                    if (data != null && data.size() != 0) {
                                        adapter.addAll(data);
                                    } else {
                                        swipeLayout.setLoadMoreEnabled(false);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        // Any failure disables load-more; only a pull-to-refresh turns it back on.
                        swipeLayout.setLoadMoreEnabled(false);
                        // Undoes the load-more increment so the failed page is requested again: a
                        // failed page 3 leaves page at 2, and the next load-more asks for 3.
                        if (page > 1) {
                            page = page - 1;
                        }
                    }
                });
    }
}
