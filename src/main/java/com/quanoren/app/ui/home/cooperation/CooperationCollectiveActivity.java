/*
 * Shows the activity_cooperation_collective layout under the 集体投保 title. It sets no listeners and
 * loads no data, so the page is only what the layout holds.
 */
package com.quanoren.app.ui.home.cooperation;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

/**
 * 合作社集体投保 (the cooperative page's insurance entry).
 */
public class CooperationCollectiveActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation_collective;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "集体投保");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
