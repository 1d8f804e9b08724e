/*
 * Second notice screen of the phone-change flow: it shows an agreement page in a WebView and lets
 * the user go on to verification only after ticking an agree toggle. The new number arrives as the
 * "new_phone" extra and initData reads it into newPhone. When the user taps next, it is passed
 * unchanged to VerificationActivity with the fixed value 8. The agree view's selected flag is the
 * only gate, and tv_next's background mirrors it.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.utils.WebContentController;

/**
 * 修改手机号流程指引（第二步）
 */
public class ChangeNoticeTwoActivity extends BaseActivity {

    private WebView webView;
    private TextView tv_agree;
    private TextView tv_clause;
    private TextView tv_next;

    /**
     * Number being changed to; if the starting Intent lacks the "new_phone" extra this stays null
     * and null is what gets forwarded to VerificationActivity.
     */
    private String newPhone;

    /**
     * Callers must supply the new number here; it is stored under the "new_phone" key that
     * initData reads back, so the two keys must stay identical.
     */
    public static void startActivity(Activity activity, String newPhone) {
        Intent intent = new Intent(activity, ChangeNoticeTwoActivity.class);
        intent.putExtra("new_phone", newPhone);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_notice_two;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "隐私保护指引");

        webView = (WebView) findViewById(R.id.webView);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_clause = (TextView) findViewById(R.id.tv_insurance_clause);
        tv_next = (TextView) findViewById(R.id.tv_next);

        // The controller is not kept in a field; the agreement page is loaded once each time
        // initView runs.
        new WebContentController(webView)
                .loadUrl("http://docs.example/agreement/secrecy_agreement.html");
    }

    @Override
    protected void initListener() {
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's selected flag is the agree state itself, with no separate boolean;
                // each tap flips it and swaps tv_next between the gray and the active background,
                // so the button's look matches whether next will proceed.
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                    tv_next.setBackgroundResource(R.drawable.bg_btn_gray_corners);
                } else {
                    tv_agree.setSelected(true);
                    tv_next.setBackgroundResource(R.drawable.bg_btn_radius);
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without agreement, a non-cancelable dialog asking the user to confirm they have
                // read the terms is shown and the click ends here, so verification is never opened
                // unagreed.
                if (!tv_agree.isSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangeNoticeTwoActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("我已阅读并同意上述条款");
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                    return;
                }

                VerificationActivity.startActivity(ChangeNoticeTwoActivity.this, newPhone, 8);
            }
        });
    }

    @Override
    protected void initData() {
        newPhone = getIntent().getStringExtra("new_phone");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
}
