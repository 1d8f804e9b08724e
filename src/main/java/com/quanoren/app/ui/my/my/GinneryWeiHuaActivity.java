/*
 * Lets the user pick a WeiHua number for one sell number and submit it. getData fetches the
 * order's planter name and code and a count, which it stores in number. Tapping the number field
 * builds a bottom dialog listing 1 to that count; a pick is stored in selectNumber and shown.
 * Tapping submit sends the sell number with that choice and closes the screen on success.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.GinneryWeiHuaModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.my.adapter.GinneryMemberZhiWeiAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GinneryWeiHuaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The sell_number extra is the key for both the fetch in getData and the request sent by
     * sumbit.
     */
    public static void startActivity(Activity activity, String sell_number) {
        Intent intent = new Intent(activity, GinneryWeiHuaActivity.class);
        intent.putExtra("sell_number", sell_number);
        activity.startActivity(intent);
    }

    private TextView tvName;
    private TextView tvCode;
    private TextView tvSumbit;
    private TextView tvNumber;
    /**
     * Count of choices the dialog offers. It stays 0 until getData succeeds, so a tap before then
     * shows an empty list.
     */
    private int number;
    /**
     * Set only when a row is picked in the dialog; sumbit sends it only once it has been set.
     */
    private String selectNumber;

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_weihua;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "确认喂花口");
        tvName = (TextView) findViewById(R.id.tv_ginnery_weihua_name);
        tvCode = (TextView) findViewById(R.id.tv_ginnery_weihua_content);
        tvNumber = (TextView) findViewById(R.id.tv_ginnery_weihua_number);
        tvSumbit = (TextView) findViewById(R.id.tv_ginnery_weihua_sumbit);
    }

    @Override
    protected void initListener() {
        tvNumber.setOnClickListener(this);
        tvSumbit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this handler and are told apart by their id.
        switch (v.getId()) {
            case R.id.tv_ginnery_weihua_number:
                showWeiHuaKou();
                break;
            case R.id.tv_ginnery_weihua_sumbit:
                sumbit();
                break;
            default:
                break;
        }
    }


    private void getData() {
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        Task.create(APIService.class)
                .getGinneryWeiHua(access_token, sell_number)
                .enqueue(new com.quanoren.app.task.Callback<GinneryWeiHuaModel>() {
                    @Override
                    public void onSuccess(@Nullable GinneryWeiHuaModel ginneryWeiHuaModel) {
                        cancelLoading();
                        if (ginneryWeiHuaModel != null) {
                            tvName.setText(ginneryWeiHuaModel.getPlant_name());
                            tvCode.setText(ginneryWeiHuaModel.getPlant_code());
                            // number is set from the reply's weihua_num. A count of 3 makes the
                            // dialog offer the choices 1, 2 and 3.
                            number = Integer.valueOf(ginneryWeiHuaModel.getWeihua_num());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // A failed fetch closes the screen after the toast, since nothing can be
                        // chosen without the count.
                        cancelLoading();
                        showToast(error);
                        finish();
                    }
                });
    }

    private void showWeiHuaKou() {
        List<String> list = new ArrayList<>();
        // Labels are 1-based: position i holds the text of i + 1.
        for (int i = 0; i < number; i++) {
            list.add("" + (i + 1));
        }
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_ginnery_member_zhiwei, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id
                .rv_zhiwei);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        final GinneryMemberZhiWeiAdapter mAdapter = new GinneryMemberZhiWeiAdapter
                (recyclerView, list);
        recyclerView.setAdapter(mAdapter);
        // The dialog, adapter and list are rebuilt on each tap, so the current count is used every
        // time the dialog opens.
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // Setting the window width to the display width makes the bottom dialog span the whole
        // screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(lp);
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,
                                    AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // position is 0-based, so the stored choice adds 1 to match the label; tapping the
                // second row stores "2".
                selectNumber = "" + (position + 1);
                tvNumber.setText("" + (position + 1));
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog and keeps any earlier choice.
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void sumbit() {
        // A choice is needed before any request is sent; without one, the toast asks for it and
        // nothing else happens.
        if (selectNumber == null) {
            showToast("请选择喂花口");
            return;
        }
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        Task.create(APIService.class)
                .sumbitGinneryWeiHua(access_token, sell_number, selectNumber)
                .enqueue(new com.quanoren.app.task.Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> map) {
                        // The reply map is never read; any success shows a toast and closes the
                        // screen.
                        cancelLoading();
                        showToast("提交成功");
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure the screen stays open with the chosen number, so submitting
                        // again resends the same choice.
                        cancelLoading();
                        showToast(error);
                    }
                });
    }
}
