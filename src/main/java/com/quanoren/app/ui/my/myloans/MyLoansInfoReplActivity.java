/*
 * Shows the user's loan application record and lets them submit an extra apply amount for it.
 * initData fills name and ID number from the cached UserModel, then fetches the application list.
 * The first record is stored in the shared loansInfoModel field and replaces the details on
 * screen. The submit button opens a confirmation dialog whose confirm button runs submitLoadsInfo,
 * which posts the typed amount against that record's id and closes the screen once the server
 * returns a body.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.model.LoansDetailModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;

/***
 *  农贷信息认证补充
 */
public class MyLoansInfoReplActivity extends BaseActivity {

    private TextView tv_user_name;
    private TextView tv_user_idcard;
    private TextView tv_bank_name;
    private TextView tv_bank_name_sub;
    private TextView tv_bank_apply_money;
    private EditText et_apply_money;
    private ShapeButton button;

    /**
     * First record returned by the application fetch; it stays null until that call succeeds with
     * a non-empty list, and submitLoadsInfo needs it for the record id.
     */
    private LoansInfoModel loansInfoModel;

    /**
     * Starts this screen with no extras; everything shown comes from the user cache and the
     * server.
     */
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, MyLoansInfoReplActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_loans_info_repl;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "农贷信息认证补充");
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_idcard = (TextView) findViewById(R.id.tv_user_idcard);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_name_sub = (TextView) findViewById(R.id.tv_bank_name_sub);
        tv_bank_apply_money = (TextView) findViewById(R.id.tv_bank_apply_money);
        et_apply_money = (EditText) findViewById(R.id.et_apply_money);
        button = (ShapeButton) findViewById(R.id.button);
    }

    @Override
    protected void initListener() {
        // A click never submits directly; it only asks for confirmation, and cancelling the dialog
        // leaves the input as it is.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MyLoansInfoReplActivity.this)
                        .setTitle("提交确认")
                        .setMessage("您是否确认提交认证信息")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                submitLoadsInfo();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        // These values are provisional, because a successful fetch overwrites both with the name
        // and ID number held on the loan record.
        if (UserManager.getInstance().getUserModel() != null) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            tv_user_name.setText(userModel.getUsername());
            tv_user_idcard.setText(userModel.getId_code());
        }

        getLoansApplyInfo();
    }


    private void getLoansApplyInfo() {
        showLoading();
        // The response is a list, but only its first element is used; a null or empty list leaves
        // just the cached user fields, and later submits then do nothing.
        Task.create(APIService.class, "https://loans.app.example/").getNDbankApplyStatus(access_token).enqueue(new Callback<List<LoansInfoModel>>() {
            @Override
            public void onSuccess(@Nullable List<LoansInfoModel> loansInfoModel) {
                cancelLoading();
                if (loansInfoModel != null && loansInfoModel.size() > 0) {

                    // Qualified with the class name because the callback parameter has the same
                    // name as the field and would otherwise shadow it.
                    MyLoansInfoReplActivity.this.loansInfoModel = loansInfoModel.get(0);

                    tv_user_name.setText(loansInfoModel.get(0).getName());
                    tv_user_idcard.setText(loansInfoModel.get(0).getIdcard());
                    tv_bank_name.setText(loansInfoModel.get(0).getBankname());
                    tv_bank_name_sub.setText(loansInfoModel.get(0).getBsonname());
                    // The amount is shown as returned with the yuan unit appended, so 5000 becomes
                    // 5000元.
                    tv_bank_apply_money.setText(loansInfoModel.get(0).getApplyMoney() + "元");

                    // When the record's status equals 4, a non-cancelable dialog appears whose
                    // only button finishes the activity, so the user cannot stay here to submit.
                    if (loansInfoModel.get(0).getStatus() == 4) {
                        new AlertDialog.Builder(MyLoansInfoReplActivity.this)
                                .setTitle("提交确认")
                                .setMessage("认证消息中...请稍后")
                                .setCancelable(false)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // A failed fetch only hides the loading indicator; the cached fields stay and
                // loansInfoModel keeps its previous value.
                cancelLoading();
            }
        });
    }

    private void submitLoadsInfo() {
        String applyMoney = et_apply_money.getText().toString();
        // Only an empty field or the exact text "0" is rejected, with the input's hint shown as
        // the toast; other text such as "0.00" is sent unchanged.
        if (StringUtils.isEmpty(applyMoney) || "0".equalsIgnoreCase(applyMoney)) {
            showToast(et_apply_money.getHint().toString());
        } else if (loansInfoModel != null) {
            Task.create(APIService.class, "https://loans.app.example/").getNDADDApplyMoney(
                    access_token,
                    loansInfoModel.getId(),
                    applyMoney).enqueue(new Callback<LoansDetailModel>() {

                @Override
                public void onSuccess(@Nullable LoansDetailModel loansInfoModel) {
                    cancelLoading();
                    // Only a non-null body counts as success, and its contents are not read; a
                    // null body leaves the screen open.
                    if (loansInfoModel != null) {
                        showToast("提交成功");
                        finish();
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                }
            });
        }
    }
}
