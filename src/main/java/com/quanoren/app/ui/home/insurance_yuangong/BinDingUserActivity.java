/*
 * Binds an account to the current user. The screen reads a username and password, checks that both
 * are non-blank, and sends them with the access token to the binding API. On a non-null reply it
 * shows the server's errmsg, posts an UPDATA_YG click event on the EventBus, and returns the
 * username to the caller as result 101 before closing.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.StringUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BinDingUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserName, etPassWord;
    private CardView cvSubmit;

    /**
     * Starts for result with request code 100, so the caller's onActivityResult receives the 101
     * result set after a successful bind.
     */
    public static void startActivity(Activity context){
        Intent intent=new Intent(context, BinDingUserActivity.class);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_binding_yg;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "");
        etUserName = (EditText) findViewById(R.id.et_username);
        etPassWord = (EditText) findViewById(R.id.et_password);
        cvSubmit = (CardView) findViewById(R.id.cv_submit);
    }

    @Override
    protected void initListener() {
        cvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Input is trimmed, so a field holding only spaces counts as empty and stops the request
        // with a toast. The username is final because the callback reads it.
        final String username = etUserName.getText().toString().trim();
        String password = etPassWord.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            showToast("请输入账号");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        showLoading();
        Task.create(APIService.class).getBinDingUser(access_token,username,password).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> data) {
                cancelLoading();
                // A null reply only dismisses the loading indicator and leaves the screen open.
                // The toast shows errmsg even on this success path.
                if(data!=null){
                    String errMsg=data.get("errmsg");
                    showToast(errMsg);
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATA_YG,null,null));
                    Intent intent=new Intent();
                    intent.putExtra("insuser",username);
                    setResult(101,intent);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }
}
