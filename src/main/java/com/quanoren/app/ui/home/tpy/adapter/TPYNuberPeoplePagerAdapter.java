/*
 * Pages through a given list of fragments, one per page in list order; a null list gives zero
 * pages, so getItem is then never asked for a page.
 */
package com.quanoren.app.ui.home.tpy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanoren.app.base.BaseFragment;

import java.util.List;

public class TPYNuberPeoplePagerAdapter extends FragmentPagerAdapter {
   private List<BaseFragment> baseFragment;

    public TPYNuberPeoplePagerAdapter(FragmentManager fm, List<BaseFragment> baseFragment) {
        super(fm);
        this.baseFragment=baseFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return baseFragment==null?null:baseFragment.get(position);
    }

    @Override
    public int getCount() {
        return baseFragment == null ? 0 : baseFragment.size();
    }

}
