/*
 * Runs the settings screen: rows for address, about, protocol and version check, the current
 * version, and a logout button shown only to logged-in users. The activity is its own
 * LogoutContract.View, so the LogoutPresenter made in initData calls back into loading,
 * onLogoutSuccess and onLogoutFailure. The version check asks VersionService for the latest
 * release, compares its code to the installed one, and only then offers a download dialog. Clicks
 * run inside an AspectJ join point whose static part is built at class load.
 */
package com.quanoren.app.ui.my.setting;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.VersionModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.VersionService;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.library.utils.SystemUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @category 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, LogoutContract.View {

    /**
     * Set by the static initializer when the class loads, so onClick finds it ready.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private RelativeLayout layAddress;         //收货地址
    private RelativeLayout layPayPass;         //支付密码
    private RelativeLayout layCheckVersion;    //检查更新
    private RelativeLayout layAbout;           //关于我们
    private TextView tvLogout;                 //退出登录
    private TextView tvVersion;                //当前版本号
    private RelativeLayout layProtocol;


    /**
     * Created in initData. The logout click relies on it existing by then.
     */
    private LogoutPresenter logoutPresenter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.setting.SettingActivity",
                        "android.view.View", "v", "", "void"), 78);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"设置");
        layAddress = (RelativeLayout) findViewById(R.id.layAddress);
        layPayPass = (RelativeLayout) findViewById(R.id.layPayPass);
        // The pay password row is hidden for every user.
        layPayPass.setVisibility(View.GONE);
        layCheckVersion = (RelativeLayout) findViewById(R.id.layCheckVersion);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        layAbout = (RelativeLayout) findViewById(R.id.layAbout);
        tvLogout = (TextView) findViewById(R.id.tvLogout);
        layProtocol = (RelativeLayout) findViewById(R.id.layProtocol);

    }

    @Override
    protected void initListener() {
        layAddress.setOnClickListener(this);
        layPayPass.setOnClickListener(this);
        layCheckVersion.setOnClickListener(this);
        layAbout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        layProtocol.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, which sends logout results to the
        // callbacks below.
        logoutPresenter = new LogoutPresenter(this);
        // The text is "v" plus the installed version name, so a name of 1.2.0 shows as v1.2.0. The
        // logout button is then shown only when UserManager reports a login.
        String version = "v" + SystemUtils.getVersionName(this);
        tvVersion.setText(String.valueOf(version));
        //判断是否登录
        tvLogout.setVisibility(UserManager.getInstance().isLogin()? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            // This activity is both the executing object and the target of the join point, and the
            // tapped view is its argument.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.layAddress: //收货地址
                        RouteManager.getInstance().toAddressActivity(this);
                        break;
                    case R.id.layPayPass: //支付密码
                        break;
                    case R.id.layCheckVersion: //检查版本
                        checkVersion();
                        break;
                    case R.id.layAbout: //关于我们
                        RouteManager.getInstance().toAboutActivity(this);
                        break;
                    case R.id.tvLogout: //退出登录
                        // The server ends the session first; onLogoutSuccess then logs out here
                        // and closes settings.
                        logoutPresenter.logout(access_token);
                        break;
                    case R.id.layProtocol: //查看协议
                        RouteManager.getInstance().toLookProtocolActivity(this);
                        break;
                }
            } finally {
                // the click join point is always handed to the aspect afterwards
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Anything thrown by a branch or by the aspect call escapes unwrapped, checked or not.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void loading(boolean l) {
        // true shows the base loading indicator and false cancels it. The presenter always pairs a
        // true with a later false.
        if (l) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onLogoutSuccess(Map<String, String> map) {
        // On success, go to login and close settings.
        toLogin();
        finish();
    }

    @Override
    public void onLogoutFailure(@NonNull String message) {
        // The same fixed toast is shown whatever message the presenter passes.
        showToast("退出登录失败");
    }

    /**
     * 检查版本
     */
    private void checkVersion() {

        // The loading text stays up until one of the two callbacks cancels it.
        showLoading("正在检查...");

        Task.create(VersionService.class)
                .getVersionInfo()
                .enqueue(new Callback<VersionModel>() {
                    @Override
                    public void onSuccess(@Nullable VersionModel versionModel) {

                        // Loading is cancelled before the decision, so the dialog or toast appears
                        // without the indicator.
                        cancelLoading();

                        // An update is offered only when the server's version code is strictly
                        // greater than the installed one. A server code of 12 against an installed
                        // 11 opens the dialog, while 11 or a null model shows the up-to-date
                        // toast.
                        if (versionModel != null && versionModel.getCode() > SystemUtils.getVersionCode(SettingActivity.this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                            // A mandatory update makes the dialog uncancelable, so neither back
                            // nor a tap outside dismisses it and the user has to pick a button.
                            builder.setCancelable(!versionModel.isMust());
                            builder.setTitle("发现新版本：" + versionModel.getName() + " （" + versionModel.getSize() + "）");
                            builder.setMessage(versionModel.getContent());
                            builder.setPositiveButton("去下载更新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The download link opens in a browser first. For a mandatory
                                    // update, the app then exits through AppManager.
                                    SystemUtils.openBrowser(SettingActivity.this, versionModel.getDownloadUrl());
                                    if(versionModel.isMust()){
                                        AppManager.getAppManager().AppExit(SettingActivity.this);//退出应用
                                    }
                                }
                            });

                            // The negative button reads as exit for a mandatory update and as
                            // cancel otherwise. Only the mandatory case exits the app.
                            builder.setNegativeButton(versionModel.isMust()?"退出":"取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if(versionModel.isMust()){
                                        AppManager.getAppManager().AppExit(SettingActivity.this);//退出应用
                                    }
                                }
                            });
                            builder.show();
                        } else {
                            showToast("已经是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String message) {
                        // The server's failure message is shown as it is, and loading is
                        // cancelled.
                        showToast(message);
                        cancelLoading();
                    }

                });
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased at runtime, so any
     * Throwable leaves unwrapped. The return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
