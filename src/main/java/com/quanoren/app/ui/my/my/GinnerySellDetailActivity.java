/*
 * Shows a read-only detail of one ginnery order. The caller passes a sell number through
 * startActivity, initView binds the display fields, and initData requests the order for that
 * number. Once the reply arrives, its fields are copied into those views. Nothing on the screen is
 * editable and nothing is sent back.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.GinneryOrderListModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;

public class GinnerySellDetailActivity extends BaseActivity {

    /**
     * Opening path for this screen. The sell_number extra set here is the key initData reads back,
     * so both places must use the same name.
     */
    public static void startActivity(Activity activity, String sell_number) {
        Intent it = new Intent(activity, GinnerySellDetailActivity.class);
        it.putExtra("sell_number", sell_number);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_sell_detail;
    }

    /**
     * Bound in initView and written only in the success callback; they keep their layout text
     * until a non-null order arrives.
     */
    private TextView tv_planter_name, tv_planter_idcard, tv_pounds_time, tv_pounds_number, tv_pounds_ways,
            tv_pounds_mz, tv_pounds_pz, tv_pounds_mjz, tv_pounds_jcz, tv_pounds_all;

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "入场单详情");

        tv_planter_name = findViewById(R.id.tv_planter_name);
        tv_planter_idcard = findViewById(R.id.tv_planter_idcard);
        tv_pounds_time = findViewById(R.id.tv_pounds_time);
        tv_pounds_ways = findViewById(R.id.tv_pounds_ways);

        tv_pounds_number = findViewById(R.id.tv_pounds_number);

        tv_pounds_mz = findViewById(R.id.tv_pounds_mz);
        tv_pounds_pz = findViewById(R.id.tv_pounds_pz);
        tv_pounds_mjz = findViewById(R.id.tv_pounds_mjz);
        tv_pounds_jcz = findViewById(R.id.tv_pounds_jcz);
        tv_pounds_all = findViewById(R.id.tv_pounds_all);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Both callbacks call cancelLoading, so the loading indicator is cleared whether the
        // request succeeds or fails.
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        Task.create(APIService.class)
                .getGinneryOrderDetail(access_token, sell_number)
                .enqueue(new com.quanoren.app.task.Callback<GinneryOrderListModel>() {
                    @Override
                    public void onSuccess(@Nullable GinneryOrderListModel ginneryOrderListModel) {
                        cancelLoading();
                        // A null order leaves every field untouched and shows no message; a
                        // failure likewise only hides the loading indicator, with no toast.
                        if (ginneryOrderListModel != null) {
                            tv_planter_name.setText(ginneryOrderListModel.getPlant_name());
                            tv_planter_idcard.setText(ginneryOrderListModel.getPlant_code());
                            tv_pounds_time.setText(ginneryOrderListModel.getCtime());
                            tv_pounds_ways.setText(ginneryOrderListModel.getStatus());

                            // String.valueOf turns each numeric value from the order into text
                            // before it is passed to setText.
                            tv_pounds_number.setText(String.valueOf(ginneryOrderListModel.getPlace_number()));

                            tv_pounds_mz.setText(String.valueOf(ginneryOrderListModel.getGross()));
                            tv_pounds_pz.setText(String.valueOf(ginneryOrderListModel.getTare()));
                            tv_pounds_mjz.setText(String.valueOf(ginneryOrderListModel.getNet_weight()));
                            tv_pounds_jcz.setText(String.valueOf(ginneryOrderListModel.getLose()));
                            tv_pounds_all.setText(String.valueOf(ginneryOrderListModel.getAccount()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }
}
