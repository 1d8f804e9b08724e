/*
 * Guidance screen that shows which number is being changed and asks the user to read the change
 * notice before continuing. The number comes in as the "new_phone" extra and initData reads it
 * into newPhone. It is written into the explanatory text and passed on unchanged to
 * ChangeNoticeOneActivity when btn_next is tapped.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

/**
 * 更换手机号流程指引
 */
public class ChangeStepNoticeActivity extends BaseActivity {

    private String newPhone;

    private TextView tv_bind_phone;

    public static void startActivity(Activity activity, String newPhone) {
        Intent intent = new Intent(activity, ChangeStepNoticeActivity.class);
        intent.putExtra("new_phone", newPhone);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_step_notice;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "更换手机号流程引导");

        tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
    }

    @Override
    protected void initListener() {
        // The button is looked up directly rather than kept in a field, since only its click is
        // needed; newPhone is read at tap time, so the value set in initData is what gets
        // forwarded.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeNoticeOneActivity.startActivity(ChangeStepNoticeActivity.this, newPhone);
            }
        });
    }

    @Override
    protected void initData() {
        newPhone = getIntent().getStringExtra("new_phone");

        // If the extra is missing, newPhone is null and Java string concatenation puts the text
        // "null" into the sentence in place of the number.
        tv_bind_phone.setText("您正在更换的手机号为" + newPhone + "，为让您更好地理解您的权利，请您先阅读《更换须知》，并按照以下流程进行更换手机号操作。");
    }
}
