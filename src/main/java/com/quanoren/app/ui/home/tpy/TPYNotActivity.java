/*
 * Plain information screen: startActivity opens it, getContentView supplies activity_tpy_not, and
 * initView only sets the back icon and the 特派员 title. No listeners or data are set up.
 */
package com.quanoren.app.ui.home.tpy;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

/**
 * Shown from My → 特派员 when the user is not a commissioner.
 */
public class TPYNotActivity extends BaseActivity {

    public static void startActivity(Activity from) {
        from.startActivity(new Intent(from, TPYNotActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tpy_not;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "特派员");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
