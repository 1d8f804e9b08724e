/*
 * Shows a shop's user reviews in four tabs, each backed by a CommnetFragment made for its tab
 * title and the shop id from the SHOPID extra. initView creates the fragments in the same order as
 * mTitles, draws a shadow under the tab strip and binds the strip to the pager. As a result, tab
 * position i always shows mFragments item i.
 */
package com.quanoren.app.ui.home.agricultural;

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
import com.quanoren.app.ui.home.agricultural.fragment.CommnetFragment;

import java.util.ArrayList;

public class AgriculturMoreCommentActivity extends BaseActivity {
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Tab labels. Each label is also passed to its fragment, and getPageTitle reads them by
     * position, so this array and mFragments must stay the same length.
     */
    private final String[] mTitles = {"全部", "晒图", "好评", "差评"};
    private MyPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getContentView() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the caller gives no SHOPID.
        int shopId = getIntent().getIntExtra("SHOPID", 0);

        for (String title : mTitles) {
            mFragments.add(CommnetFragment.getInstance(title, shopId));
        }

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(mAdapter = new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back1, "用户评价");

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
