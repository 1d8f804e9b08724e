/*
 * Shows one news article as a single RecyclerView: the detail row, its recommended news and a
 * paged comment list, with a comment box and praise, collect and share buttons below. initData
 * reads the news id from the intent and asks NewsPresenter for the detail. Results come back
 * through onSuccess with a type code; a detail result rebuilds the rows and then requests comment
 * page 1, whose rows are appended behind them. Praise and collect results reload the detail, so
 * the button icons are redrawn from the returned model. Clicks, item clicks, resume and pause each
 * build an AspectJ join point and hand it to AspectHelper, and videos in the article can go
 * fullscreen over the window's decor view.
 */
package com.quanoren.app.ui.news;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.UmengShare;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.NewsCommentModel;
import com.quanoren.app.model.NewsDetailModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.news.adapter.NewsDetailAdapter;
import com.quanoren.app.ui.news.model.NewsDetailItem;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as its own click listener, presenter view, adapter callback for praise, collect and video,
 * item listener for recommended news, and share listener.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, NewsContract.View, NewsDetailAdapter.OnOptionCallBack, OnItemClickListener, UmengShare.UMShareListener {

    //切面织入的连接点
    private static JoinPoint.StaticPart clickJoinPoint;
    private static JoinPoint.StaticPart itemClickJoinPoint;
    private static JoinPoint.StaticPart resumeJoinPoint;
    private static JoinPoint.StaticPart pauseJoinPoint;

    static {
        // Join points are built once when the class loads, before any onClick or lifecycle method
        // can use them.
        initJoinPoints();
    }

    /**
     * Id of the news shown, 0 when the intent has no news_id extra; every presenter request and
     * the result intent use it.
     */
    private int currentNewsId;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private NewsDetailAdapter adapter;
    /**
     * Holds the detail row (view type 3) followed by one row per recommended news (type 4);
     * comment rows (type 5) go straight to the adapter and are not kept here.
     */
    private ArrayList<NewsDetailItem> detailItems;
    private EditText et_input_comment;
    private LinearLayout ll_operation;
    private ImageView iv_to_comment;
    private ImageView iv_menu_collect;
    private ImageView iv_menu_prisae;
    private ImageView iv_menu_zhuafa;
    private TextView tv_publish;
    private int user_id;
    private NewsPresenter presenter;
    /**
     * Last comment page requested; the load-more listener raises it before asking and onError
     * steps it back after a failed load.
     */
    private int page = 1;
    private NewsDetailModel newsDetailModel;
    private WebView videoWebView;
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared by the fullscreen holder and its child so the video covers the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private VideoView videoView;
    /**
     * Returned to the caller by finish; only a praise result sets it.
     */
    private boolean isPraise;

    /**
     * Describes onClick, onItemClick, onResume and onPause as method-execution join points; makeJP
     * later pairs each static part with the runtime target and arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NewsDetailActivity.java", NewsDetailActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.news.NewsDetailActivity",
                        "android.view.View", "view", "", "void"), 198);
        itemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.news.NewsDetailActivity",
                        "android.view.View:int", "view:news_id", "", "void"), 552);
        resumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.quanoren.app.ui.news.NewsDetailActivity", "", "", "",
                        "void"), 578);
        pauseJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.quanoren.app.ui.news.NewsDetailActivity", "", "", "",
                        "void"), 589);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "示例资讯", R.mipmap.ic_more);
        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // No item animator, so replacing and appending rows happens without animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new NewsDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        detailItems = new ArrayList<>();

        et_input_comment = findViewById(R.id.et_input_comment);
        ll_operation = findViewById(R.id.ll_operation);
        iv_to_comment = findViewById(R.id.iv_to_comment);
        iv_menu_collect = findViewById(R.id.iv_menu_collect);
        iv_menu_prisae = findViewById(R.id.iv_menu_prisae);
        iv_menu_zhuafa = findViewById(R.id.iv_menu_zhuafa);
        tv_publish = findViewById(R.id.tv_publish);
    }

    @Override
    protected void initListener() {
        iv_to_comment.setOnClickListener(this);
        iv_menu_collect.setOnClickListener(this);
        iv_menu_prisae.setOnClickListener(this);
        iv_menu_zhuafa.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        adapter.setOnOptionCallBack(this);
        adapter.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh() {
                // A refresh restarts paging and reloads the whole detail; comment page 1 follows
                // from onSuccess.
                page = 1;
                presenter.getNewsDettail(access_token, currentNewsId, 1);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                // The page grows before the request and onError takes it back on failure; results
                // arrive as type 4 and are appended.
                page++;
                presenter.newsCommentList(access_token, currentNewsId, page, 4);
            }
        });

        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        // While the keyboard is up only the publish button shows; when it closes, the bar or the
        // publish button is chosen by whether a comment is typed, the same rule afterTextChanged
        // uses.
        softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override public void keyBoardShow(int height) {
                ll_operation.setVisibility(View.GONE);
                tv_publish.setVisibility(View.VISIBLE);
            }

            @Override public void keyBoardHide(int height) {
                String input_comment = et_input_comment.getText().toString();
                if (StringUtils.isEmpty(input_comment)) {
                    ll_operation.setVisibility(View.VISIBLE);
                    tv_publish.setVisibility(View.GONE);
                } else {
                    ll_operation.setVisibility(View.GONE);
                    tv_publish.setVisibility(View.VISIBLE);
                }
                swipeLayout.setFocusable(true);
                swipeLayout.setFocusableInTouchMode(true);
            }
        });

        et_input_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Empty input grays the publish label and brings back the praise, collect and
                // share bar; any text gives it the primary color and shows only the publish
                // button.
                if (StringUtils.isEmpty(input)) {
                    tv_publish.setTextColor(getResources().getColor(R.color.gray_label));
                    ll_operation.setVisibility(View.VISIBLE);
                    tv_publish.setVisibility(View.GONE);
                } else {
                    tv_publish.setTextColor(getResources().getColor(R.color.colorPrimary));
                    ll_operation.setVisibility(View.GONE);
                    tv_publish.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent it = getIntent();
        currentNewsId = it.getIntExtra("news_id", 0);
        presenter = new NewsPresenter(this);
        // Type 1 marks the detail request; onSuccess branches on this number.
        presenter.getNewsDettail(access_token, currentNewsId, 1);
    }

    @Override public void onClick(View v) {
        try {
            // The join point is made before the switch, and the finally hands it to the aspect
            // even when a case returns early for login or empty input.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_to_comment:
                        if (newsDetailModel != null) {
                            // Rows are the detail at 0 and then the recommends, so comments start
                            // at 1 plus the recommend count. Example: 2 recommends give 3; with 4
                            // or fewer rows in the adapter it becomes 2.
                            int toPosition = 1;
                            ArrayList<NewsListModel> recommends = newsDetailModel.getRecommend_news();
                            if (recommends != null) {
                                toPosition+=recommends.size();
                            }
                            if (adapter != null && adapter.getItemCount() <= 4) {
                                toPosition--;
                            }
                            recyclerView.smoothScrollToPosition(toPosition);
                        }
                        break;
                    case R.id.iv_menu_zhuafa:
                        share();
                        break;
                    case R.id.iv_menu_prisae:
                        // Praise, collect and publish all send a guest to the login screen instead
                        // of calling the presenter.
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                            return;
                        }
                        if (newsDetailModel != null) {
                            priase(newsDetailModel.getId());
                        }
                        break;
                    case R.id.iv_menu_collect:
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                            return;
                        }
                        if (newsDetailModel != null) {
                            collect(newsDetailModel.getId());
                        }
                        break;
                    case R.id.tv_publish:
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                            return;
                        }
                        String input_comment = et_input_comment.getText().toString();
                        if (StringUtils.isEmpty(input_comment)) {
                            showToast("请输入评论");
                            return;
                        }
                        if (newsDetailModel != null) {
                            // The token is read again from the logged-in user, so a login made
                            // after this screen opened is used.
                            access_token = UserManager.getInstance().getUserModel().getAccess_token();
                            // Type 6; success clears the box and hides the keyboard but does not
                            // reload the comments.
                            presenter.newsComment(access_token, newsDetailModel.getId(), input_comment, user_id, 6);
                        }
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // The title bar's right icon opens the same share panel as the share button.
        share();
    }

    @Override public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    /**
     * Type codes match the last argument of each presenter call: 1 detail, 2 praise, 3 collect, 4
     * comment page, 5 share report, 6 new comment.
     */
    @Override public void onSuccess(Object result, int type) {
        if (type == 1) {
            //获取详情
            swipeLayout.setRefreshing(false);
            newsDetailModel = (NewsDetailModel) result;
            detailItems.clear();
            detailItems.add(new NewsDetailItem(3, newsDetailModel));
            ArrayList<NewsListModel> recommend_news = newsDetailModel.getRecommend_news();
            if (recommend_news != null && recommend_news.size() > 0) {
                for (NewsListModel recommend_new : recommend_news) {
                    detailItems.add(new NewsDetailItem(4, recommend_new));
                }
            }
            // Replacing the rows drops any comments shown before, so page goes back to 1 and
            // comment page 1 is requested to append them again.
            adapter.replaceAll(detailItems);
            page = 1;
            presenter.newsCommentList(access_token, currentNewsId, page, 4);

            // 0 means not praised or not collected; any other value shows the selected icon.
            if (newsDetailModel.getIs_thumbs_up() == 0) {
                iv_menu_prisae.setImageResource(R.mipmap.ic_praise_big_normal);
            } else {
                iv_menu_prisae.setImageResource(R.mipmap.ic_praise_big_select);
            }
            if (newsDetailModel.getIs_collect() == 0) {
                iv_menu_collect.setImageResource(R.mipmap.ic_collection_big_normal);
            } else {
                iv_menu_collect.setImageResource(R.mipmap.ic_collection_big_select);
            }
        } else if (type == 2) {
            //点赞
            if (newsDetailModel.getIs_thumbs_up() == 0) {
                // newsDetailModel still holds the state from before this request, since the detail
                // is reloaded only afterwards; 0 there means the news was not praised before, so
                // isPraise becomes true.
                isPraise = true;
            } else {
                isPraise = false;
            }
            // Praise and collect both reload the detail so the icons follow the new model.
            presenter.getNewsDettail(access_token, currentNewsId, 1);
        } else if (type == 3) {
            //收藏
            presenter.getNewsDettail(access_token, currentNewsId, 1);
        } else if (type == 4) {
            //评论列表
            ArrayList<NewsCommentModel> result1 = (ArrayList<NewsCommentModel>) result;
            List<NewsDetailItem> list = new ArrayList<>();
            if (result1 != null && result1.size() > 0) {
                for (int i = 0; i < result1.size(); i++) {
                    // Only index 0 of the first page is flagged as first.
                    if (i == 0 && page == 1) {
                        // Example: page 1 with 3 comments marks only the first; page 2 marks none.
                        result1.get(i).setFirst(1);
                    }
                    list.add(new NewsDetailItem(5, result1.get(i)));
                }
                // Appended after the rows already shown; an empty or null page adds nothing but
                // still stops the load-more indicator.
                adapter.addAll(list);
            }
            swipeLayout.setLoadingMore(false);
        } else if (type == 5) {
            //分享 无处理
        } else if (type == 6) {
            //评论
            et_input_comment.setText("");
            Utils.hideKeyboard(this);
        }
    }

    /**
     * The refresh and load-more indicators are stopped and a failed load-more page is given back;
     * the message is not shown.
     */
    @Override public void onError(@NonNull String message) {
        // Example: load-more raised page from 2 to 3 and failed, so it returns to 2 and the next
        // pull asks for 3 again. A failed refresh leaves page alone.
        if (swipeLayout.isLoadingMore() && page > 1) {
            page--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override public void priase(int news_id) {
        access_token = UserManager.getInstance().getUserModel().getAccess_token();
        // Sends type 2 for currentNewsId with the freshly read token.
        presenter.newsPrisae(access_token, currentNewsId, user_id, 2);
    }

    @Override public void collect(int news_id) {
        access_token = UserManager.getInstance().getUserModel().getAccess_token();
        presenter.newsCollect(access_token, currentNewsId, user_id, 3);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override public void optionVideo(WebView webView, String url) {
        // The adapter hands over the WebView of the video row; it is kept so leaving fullscreen
        // can show it again.
        videoWebView = webView;
        initWebView(url);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initWebView(String url) {
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings settings = videoWebView.getSettings();
        //是否支持js
        settings.setJavaScriptEnabled(true);
        //将图片调整到自适应屏幕 缩小网页大小
        settings.setUseWideViewPort(true);
        //是否可以访问本地文件
        settings.setAllowFileAccess(true);
        //设置是否支持变焦
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets media start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);

        videoWebView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient() {
            // Every link loads in this same WebView; returning true tells the WebView that the
            // navigation is handled here.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                videoWebView.loadUrl(url);
                return true;
            }
        };
        videoWebView.setWebViewClient(wvc);
        videoWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {//视频加载时显示的视图
                // An empty full-size frame, so nothing extra is drawn while the video loads.
                FrameLayout frameLayout = new FrameLayout(NewsDetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);    //显示视频全屏
            }

            @Override public void onHideCustomView() {
                hideCustomView();
            }
        });
        videoWebView.loadUrl(url);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused by reporting it hidden at
        // once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The black holder swallows touches so nothing behind the video reacts to them.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // Kept so hideCustomView can tell the WebView that the fullscreen view is gone.
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Does nothing unless showCustomView put a view up; otherwise it undoes those steps,
        // removes the holder and then notifies the callback.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        videoWebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to FLAG_FULLSCREEN: a value of 0 clears it and shows the
        // status bar, the flag itself hides the bar.
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black full-screen frame that holds the video view while it is fullscreen.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override public boolean onTouchEvent(MotionEvent evt) {
            // Returning true consumes every touch that reaches the frame itself.
            return true;
        }
    }

    @Override public void shareQQ() {
        if (newsDetailModel != null) {
            // Builds the same web card as share() but sends it straight to SHARE_MEDIA.WEIXIN with
            // no panel and no callback, so no share report follows.
            UMWeb web = new UMWeb(newsDetailModel.getH5_url());
            UMImage image = new UMImage(this, R.mipmap.ic_share_logo);
            web.setTitle(newsDetailModel.getShare_title());
            web.setThumb(image);
            web.setDescription(newsDetailModel.getShare_content());

            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
        }
    }

    private void share() {
        if (newsDetailModel != null) {
            UMImage image = new UMImage(this, R.mipmap.ic_share_logo);
            UMWeb web = new UMWeb(newsDetailModel.getH5_url());
            web.setTitle(newsDetailModel.getShare_title());
            web.setThumb(image);
            web.setDescription(newsDetailModel.getShare_content());

            // When Utils.isQQClientAvailable reports true, storage permissions are requested first
            // and the panel offers three targets; otherwise a two-target panel opens with no
            // permission request.
            if (Utils.isQQClientAvailable(this)) {
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(Boolean aBoolean) {
                        // A denied permission shows a toast and opens no panel.
                        if (aBoolean) {
                            new ShareAction(NewsDetailActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                    .withMedia(web).setCallback(NewsDetailActivity.this).open();
                        } else {
                            showToast("拒绝了权限,如需权限请到设置里开启。");
                        }
                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onComplete() {

                    }
                });
            } else {
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web).setCallback(this).open();
            }
        }
    }

    @Override public void onStart(SHARE_MEDIA share_media) {

    }

    @Override public void onResult(SHARE_MEDIA share_media) {
        // A finished share is reported through the presenter as type 5; onSuccess does nothing
        // with that result.
        presenter.newsShare(access_token, currentNewsId, 5);
    }

    @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override public void onItemClick(View v, int news_id) {
        try {
            JoinPoint point = Factory.makeJP(itemClickJoinPoint, this, this, v, Conversions.intObject(news_id));
            try {
                // A recommended news opens a new instance of this screen with request code 101;
                // that instance's finish returns its id and praise flag.
                Intent it = new Intent(this, NewsDetailActivity.class);
                it.putExtra("news_id", news_id);
                startActivityForResult(it, 101);
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The player from the adapter, paused in finish.
     */
    @Override public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK, so the caller gets the id and praise flag whenever
        // finish runs.
        Intent it = new Intent();
        it.putExtra("news_id", currentNewsId);
        it.putExtra("is_praise", isPraise);
        setResult(RESULT_OK, it);
        if (videoView != null) {
            videoView.pause();
        }
        super.finish();
    }

    @Override public void onResume() {
        try {
            JoinPoint point = Factory.makeJP(resumeJoinPoint, this, this);
            // The aspect is told before the framework's onResume runs; onPause does the same
            // before super.onPause.
            AspectHelper.aspectOf().onActivityStart(point);
            super.onResume();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override public void onPause() {
        try {
            JoinPoint point = Factory.makeJP(pauseJoinPoint, this, this);
            AspectHelper.aspectOf().onActivityStop(point);
            super.onPause();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    //不包装直接重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without wrapping; the
        // RuntimeException return type only lets callers write throw, since the method never
        // returns.
        throw (T) thrown;
    }
}
