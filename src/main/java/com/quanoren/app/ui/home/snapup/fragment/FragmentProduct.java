/*
 * Shows products in a two-column grid, with pull-to-refresh and load-more fetching pages of 10 by
 * page number. A refresh resets page to 1 and replaces the adapter data. Load more increments page
 * first and steps it back when the page comes back empty or the request fails, so the next attempt
 * asks for the same page. Each response's beans are copied into ArgRecommentModel items for
 * FragmentProductAdapter. An item click opens the product detail screen, then hands a join point
 * to AspectHelper.
 */
package com.quanoren.app.ui.home.snapup.fragment;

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
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.model.ProductModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.snapup.adapter.FragmentProductAdapter;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FragmentProduct extends LazyLoadFragment implements AbsRecyclerViewAdapter.OnItemClickListener {
    private static final String KEY = "FRAGMENTPRODUCT";
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Request codes passed into request so its callback knows whether to replace the list or
     * append to it.
     */
    private static final int Refresh = 100;
    private static final int LoadMore = 101;
    private ArrayList<ArgRecommentModel> models;
    private FragmentProductAdapter adapter;
    /**
     * One-based page number read by request when it builds the call; the refresh and load-more
     * listeners change it before calling request.
     */
    private int page = 1;
    // join point describing onItemClick, handed to AspectHelper after each click
    private static JoinPoint.StaticPart onItemClickPart = null;

    static {
        // Runs when the class loads, so onItemClickPart is filled before any click can reach
        // onItemClick.
        initJoinPoints();
    }

    /**
     * Builds one static description of onItemClick: its name, declaring class, parameter types and
     * names, and void return.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("FragmentProduct.java", FragmentProduct.class);
        onItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.home.snapup.fragment.FragmentProduct",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                        "void"), 174);
    }

    public static FragmentProduct getInstance() {
        return new FragmentProduct();
    }

    /**
     * Left empty; the first load is issued from initData instead.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_product;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Prompt setup comes first because request later calls showNoData and hidePrompt.
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is created and assigned here, so initListener, which registers the click
        // listener on it, must run after initView.
        recyclerView.setAdapter(adapter = new FragmentProductAdapter(recyclerView));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before request, because request reads page when it builds the call.
                page = 1;
                request(Refresh);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the call; the callbacks step it back if this page brings
                // nothing.
                page++;
                request(LoadMore);
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        request(Refresh);
    }

    private void request(final int requestCode) {
        // The loading indicator is shown for every request and cancelled first thing in both
        // callbacks.
        showLoading();
        Task.createVideo(APIService.class).getProductList(access_token, page, 10).enqueue(new Callback<ProductModel>() {

            @Override
            public void onSuccess(@Nullable ProductModel response) {
                cancelLoading();
                // A missing response or product list turns load more off, so no further pages are
                // asked for until a refresh brings products again.
                if (response == null) {
                    showNoData();
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                    swipeLayout.setLoadMoreEnabled(false);
                } else if (response.getProductsList() == null) {
                    showNoData();
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    // An empty page clears the grid on refresh but keeps existing items on load
                    // more. For example, if page 3 comes back empty, page returns to 2, so the
                    // next load more asks for page 3 again.
                    if (response.getProductsList().size() == 0) {
                        if (requestCode == Refresh) {
                            showNoData();
                            swipeLayout.setRefreshing(false);
                            adapter.replaceAllData(new ArrayList<ArgRecommentModel>());
                        } else {
                            swipeLayout.setLoadingMore(false);
                            showToast("暂无更多商品");
                            page--;
                        }
                    } else {
                        hidePrompt();
                        // This local list shadows the models field; only the local list reaches
                        // the adapter.
                        ArrayList<ArgRecommentModel> models = new ArrayList<ArgRecommentModel>();
                        for (ProductModel.ProductsListBean bean : response.getProductsList()) {
                            ArgRecommentModel model = new ArgRecommentModel();
                            model.setHeadImage(bean.getHeadImage());
                            model.setProductContent(bean.getProductContent());
                            model.setProductId(bean.getId());
                            model.setProductName(bean.getProductName());
                            model.setProductPrice(bean.getProductPrice());
                            model.setUnit(bean.getUnit());
                            models.add(model);
                        }
                        if (requestCode == Refresh) {
                            swipeLayout.setRefreshing(false);
                            // A refresh that returns products turns load more back on after a
                            // missing response had turned it off.
                            swipeLayout.setLoadMoreEnabled(true);
                            adapter.replaceAllData(models);
                        } else {
                            swipeLayout.setLoadingMore(false);
                            adapter.addData(models);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // Only load more rolls page back, because a refresh has already reset it to 1.
                if (requestCode == LoadMore) {
                    page--;
                }
            }
        });
    }

    /**
     * Gives callers the adapter that request fills.
     */
    public FragmentProductAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(final int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // The join point carries this fragment, the boxed position and the holder, matching
            // the parameters described in initJoinPoints.
            JoinPoint point = Factory.makeJP(onItemClickPart, this, this, Conversions.intObject(position), holder);
            try {
                AgriculturalProductDetailActivity.startActivity(getActivity(),
                        adapter.getDatalist().get(position).getProductId());
            } finally {
                // Because this sits in finally, AspectHelper receives the join point even when
                // starting the detail activity throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Passes any Throwable from the body or from arounds out unchanged, without declaring
            // it on the method.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast is not checked and the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
