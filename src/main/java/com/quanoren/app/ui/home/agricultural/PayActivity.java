/*
 * Shows a payment page in a WebView with JavaScript enabled, loading the address passed in the
 * "URL" intent extra.
 */
package com.quanoren.app.ui.home.agricultural;

import android.webkit.WebView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class PayActivity extends BaseActivity {

    private WebView wvPay;
    private String url;

    @Override
    protected int getContentView() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2,"请支付");
        url = getIntent().getStringExtra("URL");
        wvPay = (WebView) findViewById(R.id.wv_pay);
        wvPay.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Loads the address that initView read, into the WebView it found, so initView must run
        // first.
        wvPay.loadUrl(url);
    }
}
