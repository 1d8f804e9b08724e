/*
 * Shows commodity prices as a paged list with pull-to-refresh and load-more, backed by
 * CommodityPricePresenter. Every request goes through requestData with the current page, and the
 * presenter answers through loading, onSuccess or onFailure. The page counter is shared by the
 * listeners and the callbacks: it is reset to 1 on refresh, raised before load-more and lowered
 * again when a later page fails. SlidingEvent switches pull-to-refresh on and off, and a scroll
 * listener re-expands the app bar passed into getInstance.
 */
package com.quanoren.app.ui.home.insurance.insprice.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.SlidingEvent;
import com.quanoren.app.model.InsurancePriceModel;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceContract;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPricePresenter;
import com.quanoren.app.ui.home.insurance.insprice.adapter.CommodityPriceAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class CommodityPriceFragment extends LazyLoadFragment implements CommodityPriceContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private CommodityPriceAdapter adapter;
    private CommodityPricePresenter commodityPresenter;
    private AppBarLayout appBarLayout;
    /**
     * The page is counted from 1. A value of 1 in the callbacks means the response replaces the
     * list, and a higher value means it is appended.
     */
    private int page = 1;
    /**
     * Set from the size of the first page and checked before the app bar is re-expanded.
     */
    private boolean isValid = true;
    /**
     * Records whether refresh is currently enabled, so the disabling call runs only once each time
     * the offset leaves 0.
     */
    private boolean isSliding = true;


    /**
     * Stores the app bar on the instance for the scroll listener, which checks it for null.
     */
    public static CommodityPriceFragment getInstance(String title, AppBarLayout appBarLayout) {
        CommodityPriceFragment sf = new CommodityPriceFragment();
        sf.appBarLayout = appBarLayout;
        return sf;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_insurance_commodity;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x40)));
        // The adapter is kept in a field because onSuccess and onFailure fill it and read its
        // size.
        recyclerView.setAdapter(adapter = new CommodityPriceAdapter(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Expand the app bar again once the list is scrolled back to the top
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The result is 0 only when the first row is fully shown, so a partly scrolled
                    // list does not expand the bar.
                    int positionVisible = manager.findFirstCompletelyVisibleItemPosition();
                    if (positionVisible == 0 && isValid && appBarLayout != null) {
                        appBarLayout.setExpanded(true, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // The pull indicator stops right after the request starts; the loading state comes
                // from loading(true/false) instead.
                swipeLayout.setRefreshing(false);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. If the request fails, onFailure undoes
                // the increase.
                page++;
                requestData();
            }
        });
    }

    /**
     * Runs on the main thread because it changes the swipe layout. Refresh is re-enabled every
     * time the offset is 0, but it is disabled only on the first non-zero offset after that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void slidingEvent(SlidingEvent event) {
        if (event.verticalOffset == 0) {
            swipeLayout.setRefreshEnabled(true);
            isSliding = true;
        } else if (isSliding) {
            swipeLayout.setRefreshEnabled(false);
            isSliding = false;
        }
    }

    @Override
    protected void initData(@NonNull View view) {
        // requestData uses this presenter, so it must be created before any refresh, load-more or
        // lazyLoad request.
        commodityPresenter = new CommodityPricePresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // The request is skipped once the inherited isLoad is true; this method does not change
        // isLoad itself.
        if (!isLoad) {
            page = 1;
            requestData();

        }
    }

    @Override
    protected void stopLoad() {

    }

    private void requestData() {
        // access_token is the inherited field and is passed as it currently stands.
        commodityPresenter.getProductsPrice(access_token, page);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        // Whatever the request type, the result is expected to be a list of InsurancePriceModel.
        ArrayList<InsurancePriceModel> insuranceModels = (ArrayList<InsurancePriceModel>) object;
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (insuranceModels.size() == 0) {
                showNoData();
                adapter.clearAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            } else {
                // With 5 or more entries the bar can be re-expanded; with 3 entries isValid is
                // false and the bar stays as it is.
                isValid = insuranceModels.size() > 4;
                // A page with fewer than 10 entries is the last one
                swipeLayout.setLoadMoreEnabled(insuranceModels.size() < 10 ? false : true);
                adapter.replaceAll(insuranceModels);
            }
        } else {
            // The load-more spinner stops whether or not the page brought entries.
            swipeLayout.setLoadingMore(false);
            if (insuranceModels.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(insuranceModels);
            }
        }
        hidePrompt();
    }

    @Override
    public void onFailure(int type, @NonNull String error) {
        // If the first page fails, load-more is turned off; otherwise paging could start without
        // any base list.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            // Undoes the earlier increase: when page 3 fails, page goes back to 2, and the next
            // load-more asks for 3 again.
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when nothing is shown; when rows are already visible,
        // only the toast appears.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Retrying from the prompt starts again from the first page, which replaces the list.
        page = 1;
        requestData();
    }

}
