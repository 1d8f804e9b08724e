/*
 * Shows the user's CTS account figures, which are the remaining amount and the amount still in
 * settlement, above an expandable list of quota entries. initData fires two independent requests.
 * One fills the two money fields, formatted with two decimals and grouped thousands. The other
 * hands the quota list to MyLoansDetailAdapter. The title's right-hand action opens
 * ConsumeRecordActivity, and the hint icon opens a dialog that explains the in-settlement amount.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myloans.adapter.MyLoansDetailAdapter;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.model.CTSQuotaModel;
import com.quanoren.app.ui.shop.model.LoansDetailModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description:我的-CTS-查看明细。
 */

public class MyLoansDetailActivity extends BaseActivity {
    private ExpandableListView expand_list_view;
    private MyLoansDetailAdapter adapter;
    private ImageView iv_hint;
    private TextView tv_money_left;
    private TextView tv_jiesuanzhong_money;
    private DecimalFormat decimalFormat;

    /**
     * The id travels as an int extra; initData falls back to 0 when the extra is missing.
     */
    public static void startActivity(Activity activity, int id) {
        Intent it = new Intent(activity, MyLoansDetailActivity.class);
        it.putExtra("id", id);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_loans_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "我的CTS", "消费记录");

        tv_money_left = ((TextView) findViewById(R.id.tv_money_left));
        tv_jiesuanzhong_money = ((TextView) findViewById(R.id.tv_jiesuanzhong_money));
        iv_hint = ((ImageView) findViewById(R.id.iv_hint));

        expand_list_view = ((ExpandableListView) findViewById(R.id.expand_list_view));
        adapter = new MyLoansDetailAdapter(this);
        expand_list_view.setAdapter(adapter);

        // Groups digits in threes and always keeps two decimals: 1234567.5 formats as
        // "1,234,567.50", 0 as "0.00" and 0.5 as "0.50".
        decimalFormat = new DecimalFormat("###,##0.00");
    }

    @Override
    protected void onClickTitleRight(View v) {
        // The superclass's handling runs before the consumption record screen opens.
        super.onClickTitleRight(v);
        ConsumeRecordActivity.startActivity(this);
    }

    @Override
    protected void initListener() {
        iv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only explains the in-settlement figure; its single button just
                // dismisses it and changes no state.
                new AlertDialog.Builder(MyLoansDetailActivity.this)
                        .setMessage("结算中金额是CTS农资订单还在进行结算中的订单金额，在订单结算完成后，结算金额会自动扣除")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        int id = getIntent().getIntExtra("id", 0);
        showLoading();
        // The two requests run in no fixed order. The loading indicator is tied only to this one,
        // so the quota list may still be empty when it closes.
        Task.createShop(APIService.class, "https://bank-api.example/").getNDGetDif(access_token, id).enqueue(new Callback<LoansDetailModel>() {
            @Override
            public void onSuccess(@Nullable LoansDetailModel loansDetailModel) {
                cancelLoading();
                // The money fields are set only when both the response and its data are present;
                // otherwise they keep their layout defaults.
                if (null != loansDetailModel && null != loansDetailModel.getData()) {
                    tv_money_left.setText(decimalFormat.format(loansDetailModel.getData().getGetMoney()));
                    tv_jiesuanzhong_money.setText(decimalFormat.format(loansDetailModel.getData().getSettlementMonery()));
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
        // This request shows no loading indicator and uses a separate service; its result reaches
        // only the expandable list.
        Task.createShop(ShopService.class, "https://shop-api.example/").ctsquotalist(access_token).enqueue(new Callback<CTSQuotaModel>() {
            @Override
            public void onSuccess(@Nullable CTSQuotaModel ctsQuotaModel) {
                // A null response or null data leaves the list as it was; otherwise the adapter
                // gets the whole list for display.
                if (null != ctsQuotaModel && null != ctsQuotaModel.getData()) {
                    List<CTSQuotaModel.DataBean> data = ctsQuotaModel.getData();
                    adapter.setMyLoansData(data);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {

            }
        });
    }
}
