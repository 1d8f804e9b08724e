/*
 * Shows a list of spike sales driven by SnapupPresenter, which reports back through
 * SnapupContract.View with request codes. Code 0 delivers the banner and code 1 the product list;
 * codes 2 and 3 show a toast and reload the list. initData creates the presenter and the row list,
 * and requestData does nothing before that. Product lists are flattened into SaleModel rows, one
 * type-1 header then, for each entry, a type-2 row followed by a type-3 row per product, and the
 * adapter's data is replaced with them.
 */
package com.quanoren.app.ui.home.snapup.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.SaleBanner;
import com.quanoren.app.model.SaleListModel;
import com.quanoren.app.ui.home.snapup.SnapupContract;
import com.quanoren.app.ui.home.snapup.SnapupPresenter;
import com.quanoren.app.ui.home.snapup.adapter.FragmentSaleAdapter;
import com.quanoren.app.ui.home.snapup.model.SaleModel;

import java.util.ArrayList;

public class FragmentSale extends LazyLoadFragment implements SnapupContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private FragmentSaleAdapter adapter;
    private SnapupPresenter presenter;
    private ArrayList<SaleModel> saleModels;

    public static FragmentSale getInstance() {
        return new FragmentSale();
    }

    @Override
    protected void lazyLoad() {
        // isLoad comes from the base fragment; a request is made only while it is false.
        if (!isLoad) {
            requestData();
        }
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sale;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);//关闭上拉加载更多
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets this fragment now and gets the presenter later, in initData.
        recyclerView.setAdapter(adapter = new FragmentSaleAdapter(this));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is stopped right after the requests are issued, not when results
                // arrive; a code 1 result stops it again.
                requestData();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // Until this runs, requestData does nothing because presenter is still null.
        presenter = new SnapupPresenter(this);
        saleModels = new ArrayList<>();
        adapter.setPresenter(presenter);
    }


    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        requestData();
    }
    /**
     * Requests the banner under code 0 and the product list under code 1; each answer returns
     * through onSuccess or onFailure.
     */
    public  void requestData(){
        if (this.presenter != null) {
            this.presenter.getBanner(access_token, 0);
            this.presenter.spikeProductList(access_token, 1);
        }
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        // A null banner response is ignored and leaves the current banner in place.
        if (requestCode == 0) {
            if (response != null) {
                SaleBanner banner = (SaleBanner) response;
                adapter.setBannerUrl(banner);
            }
        } else if (requestCode == 1) {
            if (response != null) {
                ArrayList<SaleListModel> models = (ArrayList<SaleListModel>) response;
                if (models.size() > 0) {
                    // Cleared before rebuilding, so reloads after code 2 or 3 replace the rows
                    // instead of stacking them.
                    this.saleModels.clear();
                    // Header row with no data, always first.
                    this.saleModels.add(new SaleModel(1, null));
                    for (SaleListModel temp : models) {
                        this.saleModels.add(new SaleModel(2, temp));

                        ArrayList<SaleListModel.SpikeProductList> products = temp.getSpikeProductList();
                        // Each entry's product list must be non-null here. For example, two
                        // entries with 3 and 1 products give 1 + 2 + 4 = 7 rows.
                        for (SaleListModel.SpikeProductList product : products) {
                            this.saleModels.add(new SaleModel(3, product));
                        }
                    }
                    swipeLayout.setRefreshEnabled(true);
                    // Here the list always holds at least the header and one entry row, so this
                    // disables load more.
                    swipeLayout.setLoadMoreEnabled(!(saleModels.size() >= 2));//关闭上拉加载更多
                    adapter.replaceAll(saleModels);
                    hidePrompt();
                } else {
                    showNoData();
                    // Pull-to-refresh is turned off on an empty result, so a retry has to come
                    // through onClickPrompt.
                    swipeLayout.setRefreshEnabled(false);
                }
            } else {
                showNoData();
                swipeLayout.setRefreshEnabled(false);
            }
            // Runs for every code 1 result, whichever branch was taken above.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);//关闭上拉加载更多
        } else if (requestCode == 2) {
            showToast("设置成功将在开抢15分钟前提醒");
            // Asks again for the list under code 1 so the rows reflect the change just confirmed.
            presenter.spikeProductList(access_token, 1);
        } else if (requestCode == 3) {
            showToast("秒杀提醒已取消，您可能会抢不到呦~");
            presenter.spikeProductList(access_token, 1);
        }
    }

    @Override
    public void onFailure(int requestCode, @NonNull String error) {
        // Only a failure of the product list replaces the page with the no-data prompt.
        swipeLayout.setLoadMoreEnabled(false);//关闭上拉加载更多
        if (requestCode == 1) {
            showNoData();
        }
    }
}
