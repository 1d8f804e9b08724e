/*
 * Renders a product detail screen as a RecyclerView with exactly one row: a title, a banner image
 * sized to the screen width, and a WebView that loads the product page. replaceAllData stores the
 * single AnticancerDesModel and redraws. It must run before the row is bound, because binding
 * reads the model's fields directly. Each new row's WebView is configured once, in its holder's
 * constructor. That setup includes a JavaScript bridge named android, through which the page
 * reports a chosen product to the listener set with setOnAnroidJsCallBack.
 */
package com.quanoren.app.ui.home.commercial_ins.health.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.AnticancerDesModel;

public class InsuranceDesAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    private AnticancerDesModel anticancerDesModel;
    private InsuranceDesAdapter.OnAnroidJsCallBack onAnroidJsCallBack;

    public void replaceAllData(AnticancerDesModel anticancerDesModel) {
        this.anticancerDesModel = anticancerDesModel;

        notifyDataSetChanged();
    }

    public InsuranceDesAdapter(RecyclerView recyclerView) {
        super(recyclerView);

    }

    public void setOnAnroidJsCallBack(InsuranceDesAdapter.OnAnroidJsCallBack onAnroidJsCallBack) {
        this.onAnroidJsCallBack = onAnroidJsCallBack;

    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for Glide and for the display metrics read in onBindViewHolder.
        mContext = parent.getContext();
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ins_product_des_title, parent, false);
        return new TitleViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.tv_title.setText(anticancerDesModel.getTitle());

            Glide.with(mContext)
                    .load(anticancerDesModel.getBanimg())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .fitCenter())
                    .into(titleViewHolder.iv_banner);
            // banner keeps a 720:350 aspect ratio at full screen width
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleViewHolder.iv_banner.getLayoutParams();
            // Multiplying before dividing keeps integer precision. On a 1080 px wide screen the
            // height is 350 * 1080 / 720 = 525 px.
            int height = 350 * mContext.getResources().getDisplayMetrics().widthPixels / 720;
            layoutParams.height = height;
            layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
            titleViewHolder.iv_banner.setLayoutParams(layoutParams);

            // The page URL is loaded again on every bind. Caching is turned off, so each load goes
            // to the network.
            titleViewHolder.webview_content.loadUrl(anticancerDesModel.getTmp_url());


        }

    }


    public class TitleViewHolder extends ClickableViewHolder {
        public TextView tv_title = $(R.id.tv_title);
        public ImageView iv_banner = $(R.id.iv_banner);
        public WebView webview_content = $(R.id.webview_content);

        public TitleViewHolder(View rootView) {
            super(rootView);
            // Settings and the JavaScript bridge are applied here, once per holder, so they are in
            // place before the first loadUrl in onBindViewHolder.
            initWebViewContent(webview_content);
        }


    }


    @Override
    public int getItemCount() {
        // Always one row, whether or not a model has been supplied.
        return 1;
    }

    @SuppressLint("JavascriptInterface")
    private void initWebViewContent(WebView mWebContent) {
        // Below KitKat, images are not loaded automatically. From KitKat on, they load with the
        // page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);

        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        // setMixedContentMode exists only from Lollipop, hence the check. Compatibility mode lets
        // an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);
        mWebContent.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebContent.getSettings().setSupportZoom(true);
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);
        // LOAD_NO_CACHE ignores cached copies, so each load fetches fresh content.
        mWebContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebContent.getSettings().setBlockNetworkImage(false);
        mWebContent.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                super.onReceivedHttpError(view, request, errorResponse);


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails validation, so
                // such a page shows no content.
                handler.cancel();
            }
        });
        // Exposes an AndroidJs instance to page scripts as window.android. Only its
        // @JavascriptInterface methods can be called from the page.
        mWebContent.addJavascriptInterface(new AndroidJs(), "android");


    }

    // receives the product chosen in the page's JavaScript
    public interface OnAnroidJsCallBack {
        void androidJsCallBack(String price, String dataId);
    }

    public class AndroidJs {

        @JavascriptInterface
        public void setAndrodProduct(String price, String dataId) {

            onAnroidJsCallBack.androidJsCallBack(price, dataId);
        }
    }
}
