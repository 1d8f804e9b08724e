/*
 * Shows the activity_married_message layout and nothing more; its view, listener and data hooks
 * are all left empty.
 */
package com.quanoren.app.ui.home;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class AuthorizationActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_married_message;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
