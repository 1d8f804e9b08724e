/*
 * Shows an insurance notice or agreement in a WebView driven by a WebController, which also gets
 * the screen's progress bar. startActivity packs the content and title as extras. initView builds
 * the controller, and initData then chooses how to load the content. Back presses go to the
 * controller instead of closing the screen, and the screen closes only through the onFinish
 * callback.
 */
package com.quanoren.app.ui.home.insurance.details;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.WebController;

/**
 * Insurance notices and agreements: the "URL" extra is an address (http...) or an HTML fragment, "TITLE" the
 * header.
 */
public class InsuranceWebActivity extends BaseActivity implements WebController.Callback {

    /**
     * Created in initView and used by initData and onBackPressed, so initView has to run before
     * either of them.
     */
    private WebController controller;

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, InsuranceWebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_web;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, getIntent().getStringExtra("TITLE"));
        controller = new WebController((WebView) findViewById(R.id.webView), this, (ProgressBar) findViewById(R.id.progressBar));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("URL");
        // A missing or empty extra loads nothing and leaves the page blank.
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                controller.loadUrl(url);
            } else {
                controller.loadDataWithBaseURL(url);
            }
        }
    }

    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void onBackPressed() {
        // super is not called here, so back never closes the screen by itself; closing depends on
        // the controller calling onFinish.
        controller.goBack();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
