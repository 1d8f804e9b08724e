/*
 * Shows a product's specification tab: registration name and number, key/value rows for
 * instructions and usage, an HTML description in a WebView, and a horizontal strip of recommended
 * products. The product model comes either from the "detail_model" argument, read in initData, or
 * later through setArgProductDetailModel. Both paths end in initDetailModel, which writes into the
 * views, so initView must already have run. Recommendations are kept in recommentModels so that a
 * list given before initData is shown once the adapter is built. Tapping a recommendation opens
 * the detail activity for that product id, passing the host activity's receAddress.
 */
package com.quanoren.app.ui.home.agricultural_new.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.agricultural_new.CertificateActivity;
import com.quanoren.app.ui.home.agricultural_new.adapter.RecommendAdapter;

import java.util.ArrayList;

public class FragmentSpecification extends BaseFragment {
    private TextView tv_dengli_name;
    private TextView tv_dengliz_name;
    private TextView tv_cha_zhen;
    private WebView webview_content;
    private RecyclerView recyclerView;
    private RecommendAdapter mAdapter;
    private LinearLayout ll_other_shuom;
    private LinearLayout ll_other_ways;
    private LinearLayout ll_product_shiyongfangfa;
    /**
     * Set by setArgProductDetailModel or read from the arguments in initData; null until one of
     * these runs.
     */
    private ArgProductDetailModel detailModel;
    /**
     * Also read by the item click listener, which indexes it by adapter position, so it must hold
     * the same list the adapter shows.
     */
    private ArrayList<ArgRecommentModel> recommentModels;
    private LinearLayout ll_recomment;

    /**
     * The model is stored under the "detail_model" argument key; initData reads it back and fills
     * the views.
     */
    public static FragmentSpecification getInstance(ArgProductDetailModel detailModel) {
        FragmentSpecification sf = new FragmentSpecification();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail_model", detailModel);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * No arguments are set, so initData finds no model to read and the views stay as laid out
     * until setArgProductDetailModel is called.
     */
    public static FragmentSpecification getInstance() {
        return new FragmentSpecification();
    }


    /**
     * Fills the views at once, so it needs initView to have run; before that the TextView and
     * layout fields are still null.
     */
    public void setArgProductDetailModel(ArgProductDetailModel detailModel) {
        this.detailModel = detailModel;
        initDetailModel();

    }

    public void setReCommentData(ArrayList<ArgRecommentModel> models) {
        this.recommentModels = models;
        // A null or empty list hides the whole recommendation block and leaves the adapter's
        // current rows untouched.
        if (models == null || models.size() == 0) {
            ll_recomment.setVisibility(View.GONE);
            return;
        }


        // The adapter exists only after initData. Data given before then is kept in
        // recommentModels and shown by initData.
        if (mAdapter != null) {
            mAdapter.replaceAllData(models);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_agr_product_specification;
    }

    @Override
    protected void initView(@NonNull View view) {
        tv_dengli_name = (TextView) view.findViewById(R.id.tv_dengli_name);
        tv_dengliz_name = (TextView) view.findViewById(R.id.tv_dengliz_name);
        tv_cha_zhen = (TextView) view.findViewById(R.id.tv_cha_zhen);
        ll_other_shuom = (LinearLayout) view.findViewById(R.id.ll_other_shuom);
        ll_other_ways = (LinearLayout) view.findViewById(R.id.ll_other_ways);
        ll_product_shiyongfangfa = (LinearLayout) view.findViewById(R.id.ll_product_shiyongfangfa);
        webview_content = (WebView) view.findViewById(R.id.webview_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_recomment= (LinearLayout) view.findViewById(R.id.ll_recomment);
    }

    @Override
    protected void initListener(@NonNull View view) {
        tv_cha_zhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // Horizontal orientation makes the recommendations scroll sideways in one row.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replaceAllData swaps the whole list without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter = new RecommendAdapter(recyclerView));
        // Applies a list that setReCommentData stored before the adapter existed.
        if (recommentModels != null && recommentModels.size() > 0) {
            mAdapter.replaceAllData(recommentModels);
        }
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes recommentModels directly, which matches the adapter because
                // both were filled from the same list.
                if (recommentModels == null)
                    return;
                ArgRecommentModel recommentModel = recommentModels.get(position);
                int id = recommentModel.getProductId();
                // The cast requires the fragment to be hosted by
                // AgriculturalProductDetailActivity; its receAddress is handed on to the new
                // screen together with the product id.
                AgriculturalProductDetailActivity activity= (AgriculturalProductDetailActivity) getActivity();
                AgriculturalProductDetailActivity.startActivity(getActivity(),activity.receAddress,id);
            }
        });

        // A model already given through the setter takes priority over the argument.
        if (detailModel == null && getArguments() != null) {
            detailModel = (ArgProductDetailModel) getArguments().getSerializable("detail_model");
        }
        // With no model from either source, the views keep their layout defaults.
        if (detailModel != null) {
            initDetailModel();
        }
    }


    /**
     * Writes the registration fields, rebuilds both key/value lists, then loads the HTML
     * description into the WebView.
     */
    private void initDetailModel() {
        tv_dengli_name.setText(detailModel.getRegName());
        tv_dengliz_name.setText(detailModel.getRegNumber());
        ArrayList<ArgProductDetailModel.ParamKV> insList = detailModel.getInstructionList();
        if (insList != null && insList.size() > 0) {
            // Clearing first makes a repeated call replace the rows instead of appending: two
            // calls with 3 instructions each leave 3 rows, not 6.
            ll_other_shuom.removeAllViews();
            for (ArgProductDetailModel.ParamKV paramKV : insList) {
                // Each entry gets its own inflated row from the same item layout, filled with its
                // key and value.
                View view1 = View.inflate(getActivity(), R.layout.arg_product_shuom_item, null);
                TextView tv_key = (TextView) view1.findViewById(R.id.tv_key);
                TextView tv_value = (TextView) view1.findViewById(R.id.tv_value);
                tv_key.setText(paramKV.getParamKey());
                tv_value.setText(paramKV.getParamValue());
                ll_other_shuom.addView(view1);
            }
        }

        ArrayList<ArgProductDetailModel.ParamKV> usageList = detailModel.getUsageList();
        if (usageList != null && usageList.size() > 0) {
            // The usage section is shown only when the usage list has entries and hidden
            // otherwise.
            ll_product_shiyongfangfa.setVisibility(View.VISIBLE);
            ll_other_ways.removeAllViews();
            for (ArgProductDetailModel.ParamKV paramKV : usageList) {
                View view1 = View.inflate(getActivity(), R.layout.arg_product_shuom_item, null);
                TextView tv_key = (TextView) view1.findViewById(R.id.tv_key);
                TextView tv_value = (TextView) view1.findViewById(R.id.tv_value);
                tv_key.setText(paramKV.getParamKey());
                tv_value.setText(paramKV.getParamValue());
                ll_other_ways.addView(view1);
            }
        } else {
            ll_product_shiyongfangfa.setVisibility(View.GONE);
        }

        // The settings and the client are applied before loading, so the first page load already
        // uses them.
        initWebViewContent(webview_content);
        // The HTML string is loaded with a null base URL and rendered as UTF-8 text/html.
        webview_content.loadDataWithBaseURL(null, detailModel.getExplainDetails(), "text/html", "utf-8", null);

    }


    /**
     * Configures image loading, mixed content, JavaScript and layout, and installs a client that
     * resizes images after each page load.
     */
    private void initWebViewContent(WebView mWebContent) {
        // Below API 19, images are held back until the page has finished loading.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Passive http resources such as images load; http scripts and frames stay blocked.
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
                // On older APIs, where images were held back, image loading is switched on once
                // the page is done.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // Scale all images down to the page width
                String img = "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];    img.style.maxWidth = '100%';img.style.height='auto';}})()";
                // The javascript: URL only runs because JavaScript was enabled above; after it
                // runs, every img is capped at 100% width with auto height.
                mWebContent.loadUrl(img);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebContent.getSettings().setSupportZoom(true);
        // Single-column layout together with the wide viewport turned off lays content out at the
        // WebView's own width.
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);
    }

}
