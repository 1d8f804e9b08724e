/*
 * Shows a paged, pull-to-refresh list of agricultural shops for the stored coordinates, and opens
 * a shop's page when a row is tapped. initData reads the location, creates the presenter and asks
 * for page 1. Refresh and load-more change the shared page counter and call requestData again. The
 * presenter answers through the APIContract.View callbacks: onFarmSuccess with set 1 replaces the
 * adapter's rows and other values append them, while both failure callbacks roll the counter back
 * and stop the swipe indicators.
 */
package com.quanoren.app.ui.home.agricultural;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.AgriculturalModel;
import com.quanoren.app.ui.home.agricultural.adapter.AgriculturAdapter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.library.utils.PrefsUtils;

import java.io.Serializable;
import java.util.List;

public class AgriculturalActivity extends BaseActivity implements APIContract.View, AbsRecyclerViewAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private AgriculturAdapter mAdapter;
    private AgriculturPersenter persenter;
    /**
     * 1-based page number sent with every request. Load-more raises it before calling, and a
     * failure lowers it again, never below 1.
     */
    private int page = 1;
    /**
     * Holds only the latest page returned, not everything shown; the adapter keeps the accumulated
     * rows.
     */
    private List<AgriculturalModel> mData;

    private double lon;
    private double lat;

    @Override
    protected int getContentView() {
        return R.layout.activity_agricultural;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "农资商城");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension((R.dimen.x42)

        )));
        mRecyclerView.setAdapter(mAdapter = new AgriculturAdapter(mRecyclerView));
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                int i = 0;
                if (mAdapter != null)
                    i = mAdapter.getItemCount();
                else
                    i = mData.size();
                // With more than 10 rows already shown, a pull-to-refresh does not reload: it only
                // flashes the loading indicator and ends the refresh animation. With 10 or fewer
                // rows the list restarts from page 1.
                if (i > 10) {
                    showLoading();
                    cancelLoading();
                    swipeLayout.setRefreshing(false);
                } else {
                    page = 1;
                    requestData();
                }
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more asks for page 2;
                // onRequestFailed undoes this if that request fails.
                page++;
                requestData();
            }
        });
    }

    private void requestData() {
        // access_token is inherited, and lon and lat are the values fixed in initData.
        persenter.getAgricltural(access_token, page, lon, lat);
    }

    @Override
    protected void initData() {
        // The coordinates are read once from the location the home screen stored. Every page
        // request reuses them, even if the stored location changes later.
        lon  = Double.parseDouble(PrefsUtils.read(this, "longitude", "0"));
        lat  = Double.parseDouble(PrefsUtils.read(this, "latitude", "0"));
        persenter = new AgriculturPersenter(this);
        requestData();

    }

    @Override
    public void loading(boolean isStart) {
        if (isStart)
            showLoading();
        else
            cancelLoading();

    }

    @Override
    public void onFarmSuccess(@NonNull Object mData, int set) {
        // Unchecked cast: the presenter must hand over a List of AgriculturalModel.
        this.mData = (List<AgriculturalModel>) mData;
        // set 1 marks a fresh first page, which replaces the adapter's list. Any other value is
        // treated as a further page.
        if (set == 1) {
            mAdapter.getData(this.mData);
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty further page leaves the list as it is and only tells the user there is
            // nothing more.
            if (this.mData.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadingMore(false);
            } else
                mAdapter.addData(this.mData);
        }

    }

    @Override
    public void onFarmSuccess(@NonNull Object mData) {

    }

    @Override
    public void onFarmError(@NonNull String message) {
        onRequestFailed(message);
    }

    @Override
    public void onFarmFailure(@NonNull String t) {
        onRequestFailed(t);
    }

    private void onRequestFailed(String message) {
        // A failed page is requested again on the next load-more.
        if (page > 1)
            page--;
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        showToast(message);
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        Intent intent = new Intent(AgriculturalActivity.this, AgriculturShopActivity.class);
        // Passes the tapped row's model under the "SHOPMODE" key, the same key EvaluationActivity
        // reads. The cast needs AgriculturalModel to be Serializable, or it fails at run time.
        intent.putExtra("SHOPMODE", (Serializable) mAdapter.getmData().get(position));
        startActivity(intent);
    }

}
