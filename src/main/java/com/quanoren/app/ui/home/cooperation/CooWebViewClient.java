/*
 * Loads a string of HTML into a WebView with JavaScript enabled and this client attached. When the
 * page finishes loading, a script sets every img element to max-width 100% with height auto, so
 * wide images shrink to the view's width and keep their proportions.
 */
package com.quanoren.app.ui.home.cooperation;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a cooperative's HTML text in a WebView, with its images fitted to the page width.
 */
public class CooWebViewClient extends WebViewClient {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setHtml(WebView webView, String html) {
        // The javascript: URL run in onPageFinished needs JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CooWebViewClient());
        // No base URL is given, so the HTML is loaded as plain content in utf-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script runs after each page load, so images in any later content are fitted as well.
        view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img');"
                + "for(var i=0;i<objs.length;i++){objs[i].style.maxWidth='100%';objs[i].style.height='auto';}})()");
    }
}
