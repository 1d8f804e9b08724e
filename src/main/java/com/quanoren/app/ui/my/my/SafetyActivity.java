/*
 * Shows the signed-in user's account and security screen: phone number, login password state,
 * transaction password state and WeChat binding, with each row opening a verification or change
 * flow. initData reads the cached UserModel and asks LoginDefPresenter for login status (tag 1)
 * and WeChat info (tag 2); onSuccess switches on that tag to fill the rows and set type, wxbind
 * and screen_name, which the click handlers then read. Binding runs through Umeng in three steps:
 * OAuth verify, fetch the profile into WXOpenDataModel, then the bindOtherLogin API call;
 * unbinding goes through the presenter (tag 3) and then clears Umeng's stored authorisation. Every
 * click handler builds a join point and passes it to AspectHelper after its body runs, even when
 * the body throws.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.model.WXOpenDataModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefContract;
import com.quanoren.app.ui.login.login.LoginDefPresenter;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.my.my.accountmanager.ChangePhoneHomeActivity;
import com.quanoren.app.utils.AspectHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements LoginDefContract.View so presenter results arrive in onSuccess, onError and
 * onFailure, and View.OnClickListener for the login-password row only.
 */
public class SafetyActivity extends BaseActivity implements LoginDefContract.View, View.OnClickListener {

    /**
     * Static join point descriptors built once in the static block; each click handler wraps one
     * in a runtime JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static JoinPoint.StaticPart bindWxClickJoinPoint;
    private static JoinPoint.StaticPart transPassClickJoinPoint;
    private static JoinPoint.StaticPart userClickJoinPoint;

    private TextView tvUser, tvRestPass, tvTransPass;
    private TextView tv_bind_wx;
    private LoginDefPresenter presenter;
    /**
     * Login-password state from the tag-1 response, 2 or 3; it stays 0 until that response
     * arrives, so clicks on the password row before then do nothing.
     */
    private int type;
    /**
     * True once a transaction password exists, from the cached user model or an UPDATRANSPASS
     * click event; chooses between the set flow and the reset dialog.
     */
    private boolean isTransPass;
    private UserModel model;
    /**
     * WeChat binding flag, 0 unbound and 1 bound, parsed from the server's wxbind string and
     * updated after bind or unbind; any other value makes the WeChat row click do nothing.
     */
    private float wxbind;
    /**
     * WeChat nickname shown on the row and in the unbind dialog; set from the server's wx_nickname
     * or from Umeng's screen_name after a fresh authorisation.
     */
    private String screen_name;

    // Execution join points of the click handlers, handed to AspectHelper after each click
    static {
        Factory factory = new Factory("SafetyActivity.java", SafetyActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.SafetyActivity",
                        "android.view.View", "v", "", "void"), 301);
        bindWxClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.SafetyActivity$1",
                        "android.view.View", "view", "", "void"), 83);
        transPassClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.SafetyActivity$2",
                        "android.view.View", "v", "", "void"), 109);
        userClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.SafetyActivity$3",
                        "android.view.View", "view", "", "void"), 139);
    }

    /**
     * Launcher needing an Activity context; no extras are passed, so the screen loads everything
     * itself.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SafetyActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_safety;
    }

    @Override
    protected void initView() {

        // From Lollipop on, replaces the translucent status bar with a white one drawn by the
        // window and asks for dark icons so they stay visible on white; LIGHT_STATUS_BAR only
        // takes effect from Marshmallow, and LAYOUT_FULLSCREEN lets content lay out under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        initTitle(R.drawable.ic_back1, "账号与安全");
        tvUser = (TextView) findViewById(R.id.tv_safety_user);
        tvRestPass = (TextView) findViewById(R.id.tv_safety_rest_pass);
        tv_bind_wx = (TextView) findViewById(R.id.tv_bind_wx);
        tvTransPass = (TextView) findViewById(R.id.tv_transaction_password);

    }

    @Override
    protected void initListener() {
        tvRestPass.setOnClickListener(this);
        // With no binding, starts Umeng OAuth for WeChat, which continues in authListener; when
        // bound, asks for confirmation and unbinds through the presenter with tag 3, whose result
        // arrives in onSuccess.
        tv_bind_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The join point is made before the body so the finally block can hand it to
                    // AspectHelper whichever path the body takes.
                    JoinPoint point = Factory.makeJP(bindWxClickJoinPoint, this, this, view);
                    try {
                        if (wxbind == 0) {
                            UMShareAPI.get(SafetyActivity.this).doOauthVerify(SafetyActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        } else if (wxbind == 1) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(SafetyActivity.this);
                            dialog.setTitle("是否解除微信绑定");
                            dialog.setMessage("解除绑定后将无法使用“" + screen_name + "”微信登录");
                            dialog.setNegativeButton("解绑", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    presenter.cancleOtherLogin(access_token, 1, 3);
                                }
                            });
                            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // rethrow lets checked throwables pass through unchanged, since onClick cannot
                    // declare them.
                    throw rethrow(throwable);
                }
            }
        });

        // Without a transaction password, goes straight to verification in mode 5; with one, a
        // confirm dialog leads to mode 6. Both read the phone number from UserManager at click
        // time rather than the model field.
        tvTransPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(transPassClickJoinPoint, this, this, v);
                    try {
                        if (!isTransPass) {
                            VerificationActivity.startActivity(SafetyActivity.this, UserManager.getInstance().getUserModel().getMobile_phone(),5);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SafetyActivity.this);
                            builder.setTitle("提示：");
                            builder.setMessage("是否重置交易密码？");
                            builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("重置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VerificationActivity.startActivity(SafetyActivity.this, UserManager.getInstance().getUserModel().getMobile_phone(), 6);
                                }
                            });
                            builder.show();
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });

        // The phone row always opens the change-phone flow, whatever state has loaded.
        tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(userClickJoinPoint, this, this, view);
                    try {
                        ChangePhoneHomeActivity.startActivity(SafetyActivity.this);
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
    }

    /**
     * First binding step: once Umeng reports a successful WeChat authorisation, request the user's
     * profile; errors and cancellation end the flow silently.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            UMShareAPI.get(SafetyActivity.this).getPlatformInfo(SafetyActivity.this, SHARE_MEDIA.WEIXIN, infoAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * Second binding step: keeps the nickname for display, stores the unionid as openid and the
     * whole profile map as JSON in the shared WXOpenDataModel, then calls the server.
     */
    private UMAuthListener infoAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            screen_name = map.get("screen_name");
            WXOpenDataModel.getWXOpenModel().setOpenid(map.get("unionid"));
            Gson gson = new Gson();
            // The map is serialised whole, so every field Umeng returns goes into wx_data.
            WXOpenDataModel.getWXOpenModel().setWx_data(gson.toJson(map));
            bindOtherLogin();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * Final binding step: sends the stored openid and profile JSON with access_token, and is
     * skipped entirely when openid is null or empty, as when the profile had no unionid. Success
     * updates the row and wxbind locally without reloading; failure only shows a toast.
     */
    private void bindOtherLogin() {
        String openid = WXOpenDataModel.getWXOpenModel().getOpenid();
        if (!TextUtils.isEmpty(openid)) {
            Task.create(APIService.class)
                    .bindOtherLogin(access_token, openid, WXOpenDataModel.getWXOpenModel().getWx_data())
                    .enqueue(new Callback<HashMap<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable HashMap<String, String> data) {
                            tv_bind_wx.setText(screen_name);
                            wxbind = 1;
                        }

                        @Override
                        public void onFailure(@NonNull String message) {
                            showToast("绑定失败");
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, so its results come back through
        // onSuccess.
        presenter = new LoginDefPresenter(this);

        // Expects a signed-in user: model is dereferenced at once and reused later by the
        // login-password click handler.
        model = UserManager.getInstance().getUserModel();
        tvUser.setText(model.getMobile_phone());

        // The trailing 1 and 2 are tags that onSuccess switches on to tell the two responses
        // apart.
        presenter.getLoginStatus(model.getMobile_phone(), 1);
        presenter.getWXInfo(access_token, 2);
        // Transaction-password state comes from the cached model, not the server; only 1 counts as
        // set.
        if (model.getPay_password_status() == 1) {
            tvTransPass.setText("已设置");
            isTransPass = true;
        } else {
            tvTransPass.setText("未设置");
            isTransPass = false;
        }

    }

    @Override
    public void onSuccess(Object data, int status) {

        // Tag 1, login password status: only 2 (not set) and 3 (set) are handled, and any other
        // value leaves type and the row unchanged.
        if(status == 1){
            Map<String, Integer> map = (Map<String, Integer>) data;
            // Expects a status entry; without one, unboxing the Integer fails.
            int statu = map.get("status");
            switch (statu) {
                case 2:
                    type = 2;
                    tvRestPass.setText("未设置");
                    break;

                case 3:
                    type = 3;
                    tvRestPass.setText("已设置");
                    break;
            }
        }else if(status == 2){
            // Tag 2, WeChat info: the flag arrives as a string and is parsed to a float, so "1"
            // gives 1.0 and matches the == 1 check; without a wxbind key nothing changes and
            // wxbind stays 0.
            Map<String, String> map = (Map<String, String>) data;
            if (map.containsKey("wxbind")) {
                wxbind = Float.valueOf(map.get("wxbind"));
                if (wxbind == 1) {
                    screen_name = map.get("wx_nickname");
                    tv_bind_wx.setText(screen_name);
                }
            }
        }else if(status == 3){
            // Tag 3, server-side unbind succeeded: also removes Umeng's stored WeChat
            // authorisation and resets the row so the next click starts a fresh bind.
            UMShareAPI.get(SafetyActivity.this).deleteOauth(SafetyActivity.this, SHARE_MEDIA.WEIXIN, deleteListener);
            tv_bind_wx.setText("");
            wxbind = 0;
        }
    }


    /**
     * After Umeng drops the authorisation, clears the shared openid and profile JSON so
     * bindOtherLogin cannot reuse them.
     */
    private UMAuthListener deleteListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            WXOpenDataModel.getWXOpenModel().setOpenid(null);
            WXOpenDataModel.getWXOpenModel().setWx_data(null);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };


    /**
     * Presenter errors are ignored, and the rows keep their previous text.
     */
    @Override
    public void onError(@NonNull String message) {

    }

    /**
     * The presenter's flag: true hides the loading indicator, false shows it.
     */
    @Override
    public void loading(boolean pullToRefresh) {
        if (pullToRefresh) cancelLoading();
        else showLoading();
    }

    /**
     * Login-password row handler: type 2 and 3 both open verification mode 4, and while type is
     * still 0 the click does nothing.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (type) {
                    case 2:
                        VerificationActivity.startActivity(this, model.getMobile_phone(), 4);
                        break;

                    case 3:
                        VerificationActivity.startActivity(this, model.getMobile_phone(), 4);
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * When a transaction password has been set elsewhere, an UPDATRANSPASS event marks the row as
     * set, so the next click offers the reset dialog.
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case UPDATRANSPASS:
                tvTransPass.setText("已设置");
                isTransPass = true;
                break;
        }
    }

    /**
     * Failures are ignored in the same way as onError.
     */
    @Override
    public void onFailure(@NonNull String message) {

    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
