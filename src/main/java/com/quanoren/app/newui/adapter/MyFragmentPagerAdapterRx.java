package com.quanoren.app.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fragment list. The list is kept, not copied, so pages added to it later show after
 * notifyDataSetChanged or a new setAdapter.
 */
public class MyFragmentPagerAdapterRx extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public MyFragmentPagerAdapterRx(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
