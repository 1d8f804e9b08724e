/*
 * Shows a summary of an insured person's name, phone and ID number taken from a SearchUserModel
 * passed in the intent, and closes when the submit card is tapped.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.SearchUserModel;

public class InsuranceBTBRGYActivity extends BaseActivity implements View.OnClickListener {
    private TextView etUsername, etPhone, etIdcode;
    private CardView cardView;
    private SearchUserModel model;
    /**
     * The model goes in as a Serializable extra under "usermodel", which initData reads back.
     */
    public static void startActivity(Activity context,SearchUserModel model){
        Intent intent=new Intent(context,InsuranceBTBRGYActivity.class);
        intent.putExtra("usermodel",model);
        context.startActivity(intent);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_btbrxx;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"被投保人信息");
        etUsername= (TextView) findViewById(R.id.et_user_name);
        etPhone= (TextView) findViewById(R.id.et_phone);
        etIdcode= (TextView) findViewById(R.id.et_idcard);
        cardView= (CardView) findViewById(R.id.cv_submit);

    }

    @Override
    protected void initListener() {
        cardView.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        model= (SearchUserModel) getIntent().getSerializableExtra("usermodel");
        // With no model in the intent, the three fields stay as the layout defines them.
        if(model!=null){
            etUsername.setText(model.getUsername());
            etIdcode.setText(model.getId_code());
            etPhone.setText(model.getMobile_phone());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit card registers this listener, so a click here just closes the screen
        // without saving anything.
        finish();
    }
}
