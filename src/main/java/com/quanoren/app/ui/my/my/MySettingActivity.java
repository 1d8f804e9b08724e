/*
 * Settings screen that routes each tapped row, by view id, to a page, a version check or a dialog,
 * all from one onClick. The caller passes the bound employee account as the "insuser" extra.
 * initData reads it, and onActivityResult may replace it. While it is non-null, the bind row shows
 * it in a toast instead of opening the bind screen. The logout, safety and identity rows first ask
 * UserManager whether someone is logged in, and send a guest to the login screen. Confirming
 * logout resets message counts over EventBus, revokes the WEIXIN authorization, requests the login
 * screen and closes this one.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.VersionModel;
import com.quanoren.app.model.WXOpenDataModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.VersionService;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.insurance_yuangong.BinDingUserActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.accountmanager.AccountSelectHomeActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHelpActivity;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.library.utils.SystemUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */

public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    // 点击切面使用的连接点
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        // Built once when the class loads; each onClick pairs this descriptor with the clicked
        // view to form the join point handed to AspectHelper.
        Factory factory = new Factory("MySettingActivity.java", MySettingActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.MySettingActivity",
                        "android.view.View", "v", "", "void"), 104);
    }

    /**
     * Row views looked up in initView; initListener dereferences all nine, so initView must run
     * first and the layout must contain every id.
     */
    private TextView tvFuWu, tvYinSi, tvAbout, tvUpdata, tvHelp, tvQuit, tvSafety, tvYGBD, tv_smgl;
    /**
     * Bound employee account; null means not yet bound, and that decides what the bind row does.
     */
    private String insuser;

    /**
     * The insuser value travels as an intent extra, and initData reads it back under the same key,
     * so the two keys must stay equal.
     */
    public static void startActivity(Activity context, String insuser) {
        Intent it = new Intent(context, MySettingActivity.class);
        it.putExtra("insuser", insuser);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_settings;
    }

    @Override
    protected void initView() {
        //设置状态栏文字颜色及图标为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Translucent status must be cleared and system bar backgrounds drawn, otherwise
            // setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            // 状态栏上的文字为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initTitle(R.drawable.ic_back1, "设置");
        tvFuWu = (TextView) findViewById(R.id.tv_setting_fuwu);
        tvYinSi = (TextView) findViewById(R.id.tv_setting_yinsi);
        tvAbout = (TextView) findViewById(R.id.tv_setting_about);
        tvUpdata = (TextView) findViewById(R.id.tv_setting_updata);
        tvHelp = (TextView) findViewById(R.id.tv_setting_help);
        tvQuit = (TextView) findViewById(R.id.tv_setting_quit);
        tvSafety = (TextView) findViewById(R.id.tv_safety);
        tvYGBD = findViewById(R.id.tv_ygbd);
        tv_smgl = findViewById(R.id.tv_smgl);
    }

    @Override
    protected void initListener() {
        tvFuWu.setOnClickListener(this);
        tvYinSi.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvUpdata.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        tvSafety.setOnClickListener(this);
        tvYGBD.setOnClickListener(this);
        tv_smgl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Null when the launcher was given null or the extra is absent; null lets the bind row
        // open BinDingUserActivity.
        insuser = getIntent().getStringExtra("insuser");
    }

    @Override
    public void onClick(View v) {
        try {
            // Join point for this call, with this activity as both this and target and the clicked
            // view as its argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                // Ids not listed do nothing here; only the AspectHelper step in finally runs for
                // them.
                switch (v.getId()) {
                    case R.id.tv_setting_fuwu:
                        WebViewActivity.startActivity(this, "http://agreement.vendor.example/agreement/server_agreement.html", "服务协议");
                        break;
                    case R.id.tv_setting_yinsi:
                        WebViewActivity.startActivity(this, "http://agreement.vendor.example/agreement/secrecy_agreement.html", "隐私政策");
                        break;
                    case R.id.tv_setting_about://关于
                        RouteManager.getInstance().toAboutActivity(this);

                        break;
                    case R.id.tv_setting_updata://检查更新
                        checkVersion();
                        break;
                    case R.id.tv_setting_help:
                        RebateHelpActivity.startActivity(this);
                        break;
                    case R.id.tv_setting_quit:
                        //退出账号
                        if (UserManager.getInstance().isLogin()) {
                            showLogout();
                        } else {
                            LoginDefaultActivity.startActivity(this);
                        }
                        break;
                    case R.id.tv_safety:
                        if (UserManager.getInstance().isLogin())
                            SafetyActivity.startActivity(this);
                        else {
                            LoginDefaultActivity.startActivity(this);
                        }
                        break;
                    case R.id.tv_ygbd:
                        //绑定员工
                        if (insuser != null) {
                            // Already bound: only a toast naming the account, no navigation.
                            showToast("已绑定，绑定账号：" + insuser);
                        } else {
                            BinDingUserActivity.startActivity(this);
                        }
                        break;
                    case R.id.tv_smgl:
                        //身份管理
                        if (UserManager.getInstance().isLogin()) {
                            AccountSelectHomeActivity.startActivity(this);
                        } else {
                            LoginDefaultActivity.startActivity(this);
                        }
                        break;
                }
            } finally {
                // In finally, so AspectHelper's arounds runs after every click, including when a
                // branch throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow, so nothing is
            // swallowed or wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 is handled, and the new account then decides the next tap on the
        // bind row; any other code leaves insuser as it was.
        if (resultCode == 101) {
            insuser = data.getStringExtra("insuser");

        }
    }

    private void checkVersion() {
        // The loader stays up until one of the two callbacks cancels it.
        showLoading("正在检查...");
        Task.create(VersionService.class).getVersionInfo().enqueue(new Callback<VersionModel>() {
            @Override
            public void onSuccess(@Nullable final VersionModel versionModel) {
                cancelLoading();
                // An update is offered only when the server's code is strictly greater than the
                // installed versionCode. For example, server 12 over installed 11 opens the
                // dialog, while 11 over 11, or a null model, gives the up-to-date toast.
                if (versionModel != null && versionModel.getCode() > SystemUtils.getVersionCode(MySettingActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MySettingActivity.this);
                    // For a forced update (isMust) the dialog cannot be cancelled, so back or an
                    // outside tap does not dismiss it and a button must be chosen.
                    builder.setCancelable(!versionModel.isMust());
                    builder.setTitle("发现新版本：" + versionModel.getName() + " （" + versionModel.getSize() + "）");
                    builder.setMessage(versionModel.getContent());
                    builder.setPositiveButton("去下载更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SystemUtils.openBrowser(MySettingActivity.this, versionModel.getDownloadUrl());
                            // For a forced update the app exits right after the download link is
                            // handed to the browser.
                            if (versionModel.isMust()) {
                                AppManager.getAppManager().AppExit(MySettingActivity.this);
                            }
                        }
                    });
                    // Forced updates relabel the negative button as exit, and it then closes the
                    // whole app; otherwise it only dismisses the dialog.
                    builder.setNegativeButton(versionModel.isMust() ? "退出" : "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (versionModel.isMust()) {
                                AppManager.getAppManager().AppExit(MySettingActivity.this);
                            }
                        }
                    });
                    builder.show();
                } else {
                    showToast("已经是最新版本");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // The error text from the callback is shown as is, then the loader is hidden.
                showToast(error);
                cancelLoading();
            }
        });
    }

    private void showLogout() {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setTitle("提示：");
        dialog.setMessage("退出账号后，无法享受示例优惠服务。是否退出？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each event carries null and 0 and is posted before the logout steps, so
                // subscribers reset both message types.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.NEW_MESSAGE, null, 0)); //清空
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.NEW_MESSAGE_CUSTOMER, null, 0)); //清空
                // Starts revoking the WEIXIN authorization; the stored openid and data are cleared
                // later in deleteListener's onComplete, not here.
                deleteOauth();
                toLogin();
                // finish removes this screen after the login screen has been requested.
                finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteOauth() {
        // Revocation is tried only if UMShareAPI reports an existing WEIXIN authorization;
        // otherwise the listener never runs and WXOpenDataModel keeps its values.
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, deleteListener);
        }
    }

    // 不经检查地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked Throwable passes the
        // compiler without a throws clause, and the original object is thrown. The return type
        // only lets callers write throw rethrow(...); the method never returns.
        throw (T) thrown;
    }

    /**
     * Only onComplete acts; start, error and cancel leave the stored WEIXIN data untouched.
     */
    private UMAuthListener deleteListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The openid and WeChat data are cleared only after the revocation completes.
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
}
