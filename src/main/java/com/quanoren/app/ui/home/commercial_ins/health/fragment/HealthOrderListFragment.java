/*
 * Shows the user's health insurance orders in a vertical pull-to-refresh list and opens an order's
 * detail screen when a row is tapped. getOrderList is the single fetch path, run on first data
 * load, pull-to-refresh, a prompt tap, a refresh-order event and a new access token; it either
 * fills the adapter or shows the no-data prompt. Each item click builds a join point and passes it
 * to AspectHelper after the detail screen is launched. hasStarted pairs the start and end tracking
 * records across visibility changes and onStop.
 */
package com.quanoren.app.ui.home.commercial_ins.health.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.commercial_ins.health.AnticancerOrderDetailActivity;
import com.quanoren.app.ui.home.commercial_ins.health.adapter.HealthOrderAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.HealthOrderList;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.HHUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * describe：
 * 健康保险订单  列表fragment
 */
public class HealthOrderListFragment extends BaseFragment implements AbsRecyclerViewAdapter.OnItemClickListener {

    private HealthOrderAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Set when the page becomes visible and a start record is sent, and cleared when the matching
     * end record is sent, so onStop sends no second end after the page was already hidden.
     */
    boolean hasStarted = false;

    @Override
    protected int getContentView() {
        return R.layout.fragment_health_order_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = ((SwipeToLoadLayout) view.findViewById(R.id.swipeLayout));
        recyclerView = ((RecyclerView) view.findViewById(R.id.swipe_target));
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) this.getResources().getDimension(R.dimen.x40)));
        // The adapter is stored in the field here; initListener and getOrderList both use it, so
        // initView must run before them.
        recyclerView.setAdapter(adapter = new HealthOrderAdapter(recyclerView));
        initPrompt();
    }
    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderList();
            }
        });

        adapter.setOnItemClickListener(this);
        // Only refresh is used, because one request returns the whole list and there is no paging.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case REFRESH_ORDER_HEALTH://刷新健康保险列表 回调
                getOrderList();
                break;
            case GET_ACCESS_TOKEN_SUCCESS:// 获取 token成功
                // The token is stored in the inherited field before fetching; the isAdded check
                // skips the request while the fragment is detached.
                access_token = (String) event.data;
                if (this.isAdded()) {
                    getOrderList();
                }
                break;
        }
    }

    @Override
    protected void initData(@NonNull View view) {
        getOrderList();
    }

    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    static {
        initJoinPoints();
    }
    /**
     * Built once from the static block, describing the execution of the public void
     * onItemClick(int, ClickableViewHolder) method so each click can be reported with its
     * arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HealthOrderListFragment.java", HealthOrderListFragment.class);
        onItemClickJoinPoint = factory.makeSJP("method-execution",
                                               factory.makeMethodSig("1", "onItemClick",
                                                                     "com.quanoren.app.ui.home.commercial_ins.health.fragment.HealthOrderListFragment",
                                                                     "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder",
                                                                     "position:holder", "",
                                                                     "void"), 99);
    }
    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, Conversions.intObject(position), holder);
            try {
                // position indexes the adapter's current models; tapping the third row passes 2
                // and opens the order id of models.get(2).
                List<HealthOrderList> models = adapter.getModels();
                AnticancerOrderDetailActivity.startActivity(getActivity(), models.get(position).getOrder_id());
            } finally {
                // In finally, so the aspect gets the join point even if starting the detail
                // activity throws.
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        getOrderList();
    }
    /**
     * Returns a new fragment on each call; nothing is cached.
     */
    public static HealthOrderListFragment getInstance() {
        return new HealthOrderListFragment();
    }

    public void getOrderList() {
        showLoading();
        // Uses whatever access_token holds at call time; a token event re-runs this method once
        // the token arrives.
        Task.createNew(APIService.class).getOrderList(access_token).enqueue(new Callback<ArrayList<HealthOrderList>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<HealthOrderList> recognizeeModels) {
                cancelLoading();
                // Both callbacks stop the loading dialog and the refresh spinner, so a
                // pull-to-refresh never stays stuck on either path.
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
                // A null or empty list shows the no-data prompt and leaves the adapter's models
                // unchanged.
                if (recognizeeModels == null || recognizeeModels.size() <= 0) {
                    showNoData();
                } else {
                    hidePrompt();
                    adapter.setModels(recognizeeModels);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                // On failure only the indicators are cleared; the list and prompt keep their last
                // state and the error text is not shown.
                cancelLoading();
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("166", "16", getClass().getSimpleName(), "我的订单-健康保险", "健康保险");
        } else {
            if (hasStarted) {
                hasStarted = false;
                // Sends the end record only when a start was recorded and hasStarted is still set.
                HHUtil.onRecordEnd("166", "16", getClass().getSimpleName(), "我的订单-健康保险", "健康保险");
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (hasStarted) {
            hasStarted = false;
            // Covers leaving the screen while it is still visible, where setUserVisibleHint(false)
            // never comes.
            HHUtil.onRecordEnd("166", "16", getClass().getSimpleName(), "我的订单-健康保险", "健康保险");
        }
    }

    // Rethrows any throwable unchecked, so the aspect call can pass checked exceptions through.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
