/*
 * Shows the user's shop orders for one status tab as a paged list, and handles the order actions
 * the list adapter reports back. getOrderList is the only loader. Refresh, the bus event, the
 * click event and a prompt tap each set page to 1 before calling it, while load-more raises page
 * first. Each response is checked against the page it was sent for. Cancel and confirm-receipt
 * each ask for confirmation, call the server and then reload. Paying filters the offered methods,
 * then starts a charge directly or first asks for a payment password in PayDialog, whose callbacks
 * use payId and payment_id saved beforehand.
 */
package com.quanoren.app.ui.shop.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hgj.paydialog.view.PayDialog;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.newui.event.EventMsg;
import com.quanoren.app.newui.event.RxBus;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.shop.ShopOrderDetailActivity;
import com.quanoren.app.ui.shop.ShopPayDialog;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.adapter.OrderListAdapter;
import com.quanoren.app.ui.shop.model.ShopOrderList;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.library.utils.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the adapter's order-option callback and as the PayDialog password callback, so the
 * adapter actions and the password steps both end up in this fragment.
 */
public class ShopOrderFragment extends LazyLoadFragment implements OrderListAdapter.OrderOptionCallback,PayDialog.PayInterface {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * The 1-based page of the latest request. Load-more raises it before sending, and a failed
     * later page lowers it again.
     */
    private int page = 1;
    /**
     * Read from the "status" argument in initData. The value 5 is sent to the server as "5,6", so
     * that tab covers both statuses.
     */
    private int typeStatus;
    private PaymentManager paymentManager;
    /**
     * The latest non-null list response. pay() does nothing until one has arrived.
     */
    private ShopOrderList shopOrderList;

    /**
     * Stores the status in the arguments bundle, and initData reads it back under the same key.
     */
    public static ShopOrderFragment getInstance(int type) {
        ShopOrderFragment shopOrderFragment = new ShopOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", type);
        shopOrderFragment.setArguments(bundle);
        return shopOrderFragment;
    }

    @Override
    protected void lazyLoad() {
        refresh();
    }

    @Override
    protected void stopLoad() {
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_fragment_order_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing or appending rows is not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.view_padding2)));
        adapter = new OrderListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Reads the adapter's current data, so position indexes the rows as shown,
                // including appended pages.
                List<ShopOrderList.DataBeanX.DataBean> orderListData = adapter.getData();

                ShopOrderDetailActivity.startActivity(getActivity(),orderListData.get(position).getId());
            }
        });
        //收到 order_list_nz 事件时重新加载第一页
        mDisposableShopOrderFragment = RxBus.getInstance().toObservable(EventMsg.class, new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg eventMsg) throws Exception {
                if (eventMsg.getTag().equals("order_list_nz")) {
                    // Setting page back to 1 makes the response replace the list instead of being
                    // appended.
                    page = 1;
                    getOrderList();
                }
            }
        });

        // Registers this fragment to receive the adapter's order-option actions.
        adapter.setOrderOptionCallback(this);

    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is raised before the request. If it fails, onFailure lowers it again, so
                // the next load-more retries the same page.
                page++;
                getOrderList();
            }
        });
    }


    @Override
    protected void initData(@NonNull View view) {
        paymentManager = new PaymentManager(getActivity());
        // typeStatus must be set before the first getOrderList call, because the request builds
        // its status filter from it.
        typeStatus = getArguments().getInt("status");
        getOrderList();

    }

    public void refresh() {
        page = 1;
        getOrderList();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            // REFRESH_ORDER_FARM events reload from page 1; other event types go only to the base
            // handler.
            case REFRESH_ORDER_FARM:
                refresh();
                break;
        }
    }

    private void getOrderList() {
        showLoading();
        // Captured so the callbacks know which page this response belongs to, even if page changes
        // while the request is pending.
        final int requestPage = page;
        Log.D("shopFragment___getOrderList");
        // For example, a typeStatus of 2 is sent as "2" and a typeStatus of 5 as "5,6".
        Task.createShop(ShopService.class, "https://mall.example/")
                .getOrderList(access_token, 1, null, page,typeStatus == 5?"5,6":String.valueOf(typeStatus))
                .enqueue(new com.quanoren.app.task.Callback<ShopOrderList>() {
                    @Override
                    public void onSuccess(@Nullable ShopOrderList shopOrderList) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        // A null body on any page shows the no-data prompt and returns without
                        // touching the adapter or page.
                        if (shopOrderList == null) {
                            showNoData();
                            return;
                        }
                        // Stored even when a later check drops the response as stale, since pay()
                        // only needs a non-null list.
                        ShopOrderFragment.this.shopOrderList = shopOrderList;
                        List<ShopOrderList.DataBeanX.DataBean> orderListData = shopOrderList.getData().getData();
                        // A page-1 response replaces the whole list and turns load-more back on; a
                        // later page is appended.
                        if (requestPage == 1) {
                            if (orderListData == null || orderListData.size() == 0) {
                                showNoData();
                            } else {
                                hidePrompt();
                                swipeLayout.setLoadMoreEnabled(true);
                                adapter.replaceAllData(orderListData);
                            }
                        } else {
                            // The load-more indicator is stopped before the staleness check, so it
                            // never keeps spinning.
                            swipeLayout.setLoadingMore(false);
                            // If a refresh or another load-more changed page while this request
                            // was pending, its rows are dropped. For example, a page-3 response
                            // that arrives after page was reset to 1 is ignored.
                            if (requestPage != page) {
                                return;
                            }
                            // An empty later page means the end was reached. Load-more stays off
                            // until a page-1 load with rows turns it on again.
                            if (orderListData == null || orderListData.size() == 0) {
                                swipeLayout.setLoadMoreEnabled(false);
                            } else {
                                adapter.addAll(orderListData);
                            }
                        }
                    }

                    // A failure stops the indicators, steps back a failed later page, and keeps
                    // the rows already shown.
                    @Override
                    public void onFailure(@NonNull String error) {
                        // Page is lowered only if no other request has moved it. For example, if
                        // page 3 fails while page is still 3, page becomes 2. A page-1 failure
                        // leaves page at 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        cancelLoading();
                    }
                });
    }

    @Override
    public void cancelOrder(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("取消后不可恢复，确定继续么？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消订单网络请求
                showLoading();
                Task.createShop(ShopService.class, "https://mall.example/").orderCancel(access_token, id).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> shopOrderList) {
                        cancelLoading();
                        if (shopOrderList != null) {
                            // The server's "msg" text is shown only when a body came back, but the
                            // list reloads after any successful response.
                            showToast(shopOrderList.get("msg"));
                        }
                        refresh();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });

            }
        });
        builder.setNegativeButton("不了", null);
        builder.show();
    }

    @Override
    public void pay(final List<ShopSubOrder.DataBean.PaymentListBean> payment_list, final String id, final String total_price, int is_nd) {
        //支付
        if (shopOrderList == null || shopOrderList.getData() == null)
            return;
        if (payment_list != null && payment_list.size() != 0) {
            final ShopPayDialog payDialog = new ShopPayDialog(getActivity());
            List<ShopSubOrder.DataBean.PaymentListBean> paymentList1 = new ArrayList<>();
            //Paynd 仅在 is_nd == 1 时可选
            for (ShopSubOrder.DataBean.PaymentListBean paymentListBean : payment_list) {
                // The literal is on the left of equals, so an entry with a null payment name is
                // kept rather than throwing.
                if (("Paynd").equals(paymentListBean.getPayment())) {
                    if (is_nd == 1) {
                        paymentList1.add(paymentListBean);
                    }
                } else {
                    paymentList1.add(paymentListBean);
                }
            }
            // For example, with methods [Paynd, X], an is_nd of 0 offers only X and an is_nd of 1
            // offers both.
            payDialog.setPaymentList(paymentList1, is_nd);
            payDialog.show();
            payDialog.setShopPayDialogCallback(new ShopPayDialog.ShopPayDialogCallback() {
                @Override
                public void payDialogSelect(String payment_id) {
                    // Saved in the field so Payfinish can send it with the password later.
                    ShopOrderFragment.this.payment_id = payment_id;
                    // Method ids 1 and 3 start a charge at once, with different first arguments
                    // and no password. Id 6 goes through payPassword, and any other id only closes
                    // the dialog.
                    if (payment_id.equals(String.valueOf(1))) {
                        paymentManager.createShopXoCharge(3, id, payment_id,null);
                    } else if (payment_id.equals(String.valueOf(3))) {
                        paymentManager.createShopXoCharge(2, id, payment_id,null);
                    } else if (payment_id.equals(String.valueOf(6))) {
                        payPassword(id,total_price);
                    }
                    payDialog.dismiss();
                }
            });
        }
    }

    /**
     * Holds the order id from payPassword until Payfinish, because the password arrives in a
     * separate callback.
     */
    private String payId;
    private String payment_id;

    private void payPassword(String id, String total_price) {
            payId = id;
            // A user whose pay_password_status is 1 types the password into PayDialog. Anyone else
            // is sent to the verification screen instead, and no charge starts.
            if (UserManager.getInstance().getUserModel().getPay_password_status()==1) {

                payDialog = new PayDialog(getActivity(), "农资购买   ￥" + total_price, ShopOrderFragment.this);

                payDialog.show();
            } else {

                VerificationActivity.startActivity(getActivity(), UserManager.getInstance().getUserModel().getMobile_phone(), 5);


            }

    }

    private PayDialog payDialog;

    @Override
    public void Payfinish(String pwd) {
        payDialog.cancel();
        paymentManager.createShopXoCharge(4, payId, payment_id,pwd);


    }

    @Override
    public void onSucc() {
        payDialog.cancel();
    }

    @Override
    public void onForget() {
        // Opens the same verification screen as payPassword, but with a different mode argument.
        VerificationActivity.startActivity(getActivity(), UserManager.getInstance().getUserModel().getMobile_phone(), 6);
    }

    @Override
    public void cuihuo() {
        Toast.makeText(getActivity(), "催货成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void shouhuo(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("请确认已收到货物或已完成，操作后不可恢复，确定继续么？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确认收货的网络请求
                showLoading();
                Task.createShop(ShopService.class, "https://mall.example/").orderCollect(access_token, id).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> shopOrderList) {
                        cancelLoading();
                        if (shopOrderList != null) {
                            showAlerDialog(shopOrderList.get("msg"));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
            }
        });
        builder.setNegativeButton("不了", null);
        builder.show();
    }

    private void showAlerDialog(String err) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(err);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refresh();
            }
        }).show();
    }

    /**
     * Set in initView and released in onDestroy.
     */
    Disposable mDisposableShopOrderFragment;

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the empty or error prompt retries from page 1.
        refresh();
    }

    @Override
    public void onDestroy() {
        if (RxBus.getInstance().isObserver()){
            RxBus.getInstance().unregister(mDisposableShopOrderFragment);
        }
        super.onDestroy();
    }
    /**
     * True from a visit record-start until its matching record-end, so each start is ended only
     * once, whether the tab is hidden or the fragment stops.
     */
    boolean hasStarted = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("165","16",getClass().getSimpleName(),"我的订单-农资订单","农资订单");
        } else {
            if (hasStarted) {
                hasStarted = false;
                HHUtil.onRecordEnd("165","16",getClass().getSimpleName(),"我的订单-农资订单","农资订单");
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ends the visit record if the fragment stops while the tab is visible. Because hasStarted
        // is cleared here, a later hide does not send a second end.
        if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("165","16",getClass().getSimpleName(),"我的订单-农资订单","农资订单");
        }
    }
}
