/*
 * Shows the account book screen: a tab strip above a ViewPager with three pages, each an
 * AccountBookFragment made from one title in mTitles. initView builds the fragments first, then
 * the adapter, then binds the tab strip to the pager with the same titles. This order makes the
 * tab count, the page count and the titles match by index.
 */
package com.quanoren.app.ui.my.account;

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

import java.util.ArrayList;

public class AccountBookActivity extends BaseActivity {

    /**
     * Filled once in initView, in mTitles order; the adapter takes both the page count and the
     * pages from it, so it must be filled before setAdapter.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private final String[] mTitles = {"全部", "收入", "支出"};

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getContentView() {
        return R.layout.activity_account_book;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "我的账本");

        for (String title : mTitles) {
            mFragments.add(AccountBookFragment.getInstance(title));
        }

        tabLayout = findViewById(R.id.tabLayout);
        // Draws a soft drop shadow under the tab strip; the shadow range and the bottom offset
        // both come from the x6 dimension.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The pager needs its adapter before this call, and passing mTitles gives the tabs their
        // labels directly.
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Hands out the prebuilt fragments by position instead of creating new ones in getItem.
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

        /**
         * The body is empty, so the default detach never runs. A page swiped out of range keeps
         * its fragment attached, along with the rows it has already loaded.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }
}
