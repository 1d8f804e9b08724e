/*
 * Shows a paged list of insurance orders filtered by one status, inside a swipe layout with
 * pull-to-refresh and load-more. getInstance turns a tab label into a Type code. requestData sends
 * the token, that code and the current page through OrderPresenter, which answers through loading,
 * onSuccess and onFailure. The page field is shared by refresh, load-more, the REFRESH_ORDER event
 * and the result handlers: page 1 replaces the adapter rows, later pages append, and a failed
 * load-more steps page back. Visibility changes and onStop pair the analytics start and end
 * records through hasStarted.
 */
package com.quanoren.app.ui.order;

import android.support.annotation.IntDef;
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
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.ui.order.adapter.OrderAdapter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.HHUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends LazyLoadFragment implements OrderContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Holds one of the Type codes (0 to 3) and is sent as the status query value.
     */
    @InsuranceModel.PayStatus
    private int type;
    private OrderPresenter orderPresenter;
    private OrderAdapter adapter;
    /**
     * 1-based page of the request in flight or last made: refresh and REFRESH_ORDER reset it to 1,
     * load-more increments it, and a failed load-more decrements it.
     */
    private int page = 1;
    private int space;
    /**
     * True only between an onRecordStart and its matching onRecordEnd, so an end record is never
     * sent twice or without a start.
     */
    boolean hasStarted = false;

    /**
     * Labels must match exactly and must be non-null, since equals is called on the label. An
     * unmatched label leaves type at the int default 0, which equals Type.ALL.
     */
    public static OrderListFragment getInstance(String type) {
        OrderListFragment orderListFragment = new OrderListFragment();
        if (type.equals("全部")) {
            orderListFragment.type = Type.ALL;
        }
        if (type.equals("待付款")) {
            orderListFragment.type = Type.OBLIGATION;
        }
        if (type.equals("已付款")) {
            orderListFragment.type = Type.ACCOUNT_PAID;
        }
        if (type.equals("已完成")) {
            orderListFragment.type = Type.COMPLETE;
        }
        return orderListFragment;
    }

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            isLoad = true;
        }
        // Always starts from the first page, so onSuccess takes the replace branch.
        page = 1;
        requestData();
        cancelLoading();
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();

        space = (int) getResources().getDimension(R.dimen.x42);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        // With no item animator, replaceAll and addAll update the rows without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.view_padding1)));
        // The adapter is created here, and onLoginEvent, onSuccess and onFailure all use it.
        recyclerView.setAdapter(adapter = new OrderAdapter(getActivity()));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the result replace the list instead of appending to
                // it.
                page = 1;
                requestData();
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. If it fails, onFailure undoes it: a failed page
                // 3 puts page back to 2, so the next load-more asks for 3 again.
                page++;
                requestData();
            }
        });
    }

    @Override
    public void onClickEvent(ClickEvent eBus) {
        super.onClickEvent(eBus);
        switch (eBus.type) {
            case REFRESH_ORDER:
                // Only the tab the user can see reloads, so hidden tabs send no request for this
                // event.
                if (getUserVisibleHint()){
                    page = 1;
                    requestData();
                }
                break;
        }
    }

    @Override
    protected void initData(@NonNull View view) {
        // Uses the View constructor, so getOrder passes its view null check. requestData needs
        // this presenter to exist.
        orderPresenter = new OrderPresenter(this);
    }

    private void requestData() {
        // The int code becomes the status string, for example ACCOUNT_PAID gives "2".
        orderPresenter.getOrder(access_token, String.valueOf(type), page);
    }

    @Override
    public void onLoginEvent(LoginEvent loginEvent) {
        super.onLoginEvent(loginEvent);
        // On login the token is read again from UserManager; on logout the token is emptied and
        // the rows are removed.
        if (loginEvent.isLogin) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
            isLoad = false;
        } else {
            access_token = "";
            adapter.deleteAll();
        }
    }

    @Override
    public void loading(boolean isShow) {
        // Hidden tabs never show or hide the loading indicator.
        if (getUserVisibleHint()) {
            if (isShow) {
                showLoading();
            } else {
                cancelLoading();
            }
        }
    }

    @Override
    public void onSuccess(ArrayList<InsuranceModel> insuranceModels) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            // An empty first page shows the no-data prompt, clears the rows and turns off
            // load-more. It returns early so hidePrompt does not hide that prompt.
            if (insuranceModels.size() == 0) {
                showNoData();
                adapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            }
            // Fewer than 10 results is taken as the last page. With 7 results load-more is off,
            // with 10 it stays on.
            swipeLayout.setLoadMoreEnabled(insuranceModels.size() < 10 ? false : true);

            // Each model is wrapped with the INSURANCE view type so the adapter creates an
            // InsuranceViewHolder for it.
            List<ItemModel> itemModels = new ArrayList<>();
            for (int i = 0; i < insuranceModels.size(); i++) {
                itemModels.add(new ItemModel(OrderAdapter.Type.INSURANCE, insuranceModels.get(i)));
            }
            adapter.replaceAll(itemModels);
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty later page only toasts and turns off load-more. page keeps the empty page
            // number until a refresh resets it.
            if (insuranceModels.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));

                swipeLayout.setLoadMoreEnabled(false);
            } else {

                List<ItemModel> itemModels = new ArrayList<>();
                for (int i = 0; i < insuranceModels.size(); i++) {
                    itemModels.add(new ItemModel(OrderAdapter.Type.INSURANCE, insuranceModels.get(i)));
                }
                adapter.addAll(itemModels);
            }
        }
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String message) {
        //失败时
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            // After a failed first page, load-more is turned off so no page-2 request follows a
            // failed refresh.
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when there are no rows. Otherwise the existing rows
        // stay and only the toast shows.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(message);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Puts the swipe layout back into its refreshing state after the prompt is tapped.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A record starts each time the tab becomes visible and ends when it is hidden, but only
        // if a start is still open.
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("163", "16", this.getClass().getSimpleName(), "我的订单-种植保险", "种植保险");
        } else if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("163", "16", this.getClass().getSimpleName(), "我的订单-种植保险", "种植保险");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes a record still open when the fragment stops while visible, so the later hide sees
        // hasStarted false and sends no second end.
        if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("163", "16", this.getClass().getSimpleName(), "我的订单-种植保险", "种植保险");

        }
    }

    /**
     * Status codes for the order list; each is sent as the status query parameter.
     */
    @IntDef({Type.ALL, Type.OBLIGATION, Type.ACCOUNT_PAID, Type.COMPLETE})
    public @interface Type {
        int ALL = 0;
        int OBLIGATION = 1;
        int ACCOUNT_PAID = 2;
        int COMPLETE = 3;
    }
}
