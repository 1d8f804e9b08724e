/*
 * Shows one flash-sale product: its banner, prices, area, a countdown and a web page of details.
 * It also lets the user set or cancel a start reminder, begin buying, or share the sale. initData
 * requests the detail for the intent's product id. onSuccess with id 0 stores the model and picks
 * a phase from spacingStartTime and spacingEndTime: a positive start means before the sale, and a
 * negative start with a positive end means selling. A CountDownTimer runs over the chosen span; it
 * reloads the detail near the 15-minute mark and when it finishes, so the screen redraws in its
 * new phase. Taps on the submit button depend on that phase and send requests whose results return
 * through onSuccess ids 1 to 3.
 */
package com.quanoren.app.ui.home.snapup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.UmengShare;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.SaleListModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SaleDetailActivity extends BaseActivity implements View.OnClickListener, SnapupContract.View, UmengShare.UMShareListener {

    // Static join point describing onClick, handed to AspectHelper after each click
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    static {
        // Runs once when the class loads; the static part describes onClick's signature and is
        // reused for every click.
        Factory factory = new Factory("SaleDetailActivity.java", SaleDetailActivity.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.snapup.SaleDetailActivity",
                        "android.view.View", "view", "", "void"), 140);
    }

    private ImageView iv_detail_banner,iv_back,iv_share;
    private TextView tv_residue, tv_hour, tv_minute, tv_second, product_name,product_area, tv_sellers, tv_item_price, tv_item_price_now, tv_submit, tv_start_label;
    /**
     * Stays 0 when the intent carries no "id" extra; every detail reload, including the timed
     * ones, uses this value.
     */
    private int productId = 0;
    /**
     * Null until the first detail response arrives; until then onClick ignores the submit button.
     */
    private SaleListModel.SpikeProductList model;
    private WebView mWebContent;
    private RelativeLayout rl_background;
    private SnapupPresenter presenter;
    /**
     * At most one timer is live, because each detail response cancels the previous one before
     * creating a new one.
     */
    private CountDownTimer mTimer;
    /**
     * Posted on tv_hour's handler for the delayed refresh near the 15-minute mark, and removed in
     * onDestroy so it cannot fire after the screen is gone.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.getSaleDetail(access_token, 0, productId);
        }
    };
    @Override
    protected int getContentView() {
        return R.layout.activity_sale_detail;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_detail_banner = (ImageView) findViewById(R.id.iv_detail_banner);
        tv_item_price_now = (TextView) findViewById(R.id.tv_item_price_now);
        tv_item_price = (TextView) findViewById(R.id.tv_item_price);
        tv_sellers = (TextView) findViewById(R.id.tv_sellers);
        tv_residue = (TextView) findViewById(R.id.tv_residue);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
        product_name = (TextView) findViewById(R.id.product_name);
        product_area = (TextView) findViewById(R.id.product_area);
        mWebContent = (WebView) findViewById(R.id.web_content);
        tv_start_label = (TextView) findViewById(R.id.tv_start_label);
        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        initWebViewContent();
    }
    @SuppressLint("NewApi")
    private void initWebViewContent() {
        // From KitKat on, images load right away; on older versions they stay off until
        // onPageFinished turns them on, so the page text shows first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Passive http resources such as images load inside https pages, while http scripts
            // and frames stay blocked.
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);
        mWebContent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only flips the setting on the first finished page of an older device; later
                // pages find it already true.
                if (!mWebContent.getSettings().getLoadsImagesAutomatically()) {
                    mWebContent.getSettings().setLoadsImagesAutomatically(true);
                }
                // Paired with showLoading in onPageStarted, so the loading indicator covers each
                // page load of the detail URL.
                cancelLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });
        mWebContent.getSettings().setSupportZoom(true);
        // 设置布局算法
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置加载进来的页面自适应手机屏幕
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(true);
    }
    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The same id is used both to load the detail and to record the view through
        // presenter.clicks.
        productId = getIntent().getIntExtra("id", 0);
        String userName = UserManager.getInstance().getUserModel().getUsername();
        presenter = new SnapupPresenter(this);
        presenter.getSaleDetail(access_token, 0, productId);
        presenter.clicks(access_token, userName, productId, 0);
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is built on each click, carrying this activity and the clicked
            // view, and is handed to AspectHelper once the click has been handled.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, v);
            try {
                switch (v.getId()){
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.iv_share:
                        UMImage image = new UMImage(this, R.mipmap.ic_share_logo);
                        UMWeb web = new UMWeb("http://www.shop.example/projects/home/hotspot/Insurance_clauses.html");
                        web.setTitle("秒杀抢购热拼中");//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription("精彩尽在链花网");
                        // The share panel opens only when this client check passes; otherwise a
                        // toast asks the user to install the app.
                        if (Utils.isQQClientAvailable(this)) {
                            // Storage permissions are requested first. onNext with true opens the
                            // share panel with three targets, and false shows the "permission
                            // denied" toast. The other three callbacks do nothing.
                            new RxPermissions(this)
                                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Boolean value) {
                                            if (value) {
                                                // This activity is the share callback, and its four
                                                // UMShareListener methods are all empty, so share
                                                // results change nothing on screen.
                                                new ShareAction(SaleDetailActivity.this)
                                                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                                        .withMedia(web)
                                                        .setCallback(SaleDetailActivity.this)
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
                            showToast("请先安装QQ");
                        }
                        break;
                    case R.id.tv_submit:
                        // Taps before the detail has loaded do nothing.
                        if(null!=model){
                            //开始提醒
                            if(model.getSpacingStartTime()>0){
                                if(model.getIsRemind()==0){
                                    String mobile_phone = UserManager.getInstance().getUserModel().getMobile_phone();
                                    presenter.remindUser(2, access_token, mobile_phone, model.getId(), 0);
                                }else if(model.getIsRemind()==1){
                                    String mobile_phone = UserManager.getInstance().getUserModel().getMobile_phone();
                                    presenter.remindUserDel(3, access_token, mobile_phone, model.getId(), 0);
                                }
                            }else if(model.getSpacingStartTime()<0&&model.getSpacingEndTime()>0){
                                presenter.inventoryComparison(1, access_token, 0, productId);
                            }
                        }
                        break;
                }
            } finally {
                // Runs after the switch even when a branch throws, so AspectHelper sees every
                // click.
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable throwable) {
            // Anything thrown by the branches or by AspectHelper is rethrown unchanged, without
            // wrapping.
            throw sneakyThrow(throwable);
        }
    }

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
    public void loading(boolean isShow) {
        // Skips the dialog once the activity is finishing, since presenter callbacks can still
        // arrive at that point.
        if (isFinishing()) {
            //当前页面已经销毁
            return;
        }
        if (isShow) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int id, Object object) {
        // An id 0 response with a null object leaves the screen unchanged.
        if(id==0){
            if(null!=object){
                model = (SaleListModel.SpikeProductList) object;
                Glide.with(this).load(model.getProductImage()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image2)
                        .error(R.drawable.ic_default_image2)
                        .centerCrop()).into(iv_detail_banner);
                product_name.setText(model.getProductName());
                tv_item_price_now.setText(model.getSpikePrice() + "/" + model.getUnit());
                tv_item_price.setText("原价¥" + model.getProductPrice() + "/" + model.getUnit());
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing,
                // which draws a line through the original price.
                tv_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线效果
                product_area.setText("售卖地区："+model.getArea());
                long time = 0;
                long startTime = model.getSpacingStartTime();
                long endTime = model.getSpacingEndTime();
                // Example: startTime 3,600,000 and endTime 7,200,000 counts down the hour to the
                // start. startTime -5,000 and endTime 60,000 counts down the minute left in the
                // sale.
                if (startTime > 0) {
                    time = startTime;
                    rl_background.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tv_sellers.setText("限量" + model.getStock() + model.getUnit());
                    tv_residue.setText(model.getSetNumber() + "人想买");
                    tv_residue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sale_remind, 0, 0, 0);
                    tv_start_label.setText("距秒杀开始");
                    // 15 * 60 * 1000 is 900,000 ms. With startTime 600,000 (10 minutes), the
                    // button turns grey, reads "coming soon" and is not clickable. With 3,600,000
                    // it offers the reminder.
                    if (startTime > (15 * 60 * 1000)) {
                        tv_submit.setClickable(true);
                        if(model.getIsRemind() == 0){
                            tv_submit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            tv_submit.setText("设置提前15分钟提醒");
                        }else if(model.getIsRemind() == 1){
                            tv_submit.setBackgroundColor(getResources().getColor(R.color.gray_label));
                            tv_submit.setText("已为您设置提醒");
                        }
                    } else {
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.gray_label));
                        tv_submit.setText("即将开始");
                        tv_submit.setClickable(false);
                    }
                } else if (startTime < 0 && endTime > 0) {
                    time = endTime;
                    rl_background.setBackgroundColor(getResources().getColor(R.color.red_deep));
                    tv_sellers.setText("已售" + model.getOrderNum() + model.getUnit());
                    tv_residue.setText("仅剩" + model.getStock() + model.getUnit());
                    tv_residue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_start_label.setText("距秒杀结束");
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.red));
                    tv_submit.setClickable(true);
                    tv_submit.setText("立即抢购");
                    // A sold-out status overrides the buy button set just above, making it grey
                    // and unclickable.
                    if(model.getSellStatus() == 1){
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.gray_label));
                        tv_submit.setClickable(false);
                        tv_submit.setText("已售罄");
                    }
                }
                // Every reload builds a fresh timer, so the old one is stopped first to keep two
                // timers from writing the digits.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // time stays 0 when neither phase matches, for example when the sale has ended.
                // Then no timer starts and the digits keep their last text.
                if (time > 0) {
                    mTimer = new CountDownTimer(time, 1000) {
                        //每隔1s执行一次onTick()方法
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d("CountDownTimer", millisUntilFinished + "");
                            // Milliseconds are floored to whole seconds, so 61,999 ms shows as
                            // 00:01:01.
                            second2TimeSecond(millisUntilFinished / 1000, tv_hour, tv_minute, tv_second);
                            // Only before the sale: diff between 0 and 1,200 ms means just over 15
                            // minutes remain. That window is wider than the 1,000 ms tick, so a
                            // tick normally lands in it. The removeCallbacks call keeps only one
                            // refresh pending, and the refresh comes 2 s later, once under 15
                            // minutes, so the button redraws as "coming soon".
                            long diff = millisUntilFinished - 15 * 60 * 1000;
                            if (startTime > 0) {
                                if (diff > 0 && diff < 1200) {
                                    tv_hour.removeCallbacks(mRefreshRunnable);
                                    tv_hour.postDelayed(mRefreshRunnable, 2000);//延迟2秒进行刷新
                                }
                            }
                        }
                        //倒计时结束时执行onFinish()方法
                        @Override
                        public void onFinish() {
                            // At zero the detail is reloaded, and the new spacing values move the
                            // screen to the next phase, for example from waiting to selling.
                            presenter.getSaleDetail(access_token, 0, productId);
                        }
                    };
                    mTimer.start();
                }
                // The web detail reloads with every detail response, including the timed
                // refreshes.
                mWebContent.loadUrl(model.getProductDetailUrl());
            }
        }else if(id==1){
            // A successful stock check opens order submission with the current model.
            RouteManager.getInstance().toSaleSubmitOrder(this, model);
        }else if(id==2){
            showToast("设置成功将在开抢15分钟前提醒");
            // After setting or cancelling a reminder, the detail is reloaded so that isRemind and
            // the button text match the server.
            presenter.getSaleDetail(access_token, 0, productId);
        }else if(id==3){
            showToast("秒杀提醒已取消，您可能会抢不到呦~");
            presenter.getSaleDetail(access_token, 0, productId);
        }
    }

    /**
     * 时间转换 时分秒
     * @param t
     */
    private void second2TimeSecond(long t, TextView tv_hour, TextView tv_minute, TextView tv_second) {
        String hour, minute, second;
        // Example: t = 3,725 gives hour 1, minute 2 and second 5, shown as "01", "02", "05". Hours
        // of 100 or more print in full, such as "100".
        long int_hour = t / 3600;
        long int_minute = t % 3600 / 60;
        long int_second = t % 60;
        // Values under 10 get a leading "0", and zero becomes "00", so minutes and seconds always
        // show two digits.
        if (int_hour < 10) {
            hour = "0";
            if (int_hour == 0) {
                hour = hour + "0";
            } else {
                hour = hour + String.valueOf(int_hour);
            }
        } else {
            hour = String.valueOf(int_hour);
        }
        if (int_minute < 10) {
            minute = "0";
            if (int_minute == 0) {
                minute = minute + "0";
            } else {
                minute = minute + String.valueOf(int_minute);
            }
        } else {
            minute = String.valueOf(int_minute);
        }
        if (int_second < 10) {
            second = "0";
            if (int_second == 0) {
                second = second + "0";
            } else {
                second = second + String.valueOf(int_second);
            }
        } else {
            second = String.valueOf(int_second);
        }
        tv_hour.setText(hour);
        tv_minute.setText(minute);
        tv_second.setText(second);
    }

    @Override
    public void onFailure(int i, @NonNull String errorMsg) {
        // Only failure code 1, from the stock check, shows a message; other codes are silent.
        if(i==1){
            showToast("购买数量超过限制请从新下单！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and any pending refresh so neither calls the presenter or touches views
        // after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        tv_hour.removeCallbacks(mRefreshRunnable);
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from any activity started here is passed on to this screen's caller, and this
        // screen closes.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked exception leaves without being declared. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the
        // method never returns normally.
        throw (T) thrown;
    }
}
