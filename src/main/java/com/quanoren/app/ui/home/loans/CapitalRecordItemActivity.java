/*
 * Lists the user's loan records in a RecyclerView. initData asks a CapitalPresenter for the items
 * with the inherited access token, but the CapitalContract.View callbacks here are empty. Rows
 * appear when getData receives a CapitalRecordEvent on the main thread and hands its list to the
 * adapter.
 */
package com.quanoren.app.ui.home.loans;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.CapitalRecordEvent;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.ui.home.loans.adapter.CapitalRecordItemAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CapitalRecordItemActivity extends BaseActivity implements CapitalContract.View {

    private RecyclerView rvContent;
    private CapitalPresenter presenter;

    private LinearLayoutManager mLinearLayoutManager;
    private CapitalRecordItemAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_capital_record_item;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "贷款记录");
        rvContent = (RecyclerView) findViewById(R.id.ry_capital_record_item_content);
        initRecyclerView();

    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(mLinearLayoutManager);
        // The adapter starts with no list, so it reports zero items and the screen stays empty
        // until getData supplies one.
        mAdapter = new CapitalRecordItemAdapter(rvContent, null);
        rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        presenter = new CapitalPresenter(this);
        presenter.getRecordItem(access_token);
    }

    @Override
    public void loading(boolean state) {
        if (state) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel model) {

    }

    @Override
    public void onSuccess(BaseModel model, int type) {

    }

    @Override
    public void onFailure(@NonNull String errorMsg) {

    }

    @Override
    public void onFailure(@NonNull String errorMsg, int type) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CapitalRecordEvent model) {
        // Replaces the adapter's list reference with the event's list and redraws every row; the
        // list is not copied, so later changes to it show on the next redraw.
        mAdapter.notifyData(model.list);
    }
}
