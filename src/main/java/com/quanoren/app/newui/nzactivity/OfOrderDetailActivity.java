/*
 * loadData asks the presenter for the order with access_token, and detailSuccess fills the views;
 * only then does the use button get a listener. Tapping it opens the offer dialog built from the
 * loaded detail. When the dialog returns, getOrderO runs, and orderSuccess then opens
 * NzHuoDongActvity. Every presenter callback hides the spinner first.
 */
package com.quanoren.app.newui.nzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.OfOrder;
import com.quanoren.app.newui.bean.OfOrderDetail;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.nzactivity.interfaces.IOfOrderDetail;
import com.quanoren.app.newui.nzactivity.presenter.OfOrderDetailPresenter;
import com.quanoren.app.utils.HHUtil;

/**
 * The user's one-yuan offer order: product, deduction and participants. "去使用" confirms in the
 * offer dialog, checks the offer with the shop and then opens the activity goods.
 */
public class OfOrderDetailActivity extends BaseActivity<OfOrderDetailPresenter> implements IOfOrderDetail.View {

    private ImageView ivBanner;
    private TextView tvProName;
    private TextView tvDeduction;
    private TextView tvPeople;
    private View tvUse;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OfOrderDetailActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_of_order_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "订单详情");
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        tvProName = (TextView) findViewById(R.id.tv_pro_name);
        tvDeduction = (TextView) findViewById(R.id.tv_deduction);
        tvPeople = (TextView) findViewById(R.id.tv_people);
        tvUse = findViewById(R.id.tv_use);
    }

    @Override
    protected void loadData() {
        showLoading();
        mPresenter.getDetailP(access_token);
    }

    @Override
    public OfOrderDetailPresenter initPresenter() {
        return new OfOrderDetailPresenter();
    }

    @Override
    public void detailSuccess(OfOrderDetail detail) {
        cancelLoading();
        // A null detail keeps every view empty and the use button without a listener.
        if (detail == null) {
            return;
        }
        Glide.with(this).load(detail.getGoodsPic()).into(ivBanner);
        tvProName.setText(detail.getActivityName());
        // The deduction money is formatted into a string resource. In tvPeople the same money
        // follows the people count as the second argument, and the result is parsed as HTML.
        tvDeduction.setText(getString(R.string.oneusefour_dialog_title1, detail.getCurrentDeductionMoney()));
        tvPeople.setText(Html.fromHtml(getString(R.string.oneusefour_title3, detail.getCurrentPeopleNumber(), detail.getCurrentDeductionMoney())));
        tvUse.setVisibility(View.VISIBLE);
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order request is sent only from the dialog's onReturn callback, and the
                // string that callback passes is ignored.
                HHUtil.getOneUseFourDialog(mContext, new HHUtil.OneListener() {
                    @Override
                    public void onReturn(String context) {
                        // Shows the spinner again, since the earlier one was hidden when the
                        // detail loaded.
                        showLoading();
                        mPresenter.getOrderO(access_token);
                    }
                }, detail).show();
            }
        });
    }

    @Override
    public void orderSuccess(OfOrder ofOrder) {
        cancelLoading();
        // The reply's code and msg are not read: any call here opens the activity goods list, and
        // this page stays open.
        NzHuoDongActvity.startActivity(this);
    }

    @Override
    public void cancleSuccess(OrderStatusBean orderStatusBean) {
        cancelLoading();
        // Shows only the reply's message and leaves the views as they are.
        showToast(orderStatusBean.getMsg());
    }

    @Override
    public void onFailure(String msg) {
        cancelLoading();
        showToast(msg);
    }
}
