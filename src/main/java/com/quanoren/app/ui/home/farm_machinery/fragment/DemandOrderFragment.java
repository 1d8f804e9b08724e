/*
 * Hosts a tabbed pager of demand orders: one DemandOrderListFragment per entry of mTitles, in that
 * order, with a shadowed SlidingTabLayout bound to the ViewPager. Each title is the exact string
 * that DemandOrderListFragment.getInstance maps to a status filter, so changing a title means
 * changing that mapping too.
 */
package com.quanoren.app.ui.home.farm_machinery.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;

import java.util.ArrayList;

public class DemandOrderFragment extends BaseFragment {


    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private final String[] mTitles = {
            "全部", "未开始", "进行中", "未支付", "已完成", "已取消"
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_demand_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Pages are built from the titles while the view is set up, so mFragments[i] and
        // mTitles[i] always describe the same page and tab.
        for (String item : mTitles) {
            mFragments.add(DemandOrderListFragment.getInstance(item));
        }
        tabLayout = view.findViewById(R.id.tabLayout);
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = view.findViewById(R.id.viewPager);
        // Uses the child fragment manager, so the pages are owned by this fragment rather than by
        // the activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager,mTitles);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {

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
         * Left empty, so pages that scroll out of range are not detached and keep their views and
         * loaded data.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
