/*
 * Runs the launch splash screen. On the first run of each version code it shows a non-cancelable
 * agreement dialog with two clickable links, and on acceptance it requests storage and location
 * permissions. Otherwise, after a three-second delay, it goes straight on. The flow then starts
 * ADService and either routes to the main screen or first shows a cached ad image with a
 * five-second countdown. The isSkip and isSkip_Main flags let onResume finish routing when the
 * countdown ends while the user is away following the ad link.
 */
package com.quanoren.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.SkipModel;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.PrefsUtils;
import com.quanoren.library.utils.SystemUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class Splash1Activity extends Activity implements View.OnClickListener {
    private RxPermissions rxPermissions;

    private RelativeLayout rlContent;

    private ImageView ivAdvertising;
    private TextView tvNumber;
    private TextView tvSkip;
    private CardView cvSkip;
    private RelativeLayout rl_start;
    private RelativeLayout rl_ad;
    private CountDownTimer timer;
    private SkipModel model;
    private TextView tv_version;
    /**
     * Set true when an ad tap opens its link so the countdown's onFinish does not route away
     * underneath the opened page, and reset to false in onResume.
     */
    private boolean isSkip = false;
    /**
     * Set when the countdown ends, so onResume knows that returning from the ad link should
     * continue straight to the main screen.
     */
    private boolean isSkip_Main = false;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);
        setStatusBarFullTransparent();
        //当前activity不是最底部时 finish退出
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Only a relaunch through the launcher's MAIN intent is finished here, so the existing
            // task comes back to the front; any other intent still shows the splash.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // Views must be bound before initListener and initData touch them.
        initView();
        initListener();
        initData();
    }




    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBarFullTransparent() {
        // On API 21 and above, content is laid out under the status bar with dark status icons,
        // and the bar gets an opaque black color, since argb with alpha 0xff is fully opaque. On
        // 19 and 20 only the translucent flag is set, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // Lays content out under the status bar with stable insets, then adds the translucent
            // status flag; on API 19 and 20 only the flag is applied.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void initView() {
        rxPermissions = new RxPermissions(this);
        rlContent = ((RelativeLayout) findViewById(R.id.content));
        ivAdvertising = ((ImageView) findViewById(R.id.iv_splash_advertising));
        tvNumber = ((TextView) findViewById(R.id.tv_splash_number));
        tvSkip = ((TextView) findViewById(R.id.tv_splash_skip));
        cvSkip = (CardView) findViewById(R.id.cv_splash_skip);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("V 2.8.9");
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAdvertising.getLayoutParams();
        // Sizes the ad image to the screen width at a 1080:1920 ratio. For a 720 px wide screen,
        // 1920 * 720 = 1382400 and 1382400 / 1080 gives a height of 1280.
        int scaledWidth = (1920 * getResources().getDisplayMetrics().widthPixels);
        int height = (scaledWidth / 1080);
        params.height = height;
        params.width = getResources().getDisplayMetrics().widthPixels;
        ivAdvertising.setLayoutParams(params);
    }

    protected void initListener() {
        ivAdvertising.setOnClickListener(this);
        cvSkip.setOnClickListener(this);
    }

    protected void initData() {
        // The whole launch decision waits three seconds so the start layout stays visible first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have backed out during the delay, and a finishing activity must not
                // open a dialog or route onward.
                if (isFinishing()) {
                    return;
                }

                // The key carries the current version code, so a version code of 20 reads
                // "IS_LOADED20". Each new version code starts unset, and the default false sends
                // it to the agreement dialog.
                boolean isLoaded=PrefsUtils.read(Splash1Activity.this, "IS_LOADED"+ SystemUtils.getVersionCode(Splash1Activity.this),false);
                if (isLoaded){
                    showData();
                    startService(new Intent(Splash1Activity.this, ADService.class));

                }else {

                    //新版首次安装 提示用户协议和隐私政策
                    showPermissions();
                }
            }
        }, 3000);

    }

    private void showPermissions(){

        AlertDialog.Builder  builder   = new AlertDialog.Builder(this);
        View viewperss = getWindow().getLayoutInflater().inflate(R.layout.alertdialog_permissions, null, false);
        builder.setView(viewperss);
        // With cancel disabled, only the two buttons can close the dialog, so the user must either
        // accept or leave.
        builder.setCancelable(false);
        TextView tv_content = viewperss.findViewById(R.id.tv_content);
        SpannableStringBuilder  spannableStringBuilder =new SpannableStringBuilder();
        // Link text is built as a lead-in sentence followed by two colored, underline-free
        // clickable spans joined by a connector character.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        SpannableString sp1 =new SpannableString("您可以阅读完整版");
        spannableStringBuilder.append(sp1);
        SpannableString sp2 =new SpannableString("服务协议");
        sp2.setSpan(colorSpan,0,sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.startActivity(Splash1Activity.this,"http://agreement.example/agreement/server_agreement.html","服务协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        },0,sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp2);

        spannableStringBuilder.append("和");
        SpannableString sp3 =new SpannableString("隐私政策");
        // The privacy link gets its own span object with the same color. Appending a span that the
        // builder already holds would move that span rather than copy it.
        sp3.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()),0,sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.startActivity(Splash1Activity.this,"http://agreement.example/agreement/secrecy_agreement.html","隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        },0,sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp3);
        tv_content.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would not open.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        // The buttons are wired after show() on the same inflated view, and the click handlers use
        // the returned dialog to dismiss it.
        AlertDialog dialog =builder.show();
        viewperss.findViewById(R.id.tv_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without asking for permissions or reaching the main
                // screen.
                finish();
            }
        });
        viewperss.findViewById(R.id.tv_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPer();
                dialog.dismiss();
            }
        });
    }

    private void setPer(){


        // RxPermissions emits one Boolean for the combined request. onNext ignores its value, so
        // the splash continues and the service starts whether or not the permissions were granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        showData();
                        startService(new Intent(Splash1Activity.this, ADService.class));

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void showData() {
        // An empty or missing cached image URL skips the ad entirely and routes at once. Otherwise
        // the start layout is swapped for the ad layout and a countdown drives the exit.
        String strAdImage = PrefsUtils.read(this, "ad_splash_image", null);
        if (StringUtils.isEmpty(strAdImage)) {
            toPage();
        }else {
            rl_start.setVisibility(View.GONE);
            rl_ad.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            // DATA caches the original downloaded bytes on disk, so the same ad URL on a later
            // launch can load from the cache.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            // The image load is skipped if the activity is already finishing, and the countdown is
            // still set up.
            if (!isFinishing()) {
                Glide.with(Splash1Activity.this).load(strAdImage).apply(requestOptions).into(ivAdvertising);
            }
            rlContent.setBackgroundColor(getResources().getColor(R.color.white));
            ivAdvertising.setVisibility(View.VISIBLE);
            cvSkip.setVisibility(View.VISIBLE);
            // Counts down five seconds with a tick each second. Integer division floors the
            // remaining time, so 3990 ms shows as 3.
            timer = new CountDownTimer(5000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long number = millisUntilFinished / 1000;
                    tvNumber.setText("" + number);
                }

                @Override
                public void onFinish() {
                    // The flag is recorded before the isSkip check, so if the ad link is open, the
                    // routing happens later in onResume instead.
                    isSkip_Main=true;
                    if (!isSkip){
                        toPage();
                    }
                }
            };
            timer.start();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen clears the ad-open state, and if the countdown has already
        // ended meanwhile, routing happens now.
        isSkip = false;

        if (isSkip_Main){
            toPage();
        }

    }

    private void toPage() {
            // Finishes the splash right after starting the main screen so back does not return
            // here, and applies the slide animation to that exit.
            RouteManager.getInstance().toMainActivity(Splash1Activity.this);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);


    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher home instead of a previous screen and closes the
        // splash; the countdown is cancelled later in onDestroy.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null when no ad was shown or the delayed launch never ran.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_splash_advertising:
                try {
                // A tap does nothing unless an ad link URL is cached, and any exception from
                // handling the link is printed and swallowed.
                String strAdUrl = PrefsUtils.read(this, "ad_aplash_url", null);
                if (!StringUtils.isEmpty(strAdUrl)) {
                    isSkip = true;
                    HomeBannerSkip.bannerSkip(this, strAdUrl);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cv_splash_skip:
                // Cancelling first stops onFinish from calling toPage a second time after the
                // skip.
                timer.cancel();
                toPage();
                break;
            default:
                break;
        }
    }

}
