/*
 * Shows the signed-in farmer's prepaid insurance premium records in a vertical list, with an
 * amount shown above it. initView sets up the list and turns off swipe refresh and load more.
 * initData then creates the presenter and requests the records with the inherited access_token.
 * The presenter calls onFarmSuccess with the list, which replaces all adapter rows, and the first
 * item supplies the amount text. Error and failure messages go to the base class's no-data and
 * no-network displays.
 */
package com.quanoren.app.ui.my.prepay;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.PrepayModel;
import com.quanoren.app.ui.my.prepay.adapter.PrepayAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

/**
 * 我的预交保费
 */
public class PrepayActivity extends BaseActivity implements APIContract.View {

    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout swipeLayout;
    private PrepayAdapter mAdapter;
    private TextView tvMoney;
    private PrepryPersenter persenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_prepay;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2,"我的预交保费");
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.setLayoutManager(manager);
        // The dimension is cut down to whole pixels for the divider spacing.
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x5)));
        mAdapter = new PrepayAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // Both swipe gestures are off, so the layout only holds the list, and data loads once from
        // initData.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);

        tvMoney=(TextView)findViewById(R.id.tv_preapy_money);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        persenter = new PrepryPersenter(this);
        persenter.getPrepay(access_token);
    }

    @Override
    public void loading(boolean isShow) {

    }

    @Override
    public void onFarmSuccess(@NonNull Object result) {
        // This cast is unchecked; the presenter passes the List<PrepayModel> from the response.
        List<PrepayModel> models = (List<PrepayModel>) result;
        mAdapter.replaceAll(models);
        // An empty list makes get(0) throw, so the catch shows 0 instead of an amount.
        try {
            tvMoney.setText(models.get(0).getAmount());
        }catch (Exception e){
            e.printStackTrace();
            tvMoney.setText("0");
        }

        initPrompt();

    }

    @Override
    public void onFarmError(@NonNull String error) {
        showNoData(error);
    }

    @Override
    public void onFarmFailure(@NonNull String failure) {
        showNoNetWork(failure);
    }
}
