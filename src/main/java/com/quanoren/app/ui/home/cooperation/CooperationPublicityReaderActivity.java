/*
 * Shows two tabs that each hold a CoopPublicityReadersFragment, built with getInstance(0) and
 * getInstance(1), in a swipeable pager under a sliding tab strip. initView creates both fragments,
 * adds them to mFragments in order, and then hands the pager to the tab strip. The inner adapter
 * uses the same position to read a page from mFragments and a label from mTitles.
 */
package com.quanoren.app.ui.home.cooperation;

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
import com.quanoren.app.ui.home.cooperation.fragment.CoopPublicityReadersFragment;

import java.util.ArrayList;

public class CooperationPublicityReaderActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    private CoopPublicityReadersFragment fragmentReaded, fragmentReading;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * mTitles must keep the same length and order as mFragments. getCount counts mFragments but
     * getPageTitle indexes mTitles, so position 1 pairs getInstance(1) with the second title.
     */
    private final String[] mTitles = {
            "已读"
            , "未读"
    };

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, CooperationPublicityReaderActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation_publicity_readers;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "公示阅读情况");

        fragmentReaded = CoopPublicityReadersFragment.getInstance(0);
        fragmentReading = CoopPublicityReadersFragment.getInstance(1);

        mFragments.add(fragmentReaded);
        mFragments.add(fragmentReading);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);

        // Adds a translucent drop shadow under the tab strip, using the x6 dimension both as its
        // spread and as its downward offset.
        CanShadowDrawable.Builder.on(tabLayout).shadowColor(Color.parseColor("#30000000")).shadowRange(getResources().getDimension(R.dimen.x6)).offsetBottom(getResources().getDimension(R.dimen.x6)).create();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The tab strip reads the pager's adapter when it is attached, so the adapter is set on
        // the pager first.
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
         * The body is empty, so the FragmentPagerAdapter default, which detaches the fragment when
         * its page leaves the pager, never runs.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
