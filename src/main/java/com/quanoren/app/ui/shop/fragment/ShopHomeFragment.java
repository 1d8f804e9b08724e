/*
 * Shows the shop home page as a full-width first row followed by goods in a two-column grid,
 * refreshed by pull-down only, with load-more kept off. getHomeData fetches one response and
 * passes its banner list and its goods list to the adapter in two steps, the goods 200 ms after
 * the banners. Adapter position 0 is the full-width row, so goods positions are one ahead of their
 * index in the goods list; the span lookup, the spacing and the click handler are all built around
 * that offset.
 */
package com.quanoren.app.ui.shop.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.adapter.ShopHomeAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopHomeModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.ArrayList;

/**
 * 备注:商城 主页
 */
public class ShopHomeFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;//layout
    private RecyclerView recyclerView;//recyclerview
    private ShopHomeAdapter adapter;//适配器

    @Override
    protected int getContentView() {
        return R.layout.shop_fragment_home;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);//swipeLayout
        // Load-more is off from setup; the success and failure paths turn it off again, and no
        // load-more listener is attached.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);//recyclerview
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {//布局
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {

                //奇数位置设右边距,所有格子设底部间距
                outRect.top = 0;//上
                outRect.bottom = 0;//下
                // Position 0 spans both columns, so goods start at position 1 in the left column:
                // position 1 (odd) gets a right inset of size_1, position 2 (even, right column)
                // gets none, and every cell gets a bottom inset of size_1.
                int pos = parent.getChildLayoutPosition(view) % 2;//在第几列
                if (pos == 0) {
                    outRect.right = 0;
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                } else {
                    outRect.right = (int) getResources().getDimension(R.dimen.size_1);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                }
            }
        };
        GridLayoutManager managerProduct = new GridLayoutManager(getActivity(), 2);//managerproduct
        recyclerView.addItemDecoration(itemDecoration);//设置布局
        recyclerView.setHasFixedSize(true);//是否是固定大小
        recyclerView.setItemAnimator(null);//recyclerview 关闭动画
        recyclerView.setLayoutManager(managerProduct);//设置管理者
        managerProduct.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {//跨度 最多两个
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both spans and every other position takes one, so each row
                // after the first holds two goods.
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setAdapter(adapter = new ShopHomeAdapter(recyclerView));//adapter
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh() {
                // Refresh reloads the whole home payload; this screen has no page counter.
                getHomeData();
            }
        });


        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {//item点击事件
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GoodModel> datalist = (ArrayList<GoodModel>) adapter.getGoodList();
                // Position 0 is the full-width row and opens nothing; position n maps to goods
                // index n - 1, so a tap on position 3 opens the item at index 2.
                if (position > 0 && datalist != null) {
                    int i = position - 1 < 0 ? 0 : position - 1;
                    int type = datalist.get(i).getType();
                    ShopDetailsActivity.startactivity(getActivity(), type, datalist.get(i).getId());//1*5 详情跳转
                }
            }
        });

    }

    @Override
    protected void initData(@NonNull View view) {
        getHomeData();
    }

    private void getHomeData() {//主页数据
        showLoading();
        Task.createShop(ShopService.class, "http://shop.example/")
                .getHomeData(access_token)
                .enqueue(new Callback<ShopHomeModel>() {
                    @Override
                    public void onSuccess(@Nullable final ShopHomeModel shopHomeModel) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        if (shopHomeModel != null) {//不为null
                            // The banner list is set at once and the goods list through a Handler
                            // posted 200 ms later; new Handler() binds to the looper of the thread
                            // that runs onSuccess.
                            adapter.setShopHomeDataBanner(shopHomeModel.getData().getBanner_list());//跟新轮播数据
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setShopHomeDataGoods(shopHomeModel.getData().getData_list());//商品数据
                                }
                            }, 200);

                        }

                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // A failure leaves whatever the adapter already shows and only clears the
                        // loading and refresh indicators.
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }
}
