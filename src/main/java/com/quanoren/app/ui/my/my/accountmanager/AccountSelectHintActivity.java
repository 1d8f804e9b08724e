/*
 * Shows a hint screen before querying the accounts held under a person's identity. Its button asks
 * for camera and storage permissions, and opens the input screen only once all of them are
 * granted. The click handler depends on rxPermissions having been set in initData before the first
 * click.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.SingleClick;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AccountSelectHintActivity extends BaseActivity {
    /**
     * Assigned in initData. It stays null until then, so the click handler needs initData to have
     * run first.
     */
    private RxPermissions rxPermissions;
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity,AccountSelectHintActivity.class);
        activity.startActivity(it);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_account_select_hint;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"查询名下账户");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // All three permissions go out in one request, so the user gets one prompt flow
                // per click. onSubscribe, onError and onComplete are empty, so a denial or an
                // error leaves the user on this screen with no message.
                rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // RxPermissions emits one combined Boolean for all three requested
                        // permissions. The input screen opens only when that emission is true.
                        if (aBoolean) {
                            AccountSelectInputActivity.startActivity(AccountSelectHintActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        // Built with this activity, so the permission dialogs and their results belong to this
        // screen.
        rxPermissions = new RxPermissions(this);
    }
}
