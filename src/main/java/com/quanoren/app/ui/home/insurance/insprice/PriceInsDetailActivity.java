/*
 * Shows one price insurance product and decides whether the user may go on to apply for it.
 * initData asks CommodityPricePresenter for the detail with type 0 and the access token. onSuccess
 * stores the result in detail, fills the banner, title and a WebView from its URLs, and may raise
 * a blocking alert. The WebView shows the shared loading indicator from page start to page finish,
 * and the presenter drives the same indicator through loading. onClick routes to the apply step
 * only after checks on login, the agreement toggle, the loaded detail and, when the product asks
 * for it, identity and planting data.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PriceInsDetail;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PriceInsDetailActivity extends BaseActivity implements View.OnClickListener, CommodityPriceContract.View {

    /**
     * Built once by the static initializer below, before any instance exists, so every onClick can
     * pair it with the clicked view.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private CommodityPricePresenter presenter;
    private ImageView iv_price_ins_banner;
    private TextView tv_ins_title;
    private WebView mWebContent;
    private TextView tv_agree;
    private TextView tv_insurance_clause;
    /**
     * Stays null until onSuccess gets a non-null type 0 result. Subscribe taps do nothing while it
     * is null.
     */
    private PriceInsDetail detail;
    private LinearLayout tvSubscribe;

    static {
        initStaticParts();
    }

    // Join point describing onClick, handed to the AspectHelper aspect
    private static void initStaticParts() {
        Factory factory = new Factory("PriceInsDetailActivity.java", PriceInsDetailActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance.insprice.PriceInsDetailActivity", "android.view.View", "view",
                        "", "void"), 123);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_ins_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2,"棉花价格保险");
        iv_price_ins_banner = findViewById(R.id.iv_price_ins_banner);
        tv_ins_title = findViewById(R.id.tv_ins_title);
        mWebContent = findViewById(R.id.web_content);
        tv_agree = findViewById(R.id.tv_agree);
        tv_insurance_clause = findViewById(R.id.tv_insurance_clause);
        tvSubscribe = findViewById(R.id.tvSubscribe);

        // Settings are applied here, before any data arrives, so the later loadUrl in onSuccess
        // already runs with them.
        initWebViewContent();
    }

    private void initWebViewContent() {
        // On KitKat and later, images load with the page. Below that they are held back and only
        // switched on in onPageFinished, so text can appear first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns image loading back on for the older-API path, where initWebViewContent
                // left it off.
                if (!mWebContent.getSettings().getLoadsImagesAutomatically()) {
                    mWebContent.getSettings().setLoadsImagesAutomatically(true);
                }
                // Pairs with showLoading in onPageStarted, so the indicator covers each page load,
                // redirects included.
                cancelLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });
        mWebContent.getSettings().setSupportZoom(true);//可以缩放
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);
    }

    @Override
    protected void initListener() {
        tv_agree.setOnClickListener(this);
        tv_insurance_clause.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new CommodityPricePresenter(this);
        // The 0 here is the only type that onSuccess acts on. Failures come back through onFailure
        // as a toast.
        presenter.pricesafeDetail(0, access_token);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the switch so the finally block can hand it to
            // AspectHelper on every path, early returns included.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tvSubscribe:
                        // First gate: a user who is not logged in is sent to the login screen, and
                        // nothing else is checked.
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                            return;
                        }
                        // Second gate: the selected state of tv_agree is the agreement flag, which
                        // the tv_agree case toggles. While it is unselected, a prompt is shown and
                        // the tap stops here.
                        if (!tv_agree.isSelected()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("提示");
                            builder.setMessage("请您确认并同意《委托协议》");
                            builder.setCancelable(false);
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.create().dismiss();
                                }
                            });
                            builder.show();
                            return;
                        }

                        // Third gate: the detail request may not have succeeded yet.
                        if (detail == null) {
                            return;
                        }

                        //实名认证拦截
                        if (detail != null && detail.getOpen_person_auth() == 1) {
                            // The identity and planting checks run only when open_person_auth is
                            // exactly 1. For example, with 0 the flow skips straight to the apply
                            // route. With 1 and an is_identity other than 1, the user is offered
                            // the certification screen and the tap ends.
                            if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setTitle("提示");
                                builder.setMessage("您尚未实名认证，是否去实名？");
                                builder.setNegativeButton("取消", null);
                                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CertificationActivity.startActivity(PriceInsDetailActivity.this);
                                    }
                                });
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }
                                });
                                builder.show();
                                return;
                            }

                            // Planting data counts as incomplete when cotton_area is 0 or
                            // negative, or new_plant is empty. For example, an area of 0 with any
                            // new_plant value still stops here with an offer to open
                            // PlantingInfoActivity.
                            if (UserManager.getInstance().getUserModel().getCotton_area() <= 0 || StringUtils.isEmpty(UserManager.getInstance().getUserModel().getNew_plant())) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setTitle("提示");
                                builder.setMessage("信息未完善,是否继续完善？");
                                builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PlantingInfoActivity.startActivity(PriceInsDetailActivity.this);
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                                return;
                            }
                        }

                        // Reached only after every gate above passes. The loaded detail travels
                        // with the route.
                        RouteManager.getInstance().toPriceInsApplyPre(this, detail);
                        break;
                    case R.id.tv_agree:
                        // Each tap flips the selected state, so two taps return it to unagreed.
                        if (tv_agree.isSelected()) {
                            tv_agree.setSelected(false);
                        } else {
                            tv_agree.setSelected(true);
                        }
                        break;
                    case R.id.tv_insurance_clause:
                        // Opens the agreement text in WebViewActivity. Reading it does not change
                        // tv_agree.
                        WebViewActivity.startActivity(this, "http://insprice.example/home/Pricesafe/pricesafe_xy", "委托协议书");
                        break;
                }
            } finally {
                // Runs after the switch whether it breaks, returns or throws, so the aspect sees
                // every click.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // rethrow's type parameter is inferred as RuntimeException here, so any Throwable,
            // checked ones too, leaves onClick unwrapped. The throw keyword only tells the
            // compiler that this path does not return.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        // Only BASICINFO_SUCCESS is handled here. Other types get only the base class handling
        // from the super call.
        switch (event.type) {
            case BASICINFO_SUCCESS:
                CertificationActivity.startActivity(this);
                break;
        }
    }

    @Override
    public void loading(boolean isLoading) {
        // The presenter's loading callback and the WebView share one indicator, so either can show
        // or cancel it.
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    /**
     * isDestroyed needs API 17, which is where this requirement comes from.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onSuccess(int type, Object object) {
        // Results that arrive after the activity is destroyed are dropped. Glide.with rejects a
        // destroyed activity, and the views are gone.
        if (isDestroyed()) {
            return;
        }
        // Other types, and a null object, leave the screen and detail unchanged.
        if (type == 0) {
            if (object != null) {
                detail = (PriceInsDetail) object;
                Glide.with(this).load(detail.getBanner_url()).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image2)
                        .error(R.drawable.ic_default_image2)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv_price_ins_banner);
                tv_ins_title.setText(detail.getTitle());
                // The content page loads through the client set in initWebViewContent, which
                // triggers the loading indicator.
                mWebContent.loadUrl(detail.getContent_url());

                // Runs after the views are filled, so the alert appears over the loaded page.
                showPriceInsDialog();
            }
        }
    }

    /***
     * 价格险 提示
     */
    private void showPriceInsDialog() {
        if (detail != null) {
            String alect = detail.getAlert_content();

            // With null or empty alert content no dialog is shown and the page stays usable. Any
            // non-empty text blocks the page instead.
            if (!StringUtils.isEmpty(alect)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage(alect);
                builder.setCancelable(false);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        // The only button closes the whole activity, and the dialog cannot be
                        // cancelled. So an alert means the user cannot subscribe from this screen.
                        PriceInsDetailActivity.this.finish();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onFailure(int type, @NonNull String msg) {
        // Failures of every type only show the message. detail keeps its previous value, which may
        // be null.
        showToast(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK closes this page, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown as is, with
        // its stack trace.
        throw (T) thrown;
    }
}
