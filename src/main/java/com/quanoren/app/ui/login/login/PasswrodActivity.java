/*
 * Password login screen, opened with a phone number in the Intent extras. The typed password is
 * checked locally and then passed, with the phone, to LoginDefPresenter; this activity is the
 * presenter's view. On success the returned token is posted to the default EventBus as a
 * GET_ACCESS_TOKEN_SUCCESS ClickEvent and the screen closes, while errors and failures only show a
 * toast. The two links to VerificationActivity finish this screen instead of stacking on top of
 * it. The eye icon's selected state is the only record of whether the password is currently
 * visible.
 */
package com.quanoren.app.ui.login.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import org.greenrobot.eventbus.EventBus;

public class PasswrodActivity extends BaseActivity implements View.OnClickListener, LoginDefContract.View {
    private TextView tvForget, tvCode;
    private ShapeButton tvBtn;
    /**
     * This extra key is shared by startPasswordActivity and initData, which must use the same key.
     */
    private static String PHONE = "mobile_phone";
    private EditText etPass;
    private String phone;
    private ImageView ivBack, ivShow;
    private LoginDefPresenter presenter;

    /**
     * initData reads the phone back from this extra; if it is missing, phone stays null and is
     * passed on like that to the presenter and to VerificationActivity.
     */
    public static void startPasswordActivity(Activity activity, String phone) {
        Intent intent = new Intent(activity, PasswrodActivity.class);
        intent.putExtra(PHONE, phone);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_password;
    }

    @Override
    protected void initView() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decorView = getWindow().getDecorView();
            // 设置黑色字体
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        etPass = (EditText) findViewById(R.id.et_password_pass);
        tvForget = (TextView) findViewById(R.id.tv_password_no);
        tvCode = (TextView) findViewById(R.id.tv_password_code);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShow = (ImageView) findViewById(R.id.iv_password_show);
        tvBtn = (ShapeButton) findViewById(R.id.tv_password_btn);
    }

    @Override
    protected void initListener() {
        tvForget.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShow.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra(PHONE);
        // The screen starts masked, which matches the unselected branch of showPassWord.
        ivShow.setSelected(false);
        presenter = new LoginDefPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password_show:
                showPassWord();
                break;
            case R.id.tv_password_btn:
                login();
                break;
            case R.id.tv_password_code:
                // The values 3 and 4 tell VerificationActivity which of the two links opened it.
                // Finishing here means Back from there does not return to this screen.
                VerificationActivity.startActivity(this, phone, 3);
                finish();
                break;
            case R.id.tv_password_no:
                VerificationActivity.startActivity(this, phone, 4);
                finish();
                break;
        }
    }


    private void login() {
        // The text is trimmed before the checks, so input of only spaces becomes an empty string.
        // For example, "  abc12  " becomes "abc12", which has five characters and is rejected by
        // the length check.
        String password = etPass.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (password.length() < 6) {
            showToast("密码不能少于6位");
            return;
        }
        // This is reached only when the password is non-empty and at least 6 characters long after
        // trimming.
        presenter.login(phone, password, 0);
    }

    private void showPassWord() {
        // Selected means the password is showing as plain text, so tapping masks it again with
        // PasswordTransformationMethod. Otherwise HideReturnsTransformationMethod reveals the
        // characters, and the icon switches to match.
        if (ivShow.isSelected()) {
            ivShow.setSelected(false);
            ivShow.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_show));
            etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else {
            ivShow.setSelected(true);
            ivShow.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_hind));
            etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }


    @Override
    public void onSuccess(Object result, int type) {
        showToast("登录成功");
        // The cast expects the presenter to deliver the token as a String, and the type argument
        // is ignored.
        String token = (String) result;
        // The token travels as the event's third constructor argument, and the second argument is
        // null.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS, null, token));

        finish();
    }

    @Override
    public void loading(boolean cancel) {
        // A cancel value of true hides the loading indicator, and false shows it.
        if (cancel) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onError(@NonNull String msg) {
        showToast(msg);
    }

    @Override
    public void onFailure(@NonNull String message) {
        showToast(message);
    }
}
