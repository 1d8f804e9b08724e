/*
 * Shows a paged, swipe-to-refresh list of insurance products. page holds the current page.
 * Refresh, lazyLoad, prompt taps and the INSURED_DATA event reset it to 1, and load more
 * increments it. Each time, requestData asks CommodityPresenter, which answers through onSuccess
 * or onFailure. Those handlers decide whether rows are replaced or appended and whether load more
 * stays enabled, and they step page back when a later page fails.
 */
package com.quanoren.app.ui.home.insurance;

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
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.ui.home.insurance.adapter.CommodityAdapter;

import java.util.ArrayList;

/**
 * 保险商品
 */
@SuppressLint("ValidFragment")
public class CommodityFragment extends LazyLoadFragment implements CommodityContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    public CommodityAdapter adapter;

    /**
     * Current page, starting at 1; every path that reloads from scratch resets it before calling
     * requestData.
     */
    private int page = 1;
    @InsuranceModel.CateTypeModel.CateType
    private int type;
    private CommodityPresenter commodityPresenter;

    public static CommodityFragment getInstance() {
        CommodityFragment sf = new CommodityFragment();
        sf.type = 1;
        return sf;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_insurance_commodity;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new CommodityAdapter(getActivity()));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1; // 刷新时重置页码
                requestData();
                // The indicator is stopped right after the request is queued, not when the
                // response arrives.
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
    protected void initData(@NonNull View view) {
        commodityPresenter = new CommodityPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // Requests the first page only while the base class's isLoad flag is false.
        if (!isLoad) {
            page = 1;
            requestData();
        }
    }

    @Override
    protected void stopLoad() {
    }

    private void requestData() {
        if (type == 0) {
            swipeLayout.setRefreshEnabled(false);
            swipeLayout.setLoadMoreEnabled(false);
            showCustom("即将推出", R.drawable.ic_prompt_forthcoming);
        } else {
            commodityPresenter.getProducts(access_token, String.valueOf(type), page);
        }
    }

    /**
     * Event 事件
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case INSURED_ORDER_SUCCESS: {
                // The event data must be an InsuranceModel; the adapter updates that product's
                // bought state.
                InsuranceModel model = (InsuranceModel) event.data;
                adapter.updateIsBuyState(model);
            }
            break;
            // Posted by the activity after the plant address changes. It restarts from the first
            // page.
            case INSURED_DATA:
                page = 1;
                requestData();
                break;
        }
    }

    @Override
    public void loading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(ArrayList<InsuranceModel> list) {
        // On page 1 an empty result shows the no-data prompt and clears the list. Otherwise load
        // more stays enabled only for a full page of at least 10 items: 10 items allow another
        // page, 7 do not.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (list.size() == 0) {
                showNoData();
                adapter.clearAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            }
            swipeLayout.setLoadMoreEnabled(list.size() >= 10);
            adapter.replaceAll(list); // 替换所有
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty later page marks the end of the list, so load more is turned off.
            if (list.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(list); // 填充
            }
        }
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String error) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            // Steps back so the next load more asks for the same page again: a failed page 3
            // leaves page at 2, and the next pull requests 3.
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when the list is empty; the error toast is shown in
        // every case.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping a prompt retries from the first page.
        page = 1;
        requestData();
    }
}
