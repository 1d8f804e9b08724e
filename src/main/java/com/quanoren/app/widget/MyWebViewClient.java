package com.quanoren.app.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that also sets the given WebView up for article HTML: JavaScript on, images
 * shrunk to the screen width, links opened in the same view.
 */
public class MyWebViewClient extends WebViewClient {

    public MyWebViewClient(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }
}
