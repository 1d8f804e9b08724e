package com.quanoren.app.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Sets up a WebView (JavaScript, DOM storage, links open inside), shows load progress on the
 * optional bar and reports loading and finish requests to the optional callback.
 */
public class WebController {
    private final WebView webView;
    private final Callback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public WebController(WebView webView, Callback callback, final ProgressBar progressBar) {
        this.webView = webView;
        this.callback = callback;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (WebController.this.callback != null) {
                    WebController.this.callback.loading(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (WebController.this.callback != null) {
                    WebController.this.callback.loading(false);
                }
            }
        });
        if (progressBar != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Shows an HTML fragment as a page.
     */
    public void loadDataWithBaseURL(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Steps back in the page history; with none left, asks the callback to finish.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (callback != null) {
            callback.onFinish();
        }
    }

    public interface Callback {
        void loading(boolean isLoading);

        void onFinish();
    }
}
