/*
 * Hosts swipeable commercial-insurance tabs whose pages come from a server list. initData requests
 * the list, and on success builds one CommercialinsuranceFragment per entry, passing that entry's
 * type. It then attaches the pager adapter, binds the tab strip to the pager and selects the page
 * from the "index" extra. The adapter reads mFragments and mTitles, so mFragments is filled before
 * setAdapter is called.
 */
package com.quanoren.app.ui.home.commercial_ins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.commercial_ins.model.HealthTitleModel;

import java.util.ArrayList;

public class CommercialinsuranceActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private MyPagerAdapter mAdapter;
    /**
     * Filled only in the success callback and read by the adapter by position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are matched to server entries by position, not by type. Entries past the fourth get
     * an empty title.
     */
    private final String[] mTitles = {"全部", "价格保险", "健康保险", "车辆保险"};

    /**
     * The index picks the starting tab once pages are loaded; the overload without it starts at
     * page 0.
     */
    public static void startActivity(Activity activity,int currentIndex){
        Intent it = new Intent(activity, CommercialinsuranceActivity.class);
        it.putExtra("index",currentIndex);
        activity.startActivity(it);
    }

    public static void startActivity(Activity activity){
        Intent it = new Intent(activity, CommercialinsuranceActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commercial_insurance;
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout)findViewById(R.id.tabLayout);
        // Draws a shadow of the x6 dimension below the tab strip.
        CanShadowDrawable.Builder.on(tabLayout).
                shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // Created here but attached only after the fragments exist, so the pager never shows an
        // empty adapter.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back2, "商业保险");
        // The loading indicator is dismissed in both the success and the failure callbacks.
        showLoading();
        APIService service = Task.createNew(APIService.class);
        service.getBannerList(access_token).enqueue(new Callback<ArrayList<HealthTitleModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<HealthTitleModel> healthTitleModels) {
                cancelLoading();
                // A null or empty list only dismisses the loading indicator; no pages or tabs are
                // created.
                if (healthTitleModels != null && healthTitleModels.size() > 0) {
                    for (HealthTitleModel healthTitleModel : healthTitleModels){
                        mFragments.add(CommercialinsuranceFragment.getInstance(healthTitleModel.getType()));
                    }
                    viewPager.setAdapter(mAdapter);
                    tabLayout.setViewPager(viewPager);
                    // ViewPager clamps the index to the page range: an index of 5 with 3 pages
                    // shows the last page.
                    viewPager.setCurrentItem(getIntent().getIntExtra("index",0));
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                Toast.makeText(CommercialinsuranceActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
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
            // The bounds check keeps positions past the title array from throwing.
            return position < mTitles.length ? mTitles[position] : "";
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
