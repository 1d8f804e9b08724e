/*
 * Supplies the two pages of a fragment ViewPager: position 0 gets a MyCooperationFragment and
 * position 1 an OtherCooperationFragment, and the page titles come from mTitles. getItem builds a
 * new fragment whenever it is asked, and FragmentPagerAdapter asks only when it holds no fragment
 * for that position.
 */
package com.quanoren.app.ui.home.cooperation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanoren.app.ui.home.cooperation.fragment.MyCooperationFragment;
import com.quanoren.app.ui.home.cooperation.fragment.OtherCooperationFragment;

import java.util.HashMap;
import java.util.Map;

public class PageAdapter extends FragmentPagerAdapter {

    private String[] mTitles = new String[]{"我的合作社", "更多合作社"};  //将要绑定的数据源，因为要可以将标题根据数组长度自动实现，故定义这里
    private Map<Integer, Fragment> mFragmentAdapter = new HashMap<>();

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {  //返回需要用的fragment，我们只需要每次返回响应的位置就可以了
        Fragment fragment = mFragmentAdapter.get(i);
        if (fragment == null) {
            switch (i) {
                case 0:
                    fragment = new MyCooperationFragment();
                    break;
                case 1:
                    fragment = new OtherCooperationFragment();
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {  //返回标题的数量
        // The page count follows the title array, so adding a page means adding a title and a
        // matching case in getItem.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {   //返回标题的内容，根据位置返回，这里采取的是将标题数组放在viewpager的适配器里面
        return mTitles[position];
    }
}
