/*
 * Shows one farm product package's detail page in a WebView and lets the user go on to apply for
 * it. The ProductsList in the Intent under "product_model" supplies the title, the page URL and
 * the id used in initData, so the caller must put it there. initData calls SnapupPresenter.clicks.
 * This activity implements both presenters' View interfaces, but their result callbacks are empty,
 * so only the loading callback affects the screen. The spinner also follows the WebView's page
 * start and finish.
 */
package com.quanoren.app.ui.home.farm_product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.FarmProductModel;
import com.quanoren.app.ui.home.snapup.SnapupContract;
import com.quanoren.app.ui.home.snapup.SnapupPresenter;
import com.quanoren.app.widget.ShapeButton;

/**
 * 农资套餐详情
 */
public class FarmProductDetailActivity extends BaseActivity implements FarmProductContract.View, SnapupContract.View {

    private WebView mWebContent;
    private ShapeButton mTobuy;

    private String productDetail;

    /**
     * Product handed in by the caller; read once in initView and reused by the buy button and
     * initData.
     */
    private FarmProductModel.ProductsList productModel;

    private FarmProductPresenter presenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_farm_product_detail;
    }

    @Override
    protected void initView() {
        //初始化传递数据
        productModel = (FarmProductModel.ProductsList) getIntent().getSerializableExtra("product_model");

        initTitle(R.drawable.ic_back2, productModel.getProductName());

        productDetail = productModel.getProductDetailUrl();

        mTobuy = (ShapeButton) findViewById(R.id.tv_buy);
        mWebContent = (WebView) findViewById(R.id.web_content);
            //初始化内容
        initWebViewContent();
    }
    /**
     * 初始化套餐详情内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewContent() {
        //4.4以上直接加载图片，否则等页面加载完成后再加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        //加载https+http
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed content is blocked by default. This mode lets passive http
            // resources such as images load inside an https page, while http scripts and frames stay blocked.
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");

        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript and DOM storage let the loaded page run scripts and keep local storage; the
        // lint warning for this is suppressed on the method.
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Matters only below KitKat, where images were switched off before loading; the
                // check leaves the setting alone when it is already on.
                if (!mWebContent.getSettings().getLoadsImagesAutomatically()) {
                    mWebContent.getSettings().setLoadsImagesAutomatically(true);
                }
                // Ends the spinner that onPageStarted showed for this load.
                cancelLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });

        mWebContent.getSettings().setSupportZoom(true);//支持缩放
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//让网页自适应屏幕宽度
        // Starts zoomed out so the full page width fits in the view.
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.loadUrl(productDetail);
    }

    @Override
    protected void initListener() {
        mTobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the same product model to the apply screen, so the application is for the
                // package being shown.
                RouteManager.getInstance().toApplyFarmProduct(FarmProductDetailActivity.this,productModel);
            }
        });
    }

    /**
     * 第一次进入页面所需要的数据
     */
    @Override
    protected void initData() {
        presenter = new FarmProductPresenter(this);
        SnapupPresenter snapupPresenter = new SnapupPresenter(this);
        // Needs a user model from UserManager; its user name is sent with the clicks call.
        String username = UserManager.getInstance().getUserModel().getUsername();

        // Sends the product id and the fixed value 2; any reply lands in the empty
        // onSuccess/onFailure overloads below.
        snapupPresenter.clicks(access_token,username,productModel.getId(), 2);

    }



    /***********************MVP 的View处理***********************/
    @Override
    public void loading(boolean isLoading) {
        // Shared by both presenters, so requests from either one toggle the same loading
        // indicator.
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel response) {

    }

    @Override
    public void onSuccess(int type, Object response) {

    }

    @Override
    public void onFailure(@NonNull String message) {

    }
    @Override
    public void onFailure(int type, @NonNull String message) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started for a result from here that returns RESULT_OK also closes this
        // detail page, whatever the requestCode.
        if (resultCode == Activity.RESULT_OK)
            finish();
    }
}
