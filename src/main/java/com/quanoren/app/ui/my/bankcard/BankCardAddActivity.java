/*
 * Binds a bank card to the user's account in two steps through the presenter. First,
 * validateBankCard checks the form and requests an SMS code. Its success opens a dialog that
 * collects the code, and updateBank then submits the form together with the captcha key. The bank
 * name is looked up from the card number, and province and city options come from a server list
 * that fills a two-level picker. The intent flags IS_ADDBANKCARD and IS_REGISTER set the title
 * buttons and decide what a successful bind or a skip does.
 */
package com.quanoren.app.ui.my.bankcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CaptchaModel;
import com.quanoren.app.model.InsBankAreaCode;
import com.quanoren.app.model.ProvinceModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.CountDownUtil;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.CountdownNoRecordTextView;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener,
        BankCardAddContract.View {

    /**
     * Built the first time showCityPicker runs and reused after that. onBackPressed dismisses it
     * before letting the screen close.
     */
    private OptionsPickerView pvCustomOptions;
    private EditText etCardNumber;
    private EditText etPhone;
    private EditText etDetailsAddress;

    private BankCardAddPresenter presenter;
    /**
     * Set only by onValidateSuccess. Its key is sent with updateBank, so a bind can only be
     * submitted after a code request has succeeded.
     */
    private CaptchaModel captchaModel;
    /**
     * Belongs to the most recently built code dialog and is reassigned each time
     * showValidateCodeDialog runs.
     */
    private CountdownNoRecordTextView tvGetCode;
    private Dialog codeDialog;
    /**
     * Set when the code dialog is closed with more than one unit of countdown left, and cleared
     * when it is closed with one or less.
     */
    private CountDownUtil mCDUtil;
    private RelativeLayout layAddress;

    private TextView tvAddress;
    /**
     * Province and city stay null until the user picks from the picker, and requestData refuses to
     * go further while either one is null.
     */
    private String province;
    private String city;

    /**
     * Filled by getBankAreaData together with cityList, so index i here and index i in cityList
     * always describe the same province.
     */
    private ArrayList<String> provinceList = new ArrayList<>();// 定义省份的列表集合
    private ArrayList<ArrayList<String>> cityList= new ArrayList<>();// 定义城市的列表集合
    private ArrayList<ArrayList<ArrayList<String>>> areaList= new ArrayList<>();// 定义区县的列表集合

    private TextView tvName;
    /**
     * Tracks whether the card number field has focus, so that hiding the keyboard triggers a bank
     * name lookup only while that field is being edited.
     */
    private boolean isCardNumber = false;
    private ShapeButton tvBD;
    private RelativeLayout rlCardName;
    private EditText etCardName;
    private boolean isAddBankCard;
    private boolean isRegister;

    @Override
    protected int getContentView() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void initView() {
        // Both extras default to false, which gives three modes: adding a card, registration with
        // a bind button in the title, and registration with a skip button.
        isAddBankCard = getIntent().getBooleanExtra("IS_ADDBANKCARD", false);
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
        layAddress = (RelativeLayout) findViewById(R.id.layAddress);//选择银行卡开户行地址
        tvName = (TextView) findViewById(R.id.tvName);//持卡人姓名
        etCardNumber = (EditText) findViewById(R.id.etCardNumber);//你的银行卡卡号
        etPhone = (EditText) findViewById(R.id.etPhone);//银行卡预留手机号
        etDetailsAddress = (EditText) findViewById(R.id.etDetailsAddress);//开户行详细地址
        tvAddress = (TextView) findViewById(R.id.tvAddress);//声明开户行参数

        tvBD = (ShapeButton) findViewById(R.id.tv_BD);//绑定
        // In add mode only the bottom bind button is shown. In register mode that button is hidden
        // and binding starts from the title's right button. Otherwise the title offers to skip and
        // the bottom button binds.
        if (isAddBankCard) {
            initTitle(R.drawable.ic_back1, "添加银行卡");
            tvBD.setVisibility(View.VISIBLE);
        } else if (isRegister) {
            initTitle(R.drawable.ic_back1, "添加银行卡",
                    "绑定");
            tvBD.setVisibility(View.GONE);
        } else {
            initTitle(R.drawable.ic_back1, "添加银行卡",
                    "跳过");
            tvBD.setVisibility(View.VISIBLE);
        }
        etCardName = (EditText) findViewById(R.id.etCardName);//银行开户名称
        rlCardName = (RelativeLayout) findViewById(R.id.rl_card_name);//银行开户名称
        // The bank name row stays hidden until getCardName returns, whether the lookup succeeds or
        // fails.
        rlCardName.setVisibility(View.GONE);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // In add mode the title's right button does nothing here.
        if (!isAddBankCard) {
            if (isRegister) {
                // The code is ignored because isGetCode is true. The call runs every form check
                // and then asks for an SMS code.
                String code = "";
                requestData(true, code);
            } else {

                // The skip path raises the stored step to at least BINGDING_BANK and never lowers
                // a later step. It then posts the same events as a successful registration bind.
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel.getStep() < UserModel.StepType.BINGDING_BANK) {
                    userModel.setStep(UserModel.StepType.BINGDING_BANK);
                    UserManager.getInstance().save(userModel, false);
                }
                //在注册时跳过银行卡
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REGISTER_INFO_INPUT_SUCCESS, null, ""));

                EventBus.getDefault().post(new LoginEvent(true));
                if (codeDialog != null) {
                    codeDialog.dismiss();
                }
                finish();
            }
        }
    }

    @Override
    protected void initListener() {
        layAddress.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvBD.setOnClickListener(this);
        // Leaving the card number field starts the bank name lookup.
        etCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isCardNumber = b;
                if (!b) {
                    getCardName();
                }
            }
        });
        // Covers the user hiding the keyboard while focus stays on the card field, a case in which
        // no focus change would fire.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (isCardNumber) {
                    getCardName();
                }
            }
        });
    }

    @Override
    protected void initData() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The holder name is filled from the stored username only when a user is logged in.
        if(UserManager.getInstance().isLogin()){
            tvName.setText(userModel.getUsername());
        }
        presenter = new BankCardAddPresenter(this);
        // The area request runs asynchronously, so the picker can be opened before it returns;
        // showCityPicker guards against that.
        getBankAreaData();
    }

    private void getCardName() {
        // Sends whatever the card field holds at that moment, and the callback updates the bank
        // name row.
        Task.create(APIService.class).getCardName(access_token, etCardNumber.getText().toString())
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                        // A non-null map fills the name from bank_name and locks the field. A null
                        // result leaves the row as it was.
                        if (stringStringMap != null) {
                            rlCardName.setVisibility(View.VISIBLE);
                            etCardName.setText(stringStringMap.get("bank_name"));
                            etCardName.setFocusable(false);
                            etCardName.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        // On failure the field is unlocked, so the user can type the bank name by
                        // hand.
                        rlCardName.setVisibility(View.VISIBLE);
                        etCardName.setHint("请输入银行名称");
                        showToast("请输入银行名称");
                        etCardName.setFocusable(true);
                        etCardName.setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both calls below pass isGetCode as true, so this code value is never read.
        String code = "";
        switch (v.getId()) {
            //选择银行卡开户行地址
            case R.id.layAddress:
                showCityPicker();
                break;
            //点击获取验证码
            case R.id.tvGetCode:
                requestData(true, code);
                break;
            case R.id.tvName:
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("持卡人说明")
                        .setMessage("为保证账号资金安全，只能绑定认证用户本人的银行卡。")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
                break;
            // The bind button starts with a code request rather than binding at once.
            case R.id.tv_BD:
                requestData(true, code);
                break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failing check shows its toast and takes
     * focus. Only when every check passes is a code asked for (isGetCode) or the card bound with
     * the typed code.
     */
    private void requestData(boolean isGetCode, String code) {

        // The holder name comes from tvName, which holds the logged-in username, not from an
        // editable field.
        String name = tvName.getText().toString().trim();
        String cardNumber = etCardNumber.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etDetailsAddress.getText().toString().trim();
        String cardNaem=etCardName.getText().toString().trim();
        if (StringUtils.isEmpty(cardNumber)) {
            showToast("请填写卡号");
            etCardNumber.requestFocus();

        } else if (StringUtils.isEmpty(phone)) {
            showToast("请填写银行卡预留手机号");
            etPhone.requestFocus();

        } else if (!StringUtils.isMobile(phone)) {
            showToast("请输入正确的手机号");
            etPhone.requestFocus();

        } else if (province == null || city == null) {
            showToast("请选择开户行地址");
        } else if (StringUtils.isEmpty(address)) {
            showToast("请填写银行卡详细地址");
            etDetailsAddress.requestFocus();
            etDetailsAddress.setSelection(etDetailsAddress.getText().toString().length());
        } else if (cardNumber.length() < 14) {
            showToast("请填写有效的卡号");
            etCardNumber.requestFocus();
            etCardNumber.setSelection(etCardNumber.getText().toString().length());

        } else if (!StringUtils.isMobile(phone)) {
            showToast("请填写正确的手机号");
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.getText().toString().length());

        } else if (StringUtils.isEmpty(cardNaem)) {
            showToast("请填写银行名称");
            etCardName.requestFocus();
            etCardName.setSelection(etCardName.getText().toString().length());

        } else if (isGetCode) {
            // On success, onValidateSuccess opens the code dialog.
            presenter.validateBankCard(access_token, name, cardNumber, phone);
        } else {
            // The key of the code sent by validateBankCard goes with the code typed in the dialog,
            // and the typed bank name goes into the last parameter, bank.
            presenter.updateBank(access_token, name, cardNumber, captchaModel.getKey(), code, province, city,address,phone,cardNaem);
        }
    }

    // 省市选项联级选择器设置
    private void showCityPicker() {
        // Hides the keyboard so it does not cover the picker.
        Utils.hideKeyboard(this);
        // The lists stay empty until getBankAreaData succeeds with data, so before that the picker
        // is never built.
        if (provinceList.isEmpty()) {
            showToast("开户行地址暂未加载，请稍后再试");
            return;
        }
        // The lists are handed to setPicker once, when the picker is built.
        if (pvCustomOptions == null) {
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    province = provinceList.get(options1);
                    // options1 indexes both lists, which relies on them staying parallel. The
                    // third level is ignored because the picker has only two levels.
                    city = cityList.get(options1).get(option2);
                    // The names are joined with no separator, so a province "A" and city "B" show
                    // as "AB".
                    tvAddress.setText(province+city);
                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }

                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                @Override
                public void customLayout(View v) {
                    // Cancelling closes the picker without selecting, so province and city keep
                    // their earlier values.
                    v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (pvCustomOptions != null) {
                                pvCustomOptions.dismiss();
                            }
                        }
                    });
                    v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // returnData fires onOptionsSelect with the positions currently shown.
                            pvCustomOptions.returnData();
                        }
                    });
                }
            })
                    .setDividerColor(Color.WHITE)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();
            //省市两级联动
            pvCustomOptions.setPicker(provinceList,cityList );
            pvCustomOptions.setKeyBackCancelable(false);
        }
        pvCustomOptions.show();
    }

    @Override
    public void onBackPressed() {
        // The back key closes an open picker first and only leaves the screen when no picker is
        // showing.
        if (pvCustomOptions != null && pvCustomOptions.isShowing()) {
            pvCustomOptions.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    //获取开户行省市数据
    private void getBankAreaData() {
        Task.create(APIService.class).getCoreBankArea(access_token)
                .enqueue(new Callback<List<InsBankAreaCode>>() {
            @Override
            public void onSuccess(@Nullable List<InsBankAreaCode> bankAreaCodes) {
                // A province is added only when it has a non-null city list, and its cities are
                // appended at the same time, which keeps the two lists index-aligned. A province
                // whose list is empty still adds an empty city entry.
                if (bankAreaCodes != null) {
                    for (InsBankAreaCode bankAreaCode : bankAreaCodes) {
                        ArrayList<String> citys = new ArrayList<>();
                        List<InsBankAreaCode.SondataBean> sondata = bankAreaCode.getSondata();
                        if (sondata != null) {
                            provinceList.add(bankAreaCode.getName());
                            for (InsBankAreaCode.SondataBean sondatum : sondata) {
                                citys.add(sondatum.getName());
                            }
                            cityList.add(citys);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                // On failure the lists stay empty, and the picker reports that addresses have not
                // loaded.
                showToast(msg);
            }
        });
    }

    /**
     * Parses each element of a JSON array into a ProvinceModel with Gson. Any exception, such as
     * malformed JSON or a non-object element, stops parsing, and the models parsed so far are
     * returned, which may be none.
     */
    public ArrayList<ProvinceModel> parseData(String result) {
        ArrayList<ProvinceModel> allProvinceModel = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                ProvinceModel provinceModel =
                        gson.fromJson(
                                data.optJSONObject(i).toString(), ProvinceModel.class);
                allProvinceModel.add(provinceModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProvinceModel;
    }

    /**
     * 加载
     *
     * @param isShow true,显示
     */
    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    /**
     * 绑定银行卡成功
     */
    @Override
    public void onAddSuccess(Map<String, String> result) {
        // Outside add mode, success raises the registration step and posts the registration and
        // login events. In add mode it posts BANK_CARD_SUCCESS. Both paths close the code dialog
        // and finish the screen.
        if (!isAddBankCard) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel.getStep() < UserModel.StepType.BINGDING_BANK) {
                userModel.setStep(UserModel.StepType.BINGDING_BANK);
                UserManager.getInstance().save(userModel, false);
            }
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REGISTER_INFO_INPUT_SUCCESS, null, ""));

            EventBus.getDefault().post(new LoginEvent(true));
            showToast("绑定银行卡成功");
        } else {
            showToast("绑定银行卡成功");
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.BANK_CARD_SUCCESS, null, ""));
        }
        if (codeDialog != null) {
            codeDialog.dismiss();
        }
        finish();
    }

    /**
     * 绑定银行卡失败
     *
     * @param msg 错误信息
     */
    @Override
    public void onAddFailure(@NonNull String msg) {
        showToast(msg);
    }

    /**
     * 提交验证码成功
     *
     * @param captchaModel 短信接口返回值
     */
    @Override
    public void onValidateSuccess(CaptchaModel captchaModel) {
        // Keeps the newest key, so a resend replaces the key used by the next updateBank.
        this.captchaModel = captchaModel;
        //弹窗验证码
        showToast("验证码发送成功，请注意查收哦");
        // On a resend from the open dialog, only that dialog's countdown restarts. Otherwise a new
        // dialog is built.
        if (codeDialog != null && codeDialog.isShowing()) {
            tvGetCode.start();
        } else {
            // With isStart set to true, the endTime argument of 0 is not used.
            showValidateCodeDialog(true, 0);
        }
    }

    /**
     * 提交验证码失败
     *
     * @param msg 错误信息
     */
    @Override
    public void onValidateFailure(@NonNull String msg) {
        showToast(msg);
    }

    /**
     * Each call inflates a new dialog and overwrites codeDialog and tvGetCode.
     */
    private void showValidateCodeDialog(boolean isStart, int endTime) {
        View codeView = LayoutInflater.from(this).inflate(R.layout.layout_validate_code_dialog, null);
        codeDialog = new Dialog(this);
        codeDialog.setContentView(codeView);
        GridPasswordView codeInputView = (GridPasswordView) codeView.findViewById(R.id.codeView);
        tvGetCode = (CountdownNoRecordTextView) codeView.findViewById(R.id.tvGetCode);
        codeInputView.setPasswordVisibility(true);
        WindowManager.LayoutParams params = codeDialog.getWindow().getAttributes();
        // Sets the dialog window to the full screen width.
        params.width = getResources().getDisplayMetrics().widthPixels;
        codeDialog.getWindow().setAttributes(params);
        // The dialog cannot be cancelled, so the close icon and a successful bind are the ways it
        // is dismissed.
        codeDialog.setCancelable(false);
        codeView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, 30 remaining units creates CountDownUtil.newInstance(30), while 1
                // or less clears any saved instance.
                int endtime = tvGetCode.getEndTime();
                if (endtime > 1) {
                    Log.D("进入工具" + endtime);
                    mCDUtil = CountDownUtil.newInstance(endtime);
                } else {
                    if (mCDUtil != null) {
                        Log.D("工具消失");
                        mCDUtil = null;
                    }
                }
                codeDialog.dismiss();

            }
        });
        codeInputView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Once every cell is filled, the typed code is submitted. requestData first
                // repeats all form checks, so an edited form can block the bind.
                requestData(false, psw);
            }
        });
        tvGetCode.setOnClickListener(this);
        codeDialog.show();
        // When isStart is true the full countdown starts. Otherwise the countdown resumes from
        // endTime.
        if (isStart) {
            tvGetCode.start();
        } else {
            tvGetCode.start(endTime);
        }
    }
}
