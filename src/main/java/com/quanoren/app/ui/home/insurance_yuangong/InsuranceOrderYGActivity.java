/*
 * Shows the assisted-purchase orders screen with two tabs, effective orders and the draft box,
 * each backed by one fragment. initView reuses fragments the fragment manager already holds, as
 * after recreation, creates any missing one, and binds both to the pager and tab layout. When a
 * started activity returns result code 101, the draft fragment updates and the effective-orders
 * fragment requests again.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.ui.home.insurance_yuangong.fragment.InsuranceOrderCGXFragment;
import com.quanoren.app.ui.home.insurance_yuangong.fragment.InsuranceOrderYGFragment;

import java.util.ArrayList;

/**
 * Description：辅助购买订单界面
 */
public class InsuranceOrderYGActivity extends BaseActivity {

    private MyPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"已生效订单", "订单草稿箱"};

    private InsuranceOrderYGFragment ygoFragment;
    private InsuranceOrderCGXFragment cgxFragment;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, InsuranceOrderYGActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_order_yg;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "辅助购买订单");

        // Taking fragments the manager already holds keeps ygoFragment and cgxFragment pointing at
        // the instances on screen, since FragmentPagerAdapter reuses those by tag instead of
        // calling getItem.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof InsuranceOrderYGFragment) {
                    ygoFragment = (InsuranceOrderYGFragment) f;
                } else if (f instanceof InsuranceOrderCGXFragment) {
                    cgxFragment = (InsuranceOrderCGXFragment) f;
                }
            }
        }
        // The assignment inside the conditional also stores a newly made fragment in its field, so
        // onActivityResult can reach it.
        mFragments.add(ygoFragment != null ? ygoFragment : (ygoFragment = new InsuranceOrderYGFragment()));
        mFragments.add(cgxFragment != null ? cgxFragment : (cgxFragment = new InsuranceOrderCGXFragment()));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 is acted on; the request code is not checked.
        if (resultCode == 101) {
            cgxFragment.updata();
            ygoFragment.request();
        }
    }

    /**
     * Returns the two fragments in list order with titles from mTitles; destroyItem is empty, so
     * pages stay attached when swiped away.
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
            //不销毁页面
        }
    }

}
