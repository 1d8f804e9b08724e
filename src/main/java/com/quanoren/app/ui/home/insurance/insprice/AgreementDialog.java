/*
 * Shows an agreement web page in a dialog that cannot be cancelled and sends the user's choice to
 * the server. onCreate loads the layout, wires the two buttons and sets up the WebView. It then
 * starts a 15-second countdown that keeps the agree button unclickable until it ends.
 * setAgreenMentData loads the page, and the page's title is copied into the title view. Agree or
 * refuse sends 1 or -1 with the agreement id through the service and closes the dialog. onStart
 * restarts an unfinished countdown from the full 15 seconds, and onStop cancels it.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.AgreementModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

public class AgreementDialog extends Dialog implements View.OnClickListener{
    private WebView mWebContent;
    private TextView tv_dialog_title,tv_dialog_agree,tv_dialog_cancle;
    /**
     * Supplies the url loaded into the WebView and the id sent with the answer; while it is null,
     * a click closes the dialog without sending anything.
     */
    private AgreementModel agreenMentData;
    /**
     * Set in startTimer and cleared in onFinish, so a non-null value means the countdown has not
     * finished and onStart may restart it.
     */
    private CountDownTimer mTimer;
    public AgreementDialog(@NonNull Context context) {
        super(context);
    }

    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * mWebContent is assigned only in initView during onCreate, so call this after the dialog has
     * been created, for example after show(); a null model is stored but nothing is loaded.
     */
    public void setAgreenMentData(AgreementModel data) {
        this.agreenMentData = data;
        if (data != null){
            mWebContent.loadUrl(data.getAgreen_url());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // With both switched off, back press and outside taps do nothing, so the two buttons are
        // the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        // initView must run first because the timer callbacks write to tv_dialog_agree.
        startTimer();
    }

    private void initView() {

        tv_dialog_title = (TextView) this.findViewById(R.id.tv_dialog_title);
        mWebContent = (WebView) this.findViewById(R.id.webview);
        tv_dialog_agree = (TextView) this.findViewById(R.id.tv_dialog_agree);
        tv_dialog_cancle = (TextView) this.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_agree.setOnClickListener(this);
        tv_dialog_cancle.setOnClickListener(this);
        tv_dialog_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_dialog_title.getPaint().setAntiAlias(true);//抗锯齿

        initWebViewContent();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_agree:
                //同意
                agreement(1);
                dismiss();
                break;
            case R.id.tv_dialog_cancle:
                //不同意
                agreement(-1);
                dismiss();
                break;

        }
    }
    /**
     * agreen_type is 1 for agree or -1 for refuse. The token comes from the current user, and both
     * callbacks are empty, so the request's outcome never reaches the user.
     */
    private void agreement(int agreen_type) {
        if (agreenMentData != null) {
            String token = UserManager.getInstance().getUserModel().getAccess_token();
            Task.createNew(CommodityPriceService.class)
                    .isPassAgreen(token, agreenMentData.getAgreen_id(), agreen_type).enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String mode) {

                }

                @Override
                public void onFailure(@NonNull String message) {

                }
            });
        }

    }

    /**
     *  初始化WebView
     */
    private void initWebViewContent() {
        // Below 4.4 images start disabled so text renders first, and onPageFinished switches them
        // on once the page has loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Android 4.4 及以上
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            //Android 4.4之前
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }

        // On 5.0 and above this lets passive http resources such as images, but not scripts, load
        // inside an https agreement page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0 以上
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //其他设置
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        /** js设置*/
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        // Scripts and DOM storage are enabled so agreement pages that rely on JavaScript or
        // localStorage can render.
        mWebContent.getSettings().setJavaScriptEnabled(true); // 设置可以支持JavaScript脚本
        /** 允许存储*/
        mWebContent.getSettings().setDomStorageEnabled(true);//設置可以使用localStorage

        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 先加载文字，再加载图片;如果WebView的加载图片设置未开启，就设为开启。
                if (!mWebContent.getSettings().getLoadsImagesAutomatically()) {
                    mWebContent.getSettings().setLoadsImagesAutomatically(true);
                }

                // Reads the title from the current history item when loading ends, which covers
                // pages whose title never came through onReceivedTitle; getCurrentItem returns
                // null when the history is empty.
                WebBackForwardList mWebBackForwardList = view.copyBackForwardList();
                WebHistoryItem mWebHistoryItem = mWebBackForwardList.getCurrentItem();
                if (mWebHistoryItem != null) {
                    tv_dialog_title.setText(mWebHistoryItem.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String tittle) {
                super.onReceivedTitle(view, tittle);
                // Sets the title as soon as the page reports it, which may happen before loading
                // finishes.
                tv_dialog_title.setText(tittle);
            }
        });

        mWebContent.getSettings().setSupportZoom(true);  //支持缩放
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列布局
        mWebContent.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕
        mWebContent.getSettings().setUseWideViewPort(true);  //设置此属性，可任意比例缩放。

    }
    private void startTimer() {
        // A 15000 ms countdown that ticks every 1000 ms.
        mTimer = new CountDownTimer(15 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, kept below 60: 9400 ms gives 9 and the label "剩余(09s)", and
                // 14800 ms gives 14.
                long minute = (millisUntilFinished / 1000) % 60;
                String second;
                // Pads to two digits: 0 becomes "00", 1 to 9 get a leading "0", and 10 or more is
                // used as it is.
                if (minute < 10) {
                    second = "0";
                    if (minute == 0) {
                        second += "0";
                    } else {
                        second += String.valueOf(minute);
                    }
                } else {
                    second = String.valueOf(minute);
                }
                tv_dialog_agree.setText("剩余(" + second + "s)");
                // Repeated on every tick, so the agree button stays unclickable for the whole
                // countdown.
                tv_dialog_agree.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_dialog_agree.setBackgroundResource(R.drawable.bg_btn_green_corners);
                tv_dialog_agree.setText("同意");
                tv_dialog_agree.setClickable(true);
                // Clearing the field keeps onStart and onStop from restarting or cancelling a
                // finished timer, so the enabled agree button stays enabled.
                mTimer = null;
            }
        };
        mTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs right after onCreate, so on first show the timer that was just started is
        // cancelled and started again from 15 seconds. Any later onStart after onStop also starts
        // over from the full time instead of resuming.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticking while the dialog is hidden; the field is kept so the next onStart can
        // restart it.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
