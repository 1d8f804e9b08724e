/*
 * Shows one weather article fetched by the id in its intent: a title, a time, an HTML body in a
 * WebView, and a share action on the title bar's right button. getItemData fills the views when
 * the reply has an id. A null reply or an empty id instead shows a non-cancelable notice that
 * closes the screen, and a failed request toasts the error and finishes. The WebView follows only
 * links containing a fixed keyword. The class also serves as share listener, item-click listener
 * and news view: clicked rows open NewsDetailActivity, and onSuccess turns a news detail reply
 * into recommended-news rows. onResume and onPause bracket the screen with HHUtil record calls.
 */
package com.quanoren.app.ui.weather;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.NewsDetailModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.model.WeatherItemModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.news.NewsContract;
import com.quanoren.app.ui.news.NewsDetailActivity;
import com.quanoren.app.ui.news.NewsPresenter;
import com.quanoren.app.ui.news.adapter.NewsDetailAdapter;
import com.quanoren.app.ui.news.model.NewsDetailItem;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ThreadPoolUtil;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.MyWebViewClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WeatherItemActivity extends BaseActivity implements UMShareListener , OnItemClickListener, NewsContract.View {

    private TextView tvTitle;
    private TextView tvTiem;
    private WebView  webView;
    private NestedScrollView scrollView;
    /**
     * Set only when an article with an id arrives; share does nothing while it is null.
     */
    private WeatherItemModel model;
    private ImageView imageView;

    private SwipeToLoadLayout       swipeLayout;
    private RecyclerView            recyclerView;

    private NewsDetailAdapter adapter;
    private NewsPresenter     presenter;

    /**
     * The id is read back with getIntExtra (default 0), and the title becomes the title bar text.
     */
    public static void startActivity(Context context, int id, String title) {
        Intent intent = new Intent(context, WeatherItemActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_weather_item;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, getIntent().getStringExtra("title"), R.mipmap.ic_more);

        tvTitle = findViewById(R.id.tv_weather_item_title);
        tvTiem = findViewById(R.id.tv_weather_item_time);
        webView = findViewById(R.id.wv_weather_item);
        scrollView = findViewById(R.id.scrollView);
        imageView = findViewById(R.id.tv_weather_item_comeby);


        // Sends link clicks through the keyword filter in MyWebViewClients.
        webView.setWebViewClient(new MyWebViewClients(webView));
        webView.setVerticalScrollBarEnabled(false);
        // Uses cached content whenever it is present, even if expired, and goes to the network
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        scrollView.setVerticalScrollBarEnabled(false);
        // Stays hidden until getItemData displays a loaded article.
        imageView.setVisibility(View.GONE);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // A null animator turns off item change animations when replaceAll swaps the rows.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);

        adapter = new NewsDetailAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Row clicks call onItemClick on this activity.
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getItemData();
    }

    private void getItemData() {
        // Becomes 0 if the extra is missing; the request is still sent with that value.
        int id = getIntent().getIntExtra("id", 0);
        showLoading();
        Task.create(APIService.class)
                .getWeatherItem(access_token, id)
                .enqueue(new Callback<WeatherItemModel>() {
                    @Override
                    public void onSuccess(@Nullable WeatherItemModel weatherItemModel) {
                        cancelLoading();
                        if (weatherItemModel != null) {
                            // A reply whose id is empty gets the same notice dialog as a null
                            // reply.
                            if (StringUtils.isEmpty(weatherItemModel.getId())) {
                                showDailog();
                            } else {
                                model = weatherItemModel;
                                tvTiem.setText(weatherItemModel.getAddtime());
                                tvTitle.setText(weatherItemModel.getTitle());
                                // With a null base URL, relative links and resources in the body
                                // resolve against about:blank.
                                webView.loadDataWithBaseURL(null, weatherItemModel.getBodytext(), "text/html", "UTF-8", null);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showDailog();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // The error text is shown before the screen closes, so no half-filled
                        // article stays on screen.
                        showToast(error);
                        finish();
                    }
                });
    }

    /**
     * Keeps navigation inside the WebView only for URLs that contain the keyword.
     */
    class MyWebViewClients extends MyWebViewClient {

        public MyWebViewClients(WebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 链接包含指定关键字时在当前页面加载，否则停止加载并拦截
            if (url.contains("farmweather")) {
                return false;
            } else {
                // Returning true tells the WebView not to load the URL itself, and nothing else
                // opens it here.
                view.stopLoading();
                return true;
            }
        }
    }

    /**
     * Blocks the back key and outside taps, so the only way out is the button, which dismisses the
     * dialog and finishes the activity.
     */
    private void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("本文章已下架。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }

        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onClickTitleRight(View v) {
        share();
    }

    private void share() {
        // Does nothing until an article has loaded.
        if (model != null) {
            UMImage image = new UMImage(this, R.mipmap.ic_share_logo);//资源文件
            // The shared link is a fixed page address followed by the article id.
            UMWeb web = new UMWeb("http://h5.farmweather.example/weathernews/meteorological.html?id=" + model.getId());
            web.setTitle(model.getTitle());
            web.setThumb(image);                        //封面图片
            web.setDescription(model.getCatename());//描述
            // When Utils.isQQClientAvailable returns true, storage permissions are requested first
            // and the panel lists three targets; otherwise it opens right away with two.
            if (Utils.isQQClientAvailable(this)) {
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // RxPermissions emits one combined result here, true only if both
                                // permissions were granted.
                                if (aBoolean) {
                                    new ShareAction(WeatherItemActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                            .withMedia(web)
                                            .setCallback(WeatherItemActivity.this)
                                            .open();
                                } else {
                                    showToast("拒绝了权限,如需权限请到设置里开启。");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            } else {
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(this)
                        .open();
            }

        }
    }


    /**
     * All four share callbacks are empty, so share results are neither reported nor retried.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onItemClick(View view, int news_id) {
        // Passes the clicked news id to NewsDetailActivity under request code 101.
        Intent it = new Intent(this, NewsDetailActivity.class);
        it.putExtra("news_id", news_id);
        startActivityForResult(it, 101);
    }

    @Override
    public void loading(boolean isShow) {

    }

    /**
     * Type 1 carries a news list, and the first item's id requests its detail as type 2. Any other
     * type is cast to NewsDetailModel, and only its recommended news are kept, each as a row of
     * kind 4.
     */
    @Override
    public void onSuccess(Object o, int type) {
        if (type == 1) {
            List<NewsListModel> models = (ArrayList) o;
            if (models != null && models.size() > 0) {
                presenter.getNewsDettail(access_token, models.get(0).getId(), type +1);
            }
        } else {
            NewsDetailModel newsDetailModel = (NewsDetailModel) o;
            ArrayList<NewsDetailItem> detailItems = new ArrayList<>();
            // A null or empty list leaves detailItems empty, so replaceAll clears the list.
            ArrayList<NewsListModel> recommend_news = newsDetailModel.getRecommend_news();

            if (recommend_news != null && recommend_news.size() > 0) {
                for (NewsListModel newsListModel : recommend_news) {
                    detailItems.add(new NewsDetailItem(4, newsListModel));//推荐新闻
                }
            }

            adapter.replaceAll(detailItems);
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The start record runs on a background thread after 300 ms, while the end record in
        // onPause runs at once on the calling thread.
        ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
            @Override
            public void run() {
                HHUtil.onRecordStart( "105","10","WeatherItemActivity","农业气象-详情","农业气象详情");
            }
        }, 300L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same five arguments as onRecordStart, so the two calls form a matching pair.
        HHUtil.onRecordEnd( "105","10","WeatherItemActivity","农业气象-详情","农业气象详情");
    }
}
