/*
 * Lets the user choose one numbered slot for a sale order and submits that choice. getData loads
 * the order's name, code and slot count, storing the count in number. showWeiHuaKou turns that
 * count into the labels "1" to number and shows them in a bottom dialog. Tapping a label stores it
 * in selectNumber and shows it on screen. sumbit sends selectNumber with the "sell_number" extra.
 * Until getData succeeds, number is 0 and the dialog list is empty. If the load fails, the screen
 * closes.
 */
package com.quanoren.app.ui.qts;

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
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.qts.adapter.GinneryMemberZhiWeiAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GinneryWeiHuaActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName;
    private TextView tvCode;
    private TextView tvNumber;
    private TextView tvSumbit;
    /**
     * Slot count from the server, which sets how many choices showWeiHuaKou lists.
     */
    private int number;
    /**
     * The chosen slot label, such as "3". It stays null until a dialog item is tapped.
     */
    private String selectNumber;

    public static void startActivity(Activity activity, String sell_number) {
        Intent intent = new Intent(activity, GinneryWeiHuaActivity.class);
        intent.putExtra("sell_number", sell_number);
        activity.startActivity(intent);
    }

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
        // The number text view opens the picker, and the submit text view sends the choice.
        switch (v.getId()) {
            case R.id.tv_ginnery_weihua_number:
                showWeiHuaKou();

                break;
            case R.id.tv_ginnery_weihua_sumbit:
                sumbit();
                break;
        }
    }

    private void getData() {
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        Task.create(APIService.class).getGinneryWeiHua(access_token, sell_number).enqueue(new Callback<GinneryWeiHuaModel>() {
            @Override
            public void onSuccess(@Nullable GinneryWeiHuaModel ginneryWeiHuaModel) {
                cancelLoading();
                if (ginneryWeiHuaModel != null) {

                    tvName.setText(ginneryWeiHuaModel.getPlant_name());
                    tvCode.setText(ginneryWeiHuaModel.getPlant_code());
                    // The count arrives as a string and is parsed as a decimal integer. For
                    // example, "3" makes the picker list "1", "2" and "3".
                    number = Integer.valueOf(ginneryWeiHuaModel.getWeihua_num());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
                // A failed load closes the screen, because without the count there is nothing to
                // choose from.
                finish();
            }
        });
    }

    private void showWeiHuaKou() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            // i + 1 is added before the string concatenation, so i = 0 gives "1", not "01".
            list.add(i + 1 + "");
        }

        // The dialog content is inflated fresh on every click, so each opening builds a new list
        // from the current value of number.
        View bottomSheet = LayoutInflater.from(this).inflate(R.layout.layout_ginnery_member_zhiwei, null);
        RecyclerView rvZhiWei = bottomSheet.findViewById(R.id.rv_zhiwei);

        LinearLayoutManager layoutManager = new LinearLayoutManager(GinneryWeiHuaActivity.this);
        rvZhiWei.setLayoutManager(layoutManager);
        GinneryMemberZhiWeiAdapter mAdapter = new GinneryMemberZhiWeiAdapter(rvZhiWei, list);
        rvZhiWei.setAdapter(mAdapter);

        Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        dialog.setContentView(bottomSheet);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams wmParams = dialog.getWindow().getAttributes();
        // Setting the width to the screen width in pixels makes the bottom dialog span the whole
        // screen.
        wmParams.width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(wmParams);

        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Adapter positions start at 0, so position 2 stores and shows "3", matching the
                // label the user tapped.
                selectNumber = position +1+"";
                tvNumber.setText(position + 1 + "");
                dialog.dismiss();
            }
        });
        bottomSheet.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog, so any earlier choice in selectNumber stays in
                // place.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends selectNumber only once the user has picked an item.
     */
    private void sumbit() {
        if (selectNumber == null) {
            showToast("请选择喂花口");
            return;
        }
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        // The response map is not read. Any success shows a toast and closes the screen.
        Task.create(APIService.class).sumbitGinneryWeiHua(access_token, sell_number, selectNumber).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                cancelLoading();
                showToast("提交成功");
                finish();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // On failure the screen stays open and selectNumber is kept, so submitting again
                // resends the same choice.
                showToast(error);
            }
        });
    }
}
