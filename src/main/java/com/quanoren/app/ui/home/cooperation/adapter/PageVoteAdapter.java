/*
 * Supplies two vote-list pages for one cooperation, both of them CooperationVoteFragment, told
 * apart only by their arguments. Position 0 gets coo_vote_type 1 and position 1 gets 2, and both
 * get the cooId from the constructor under coo_id. The titles in mTitles set the page count.
 */
package com.quanoren.app.ui.home.cooperation.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanoren.app.ui.home.cooperation.fragment.CooperationVoteFragment;

import java.util.HashMap;
import java.util.Map;

public class PageVoteAdapter extends FragmentPagerAdapter {

    private String[] mTitles = new String[]{"正在投票", "已经结束"};  //将要绑定的数据源，因为要可以将标题根据数组长度自动实现，故定义这里
    private Map<Integer, Fragment> mFragmentAdapter = new HashMap<>();
    private int cooId;

    public PageVoteAdapter(FragmentManager fm,int cooId) {
        super(fm);
        this.cooId=cooId;
    }

    @Override
    public Fragment getItem(int i) {  //返回需要用的fragment，我们只需要每次返回响应的位置就可以了
        Fragment fragment = mFragmentAdapter.get(i);
        int type = 0;
        if (fragment == null) {
            switch (i) {
                case 0:
                    fragment = new CooperationVoteFragment();
                    type = 1;
                    break;
                case 1:
                    fragment = new CooperationVoteFragment();
                    type = 2;
                    break;
            }
        }
        // Arguments have to be on the fragment before the pager adds it, so they are attached here
        // while it is being created.
        Bundle bundle = new Bundle();
        bundle.putInt("coo_id",cooId);
        bundle.putInt("coo_vote_type",type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {  //返回标题的数量
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {   //返回标题的内容，根据位置返回，这里采取的是将标题数组放在viewpager的适配器里面
        return mTitles[position];
    }
}
