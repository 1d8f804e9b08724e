/*
 * Hosts the news category tabs. It fetches the tag list once, builds one NewsCateListFragment per
 * tag, and binds them to a ViewPager with a sliding tab strip and a bottom dialog that lists every
 * tag. The "index" argument names the tag id to open first. Pages are never destroyed, and onStop
 * and onStart pass visibility to the current child so its timing record ends and restarts along
 * with this fragment.
 */
package com.quanoren.app.ui.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.NewsTags;
import com.quanoren.app.ui.news.NewsCategoryDialog;
import com.quanoren.app.ui.news.NewsContract;
import com.quanoren.app.ui.news.NewsPresenter;

import java.util.ArrayList;
import java.util.List;

public class NewsHomeListFragment extends LazyLoadFragment implements NewsContract.View, NewsCategoryDialog.NewsCateSelectCallBack {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in onSuccess; its positions line up with mTitles and with the tag list handed to the
     * dialog.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Stays null until tags arrive; the adapter is attached only afterwards because getCount reads
     * its length.
     */
    private String[] mTitles;
    private NewsPresenter presenter;
    /**
     * Holds a tag id, not a position; onSuccess maps it to a tab index.
     */
    private int currentIndex;
    private TextView tv_show_all_tags;

    public static NewsHomeListFragment getInstance(int index) {
        NewsHomeListFragment fragment = new NewsHomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tv_show_all_tags = (TextView) view.findViewById(R.id.tv_show_all_tags);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still created.
        viewPager.setOffscreenPageLimit(0);

        cateDialog = new NewsCategoryDialog(getContext(), R.style.bottom_dialog);
        cateDialog.setNewsCateSelectCallBack(this);
        // Reset so the first onStart after the view is built does not force a visible hint on a
        // child.
        isStop = false;

    }

    @Override
    protected void initListener(@NonNull View view) {
        tv_show_all_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int item = viewPager.getCurrentItem();
                // The dialog is shown first, then told which tab is current so it can mark that
                // position.
                cateDialog.show();
                cateDialog.setNewsCategoryPositon(item);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new NewsPresenter(this);
        if (UserManager.getInstance().getUserModel() != null) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
        }
        // Type 1 is passed back to onSuccess, the only type it handles.
        presenter.getNewsLable(access_token, 1);
        currentIndex = getArguments().getInt("index", 0);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Object object, int type) {
        if (type == 1) {
            List<NewsTags> models = (List<NewsTags>) object;
            // With no tags nothing is built, and the pager stays without an adapter.
            if (models == null || models.size() == 0) {

            } else {
                mTitles = new String[models.size()];
                // Example: with tag ids 3, 8 and 12 and an "index" argument of 8, index becomes 1.
                // If no id matches, index stays 0 and the first tab opens.
                int index = 0;
                for (int i = 0; i < models.size(); i++) {
                    mTitles[i] = models.get(i).getTag_name();
                    mFragments.add(NewsCateListFragment.getInstance(models.get(i).getId(), models.get(i).getTag_name()));
                    //匹配要跳转的那个tab
                    if (currentIndex == models.get(i).getId()) {
                        index = i;
                    }
                }
                // The adapter is set only after mTitles and mFragments are filled, since both back
                // its methods.
                viewPager.setAdapter(mAdapter);
                tabLayout.setViewPager(viewPager, mTitles);
                cateDialog.setNewsCategoryData(models);
                viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void newsCateSelect(int position) {
        if (viewPager != null) {
            // Scrolls smoothly to the tab the user picked in the dialog; the null check covers a
            // callback that arrives before initView.
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the title array, which has the same length as mFragments.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so each child keeps the category arguments it was
            // created with.
            return mFragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }
    }

    private NewsCategoryDialog cateDialog;
    boolean isStop;

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the visible child's hint makes it send its end record.
        for (int i = 0; i < mFragments.size(); i++) {
            boolean visible=mFragments.get(i).getUserVisibleHint();
            if(visible){
                mFragments.get(i).setUserVisibleHint(false);
            }
        }

        isStop=true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: with no tags loaded, mFragments is empty and the current item is 0; 0 < 0 is
        // false, so nothing is restored.
        if(isStop && viewPager.getCurrentItem() < mFragments.size()) {
            mFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }
}
