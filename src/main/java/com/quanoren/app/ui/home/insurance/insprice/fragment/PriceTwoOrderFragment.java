/*
 * Shows one merged list of two kinds of orders and opens a detail screen for the item tapped.
 * getYYList fetches plan orders into plantOrderList and, on success or failure, goes on to
 * getList. When a user is logged in, getList fetches that user's price orders into orderList. list
 * is then rebuilt as plan orders followed by price orders and passed to the adapter, or a no-data
 * prompt is shown if it is empty. Lazy load, initData, refresh, prompt taps and two click events
 * all rerun this chain, and paging is disabled.
 */
package com.quanoren.app.ui.home.insurance.insprice.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PlanOrderModel;
import com.quanoren.app.model.PriceTwoOrderListModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.insprice.adapter.PriceTwoOrderAdapter;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceOrderDetailActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceYYOrderDetailActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class PriceTwoOrderFragment extends LazyLoadFragment implements AbsRecyclerViewAdapter.OnItemClickListener {
    /**
     * Static description of onItemClick, built once in the static initializer; each click makes a
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;
    private RecyclerView recyclerView;
    private PriceTwoOrderAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Plan orders from the last getYYList reply; cleared on every reply, including failures.
     */
    private List<Object> plantOrderList = new ArrayList<>();
    /**
     * Price orders from the last successful getList reply; a failed request leaves the earlier
     * contents in place.
     */
    private List<Object> orderList = new ArrayList<>();
    /**
     * Combined list passed to the adapter; rebuilt in place each time a result arrives.
     */
    private List<Object> list = new ArrayList<>();

    static {
        initJoinPoints();
    }

    // Describes onItemClick as a join point for the around advice in AspectHelper.
    private static void initJoinPoints() {
        Factory factory = new Factory("PriceTwoOrderFragment.java", PriceTwoOrderFragment.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.quanoren.app.ui.home.insurance.insprice.fragment.PriceTwoOrderFragment",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 187);
    }

    public static PriceTwoOrderFragment getInstance() {
        return new PriceTwoOrderFragment();
    }

    @Override
    protected void lazyLoad() {
        // The fetch below runs on every call, whether or not isLoad was already set.
        if (!isLoad) {
            isLoad = true;
        }
        getYYList();
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_price_ins_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // Adds spacing between rows, taken from the dimension x40.
        recyclerView.addItemDecoration(new DividerItemDecoration((int)getResources().getDimension(R.dimen.x40)));
        recyclerView.setAdapter(adapter = new PriceTwoOrderAdapter(recyclerView));
        // Sets up the prompt views that showNoData and hidePrompt use later.
        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getYYList();
            }
        });

        adapter.setOnItemClickListener(this);
        // Only refresh is supported; the list is never paged.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData(@NonNull View view) {
        getYYList();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case REFRESH_ORDER_PRICEINS:
                getYYList();
                break;
            case GET_ACCESS_TOKEN_SUCCESS:
                // The new token is stored before reloading, and isAdded skips the reload while the
                // fragment is detached.
                access_token = (String) event.data;
                if (isAdded()) {
                    getYYList();
                }
                break;
        }
    }

    private void getYYList() {
        showLoading();
        Task.create(APIService.class, "http://insprice.app-host.example/").getPlanOrderlist(access_token)
                .enqueue(new Callback<List<PlanOrderModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<PlanOrderModel> priceTwoOrderListModels) {
                        cancelLoading();
                        // Cleared before adding so that a reload replaces the data instead of
                        // appending; a null or empty reply leaves it empty.
                        plantOrderList.clear();
                        if (priceTwoOrderListModels != null && priceTwoOrderListModels.size() > 0) {
                            plantOrderList.addAll(priceTwoOrderListModels);
                        }
                        getList();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        plantOrderList.clear();
                        // A failed plan-order request still continues to price orders, so the
                        // other source can still be shown.
                        getList();
                    }
                });}

    private void getList() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // With no user model the price-order request is skipped and only plan orders are shown.
        if (userModel != null) {
            Task.create(APIService.class, "http://insprice.app-host.example/").getPriceTwoOrderList(access_token, userModel.getId())
                    .enqueue(new Callback<List<PriceTwoOrderListModel>>() {
                        @Override
                        public void onSuccess(@Nullable List<PriceTwoOrderListModel> priceTwoOrderListModels) {
                            cancelLoading();
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setLoadMoreEnabled(false);
                            orderList.clear();
                            if (priceTwoOrderListModels != null && priceTwoOrderListModels.size() > 0) {
                                orderList.addAll(priceTwoOrderListModels);
                            }
                            // Plan orders come first, then price orders, e.g. 2 plan and 3 price
                            // orders fill positions 0-1 with plan orders and 2-4 with price
                            // orders.
                            list.clear();
                            list.addAll(plantOrderList);
                            list.addAll(orderList);
                            if (list.size() == 0) {
                                showNoData("暂无数据");
                            } else {
                                hidePrompt();
                                adapter.setModels(list);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setLoadMoreEnabled(false);
                            cancelLoading();
                            // orderList is not cleared on failure, so earlier price orders are
                            // shown again next to the fresh plan orders.
                            list.clear();
                            list.addAll(plantOrderList);
                            list.addAll(orderList);
                            if (list.size() == 0) {
                                showNoData("暂无数据");
                            } else {
                                hidePrompt();
                                adapter.setModels(list);
                            }
                        }
                    });
        } else {
            // getYYList's callback already cancelled the loading indicator before calling getList.
            swipeLayout.setRefreshing(false);
            list.clear();
            list.addAll(plantOrderList);
            if (list.size() == 0) {
                showNoData("暂无数据");
            } else {
                hidePrompt();
                adapter.setModels(list);
            }
        }
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // Conversions.intObject boxes the position so it can be passed as a join point
            // argument.
            JoinPoint point = Factory.makeJP(itemClickStaticPart, this, this, Conversions.intObject(position), holder);
            try {
                // The position indexes the adapter's current models, which form the merged list,
                // so the type check below chooses the detail screen.
                List<Object> models = adapter.getModels();
                Object model = models.get(position);
                // Plan orders open by id and price orders by order id, each turned into a String;
                // any other type opens nothing.
                if (model instanceof PlanOrderModel) {
                    PlanOrderModel item = (PlanOrderModel) model;
                    PriceYYOrderDetailActivity.startActivity(getActivity(), "" + item.getId());
                } else if (model instanceof PriceTwoOrderListModel) {
                    PriceTwoOrderListModel item = (PriceTwoOrderListModel) model;
                    PriceOrderDetailActivity.startActivity(getActivity(),"" + item.getOrder_id());
                }
            } finally {
                // Placed in finally so the advice runs even if opening the screen throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Any throwable, including a checked one from the advice, is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt retries the whole load chain.
        getYYList();
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
