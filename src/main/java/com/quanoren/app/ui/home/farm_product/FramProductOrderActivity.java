/*
 * Lists the user's farm product orders in pages through FramProductOrderPresenter, with
 * pull-to-refresh and load-more. The refresh, load-more and result-reload paths each set pageNum
 * and call getFPOrderList, passing pageNum as both the second and the last argument. The callbacks
 * then use the flag they receive and the swipe layout's own state to decide whether to replace,
 * append or roll back. Tapping an order opens its detail, and a detail opened for a result can
 * trigger a reload of the first page.
 */
package com.quanoren.app.ui.home.farm_product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.FramProductOrderModel;
import com.quanoren.app.ui.home.farm_product.adapter.FramproductOrderAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

/**
 * 农资套餐订单
 */
public class FramProductOrderActivity extends BaseActivity implements FramProductOrderContract.View, AbsRecyclerViewAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page index. It changes before each request and is stepped back when a later page
     * is empty or fails.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    private FramproductOrderAdapter mAdapter = null;
    private FramProductOrderPresenter presenter;
    /**
     * Last response received; read only inside onSuccess.
     */
    private FramProductOrderModel model;

    /**
     * Request code for the status-2 detail screen; onActivityResult reloads only when this code
     * comes back together with RESULTCODE.
     */
    public static final int REQUESTCODE=100;
    public static final int RESULTCODE=101;

    @Override
    protected int getContentView() {
        return R.layout.activity_fram_product_order;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "我的订单");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_8)));
        mAdapter = new FramproductOrderAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);

        initPrompt();
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
            }
        });


        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new FramProductOrderPresenter(this);
        presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
    }

    @Override
    public void onSuccess(Object response, int flag) {
        model = (FramProductOrderModel) response;
        // Flag 1 replaces the adapter's list with the response; any other flag is handled as a
        // load-more append.
        if (flag == 1) {
            swipeLayout.setRefreshing(false);
            mAdapter.allData(model.getOrdersEntityList());
            hidePrompt();
        } else {
            swipeLayout.setLoadingMore(false);
            // A null or empty later page rolls pageNum back, so an empty page 3 leaves pageNum at
            // 2 and the next load-more asks for page 3 again; load-more stays enabled.
            if (model.getOrdersEntityList() == null) {
                pageNum--;
                showToast("没有更多订单");
            } else if (model.getOrdersEntityList().size() == 0) {
                pageNum--;
                showToast("没有更多订单");
            } else {
                mAdapter.addData(model.getOrdersEntityList());
                hidePrompt();
            }
        }
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onError(@NonNull String message) {
        // Checked before setLoadingMore(false) resets the layout's state, so only a failed
        // load-more undoes its increment.
        if (swipeLayout.isLoadingMore()) {
            pageNum--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Shows the message in the no-data prompt; onFailure instead toasts it and shows the
        // no-network prompt.
        showNoData(message);
    }

    @Override
    public void onFailure(@NonNull String message) {
        if (swipeLayout.isLoadingMore()) {
            pageNum--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);

        showToast(message);

        showNoNetWork();
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
    List<FramProductOrderModel.OrdersEntityListBean> mdoelList = mAdapter.getModels();
        // Status 2 opens FramProductOrderItemActivity for a result that onActivityResult can
        // answer by reloading; every other status opens through RouteManager with no result.
        int state=mdoelList.get(position).getStatus();
        if(state==2){
            Intent intent=new Intent(this,FramProductOrderItemActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("product_item",mAdapter.getModels().get(position));
            intent.putExtras(data);
            startActivityForResult(intent,REQUESTCODE);
        }
        else{
            RouteManager.getInstance().toFramProductOrderItemActivity(this,mAdapter.getModels().get(position));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored; the reload restarts at page 1.
        if(requestCode==REQUESTCODE&&resultCode==RESULTCODE){
            pageNum = 1;
            presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
        }

    }
}
