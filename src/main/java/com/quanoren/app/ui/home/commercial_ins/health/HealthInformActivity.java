/*
 * Shows the health disclosure page named by the "anti_url" extra in a WebView, under two buttons.
 * Cancel opens a dialog offering to quit or stay, and confirm forwards the product extras
 * unchanged to AnticancerApplyActivity. The screen is started for a result. When a screen it
 * started returns RESULT_OK, it returns RESULT_OK to its own caller and closes, so a finished
 * application unwinds back through this screen. All WebView settings are applied in initData
 * before the page loads.
 */
package com.quanoren.app.ui.home.commercial_ins.health;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class HealthInformActivity extends BaseActivity {

    private WebView webview;
    private TextView tv_cancel;
    private TextView tv_sure;

    /**
     * Started for a result so that RESULT_OK can travel back to the caller; onActivityResult below
     * does not check request code 100.
     */
    public static void startActivity(Activity activity, int pro_id, int pro_type, String anti_id, String anti_url, String order_id) {
        Intent it = new Intent(activity, HealthInformActivity.class);
        it.putExtra("pro_id", pro_id);
        it.putExtra("pro_type", pro_type);
        it.putExtra("anti_id", anti_id);
        it.putExtra("anti_url", anti_url);
        it.putExtra("order_id", order_id);
        activity.startActivityForResult(it, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_health_inform;
    }

    @Override
    protected void initView() {

        initTitle(R.drawable.ic_back1, "健康告知");

        webview = (WebView) findViewById(R.id.webview);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initListener() {

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be dismissed by back or an outside tap, so the user must
                // choose a button. The negative button finishes this screen without setting a
                // result, and the positive one leaves the disclosure page open.
                final AlertDialog.Builder builder = new AlertDialog.Builder(HealthInformActivity.this);
                builder.setMessage("很抱歉！被保险人健康不符合该产品投保要求，暂时不能投保");
                builder.setCancelable(false);
                builder.setNegativeButton("退出投保", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        finish();
                    }
                });
                builder.setPositiveButton("重新选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        builder.create().dismiss();
                    }
                });
                builder.show();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pro_id and pro_type fall back to 0 when missing, and anti_id and order_id may be
                // null, for example order_id when the description screen got none.
                AnticancerApplyActivity.startActivity(
                        HealthInformActivity.this,
                        getIntent().getIntExtra("pro_id", 0),
                        getIntent().getIntExtra("pro_type", 0),
                        getIntent().getStringExtra("anti_id"),
                        getIntent().getStringExtra("order_id")
                );
            }
        });
    }

    @Override
    protected void initData() {

        // Settings go in first so the first load already runs with JavaScript, DOM storage and no
        // cache.
        initWebViewContent(webview);
        webview.loadUrl(getIntent().getStringExtra("anti_url"));
    }


    @SuppressLint("JavascriptInterface")
    private void initWebViewContent(WebView mWebContent) {
        // From KitKat on images load automatically; on older versions automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);//设置自动加载图片
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content setting exists only from Lollipop. It lets passive http resources
            // such as images load inside an https page, while http scripts and frames stay blocked.
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置编码格式
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");

        // The page's scripts may open windows on their own and use DOM storage.
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);

        mWebContent.getSettings().setAllowFileAccessFromFileURLs(true);

        // Zoom is allowed, and single-column layout with overview mode and no wide viewport lays
        // the page out to the screen width.
        mWebContent.getSettings().setSupportZoom(true);
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);
        // 不使用缓存，总是从网络加载
        mWebContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebContent.getSettings().setBlockNetworkImage(false);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        mWebContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP errors get only the default handling, so whatever error page the server
                // returns is shown.
                super.onReceivedHttpError(view, request, errorResponse);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, with no prompt to the user.
                handler.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a plain back press from the next screen, leaves this page
        // open, whatever the request code.
        if (resultCode == RESULT_OK) {
            // The result is set before finishing so the screen that started this one sees
            // RESULT_OK and can close as well.
            setResult(RESULT_OK);
            finish();
        }
    }
}
