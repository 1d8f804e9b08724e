/*
 * Holds a TabLayout bound to a ViewPager, whose pages come from PageAdapter under the title 我要入社.
 * It also hands on activity results: each result this activity receives is passed to every
 * fragment the support FragmentManager holds.
 */
package com.quanoren.app.ui.home.cooperation;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.home.cooperation.adapter.PageAdapter;

/**
 * 我要入社: the tabs "我的合作社" and "更多合作社".
 */
public class CooperationActivity extends BaseActivity {

    private TabLayout tlTitle;
    private ViewPager vpContent;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CooperationActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "我要入社");
        tlTitle = (TabLayout) findViewById(R.id.tl_tablayout);
        vpContent = (ViewPager) findViewById(R.id.vp_pager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The adapter gets the activity's FragmentManager, so its pages are the fragments that
        // onActivityResult later walks.
        vpContent.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // Called after setAdapter; the tabs are created from the adapter's pages.
        tlTitle.setupWithViewPager(vpContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The item screens are started from the fragments' activity, so their results are
        // handed on to both pages, which reload on RESULT_OK.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Every fragment gets every result, whatever the requestCode, so each fragment has to
            // check the code itself.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
