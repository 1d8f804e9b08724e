/*
 * Entry screen for the bound phone number: it shows the signed-in user's current mobile number and
 * offers two paths. One changes the number through ChangePhoneInputActivity, the other closes the
 * account through LogoutAccountNoticeActivity. It takes no extras and keeps no state beyond its
 * views.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.widget.ShapeButton;

/**
 * 绑定手机号（首页）
 */
public class ChangePhoneHomeActivity extends BaseActivity {

    private TextView tv_bind_phone;
    private ShapeButton btn_change_phone;
    private ShapeButton btn_logout_account;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ChangePhoneHomeActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone_home;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "绑定手机号");

        tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
        btn_change_phone = (ShapeButton) findViewById(R.id.btn_change_phone);
        btn_logout_account = (ShapeButton) findViewById(R.id.btn_logout_account);
    }

    @Override
    protected void initListener() {
        btn_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePhoneInputActivity.startActivity(ChangePhoneHomeActivity.this);
            }
        });

        btn_logout_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutAccountNoticeActivity.startActivity(ChangePhoneHomeActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        // The user is read from the UserManager singleton each time initData runs and is assumed
        // present; setText below uses tv_bind_phone, so initView must have run first.
        UserModel userModel = UserManager.getInstance().getUserModel();

        tv_bind_phone.setText(userModel.getMobile_phone());
    }
}
