package com.quanoren.app.utils;

import android.webkit.WebView;

/**
 * A WebController with no progress bar and no callback.
 */
public class WebContentController extends WebController {

    public WebContentController(WebView webView) {
        super(webView, null, null);
    }
}
