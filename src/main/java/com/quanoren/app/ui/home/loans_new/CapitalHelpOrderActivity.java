/*
 * Shows only the order list: a static starter opens this screen, and initView places
 * LoandOrderFragment in the content container.
 */
package com.quanoren.app.ui.home.loans_new;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.home.loans_new.fragment.LoandOrderFragment;

public class CapitalHelpOrderActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, CapitalHelpOrderActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capitalhelp_order;
    }

    @Override
    protected void initView() {
        // replace clears whatever the container already holds, so running initView again leaves a
        // single order fragment. commitAllowingStateLoss lets the commit go through even after
        // state is saved.
        initTitle(R.drawable.ic_back1, "我的贷款");
        /*获取 fragmentmanager*/
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_loand_main_content, LoandOrderFragment.getInstance())
                .commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
