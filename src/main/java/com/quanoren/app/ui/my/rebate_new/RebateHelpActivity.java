/*
 * Shows a help page of five rows. Four of them open fixed web pages in WebViewActivity with a
 * matching title, and the fifth opens the rebate feedback screen, or the login screen for a
 * logged-out user. initView looks up the rows and initListener then attaches this activity as
 * their click handler, so initListener needs initView to have run first.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;

/**
 *
 * 反馈与帮助
 *
 */

public class RebateHelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One row per help topic, bound by id in initView; every row shares the onClick handler below.
     */
    private LinearLayout llWhat,llGet,llUse,llInvite,llHelp;

    /**
     * Launches this screen from any activity with a plain explicit intent that carries no extras.
     */
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, RebateHelpActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_rebate_help;
    }

    @Override
    protected void initView() {

        initTitle(R.drawable.ic_back2, "反馈与帮助");

        llWhat = (LinearLayout) findViewById(R.id.layFL1);
        llGet = (LinearLayout) findViewById(R.id.layFL2);
        llUse = (LinearLayout) findViewById(R.id.layFL3);
        llInvite = (LinearLayout) findViewById(R.id.layFL4);
        llHelp = (LinearLayout) findViewById(R.id.layFL5);

    }

    @Override
    protected void initListener() {
        llWhat.setOnClickListener(this);
        llGet.setOnClickListener(this);
        llUse.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        llHelp.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id; an id not listed here falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.layFL1://什么是返利
                WebViewActivity.startActivity(RebateHelpActivity.this,"http://agreement.app.example/agreement/itRebate.html","什么是返利");
                break;
            case R.id.layFL2://怎么获得返利
                WebViewActivity.startActivity(RebateHelpActivity.this,"http://agreement.app.example/agreement/getRebate.html","怎么获得返利");
                break;
            case R.id.layFL3://怎么使用返利
                WebViewActivity.startActivity(RebateHelpActivity.this,"http://agreement.app.example/agreement/useRebate.html","怎么使用返利");
                break;
            case R.id.layFL4://如何邀请好友
                WebViewActivity.startActivity(RebateHelpActivity.this,"http://agreement.app.example/agreement/inviteFriends.html","如何邀请好友");
                break;
            case R.id.layFL5://反馈
                // Feedback needs a logged-in user. Without one, login opens and this tap stops
                // there, so the user must tap again after logging in to reach the feedback screen.
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(RebateHelpActivity.this);
                    return;
                }
                RebateFeedbackActivity.startActivity(this);
                break;
        }
    }
}
