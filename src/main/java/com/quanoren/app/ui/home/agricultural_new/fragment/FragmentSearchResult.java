/*
 * Shows search results as a two-column product grid and records each searched keyword. refreshData
 * starts request(), which asks APIService for the first page of ten products and turns each entry
 * into an ArgRecommentModel for the adapter. It then updates the keyword history stored under
 * "agr_search_history". A null, missing or empty response, or a failed call, shows the no-data
 * prompt; a non-empty list hides it. The fragment is its own item click listener: a tap opens the
 * product detail screen for the tapped product and then passes a join point to the shared aspect
 * advice.
 */
package com.quanoren.app.ui.home.agricultural_new.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.model.ProductModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.snapup.adapter.FragmentProductAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.PrefsUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索结果
 */
public class FragmentSearchResult extends BaseFragment implements AbsRecyclerViewAdapter.OnItemClickListener {

    // 列表点击的切面连接点
    private static JoinPoint.StaticPart itemClickPart;

    static {
        // Built once when the class loads; it describes this class's onItemClick execution, and
        // each tap builds its join point from it.
        Factory factory = new Factory("FragmentSearchResult.java", FragmentSearchResult.class);
        itemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSearchResult",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                        "void"), 125);
    }

    private RecyclerView recyclerView;
    private FragmentProductAdapter adapter;
    private SwipeToLoadLayout swipeLayout;

    public static FragmentSearchResult getInstance() {
        return new FragmentSearchResult();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_search_agr_result;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        // Load-more is turned off here and refresh is turned off in initListener, so the swipe
        // layout only holds the list.
        swipeLayout.setLoadMoreEnabled(false);

        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);

        // GridLayoutManager extends LinearLayoutManager, so the two-column grid fits this variable
        // type.
        LinearLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);

        adapter = new FragmentProductAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setRefreshEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
    }


    /**
     * request() only enqueues the call, so the history updates before any result arrives. The
     * keyword is removed and then appended, so it appears once and sits last. For example, stored
     * ["a","b"] with a search for "a" gives ["b","a"], and a new search for "c" then gives
     * ["b","a","c"].
     */
    public void refreshData(String keywards) {
        request();
        String json = PrefsUtils.read(getActivity(), "agr_search_history", null);

        ArrayList<String> data;

        if (!StringUtils.isEmpty(json)) {
            data = (ArrayList<String>) new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        } else {
            data = new ArrayList<>();
        }
        data.remove(keywards);
        data.add(keywards);
        PrefsUtils.write(getContext(), "agr_search_history", new Gson().toJson(data));
    }

    private void request() {
        // The loading indicator is cancelled in both the success callback and the failure
        // callback.
        showLoading();
        Task.createVideo(APIService.class).getProductList(access_token, 1, 10)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(@Nullable ProductModel response) {
                        cancelLoading();

                        // A null response, a null list and an empty list all show the no-data
                        // prompt and return without calling the adapter, so the adapter keeps its
                        // earlier items.
                        if (response == null) {
                            showNoData();
                            return;
                        }
                        if (response.getProductsList() == null) {
                            showNoData();
                            return;
                        }

                        if (response.getProductsList().size() == 0) {
                            showNoData();
                            return;
                        }
                        hidePrompt();

                        // Each product's id becomes productId, which onItemClick later reads to
                        // open the detail screen.
                        ArrayList<ArgRecommentModel> db_list = new ArrayList<>();
                        for (ProductModel.ProductsListBean productsListBean : response.getProductsList()) {
                            ArgRecommentModel argRecommentModel = new ArgRecommentModel();
                            argRecommentModel.setHeadImage(productsListBean.getHeadImage());
                            argRecommentModel.setProductContent(productsListBean.getProductContent());
                            argRecommentModel.setProductId(productsListBean.getId());
                            argRecommentModel.setProductName(productsListBean.getProductName());
                            argRecommentModel.setProductPrice(productsListBean.getProductPrice());
                            argRecommentModel.setUnit(productsListBean.getUnit());
                            db_list.add(argRecommentModel);
                        }
                        // Replaces the whole list rather than appending, since every request asks
                        // for the same first page.
                        adapter.replaceAllData(db_list);
                    }

                    @Override
                    public void onFailure(@NonNull String failureInfo) {
                        cancelLoading();
                        showNoData();

                    }
                });
    }

    /**
     * The position indexes the adapter's current data, filled by the last successful request. The
     * advice runs in finally, after the detail screen is started or the start throws.
     */
    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            JoinPoint point = Factory.makeJP(itemClickPart, this, this, Conversions.intObject(position), holder);
            try {
                AgriculturalProductDetailActivity.startActivity(getActivity(), adapter.getDatalist().get(position).getProductId());
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * The unchecked cast is erased at runtime, so the caught throwable leaves onItemClick
     * unwrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
