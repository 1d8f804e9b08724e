package com.quanoren.app.ui.shop.shop1x5;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.ui.shop.ShopProDetailActivity;
import com.quanoren.app.utils.AppManager;

/**
 * The product screen every product tap opens: the tree's ShopProDetailActivity under the callers' name. It reads
 * the type (5: from 辅助选购) and isMy (1: the merchant's own product) that the callers pass.
 */
public class ShopDetailsActivity extends ShopProDetailActivity {

    public static void startactivity(Activity activity, int type, String goodId) {
        startactivity(activity, type, goodId, 0);
    }

    public static void startactivity(Activity activity, int type, String goodId, int isMy) {
        Intent it = new Intent(activity, ShopDetailsActivity.class);
        it.putExtra("good_id", goodId);
        it.putExtra("type", type);
        it.putExtra("isMy", isMy);
        activity.startActivity(it);
    }

    /** Registered so that ShopBuyActivity can close it by class once the order is paid. */
    @Override
    protected void initView() {
        super.initView();
        AppManager.getAppManager().addActivity(this);
    }
}
