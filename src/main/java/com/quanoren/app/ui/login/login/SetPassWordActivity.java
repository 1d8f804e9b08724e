/*
 * Collects a new password twice, checks it against rules chosen by the type extra, and sends it
 * through LoginDefPresenter. The launcher passes phone, verification key, code, token and type in
 * the intent. initData reads these once and adjusts the title, the optional agreement or skip rows
 * and, for trade passwords, the six-digit input limits. setPass reads the same type to pick the
 * length rule and the presenter call, passing tags 2 to 5. Results come back through onSuccess
 * with an integer tag, which decides the toast, any EventBus event and closing the screen.
 */
package com.quanoren.app.ui.login.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码
 */

public class SetPassWordActivity extends BaseActivity implements View.OnClickListener, LoginDefContract.View {

    /**
     * Intent extra keys written by startActivity and read back in initData; both sides must use
     * the same strings.
     */
    private static String PHONE = "mobile_phone";
    private static String VERKEY = "ver_key";
    private static String VERCODE = "ver_code";
    private static String TYPE = "TYPE";
    private static String TOKEN = "token";

    private ImageView ivBack;
    private ImageView ivShow;
    private ImageView ivShowAffirm;
    private EditText etPass;
    private EditText etPassAffirm;
    private TextView tvSkip;
    private ShapeButton tvBtn;
    private RelativeLayout rlSkip;
    private TextView tvPassName;
    private LoginDefPresenter presenter;
    private String phone;
    private String key;
    private String code;
    private LinearLayout llRegister;
    private TextView tvIsRead;
    private TextView tvSecrecy;
    private TextView tvServer;
    /**
     * Selects the flow. initData defaults it to 1 when the extra is missing, and a value outside 1
     * to 5 keeps the default layout and makes setPass send nothing after its checks.
     */
    private int type;
    // 1. 前面弹出弹框注册 2.立即注册  3.忘记密码  4.设置交易密码  5。重置交易密码
    private TextView tv_pass_label;
    /**
     * Token from the caller. Only types 1 and 2 send it; types 4 and 5 send access_token instead.
     */
    private String token;

    /**
     * Packs every argument as an extra, and callers pass null for the ones their flow does not
     * use, such as the token for types 3 to 5.
     */
    public static void startActivity(Activity activity, String mobile_phone, String ver_key, String ver_code, String token, int type) {
        Intent intent = new Intent(activity, SetPassWordActivity.class);
        intent.putExtra(PHONE, mobile_phone);
        intent.putExtra(VERKEY, ver_key);
        intent.putExtra(VERCODE, ver_code);
        intent.putExtra(TYPE, type);
        intent.putExtra(TOKEN, token);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initView() {
        // On Android 5.0 and later, paints the status bar white and asks for dark status bar icons
        // so they stay visible on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        ivBack = findViewById(R.id.iv_back);
        ivShow = findViewById(R.id.iv_password_show);
        ivShowAffirm = findViewById(R.id.iv_password_show_affirm);
        etPass = findViewById(R.id.et_password_pass);
        etPassAffirm = findViewById(R.id.et_password_pass_affirm);
        tvSkip = findViewById(R.id.tv_password_skip);
        tvBtn = findViewById(R.id.tv_password_btn);
        rlSkip = findViewById(R.id.rl_pass_skip);
        llRegister = findViewById(R.id.layProtocol);
        tvIsRead = findViewById(R.id.tvIsRead);
        tvPassName = findViewById(R.id.tv_pass_name);
        tv_pass_label = findViewById(R.id.tv_pass_label);
        tvServer = findViewById(R.id.tv_Server);
        tvSecrecy = findViewById(R.id.tv_Secrecy);
        // Unselected means the field is masked, and showPassWord flips this state on each tap.
        ivShow.setSelected(false);
        ivShowAffirm.setSelected(false);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        ivShow.setOnClickListener(this);
        ivShowAffirm.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        tvIsRead.setOnClickListener(this);
        tvSecrecy.setOnClickListener(this);
        tvServer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra(PHONE);
        key = getIntent().getStringExtra(VERKEY);
        code = getIntent().getStringExtra(VERCODE);
        type = getIntent().getIntExtra(TYPE, 1);
        token = getIntent().getStringExtra(TOKEN);
        // Types 1 and 2 reveal the agreement row or the skip row. Types 4 and 5 switch both fields
        // to a numeric password keyboard and cut input at 6 characters.
        if (type == 1) {
            tvPassName.setText("请您设置您的登录密码");
            llRegister.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tvPassName.setText("请您设置您的登录密码");
            rlSkip.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            tvPassName.setText("请您输入新的登录密码");
        } else if (type == 4) {
            tvPassName.setText("请您输入交易密码");
            tv_pass_label.setText("6位密码");
            etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            etPassAffirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etPassAffirm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (type == 5) {
            tvPassName.setText("请您输入新的交易密码");
            tv_pass_label.setText("6位密码");
            etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            etPassAffirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etPassAffirm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        presenter = new LoginDefPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password_show:
                showPassWord(ivShow, etPass);
                break;
            case R.id.iv_password_show_affirm:
                showPassWord(ivShowAffirm, etPassAffirm);
                break;
            case R.id.tv_password_skip:
                finish();
                break;
            case R.id.tv_password_btn:
                setPass();
                break;
            case R.id.tvIsRead:
                // Toggles the agreement checkbox state, which setPass checks only for type 1.
                tvIsRead.setSelected(!tvIsRead.isSelected());
                break;
            case R.id.tv_Secrecy:
                WebViewActivity.startActivity(SetPassWordActivity.this, "http://terms.example/agreement/secrecy_agreement.html", "隐私政策");
                break;
            case R.id.tv_Server:
                WebViewActivity.startActivity(SetPassWordActivity.this, "http://terms.example/agreement/server_agreement.html", "服务协议");
                break;
        }
    }

    /**
     * Both fields are trimmed, so leading and trailing spaces are not part of the password. Checks
     * run in order and stop at the first failure with a toast: empty, length, mismatch, then
     * agreement for type 1.
     */
    private void setPass() {
        String pass = etPass.getText().toString().trim();
        String passAffirm = etPassAffirm.getText().toString().trim();
        if (StringUtils.isEmpty(pass)) {
            showToast("请输入密码");
            return;
        }

        // Login passwords need at least six characters, so "12345" fails and "1234567" passes.
        // Trade passwords (types 4 and 5) need exactly six, e.g. "123456".
        if (!(type == 4 || type == 5)) {

            if (pass.length() < 6) {
                showToast("密码不能少于6位");
                return;
            }
        } else {
            if (pass.length() != 6) {
                showToast("密码为6位数字");
                return;
            }
        }

        // Compared only after the length checks, so a too-short first entry is reported as too
        // short even when the second entry differs.
        if (!pass.equals(passAffirm)) {
            showToast("两次输入的密码不一致");
            return;
        }
        // The last argument is the tag that onSuccess switches on. Types 1 and 2 both pass 2, so
        // both end with the same "设置成功" toast and close.
        if (type == 1) {
            if (!tvIsRead.isSelected()) {
                showToast("请同意《服务协议》《隐私政策》");
                return;
            }
//            注册
            presenter.setOldUserPass(token, phone, pass, 2);
        } else if (type == 2) {
//            设置密码,不注册
            presenter.setOldUserPass(token, phone, pass, 2);
        } else if (type == 3) {
            // Sends the verification key and code from the intent instead of a token. Tag 3 makes
            // onSuccess treat the result as a new access token.
            presenter.forGetPass(phone, key, code, pass, 3);
//            忘记密码
        } else if (type == 4) {
            // Trade password calls send access_token plus the verification key and code; type 4
            // adds a password and type 5 replaces one.
            presenter.addTranspassadd(access_token, pass, key, code, 4);
        } else if (type == 5) {
            presenter.updateTranspassadd(access_token, pass, key, code, 5);
        }
    }

    /**
     * Selected state and transformation stay paired: selected shows plain text with the hide icon,
     * and unselected masks the text with the show icon.
     */
    private void showPassWord(ImageView iv, EditText et) {
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_show));
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            iv.setSelected(true);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_hind));
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }

    @Override
    public void onSuccess(Object model, int tag) {
        // The tag names which request succeeded. Tags 1 and 3 expect model to be an access token
        // string and broadcast it as GET_ACCESS_TOKEN_SUCCESS.
        if (tag == 2) {
            showToast("设置成功");
            finish();
        } else if (tag == 1) {
            showToast("注册成功");
            String access_token = (String) model;
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS, null, access_token));
            finish();
        } else if (tag == 3) {
            String access_token = (String) model;
            showToast("设置成功");
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS, null, access_token));
            finish();
        } else if (tag == 4) {
            showToast("设置交易密码成功");

            // Marks the cached user as having a trade password before posting UPDATRANSPASS, so
            // event listeners read the updated status.
            UserManager.getInstance().getUserModel().setPay_password_status(1);

            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATRANSPASS, null, access_token));

            finish();
        } else if (tag == 5) {
            showToast("重置交易密码成功");
            finish();
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {
        // Failure text is shown as it is, and the screen stays open for another try.
        showToast(failure);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }
}
