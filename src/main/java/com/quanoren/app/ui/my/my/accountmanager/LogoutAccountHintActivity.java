/*
 * Account-closure notice screen: it loads the closure terms into a WebView and, once the user has
 * ticked the agree toggle, sends them to VerificationActivity with their current phone number and
 * the fixed value 9. It uses the same agree-then-continue pattern as the phone-change notice. The
 * agree view's selected flag is the only state, and tv_next checks it before leaving. The screen
 * takes no extras and initData does nothing.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.utils.WebContentController;

/**
 * 注销账号须知
 */
public class LogoutAccountHintActivity extends BaseActivity {

    private WebView webView;
    private TextView tv_agree;
    private TextView tv_clause;
    private TextView tv_next;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, LogoutAccountHintActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_logout_accont_hint;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "注销须知");

        webView = (WebView) findViewById(R.id.webView);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_clause = (TextView) findViewById(R.id.tv_insurance_clause);
        tv_next = (TextView) findViewById(R.id.tv_next);

        // The terms page is loaded once during initView through a controller that is not kept.
        new WebContentController(webView)
                .loadUrl("http://docs.example/agreement/cancellation.html");
    }

    @Override
    protected void initListener() {
        // Each tap flips the selected flag and swaps tv_next's background, gray when unagreed and
        // the active style when agreed, so the button's look always tracks the flag.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Unagreed taps show a non-cancelable dialog asking the user to read and agree to
                // the closure notice, then return without navigating.
                if (!tv_agree.isSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LogoutAccountHintActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("请您阅读并同意《注销须知》");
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

                // Despite its name, this holds the signed-in user's current number from
                // UserManager, read at tap time rather than cached; it is the existing number that
                // is sent on for verification.
                String newPhone = UserManager.getInstance().getUserModel().getMobile_phone();

                VerificationActivity.startActivity(LogoutAccountHintActivity.this, newPhone, 9);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
