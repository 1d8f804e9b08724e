/*
 * Shows a cotton planter's name, id code and phone, looked up by the user_id passed in the intent.
 * Once the lookup succeeds, the start button forwards those details to
 * GinnerySubmitPoundsActivity. The static entry point sends a user who is not logged in to the
 * login screen instead of opening this one.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.widget.ShapeButton;

public class GinneryPlanterInfoActivity extends BaseActivity {

    private TextView tv_planter_name;
    private TextView tv_planter_idcard;
    private TextView tv_planter_phone;
    private ShapeButton btn_start;
    /**
     * Set only by a successful lookup in initData. The button handler checks it for null, so taps
     * before the data arrives do nothing.
     */
    private UserModel userModel;

    public static void startActivity(Activity activity, int user_id) {
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity(activity);
        } else {
            Intent it = new Intent(activity, GinneryPlanterInfoActivity.class);
            it.putExtra("user_id", user_id);
            activity.startActivity(it);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_plantering_info;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "确认棉农信息");
        tv_planter_name = (TextView) findViewById(R.id.tv_planter_name);
        tv_planter_idcard = (TextView) findViewById(R.id.tv_planter_idcard);
        tv_planter_phone = (TextView) findViewById(R.id.tv_planter_phone);
        btn_start = (ShapeButton) findViewById(R.id.btn_start);
    }

    @Override
    protected void initListener() {
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap before the lookup finishes or after it failed.
                if (userModel != null) {
                    GinnerySubmitPoundsActivity.startActivity(GinneryPlanterInfoActivity.this, userModel.getId(),
                            userModel.getUsername(), userModel.getMobile_phone(), userModel.getId_code());
                }
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        // A missing extra defaults to 0, and that value is sent to the server unchanged.
        int user_id = getIntent().getIntExtra("user_id", 0);
        Task.create(APIService.class).ginneryConfirmuser(access_token, user_id).enqueue(new Callback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel userModel) {
                cancelLoading();
                if (userModel != null) {
                    // Qualified with the class name because the callback parameter shadows the
                    // field.
                    GinneryPlanterInfoActivity.this.userModel = userModel;
                    tv_planter_name.setText(userModel.getUsername());
                    tv_planter_idcard.setText(userModel.getId_code());
                    tv_planter_phone.setText(userModel.getMobile_phone());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // After a failure the error is shown; the fields stay blank and userModel stays
                // null, so the button stays inert.
                cancelLoading();
                showToast(error);
            }
        });
    }
}
