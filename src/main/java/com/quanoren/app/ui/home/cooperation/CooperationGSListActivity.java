/*
 * Screen with only a layout: startActivity opens it from any Activity, and the BaseActivity hooks
 * for views, listeners and data are empty, so nothing is loaded or bound here.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

/**
 * 公示列表页面
 */
public class CooperationGSListActivity extends BaseActivity {


    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, CooperationGSListActivity.class);
        activity.startActivity(it);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation_gs_list;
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
