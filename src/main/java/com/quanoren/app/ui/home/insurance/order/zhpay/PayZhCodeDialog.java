/*
 * Runs an SMS-code payment for one order against a saved card, inside a bottom-styled dialog that
 * cannot be cancelled. setPayZhCodeData must be called before the first show(), because onCreate
 * runs on that show and at once reads the fields, requests a code and fetches the bank list. Each
 * code reply stores a thpinfo token and starts a 60-second countdown. pay() then sends that token
 * with the typed code, and it fires by itself once the field holds six characters. Tapping the
 * bank row hands the fetched list and order data to PayBankListDialog and closes this dialog.
 */
package com.quanoren.app.ui.home.insurance.order.zhpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ZHBankListModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class PayZhCodeDialog extends Dialog {
    private CommodityOrderActivity activity;

    private ImageView ivClose;
    private TextView tvHzPayMoney;
    private TextView tvZhPayBank;
    private TextView tvZhGetCode;
    private EditText etZhCode;
    private RelativeLayout rlSelectBank;

    private String pay_money;
    private String payinfo;
    private String o_water;
    private String cardid;
    private String thpinfo;
    private String mechanism_code;

    private List<ZHBankListModel> zhBankListModels;
    private CountDownTimer timer;

    /**
     * The context is cast to CommodityOrderActivity. That activity supplies the loading indicator
     * and the toast context, and it is passed on to PayBankListDialog and the success screen.
     */
    public PayZhCodeDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        if (context instanceof Activity) {
            activity = (CommodityOrderActivity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_zh_code);
        // With both outside touches and Back disabled, only ivClose, the bank row or a successful
        // payment dismisses the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvHzPayMoney = (TextView) findViewById(R.id.tv_hz_pay_money);
        tvZhPayBank = (TextView) findViewById(R.id.tv_zh_pay_bank);
        tvZhGetCode = (TextView) findViewById(R.id.tv_zh_get_code);
        etZhCode = (EditText) findViewById(R.id.et_zh_code);
        rlSelectBank = (RelativeLayout) findViewById(R.id.rl_select_bank);

        // These values come from setPayZhCodeData, and they are null if it was not called before
        // show().
        tvHzPayMoney.setText(pay_money);
        tvZhPayBank.setText(payinfo);
        // The first request goes to zhPayapplyagree without a thpinfo. Later requests from the
        // button go to zhScanqrpay and carry the stored token.
        getPayCodeFirst();
        //获取银行卡列表
        getBankList();
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Clicks are not blocked during the countdown. Each one sends another request, and a reply
        // with thpinfo replaces the token and restarts the timer.
        tvZhGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPayCode();
            }
        });

        rlSelectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order number, amount and mechanism code travel with the list so the bank dialog
                // can carry on the payment once this one is dismissed.
                PayBankListDialog payBankListDialog = new PayBankListDialog(activity);
                payBankListDialog.setBankListData(zhBankListModels, pay_money, mechanism_code, o_water);
                payBankListDialog.show();
                dismiss();
            }
        });

        etZhCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String zh_code = editable.toString();
                // Payment is sent only at exactly six characters. Typing "12345" and then "6"
                // submits. Deleting one digit and retyping it submits again, while pasting seven
                // characters submits nothing.
                if (!StringUtils.isEmpty(zh_code)) {
                    //长度为6位，直接支付
                    if (zh_code.length() == 6) {
                        pay();
                    }
                }
            }
        });
    }

    /**
     * 设置银行卡信息
     */
    public void setPayZhCodeData(String pay_money, String o_water, String mechanism_code, String cardid, String payinfo) {
        this.pay_money = pay_money;
        this.o_water = o_water;
        this.cardid = cardid;
        this.payinfo = payinfo;
        this.mechanism_code = mechanism_code;
    }

    /**
     * 获取支付验证码
     **/
    private void getPayCodeFirst() {
        activity.showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("odnumber", o_water);
        builder.addFormDataPart("cardid", cardid);
        List<MultipartBody.Part> mParts = builder.build().parts();
        String access_token = UserManager.getInstance().getUserModel().getAccess_token();
        Task.create(APIService.class).zhPayapplyagree(access_token, mParts).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> mData) {
                activity.cancelLoading();
                if (null != mData) {
                    ToastUtils.getInstance(activity).showShortToast("发送成功");
                    if (mData.containsKey("thpinfo")) {
                        thpinfo = mData.get("thpinfo");
                        countDownTimer();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                activity.cancelLoading();
                ToastUtils.getInstance(activity).showShortToast(message);
            }
        });
    }

    /**
     * 获取支付验证码
     **/
    private void getPayCode() {
        activity.showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("odnumber", o_water);
        builder.addFormDataPart("cardid", cardid);
        builder.addFormDataPart("thpinfo", thpinfo == null ? "" : thpinfo);
        List<MultipartBody.Part> mParts = builder.build().parts();
        String access_token = UserManager.getInstance().getUserModel().getAccess_token();
        Task.create(APIService.class).zhScanqrpay(access_token, mParts).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> mData) {
                activity.cancelLoading();
                if (null != mData) {
                    ToastUtils.getInstance(activity).showShortToast("发送成功");
                    if (mData.containsKey("thpinfo")) {
                        // The newest token overwrites the old one, so pay() always sends the token
                        // from the latest reply.
                        thpinfo = mData.get("thpinfo");
                        countDownTimer();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                activity.cancelLoading();
                ToastUtils.getInstance(activity).showShortToast(message);
            }
        });
    }

    /**
     * 支付
     */
    private void pay() {
        activity.showLoading();
        String zh_code = etZhCode.getText().toString();
        if (StringUtils.isEmpty(zh_code)) {
            ToastUtils.getInstance(activity).showShortToast(etZhCode.getHint().toString());
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("odnumber", o_water);
            builder.addFormDataPart("cardid", cardid);
            builder.addFormDataPart("smscode", zh_code);
            builder.addFormDataPart("thpinfo", thpinfo == null ? "" : thpinfo);
            List<MultipartBody.Part> mParts = builder.build().parts();
            String access_token = UserManager.getInstance().getUserModel().getAccess_token();
            Task.create(APIService.class).zhPayagreeconfirmPay(access_token, mParts).enqueue(new Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(@Nullable HashMap<String, String> mData) {
                    activity.cancelLoading();
                    if (null != mData) {
                        // The dialog closes and the success screen opens only when the reply
                        // carries "msg". A non-null reply without it just hides the loading
                        // indicator.
                        if (mData.containsKey("msg")) {
                            ToastUtils.getInstance(activity).showShortToast(mData.get("msg"));
                            dismiss();
                            //支付成功:成功页面
                            ZHPaySuccessActivity.startActivity(activity);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    activity.cancelLoading();
                    ToastUtils.getInstance(activity).showShortToast(message);
                }
            });
        }
    }

    /**
     * 获取银行卡信息
     */
    private void getBankList() {
        String access_token = UserManager.getInstance().getUserModel().getAccess_token();
        Task.create(APIService.class).getQpayBanks(access_token, mechanism_code).enqueue(new Callback<List<ZHBankListModel>>() {
            @Override
            public void onSuccess(@Nullable List<ZHBankListModel> mData) {
                if (null != mData && mData.size() > 0) {
                    mData.get(0).setSelect(1);
                    zhBankListModels = mData;
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
            }
        });
    }

    /**
     * The old timer is cancelled first so that only one countdown updates the label. It counts
     * 60000 ms in 1000 ms ticks, and the label shows whole seconds, so 59999 ms left reads as 59.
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
                // The bank row is disabled for as long as a code is pending, so the card cannot
                // change under an issued thpinfo. It is re-enabled in onFinish.
                rlSelectBank.setClickable(false);
            }

            @Override
            public void onFinish() {
                //倒计时完成后回调这个方法
                tvZhGetCode.setText("获取验证码");
                rlSelectBank.setClickable(true);
            }
        }.start();
    }
}
