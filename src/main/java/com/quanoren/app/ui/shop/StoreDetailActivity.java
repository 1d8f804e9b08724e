/*
 * Shows one store's page as swipeable tabs over a ViewPager, with the store's address and distance
 * in a header. A store_id of 0 selects own-store mode, and so does opening the activity with no
 * extras. Own-store mode adds a third management tab and an assist button on the title bar, and
 * hides the header. Any other id gives two tabs, a scan button and the header. initView builds the
 * titles and fragments, the inner adapter serves them, and setMyStoreTitle fills the title bar and
 * header once a shop name is passed in.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.shop.fragment.StoreHomeFragment;
import com.quanoren.app.ui.shop.fragment.StoreProductListFragment;
import com.quanoren.app.ui.shop.fragment.StoreProductManagerFragment;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;

public class StoreDetailActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] mTitles;
    /**
     * Holds the pages in tab order. Index i must match mTitles[i], because the adapter takes its
     * count from mTitles but its pages from this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private TextView tv_address, tv_juli;
    private LinearLayout ll_view1;

    public int store_id;
    private String store_name, store_address, store_dis;
    /**
     * Set to 1 only when initView finds store_id 0, and stays 0 otherwise.
     */
    public int isMy = 0;

    public static void startActivity(Activity activity, int store_id, String store_address, String store_dis) {
        Intent it = new Intent(activity, StoreDetailActivity.class);
        it.putExtra("store_id", store_id);
        it.putExtra("store_address", store_address);
        it.putExtra("store_dis", store_dis);
        activity.startActivity(it);
    }

    /**
     * Passes no extras, so initView reads store_id as 0 and the page opens in own-store mode.
     */
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, StoreDetailActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initView() {
        // getIntExtra falls back to 0 when the extra is absent, and that 0 is the own-store
        // signal. The two string extras come back null when absent.
        store_id = getIntent().getIntExtra("store_id", 0);
        store_address = getIntent().getStringExtra("store_address");
        store_dis = getIntent().getStringExtra("store_dis");

        mFragments.add(new StoreHomeFragment());
        mFragments.add(new StoreProductListFragment());
        // Titles and fragments are filled before the adapter is attached, because getCount reads
        // mTitles as soon as the ViewPager asks for pages.
        if (store_id == 0) {
            isMy = 1;
            mTitles = new String[]{"首页", "商品", "商品管理"};
            mFragments.add(new StoreProductManagerFragment());
        } else {
            mTitles = new String[]{"首页", "商品"};
        }

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
        ll_view1 = (LinearLayout) findViewById(R.id.ll_view1);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_juli = (TextView) findViewById(R.id.tv_juli);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Relies on initView having run, since it uses ll_view1, tv_address and tv_juli. Example:
     * store_id 5, an address set and store_dis "3.2" give a scan icon, a visible header and
     * "3.2km". A store_dis of the literal text "null" hides only the distance, while an empty
     * address hides the whole header.
     */
    public void setMyStoreTitle(String shopname) {
        store_name = shopname;
        if (store_id == 0) {
            initTitle(R.drawable.ic_back1, shopname, "辅助选购");
            ll_view1.setVisibility(View.GONE);
        } else {
            initTitle(R.drawable.ic_back1, shopname, R.mipmap.ic_shop_scan);
            ll_view1.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(store_address)) {
                ll_view1.setVisibility(View.GONE);
            } else {
                tv_address.setText(store_address);
                if (StringUtils.isEmpty(store_dis) || "null".equals(store_dis)) {
                    tv_juli.setVisibility(View.GONE);
                } else {
                    tv_juli.setVisibility(View.VISIBLE);
                    tv_juli.setText(store_dis + "km");
                }
            }
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);

        // Matches the right-hand title item chosen in setMyStoreTitle: the "辅助选购" text opens
        // StoreAssistActivity and the scan icon opens RebateScanActivity.
        if (store_id == 0) {
            StoreAssistActivity.startActivity(this);
        } else {
            RebateScanActivity.startActivity(this);
        }
    }

    /**
     * Hands back the same fragment instances held in mFragments rather than creating a new one for
     * each position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        // Pages are kept alive rather than destroyed when scrolled away
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }
}
