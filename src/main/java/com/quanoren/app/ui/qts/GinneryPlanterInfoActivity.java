/*
 * Shows a planter's name, ID code and mobile phone for confirmation, looked up by the user id
 * passed in the launch intent. startActivity sends logged-out callers to the login screen instead
 * of opening this one. initData calls ginneryConfirmuser with that id, keeps the returned
 * UserModel and fills the three text fields from it.
 */
package com.quanoren.app.ui.qts;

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

/**
 * 确认棉农信息页面
 */
public class GinneryPlanterInfoActivity extends BaseActivity {

    private TextView tv_planter_name;

    private TextView tv_planter_idcard;

    private TextView tv_planter_phone;

    /**
     * Stays null until onSuccess receives a non-null body; the start button's handler tests it.
     */
    private UserModel userModel;

    private ShapeButton btn_start;

    /**
     * The login check runs before launch; a logged-out caller goes to LoginDefaultActivity, and
     * the user_id is not carried over.
     */
    public static void startActivity(Activity act, int user_id) {
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity(act);
        } else {
            Intent it = new Intent(act, GinneryPlanterInfoActivity.class);
            it.putExtra("user_id", user_id);
            act.startActivity(it);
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
                if (userModel != null) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        // If the extra is missing, the id defaults to 0, and that value is still sent to the
        // server.
        int user_id = getIntent().getIntExtra("user_id", 0);
        // Task.create is called here without a base URL argument, unlike the member list screen.
        Task.create(APIService.class).ginneryConfirmuser(access_token, user_id).enqueue(new Callback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel object) {
                cancelLoading();
                // A null body leaves the three fields empty and userModel null.
                if (object != null) {
                    userModel = object;
                    tv_planter_name.setText(userModel.getUsername());
                    tv_planter_idcard.setText(userModel.getId_code());
                    tv_planter_phone.setText(userModel.getMobile_phone());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // Failure hides the loading indicator and shows the error message. The three
                // fields stay blank.
                cancelLoading();
                showToast(error);
            }
        });
    }
}
