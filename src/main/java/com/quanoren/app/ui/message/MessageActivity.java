/*
 * Hosts the message screen: it sets the title bar, then on data init places one MessageFragment
 * into the layContent container. If a fragment already sits in that container, as after
 * recreation, it is reused and shown rather than added again.
 */
package com.quanoren.app.ui.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class MessageActivity extends BaseActivity {
    private int contentId;

    @Override
    protected int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "消息");
        contentId = R.id.layContent;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        showFragment();
    }


    /**
     * Commits with state loss allowed, so the transaction doesn't throw if the activity has
     * already saved its state.
     */
    private void showFragment() {
        MessageFragment fragment = new MessageFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = getSupportFragmentManager().findFragmentById(contentId);
        if (f == null) {
            f = fragment;
        }
        if (f != null) {
            if (f.isAdded()) {
                ft.show(f);
            } else {
                ft.add(contentId, f);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
