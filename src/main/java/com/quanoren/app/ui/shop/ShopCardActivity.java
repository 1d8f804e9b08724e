/*
 * Hosts ShoppingCartFragment and toggles an edit mode from the title's right button. Each toggle
 * posts a CartEvent on the default EventBus, BIANJI_START or BIANJI_END, and redraws the title
 * with the matching right-hand label.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.CartEvent;
import com.quanoren.app.ui.shop.fragment.ShoppingCartFragment;
import com.quanoren.app.utils.AppManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车
 */
public class ShopCardActivity extends BaseActivity {

    /**
     * Starts false to match the right-hand label that initView sets; it records which event was
     * posted last.
     */
    private boolean isBianJi = false;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ShopCardActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_cata;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "购物车", "编辑");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onClickTitleRight(View v) {
        // Each branch posts its event, relabels the button and flips the flag, so consecutive taps
        // alternate start and end events.
        if (isBianJi) {
            EventBus.getDefault().post(new CartEvent(CartEvent.Type.BIANJI_END, null));
            initTitle(R.drawable.ic_back1, "购物车", "编辑");
            isBianJi = false;
        } else {
            EventBus.getDefault().post(new CartEvent(CartEvent.Type.BIANJI_START, null));
            initTitle(R.drawable.ic_back1, "购物车", "完成");
            isBianJi = true;
        }
    }

    @Override
    protected void initData() {
        // Registers this screen with AppManager before the fragment is attached.
        AppManager.getAppManager().addActivity(this);
        // commitAllowingStateLoss commits even after the state has been saved, so the transaction
        // can be lost on restore instead of throwing.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_content, new ShoppingCartFragment())
                .commitAllowingStateLoss();
    }

}
