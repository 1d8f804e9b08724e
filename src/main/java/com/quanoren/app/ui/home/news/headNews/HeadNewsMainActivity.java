/*
 * Shows news as a row of category tabs over a swipeable pager, with one NewsFragment per category.
 * initData reads the "tag_type" extra, sets the title and asks the presenter for the category
 * labels. onSuccess turns the returned labels into tab titles and fragments, then attaches the
 * adapter and tab layout. The inner adapter reads mTitles and mFragments, so it can only be
 * attached once onSuccess has filled both.
 */
package com.quanoren.app.ui.home.news.headNews;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.NewsLableModel;
import com.quanoren.app.ui.home.news.NewsContract;
import com.quanoren.app.ui.home.news.NewsPresenter;
import com.quanoren.app.ui.home.news.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class HeadNewsMainActivity extends BaseActivity implements NewsPresenter.View {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept in the same order as mTitles, so page i always shows the category whose title is on tab
     * i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private NewsContract presenter;
    private List<NewsLableModel> newsModels;
    private String[] mTitles;


    @Override
    protected int getContentView() {
        return R.layout.activity_head_news;
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Defaults to 1 when the extra is missing; 1 picks the first title and any other value the
        // second. The same value is passed as both presenter arguments.
        int type = getIntent().getIntExtra("tag_type", 1);
        if(type == 1) {
            initTitle(R.drawable.ic_back2, "链花头条");
        } else {
            initTitle(R.drawable.ic_back2, "新闻资讯");
        }

        presenter = new NewsContract(this);
        presenter.getNewsLable(type, type);
    }


    @Override
    public void loading(boolean isShow) {
        if(isShow) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object object, int id) {
        newsModels = (List<NewsLableModel>) object;
        // For id 1, a label with id 0 is inserted at index 0 of the received list, so it becomes
        // the first tab and its fragment gets NewsType 0. Other ids use the list exactly as
        // returned.
        if(id == 1){
            NewsLableModel model = new NewsLableModel();
            model.setId(0);
            model.setName("最新");
            newsModels.add(0, model);
        }
        mTitles = new String[newsModels.size()];
        for (int i = 0; i < newsModels.size(); i++) {
            mTitles[i] = newsModels.get(i).getName();
        }
        for (int i = 0; i < newsModels.size(); i++) {
            Fragment newsFragment = NewsFragment.getInstance();
            Bundle fragmentArgs = new Bundle();
            // Each fragment gets its label's id as NewsType, and the response id shared by all
            // pages as NewsId.
            fragmentArgs.putInt("NewsType", newsModels.get(i).getId());
            fragmentArgs.putInt("NewsId", id);
            newsFragment.setArguments(fragmentArgs);
            mFragments.add(newsFragment);
        }
        // The adapter is attached only here because getCount reads mTitles, which is null until
        // this method builds it.
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    public void onError(@NonNull String errorMsg) {

    }

    @Override
    public void onFailure(@NonNull String errorMsg) {

    }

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

        /**
         * Empty override that skips FragmentPagerAdapter's default detach, so pages already built
         * stay attached when swiped off screen.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
