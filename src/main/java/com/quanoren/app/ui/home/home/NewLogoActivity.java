/*
 * Shows a static screen from activity_new_logo under a back-arrow title bar; its listener and data
 * hooks do nothing.
 */
package com.quanoren.app.ui.home.home;

import android.content.Context;
import android.content.Intent;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class NewLogoActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_new_logo;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "新装扮 更精彩");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Opened by the home fragment's hint image; the intent carries no extras.
     */
    public static void startAcitivity(Context context) {
        Intent intent = new Intent(context, NewLogoActivity.class);
        context.startActivity(intent);
    }
}
