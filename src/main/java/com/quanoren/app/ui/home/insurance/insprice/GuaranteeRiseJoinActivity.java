/*
 * Confirms the signed-in user's details before a join request is sent. It shows the name, id
 * number, phone, planted area and address held by UserManager. A tap on the title's right button
 * opens a confirmation dialog, and confirming posts the request through APIService. Callers start
 * it for a result with a code of their own choosing. The screen sends that code back and closes
 * only when the server replies with a success message.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

public class GuaranteeRiseJoinActivity extends BaseActivity {

    private TextView tv_input_name;
    private TextView tv_input_idcard;
    private TextView tv_input_phone;
    private TextView tv_input_total;
    private TextView tv_input_address;
    /**
     * Holds the code to return to the caller on success; it is read from the intent in initData
     * and is 0 if none was passed.
     */
    private int resultCode;

    /**
     * requestCode tells the caller's onActivityResult which request came back, and resultCode is
     * the value this screen returns on success, so the caller picks both.
     */
    public static void startActivity(Activity context, int requestCode, int resultCode) {
        Intent intent = new Intent(context, GuaranteeRiseJoinActivity.class);
        intent.putExtra("resultCode", resultCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_join_guaranteerise;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "确认信息", "申请加入");
        tv_input_name = findViewById(R.id.tv_input_name);
        tv_input_idcard = findViewById(R.id.tv_input_idcard);
        tv_input_phone = findViewById(R.id.tv_input_phone);
        tv_input_total = findViewById(R.id.tv_input_total);
        tv_input_address = findViewById(R.id.tv_input_address);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Read here and not in initView, because initData fills the TextViews that initView looks
        // up and so needs initView to have run first.
        resultCode = getIntent().getIntExtra("resultCode", 0);
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The fields are filled only when a user model exists and getIs_identity() returns 1;
        // otherwise the views keep whatever text the layout gives them.
        if (userModel != null && userModel.getIs_identity() == 1) {
            tv_input_name.setText(userModel.getUsername());
            tv_input_phone.setText(userModel.getMobile_phone());
            tv_input_idcard.setText(userModel.getId_code());
            // String.valueOf turns the area into text, so an area of 12 shows "12". An int passed
            // straight to setText would select the resource-id overload instead.
            tv_input_total.setText(String.valueOf(userModel.getCotton_area()));
            tv_input_address.setText(userModel.getNew_plant());
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请确认以上信息，是否申请加入小棉袄合作社？");
        builder.setNegativeButton("我在想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                join();
            }
        });
        // The dialog cannot be cancelled, so back and outside taps do nothing and the user must
        // pick one of the two buttons.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Shows the loading indicator before the request, and both callback paths hide it again.
     */
    private void join() {
        showLoading();
        Task.create(APIService.class)
                .getJoinCooperations(access_token, null)
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> data) {
                        cancelLoading();
                        // Success needs a non-null "successmsg" entry; a reply without one,
                        // including a null map, is treated as a failed join.
                        if (data != null && data.get("successmsg") != null) {
                            showToast(data.get("successmsg"));
                            // The stored code reaches the caller's onActivityResult before
                            // finish() closes the screen.
                            setResult(resultCode);
                            finish();
                        } else {
                            showToast("加入失败");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        // The screen stays open after a failure, so the user can confirm again to
                        // retry.
                        cancelLoading();
                        showToast(msg);
                    }
                });
    }
}
