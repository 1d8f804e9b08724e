/*
 * Shows a list of shops matching a search keyword, sorted either by the "default" order or by
 * sales count, inside a pull-to-refresh list. The keyword is read from the hosting
 * ShopSearchActivity when the fragment first loads. The activity can later push a new keyword
 * through refreshData. Each path ends in getSearchResult, which sends the keyword, the stored
 * location and the current sort fields to the shop service. That call then replaces the list or
 * shows the empty state. The two sort labels and the order_by_field/order_by_type pair are shared
 * state that every refresh reuses.
 */
package com.quanoren.app.ui.shop.fragment;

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
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.ShopSearchActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.StoreDetailActivity;
import com.quanoren.app.ui.shop.adapter.ShopSearchStoreAdapter;
import com.quanoren.app.ui.shop.model.ShopSearchSH;
import com.quanoren.library.utils.PrefsUtils;

import java.util.List;

/**
 * 搜索结果 商铺
 */
public class ShopSearchResultStoreFragmeng extends BaseFragment
{
    
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ShopSearchStoreAdapter adapter;
    private TextView tv_zonghe;
    private TextView tv_xiaoliang;
    /**搜索条件*/
    private String keywards;
    /**排序类型*/
    private String order_by_field = "default";
    /**
     * Always set together with order_by_field: "default" goes with "asc", and "sales_count" goes
     * with "desc".
     */
    private String order_by_type = "asc";
    /**
     * Set in initData by casting getActivity(), so this fragment must be hosted by
     * ShopSearchActivity.
     */
    private ShopSearchActivity activity;
    
    /**
     * Takes no arguments; the keyword arrives later through initData or refreshData.
     */
    public static ShopSearchResultStoreFragmeng getInstance()
    {
        return new ShopSearchResultStoreFragmeng();
    }

    @Override
    protected int getContentView()
    {
        return R.layout.fragment_shop_search_result_shop;
    }

    @Override
    protected void initView(@NonNull View view)
    {
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        // Only pull-to-refresh is used; each response replaces the whole list, so there is no next
        // page to load.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = view.findViewById(R.id.swipe_target);
        tv_zonghe = view.findViewById(R.id.tv_zonghe);
        tv_xiaoliang = view.findViewById(R.id.tv_xiaoliang);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replaceAll swaps rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter is created here and stored inline, because initListener registers its item
        // click listener and so needs initView to have run first.
        recyclerView.setAdapter(adapter = new ShopSearchStoreAdapter(recyclerView));
    }

    @Override
    protected void initListener(@NonNull View view)
    {
        //刷新
        swipeLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull reruns the search with the current keyword and sort, leaving both
                // unchanged.
                getSearchResult();
            }
        });
        //综合
        tv_zonghe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
                // Picking this label restores the same sort that refreshData applies for a new
                // keyword.
                order_by_field = "default";
                order_by_type = "asc";
                getSearchResult();
            }
        });
        //销量
        tv_xiaoliang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tv_zonghe.setTextColor(getResources().getColor(R.color.text_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_color));
                // Sorts by sales in descending order, so the best-selling shops come first.
                order_by_field = "sales_count";
                order_by_type = "desc";
                getSearchResult();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder)
            {
                // The position indexes the adapter's current list, which replaceAll last filled
                // from the server response.
                List<ShopSearchSH.DataBean> data = adapter.getData();
                StoreDetailActivity.startActivity(getActivity(),
                        data.get(position).getStoreid(),data.get(position).getAddress(),
                        data.get(position).getJuli());
            }
        });
    }

    @Override
    protected void initData(@NonNull View view)
    {
        activity = (ShopSearchActivity) getActivity();
        // The keyword is taken from the activity's input field as it stands when the fragment
        // loads its data.
        String keyward = activity.et_keyward.getText().toString();
        refreshData(keyward);
    }
    
    /**
     * Starts a new search. For example, refreshData("tea") after a sales sort resets the highlight
     * to tv_zonghe and the sort to default/asc, stores "tea", and then fetches.
     */
    public void refreshData(String keywards)
    {
        tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
        order_by_field = "default";
        order_by_type = "asc";
        this.keywards = keywards;
        getSearchResult();
    }

    private void getSearchResult()
    {
        showLoading();
        // Reads 'latitude' and 'longitude' from preferences with a null default, so a device with
        // no stored location sends null coordinates.
        String latitude = PrefsUtils.read(getContext(), "latitude", null);
        String longitude = PrefsUtils.read(getContext(), "longitude", null);
        Task.createShop(ShopService.class, "https://shop.store.example/")
                .searchNearShop(access_token, latitude, longitude, keywards, order_by_field, order_by_type)
                .enqueue(new Callback<ShopSearchSH>()
                {
                    @Override
                    public void onSuccess(@Nullable ShopSearchSH shopSearchProModel)
                    {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        // The empty state is shown for both a null body and a null or empty data
                        // list; replaceAll runs only when there is at least one shop.
                        if (shopSearchProModel == null)
                            showNoData();
                        else
                        {
                            List<ShopSearchSH.DataBean> data = shopSearchProModel.getData();
                            if (data == null || data.size() == 0)
                                showNoData();
                            else
                                adapter.replaceAll(data);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error)
                    {
                        // A failure only clears the loading and refresh indicators, so the list
                        // keeps whatever it showed before.
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }
}
