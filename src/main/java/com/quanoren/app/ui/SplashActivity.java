/*
 * Runs a splash screen variant built on BaseActivity that hides the status and navigation bars.
 * One second after start it requests a long list of permissions, and on any result it starts
 * ADService and continues. It then either routes straight to the main screen or shows a cached ad
 * with a five-second countdown and a skip button. Tapping the ad opens its cached link in a fixed
 * browser component, and the isSkip and isSkip_Main flags defer routing until the user returns.
 */
package com.quanoren.app.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.SkipModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;
import com.quanoren.library.utils.PrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private RxPermissions rxPermissions;

    private RelativeLayout rlContent;
    private ImageView ivAdvertising;
    private TextView tvNumber;
    private TextView tvSkip;
    private CardView cvSkip;
    private CountDownTimer timer;
    private SkipModel model;
    private TextView tv_version;
    private boolean isSkip = false;
    private boolean isSkip_Main = false;
    /**
     * Kept as a field so onDestroy can remove the pending delayed request.
     */
    private Handler handler = new Handler();

    @Override
    protected int getContentView() {
        // Supplying the layout id also sets fullscreen and hidden-navigation flags on the decor
        // view.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        rlContent = ((RelativeLayout) findViewById(R.id.content));
        ivAdvertising = ((ImageView) findViewById(R.id.iv_splash_advertising));
        tvNumber = ((TextView) findViewById(R.id.tv_splash_number));
        tvSkip = ((TextView) findViewById(R.id.tv_splash_skip));
        cvSkip = (CardView) findViewById(R.id.cv_splash_skip);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("V 2.8.9");
        tv_version.setVisibility(View.GONE);

        // Same 1080:1920 sizing as the other splash; a 1080 px wide screen gives a 1920 px tall
        // image.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAdvertising.getLayoutParams();
        int scaledWidth = (1920 * getResources().getDisplayMetrics().widthPixels);
        int height = (scaledWidth / 1080);
        params.height = height;
        params.width = getResources().getDisplayMetrics().widthPixels;
        ivAdvertising.setLayoutParams(params);
    }

    @Override
    protected void initListener() {
        ivAdvertising.setOnClickListener(this);
        cvSkip.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The whole list is requested as one Boolean result. onNext ignores that value, so
                // the ad and service flow runs whatever the user answers.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe( Disposable d) {

                            }

                            @Override
                            public void onNext( Boolean aBoolean) {
                                showData();
                                startService(new Intent(SplashActivity.this, ADService.class));

                            }

                            @Override
                            public void onError( Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }, 1000);
    }

    private void showData() {
        String strAdImage = PrefsUtils.read(SplashActivity.this, "ad_splash_image", null);
        // Unlike the other splash, no layout is swapped here, and the image loads without a
        // finishing check. Only the ad views are made visible over the white background.
        if (StringUtils.isEmpty(strAdImage)) {
            toPage();
        }else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(SplashActivity.this).load(strAdImage).apply(requestOptions).into(ivAdvertising);
            tv_version.setVisibility(View.GONE);
            rlContent.setBackgroundColor(getResources().getColor(R.color.white));
            ivAdvertising.setVisibility(View.VISIBLE);
            cvSkip.setVisibility(View.VISIBLE);
            // Five-second countdown ticking each second, with the floored remaining seconds shown
            // and logged.
            timer = new CountDownTimer(5000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long number = millisUntilFinished / 1000;
                    tvNumber.setText("" + number);
                    Log.D("倒计时进行中___" + number);
                }

                @Override
                public void onFinish() {
                    Log.D("倒计时完成");
                    // Recorded before checking isSkip, so onResume can route once the user comes
                    // back from the ad link.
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
    public void onResume() {
        super.onResume();
        // Clears the ad-open state on return and routes if the countdown already ended while the
        // user was away.
        isSkip = false;
        if (isSkip_Main){
            toPage();
        }

    }

    private void toPage() {

            RouteManager.getInstance().toMainActivity(this);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        // The timer is cancelled here so its onFinish cannot start the main screen after the user
        // has left for home.
        if (timer != null) {
            timer.cancel();
        }
        startActivity(home);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed permission request if the activity dies within the first second.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_splash_advertising:
                try {
                    String strAdUrl = PrefsUtils.read(this, "ad_aplash_url", null);
                    if (!StringUtils.isEmpty(strAdUrl)) {
                        isSkip = true;
                        // Opens the ad URL with a VIEW intent aimed explicitly at the
                        // com.android.browser component. If that component cannot be started, the
                        // catch below prints the exception and the splash stays in place.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");

                        Uri content_url = Uri.parse(strAdUrl);
                        intent.setData(content_url);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(new ComponentName("com.android.browser",
                                "com.android.browser.BrowserActivity"));
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cv_splash_skip:
                // Cancel before routing so the countdown's onFinish cannot route a second time.
                timer.cancel();
                toPage();
                break;
            default:
                break;
        }
    }

}
