/*
 * Shows the phone number, requests an SMS code for it at once, and checks the code typed into the
 * PhoneCode widget; the type extra picks both the request and what follows a good check. The
 * CaptchaModel returned by the code request holds the key that every later check sends with the
 * code, so a code entered before that response only produces a resend prompt. Results arrive in
 * onSuccess by tag: 10 for the code request, 11 for code login, 12 and 13 for plain checks and 14
 * for trade password checks. Depending on type, success then logs in, registers, opens
 * SetPassWordActivity with the key and code, changes the phone, cancels the account or returns a
 * result.
 */
package com.quanoren.app.ui.login.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CaptchaModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.login.RegisterContract;
import com.quanoren.app.ui.login.RegisterPresenter;
import com.quanoren.app.ui.my.MyService;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.widget.verification.PhoneCode;
import com.quanoren.library.widget.CountdownTextView;

import org.greenrobot.eventbus.EventBus;

public class VerificationActivity extends BaseActivity implements PhoneCode.PhoneCodeListener, View.OnClickListener, LoginDefContract.View, RegisterContract.View {

    private CountdownTextView tvGetCode;
    private TextView tvPhone;
    private PhoneCode pcCode;

    /**
     * Set from the code request response and null until then. A resend replaces it once its
     * response arrives, so checks use the newest key.
     */
    private CaptchaModel model;

    private LoginDefPresenter presenter;

    private String phone;

    /**
     * Last full code entered, forwarded to SetPassWordActivity together with the key.
     */
    private String code;

    private RegisterPresenter verPresenter;

    private LinearLayout llRegister;

    private TextView tvSecrecy;

    private TextView tvServer;
    //1注册、2/3验证码登录、4忘记密码、5设置交易密码、6重置交易密码、7 V6验证手机号、8修改手机号、9注销账户
    private int type;

    private static String PHONE = "mobile_phone";
    private static String TYPE = "TYPE";

    public static void startActivity(Activity activity, String mobile_phone, int type) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra(PHONE, mobile_phone);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Uses the same extras but starts the screen for a result with request code 100. Type 7
     * answers with result code 106 after a good check. The boolean only selects this overload.
     */
    public static void startActivity(Activity activity, String mobile_phone, int type, boolean isV6) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra(PHONE, mobile_phone);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent,100);
    }

    /**
     * Tags sent with each presenter call and matched in onSuccess to tell the responses apart.
     */
    private static int VERIFICATION = 10;
    private static int LOGIN = 11;
    private static int VERVERIFICATION = 12;
    private static int VERVERIFICATIONV6 = 13;
    private static int TRANSPASS = 14;

    @Override
    protected int getContentView() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        initTitle(R.drawable.ic_back1, "请输入验证码");
        tvPhone = findViewById(R.id.tv_verification_phone);
        pcCode = findViewById(R.id.phone_ver);
        tvGetCode = findViewById(R.id.tvGetCode);
        llRegister = findViewById(R.id.layProtocol);
        tvServer = findViewById(R.id.tv_Server);
        tvSecrecy = findViewById(R.id.tv_Secrecy);
        // Hidden by default; getPhoneCode shows the agreement row only for registration.
        llRegister.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        pcCode.setOnPhoneCodeListener(this);
        tvGetCode.setOnClickListener(this);
        tvSecrecy.setOnClickListener(this);
        tvServer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra(PHONE);
        type = getIntent().getIntExtra(TYPE, 1);

        // Requires at least 11 characters, or substring throws. For example, "13812345678" is
        // shown as "+86 138 1234 5678".
        String startPhone = phone.substring(0, 3);
        String centerPhone = phone.substring(3, 7);
        String endPhone = phone.substring(7, 11);
        tvPhone.setText("+86 " + startPhone + " " + centerPhone + " " + endPhone);

        presenter = new LoginDefPresenter(this);
        verPresenter = new RegisterPresenter(this);

        // Requests the first code as soon as the screen opens, so the user need not tap the resend
        // button.
        getPhoneCode();

    }

    private void getPhoneCode() {
        // Types 1 and 8 pass 0, and any type without its own branch, such as 2, 3 and 9, passes 1.
        // Types 4 to 7 use the overload without that number.
        if (type == 1) {
//            注册
            llRegister.setVisibility(View.VISIBLE);
            presenter.getVerification(phone, 0, VERIFICATION);
        } else if (type == 4) {
            presenter.getVerification(phone, VERIFICATION);
        } else if (type == 5 || type == 6) {
            presenter.getVerification(phone, VERIFICATION);
        } else if (type == 7) {
            //V6获取手机号短信验证码
            presenter.getVerification(phone, VERIFICATION);
        } else if (type == 8) {
            //修改手机号
            presenter.getVerification(phone, 0, VERIFICATION);
        } else {
            presenter.getVerification(phone, 1, VERIFICATION);
        }

        // The countdown and the keyboard start together with the request, without waiting for its
        // response.
        tvGetCode.start();
        pcCode.showSoftInput();
    }

    /**
     * Called by the PhoneCode widget with the entered code. Types 1, 4, 8 and 9 share tag 12, type
     * 7 uses 13 and types 5 and 6 use 14, so onSuccess splits them again by type.
     */
    @Override
    public void code(String code) {
        this.code = code;
        if (model != null) {
            if (type == 1) {
                presenter.isVerifyVerification(phone, model.getKey(), code, VERVERIFICATION);
            } else if (type == 3 || type == 2) {
                presenter.loginVerification(phone, model.getKey(), code, LOGIN);
            } else if (type == 4) {
                presenter.isVerifyVerification(phone, model.getKey(), code, VERVERIFICATION);
            } else if (type == 7) {
                //V6获取手机号短信验证码
                presenter.isVerifyVerification(phone, model.getKey(), code, VERVERIFICATIONV6);
            } else if (type == 5) {
                presenter.isVerifyVerification(phone, model.getKey(), code, TRANSPASS);
            }else if (type == 6) {
                presenter.isVerifyVerification(phone, model.getKey(), code, TRANSPASS);
            }else if (type == 8) {
                // 修改手机号
                presenter.isVerifyVerification(phone, model.getKey(), code, VERVERIFICATION);
            }else if (type == 9) {
                // 注销账户
                presenter.isVerifyVerification(phone, model.getKey(), code, VERVERIFICATION);
            }
        } else {
            // Shown when no code request has answered yet, because there is no key to check the
            // code against.
            showToast("请重新发送验证码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode:
                // Clears the entered digits before the new request so an old code is not checked
                // against the new key.
                pcCode.clear();
                getPhoneCode();
                break;
            case R.id.tv_Secrecy:
                WebViewActivity.startActivity(VerificationActivity.this, "http://terms.example/agreement/secrecy_agreement.html", "隐私政策");
                break;
            case R.id.tv_Server:
                WebViewActivity.startActivity(VerificationActivity.this, "http://terms.example/agreement/server_agreement.html", "服务协议");
                break;
        }
    }

    @Override
    public void onSuccess(Object model, int tag) {
        // The response to this tag is cast to CaptchaModel and kept for its key.
        if (tag == VERIFICATION) {
            this.model = (CaptchaModel) model;

        } else if (tag == LOGIN) {

            // Code login returns an access token, which is broadcast as GET_ACCESS_TOKEN_SUCCESS
            // before the screen closes. Type 2 also opens SetPassWordActivity as its type 2 to set
            // a login password.
            String access_token = (String) model;

            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS, null, access_token));

            if (type == 2) {
                SetPassWordActivity.startActivity(VerificationActivity.this, phone, this.model.getKey(), code, access_token, 2);
                finish();
            }

            finish();
        } else if (tag == VERVERIFICATION) {
//            注册
            if (type == 1) {
                // Registration runs through RegisterPresenter, which answers in onRegisterSuccess
                // or onRegisterFailure instead of onSuccess.
                verPresenter.register(phone, this.model.getKey(), code);
            } else if (type == 4) {
//                设置或重置密码
                SetPassWordActivity.startActivity(VerificationActivity.this, phone, this.model.getKey(), code, null, 3);
                // Closes after handing the key and code to SetPassWordActivity as its type 3, a
                // forgotten-password reset.
                finish();
            } else if (type == 8) {
                updatePhone();
            } else if (type == 9) {
                cancelAccount();
            }
        } else if (tag == VERVERIFICATIONV6) {
            // Result code 106 tells the screen that started this one for a result that the phone
            // number was verified.
            setResult(106);
            finish();
        } else if (tag == TRANSPASS) {
            // Type 5 maps to type 4 on the next screen, which adds a trade password, and type 6
            // maps to type 5, which resets it.
            if (type == 5){
                SetPassWordActivity.startActivity(VerificationActivity.this, phone, this.model.getKey(), code, null, 4);
                finish();
            }else if (type == 6){
                SetPassWordActivity.startActivity(VerificationActivity.this, phone, this.model.getKey(), code, null, 5);
                finish();
            }
        }
    }

    @Override
    public void onUserError(@NonNull String error) {
        showToast(error);

    }

    @Override
    public void onCodeError(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    /**
     * The user detail request runs in the background. The token event and the jump to
     * SetPassWordActivity happen right away, without waiting for that request.
     */
    @Override
    public void onRegisterSuccess(final String access_token) {
        Task.create(MyService.class).detail(access_token).enqueue(new Callback<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                if (model != null) {
                    HHUtil.onStartAppRecordNew(model);
                } else {
                    showToast("获取用户信息失败");
                }
            }

            @Override
            public void onFailure(@NonNull String failure) {
                showToast("获取用户信息失败" + failure);
            }
        });


        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS, null, access_token));

        // Here model is the CaptchaModel field, not the UserModel parameter of the callback above.
        SetPassWordActivity.startActivity(VerificationActivity.this, phone, model.getKey(), code, access_token, 2);
        finish();
    }

    @Override
    public void onRegisterFailure(@NonNull String failure) {
        showToast(failure);
    }

    @Override
    public void onError(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        showToast(failure);
    }

    /**
     * Sends access_token with the verified phone and goes to the main screen on success. The
     * loading indicator is cleared on both outcomes.
     */
    private void updatePhone() {
        showLoading();
        Task.create(APIService.class).updatePhone(access_token, phone).enqueue(new Callback<MsgModel>() {

            @Override
            public void onSuccess(@Nullable MsgModel model) {
                cancelLoading();
                RouteManager.getInstance().toMainActivity(VerificationActivity.this);
            }

            @Override
            public void onFailure(@NonNull String failure) {
                cancelLoading();
                showToast(failure);
            }
        });
    }

    private void cancelAccount() {
        showLoading();
        Task.create(APIService.class).cancelAccount(access_token).enqueue(new Callback<MsgModel>() {

            @Override
            public void onSuccess(@Nullable MsgModel model) {
                cancelLoading();
                if (model != null) {
                    showToast(model.getMsg());
                }
                // Logs out locally once the server confirms, whether or not a message came back,
                // and then returns to the main screen.
                UserManager.getInstance().logout();
                RouteManager.getInstance().toMainActivity(VerificationActivity.this);
            }

            @Override
            public void onFailure(@NonNull String failure) {
                cancelLoading();
                showToast(failure);
            }
        });
    }

}
