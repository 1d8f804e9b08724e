/*
 * Asks the user to confirm the fetched profile before authorizing. The token and phone come in
 * through the launching intent. Confirming passes both on, under the same keys, to
 * AuthorizationDataActivity. Rejecting opens the user info screen instead. Either choice closes
 * this screen.
 */
package com.quanoren.app.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;

//已成功获取用户信息, 是否确认授权在中华保险数据中心
public class AuthorizationActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSQ,btnDmiss;
    /**
     * Read from the "access_token" extra in initData; stays null if the launcher did not supply
     * it.
     */
    private String token;
    private String phone;
    @Override
    protected int getContentView() {
        return R.layout.activity_authorization;
    }

    @Override
    protected void initView() {
        btnSQ= (Button) findViewById(R.id.button2);
        btnDmiss= (Button) findViewById(R.id.button);
    }

    @Override
    protected void initListener() {
        btnSQ.setOnClickListener(this);
        btnDmiss.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        token=getIntent().getStringExtra("access_token");
        phone=getIntent().getStringExtra("PHONE");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button://信息不正确
                RouteManager.getInstance().toUserInfoActivity(this,true);
                finish();
                break;
            case R.id.button2://信息正确
                // These extra keys must match the ones AuthorizationDataActivity reads in its
                // initData.
                Intent intent=new Intent(this,AuthorizationDataActivity.class);
                intent.putExtra("access_token",token);
                intent.putExtra("PHONE",phone);
                startActivity(intent);
                finish();
                break;
        }
    }
}
