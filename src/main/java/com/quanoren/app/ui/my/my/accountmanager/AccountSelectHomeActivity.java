/*
 * Entry screen for real-name management. It loads no data, and its one action is a row that opens
 * the account-query hint screen.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.SingleClick;

public class AccountSelectHomeActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity,AccountSelectHomeActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_select_home;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"实名管理");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.rl_select).setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Only the hint screen is launched here; the permission check happens there,
                // before the input form opens.
                AccountSelectHintActivity.startActivity(AccountSelectHomeActivity.this);
            }
        });
    }

    /**
     * Left empty because the screen is static.
     */
    @Override
    protected void initData() {

    }
}
