/*
 * Dialog that shows a web page by URL above two bottom buttons, where the right button only reacts
 * after a countdown ends. setMessage and setOnBottomListener must be called before the dialog is
 * shown, because onCreate loads the URL then. start() must follow showing, since it uses tvRight,
 * which onCreate assigns. start counts down on a background thread that posts each number to
 * tvRight, then sets isTouch and restyles the button on the UI thread.
 */
package com.quanoren.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanoren.app.R;

public class GuaranteeRiseDialog extends Dialog {
    private TextView tvTitle;

    private WebView webContent;

    private TextView tvLeft;

    private TextView tvRight;

    private OnClickGRListener listener;

    /**
     * Becomes true only when the countdown ends; until then the right button's click is ignored.
     */
    private boolean isTouch = false;

    /**
     * Seconds left, decremented by the thread that start() launches.
     */
    private int time;

    private String content;

    private Context context;

    public GuaranteeRiseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public GuaranteeRiseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected GuaranteeRiseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guaranteerise);
        // Tapping outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webContent = (WebView) findViewById(R.id.tv_cotent);
        tvLeft = (TextView) findViewById(R.id.tv_dimss);
        tvRight = (TextView) findViewById(R.id.tv_red);
        // Returning false lets links open inside this WebView instead of an external browser.
        webContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        WebSettings webSettings = webContent.getSettings() ;
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);
    }

    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.setLeft();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 倒计时结束前不响应
                if (listener != null && isTouch)
                    listener.setRigth();
            }
        });
    }

    private void initData() {
        // content is loaded as a URL; without a prior setMessage call nothing loads.
        if (content != null)
            webContent.loadUrl(content);

    }

    public GuaranteeRiseDialog setMessage(String content,int time){
        this.content = content;
        this.time = time;
        return this;
    }

    public GuaranteeRiseDialog setOnBottomListener(OnClickGRListener listener){
        this.listener = listener;
        return this;
    }


    public void start(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The do-while shows at least one number: time 3 shows 3, 2, 1 over three seconds,
                // and time 0 still shows 0 for one second before finishing.
                do {
                    // Copied into a final local because the posted Runnable runs later, after time
                    // has already been decremented.
                    final int shown = time;
                    tvRight.post(new Runnable() {
                        @Override
                        public void run() {
                            tvRight.setText(shown + "");
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    time --;
                } while (time > 0);
                tvRight.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the posted Runnable so it changes on the UI thread, where the
                        // click listener reads it.
                        isTouch = true;
                        tvRight.setText("我已阅读");
                        tvRight.setBackgroundColor(context.getResources().getColor(R.color.red));
                        tvRight.setTextColor(context.getResources().getColor(R.color.white));
                    }
                });
            }
        }).start();
    }


    public interface OnClickGRListener{
        void setLeft();
        void setRigth();
    }
}
