/*
 * Asks the user for a verification code and checks it with the server before opening the QTS
 * search screen. initView shows the code field with the soft keyboard, and initListener registers
 * this activity as its listener. Entering a code calls code, which sends it with the inherited
 * access token. A reply code of "0" opens the search screen and closes this one. A reply of "442",
 * or a network failure, shows a message and clears the field so the user can try again.
 */
package com.quanoren.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.qts.QTSSearchActivity;
import com.quanoren.app.widget.verification.PhoneCodeSix;

import java.util.Map;

//质量追溯
public class QualityTracingActivity extends BaseActivity implements PhoneCodeSix.PhoneCodeListener {
    private PhoneCodeSix pcCode;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, QualityTracingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_quality_tracing;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "质量追溯");
        pcCode = (PhoneCodeSix) findViewById(R.id.phone_ver);
        pcCode.showSoftInput();
    }

    @Override
    protected void initListener() {
        pcCode.setOnPhoneCodeListener(this);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void code(String code) {

        showLoading();


        // Any other reply code, or a null body, only hides the loading and leaves the entered code
        // in place.
        Task.create(APIService.class).getQTSVerification(access_token, code).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> data) {
                cancelLoading();

                if(data != null && "0".equals(data.get("code"))){
                    QTSSearchActivity.startActivity(QualityTracingActivity.this);
                    finish();
                }else if(data != null && "442".equals(data.get("code"))){
                    showToast(data.get("message"));
                    // Clearing the field lets the user type a fresh code after a rejection.
                    pcCode.clear();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
                pcCode.clear();
            }
        });
    }

}
