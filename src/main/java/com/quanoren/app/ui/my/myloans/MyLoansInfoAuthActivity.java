/*
 * Runs a CTS application screen. It shows the logged-in user's name and id code, lets the user
 * pick a bank and type two amounts, and posts them to the server as multipart form parts. The
 * static startActivity gate decides whether the screen opens at all; based on the cached user
 * model it may send the user to login, real-name certification or planting info instead. A picked
 * bank comes back through onActivityResult and is stored in bankData only after a server check,
 * and the submit button will not go on until bankData and both amounts are set. When opened with
 * status 1, the screen first shows a blocking dialog that either closes it or asks the server to
 * revoke the earlier application identified by the "mid" extra.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ApplyLoansInfoModel;
import com.quanoren.app.model.CtsBankModel;
import com.quanoren.app.model.NDApplyBankModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Behaviour is split across the BaseActivity hooks overridden below; access_token, showLoading,
 * cancelLoading and showToast are not declared here, so they come from BaseActivity.
 */
public class MyLoansInfoAuthActivity extends BaseActivity {

    private TextView tv_user_name,
            tv_user_idcard,
            tv_bank_name,
            tv_bank_name_sub;

    private RelativeLayout rl_bank_name;

    private EditText et_bank_apply_money, et_bank_zhuisu;

    private LinearLayout llMonery, ll_zhuisu_monery;

    private TextView tvMonery, tv_zhuisu_mo;

    private ShapeButton button;

    /**
     * The bank accepted by the server check in dupApplicationBank; it stays null until then, and
     * the submit button treats null as "no bank chosen".
     */
    private CtsBankModel.DataBean bankData;

    /**
     * Application id read from the "mid" extra (0 when absent); it is sent with the revocation
     * request.
     */
    private int mId;
    /**
     * Message from the "copywriting" extra, shown in the status 1 dialog.
     */
    private String mCopywriting;


    /**
     * Opens this screen only for a logged-in, identity-verified user whose planting grade_status
     * is neither 1 nor 4. The status, id and copywriting arguments travel as the extras "status",
     * "mid" and "copywriting", which initData reads back.
     */
    public static void startActivity(final Activity activity, int status, int id, String copywriting) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {

            // An is_identity of 1 means the user is verified; any other value leads to the
            // certification prompt below.
            if (UserManager.getInstance().getUserModel().getIs_identity() == 1) {
                // A grade_status of 4 or 1 blocks entry and offers the planting info screen
                // instead; the negative button only dismisses the dialog.
                if (UserManager.getInstance().getUserModel().getCottonPlantModels().getGrade_status() == 4 || UserManager.getInstance().getUserModel().getCottonPlantModels().getGrade_status() == 1) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("信息未完善,是否继续完善？");
                    builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PlantingInfoActivity.startActivity(activity);
                        }
                    });
                    // Not cancelable, so the user must press one of the two buttons to leave the
                    // dialog.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // These extra keys must match the ones initData reads, or status, mId and
                    // mCopywriting fall back to their defaults.
                    Intent it = new Intent(activity, MyLoansInfoAuthActivity.class);
                    it.putExtra("status", status);
                    it.putExtra("mid", id);
                    it.putExtra("copywriting", copywriting);
                    activity.startActivity(it);
                }
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
            }
        } else {
            // No cached user model means nobody is logged in, so the login screen opens instead of
            // this one.
            LoginDefaultActivity.startActivity(activity);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_loans_info_auth;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "CTS信息认证");

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_idcard = (TextView) findViewById(R.id.tv_user_idcard);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        rl_bank_name = (RelativeLayout) findViewById(R.id.rl_bank_name);
        tv_bank_name_sub = (TextView) findViewById(R.id.tv_bank_name_sub);

        et_bank_apply_money = (EditText) findViewById(R.id.et_bank_apply_money);
        llMonery = (LinearLayout) findViewById(R.id.ll_monery);
        tvMonery = (TextView) findViewById(R.id.tv_tv_etmonery);
        button = (ShapeButton) findViewById(R.id.button);
        // Each preview row stays hidden until its amount field holds more than two characters.
        llMonery.setVisibility(View.GONE);

        et_bank_zhuisu = (EditText) findViewById(R.id.et_bank_zhuisu);
        ll_zhuisu_monery = (LinearLayout) findViewById(R.id.ll_zhuisu_monery);
        tv_zhuisu_mo = (TextView) findViewById(R.id.tv_zhuisu_mo);
        ll_zhuisu_monery.setVisibility(View.GONE);

        // Shows the typed digits divided by 10,000 in tvMonery, with trailing zeros after the
        // point trimmed. The EditText itself keeps the raw digits, and those raw digits are what
        // gets submitted.
        et_bank_apply_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One or two characters, such as "50", hide the preview rather than showing a
                // value.
                if (s.length() > 2) {
                    llMonery.setVisibility(View.VISIBLE);
                    switch (s.length()) {
                        // Three digits always give "0.0" plus the digits with trailing zeros
                        // dropped: "123" -> "0.0123", "120" -> "0.012", "100" -> "0.01".
                        case 3:
                            if (s.toString().substring(2).equals("0")) {
                                if (s.toString().substring(1, 2).equals("0")) {
                                    tvMonery.setText("0.0" + s.toString().substring(0, 1));
                                } else {
                                    tvMonery.setText("0.0" + s.toString().substring(0, 2));
                                }
                            } else {
                                tvMonery.setText("0.0" + s.toString());
                            }
                            break;
                        // Four digits give "0." plus the digits with trailing zeros dropped:
                        // "1234" -> "0.1234", "1200" -> "0.12", "1020" -> "0.102", "1000" ->
                        // "0.1".
                        case 4:
                            if (s.toString().substring(3).equals("0")) {
                                if (s.toString().substring(2, 3).equals("0")) {
                                    if (s.toString().substring(1, 2).equals("0")) {
                                        tvMonery.setText("0." + s.toString().substring(0, 1));
                                    } else {
                                        tvMonery.setText("0." + s.toString().substring(0, 2));
                                    }
                                } else {
                                    tvMonery.setText("0." + s.toString().substring(0, 3));
                                }
                            } else {
                                tvMonery.setText("0." + s.toString());
                            }
                            break;
                        default:

                            // Five or more digits: everything but the last four is the whole part
                            // and the last four are the fraction, so "123450" splits into "12" and
                            // "3450".
                            String monery = s.toString().substring(0, s.length() - 4);
                            String point_money = s.toString().substring(s.toString().length() - 4);

                            // The checks run from the longest zero run down to the shortest, so
                            // each input matches only the case that trims the most. "0000" leaves
                            // just the whole part, and "3450" gives "12.345".
                            if (point_money.endsWith("0000")) {
                                tvMonery.setText(monery);
                            } else if (point_money.endsWith("000")) {
                                tvMonery.setText(monery + "." + point_money.substring(0, 1));
                            } else if (point_money.endsWith("00")) {
                                tvMonery.setText(monery + "." + point_money.substring(0, 2));
                            } else if (point_money.endsWith("0")) {
                                tvMonery.setText(monery + "." + point_money.substring(0, 3));
                            } else {
                                tvMonery.setText(monery + "." + point_money);
                            }

                            break;
                    }
                } else {
                    llMonery.setVisibility(View.GONE);
                }
            }
        });

        // Same divide-by-10,000 preview as the field above, but for the zhuisu amount, written
        // into tv_zhuisu_mo and its row.
        et_bank_zhuisu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "120" shows "0.012", "50000" shows "5", and anything shorter than three
                // characters hides the row.
                if (s.length() > 2) {
                    ll_zhuisu_monery.setVisibility(View.VISIBLE);
                    switch (s.length()) {
                        case 3:
                            if (s.toString().substring(2).equals("0")) {
                                if (s.toString().substring(1, 2).equals("0")) {
                                    tv_zhuisu_mo.setText("0.0" + s.toString().substring(0, 1));
                                } else {
                                    tv_zhuisu_mo.setText("0.0" + s.toString().substring(0, 2));
                                }
                            } else {
                                tv_zhuisu_mo.setText("0.0" + s.toString());
                            }
                            break;
                        case 4:
                            if (s.toString().substring(3).equals("0")) {
                                if (s.toString().substring(2, 3).equals("0")) {
                                    if (s.toString().substring(1, 2).equals("0")) {
                                        tv_zhuisu_mo.setText("0." + s.toString().substring(0, 1));
                                    } else {
                                        tv_zhuisu_mo.setText("0." + s.toString().substring(0, 2));
                                    }
                                } else {
                                    tv_zhuisu_mo.setText("0." + s.toString().substring(0, 3));
                                }
                            } else {
                                tv_zhuisu_mo.setText("0." + s.toString());
                            }
                            break;
                        default:

                            String monery = s.toString().substring(0, s.length() - 4);
                            String point_money = s.toString().substring(s.toString().length() - 4);

                            if (point_money.endsWith("0000")) {
                                tv_zhuisu_mo.setText(monery);
                            } else if (point_money.endsWith("000")) {
                                tv_zhuisu_mo.setText(monery + "." + point_money.substring(0, 1));
                            } else if (point_money.endsWith("00")) {
                                tv_zhuisu_mo.setText(monery + "." + point_money.substring(0, 2));
                            } else if (point_money.endsWith("0")) {
                                tv_zhuisu_mo.setText(monery + "." + point_money.substring(0, 3));
                            } else {
                                tv_zhuisu_mo.setText(monery + "." + point_money);
                            }

                            break;
                    }
                } else {
                    ll_zhuisu_monery.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Opens the bank picker with request code 101; the chosen bank returns through
        // onActivityResult.
        rl_bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoansChooseBankActivity.startActivity(MyLoansInfoAuthActivity.this, 101);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are the raw digit strings, not the divided previews.
                String applyMoney = et_bank_apply_money.getText().toString();
                String zhuisuMoney = et_bank_zhuisu.getText().toString();

                // Checks run in order and stop at the first one that fails, which shows that
                // view's hint as a toast. The layout hints therefore also serve as the error
                // messages.
                if (bankData == null) {
                    showToast(tv_bank_name.getHint().toString());
                } else if (StringUtils.isEmpty(applyMoney) || "0".equalsIgnoreCase(applyMoney)) {
                    showToast(et_bank_apply_money.getHint().toString());
                } else if (StringUtils.isEmpty(zhuisuMoney) || "0".equalsIgnoreCase(zhuisuMoney)) {
                    showToast(et_bank_zhuisu.getHint().toString());
                } else {

                    // The amounts are compared as doubles and equal values pass: 5000 and 5000 go
                    // on to confirmation, while 3000 against 5000 shows the toast.
                    if (Double.valueOf(applyMoney) < Double.valueOf(zhuisuMoney)) {
                        showToast("CTS金额不能小于CTS追溯金额");
                    } else {
                        // The request is sent only after the user confirms this dialog; the
                        // negative button's handler is empty, so cancelling sends nothing.
                        new android.app.AlertDialog.Builder(MyLoansInfoAuthActivity.this).setTitle("提交确认")
                                .setMessage("您填写的CTS额度必须为银行已审核通过的额度，否则验证将会不成功，为了能尽快使用，请认真核对，仔细填写。")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                submitLoadsInfo();
                            }
                        }).show();
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {

        // Name and id code come from the cached user model and are later read back from these
        // TextViews by submitLoadsInfo.
        if (UserManager.getInstance().getUserModel() != null) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            tv_user_name.setText(userModel.getUsername());
            tv_user_idcard.setText(userModel.getId_code());
        }

        // A missing "status" extra defaults to 0, so the revocation dialog shows only when the
        // launcher passed exactly 1.
        int status = getIntent().getIntExtra("status", 0);
        mId = getIntent().getIntExtra("mid", 0);
        mCopywriting = getIntent().getStringExtra("copywriting");

        if (status == 1) {

            // Not cancelable: "确认" closes the screen, while the negative button starts the
            // revocation request and keeps the screen open.
            new android.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(mCopywriting)
                    .setCancelable(false)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //点击确认 按钮，直接将此页面返回
                            finish();
                        }
                    })
                    .setNegativeButton("撤销申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //点击撤销申请 按钮，请求撤销接口
                            getCopywriting();
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * requestCode is not checked, so any RESULT_OK result is treated as a bank pick; the only
     * launch in this class is the picker with code 101.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker must return the bank as a Serializable extra under "bank_item".
            final CtsBankModel.DataBean bank = (CtsBankModel.DataBean) data.getSerializableExtra("bank_item");
            dupApplicationBank(bank);
        }
    }

    /**
     * Asks the server whether the chosen bank can be used before accepting it. A rejected bank
     * never replaces the earlier choice in bankData.
     */
    private void dupApplicationBank(final CtsBankModel.DataBean bank) {
        showLoading();
        Task.create(APIService.class, "https://api.example/")
                .dupApplicationBank(access_token, bank.getId())
                .enqueue(new Callback<NDApplyBankModel>() {
                    @Override
                    public void onSuccess(@Nullable NDApplyBankModel ndApplyBankModel) {
                        cancelLoading();

                        // A flagNum of 1 means the bank is refused: the server's copywriting is
                        // shown and bankData and the label keep their previous values.
                        if (ndApplyBankModel.getFlagNum() == 1) {

                            String msg = ndApplyBankModel.getCopywriting();

                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MyLoansInfoAuthActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage(msg);
                            builder.setCancelable(false);
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } else {
                            // This is the only place bankData is set, so submitting always uses a
                            // bank that passed this check.
                            bankData = bank;
                            tv_bank_name.setText(bankData.getChineseName());
                        }
                    }

                    // On failure the spinner is hidden with no message, and the earlier selection
                    // stays in place.
                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }

    /**
     * Called only from the confirm dialog, after bankData has been checked to be non-null, which
     * the bankcode part and the success branch rely on.
     */
    private void submitLoadsInfo() {
        String userNme = tv_user_name.getText().toString();
        String userCard = tv_user_idcard.getText().toString();

        // The label text is the Chinese name set in dupApplicationBank, so bankname and bankcode
        // describe the same bank.
        String bankName = tv_bank_name.getText().toString();
        String applyMoney = et_bank_apply_money.getText().toString();
        String zhuisuMoney = et_bank_zhuisu.getText().toString();
        showLoading();

        // The form body is built only to turn the fields into a List of Part objects, which
        // getNDAddInfo takes.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("name", userNme);
        builder.addFormDataPart("idcard", userCard);
        builder.addFormDataPart("bankname", bankName);
        builder.addFormDataPart("bankcode", "" + bankData.getId());
        // The raw typed digits are sent as applyMoney and passMoney, for example "123450" rather
        // than the "12.345" preview.
        builder.addFormDataPart("applyMoney", applyMoney);
        builder.addFormDataPart("passMoney", zhuisuMoney);

        MultipartBody multipartBody = builder.build();

        List<MultipartBody.Part> parts = multipartBody.parts();

        Task.createShop(APIService.class, "https://api.example/")
                .getNDAddInfo(access_token, parts).enqueue(new Callback<ApplyLoansInfoModel>() {
            @Override
            public void onSuccess(@Nullable ApplyLoansInfoModel loansInfoModel) {
                cancelLoading();

                if (loansInfoModel != null) {
                    int code = loansInfoModel.getCode();
                    // On code 200 the cached user model gets nd_status 1 and the bank id as
                    // ndpay_bankcode before the screen closes, so later reads of the model reflect
                    // the new application.
                    if (code == 200) {
                        UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(1);
                        UserManager.getInstance().getUserModel().getCottonPlantModels().setNdpay_bankcode("" + bankData.getId());
                        showToast("申请成功");
                        MyLoansInfoAuthActivity.this.finish();
                    } else if (code == 403) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MyLoansInfoAuthActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage(loansInfoModel.getMessage());
                        builder.setCancelable(false);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    } else {
                        // Any other code, and a null body, only show a generic failure toast.
                        showToast("申请失败");
                    }
                } else {
                    showToast("申请失败");
                }
            }

            // A transport or request failure only hides the spinner and shows nothing.
            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    /**
     * Sends the revocation request for mId. Success shows a toast whatever the returned map holds,
     * failure shows the error text, and neither closes the screen.
     */
    private void getCopywriting() {
        showLoading();
        Task.create(APIService.class, "https://api.example/").getRevocation(access_token, mId)
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                        cancelLoading();
                        showToast("撤销成功");
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
    }

}
