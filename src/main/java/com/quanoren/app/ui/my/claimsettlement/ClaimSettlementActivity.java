/*
 * Hosts the two claim tabs, a report page and a claim query page, in a ViewPager linked to a
 * SlidingTabLayout that has a drop shadow. initView fills mFragments first and then gives the
 * pager a MyPagerAdapter. The adapter takes its page count from mFragments and its titles from
 * mTitles, so the two must stay the same length and in matching order.
 */
package com.quanoren.app.ui.my.claimsettlement;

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

/**
 * 我的理赔
 */

public class ClaimSettlementActivity extends BaseActivity {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"报案", "理赔查询"};

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_claim_settlement;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "我的理赔");

        // Fragments are added before setAdapter so the page count read from mFragments is already
        // final when the pager binds.
        mFragments.add(ReportFragment.getInstance(mTitles[0]));
        mFragments.add(ClaimSettlementSelectFragment.getInstance(mTitles[1]));

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        //设置阴影
        CanShadowDrawable.Builder.on(tabLayout).shadowColor(Color.parseColor("#30000000")).
                shadowRange(getResources().getDimension(R.dimen.x6)).
                offsetBottom(getResources().getDimension(R.dimen.x6)).create();
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        // The tab labels come from the same mTitles array that getPageTitle uses, so tabs and
        // pages line up by index.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
