/*
 * Resets the password of one member, whose id arrives as the "manber_id" extra from startActivity.
 * Two entries are checked, and then the id and the first password are sent to the server. Success
 * closes the screen and failure leaves it open.
 */
package com.quanoren.app.ui.qts;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.StringUtils;

import java.util.Map;

public class GinneryManberPasswardActivity extends BaseActivity {

    private TextView tv_sumbit;
    private EditText tv_passward;
    private EditText tv_passward_agin;

    /**
     * Started without a result, so the caller is not told whether the reset succeeded.
     */
    public static void startActivity(Activity act,String manber_id){
        Intent it=new Intent(act,GinneryManberPasswardActivity.class);
        it.putExtra("manber_id",manber_id);
        act.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_manber_passward;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "重置密码");
        tv_passward=findViewById(R.id.tv_passward);
        tv_passward_agin=findViewById(R.id.tv_passward_agin);
        tv_sumbit = findViewById(R.id.tv_sumbit);
    }

    @Override
    protected void initListener() {
        tv_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassward();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void setPassward(){
        // Input is not trimmed, so spaces count towards the length and must match in both fields.
        String pwd = tv_passward.getText().toString();
        // Checks run in this order: first field present, at least six characters, second field
        // present, fields equal. The first failing check shows a toast and stops, and empty fields
        // show their own hint text.
        if(StringUtils.isEmpty(pwd)){
            showToast(tv_passward.getHint().toString());
            return;
        }
        if(pwd.length()<6){
            showToast("密码不能少于6位");
            return;
        }
        String pwdAgin = tv_passward_agin.getText().toString();
        if(StringUtils.isEmpty(pwdAgin)){
            showToast(tv_passward_agin.getHint().toString());
            return;
        }
        if(!pwd.equals(pwdAgin)){
            showToast("密码输入不一致");
            return;
        }
        showLoading();
        String manber_id=getIntent().getStringExtra("manber_id");
        Task.create(APIService.class,"http://service.example/").updatepass(access_token,manber_id,pwd).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                cancelLoading();
                showToast("重置密码成功");
                finish();
            }

            @Override
            public void onFailure(@NonNull String errorMessage) {
                cancelLoading();
                // The server's error message is not shown; a fixed message is used and the form
                // stays open for another try.
                showToast("重置密码失败");

            }
        });
    }
}
