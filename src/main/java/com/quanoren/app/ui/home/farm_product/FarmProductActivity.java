/*
 * Shows a paged, pull-to-refresh list of farm product packages. Refresh and load-more gestures set
 * pageNum and ask FarmProductPresenter for that page. The presenter calls back loading, onSuccess
 * or onFailure, and those callbacks read the same pageNum to decide whether the result replaces
 * the list or is appended. So pageNum must not change while a request is in flight. The title's
 * right button posts a ClickEvent on the default EventBus and closes the page.
 */
package com.quanoren.app.ui.home.farm_product;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.FarmProductModel;
import com.quanoren.app.ui.home.farm_product.adapter.FarmProductAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 农资套餐
 */
public class FarmProductActivity extends BaseActivity implements FarmProductContract.View {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private FarmProductAdapter adapter;
    private FarmProductPresenter presenter;

    /**
     * Page length sent to the server, and also the threshold for deciding whether another page can
     * exist.
     */
    private int pageSize = 10;
    /**
     * One-based page index; while it is 1, the next response is treated as a refresh rather than
     * an append.
     */
    private int pageNum = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_farm_product;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "农资套餐","我的订单");

        initPrompt();

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_8)));

        adapter = new FarmProductAdapter( this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_ORDER,null,1));
        // The page closes right after the event is posted, so it does not stay on the back stack.
        finish();
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getDataList();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before the request so onSuccess sees a page above 1 and appends;
                // onFailure steps it back if the request fails.
                pageNum++;
                getDataList();
            }
        });
    }
    /**
     * 第一次进入页面所需要的数据
     */
    @Override
    protected void initData() {
        presenter = new FarmProductPresenter(this);

        getDataList();
    }

    private void getDataList() {
        presenter.getFarmProductList(access_token, pageSize, pageNum);
    }


    /***********************MVP 的View处理***********************/
    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel response) {

        // A null response changes nothing here; the presenter already turns a null list response
        // into onFailure.
        if( response != null ){
            FarmProductModel model = (FarmProductModel) response;
            ArrayList<FarmProductModel.ProductsList> datalist = model.getProductsList();
            // A first page replaces the list. With pageSize 10, a page of 7 items disables
            // load-more because no further page can follow a short one, while a page of 10 keeps
            // it enabled.
            if( pageNum == 1){
                swipeLayout.setRefreshing(false);
                // An empty first page clears the adapter, shows the no-data prompt and returns
                // early, so hidePrompt below never removes that prompt.
                if( datalist.size() == 0 ){
                    showNoData();
                    adapter.deleteAll();
                    swipeLayout.setLoadMoreEnabled(false);
                    return;
                }else {
                    if( datalist.size() < pageSize ){
                        swipeLayout.setLoadMoreEnabled(false);
                    }else {
                        swipeLayout.setLoadMoreEnabled(true);
                    }
                    adapter.replaceAll(datalist);
                }
            }else {
                swipeLayout.setLoadingMore(false);
                // An empty later page ends paging by disabling load-more; pageNum keeps the empty
                // page's number, but no further load-more can fire to use it.
                if( datalist.size() == 0 ){
                    showToast(getResources().getString(R.string.load_no_more));
                    swipeLayout.setLoadMoreEnabled(false);
                }else {
                    adapter.addAll(datalist);
                }
            }
            hidePrompt();
        }
    }

    @Override
    public void onFailure(@NonNull String message) {

        // A failed first page stops paging. A failed later page undoes the increment from
        // onLoadMore: a failed request for page 3 resets pageNum to 2, so the next pull asks for
        // page 3 again.
        if( pageNum == 1 ){
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        }else {
            pageNum--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when nothing is on screen; an existing list stays
        // visible and just gets the toast.
        if( adapter.getItemCount() == 0 ){
            showNoNetWork();
        }
        showToast(message);
    }

}
