/*
 * Shows one shop product. The screen is opened with a goods id in the intent, fetches that
 * product's detail from the shop service, and fills a photo banner, prices, region label,
 * counters, an HTML description in a WebView and an optional video player from the returned goods
 * bean. The fetched DataBean stays in proDetailModel, which the cart, buy and favorite actions
 * read; until a request succeeds with data, those actions do nothing past their login check. Every
 * click handler runs its body inside a join point, which is handed to AspectHelper when the body
 * finishes.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BannerModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ProductFavorModel;
import com.quanoren.app.ui.shop.model.ShopProDetailModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideImageLoader;
import com.quanoren.app.widget.video.NiceVideoPlayer.NiceVideoPlayer;
import com.quanoren.app.widget.video.NiceVideoPlayer.TxVideoPlayerController;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShopProDetailActivity extends BaseActivity implements View.OnClickListener {
    private Banner banner;
    private TextView tv_name, tv_price, tv_unit, tv_price_type, tv_area, tv_original_price, tv_xiaoliang_num, tv_liulan_num, tv_pinglun_num;
    private WebView web_content;
    /**
     * Read from the "good_id" extra in initData and sent as the product id by both the detail
     * request and favor().
     */
    private String goods_id;
    private TextView tv_btn_collect;
    private ImageView iv_collect;
    /**
     * Null until the detail request returns non-null data; the cart and buy branches check it
     * before opening a dialog.
     */
    private ShopProDetailModel.DataBean proDetailModel;
    private NiceVideoPlayer videoView;
    /**
     * rl_video is visible only between a play tap and a close tap; rl_banner is bound but not
     * changed here.
     */
    private RelativeLayout rl_video, rl_banner;
    private ImageView iv_play, iv_colse;

    /**
     * Only "good_id" is set, so "isMy" and "type" read as their default 0: the normal detail
     * endpoint is used and the cart button opens ShopCataDialog.
     */
    public static void startActivity(Activity activity, String goodIds) {
        Intent it = new Intent(activity, ShopProDetailActivity.class);
        it.putExtra("good_id", goodIds);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_pro_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "商品详情");
        banner = (Banner) findViewById(R.id.banner);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_price_type = (TextView) findViewById(R.id.tv_price_type);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        tv_xiaoliang_num = (TextView) findViewById(R.id.tv_xiaoliang_num);
        tv_liulan_num = (TextView) findViewById(R.id.tv_liulan_num);
        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
        web_content = (WebView) findViewById(R.id.web_content);
        tv_btn_collect = (TextView) findViewById(R.id.tv_btn_collect);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        // Tints the play icon with the grey colour resource so it shows over banner images.
        iv_play.setColorFilter(getResources().getColor(R.color.main_grey));
        rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        videoView = (NiceVideoPlayer) findViewById(R.id.videoview);
        iv_colse = (ImageView) findViewById(R.id.iv_colse);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.ll_btn_home).setOnClickListener(this);
        findViewById(R.id.ll_btn_collect).setOnClickListener(this);
        findViewById(R.id.tv_btn_gouwuche).setOnClickListener(this);
        findViewById(R.id.tv_btn_buy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If the extra is absent this is null and is still passed on to both requests.
        goods_id = getIntent().getStringExtra("good_id");
        // The WebView is configured before the request starts, so its settings and page-finished
        // script are in place when the HTML arrives.
        initWebViewContent(web_content);
        getProductDetail();
    }

    private void getProductDetail() {
        // Both callbacks cancel the loading indicator, so it is cleared on failure as well as on
        // success.
        showLoading();
        ShopService shopService = Task.createShop(ShopService.class, "https://shop.example/");
        // isMy 1 (a merchant in the own store or in 辅助选购) loads the merchant's own product detail.
        (getIntent().getIntExtra("isMy", 0) == 1 ? shopService.getMyShopProDetail(access_token, goods_id)
                : shopService.getShopProDetail(access_token, goods_id)).enqueue(new Callback<ShopProDetailModel>() {
            @Override
            public void onSuccess(@Nullable ShopProDetailModel shopHomeModel) {
                cancelLoading();
                // Only a reply with data is stored and shown; otherwise the screen keeps its
                // layout defaults and the actions stay inactive.
                if (shopHomeModel.getData() != null) {
                    proDetailModel = shopHomeModel.getData();
                    showProductDetailUI();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    private void showProductDetailUI() {
        if (proDetailModel != null) {
            List<ShopProDetailModel.DataBean.GoodsBean.PhotoBean> photos = proDetailModel.getGoods().getPhoto();
            // The banner is built only when there is at least one photo; each photo's image path
            // is wrapped in a BannerModel that GlideImageLoader can load.
            if (photos != null && photos.size() > 0) {
                banner.setImageLoader(new GlideImageLoader());
                List<BannerModel> list = new ArrayList<BannerModel>();
                for (ShopProDetailModel.DataBean.GoodsBean.PhotoBean bannerListBean : photos) {
                    BannerModel model = new BannerModel();
                    model.setImage_path(bannerListBean.getImages());
                    list.add(model);
                }
                banner.setImages(list).start();
            }
            ShopProDetailModel.DataBean.GoodsBean goods = proDetailModel.getGoods();
            tv_name.setText(goods.getTitle());
            // The trailing slash lets tv_unit read straight after the price, e.g. price "12.50"
            // and unit "kg" show as "¥ 12.50/" then "kg".
            tv_price.setText("¥ " + goods.getPrice() + "/");
            try {
                // A plain string compare: "0.00" hides the original price, but "0" or "0.0" would
                // still show it. Any exception during the check also hides it.
                if (!StringUtils.isEmpty(goods.getOriginal_price()) && !"0.00".equals(goods.getOriginal_price())) {
                    tv_original_price.setVisibility(View.VISIBLE);
                } else {
                    tv_original_price.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_original_price.setVisibility(View.GONE);
            }
            tv_unit.setText(goods.getInventory_unit());
            int sales_type = goods.getSales_type();
            String sales_type_text;
            // Only 1 selects the first label; 0 and every other value get the second.
            if (sales_type == 1) {
                sales_type_text = "出库价";
            } else {
                sales_type_text = "到货价";
            }
            tv_price_type.setText(sales_type_text);

            int sales_ares = goods.getSales_area();
            String sales_ares_text;
            // 1 and 2 each select a label limited to one region; any other value, including 0,
            // selects the label for the whole area.
            if (sales_ares == 1) {
                sales_ares_text = "仅限北疆";
            } else if (sales_ares == 2) {
                sales_ares_text = "仅限南疆";
            } else {
                sales_ares_text = "全疆销售";
            }
            tv_area.setText(sales_ares_text);


            // The text is set even when the view is hidden. setFlags replaces all paint flags with
            // anti-aliasing plus strike-through, marking this as the old price.
            tv_original_price.setText("¥ " + goods.getOriginal_price());
            tv_original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_xiaoliang_num.setText(goods.getSales_count());
            tv_liulan_num.setText(goods.getAccess_count());
            tv_pinglun_num.setText(String.valueOf(goods.getComments_count()));
            // With a null base URL the HTML has no host to resolve relative links against; image
            // sizing is done by the onPageFinished script.
            web_content.loadDataWithBaseURL(null, goods.getContent_web(), "text/html", "utf-8", null);
            int status = goods.getIs_favor();
            // is_favor 1 gives the favored label and filled icon; favor() applies the same mapping
            // to its reply.
            if (status == 1) {
                tv_btn_collect.setText("已收藏");
                iv_collect.setImageResource(R.mipmap.ic_agr_normaled);
            } else {
                tv_btn_collect.setText("收藏");
                iv_collect.setImageResource(R.mipmap.ic_agr_normal);
            }

            final String video = goods.getVideo();

            // The play button and its listeners exist only for a non-empty video URL; each call to
            // this method sets new listeners, replacing the previous ones.
            if (!StringUtils.isEmpty(video)) {
                iv_play.setVisibility(View.VISIBLE);
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Inside the anonymous listener, this is the listener, not the
                            // activity. The finally block passes the join point to AspectHelper
                            // even if player setup throws, and any throwable is rethrown
                            // unchecked.
                            JoinPoint joinPoint = Factory.makeJP(playClickJoinPoint, this, this, view);
                            try {
                                rl_video.setVisibility(View.VISIBLE);
                                // Every tap sets the player up again from the URL with a new
                                // controller, so replaying after close starts fresh.
                                videoView.setPlayerType(111);
                                videoView.setUp(video, null);
                                TxVideoPlayerController controller = new TxVideoPlayerController(ShopProDetailActivity.this);
                                videoView.setController(controller);
                                videoView.start();
                            } finally {
                                AspectHelper.aspectOf().arounds(joinPoint);
                            }
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }
                });

                iv_colse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JoinPoint joinPoint = Factory.makeJP(closeClickJoinPoint, this, this, view);
                            try {
                                // Hides the video area, then pauses and releases the player, so a
                                // later play tap must call setUp again, which the play listener
                                // does.
                                rl_video.setVisibility(View.GONE);
                                videoView.pause();
                                videoView.releasePlayer();
                            } finally {
                                AspectHelper.aspectOf().arounds(joinPoint);
                            }
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }
                });
            } else {
                iv_play.setVisibility(View.GONE);
                rl_video.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放播放器
        if (videoView != null) {
            // The same pause and release as the close button, so playback does not outlive the
            // screen; the null check covers a view that was never bound.
            videoView.pause();
            videoView.releasePlayer();
        }
    }

    private void initWebViewContent(final WebView mWebContent) {
        // 设置WebView属性，能够执行Javascript脚本
        if (Build.VERSION.SDK_INT >= 19) {//4.4 以上版本支持 LoadsImage
            // Below API 19, images in the description are not loaded automatically.
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Passive http resources such as images load inside https content, while http scripts
            // and frames stay blocked. The setting exists only from API 21.
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be enabled for the image-sizing script run in onPageFinished; DOM
        // storage is turned on for scripts inside the description.
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);

        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 限制图片宽度以适应屏幕
                mWebContent.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];    img.style.maxWidth = '100%';img.style.height='auto';}})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebContent.getSettings().setSupportZoom(true);          //支持缩放
        // A single-column layout with overview mode and no wide viewport keeps the description
        // fitted to the screen width.
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);      //不扩大比例
    }

    /**
     * Filled once by the static initializer through initJoinPoints, each describes the execution
     * of one onClick: the activity's own and those of the two video listeners.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private static JoinPoint.StaticPart playClickJoinPoint = null;
    private static JoinPoint.StaticPart closeClickJoinPoint = null;

    @Override
    public void onClick(View view) {
        try {
            // The join point records the activity as this and target and the clicked view as
            // argument; it goes to AspectHelper in the finally block after the switch.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    // The home button just closes this screen.
                    case R.id.ll_btn_home:
                        finish();
                        break;
                    case R.id.tv_btn_gouwuche://购物车
                        // Cart, buy and favorite all require a login; without one, only the login
                        // screen opens.
                        if (UserManager.getInstance().isLogin()) {
                            if (proDetailModel != null && getIntent().getIntExtra("type", 0) == 5) {
                                // Type 5 comes from 辅助选购: the item goes into the assist cart, as there.
                                StoreAddCartDialog gouwu = new StoreAddCartDialog(this);
                                gouwu.setDialogType(1);
                                // The goods bean is turned into JSON and parsed as GoodModel, so
                                // only fields whose JSON names match carry over; the rest keep
                                // GoodModel defaults.
                                gouwu.setShopProductData(new Gson().fromJson(new Gson().toJson(proDetailModel.getGoods()), GoodModel.class));
                                gouwu.show();
                            } else if (proDetailModel != null) {
                                // Any other source, or no "type" extra, uses ShopCataDialog with
                                // the full detail model and dialog type 1.
                                ShopCataDialog dialog = new ShopCataDialog(this);
                                dialog.setDialogType(1);
                                dialog.setShopProductData(proDetailModel);
                                dialog.setDialog(dialog);
                                dialog.show();
                            }
                        } else {
                            LoginDefaultActivity.startActivity(this);
                        }
                        break;
                    case R.id.tv_btn_buy://马上购买
                        if (UserManager.getInstance().isLogin()) {
                            if (proDetailModel != null) {
                                // Buying uses the same dialog as the cart button but with dialog
                                // type 2.
                                ShopCataDialog dialog = new ShopCataDialog(this);
                                dialog.setDialogType(2);
                                dialog.setShopProductData(proDetailModel);
                                dialog.setDialog(dialog);
                                dialog.show();
                            }
                        } else {
                            LoginDefaultActivity.startActivity(this);
                        }
                        break;
                    case R.id.ll_btn_collect:
                        if (UserManager.getInstance().isLogin()) {
                            favor();
                        } else {
                            LoginDefaultActivity.startActivity(this);
                        }
                        break;
                    default:
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sends the goods id with the access token. The label and icon follow the status in the reply
     * rather than flipping locally, and the server message is shown as a toast.
     */
    private void favor() {
        showLoading();
        Task.createShop(ShopService.class, "https://shop.example/").favor(access_token, goods_id).enqueue(new Callback<ProductFavorModel>() {
            @Override
            public void onSuccess(@Nullable ProductFavorModel model) {
                cancelLoading();
                showToast(model.getMsg());
                ProductFavorModel.DataBean data = model.getData();
                if (data.getStatus() == 1) {
                    tv_btn_collect.setText("已收藏");
                    iv_collect.setImageResource(R.mipmap.ic_agr_normaled);
                } else {
                    tv_btn_collect.setText("收藏");
                    iv_collect.setImageResource(R.mipmap.ic_agr_normal);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown without a checked
        // declaration. The RuntimeException return type lets callers write throw sneakyThrow(...)
        // so the compiler sees the method end.
        throw (T) thrown;
    }

    /**
     * Builds the static parts for the three onClick methods: the activity's own and the anonymous
     * listeners $2 and $3. They must exist before any click builds a join point from them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ShopProDetailActivity.java", ShopProDetailActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.shop.ShopProDetailActivity", "android.view.View", "view", "", "void"), 270);
        playClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.shop.ShopProDetailActivity$2", "android.view.View", "view", "", "void"), 191);
        closeClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.shop.ShopProDetailActivity$3", "android.view.View", "view", "", "void"), 203);
    }

    static {
        // Runs once when the class loads, before any instance can receive a click.
        initJoinPoints();
    }
}
