/*
 * Hosts a WebView page run by WebController and is opened through startActivity with a URL and an
 * optional title in the intent extras. The framework hooks do the setup: getContentView marks the
 * window secure, initView builds the controller around the web view and progress bar, and initData
 * picks where the title comes from and starts loading. The controller reports back through loading
 * and onFinish. The title-bar right button shares the current page through UmengShare, whose
 * callbacks log, show errors as toasts and release the share API.
 */
package com.quanoren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quanoren.app.R;
import com.quanoren.app.UmengShare;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.WebController;
import com.quanoren.library.utils.Log;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WebViewActivity extends BaseActivity implements WebController.Callback, UmengShare.UMShareListener {

    /**
     * Intent extra keys. The starters below fill only WEB_URL and TITLE; PATH and SHARETITLE are
     * read in initData only if the caller put them in the intent.
     */
    public static final String WEB_URL = "WEB_URL";
    public static final String TITLE = "TITLE";

    public static final String SHARETITLE = "SHARETITLE";

    public static final String PATH = "PATH";

    private WebView webView;
    private WebController controller;

    private String title;
    private String url;

    private String path;
    private String sharetitle;

    /**
     * A fixed title in the intent makes initData show it, instead of waiting for the page's own
     * title.
     */
    public static void startActivity(Activity activity, String url, String title) {
        Intent it = new Intent(activity, WebViewActivity.class);
        it.putExtra(WEB_URL, url);
        it.putExtra(TITLE, title);
        activity.startActivity(it);
    }

    /**
     * With no TITLE extra, the title bar follows the title that the loaded page reports.
     */
    public static void startActivity(Activity activity, String url) {
        Intent it = new Intent(activity, WebViewActivity.class);
        it.putExtra(WEB_URL, url);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The controller handles page loading and back navigation; initData skips loading while it
        // is still null.
        controller = new WebController(webView, this, progressBar);
    }

    @Override
    protected void initListener() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            private JoinPoint.StaticPart staticPart;

            @Override
            public boolean onLongClick(View view) {
                // The long click is handed to the aspect and always consumed
                try {
                    // The join point's static part is built on the first long click and reused by
                    // every later click.
                    if (staticPart == null) {
                        Factory factory = new Factory("WebViewActivity.java", getClass());
                        staticPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onLongClick", "com.quanoren.app.ui.WebViewActivity$1",
                                        "android.view.View", "view", "", "boolean"), 73);
                    }
                    // The around advice in AspectHelper receives the listener and the clicked
                    // view. Any Throwable it raises, checked or not, leaves through rethrow.
                    JoinPoint point = Factory.makeJP(staticPart, this, this, view);
                    AspectHelper.aspectOf().arounds(point);
                    return true;
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra(TITLE);
        if (!StringUtils.isEmpty(title)) {
            initTitle(R.drawable.ic_back2, title);
        } else {
            // Without a title extra, each non-null page title reported by the WebChromeClient
            // replaces the title bar text.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String tl) {
                    if (tl != null) {
                        initTitle(R.drawable.ic_back2, tl);
                    }
                }
            });
        }

        path = getIntent().getStringExtra(PATH);
        sharetitle = getIntent().getStringExtra(SHARETITLE);

        url = getIntent().getStringExtra(WEB_URL);
        if (!StringUtils.isEmpty(url) && controller != null) {
            // A value beginning with "http" or "https" is loaded as a URL. Any other value, such
            // as raw HTML markup, goes to loadDataWithBaseURL.
            if (url.startsWith("http")) {
                controller.loadUrl(url);
            } else {
                controller.loadDataWithBaseURL(url);
            }
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        UmengShare umengShare = UmengShare.getInstance(this);
        // Shares the page URL, the intent title, an image address made by appending the PATH extra
        // to a fixed prefix, and the share title. This activity receives the result callbacks.
        umengShare.shareWeb(url, title, "http://images.example/" + path, sharetitle, this);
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
        // Back is handed to the controller rather than to super, so the activity is not closed
        // here; closing happens in onFinish.
        controller.goBack();
    }

    @Override
    public void onFinish() {
        this.finish();
    }

    /**
     * @param share_media 平台名称
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.D("onStart：" + share_media.toString());
    }

    /**
     * @param platform 平台名称
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Share resources are released after a result, and again in onDestroy.
        UMShareAPI.get(this).release();//分享释放资源
    }

    /**
     * @param share_media 平台名称
     * @param throwable   错误信息
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // A null message falls back to toString, so indexOf always has a string to search.
        String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
        int index = message.indexOf("错误信息：");
        // Only the text after the marker is shown, so "...错误信息：xyz" shows "xyz". A message without
        // the marker is shown whole.
        showToast(index >= 0 ? message.substring(index + "错误信息：".length()) : message);
    }

    /**
     * @param share_media 平台名称
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.D("onCancel：" + share_media.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here also covers shares that never reached onResult.
        UMShareAPI.get(this).release();
    }
}
