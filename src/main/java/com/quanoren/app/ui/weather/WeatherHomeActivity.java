/*
 * Shows a tabbed pager of WeatherFragment pages whose tabs come from a title request, or from
 * three built-in categories when the request fails or returns nothing. startActivity puts a tab
 * index in the intent. initData reads it, builds the fallback fragments, then starts the request.
 * Either callback hands its chosen title array and fragment list to initViewPager, which builds
 * the adapter and selects the start tab. onStop clears the user-visible hint on every fetched
 * fragment, and onRestart sets it again on the current page.
 */
package com.quanoren.app.ui.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.WeatherTitleModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.weather.fragment.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class WeatherHomeActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Fallback pages, built in initData before the request starts so they are ready if it fails;
     * they pair up, position by position, with delTitles and delId.
     */
    private ArrayList<Fragment>    delFragments=new ArrayList<>();
    /**
     * Pages built from the server titles; it stays empty when the fallback is used, which the
     * onRestart size check and the onStop loop rely on.
     */
    private ArrayList<Fragment> mFragments=new ArrayList<>();
    private final String[]         delTitles=new String[]{"农业气象","灾害预警","气象科普"};
    private final String[] delId=new String[]{"1","2","3"};
    /**
     * Start tab taken from the intent (default 0); it is also passed to every fragment created.
     */
    private int index;
    /**
     * The index selects the start tab directly when fallback tabs are shown, or as the tab whose
     * id equals index + 1 when server titles load.
     */
    public static void startActivity(Context context,int index){
         Intent intent=new Intent(context,WeatherHomeActivity.class);
         intent.putExtra("index",index);
         context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_weather_home;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "农业气象预警");

        tabLayout = findViewById(R.id.tabLayout);

        // Draws a shadow under the tab strip, pushed down by the same dimension used for its
        // range.
        CanShadowDrawable.Builder.on(tabLayout).shadowColor(Color.parseColor("#30000000")).shadowRange(getResources().getDimension(R.dimen.x6)).offsetBottom(getResources().getDimension(R.dimen.x6)).create();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        index = getIntent().getIntExtra("index",0);
        // delId and delTitles both hold three entries, so i indexes both.
        for (int i = 0; i < delId.length; i++) {
            delFragments.add(WeatherFragment.getInstance(delId[i],delTitles[i],index));
        }

        // Runs after the fallback list is filled, because either callback may hand delFragments to
        // the pager.
        getTitleData();
    }

    private void getTitleData() {
        showLoading();
        Task.create(APIService.class)
                .getWeatherTitle(access_token)
                .enqueue(new Callback<List<WeatherTitleModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<WeatherTitleModel> weatherTitleModels) {
                         cancelLoading();
                         // A null or empty list counts as no titles and falls back to the built-in
                         // tabs.
                         if (weatherTitleModels!=null && weatherTitleModels.size()>0){
                             String[] title=new String[weatherTitleModels.size()];
                             // dex stays 0 (the first tab) if no id matches; for example index 1
                             // looks for id "2", and if that is the third title, dex becomes 2.
                             int dex=0;
                             for (int i = 0; i <weatherTitleModels.size() ; i++) {
                                 title[i]=weatherTitleModels.get(i).getCate_name();
                                 if (String.valueOf(index+1).equals(weatherTitleModels.get(i).getId())){
                                     dex=i;
                                 }
                                 // Each fragment gets the server id and name along with the same
                                 // start index.
                                 mFragments.add(WeatherFragment.getInstance(weatherTitleModels.get(i).getId(),weatherTitleModels.get(i).getCate_name(),index));
                             }
                             initViewPager(title, dex,mFragments);
                         }else {
                             initViewPager(delTitles, index,delFragments);
                         }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                           cancelLoading();
                           // A failed request shows the same fallback tabs as an empty reply.
                           initViewPager(delTitles, index,delFragments);
                    }
                });
    }

    /**
     * The index parameter shadows the field; it is the tab position to select, not the raw intent
     * value.
     */
    private void initViewPager(String[] title, int index, ArrayList<Fragment> fragments) {
        // The pager is looked up here rather than in initView, so viewPager stays null until a
        // reply arrives.
        viewPager = findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(),fragments,title);
        viewPager.setAdapter(mAdapter);

        // Tab labels come from the same array as the adapter titles, so tab count matches page
        // count only because that array was built alongside the fragment list.
        tabLayout.setViewPager(viewPager,title);
        // Passing false selects the tab without a smooth scroll.
        tabLayout.setCurrentTab(index,false);
    }


    /**
     * Serves pages and titles by position from the arrays it is given; titles must be at least as
     * long as fragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment>    fragments;
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments, String[] titles) {
            super(fm);
            this.fragments=mFragments;
            this.titles=titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the pager may be missing or showing the default tabs
        if (viewPager != null && viewPager.getCurrentItem() < mFragments.size()) {
            mFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (int i = 0; i <mFragments.size() ; i++) {
            if (mFragments.get(i).getUserVisibleHint()) {
                mFragments.get(i).setUserVisibleHint(false);
            }
        }
    }
}
