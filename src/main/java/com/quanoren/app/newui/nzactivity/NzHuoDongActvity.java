/*
 * init sets up a list over an adapter that starts empty, and loadData shows the spinner and asks
 * the presenter with access_token. detailSuccess then swaps the rows in when the reply arrives.
 * OfOrderDetailActivity opens this screen after its order call succeeds.
 */
package com.quanoren.app.newui.nzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.NzActivityBean;
import com.quanoren.app.newui.nzactivity.adapter.NzActivityDetailAdapter;
import com.quanoren.app.newui.nzactivity.interfaces.INzActivityDetail;
import com.quanoren.app.newui.nzactivity.presenter.NzActivityDetailPresenter;

import java.util.ArrayList;

/**
 * The farm-supply activity goods; each row opens the product's shop detail.
 */
public class NzHuoDongActvity extends BaseActivity<NzActivityDetailPresenter> implements INzActivityDetail.View {

    private NzActivityDetailAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NzHuoDongActvity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nz_huodong;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "农资活动");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A LinearLayoutManager built this way lists the rows vertically, one per activity entry.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the list can be shown before any data arrives.
        mAdapter = new NzActivityDetailAdapter(new ArrayList<NzActivityBean.DataBean>(), this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        showLoading();
        mPresenter.getNzActivtiyDetailP(access_token);
    }

    @Override
    public NzActivityDetailPresenter initPresenter() {
        return new NzActivityDetailPresenter();
    }

    @Override
    public void detailSuccess(NzActivityBean nzActivityBean) {
        cancelLoading();
        // A null reply leaves the current rows in place; a non-null one replaces them with its
        // data list.
        if (nzActivityBean != null) {
            mAdapter.setNewData(nzActivityBean.getData());
        }
    }

    @Override
    public void onFailure(String msg) {
        // Hides the spinner and shows the message, and the list keeps whatever it already held.
        cancelLoading();
        showToast(msg);
    }
}
