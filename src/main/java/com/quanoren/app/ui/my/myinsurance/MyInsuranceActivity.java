/*
 * Shows the user's insurance in three tabs, one MyInsuranceFragment per title, paged by a
 * ViewPager and linked to a sliding tab bar. The page that opens first comes from the
 * DEFAULT_SELECT Intent extra. Pages are never destroyed once made, so each tab's fragment stays
 * in place while the user swipes between tabs.
 */
package com.quanoren.app.ui.my.myinsurance;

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
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.LoginEvent;

import java.util.ArrayList;

public class MyInsuranceActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private MyPagerAdapter mAdapter;
    /**
     * Built in the same order as mTitles, so the fragment at index i belongs to the title at
     * mTitles[i].
     */
    private ArrayList<LazyLoadFragment> mFragments = new ArrayList<>();
    private final String[] mTitles = new String[]{"预约中", "保障中", "已过期"};
    /**
     * Intent extra key for the first page index: 0, 1 or 2 for the titles in order, and 0 when
     * absent.
     */
    public static final String DEFAULT_SELECT = "DEFAULT_SELECT";
    private int default_select = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_insurance;
    }

    @Override
    protected void initView() {
        default_select = getIntent().getIntExtra(DEFAULT_SELECT, 0);
        initTitle(R.drawable.ic_back1, "我的保险");

        for (String title : mTitles)
            mFragments.add(MyInsuranceFragment.getInstance(title));

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        // Draws a translucent shadow below the tab bar, offset downward by dimension x6.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The tab labels come from mTitles, the same array that getPageTitle reads.
        tabLayout.setViewPager(viewPager, mTitles);
        // Moves to the page requested through DEFAULT_SELECT, or to the first tab by default.
        viewPager.setCurrentItem(default_select);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Always 3 here, one per title.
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
            // Pages are kept instead of being destroyed
        }
    }

}
