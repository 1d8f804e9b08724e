/*
 * Collects a phone number, an ID card number and a name, then invites that person into the
 * cooperative identified by cool_id. The fields are checked in that order, and the values are sent
 * to the invite API. The caller starts this screen for a result with request code 100. It receives
 * RESULT_OK only after a successful response that has a body.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.HashMap;

/**
 * 邀请入社
 */

public class CooperationYQActivity extends BaseActivity {

    private ShapeButton button;
    private EditText et_phone, et_idcard, et_name;
    /**
     * Read from the intent in initData; 0 when the extra is missing.
     */
    private int cool_id;


    public static void startActivity(Activity activity, int cool_id) {
        Intent it = new Intent(activity, CooperationYQActivity.class);
        it.putExtra("cool_id", cool_id);
        // Request code 100 lets the calling activity recognise this result in its
        // onActivityResult.
        activity.startActivityForResult(it,100);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation_yq;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "邀请入社");

        et_phone = (EditText) findViewById(R.id.et_phone);

        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_name = (EditText) findViewById(R.id.et_name);
        button = (ShapeButton) findViewById(R.id.button);
    }

    @Override
    protected void initListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is trimmed before it is checked and sent.
                String phone = et_phone.getText().toString().trim();
                // Validation stops at the first problem and shows that field's hint as the
                // message. An empty phone and a phone that fails isMobile both show the phone
                // hint.
                if (!StringUtils.isEmpty(phone)) {
                    if (StringUtils.isMobile(phone)) {
                        String idcard = et_idcard.getText().toString().trim();
                        if (!StringUtils.isEmpty(idcard)) {
                            String name = et_name.getText().toString().trim();
                            if (!StringUtils.isEmpty(name)) {
                                inviteUser(name, phone, idcard);
                            } else {
                                showToast(et_name.getHint().toString());
                            }
                        } else {
                            showToast(et_idcard.getHint().toString());
                        }

                    } else {
                        showToast(et_phone.getHint().toString());
                    }

                } else {
                    showToast(et_phone.getHint().toString());
                }
            }
        });
    }

    @Override
    protected void initData() {
        cool_id = getIntent().getIntExtra("cool_id", 0);

    }


    private void inviteUser(String name, String phone, String idcard) {
        // cancelLoading is called on failure or on a response without a body. A successful
        // response with a body finishes the activity instead.
        showLoading();
        Task.create(APIService.class).inviteUser(access_token, cool_id, name, phone, idcard).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                if (stringStringHashMap != null) {
                    // Shows the server's msg entry, then reports RESULT_OK so the caller can
                    // react, and closes the screen.
                    showToast(stringStringHashMap.get("msg"));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(@NonNull String failure) {
                cancelLoading();
                // The loading indicator is hidden and the form keeps its input, so the user can
                // send again.
                showToast(failure);
            }
        });


    }


}
