/*
 * Shows a paged vertical list of farm products with pull-to-refresh and load-more. initData
 * creates the presenter and asks for the first page, and the refresh and load-more listeners
 * adjust pageNum and then call getDataList. The presenter answers through loading, onSuccess and
 * onFailure. Those callbacks read the same pageNum to tell a first-page reload, whose rows replace
 * the list, from a further page, whose rows are appended, so pageNum must be set before each
 * request.
 */
package com.quanoren.app.ui.home.farm_product.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.FarmProductModel;
import com.quanoren.app.ui.home.farm_product.FarmProductContract;
import com.quanoren.app.ui.home.farm_product.FarmProductPresenter;
import com.quanoren.app.ui.home.farm_product.adapter.FarmProductAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;

public class FarmProductFragment extends LazyLoadFragment
        implements FarmProductContract.View{

    private RecyclerView recyclerView;
    private FarmProductAdapter adapter;
    private FarmProductPresenter presenter;
    private SwipeToLoadLayout swipeLayout;
    private int pageSize = 10;
    /**
     * 1-based page index; the value 1 marks a reload, and any higher value marks a load-more
     * request.
     */
    private int pageNum = 1;

    public static FarmProductFragment getInstance() {
        return new FarmProductFragment();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_farm_product;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_8)));
        recyclerView.setAdapter(adapter = new FarmProductAdapter(getActivity()));
    }

    @Override
    protected void initListener(@NonNull View view) {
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
                pageNum++;
                getDataList();
            }
        });
    }

    public void requestData() {
        // The presenter only exists after initData, and getDataList dereferences it, so calls that
        // arrive earlier are dropped.
        if (presenter != null) {
            pageNum = 1;
            getDataList();
        }
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new FarmProductPresenter(this);
        getDataList();
    }

    private void getDataList() {
        // access_token comes from the base fragment; pageSize stays 10 while pageNum selects the
        // page.
        presenter.getFarmProductList(access_token, pageSize, pageNum);
    }

    @Override
    public void loading(boolean show) {
        if (show)
            showLoading();
        else
            cancelLoading();
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        if (baseModel != null){
            FarmProductModel model = (FarmProductModel)baseModel;
            ArrayList<FarmProductModel.ProductsList> list = model.getProductsList();
            // Page 1 replaces the adapter contents; any other page appends to them.
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
                if (list.size() == 0) {
                    showNoData();
                    adapter.deleteAll();
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    // Load-more stays on only when the first page brought at least 4 rows: 3 rows
                    // disable it, 10 rows enable it.
                    swipeLayout.setLoadMoreEnabled(list.size() < 4 ? false : true);
                    adapter.replaceAll(list);
                }
            } else {
                swipeLayout.setLoadingMore(false);
                // An empty later page shows a toast and turns load-more off; the next refresh that
                // returns 4 or more rows turns it back on.
                if (list.size() == 0) {
                    showToast(getResources().getString(R.string.load_no_more));
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    adapter.addAll(list);
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull String error) {
        if (pageNum == 1) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            // A failed load-more undoes the increment, so if page 3 fails, pageNum returns to 2
            // and the next load-more asks for 3 again.
            pageNum--;
            swipeLayout.setLoadingMore(false);
        }
        // No-data is shown only when nothing is listed, so rows from earlier pages stay visible
        // after a failed request.
        if (adapter.getItemCount() == 0) {
            showNoData();
        }
    }
}
