package com.quanoren.app.ui.shop.shop1x5;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.ui.shop.ShopProDetailActivity;
import com.quanoren.app.utils.AppManager;

/**
 * The product screen every product tap opens: the tree's ShopProDetailActivity under the callers' name.
 */
public class ShopDetailsActivity extends ShopProDetailActivity {

    public static void startactivity(Activity activity, int type, String goodId) {
        Intent it = new Intent(activity, ShopDetailsActivity.class);
        it.putExtra("good_id", goodId);
        activity.startActivity(it);
    }

    public static void startactivity(Activity activity, int type, String goodId, int isMy) {
        startactivity(activity, type, goodId);
    }

    /** Registered so that ShopBuyActivity can close it by class once the order is paid. */
    @Override
    protected void initView() {
        super.initView();
        AppManager.getAppManager().addActivity(this);
    }
}
