/*
 * Hosts two tabs in a ViewPager under a SlidingTabLayout: the cotton spot image page and a
 * PriceOrderFragment page. initView builds both fragments into mFragments and the adapter serves
 * those instances by position, so mTitles must stay in the same order as mFragments.
 */
package com.quanoren.app.ui.home.xianhuo;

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
import com.quanoren.app.ui.home.insurance.insprice.fragment.PriceOrderFragment;

import java.util.ArrayList;

public class XianhuoActivity extends BaseActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private MyPagerAdapter mAdapter;
    /**
     * Filled once in initView; getCount and getItem read from it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "棉花现货", "籽棉价格计算器"
    };
    /**
     * Launches this screen from any Activity with an Intent that carries no extras.
     */
    public static void startActivity(Activity activity){
        Intent it = new Intent(activity,XianhuoActivity.class);
        activity.startActivity(it);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_priceins_quotation;
    }

    @Override
    protected void initView() {
        mFragments.add(MianhuaFragment.getInstance());
        mFragments.add(PriceOrderFragment.getInstance());
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        // Draws a shadow under the tab bar, using the x6 dimension for both its range and its
        // bottom offset.
        CanShadowDrawable.Builder.on(tabLayout).shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6)).offsetBottom(getResources().getDimension(R.dimen.x6)).create();
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The adapter has to be set on the ViewPager before setViewPager, which builds one tab per
        // title.
        tabLayout.setViewPager(viewPager, mTitles);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back2,"棉花现货");
    }

    /**
     * viewpager适配器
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


        /**
         * FragmentPagerAdapter calls this only for a page whose fragment is not already in the
         * manager, so the prebuilt instances are reused.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Leaving this empty skips the base class's detach step, so a page scrolled out of range
         * keeps its fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
