/*
 * Shows a three-tab pager of StaffInsFragment pages, created with indices 0, 1 and 2, under a
 * sliding tab strip with a drop shadow. Tab titles come from mTitles and pages from mFragments.
 * The adapter indexes both by the same position, so the two must keep the same length and order.
 */
package com.quanoren.app.ui.home.insurance.staff;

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
import com.quanoren.app.ui.home.insurance.staff.fragment.StaffInsFragment;

import java.util.ArrayList;

/**
 * 员工端投保列表
 */
public class StaffInsProductActivit extends BaseActivity {

    /**
     * Index i titles the page built by StaffInsFragment.getInstance(i); adding a fragment without
     * a matching title here makes getPageTitle throw for that position.
     */
    private final String[] mTitles = {
            "农业保险", "信用保险",
            "即将推出"
    };

    private MyPagerAdapter mAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public static void startActivty(Activity activity) {
        Intent intent = new Intent(activity, StaffInsProductActivit.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_staff_ins_product;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "辅助购买");
        mFragments.add(StaffInsFragment.getInstance(0));
        mFragments.add(StaffInsFragment.getInstance(1));
        mFragments.add(StaffInsFragment.getInstance(2));
        tabLayout = findViewById(R.id.tabLayout);
        // The shadow range and the bottom offset both use dimension x6.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The adapter is set before the tab strip is bound, and mTitles is passed explicitly as
        // the tab labels.
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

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

        /**
         * Left empty so pages swiped away are not detached from the fragment manager; all three
         * fragments keep their views and state while the activity lives.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
