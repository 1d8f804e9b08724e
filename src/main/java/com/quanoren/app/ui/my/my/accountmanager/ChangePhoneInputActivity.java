/*
 * First step of changing the phone number: the user types a new number, which is checked locally
 * and then against the server before the flow continues. A tap validates the text with
 * StringUtils, and only a well-formed number reaches getLoginStatus. That method shows a loading
 * indicator and queries APIService. On the reply it either opens ChangeStepNoticeActivity with the
 * number or shows a toast. initData shows the current number for reference.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.Map;

/**
 * 更换手机号（输入新手机号页面）
 */
public class ChangePhoneInputActivity extends BaseActivity {

    private TextView tv_bind_phone;
    private EditText et_input_phone;
    private ShapeButton btn_change_phone;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ChangePhoneInputActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone_input;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "验证手机号");

        tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
        et_input_phone = (EditText) findViewById(R.id.et_input_phone);
        btn_change_phone = (ShapeButton) findViewById(R.id.btn_change_phone);
    }

    @Override
    protected void initListener() {
        btn_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is used as typed, without trimming, so any surrounding spaces reach the
                // checks and the request.
                String phone = et_input_phone.getText().toString();

                // Checks run in order: an empty field gets the enter-a-number toast, a malformed
                // one the enter-a-correct-number toast, and only a number passing both triggers
                // the network call.
                if (StringUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (!StringUtils.isMobile(phone)) {
                    showToast("请输入正确手机号");
                } else {
                    getLoginStatus(phone);
                }
            }
        });
    }

    @Override
    protected void initData() {
        UserModel userModel = UserManager.getInstance().getUserModel();

        tv_bind_phone.setText("更换手机号后，下次登录可使用新手机号登录。当前手机号：" + userModel.getMobile_phone());
    }

    /**
     * 获取要修改的手机号的登录状态
     *
     * @param mobilePhone
     */
    public void getLoginStatus(String mobilePhone) {
        // Both callback branches call cancelLoading first, so the indicator shown here is
        // dismissed once whichever way the request ends.
        showLoading();

        Task.create(APIService.class)
                .getLoginStatus(mobilePhone)
                .enqueue(new Callback<Map<String, Integer>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, Integer> mapEntity) {
                        cancelLoading();

                        // A null body ends the request quietly: the loading indicator is gone but
                        // there is no toast and no navigation.
                        if (mapEntity != null) {
                            // Only status 1 continues the flow. For example, a reply {status=1}
                            // opens the step notice page with mobilePhone, while any other value,
                            // such as 2, shows that the user already exists and stays on this
                            // screen.
                            if (mapEntity.get("status") == 1) {         // 1：未注册
                                // 跳转到更换手机号流程说明页面
                                ChangeStepNoticeActivity.startActivity(ChangePhoneInputActivity.this, mobilePhone);
                            } else {
                                showToast("该用户已经存在");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // Server or network errors are shown to the user as given, with the
                        // message passed straight to a toast.
                        cancelLoading();
                        showToast(error);
                    }
                });
    }

}
