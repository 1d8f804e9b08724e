/*
 * Shows search results in tabs: a SlidingTabLayout sits over a ViewPager whose four pages are
 * three product result lists and one store result list. initView builds the page list and the page
 * fields, then binds the adapter and the tab titles. updateSearchResult later pushes a new keyword
 * to the pages through those fields. The adapter points the list and fields at whichever fragment
 * the fragment manager really attaches, so updates reach restored pages too. mFragments, mTitles
 * and the four page fields all share one position order.
 */
package com.quanoren.app.ui.shop.fragment;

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

public class ShopSearchResultFragment extends BaseFragment {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Indexed by pager position alongside mFragments, while getCount comes from mFragments, so
     * both must keep the same length and order: positions 0 to 2 are product pages and 3 is the
     * store page.
     */
    private final String[] mTitles = {
            "全部"
            , "示例自营"
            , "厂家直销"
            ,"农资商铺"};
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private MyPagerAdapter mAdapter;

    private ShopSearchResultProductFragment allFragment;
    private ShopSearchResultProductFragment ziyingFragment;
    private ShopSearchResultProductFragment changjiaFragment;
    private ShopSearchResultStoreFragmeng shangpuFragment;

    public static ShopSearchResultFragment getInstance(String keyward) {

        return new ShopSearchResultFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shop_search_result;
    }

    @Override
    protected void initView(@NonNull View view) {

        // Cleared first so that a re-created view does not append a second set of four pages after
        // the first.
        mFragments.clear();
        // The product pages differ only by the argument given to getInstace: null for position 0,
        // then "0" and "3" for positions 1 and 2.
        mFragments.add(allFragment = ShopSearchResultProductFragment.getInstace(null));
        mFragments.add(ziyingFragment = ShopSearchResultProductFragment.getInstace("0"));
        mFragments.add(changjiaFragment = ShopSearchResultProductFragment.getInstace("3"));
        mFragments.add(shangpuFragment = ShopSearchResultStoreFragmeng.getInstance());

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        // Draws a shadow under the tab bar, using the x6 dimension for both the shadow range and
        // the bottom offset.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {

    }

    /**
     * Needs initView to have run first, since the four page fields stay null until then.
     */
    public void updateSearchResult(String keward){

        allFragment.refreshData(keward);
        ziyingFragment.refreshData(keward);

        // A page not created yet reads the keyword from the search box when it is.
        if(changjiaFragment.isAdded()){
            changjiaFragment.refreshData(keward);
        }

        if(shangpuFragment.isAdded()){
            shangpuFragment.refreshData(keward);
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

        // The fragment manager may hand back a page it restored instead of calling getItem, so the
        // list and fields are pointed at the page that is really attached.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            // These casts rely on the position order set in initView; reordering the pages there
            // without changing this chain would throw a ClassCastException.
            if (position == 0) allFragment = (ShopSearchResultProductFragment) fragment;
            else if (position == 1) ziyingFragment = (ShopSearchResultProductFragment) fragment;
            else if (position == 2) changjiaFragment = (ShopSearchResultProductFragment) fragment;
            else if (position == 3) shangpuFragment = (ShopSearchResultStoreFragmeng) fragment;
            return fragment;
        }


        // Pages are kept alive; nothing is removed when a page goes off screen.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
