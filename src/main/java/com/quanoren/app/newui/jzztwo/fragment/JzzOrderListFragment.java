/*
 * Lists the user's orders with pull-to-refresh and lets each row be opened, confirmed, cancelled,
 * hurried or paid. A refresh, an RxBus event tagged "order_list_jzz" and a confirm or cancel
 * answered with code 1 all go through loadData, which asks the presenter for the list. Confirm and
 * cancel first show a dialog and call the presenter only from its callback, behind a loading
 * indicator that the success and failure callbacks dismiss. Visibility changes and onStop record
 * paired start and end events, kept in step by the hasStarted flag.
 */
package com.quanoren.app.newui.jzztwo.fragment;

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
import com.quanoren.app.newui.bean.JzzOrderList;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.event.EventMsg;
import com.quanoren.app.newui.event.RxBus;
import com.quanoren.app.newui.jzztwo.JzzOrderDetailActivity;
import com.quanoren.app.newui.jzztwo.JzzPayActivity;
import com.quanoren.app.newui.jzztwo.adapter.JzzOrderListAdapter;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzOrderList;
import com.quanoren.app.newui.jzztwo.presenter.JzzOrderListPresenter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.HHUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class JzzOrderListFragment extends BaseDFragment<JzzOrderListPresenter> implements IJzzOrderList.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    List<JzzOrderList> jzzListBeans;
    JzzOrderListAdapter mAdapter;
    /**
     * Kept so that onDestroy can unregister this subscription from the bus.
     */
    Disposable mDisposableJzzOrderListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jzz_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        swipeLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getDimension returns pixels as a float, and the cast drops the fraction. For example,
        // 10.5 becomes 10.
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.view_padding2)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        jzzListBeans = new ArrayList<>();
        mAdapter = new JzzOrderListAdapter(jzzListBeans);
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
                // The row is looked up by its position in the adapter's current data, and only its
                // order number is passed on.
                JzzOrderDetailActivity.startActivity(getActivity(), ((JzzOrderList) baseQuickAdapter.getData().get(i)).getOdnumber());
            }
        });

        mAdapter.setBottonClickListener(new JzzOrderListAdapter.BottonClickListener() {
            @Override
            public void confirm(String odnumber) {
                // The presenter is called only if the dialog's callback fires. The string it
                // passes is ignored.
                HHUtil.getHitCard(getActivity(), getResources().getString(R.string.jzz_orderdetail_confirm), new HHUtil.CardData() {
                    @Override
                    public void CardData(String data) {
                        showLoading();
                        mPresenter.confirmP(access_token, odnumber);
                    }
                }).show();
            }

            @Override
            public void cancle(String odnumber) {
                HHUtil.getHitCard(getActivity(), getResources().getString(R.string.jzz_orderdetail_cancle), new HHUtil.CardData() {
                    @Override
                    public void CardData(String data) {
                        showLoading();
                        mPresenter.cancleP(access_token, odnumber);
                    }
                }).show();
            }

            @Override
            public void cuicui() {
                // Only a toast is shown. No request is made for this action.
                showToast("催货成功");
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void pay(String all_number, String npt_id, String price) {
                JzzPayActivity.startActivity(getActivity(), all_number, npt_id, price);
            }
        });
        // Any EventMsg with this tag reloads the list. Other tags are ignored.
        mDisposableJzzOrderListFragment = RxBus.getInstance().toObservable(EventMsg.class, new Consumer<EventMsg>() {

            @Override
            public void accept(EventMsg eventMsg) throws Exception {
                if (eventMsg.getTag().equals("order_list_jzz")) {
                   loadData();
                }
            }

        });
        initPrompt();
    }

    @Override
    public void loadData() {
        mPresenter.getListP(access_token);
    }

    void hideTopLoading() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
        showNoData();
    }

    @Override
    public JzzOrderListPresenter initPresenter() {
        return new JzzOrderListPresenter();
    }

    @Override
    public void ListSuccess(List<JzzOrderList> jzzOrderLists) {
        hideTopLoading();
        // Unlike the category list, the data is replaced even with an empty list, so old rows are
        // cleared. The no-data prompt is hidden only when there are rows.
        mAdapter.setNewData(jzzOrderLists);
        if (jzzOrderLists != null && jzzOrderLists.size() > 0) {
            hidePrompt();
        }
    }

    @Override
    public void confirmSuccess(OrderStatusBean msg) {
        cancelLoading();
        showToast(msg.getMsg());
        // The server message is shown whatever the code, and only code 1 reloads the list.
        if (msg.getCode() == 1) {
            loadData();
        }
        // This tips dialog follows every confirm response, including those whose code is not 1.
        HHUtil.getHitCardNC(getActivity(), getResources().getString(R.string.jzz_orderdetail_tips)).show();
    }

    @Override
    public void cancleSuccess(OrderStatusBean msg) {
        cancelLoading();
        showToast(msg.getMsg());
        if (msg.getCode() == 1) {
            loadData();
        }
    }

    @Override
    public void onFailure(String msg) {
        // A failure may come from the list request or from confirm or cancel, so both the refresh
        // spinner and the loading indicator are ended.
        hideTopLoading();
        cancelLoading();
        showToast(msg);
    }


    @Override
    public void onDestroy() {
        // Unregisters only when the bus reports observers.
        if (RxBus.getInstance().isObserver()) {
            RxBus.getInstance().unregister(mDisposableJzzOrderListFragment);
        }
        super.onDestroy();
    }

    /**
     * Set when a start is recorded and cleared by whichever end comes first. This keeps exactly
     * one end for each start.
     */
    boolean hasStarted = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("161", "16", getClass().getSimpleName(), "我的订单-链花金种子二期", "链花金种子二期");
        } else {
            // Becoming hidden without a start before it records nothing.
            if (hasStarted) {
                hasStarted = false;
                HHUtil.onRecordEnd("161", "16", getClass().getSimpleName(), "我的订单-链花金种子二期", "链花金种子二期");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen while visible ends the record here. A later hide then finds the flag
        // cleared and records no second end.
        if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("161", "16", getClass().getSimpleName(), "我的订单-链花金种子二期", "链花金种子二期");
        }
    }

    /**
     * No start is recorded on resume, so after onStop a new start comes only from the next
     * setUserVisibleHint(true).
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
