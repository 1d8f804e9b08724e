/*
 * A bank-card binding screen that only sets its layout and a back-arrow title bar, with no
 * listeners or data.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class BindBankActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_bind_bank;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "绑定银行卡");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
