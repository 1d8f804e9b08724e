/*
 * Shows the user's orders in a pull-to-refresh list backed by OfOrderListAdapter. loadData asks
 * the presenter for the list with the access token. The presenter answers through ListSuccess,
 * cancleSuccess or onFailure, and each of these clears the loading state. Cancelling asks for
 * confirmation first, and a response code of 200 reloads the list. An RxBus event tagged
 * "order_list_oneusefour" also reloads it; that subscription is released in onDestroy. Visibility
 * changes and onStop pair start and end visit records through hasStarted.
 */
package com.quanoren.app.newui.nzactivity.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseDFragment;
import com.quanoren.app.newui.bean.OfBean;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.event.EventMsg;
import com.quanoren.app.newui.event.RxBus;
import com.quanoren.app.newui.nzactivity.OfOrderDetailActivity;
import com.quanoren.app.newui.nzactivity.adapter.OfOrderListAdapter;
import com.quanoren.app.newui.nzactivity.interfaces.IOfOrderList;
import com.quanoren.app.newui.nzactivity.presenter.OfOrderListPresenter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.HHUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class OfOrderListFragment extends BaseDFragment<OfOrderListPresenter> implements IOfOrderList.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    OfOrderListAdapter mAdapter;
    List<OfBean> jzzListBeans;
    Disposable mDisposableJzzOrderListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jzz_list;
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        loadData();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        swipeLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeLayout);
        // The whole list comes in one request, so load-more stays off here and after every
        // response.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.view_padding2)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        jzzListBeans = new ArrayList<>();
        // The adapter starts on this empty list; later results replace it through setNewData
        // rather than being added to it.
        mAdapter = new OfOrderListAdapter(jzzListBeans);
        recyclerView.setAdapter(mAdapter);


        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Item taps, the use button and pay all open the same detail screen with only the
                // activity; no order data is handed over.
                OfOrderDetailActivity.startActivity(getActivity());
            }
        });

        mAdapter.setBottonClickListener(new OfOrderListAdapter.BottonClickListener() {
            @Override
            public void cuicui() {
                OfOrderDetailActivity.startActivity(getActivity());
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void pay(String order_number, String id,String payMoney) {
                OfOrderDetailActivity.startActivity(getActivity());
            }

            @Override
            public void cancle(String id) {
                // The cancel request runs only inside the confirmation callback, so dismissing the
                // dialog sends nothing.
                HHUtil.getHitCard(getActivity(), getResources().getString(R.string.jzz_orderdetail_cancle), new HHUtil.CardData() {
                    @Override
                    public void CardData(String data) {
                        showLoading();
                        // Shows loading before the call; cancleSuccess clears it.
                        mPresenter.cancleP(access_token, id);
                    }
                }).show();

            }
        });

        mDisposableJzzOrderListFragment = RxBus.getInstance()
                .toObservable(EventMsg.class, new Consumer<EventMsg>() {
                    @Override
                    public void accept(EventMsg eventMsg) throws Exception {
                        // Other screens can post this tag to make the list refresh, for example
                        // after a payment or a cancel elsewhere.
                        if (eventMsg.getTag().equals("order_list_oneusefour")) {
                            loadData();
                        }
                    }
                });

        // Called after the list and listeners are set up, so the prompt's retry path
        // (onClickPrompt) can reach loadData.
        initPrompt();
    }

    @Override
    public void loadData() {
        showLoading();
        mPresenter.getListP(access_token);
    }

    /**
     * Stops both the dialog-style loading and the pull-to-refresh spinner, then shows the no-data
     * prompt unconditionally; callers hide it again if they have rows.
     */
    void hideTopLoading() {
        cancelLoading();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
        showNoData();
    }

    @Override
    public OfOrderListPresenter initPresenter() {
        return new OfOrderListPresenter();
    }

    @Override
    public void ListSuccess(List<OfBean> list) {
        hideTopLoading();
        mAdapter.setNewData(list);
        // A null or empty list leaves the no-data prompt that hideTopLoading just showed; only a
        // list with at least one row hides it.
        if (null != list && list.size() > 0) {
            hidePrompt();
        }
    }

    @Override
    public void cancleSuccess(OrderStatusBean s) {
        // Only the loading dialog is cleared here. The message is always shown, but the list
        // reloads only on code 200, so any other code leaves the list unchanged.
        cancelLoading();
        showToast(s.getMsg());
        if (s.getCode() == 200) {
            loadData();
        }
    }

    @Override
    public void onFailure(String e) {
        // A failed request also ends with the no-data prompt showing, plus the error text as a
        // toast.
        hideTopLoading();
        showToast(e);
    }

    @Override
    public void onDestroy() {
        // Unregisters only while the bus reports it has observers.
        if (RxBus.getInstance().isObserver()) {
            RxBus.getInstance().unregister(mDisposableJzzOrderListFragment);
        }
        super.onDestroy();
    }

    /**
     * Set when the page becomes visible and cleared when an end record is sent, so hiding the page
     * and onStop together send at most one end record per start.
     */
    boolean hasStarted = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            // Uses the same arguments as both end records so the start and end of a visit match.
            HHUtil.onRecordStart("166", "16", getClass().getSimpleName(), "我的订单-1元享400", "1元享400");
        } else {
            if (hasStarted) {
                hasStarted = false;
                HHUtil.onRecordEnd("166", "16", getClass().getSimpleName(), "我的订单-1元享400", "1元享400");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Covers leaving the screen while the page is still visible, when no hide callback
        // arrives.
        if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("166", "16", getClass().getSimpleName(), "我的订单-1元享400", "1元享400");
        }
    }
}
