/*
 * loadData shows the spinner and asks the presenter for the offer with access_token. The presenter
 * replies through actIntroduceSuccess or onFailure, and each of these hides the spinner. The join
 * view gets its click listener only once a non-null model has arrived, so it has no listener
 * before then.
 */
package com.quanoren.app.newui.nzactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.ActIntroduceModel;
import com.quanoren.app.newui.nzactivity.interfaces.IActIntroduce;
import com.quanoren.app.newui.nzactivity.presenter.ActIntroducePresenter;

/**
 * Home page of the one-yuan offer: header and detail pictures; joining opens Act14DetailActivity,
 * and this page closes when that chain returns RESULT_OK.
 */
public class ActIntroduceActivity extends BaseActivity<ActIntroducePresenter> implements IActIntroduce.View {

    private ImageView ivHead;
    private ImageView ivDetail;
    private View tvJoin;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ActIntroduceActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_act_introduce;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "1元享400");
        ivHead = (ImageView) findViewById(R.id.iv_head);
        ivDetail = (ImageView) findViewById(R.id.iv_detail);
        tvJoin = findViewById(R.id.tv_join);
    }

    @Override
    protected void loadData() {
        showLoading();
        mPresenter.getActIntroduceP(access_token);
    }

    @Override
    public ActIntroducePresenter initPresenter() {
        return new ActIntroducePresenter();
    }

    @Override
    public void actIntroduceSuccess(ActIntroduceModel activityBean) {
        cancelLoading();
        // A null model leaves both pictures empty and the join view without a listener.
        if (activityBean == null) {
            return;
        }
        Glide.with(this).load(activityBean.getHeadPic()).into(ivHead);
        Glide.with(this).load(activityBean.getDetailPic()).into(ivDetail);
        // The join view is made visible only after the model loads, so joining always has a model
        // to pass on.
        tvJoin.setVisibility(View.VISIBLE);
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Act14DetailActivity.startActivity(ActIntroduceActivity.this, activityBean);
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        cancelLoading();
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK from any child screen finishes this
        // page, while other results keep it open.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
