/*
 * Shows the current user's orders in a pull-to-refresh list. Every trigger reloads through
 * getOrderList, which fetches the full list and replaces the adapter contents. These triggers are
 * lazy load, initData, refresh, load-more, a prompt click and a REFRESH_ORDER_FARM event. Tapping
 * a row opens the detail screen with that order's id. Changes in visibility and onStop send paired
 * start and end records through HHUtil, with hasStarted making sure an end is only sent after a
 * start.
 */
package com.quanoren.app.ui.home.golden_seed.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.golden_seed.GloderSeedOrderDetailActivity;
import com.quanoren.app.ui.home.golden_seed.adapter.JzzOrderListAdapter;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedOrderModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.HHUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 链花金种订单
 */
public class JzzOrderFragment extends LazyLoadFragment {
    /**
     * Assigned in initView; getOrderList's callbacks touch swipeLayout and adapter, so these must
     * be set before any load completes.
     */
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private JzzOrderListAdapter adapter;

    public static JzzOrderFragment getInstance() {
        return new JzzOrderFragment();
    }

    @Override
    protected void lazyLoad() {
        getOrderList();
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
        // The request takes no page argument, so the whole list arrives in one response; load-more
        // is kept off here and again after each success.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing the whole list redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The dimension is read as a float and truncated to whole pixels by the int cast.
        recyclerView.addItemDecoration(new DividerItemDecoration(((int) getResources().getDimension(R.dimen.view_padding2))));
        adapter = new JzzOrderListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            // Built once for each listener instance and reused on every click, so only the
            // per-click join point is created in onItemClick.
            private final JoinPoint.StaticPart itemClickPart;

            // Join point describing onItemClick, reported to the click aspect
            {
                Factory factory = new Factory("JzzOrderFragment.java", getClass());
                itemClickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onItemClick",
                                "com.quanoren.app.ui.home.golden_seed.fragment.JzzOrderFragment$1",
                                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder",
                                "", "void"), 94);
            }

            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                try {
                    // Each join point carries the listener as this and target, the boxed position,
                    // and the holder.
                    JoinPoint point = Factory.makeJP(itemClickPart, this, this, Conversions.intObject(position), holder);
                    try {
                        List<GloderSeedOrderModel> data = adapter.getData();
                        // Position indexes the adapter's live list; the id is joined with "" to
                        // turn it into the string the detail screen takes.
                        GloderSeedOrderDetailActivity.startActivity(getActivity(), data.get(position).getId() + "");
                    } finally {
                        // In finally, so the aspect is still called after the detail screen
                        // starts, even when the lookup or the start throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // Any throwable, checked ones included, goes back out unchanged through
                    // rethrow instead of being wrapped.
                    throw rethrow(throwable);
                }
            }

            // The cast to T is erased at runtime, so the original throwable is thrown as is
            // without being declared. The RuntimeException return type only lets the caller write
            // "throw rethrow(...)".
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });

    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderList();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reloads the full list instead of a next page, matching the single-response
                // request.
                getOrderList();
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        getOrderList();
    }


    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        // Only REFRESH_ORDER_FARM reloads; other event types get just the base handling.
        switch (event.type) {

            case REFRESH_ORDER_FARM:
                getOrderList();
                break;

            default: {
                break;
            }
        }
    }

    private void getOrderList() {
        // Paired with cancelLoading in both callbacks, so the indicator is cleared on success and
        // on failure.
        showLoading();
        Task.create(APIService.class, "https://seed-api.example/").jzzOrderList(access_token).enqueue(new Callback<List<GloderSeedOrderModel>>() {
            @Override
            public void onSuccess(@Nullable List<GloderSeedOrderModel> shopOrderList) {
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                // On a null or empty result the no-data prompt is shown and the adapter keeps any
                // rows it already had.
                if (shopOrderList == null || shopOrderList.size() == 0) {
                    showNoData();
                    return;
                }
                hidePrompt();
                adapter.replaceAllData(shopOrderList);
            }

            @Override
            public void onFailure(@NonNull String message) {
                // Failure stops both spinners but leaves the list and the prompt as they were; the
                // message is not used.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                cancelLoading();
            }
        });
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt retries the same full reload.
        getOrderList();
    }

    /**
     * True between a start record and its matching end, so each end record follows exactly one
     * start.
     */
    boolean hasStarted = false;

    // Records page visit start and end as the fragment's visibility changes
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("164", "16", this.getClass().getSimpleName(), "我的订单-链花金种", "链花金种");
        } else if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("164", "16", this.getClass().getSimpleName(), "我的订单-链花金种", "链花金种");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends a record still open when the fragment stops and clears the flag. A later invisible
        // hint then sends no second end.
        if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("164", "16", this.getClass().getSimpleName(), "我的订单-链花金种", "链花金种");
        }
    }
}
