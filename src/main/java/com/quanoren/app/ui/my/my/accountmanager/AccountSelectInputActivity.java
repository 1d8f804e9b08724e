/*
 * Collects a name and an ID number, requires both to be non-empty, then asks the API service for
 * the accounts registered under that ID. On success the returned list is turned into a JSON string
 * and handed to the face liveness flow along with two integer arguments. On failure the error text
 * is shown as a toast. The button is disabled while the request is pending and re-enabled in both
 * callbacks.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.AccountByIDcodeModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.my.FaceLivenessExpActivity;
import com.quanoren.app.utils.SingleClick;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;

public class AccountSelectInputActivity extends BaseActivity {
    private EditText et_name;
    private EditText et_idcode;
    private ShapeButton btn_select;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, AccountSelectInputActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_select_input;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "查询名下账户");
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcode = (EditText) findViewById(R.id.et_idcode);
        btn_select = (ShapeButton) findViewById(R.id.btn_select);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                String name = et_name.getText().toString();
                String idcode = et_idcode.getText().toString();
                // An empty field shows its own hint text as the prompt, so the layout must give
                // both fields a hint or getHint() would return null here.
                if (StringUtils.isEmpty(name)) {
                    showToast(et_name.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(idcode)) {
                    showToast(et_idcode.getHint().toString());
                    return;
                }
                // The text is passed exactly as typed, with no trimming, so a field holding only
                // spaces gets through if StringUtils.isEmpty treats spaces as content.
                getAcountByIdcode(name, idcode);
            }
        });
    }

    private void getAcountByIdcode(String name,String idCode) {
        // Disabling the button stops a second request from starting while this one runs. Each
        // callback must restore it, or the button stays dead.
        btn_select.setClickable(false);
        showLoading();
        Task.create(APIService.class).getAcountByIdcode(access_token,name,idCode).enqueue(new Callback<List<AccountByIDcodeModel>>() {
            @Override
            public void onSuccess(@Nullable List<AccountByIDcodeModel> accountByIdcodeModels) {
                cancelLoading();
                btn_select.setClickable(true);

                // The list is passed on as a JSON string rather than as objects. Gson.toJson(null)
                // yields the text null, so an empty response still sends a string.
                FaceLivenessExpActivity.initFace(AccountSelectInputActivity.this, new Gson().toJson(accountByIdcodeModels),500,505);
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                btn_select.setClickable(true);
                showToast(error);
            }
        });
    }


    @Override
    protected void initData() {

    }
}
