/*
 * Shows three snap-up pages in a ViewPager under a SlidingTabLayout, one tab per title. The three
 * fragments are built once in initView. They are kept both in mFragments, which the pager adapter
 * reads, and in typed fields that onActivityResult uses to reload every page. The adapter
 * refreshes both whenever the pager instantiates a page. The title bar's right button sends the
 * user to login or posts an event to open the orders and closes this screen.
 */
package com.quanoren.app.ui.home.snapup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.ui.home.farm_product.fragment.FarmProductFragment;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSale;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSnapup;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 秒杀抢购的主页，包括拼单抢购、农资套餐和限时秒杀三个页面
 */

public class SnapupSaleActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Positions must line up with mTitles: 0 is FragmentSnapup, 1 is FarmProductFragment and 2 is
     * FragmentSale, matching the three tab titles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    private FarmProductFragment fragmentFarm;//农资套餐的页面
    private FragmentSale fragmentSale;//秒杀的数据页面
    private FragmentSnapup fragmentSnapup;//抢购的页面

    /**
     * Indexed by pager position in getPageTitle, so it needs one title per entry in mFragments.
     */
    private final String[] mTitles = {
            "拼单抢购", "农资套餐"
            , "限时秒杀"
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_snap_sale;
    }

    @Override
    protected void initView() {
        // The three fragments are created once and kept here. instantiateItem replaces them with
        // the instances the pager actually shows, which lets onActivityResult call requestData on
        // them directly.
        mFragments.add(fragmentSnapup = FragmentSnapup.getInstance());
        mFragments.add(fragmentFarm = FarmProductFragment.getInstance());
        mFragments.add(fragmentSale = FragmentSale.getInstance());
        tabLayout = findViewById(R.id.tabLayout);
        // Draws a shadow under the tab bar, using the x6 dimension as both the shadow range and
        // the bottom offset.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Binds the tabs after the adapter is set, because the tab layout reads the page count
        // from the pager's adapter and expects one title per page.
        tabLayout.setViewPager(viewPager, mTitles);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Builds the title bar with a back icon, a title and right-side text; a tap on that text
        // reaches onClickTitleRight.
        initTitle(R.drawable.ic_back2, "秒杀抢购", "我的订单");
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // A user who is not logged in is sent to the login screen and this activity stays open.
        // Otherwise a GO_TO_ORDER ClickEvent is posted with the values null and 3, and the
        // activity finishes.
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity(this);
        } else {
            //跳转到订单页面
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_ORDER, null, 3));
            finish();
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // When the FragmentManager already holds a fragment for this position, for example
            // after the activity is recreated, FragmentPagerAdapter returns that fragment instead
            // of calling getItem. Storing it here keeps mFragments and the typed fields pointing
            // at the pages on screen.
            mFragments.set(position, fragment);
            if (fragment instanceof FragmentSnapup) {
                fragmentSnapup = (FragmentSnapup) fragment;
            } else if (fragment instanceof FarmProductFragment) {
                fragmentFarm = (FarmProductFragment) fragment;
            } else if (fragment instanceof FragmentSale) {
                fragmentSale = (FragmentSale) fragment;
            }
            return fragment;
        }

        /**
         * Leaving this empty without calling super keeps pages that scroll off screen attached to
         * the FragmentManager instead of detaching them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any activity started from here that returns RESULT_OK
        // makes all three pages reload.
        if (resultCode == Activity.RESULT_OK) {
            // The three fields are set in initView, so they are non-null by the time a result
            // arrives.
            fragmentSale.requestData();//限时秒杀
            fragmentSnapup.requestData();//拼单抢购
            fragmentFarm.requestData();//农资套餐

        }
    }
}
