/*
 * Hosts the order screen: startActivity opens it for a result with a tab index, and initView
 * places an OrderFragment built with in_type 1 and that index into frame_content. A successful
 * payment reported through OnPaymentListener asks that fragment to refresh its shop orders; a
 * failed one does nothing.
 */
package com.quanoren.app.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.pay.OnPaymentListener;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements OnPaymentListener{
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"全部", "待付款", "已付款", "已完成"};
    private OrderFragment orderFragment;

    /**
     * The index extra selects the starting tab in OrderFragment; the activity is started for a
     * result with request code 111.
     */
    public static void startActivity(Activity activity, int index) {
        Intent it = new Intent(activity, MyOrderActivity.class);
        it.putExtra("index",index);
        activity.startActivityForResult(it, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "我的订单");
        // A missing extra defaults to 0, the first tab.
        int index = getIntent().getIntExtra("index",0);
        // in_type 1 makes OrderFragment hide its own title bar and select index.
        orderFragment = OrderFragment.getInstance(1,index);

        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content,orderFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPaymentSuccess() {
        // orderFragment is assigned in initView, so this callback must arrive after the view has
        // been set up.
        orderFragment.refreshFragment();
    }

    @Override
    public void onPaymentFail() {

    }

    /**
     * Pages and titles are looked up by position, so mTitles needs at least as many entries as
     * mFragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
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
    }
}
