/*
 * Web screen driven by WebController. The title comes from the "棉花补贴" extra and the page address
 * from the "URL" extra. The controller reports page loading through loading(), which maps to the
 * activity's own loading indicator. Back presses go to the controller, and the screen closes only
 * when the controller calls onFinish.
 */
package com.quanoren.app.ui.home.cooperation;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.WebController;

/**
 * 棉花补贴 page: loads the "URL" extra under the title given in the "棉花补贴" extra.
 */
public class CooWebActivity extends BaseActivity implements WebController.Callback {

    private WebController controller;

    @Override
    protected int getContentView() {
        return R.layout.activity_coo_web;
    }

    @Override
    protected void initView() {
        // The title is read from an extra whose key is the text "棉花补贴".
        initTitle(R.drawable.ic_back2, getIntent().getStringExtra("棉花补贴"));
        // Built in initView, so the controller exists before initData loads the URL.
        controller = new WebController((WebView) findViewById(R.id.webView), this,
                (ProgressBar) findViewById(R.id.progressBar));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        controller.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the screen directly; only
        // onFinish does.
        controller.goBack();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
