/*
 * Shows ShopCataFragment under a title bar, using the same container layout as the cart screen.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.shop.fragment.ShopCataFragment;

/**
 * 全部分类
 */
public class ShopCataActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ShopCataActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_cata;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "分类");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Places the fragment into frame_content; commitAllowingStateLoss does not throw when
        // called after the state is saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_content, new ShopCataFragment())
                .commitAllowingStateLoss();
    }

}
