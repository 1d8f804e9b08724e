/*
 * Shows a policy page. startActivity passes a title and an HTML body as extras under request code
 * 1112, and initView puts the title in a TextView and renders the body in a WebView. initListener
 * and initData do nothing.
 */
package com.quanoren.app.ui.home.golden_seed;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class GloderSeedEquityActivity extends BaseActivity {

    private TextView tv_title;
    private WebView tv_des;

    public static void startActivity(Activity activity, String policy_text, String policy_title) {
        Intent it = new Intent(activity, GloderSeedEquityActivity.class);
        it.putExtra("policy_text", policy_text);
        it.putExtra("policy_title", policy_title);
        activity.startActivityForResult(it, 1112);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gloder_seed_equity;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "查看权益");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("policy_title"));
        tv_des = findViewById(R.id.tv_des);
        // The body is rendered as HTML markup, not plain text; tv_des is a WebView.
        tv_des.loadDataWithBaseURL(null, getIntent().getStringExtra("policy_text"), "text/html", "utf-8", null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
