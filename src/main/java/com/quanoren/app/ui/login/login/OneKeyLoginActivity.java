/*
 * Runs a one-tap phone-number login. initView first builds the SDK helper and its token listener,
 * then builds a UI config around that helper, and finally requests a login token. Every result
 * arrives in the token listener. It hides the loading spinner, parses the JSON into a TokenRet and
 * branches on its code, handing the token to getResultWithToken on success. A failure either
 * closes the screen or shows a toast. The spinner dialog is shared state, created once and reused.
 */
package com.quanoren.app.ui.login.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.aliconfig.BaseUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class OneKeyLoginActivity extends BaseActivity {
    private TextView mTvResult;
    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private ProgressDialog mProgressDialog;
    private static final String AUTH_SECRET = "YOUR_AUTH_SECRET";

    private BaseUIConfig mUIConfig;

    @Override
    protected int getContentView() {
        return R.layout.activity_one_key_login;
    }

    @Override
    protected void initView() {
        mTvResult = findViewById(R.id.tv_result);
        sdkInit(AUTH_SECRET);
        // This has to come after sdkInit because the config is built with the helper that sdkInit
        // creates; before sdkInit the field is still null.
        mUIConfig = BaseUIConfig.init(1, this, mPhoneNumberAuthHelper);
        oneKeyLogin();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    public void sdkInit(String authSecret) {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // A code of 600001 only means the authorization page has opened. The listener
                    // stays attached in this case, unlike the 600000 case below.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + ret);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        getResultWithToken(tokenRet.getToken());
                        // Detaching after the token arrives means no further results reach this
                        // listener.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.e(TAG, "获取token失败：" + ret);
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    if ("700000".equals(tokenRet.getCode())) {
                        OneKeyLoginActivity.this.finish();
                    } else {
                        Toast.makeText(OneKeyLoginActivity.this.getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so every failure leaves the helper without a
                // listener, even when parsing the result threw.
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // The helper is first obtained with the activity as context and then given the secret;
        // oneKeyLogin fetches it again with the application context and the same listener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(OneKeyLoginActivity.this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(authSecret);
    }

    private void oneKeyLogin() {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        mUIConfig.configAuthPage();
        // The 5000 timeout is passed straight to the SDK's getLoginToken.
        getLoginToken(5000);
    }

    public void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        // The spinner is shown after the request is issued, and either listener callback hides it.
        showLoadingDialog("正在唤起授权页");
    }

    public void getResultWithToken(String token) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 is handled here. A result code of 1 shows the "result" extra, and
        // any other result code closes the screen.
        if (requestCode == 1002) {
            if (resultCode == 1) {
                String result = data.getStringExtra("result");
                mTvResult.setText("登陆成功：" + result);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mUIConfig.onResume();
    }

    public void showLoadingDialog(String msg) {
        // The dialog is created on first use only, so later calls just update the message and show
        // it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        // The null check lets the token listener call this even if no dialog was ever created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
