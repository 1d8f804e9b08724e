/*
 * Builds the case section of a product detail screen: a case video, HTML case details, a question
 * list, a horizontal list of technical-service people and a horizontal list of recommended
 * products. The detail model arrives either through the arguments bundle from getInstance(model)
 * or through setArgProductDetailModel. Recommendations arrive through setReCommentData. initView
 * finds the views. initData then creates both adapters and applies any data that arrived early.
 * initDetailModel fills or hides each section, so anything that calls it has to wait until
 * initData has created mAdapter.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.ui.home.agricultural_new.AgrFeedbackActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.agricultural_new.adapter.RecommendAdapter;
import com.quanoren.app.ui.home.agricultural_new.adapter.TechniqueServiceAdapter;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.video.NiceVideoPlayer.NiceVideoPlayer;
import com.quanoren.app.widget.video.NiceVideoPlayer.TxVideoPlayerController;

import java.util.ArrayList;

public class FragmentCase extends BaseFragment {
    /**
     * Filled by the setter or, if still null in initData, from the arguments bundle.
     */
    private ArgProductDetailModel detailModel;
    private LinearLayout ll_product_video;
    private NiceVideoPlayer salientVideoView;
    private WebView webview_content;
    private LinearLayout ll_product_question;
    private LinearLayout ll_question_list;
    private RecyclerView recyclerView;
    private TechniqueServiceAdapter mAdapter;

    private RecyclerView recomentrecyclerView;
    private LinearLayout ll_recomment_p;
    /**
     * Kept so that data set before the view exists can be applied in initData, and so item clicks
     * can find the product id by position.
     */
    private ArrayList<ArgRecommentModel> recommentModels;
    private RecommendAdapter reAdapter;


    /**
     * Stores the model under the "detail_model" key that initData reads back; fragment arguments
     * survive recreation, unlike the setter's field.
     */
    public static FragmentCase getInstance(ArgProductDetailModel detailModel) {
        FragmentCase sf = new FragmentCase();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail_model", detailModel);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * No arguments are set, so the content must come through the two setters.
     */
    public static FragmentCase getInstance() {
        return new FragmentCase();
    }

    /**
     * Runs initDetailModel at once, which touches views and mAdapter, so this may only be called
     * after initData has run.
     */
    public void setArgProductDetailModel(ArgProductDetailModel detailModel) {
        this.detailModel = detailModel;
        initDetailModel();
    }


    /**
     * The empty case hides the recommendation block directly, so it needs initView to have run; a
     * non-empty list before initData is only stored and applied later.
     */
    public void setReCommentData(ArrayList<ArgRecommentModel> recommentModels) {
        this.recommentModels = recommentModels;
        if (recommentModels == null || recommentModels.size() == 0) {
            ll_recomment_p.setVisibility(View.GONE);
        } else {
            if (reAdapter != null) {
                reAdapter.replaceAllData(recommentModels);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_agr_product_case;
    }

    @Override
    protected void initView(@NonNull View view) {
        ll_product_video = view.findViewById(R.id.ll_product_video);
        salientVideoView = view.findViewById(R.id.salientVideoView);
        webview_content = view.findViewById(R.id.webview_content);
        ll_product_question = view.findViewById(R.id.ll_product_question);
        ll_question_list = view.findViewById(R.id.ll_question_list);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The view with id recyclerView1 holds the recommended products, while recyclerView holds
        // the technical-service people.
        recomentrecyclerView = view.findViewById(R.id.recyclerView1);
        ll_recomment_p = view.findViewById(R.id.ll_recomment_p);
    }


    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {
        // Both lists scroll sideways, and with the item animator removed, full replacements redraw
        // without change animations.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recomentrecyclerView.setHasFixedSize(true);
        recomentrecyclerView.setItemAnimator(null);
        recomentrecyclerView.setLayoutManager(layoutManager);
        // reAdapter is assigned here, and setReCommentData checks that it is non-null before using
        // it.
        recomentrecyclerView.setAdapter(reAdapter = new RecommendAdapter(recomentrecyclerView));
        // Applies recommendations that were delivered before the view existed.
        if (recommentModels != null && recommentModels.size() > 0) {
            reAdapter.replaceAllData(recommentModels);
        }
        reAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Looks up the product id at the clicked position and opens another detail screen
                // for it. The cast requires the hosting activity to be
                // AgriculturalProductDetailActivity, and that activity's receAddress is passed
                // along with the id.
                if (recommentModels != null) {
                    int id = recommentModels.get(position).getProductId();
                    AgriculturalProductDetailActivity agriculturalProductDetailActivity = (AgriculturalProductDetailActivity) getActivity();
                    AgriculturalProductDetailActivity.startActivity(getActivity(), agriculturalProductDetailActivity.receAddress, id);
                }
            }
        });


        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(mAdapter = new TechniqueServiceAdapter(recyclerView));

        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Users who are not logged in are sent to the login screen instead of the feedback
                // screen.
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(getActivity());
                } else {
                    AgrFeedbackActivity.startActivity(getActivity());
                }
            }
        });

        // A model given through the setter wins, and the bundle is read only when none was set.
        if (detailModel == null && getArguments() != null) {
            detailModel = (ArgProductDetailModel) getArguments().getSerializable("detail_model");
        }
        if (detailModel != null) {
            initDetailModel();
        }
    }

    /**
     * Each section is made visible or hidden explicitly, so a second call with a new model
     * correctly shows sections that an earlier model had hidden.
     */
    private void initDetailModel() {

        String url = detailModel.getCaseVideo();
        if (StringUtils.isEmpty(url)) {
            ll_product_video.setVisibility(View.GONE);
        } else {
            ll_product_video.setVisibility(View.VISIBLE);
            // Only the leading "https" is replaced, so the scheme becomes "http" and the rest of
            // the address is kept as it was.
            if (url.startsWith("https")) {
                url = "http" + url.substring("https".length());
            }
            salientVideoView.setPlayerType(111);
            salientVideoView.setUp(url, null);
            // The cover image is loaded into the controller's image view, using Glide tied to this
            // fragment's lifecycle, before the controller is attached to the player.
            TxVideoPlayerController controller = new TxVideoPlayerController(getActivity());
            Glide.with(this)
                    .load(detailModel.getCaseVideoImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_banner)
                            .error(R.drawable.ic_default_banner)
                            .centerCrop())
                    .into(controller.imageView());
            salientVideoView.setController(controller);
        }

        String details = detailModel.getCaseDetails();
        if (StringUtils.isEmpty(details)) {
            webview_content.setVisibility(View.GONE);
        } else {
            webview_content.setVisibility(View.VISIBLE);
            initWebViewContent(webview_content);
            // The details are an HTML string loaded with no base URL, declared as UTF-8 text.
            webview_content.loadDataWithBaseURL(null, detailModel.getCaseDetails(), "text/html", "utf-8", null);
        }

        ArrayList<ArgProductDetailModel.ParamKV> proList = detailModel.getProblemList();
        if (proList == null || proList.size() <= 0) {
            ll_product_question.setVisibility(View.GONE);
        } else {
            ll_product_question.setVisibility(View.VISIBLE);
            // Removes rows from an earlier call so a repeated call does not duplicate the
            // questions.
            ll_question_list.removeAllViews();
            for (int i = 0; i < proList.size(); i++) {
                ArgProductDetailModel.ParamKV model = proList.get(i);
                View view = View.inflate(getActivity(), R.layout.arg_product_question, null);
                TextView tv_key = view.findViewById(R.id.tv_key);
                TextView tv_value = view.findViewById(R.id.tv_value);
                View view_divider = view.findViewById(R.id.view_divider);
                tv_key.setText(model.getParamKey());
                tv_value.setText(model.getParamValue());
                // The divider is hidden only on the last row; with three questions, rows 0 and 1
                // keep their dividers and row 2 hides its own.
                if (i == proList.size() - 1) {
                    view_divider.setVisibility(View.GONE);
                }
                ll_question_list.addView(view);
            }
        }

        // The technical-service list is replaced on every call, and the adapter copies it.
        mAdapter.replaceAllData(detailModel.getTeList());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses playback only when the player exists and is playing, so leaving the screen stops
        // the sound.
        if (salientVideoView != null && salientVideoView.isPlaying()) {
            salientVideoView.pause();
        }
    }


    /**
     * Sets up the details web view before HTML is loaded into it, including a client that rescales
     * images after each page load.
     */
    private void initWebViewContent(WebView mWebContent) {

        // Images load automatically only on KitKat and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        // Mixed-content handling can only be set on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);  //支持js
        mWebContent.getSettings().setDomStorageEnabled(true);
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page finishes, injected script limits each img to the view's width and
                // keeps its aspect ratio. This step relies on the JavaScript setting enabled
                // above.
                mWebContent.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{var img = objs[i];    " +
                        "img.style.maxWidth = '100%';img.style.height='auto';}" +
                        "})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebContent.getSettings().setSupportZoom(true);

        // Single-column layout, fitting to the screen and the narrow viewport together keep the
        // text within the view's width.
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebContent.getSettings().setLoadWithOverviewMode(true); // 适应屏幕
        mWebContent.getSettings().setUseWideViewPort(false);
    }

}
