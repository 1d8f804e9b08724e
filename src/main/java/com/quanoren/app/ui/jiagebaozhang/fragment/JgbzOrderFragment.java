/*
 * Shows the user's orders from the price API in a pull-to-refresh list and opens the order detail
 * screen when a row is tapped. Every reload goes through getOrderList, which either replaces the
 * adapter's list or shows the no-data prompt. It is triggered by the first data load, lazy
 * loading, a pull, a tap on the prompt, a refresh or token event, and a successful activity
 * result. Separately, HHUtil calls record when the page becomes visible and when it stops being
 * visible, and hasStarted pairs each start with one end.
 */
package com.quanoren.app.ui.jiagebaozhang.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.quanoren.app.model.JgbzOrderList;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.jiagebaozhang.adapter.JgbzOrderAdapter;
import com.quanoren.app.ui.jiagebaozhang.two.JgbzOrderDetailActivity;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.HHUtil;

import java.util.ArrayList;

public class JgbzOrderFragment extends LazyLoadFragment implements AbsRecyclerViewAdapter.OnItemClickListener{

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private JgbzOrderAdapter adapter;


    public static JgbzOrderFragment getInstance() {
        return new JgbzOrderFragment();
    }

    @Override
    protected void lazyLoad() {
        // isLoad is set the first time, but the fetch still runs on every lazyLoad call.
        if (!isLoad) {
            isLoad = true;
        }
        getOrderList();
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
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // Row spacing comes from the view_padding2 dimension, truncated to whole pixels.
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.view_padding2)));
        recyclerView.setAdapter(adapter = new JgbzOrderAdapter(recyclerView));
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
        // Only pull-to-refresh is used, because the order request takes no paging argument and
        // returns the whole list at once.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData(@NonNull View view) {
        getOrderList();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type){
            case REFRESH_ORDER_PRICEINS:
                getOrderList();
                break;
            case GET_ACCESS_TOKEN_SUCCESS:
                // The event carries the new token as a String. It is stored before the reload so
                // that the request uses it, and the reload is skipped when the fragment is not
                // attached to an activity.
                access_token= (String) event.data;
                if (isAdded()){
                    getOrderList();
                }
                break;
        }
    }

    private void getOrderList(){
        showLoading();
        Task.create(APIService.class,"https://api.price.example/").getJgbzOrder(access_token).enqueue(new Callback<ArrayList<JgbzOrderList>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<JgbzOrderList> jgbzOrderLists) {
                cancelLoading();
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
                // Null and empty responses both show the no-data prompt, and the adapter keeps its
                // previous rows in that case.
                if (jgbzOrderLists==null||jgbzOrderLists.size()==0){
                    showNoData();
                }else {
                    hidePrompt();
                    adapter.setModels(jgbzOrderLists);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // A failure only stops the loading indicators, leaving the list and prompt as they
                // were.
                cancelLoading();
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        ArrayList<JgbzOrderList> data = adapter.getModels();
        // position indexes the adapter's own copy made in setModels. The numeric id is turned into
        // a String by concatenation before it is passed to the detail screen.
        JgbzOrderList model=data.get(position);
        //跳轉詳情
        JgbzOrderDetailActivity.startActivity(getActivity(),""+model.getId());
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        getOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any activity returning RESULT_OK triggers a reload, and
        // every other result leaves the list alone.
        if (resultCode==Activity.RESULT_OK){
            getOrderList();
        }
    }

    // 通过此方法可以监听是否显示， isVisibleTorUser==true 则为可见状态
    boolean hasStarted = false;
    /**
     * The end record is sent only after a start, so an invisible hint before the page was ever
     * visible records nothing. For example: visible records a start, hidden records an end, and
     * hidden again records nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("162", "16", getClass().getSimpleName(), "我的订单-价格保障", "价格保障");
        } else if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("162", "16", getClass().getSimpleName(), "我的订单-价格保障", "价格保障");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen while the page is visible still closes the open record with exactly
        // one end. A later invisible hint then records nothing, because hasStarted is already
        // false.
        if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("162", "16", getClass().getSimpleName(), "我的订单-价格保障", "价格保障");
        }
    }
}
