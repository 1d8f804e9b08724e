/*
 * Shows one flash-sale product's detail screen and drives the action button from how far the
 * sale's start and end lie from now. initData reads the product id and asks SnapupPresenter for
 * the detail. The presenter answers through onSuccess with a type code: 0 fills the views and
 * rebuilds the countdown timers, while 2 and 3 confirm that a reminder was set or removed and
 * fetch the detail again. The timers and the delayed refresh runnable are shared state:
 * cancelTimers clears them before every rebuild and in onDestroy. The submit button sets or
 * removes a reminder before the sale and opens the order screen during it, and the share icon
 * opens a share panel once storage permissions are granted.
 */
package com.quanoren.app.ui.home.snapup;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.UmengShare;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.SnapModelList;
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

import java.text.SimpleDateFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 秒抢详情
 */
public class SnapDetailActivity extends BaseActivity implements View.OnClickListener, SnapupContract.View, UmengShare.UMShareListener {
    // onClick 的切面静态信息
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    static {
        // Describes the execution of onClick, which onClick uses to build the join point it hands
        // to AspectHelper.
        Factory factory = new Factory("SnapDetailActivity.java", SnapDetailActivity.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.snapup.SnapDetailActivity",
                        "android.view.View", "view", "", "void"), 150);
    }

    private ImageView iv_back;
    private ImageView iv_share;
    private TextView tv_submit;
    private ImageView iv_detail_banner;
    private TextView tv_item_price_now, tv_day, tv_hour, tv_minute, tv_second;
    private TextView product_name;
    private TextView product_area;
    private WebView mWebContent;
    private SnapPregressView progress;
    private TextView tv_unit;
    private RelativeLayout rl_money_bg;
    private TextView tv_to_start_label;
    private LinearLayout ll_time;
    /**
     * Read from the intent extra "id" and defaulting to 0 when the extra is absent; every detail
     * request and reminder reuses it.
     */
    private int productId;
    /**
     * Created in initData, so mRefreshRunnable and the timer callbacks rely on initData having run
     * first.
     */
    private SnapupPresenter presenter;
    private TextView tv_start_label;
    /**
     * Last detail received with type 0. It stays null until the first success, so submit clicks do
     * nothing before then.
     */
    private SnapModelList.RushBuyList model;
    /**
     * At most one start timer and one end timer are kept; cancelTimers cancels both and sets them
     * to null before new ones are created.
     */
    private CountDownTimer mStartTimer;
    private CountDownTimer mEndTimer;
    /**
     * Posted through tv_hour's message queue so that removeCallbacks on the same view can drop a
     * refresh that is still pending.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            //刷新详情
            presenter.getSnapDetail(0, access_token, productId);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_snap_detail;
    }

    /**
     * Each view must be looked up before initWebViewContent, because that method configures
     * mWebContent.
     */
    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_detail_banner = (ImageView) findViewById(R.id.iv_detail_banner);
        tv_item_price_now = (TextView) findViewById(R.id.tv_item_price_now);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
        product_name = (TextView) findViewById(R.id.product_name);
        product_area = (TextView) findViewById(R.id.product_area);
        mWebContent = (WebView) findViewById(R.id.web_content);
        progress = (SnapPregressView) findViewById(R.id.progress);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        rl_money_bg = (RelativeLayout) findViewById(R.id.rl_money_bg);
        tv_to_start_label = (TextView) findViewById(R.id.tv_to_start_label);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_start_label = (TextView) findViewById(R.id.tv_start_label);
        // 初始化和设置WebView内容
        initWebViewContent();
    }

    private void initWebViewContent() {
        // Below SDK 19, images stay off while the page loads and are switched on in
        // onPageFinished; from 19 on they load from the start.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        // 安卓5，解决https与http url的问题。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置默认编码
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // js 可否自动打开窗口
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);
        // The loading indicator is shown on each page start and removed on finish, so every
        // loadUrl from onSuccess shows it again.
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only true on the pre-19 path, where images are enabled once after the first page
                // finishes.
                if (!mWebContent.getSettings().getLoadsImagesAutomatically()) {
                    mWebContent.getSettings().setLoadsImagesAutomatically(true);
                }
                cancelLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });
        // 页面适配
        mWebContent.getSettings().setSupportZoom(true);
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Two requests are sent on entry: the detail with type 0, and a click record for this user and
     * product. access_token comes from the base class.
     */
    @Override
    protected void initData() {
        productId = getIntent().getIntExtra("id", 0);
        String userid = UserManager.getInstance().getUserModel().getUsername();
        presenter = new SnapupPresenter(this);
        presenter.getSnapDetail(0, access_token, productId);
        presenter.clicks(access_token, userid, productId, 1);
    }

    /**
     * The switch runs first, and AspectHelper receives the join point in the finally block even
     * when a branch throws. Any throwable is then rethrown unchecked through sneakyThrow.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.iv_share:
                        //调起分享
                        UMImage image = new UMImage(this, R.mipmap.ic_share_logo);
                        UMWeb web = new UMWeb("http://share.example/projects/home/hotspot/Insurance_clauses.html");
                        web.setTitle("秒杀抢购热拼中");
                        web.setThumb(image);
                        web.setDescription("精彩尽在链花网");
                        // The share panel is offered only when that client is installed; otherwise
                        // a toast asks the user to install it.
                        if (Utils.isQQClientAvailable(this)) {

                            // RxPermissions emits a single true only when both storage permissions
                            // are granted; a false shows the denial toast.
                            RxPermissions rxPermissions = new RxPermissions(this);
                            rxPermissions
                                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (aBoolean) {
                                                // The share result goes back to this activity's
                                                // share listener methods.
                                                new ShareAction(SnapDetailActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ).withMedia(web).setCallback(SnapDetailActivity.this).open();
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
                        //立即抢购,根据不同状态进行相应操作
                        if (model != null) {
                            // Before the start, isRemind 0 sends a reminder request (type 2) and
                            // isRemind 1 removes it (type 3); any other value is ignored.
                            if (model.getSpacingStartTime() > 0) {
                                //即将开拼
                                if (model.getIsRemind() == 0) {
                                    //未提醒
                                    String mobile_phone = UserManager.getInstance().getUserModel().getMobile_phone();
                                    presenter.remindUser(2, access_token, mobile_phone, model.getId(), 1);
                                } else if (model.getIsRemind() == 1) {
                                    //已提醒
                                    //取消提醒
                                    String mobile_phone = UserManager.getInstance().getUserModel().getMobile_phone();
                                    presenter.remindUserDel(3, access_token, mobile_phone, model.getId(), 1);
                                }
                            } else if (model.getSpacingStartTime() < 0 && model.getSpacingEndTime() > 0) {
                                //已开拼 成团中
                                RouteManager.getInstance().toSnapSubmitOrder(SnapDetailActivity.this, model);
                            }
                        }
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
     * Loading changes are ignored while the activity is finishing, so no dialog is shown on a
     * closing screen.
     */
    @Override
    public void loading(boolean isLoading) {
        if (!isFinishing()) {
            if (isLoading) {
                showLoading();
            } else {
                cancelLoading();
            }
        }
    }

    /**
     * The type matches the first argument passed to the presenter: 0 is the detail, 2 a reminder
     * added, 3 a reminder removed. Other types are ignored.
     */
    @Override
    public void onSuccess(int type, Object object) {
        if (type == 0) {
            model = (SnapModelList.RushBuyList) object;
            //主图
            Glide.with(this).load(model.getProductImage()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2)
                    .centerCrop()).into(iv_detail_banner);
            //商品名字
            product_name.setText(model.getProductName());
            //拼团价
            tv_item_price_now.setText(model.getProductPrice() + "");
            tv_unit.setText("元/" + model.getUnit());
            //售卖地区
            product_area.setText("售卖地区：" + model.getArea());
            //进度条
            progress.setProgressData(model);
            // Both values are milliseconds measured from now and are used directly as timer
            // durations. A positive start offset means the sale has not begun.
            long spacingEndTime = model.getSpacingEndTime();
            long spacingStartTime = model.getSpacingStartTime();
            // Every refresh re-enters here, so the old timers and any pending refresh are cleared
            // first to avoid stacked countdowns.
            cancelTimers();
            if (spacingStartTime > 0) {   //startTime > 0   还没有开始
                rl_money_bg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ll_time.setVisibility(View.GONE);
                tv_to_start_label.setVisibility(View.VISIBLE);
                // Shows the start time as month, day and hour:minute in the device's default time
                // zone.
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH:mm");
                tv_to_start_label.setText(format.format(model.getStartTime()));
                // 15 minutes is 900,000 ms. With 1,800,000 ms to go, the reminder button is shown.
                // The refresh near the 15-minute mark then arrives with about 900,000 ms or less,
                // so this branch is skipped and the button turns grey.
                if (spacingStartTime > 15 * 60 * 1000) {  //距离开拼大于15分钟
                    tv_submit.setClickable(true);
                    //设置文字
                    /*0:未提醒；1：已提醒未开拼*/
                    if (model.getIsRemind() == 0) {
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        tv_submit.setText("设置提前15分钟提醒");      //未提醒
                    } else if (model.getIsRemind() == 1) {
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.gray_label));
                        tv_submit.setText("已为您设置提醒");     //已提醒
                    }
                    // The timer covers the whole wait, but its onFinish is empty. The refresh
                    // posted near the 15-minute mark re-runs onSuccess, which cancels this timer.
                    CountDownTimer mTimer = new CountDownTimer(spacingStartTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long remainTimeToStart15 = millisUntilFinished - 15 * 60 * 1000;   //距离开拼还有15分钟时
                            // Fires only while between 900,000 and 901,200 ms remain. With ticks
                            // every 1000 ms, at most about two ticks land in that window; each
                            // one posts a detail refresh 2 s later in place of one still pending.
                            if (remainTimeToStart15 > 0 && remainTimeToStart15 < 20 * 60) {    //到达提前15分钟时刷新详情
                                tv_hour.removeCallbacks(mRefreshRunnable);
                                tv_hour.postDelayed(mRefreshRunnable, 2000);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    mStartTimer = mTimer;
                    mTimer.start();
                } else {     //距离开拼小于15分钟  按钮变灰
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.gray_label));
                    tv_submit.setText("即将开始");
                    tv_submit.setClickable(false);
                    //开拼时刷新详情
                    mStartTimer = new CountDownTimer(spacingStartTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            presenter.getSnapDetail(0, access_token, productId);
                        }
                    };
                    mStartTimer.start();
                }
                tv_start_label.setText("开场时间");
            } else if (spacingStartTime < 0 && spacingEndTime > 0) {   //startTime<0&&endTime>0 已开始未结束
                rl_money_bg.setBackgroundColor(getResources().getColor(R.color.red_deep));
                ll_time.setVisibility(View.VISIBLE);
                tv_to_start_label.setVisibility(View.GONE);
                tv_submit.setBackgroundColor(getResources().getColor(R.color.red));
                tv_submit.setText("立即抢购");
                tv_start_label.setText("距拼团结束");
                CountDownTimer countDownTimer = new CountDownTimer(spacingEndTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Remaining milliseconds are truncated to whole seconds. 90,061,000 ms
                        // gives 90,061 s, shown as 1天 01:01:01.
                        second2TimeSecond(millisUntilFinished / 1000, tv_day, tv_hour, tv_minute, tv_second);

                    }

                    @Override
                    public void onFinish() {
                        // When the sale ends, the caller receives RESULT_OK and this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                mEndTimer = countDownTimer;
                countDownTimer.start();
            }
            // Runs after either branch, and also when neither matched, so each detail refresh
            // reloads the description page.
            mWebContent.loadUrl(model.getProductDetailUrl());
        } else if (type == 2) {
            //提醒后刷新界面
            showToast("设置成功将在开抢15分钟前提醒");
            // Fetches the detail again so that the new isRemind value updates the button text and
            // colour.
            presenter.getSnapDetail(0, access_token, productId);
        } else if (type == 3) {
            //取消提醒
            showToast("秒杀提醒已取消，您可能会抢不到喔~");
            presenter.getSnapDetail(0, access_token, productId);
        }


    }


    /**
     * Splits seconds into days, hours within a day, minutes and seconds, and pads each of the last
     * three to two digits. The day field is left empty when it is zero. For example, 3,725 s gives
     * day 0, hour 1, minute 2, second 5, displayed as 01:02:05.
     */
    private void second2TimeSecond(long lSecond, TextView tv_day, TextView tv_hour, TextView tv_minute, TextView tv_second) {
        String sSecond, sMinute, sHour;
        long day = lSecond / 3600 / 24;
        // Hours are taken modulo one day because whole days are shown separately; 90,000 s yields
        // 1 day and 1 hour, not 25 hours.
        long hour = lSecond % (24 * 3600) / 3600;
        long minute = lSecond % 3600 / 60;
        long second = lSecond % 60;
        if (hour < 10) {
            sHour = "0";
            if (hour == 0) {
                sHour += "0";
            } else {
                sHour += String.valueOf(hour);
            }

        } else {
            sHour = String.valueOf(hour);
        }
        if (minute < 10) {
            sMinute = "0";
            if (minute == 0) {
                sMinute += "0";
            } else {
                sMinute += String.valueOf(minute);
            }
        } else {
            sMinute = String.valueOf(minute);
        }
        if (second < 10) {
            sSecond = "0";
            if (second == 0) {
                sSecond += "0";
            } else {
                sSecond += String.valueOf(second);
            }
        } else {
            sSecond = String.valueOf(second);
        }
        tv_day.setText(day > 0 ? (day + "天") : "");
        tv_hour.setText(sHour);
        tv_minute.setText(sMinute);
        tv_second.setText(sSecond);
    }


    /**
     * Failures only show the message. The timers and the last model are left as they were, and no
     * retry is made.
     */
    @Override
    public void onFailure(int type, @NonNull String result) {
        showToast(result);
    }

    /**
     * A RESULT_OK from any request code is passed on to this activity's caller, and the screen
     * closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The share callbacks do nothing, so share success, failure and cancellation are not reported
     * to the user.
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

    /**
     * The timers and the pending refresh are stopped so that no callback calls the presenter or
     * the views after destruction. The share API resources held for this activity are then
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimers();
        UMShareAPI.get(this).release();
    }

    /**
     * Removes any queued refresh, cancels both timers and sets them to null, so calling it again
     * has no further effect.
     */
    private void cancelTimers() {
        tv_hour.removeCallbacks(mRefreshRunnable);
        if (mStartTimer != null) {
            mStartTimer.cancel();
            mStartTimer = null;
        }
        if (mEndTimer != null) {
            mEndTimer.cancel();
            mEndTimer = null;
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown without a checked-exception
        // declaration. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }

}
