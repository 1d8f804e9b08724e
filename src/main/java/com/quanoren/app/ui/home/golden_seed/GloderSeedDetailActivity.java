/*
 * Shows one product's detail page from a serialized model passed in the start intent, and lets the
 * user call support or open the quantity dialog. initData reads the model, sizes the banner to the
 * image's aspect ratio and loads the detail image into a WebView as a one-tag HTML page. The buy
 * button builds a GloderProductDialog from the same model plus the type id and name extras. When
 * an activity started from here reports RESULT_OK, this page passes RESULT_OK up to its own caller
 * and closes, so a successful result unwinds back through it.
 */
package com.quanoren.app.ui.home.golden_seed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.home.golden_seed.model.GloderProductModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GloderSeedDetailActivity extends BaseActivity {

    private ImageView iv_banner;
    private TextView tv_price;
    private TextView tv_unit;
    private TextView tv_product_des;
    private TextView tv_type_name;
    private TextView tv_product_name;
    private WebView webView;
    private LinearLayout ll_kefu;
    private TextView tv_buy;

    private GloderProductModel product_model;

    /**
     * The caller gets this page's result under request code 1111. The model travels as a
     * Serializable extra and is read back with getSerializableExtra.
     */
    public static void startActivity(Activity activity, GloderProductModel product_model, int type_id, String type_name) {
        Intent it = new Intent(activity, GloderSeedDetailActivity.class);
        it.putExtra("product_model", product_model);
        it.putExtra("type_id", type_id);
        it.putExtra("type_name", type_name);
        activity.startActivityForResult(it, 1111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gloder_seed_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "商品详情");

        iv_banner = findViewById(R.id.iv_banner);
        tv_price = findViewById(R.id.tv_price);
        tv_unit = findViewById(R.id.tv_unit);
        tv_product_des = findViewById(R.id.tv_product_des);
        tv_type_name = findViewById(R.id.tv_type_name);
        tv_product_name = findViewById(R.id.tv_product_name);
        // The WebView carries the id iv_detail in the layout.
        webView = findViewById(R.id.iv_detail);
        ll_kefu = findViewById(R.id.ll_kefu);
        tv_buy = findViewById(R.id.tv_buy);
    }

    @Override
    protected void initListener() {
        //客服
        ll_kefu.setOnClickListener(new View.OnClickListener() {
            // Join point handed to the click aspect after each click
            private final JoinPoint.StaticPart clickJoinPoint;

            {
                // Each anonymous listener builds its own static part in an instance initializer,
                // naming itself by its generated class name.
                Factory factory = new Factory("GloderSeedDetailActivity.java", getClass());
                clickJoinPoint = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.quanoren.app.ui.home.golden_seed.GloderSeedDetailActivity$1", "android.view.View",
                                "view", "", "void"), 75);
            }

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
                    try {
                        // Only asks for confirmation here; the call itself is placed from the
                        // dialog's positive button.
                        callPhone();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            // Join point handed to the click aspect after each click
            private final JoinPoint.StaticPart clickJoinPoint;

            {
                Factory factory = new Factory("GloderSeedDetailActivity.java", getClass());
                clickJoinPoint = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.quanoren.app.ui.home.golden_seed.GloderSeedDetailActivity$2", "android.view.View",
                                "view", "", "void"), 82);
            }

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
                    try {
                        // A fresh dialog is created on every tap. setProductData runs before
                        // show() because the dialog's onCreate reads that data. type_id falls back
                        // to 0 when the extra is missing, and type_name is what the dialog
                        // displays as the product name.
                        GloderProductDialog gloderProductDialog = new GloderProductDialog(GloderSeedDetailActivity.this);
                        gloderProductDialog.setProductData(product_model, getIntent().getIntExtra("type_id", 0), getIntent().getStringExtra("type_name"));
                        gloderProductDialog.show();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    protected void initData() {
        product_model = (GloderProductModel) getIntent().getSerializableExtra("product_model");
        // SimpleTarget receives the decoded drawable, so the banner height can be set before the
        // image is shown.
        Glide.with(this).load(product_model.getImg()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                if (android.os.Build.VERSION.SDK_INT >= 17) {
                    getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);// 17 or higher
                }
                // The banner keeps the image's aspect ratio at full screen width. Example: a 1080
                // px wide screen and a 750×500 image give 1080 / 1.5 = 720 px height.
                int wPixels = outMetrics.widthPixels;
                int w = resource.getIntrinsicWidth(), h = resource.getIntrinsicHeight();
                int hPixels = (int) (wPixels / ((double) w / h));

                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                params.height = hPixels;
                iv_banner.setLayoutParams(params);
                iv_banner.setImageDrawable(resource);
            }
        });
        tv_price.setText("¥ " + product_model.getPrice());
        tv_unit.setText("/" + product_model.getUnit());
        tv_product_des.setText(product_model.getBrief());
        tv_type_name.setText(product_model.getDeduct_brief());
        tv_product_name.setText(product_model.getTitle());
        // Both loaders build the same page. From Lollipop on, the mixed content mode is also set,
        // an API that exists only from that level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setWebView1();
        } else {
            setWebView2();
        }
    }

    private void setWebView2() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After the page loads, the script gives every img a max width of 100% and auto
                // height, so the image scales to the WebView width and keeps its ratio.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i];   " +
                        " img.style.maxWidth = '100%';img.style.height='auto';" +
                        "}" +
                        "})()");
            }
        });
        // JavaScript must be on for the javascript: URL in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // htmlEncode escapes characters such as quotes in the URL so it stays inside the src
        // attribute; a null detail image becomes the text "null".
        String content = "<img src=\"" + TextUtils.htmlEncode(String.valueOf(product_model.getDetail_img())) + "\">";

        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setWebView1() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // As in setWebView2, any SSL error cancels the load.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i];   " +
                        " img.style.maxWidth = '100%';img.style.height='auto';" +
                        "}" +
                        "})()");
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Compatibility mode lets the WebView load some insecure content inside secure pages,
        // following the platform's rules for that mode.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        String content = "<img src=\"" + TextUtils.htmlEncode(String.valueOf(product_model.getDetail_img())) + "\">";

        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    private void callPhone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打客服电话\n4000-000-000");
        // Not cancelable, so back or outside taps do not close it; only the two buttons do, and
        // the negative button just dismisses.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialing happens only on the positive button, through Utils.callPhone with the
                // digits-only form of the shown number.
                Utils.callPhone(GloderSeedDetailActivity.this, "4000000000");
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; a RESULT_OK from any screen started here is forwarded
        // to this page's caller before it finishes.
        if (resultCode == Activity.RESULT_OK) {

            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only defers to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
