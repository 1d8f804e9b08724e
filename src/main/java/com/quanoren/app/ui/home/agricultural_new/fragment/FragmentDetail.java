/*
 * Shows a product's detail tab with an optional video, HTML detail content in a WebView, an
 * after-sale image with return notice text, and a horizontal list of recommended products. The
 * product model comes either from setArgProductDetailModel or from the "detail_model" argument
 * written by getInstance, and initDetailModel fills the views from it. Recommendations come
 * through setReCommentData and wait in recommentModels until the adapter exists. initView binds
 * the views before initData builds the list and applies any model already present. A tap on a
 * recommendation opens that product's detail screen and then hands a join point to the shared
 * aspect advice.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.agricultural_new.adapter.RecommendAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.video.NiceVideoPlayer.NiceVideoPlayer;
import com.quanoren.app.widget.video.NiceVideoPlayer.TxVideoPlayerController;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FragmentDetail extends BaseFragment {

    // 推荐商品点击的切面连接点
    private static JoinPoint.StaticPart recommendClickPart;

    static {
        // Built once when the class loads; it describes the listener's onItemClick execution, so
        // each click can build its join point from it.
        Factory factory = new Factory("FragmentDetail.java", FragmentDetail.class);
        recommendClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.quanoren.app.ui.home.agricultural_new.fragment.FragmentDetail$1",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder",
                        "", "void"), 106);
    }

    private NiceVideoPlayer salientVideoView;
    private LinearLayout ll_recomment, ll_product_video;
    private WebView webview_content;
    /**
     * Set by setArgProductDetailModel, or read from the arguments in initData when it is still
     * null.
     */
    private ArgProductDetailModel detailModel;
    /**
     * Latest recommendations; a click position indexes this list, and the adapter is fed from the
     * same list in both setReCommentData and initData, so the two stay in step.
     */
    private ArrayList<ArgRecommentModel> recommentModels;
    private ImageView iv_shouhou;
    private TextView tv_tuihou_hint;
    private RecyclerView recyclerView;
    private RecommendAdapter mAdapter;

    /**
     * Stores the model under "detail_model", the key initData reads back, so the model travels
     * with the fragment's arguments bundle.
     */
    public static FragmentDetail getInstance(ArgProductDetailModel detailModel) {
        FragmentDetail fragmentDetail = new FragmentDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail_model", detailModel);
        fragmentDetail.setArguments(bundle);
        return fragmentDetail;
    }

    /**
     * Creates a fragment with no arguments; the model must then come through
     * setArgProductDetailModel.
     */
    public static FragmentDetail getInstance() {
        return new FragmentDetail();
    }

    /**
     * Applies the model at once through initDetailModel, which uses the bound views, so this must
     * run after initView.
     */
    public void setArgProductDetailModel(ArgProductDetailModel detailModel) {
        this.detailModel = detailModel;
        initDetailModel();

    }

    /**
     * Null or empty data hides the whole recommendation block. Otherwise the list goes to the
     * adapter if it exists, or waits in recommentModels for initData to apply it.
     */
    public void setReCommentData(ArrayList<ArgRecommentModel> data) {

        this.recommentModels = data;

        if (data == null || data.size() == 0) {

            ll_recomment.setVisibility(View.GONE);
        } else {
            if (mAdapter != null) {
                mAdapter.replaceAllData(data);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_agr_product_detail;
    }

    @Override
    protected void initView(@NonNull View view) {
        ll_product_video = (LinearLayout) view.findViewById(R.id.ll_product_video);
        salientVideoView = (NiceVideoPlayer) view.findViewById(R.id.salientVideoView);
        webview_content = (WebView) view.findViewById(R.id.webview_content);
        iv_shouhou = (ImageView) view.findViewById(R.id.iv_shouhou);
        tv_tuihou_hint = (TextView) view.findViewById(R.id.tv_tuihou_hint);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_recomment = (LinearLayout) view.findViewById(R.id.ll_recomment);
    }

    @Override
    protected void initListener(@NonNull View view) {
    }

    @Override
    protected void initData(@NonNull View view) {

        // Horizontal and not reversed, so the items scroll sideways in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);

        this.mAdapter = new RecommendAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Picks up recommendations that setReCommentData delivered before the adapter existed.
        if (recommentModels != null && recommentModels.size() > 0) {
            mAdapter.replaceAllData(recommentModels);
        }

        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The click body runs first and the aspect advice runs in finally, so the advice
                // sees every click even when the body throws; any throwable then passes through
                // rethrow unchanged.
                try {
                    JoinPoint point = Factory.makeJP(recommendClickPart, this, this, Conversions.intObject(position), holder);
                    try {
                        if (recommentModels != null) {
                            int Id = recommentModels.get(position).getProductId();
                            // Casting the host to AgriculturalProductDetailActivity to read
                            // receAddress requires this fragment to live in that activity; with
                            // any other host the cast throws ClassCastException.
                            AgriculturalProductDetailActivity detailActivity = (AgriculturalProductDetailActivity) getActivity();
                            AgriculturalProductDetailActivity.startActivity(getActivity(), detailActivity.receAddress, Id);
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }

            }
        });

        // A model given through the setter takes precedence over the one stored in the arguments.
        if (detailModel == null && getArguments() != null) {
            detailModel = (ArgProductDetailModel) getArguments().getSerializable("detail_model");
        }
        if (detailModel != null) {
            initDetailModel();
        }

    }

    private void initDetailModel() {

        // An empty video string hides the video block. Otherwise the player gets a controller
        // whose cover shows the product's video image, with the default banner as placeholder and
        // error image.
        String video = detailModel.getProductVideo();
        if (StringUtils.isEmpty(video)) {
            ll_product_video.setVisibility(View.GONE);

        } else {


            ll_product_video.setVisibility(View.VISIBLE);
            if (video.startsWith("https")) {
                video = "http" + video.substring("https".length());
            }
            salientVideoView.setPlayerType(111);
            salientVideoView.setUp(video, null);
            TxVideoPlayerController controller = new TxVideoPlayerController(getActivity());
            Glide.with(this).load(detailModel.getProductVideoImage()).apply(new RequestOptions().placeholder(R.drawable.ic_default_banner).error(R.drawable.ic_default_banner).centerCrop()).into(controller.imageView());
            salientVideoView.setController(controller);
        }

        // Settings are applied before the load so that JavaScript and the page-finished script are
        // already in place for this content.
        initWebViewContent(webview_content);
        // Loads the model's HTML string as UTF-8 text with no base URL.
        webview_content.loadDataWithBaseURL(null, detailModel.getProductDetails(), "text/html", "utf-8", null);

        // After-sale image, with the default image used both as placeholder and as error fallback.
        Glide.with(getActivity()).load(detailModel.getPostSale())
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).centerCrop())
                .into(iv_shouhou);
        tv_tuihou_hint.setText(detailModel.getReturnNotice());

    }

    @Override
    public void onStop() {
        super.onStop();
        // The player field stays null until initView binds it; if a video is playing, it is paused
        // when the fragment stops.
        if (salientVideoView != null) {

            if (salientVideoView.isPlaying()) {

                salientVideoView.pause();
            }
        }
    }


    private void initWebViewContent(WebView mWebContent) {
        // Images load automatically only from KitKat on; on older versions the page loads without
        // fetching images automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        // After each page finishes, the injected script sets every img to a max width of 100% and
        // height auto, so images fit the view width and keep their aspect ratio; this relies on
        // JavaScript being enabled above.
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // 页面加载完成后限制图片宽度不超出页面
                mWebContent.loadUrl(

                        "javascript:(function(){" +
                                "var objs = document.getElementsByTagName('img'); " +
                                "for(var i=0;i<objs.length;i++)  " +
                                "{" +
                                "var img = objs[i];    " +
                                "img.style.maxWidth = '100%';img.style.height='auto';" +
                                "}" +
                                "})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
        mWebContent.getSettings().setSupportZoom(true);  //支持缩放
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);

    }

    /**
     * The cast to T is unchecked and erased at runtime, so the original throwable propagates
     * unwrapped, checked or not. The RuntimeException return type lets callers write throw
     * rethrow(t), which tells the compiler that the branch ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
