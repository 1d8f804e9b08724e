/*
 * Shows the pages of a PageVoteAdapter built for one cooperative id in a ViewPager, with a
 * TabLayout linked to that pager.
 */
package com.quanoren.app.ui.home.cooperation;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.home.cooperation.adapter.PageVoteAdapter;

/**
 * 合作社投票议事界面
 */
public class CooperationVoteActivity extends BaseActivity {

    private TabLayout tlTitle;
    private ViewPager vpContent;
    private int cooId;

    @Override
    protected int getContentView() {
        return R.layout.activity_coo_vote;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "投票议事");
        tlTitle = (TabLayout) findViewById(R.id.tl_tablayout);
        vpContent = (ViewPager) findViewById(R.id.vp_pager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The id is read from an extra whose key is the string "CooperationVoteActivity", so the
        // launcher must use that key. Without it, cooId is 0.
        cooId = getIntent().getIntExtra("CooperationVoteActivity", 0);
        vpContent.setAdapter(new PageVoteAdapter(getSupportFragmentManager(), cooId));
        // The tabs are linked after the adapter is set, so they are built from the adapter's
        // pages.
        tlTitle.setupWithViewPager(vpContent);
    }
}
