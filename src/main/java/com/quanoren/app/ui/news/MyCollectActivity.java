/*
 * Shows the user's collections in two swipeable tabs: collected shop items first, collected news
 * second. initView fills mFragments, then sets the pager adapter, and only then links the tab
 * strip to the pager with mTitles, so the adapter's count is already two when the tabs are built.
 * The pager adapter reads both mFragments and mTitles by the same position, so the two must stay
 * in the same order and have the same length. Pages are never destroyed, so both fragments stay
 * attached while the user switches tabs.
 */
package com.quanoren.app.ui.news;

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
import com.quanoren.app.ui.news.fragment.NewsCollectListFragment;
import com.quanoren.app.ui.shop.fragment.ShopCollectFragment;

import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity {


    /**
     * Holds the tab pages in tab order; index 0 matches mTitles[0].
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "云禾农资",
            "云禾资讯"
    };

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private MyPagerAdapter mAdapter;

    /**
     * Starts this screen from any activity; no extras are passed.
     */
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, MyCollectActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "我的收藏");
        // Fragments are added before the adapter is created, because getCount reads this list's
        // size.
        mFragments.add(ShopCollectFragment.getInstance());
        mFragments.add(NewsCollectListFragment.getInstance());

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        // Draws a shadow under the tab strip, using the x6 dimension both for the shadow's spread
        // and for its bottom offset.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))//设置阴影颜色
                .shadowRange(getResources().getDimension(R.dimen.x6))//设置阴影范围
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The pager must already have its adapter here, and the number of titles has to equal the
        // adapter's count of two pages.
        tabLayout.setViewPager(viewPager, mTitles);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Serves pages straight from mFragments, with titles from mTitles at the same position.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept instead of being destroyed
        }
    }
}
