/*
 * A bottom-style modal dialog that lists bank cards for a payment and lets the user pick one or go
 * add a new one. setBankListData must be called before the first show(), because onCreate hands
 * the list to the adapter only once. Picking a card opens a PayZhCodeDialog with the amount,
 * o_water, mechanism code and the card's id and info. Adding a card starts ZHAddBankActivity. Both
 * paths then dismiss this dialog.
 */
package com.quanoren.app.ui.home.insurance.order.zhpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.ZHBankListModel;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderActivity;

import java.util.List;

public class PayBankListDialog extends Dialog {

    private ImageView ic_back;
    private RecyclerView recyclerView;
    private RelativeLayout rl_add_bank;

    private PayBankListAdapter adapter;

    private CommodityOrderActivity activity;
    private List<ZHBankListModel> bankList;
    private String payMoney, mechanism_code, o_water;

    public PayBankListDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);

        // Any Activity context is cast to CommodityOrderActivity, so it must be that class; a
        // non-Activity context leaves activity null, and that null is later passed to the layout
        // manager and the follow-up screens.
        if (context instanceof Activity) {
            activity = (CommodityOrderActivity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zh_pay_bank_list);
        // Neither outside touches nor the back key close it; only the back icon or a choice does.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        ic_back = findViewById(R.id.ic_back);
        recyclerView = findViewById(R.id.recyclerView);
        rl_add_bank = findViewById(R.id.rl_add_bank);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new PayBankListAdapter(recyclerView));

        // Uses the list stored by setBankListData; null gives an empty list.
        adapter.addData(bankList);
    }

    private void initListener() {
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rl_add_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZHAddBankActivity.startActivity(activity, payMoney, mechanism_code);
                dismiss();
            }
        });


        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {

                // The adapter holds its own copy, so position points to the right card only while
                // this list is unchanged after onCreate.
                ZHBankListModel model = bankList.get(position);

                PayZhCodeDialog payZhCodeDialog = new PayZhCodeDialog(activity);
                payZhCodeDialog.setPayZhCodeData(payMoney, o_water, mechanism_code, model.getCardid(), model.getPayinfo());
                payZhCodeDialog.show();

                // Dismissed after the code dialog is shown, so the new dialog takes its place.
                dismiss();
            }
        });
    }

    /**
     * Only stores the values; they are read in onCreate and in the click handlers.
     */
    public void setBankListData(List<ZHBankListModel> bankList, String payMoney, String mechanism_code, String o_water) {
        this.bankList = bankList;
        this.payMoney = payMoney;
        this.mechanism_code = mechanism_code;
        this.o_water = o_water;
    }

}
