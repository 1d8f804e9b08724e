/*
 * Shows the bale records for one code and sell number, and lets the user have those details mailed
 * to an address. Callers open it through startActivity, which packs both values as extras.
 * initData reads them back and fetches the list, which fills the expandable list through
 * MianBaoAdapter. The title's right button opens an email dialog, whose confirm button checks the
 * address and then calls sendEmail. The dialog field is shared: showMyStyle creates it and a
 * successful send closes it, so a send can only follow a dialog being shown.
 */
package com.quanoren.app.ui.qts;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.MianBaoModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.qts.adapter.MianBaoAdapter;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;

public class CottonBaleDetailActivity extends BaseActivity {
    private String re_code;
    private String sell_number;
    private ExpandableListView listView;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * These extra keys must match the ones initData reads back.
     */
    public static void startActivity(Context context, String re_code, String sell_number) {
        Intent intent = new Intent(context, CottonBaleDetailActivity.class);
        intent.putExtra("re_code", re_code);
        intent.putExtra("sell_number", sell_number);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mianbao;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "棉包详情", "下载详情");
        listView = findViewById(R.id.expand_accord);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Both fields must be set before getData runs, because the request sends them as they are;
        // a missing extra leaves the field null.
        re_code = getIntent().getStringExtra("re_code");
        sell_number = getIntent().getStringExtra("sell_number");
        getData();
    }

    private void getData() {
        // Both callbacks call cancelLoading, so the spinner closes whether the request succeeds or
        // fails.
        showLoading();
        Task
                .create(APIService.class, "https://api.example/")
                .getCottonBale(access_token, re_code, sell_number)
                .enqueue(new Callback<ArrayList<MianBaoModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<MianBaoModel> mianBaoModel) {
                        cancelLoading();
                        listView.setAdapter(new MianBaoAdapter(mianBaoModel, mianBaoModel.size()));
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
    }

    @Override
    protected void onClickTitleRight(View v) {
        // The base handling runs first, and then the email dialog opens.
        super.onClickTitleRight(v);
        showMyStyle();
    }

    private void showMyStyle() {
        // With a null root the inflated layout is not attached to any parent; the dialog takes it
        // through setView instead.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_email, null);

        final EditText etEmail = (EditText) view.findViewById(R.id.et_email);
        TextView tvQuexiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tvQueren = (TextView) view.findViewById(R.id.tv_queren);

        tvQuexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed before the check, so padded input can still pass.
                String emil = etEmail.getText().toString().trim();
                // An invalid address only shows a toast and keeps the dialog open; nothing is
                // sent.
                if (!StringUtils.isEmail(emil)) {
                    showToast("请输入正确邮箱地址");
                } else {
                    sendEmail(emil);
                }
            }
        });

        builder = new AlertDialog.Builder(this)
                .setView(view);

        // The dialog is stored in a field so the cancel button and sendEmail's success callback
        // close this same instance. Each call to showMyStyle replaces it with a new dialog.
        dialog = builder.create();
        dialog.show();
    }

    private void sendEmail(String emil) {
        showLoading();
        Task
                .create(APIService.class, "https://api.example/")
                .sendmail(access_token, re_code, emil,sell_number)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        cancelLoading();
                        showToast("发送成功");
                        // On failure the dialog stays open, so the user can correct the address
                        // and try again.
                        dialog.cancel();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
    }
}
