/*
 * Shows a web page in an X5WebView and records when the fragment becomes visible and when it is
 * hidden again. initView finds the view. initData loads a fixed page only when NetworkUtils
 * reports a connection, so nothing loads offline and no retry is made here. initWebViewContent
 * sets image loading, mixed content, text encoding, JavaScript, DOM storage, zoom, layout and
 * cache mode on a given WebView.
 */
package com.quanoren.app.ui.home.insurance.insprice.fragment;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.NetworkUtils;
import com.quanoren.app.widget.X5WebView;

public class PriceQuotationFragment extends BaseFragment {

    private X5WebView webView;

    public static PriceQuotationFragment getInstance() {
        return new PriceQuotationFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_quotation;
    }

    @Override
    protected void initView(@NonNull View view) {
        webView = (X5WebView)view.findViewById(R.id.webView);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {
       if (NetworkUtils.isNetwork(getActivity())) {
            webView.loadUrl("http://agreement.app-host.example/future/list.html");
        }
    }

    private void initWebViewContent(WebView mWebContent) {
        // Images load automatically from API 19 upward; below that level the flag is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode only exists from API 21 onward, hence the version guard.
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true); //支持js
        mWebContent.getSettings().setDomStorageEnabled(true);//支持本地存储
        mWebContent.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebContent.getSettings().setSupportZoom(true); //支持缩放
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);
        mWebContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存模式
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The end record fires only after a start record, so a hide before any show records
        // nothing.
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("81", "8", this.getClass().getSimpleName(), "郑期行情-实时行情", "实时行情");
        } else {
            if (hasStarted) {
                hasStarted = false;
                HHUtil.onRecordEnd("81", "8", this.getClass().getSimpleName(), "郑期行情-实时行情", "实时行情");
            }
        }
    }
    /**
     * Set when a start record is made and cleared when the matching end record is made.
     */
    boolean hasStarted = false;
}
