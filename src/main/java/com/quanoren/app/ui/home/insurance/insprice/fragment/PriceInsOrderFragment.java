/*
 * Shows the user's price-insurance orders as a paged list with pull-to-refresh and load-more,
 * using the shared presenter's pricesafeOrderList. Paging works as in the commodity list: page 1
 * replaces the rows, later pages append them, and a failed later page lowers the counter again.
 * Lists are reloaded from page 1 when lazyLoad runs, when a REFRESH_ORDER_PRICEINS click event
 * arrives, or when the prompt is tapped. Login events keep the token used by those requests up to
 * date.
 */
package com.quanoren.app.ui.home.insurance.insprice.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PriceInsOrder;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceContract;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPricePresenter;
import com.quanoren.app.ui.home.insurance.insprice.adapter.PriceInsOrderAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PriceInsOrderFragment extends LazyLoadFragment implements CommodityPriceContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private PriceInsOrderAdapter adapter;
    private CommodityPricePresenter presenter;
    /**
     * The page is counted from 1. It is raised before load-more and lowered again if that request
     * fails.
     */
    private int page = 1;


    public static PriceInsOrderFragment getInstance() {
        return new PriceInsOrderFragment();
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_price_ins_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x40)));
        // Unlike the commodity adapter, this one is built with the RecyclerView itself rather than
        // a context.
        recyclerView.setAdapter(adapter = new PriceInsOrderAdapter(recyclerView));
        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // The pull indicator stops right after the request is sent; the progress display
                // is driven by loading().
                swipeLayout.setRefreshing(false);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }
        });
    }


    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case REFRESH_ORDER_PRICEINS:
                page = 1;
                requestData();
                break;
        }
    }


    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        if (event.isLogin) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
        } else {
            access_token = "";
        }
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new CommodityPricePresenter(this);
    }

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            isLoad = true;
        }
        page = 1;
        requestData();
    }

    @Override
    protected void stopLoad() {

    }

    private void requestData() {
        // The first argument is always 0 from this fragment.
        presenter.pricesafeOrderList(0, access_token, page);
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
        ArrayList<PriceInsOrder> insuranceModels = (ArrayList<PriceInsOrder>) object;
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            // On the first page, a null response is handled the same way as an empty one: the rows
            // are cleared and paging stops.
            if (null == insuranceModels || insuranceModels.size() == 0) {
                showNoData();
                adapter.clearAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            } else {
                // A page with fewer than 10 entries is the last one
                swipeLayout.setLoadMoreEnabled(insuranceModels.size() < 10 ? false : true);
                adapter.replaceAll(insuranceModels);
            }
        } else {
            // The load-more spinner stops before the result is checked.
            swipeLayout.setLoadingMore(false);
            // On later pages, a null response is treated like an empty one.
            if (null == insuranceModels || insuranceModels.size() == 0) {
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
        // If the first page fails, load-more is disabled; if a later page fails, it is undone so
        // that the same page is requested again.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt replaces the list only when it is empty; otherwise only the error
        // toast is shown.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Retrying from the prompt starts again from the first page.
        page = 1;
        requestData();
    }


}
