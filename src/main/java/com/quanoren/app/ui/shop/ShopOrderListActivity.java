/*
 * My-orders screen with six tabs, each a ShopOrderFragment created with a status code, all set up
 * in initView. The titles and fragments share indexes, and the pager adapter reads both. As an
 * OnPaymentListener it refreshes the first two pages after a successful payment and does nothing
 * on failure.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.ui.shop.fragment.ShopOrderFragment;

import java.util.ArrayList;

public class ShopOrderListActivity extends BaseActivity implements OnPaymentListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles in page order; title i labels mFragments.get(i), so both lists must change
     * together.
     */
    private final String[] mTitles = {
            "全部", "待付款", "待发货", "待收货", "已完成", "已失效"
    };
    private MyPagerAdapter mAdapter;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ShopOrderListActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_order_list;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "我的订单");
        // Adds one page per title in the same order; the argument is the status code that page's
        // fragment is created with, -1 for the first page, then 1 to 5.
        mFragments.add(ShopOrderFragment.getInstance(-1));
        mFragments.add(ShopOrderFragment.getInstance(1));
        mFragments.add(ShopOrderFragment.getInstance(2));
        mFragments.add(ShopOrderFragment.getInstance(3));
        mFragments.add(ShopOrderFragment.getInstance(4));
        mFragments.add(ShopOrderFragment.getInstance(5));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        // Draws a shadow below the tab bar, reaching x6 in range and offset x6 downward.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Refreshes only pages 0 and 1; the casts hold because initView adds nothing but
     * ShopOrderFragment pages.
     */
    @Override
    public void onPaymentSuccess() {
        ((ShopOrderFragment) mFragments.get(0)).refresh();
        ((ShopOrderFragment) mFragments.get(1)).refresh();
    }

    @Override
    public void onPaymentFail() {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Six, the same as the title count, so getPageTitle never reads past mTitles.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Left empty, so fragments are not detached when their pages scroll out of the offscreen
         * range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
