/*
 * Hosts three quotation pages as swipeable tabs under a shadowed tab strip. The fragment list and
 * the title array are filled in the same order, so pager position i shows fragment i under title
 * i. The activity also sets each fragment's user-visible hint as it stops and restarts, so that
 * after a return only the current page is marked visible.
 */
package com.quanoren.app.ui.home.insurance.insprice;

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
import com.quanoren.app.ui.home.insurance.insprice.fragment.PriceOrderFragment;
import com.quanoren.app.ui.home.insurance.insprice.fragment.PriceQuotationFragment;
import com.quanoren.app.ui.home.xianhuo.MianhuaFragment;

import java.util.ArrayList;

/**
 * 棉花盘行情界面
 */
public class PriceInsQuotationActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Must stay index-aligned with mFragments, because getPageTitle reads this array by pager
     * position.
     */
    private final String[] mTitles = {"郑期实时行情", "棉花现货","籽棉价格计算器"};
    private MyPagerAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_priceins_quotation;
    }

    @Override
    protected void initView() {

        mFragments.add(PriceQuotationFragment.getInstance());
        mFragments.add(MianhuaFragment.getInstance());
        mFragments.add(PriceOrderFragment.getInstance());

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
        // With three pages, a limit of 3 keeps every page alive once it has been created, so
        // swiping never tears one down.
        viewPager.setOffscreenPageLimit(3);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back2, "棉花郑期行情");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the page now in view as visible again, since onStop cleared the hint on every
        // fragment.
        mFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the visible hint on each fragment that has it set, so the pages treat the stopped
        // activity as hidden.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getUserVisibleHint()) {
                mFragments.get(i).setUserVisibleHint(false);
            }
        }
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
         * Left empty so that a page leaving the pager is not detached from its fragment, which
         * keeps its state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
