/*
 * Binds a new bank card in two steps. It first requests an SMS code with the card number and the
 * holder's profile data, then confirms the binding with that code and the thpinfo token from the
 * first reply. The holder fields are prefilled from the stored user profile, and both requests
 * read name, ID number and phone from that profile rather than from the text fields. The caller
 * launches it for a result. On a confirmed binding it returns the new cardid and payinfo and
 * finishes. The countdown timer shared by the code button is cancelled in onDestroy.
 */
package com.quanoren.app.ui.home.insurance.order.zhpay;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class ZHAddBankActivity extends BaseActivity {
    @BindView(R.id.et_zh_bank_number)
    EditText etZhBankNumber;
    @BindView(R.id.et_zh_bank_uname)
    EditText etZhBankUname;
    @BindView(R.id.et_zh_card_number)
    EditText etZhCardNumber;
    @BindView(R.id.et_zh_phone_number)
    EditText etZhPhoneNumber;
    @BindView(R.id.et_zh_code)
    EditText etZhCode;
    @BindView(R.id.tv_zh_get_code)
    TextView tvZhGetCode;
    @BindView(R.id.btn_submit)
    ShapeButton btnSubmit;

    private String thpinfo;

    /**
     * Request code 1112 comes back to the caller's onActivityResult together with result code 3
     * from addBank. Both requests read back the mechanism_code extra.
     */
    public static void startActivity(Activity activity, String pay_money, String mechanism_code) {
        Intent intent = new Intent(activity, ZHAddBankActivity.class);
        intent.putExtra("pay_money", pay_money);
        intent.putExtra("mechanism_code", mechanism_code);
        activity.startActivityForResult(intent, 1112);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_zh_add_bank;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "新增银行卡");
    }

    @Override
    protected void initListener() {
        tvZhGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is requested only when card number, name, ID number and phone are all
                // non-empty.
                if (checkValueAble()) {
                    getZhCode();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code field must be filled and a thpinfo token must have arrived before the
                // binding is confirmed.
                if (checkValueAbleCode()) {
                    if (thpinfo == null) {
                        showToast("请先获取验证码");
                        return;
                    }
                    addBank();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The user model must already be loaded here, since its name, ID number and phone fill the
        // three holder fields.
        UserModel userModel = UserManager.getInstance().getUserModel();
        etZhBankUname.setText(userModel.getUsername());
        etZhCardNumber.setText(userModel.getId_code());
        etZhPhoneNumber.setText(userModel.getMobile_phone());
    }

    /**
     * 获取验证码
     */
    private void getZhCode() {
        showLoading();
        UserModel userModel = UserManager.getInstance().getUserModel();
        String mechanism_code = getIntent().getStringExtra("mechanism_code");
        String zh_bank_number = etZhBankNumber.getText().toString();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("mechanism_code", mechanism_code);
        // addBank sends the same fixed accttype and idtype values, so the two requests must be
        // kept in step.
        builder.addFormDataPart("accttype", "00");
        builder.addFormDataPart("acctno", zh_bank_number);//银行卡号
        builder.addFormDataPart("idtype", "0");
        builder.addFormDataPart("idno", userModel.getId_code());//卡主身份证号码
        builder.addFormDataPart("acctname", userModel.getUsername());

        //预留手机号
        builder.addFormDataPart("mobile", userModel.getMobile_phone());
        List<MultipartBody.Part> mParts = builder.build().parts();
        Task.create(APIService.class).zhPayAgreeapply(access_token, mParts).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> mData) {
                cancelLoading();
                if (null != mData && mData.containsKey("thpinfo")) {
                    showToast("发送成功");
                    thpinfo = mData.get("thpinfo");
                    countDownTimer();
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
                showToast(message);
            }
        });
    }

    /**
     * 验证码倒计时
     */
    CountDownTimer timer;

    /**
     * Here the countdown only relabels the button. The button stays clickable, so a second click
     * sends a new request and replaces the token.
     */
    private void countDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔countDownInterval毫秒会回调一次onTick()方法
                tvZhGetCode.setText("还剩" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                //倒计时完成后回调这个方法
                tvZhGetCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick from writing to the label after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }


    /**
     * 新增银行卡
     */
    private void addBank() {
        showLoading();
        UserModel userModel = UserManager.getInstance().getUserModel();
        String mechanism_code = getIntent().getStringExtra("mechanism_code");
        String zh_bank_number = etZhBankNumber.getText().toString();
        String zh_code = etZhCode.getText().toString();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("mechanism_code", mechanism_code);
        builder.addFormDataPart("accttype", "00");
        builder.addFormDataPart("acctno", zh_bank_number);//银行卡号
        builder.addFormDataPart("idtype", "0");
        builder.addFormDataPart("idno", userModel.getId_code());//卡主身份证号码
        builder.addFormDataPart("acctname", userModel.getUsername());
        //预留手机号
        builder.addFormDataPart("mobile", userModel.getMobile_phone());
        builder.addFormDataPart("smscode", zh_code);//短信验证码*
        // thpinfo is null until a getZhCode reply supplies one; the submit click checks it first.
        builder.addFormDataPart("thpinfo", thpinfo);//获取短信验证码*
        List<MultipartBody.Part> mParts = builder.build().parts();
        Task.create(APIService.class).zhPayAgreeconfirm(access_token, mParts).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> mData) {
                cancelLoading();
                // Any non-null reply finishes the activity with result code 3. A missing cardid or
                // payinfo key comes back as a null extra, and a null reply leaves the screen open
                // with no message.
                if (null != mData) {
                    String cardid = null;
                    String payinfo = null;
                    if (mData.containsKey("cardid")) {
                        cardid = mData.get("cardid");
                    }
                    if (mData.containsKey("payinfo")) {
                        payinfo = mData.get("payinfo");
                    }
                    Intent it = new Intent();
                    it.putExtra("cardid", cardid);
                    it.putExtra("payinfo", payinfo);
                    setResult(3, it);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
                showToast(message);
            }
        });
    }

    /**
     * 判断是否可以获取短信验证码
     */
    private boolean checkValueAble() {
        boolean code = false;
        //银行卡号
        String zh_bank_number = etZhBankNumber.getText().toString();
        if (StringUtils.isEmpty(zh_bank_number)) {
            showToast(etZhBankNumber.getHint().toString());
        } else {
            //卡主姓名
            String zh_bank_uname = etZhBankUname.getText().toString();
            if (StringUtils.isEmpty(zh_bank_uname)) {
                showToast(etZhBankUname.getHint().toString());
            } else {
                //卡主身份证号码
                String zh_card_number = etZhCardNumber.getText().toString();
                if (StringUtils.isEmpty(zh_card_number)) {
                    showToast(etZhCardNumber.getHint().toString());
                } else {
                    //预留手机号
                    String zh_phone_number = etZhPhoneNumber.getText().toString();
                    if (StringUtils.isEmpty(zh_phone_number)) {
                        showToast(etZhPhoneNumber.getHint().toString());
                    } else {
                        code = true;
                    }
                }
            }
        }
        return code;
    }

    /**
     * 判断是否可以新增银行卡
     */
    private boolean checkValueAbleCode() {
        boolean code = false;
        //银行卡号
        String zh_bank_number = etZhBankNumber.getText().toString();
        if (StringUtils.isEmpty(zh_bank_number)) {
            showToast(etZhBankNumber.getHint().toString());
        } else {
            //卡主姓名
            String zh_bank_uname = etZhBankUname.getText().toString();
            if (StringUtils.isEmpty(zh_bank_uname)) {
                showToast(etZhBankUname.getHint().toString());
            } else {
                //卡主身份证号码
                String zh_card_number = etZhCardNumber.getText().toString();
                if (StringUtils.isEmpty(zh_card_number)) {
                    showToast(etZhCardNumber.getHint().toString());
                } else {
                    //预留手机号
                    String zh_phone_number = etZhPhoneNumber.getText().toString();
                    if (StringUtils.isEmpty(zh_phone_number)) {
                        showToast(etZhPhoneNumber.getHint().toString());
                    } else {
                        //获取的验证码
                        String zh_code = etZhCode.getText().toString();
                        if (StringUtils.isEmpty(zh_code)) {
                            showToast(etZhCode.getHint().toString());
                        } else {
                            code = true;
                        }
                    }
                }
            }
        }
        return code;
    }
}
