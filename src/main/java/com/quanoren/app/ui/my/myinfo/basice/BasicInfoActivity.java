/*
 * Shows and edits a user's personal details: name, gender, nation, ID number, contact phone,
 * address and postcode. Fields are filled from the user stored in UserManager, checked locally
 * when the title's right button is pressed, then sent through BasicInfoPresenter. On success the
 * returned user is saved, and the screen either continues registration or broadcasts a refresh
 * event. The isRegister flag, read from the intent, changes the title texts, hides the identity
 * row and makes finish() ask before leaving; it is cleared before every success-driven finish so
 * that prompt is skipped. A verified identity locks most fields.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LogoffEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.rebate_new.RebateNewService;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息完善
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener, BasicInfoContract.View {

    private TextView tvNation;
    private EditText etIDNumber;
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private EditText etPostcode;
    /**
     * Built on the first nation tap and reused afterwards; null until then.
     */
    private OptionsPickerView pvCustomOptions;
    private UserModel userModel;
    private RelativeLayout layNation;
    private TextView tvMan;
    private TextView tvWoMan;
    private RelativeLayout layRealName;
    private TextView tvRealName;
    /**
     * True when opened with the IS_REGISTER extra as part of sign-up; cleared before finishing
     * after a successful save so finish() does not prompt.
     */
    private boolean isRegister = false;


    /**
     * Options for the nation picker in display order; the picker's selected index maps straight
     * into this list.
     */
    private String[] nation = {
        "汉族",
        "维吾尔族",
        "回族",
        "藏族",
        "蒙古族",
        "苗族",
        "彝族",
        "壮族",
        "布依族",
        "朝鲜族",
        "满族",
        "侗族",
        "瑶族",
        "白族",
        "土家族",
        "哈尼族",
        "哈萨克族",
        "傣族",
        "黎族",
        "傈僳族",
        "佤族",
        "畲族",
        "高山族",
        "拉祜族",
        "水族",
        "东乡族",
        "纳西族",
        "景颇族",
        "柯尔克孜族",
        "土族",
        "达斡尔族",
        "仫佬族",
        "羌族",
        "布朗族",
        "撒拉族",
        "毛南族",
        "仡佬族",
        "锡伯族",
        "阿昌族",
        "普米族",
        "塔吉克族",
        "怒族",
        "乌孜别克族",
        "俄罗斯族",
        "鄂温克族",
        "德昂族",
        "保安族",
        "裕固族",
        "京族",
        "塔塔尔族",
        "独龙族",
        "鄂伦春族",
        "赫哲族",
        "门巴族",
        "珞巴族",
        "基诺族"
    };

    public BasicInfoActivity() {

    }

    private BasicInfoPresenter basicInfoPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_basic_info;
    }

    @Override
    protected void initView() {
        // Defaults to false when the extra is absent, which gives the plain edit mode.
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
        if (isRegister) {
            initTitle(R.drawable.ic_back1, "填写详细信息", "下一步");
        }else {
            initTitle(R.drawable.ic_back1, "详细信息", "保存");
        }
        //初始化
        layNation = findViewById(R.id.layNation);
        tvNation = findViewById(R.id.tvNation);
        etIDNumber = findViewById(R.id.etIDNumber);
        layRealName = findViewById(R.id.layRealName);
        tvRealName = findViewById(R.id.tvRealName);
        if (isRegister) {
            // The identity row is not offered during registration.
            layRealName.setVisibility(View.GONE);
        }
        tvMan = findViewById(R.id.tvMan);
        tvWoMan = findViewById(R.id.tvWoMan);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etAddress = findViewById(R.id.etAddress);
        etPostcode = findViewById(R.id.etPostcode);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        String name = etName.getText().toString().trim();
        boolean isMan = tvMan.isSelected();
        // Gender falls back to the female value whenever the male option is not selected; the case
        // where neither option is selected is caught by the checks below before anything is sent.
        String gender = "";
        if (isMan) {
            gender = "男";
        }else {
            gender = "女";
        }
        String nation = tvNation.getText().toString().trim();
        // Upper-cased so letters in the ID are validated and sent in upper case however they were
        // typed.
        String iDNumber = etIDNumber.getText().toString().trim().toUpperCase();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String postcode = etPostcode.getText().toString().trim();
        // There is no input for residence on this screen, so it is always sent as an empty string.
        String residence = "";
        // Checks run in a fixed order: all emptiness checks first, then format checks for phone,
        // ID and postcode; only the first failing check shows a toast, and nothing is sent unless
        // every check passes.
        if (StringUtils.isEmpty(name)) {
            showToast("请填写姓名");
            etName.requestFocus();
        } else if (!tvMan.isSelected() && !tvWoMan.isSelected()) {
            showToast("请选择性别");
        }  else if (nation.equals("请选择")) {
            showToast("请选择民族");
        }  else if (StringUtils.isEmpty(iDNumber)) {
            showToast("请填写身份证号");
            etIDNumber.requestFocus();
        } else if (StringUtils.isEmpty(phone)) {
            showToast("请填写手机号");
            etPhone.requestFocus();
        }else if (StringUtils.isEmpty(address)) {
            showToast("请填写地址");
            etAddress.requestFocus();
        }else if (StringUtils.isEmpty(postcode)) {
            showToast("请填写邮编");
            etPostcode.requestFocus();
        }
        else if (!StringUtils.isMobile(phone)) {
            showToast("请填写正确的手机号");
            etPhone.requestFocus();
            // Moves the cursor to the end of the existing text so the user can correct it in
            // place.
            etPhone.setSelection(etPhone.getText().toString().length());
        }else if (!StringUtils.isIDNumber(iDNumber)) {
            showToast("请填写正确的身份证号");
            etIDNumber.requestFocus();
            etIDNumber.setSelection(etIDNumber.getText().toString().length());
        }else if (!StringUtils.isPostcode(postcode)) {
            showToast("请填写正确的邮编");
            etPostcode.requestFocus();
            etPostcode.setSelection(etPostcode.getText().toString().length());
        } else {
            //保存
            basicInfoPresenter.updateInformation(access_token, name, gender, nation, iDNumber, phone, address, postcode, residence);
        }
    }

    @Override
    protected void initListener() {
        layNation.setOnClickListener(this);
        layRealName.setOnClickListener(this);
        tvMan.setOnClickListener(this);
        tvWoMan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the save button is used, since onClickTitleRight calls
        // it without a null check.
        basicInfoPresenter = new BasicInfoPresenter(this);
        loadData();
    }

    /**
     * Copies the stored user into the form and applies the identity state; it runs on start and
     * again after a certification success event, so each branch sets every flag it depends on.
     */
    private void loadData() {
        userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if (userModel.getUsername() != null) {
                etName.setText(String.valueOf(userModel.getUsername()));
            }
            if (userModel.getGender() != null) {
                // Both flags come from the same value, so a gender other than the two known
                // strings leaves neither option selected and saving is blocked until one is
                // picked.
                tvMan.setSelected(userModel.getGender().equals("男"));
                tvWoMan.setSelected(userModel.getGender().equals("女"));
            }
            if (userModel.getId_code() != null) {
                etIDNumber.setText(userModel.getId_code());
            }
            if (userModel.getNation() != null) {
                tvNation.setText(userModel.getNation());
            } else {
                tvNation.setText("请选择");
            }
            if (userModel.getContact_phone() != null) {
                etPhone.setText(userModel.getContact_phone());
            }
            if (userModel.getAddress()!= null) {
                etAddress.setText(userModel.getAddress());
            }
            if (userModel.getPostcode()!= null) {
                etPostcode.setText(userModel.getPostcode());
            }

            // Any value other than 0 is treated as verified.
            if (userModel.getIs_identity() == 0) {
                //0 未实名//
                layRealName.setSelected(false);
                tvRealName.setText("未实名");
                etName.setEnabled(true);
                etIDNumber.setEnabled(true);
                // Re-attached here so the row stays clickable when the data is reloaded.
                layRealName.setOnClickListener(BasicInfoActivity.this);

            } else {
                //1已实名//
                layRealName.setSelected(true);
                tvRealName.setText("已实名");
                // Verified name and ID become read-only, and gender, nation and address stop
                // accepting input; phone and postcode stay editable.
                etName.setEnabled(false);
                etIDNumber.setEnabled(false);
                layRealName.setOnClickListener(null);
                tvMan.setOnClickListener(null);
                tvWoMan.setOnClickListener(null);
                layNation.setOnClickListener(null);
                etAddress.setFocusable(false);
                etAddress.setFocusableInTouchMode(false);

            }

        } else {
            // With no stored user the form starts with male selected and the nation placeholder.
            tvMan.setSelected(true);
            tvWoMan.setSelected(false);
            tvNation.setText("请选择");
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case REGISTER_INFO_INPUT_SUCCESS:
                // Cleared first so the overridden finish() closes without the unfinished-info
                // prompt.
                this.isRegister = false;
                finish();
                break;
            case CERTIFICATION_SUCCESS:
                // Reloads so the new identity state and locked fields show.
                loadData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layNation:
                showNationPicker();
                break;
            case R.id.layRealName:
                CertificationActivity.startActivity(this);
                break;
            case R.id.tvMan:
                tvMan.setSelected(true);
                tvWoMan.setSelected(false);
                break;
            case R.id.tvWoMan:
                tvWoMan.setSelected(true);
                tvMan.setSelected(false);
                break;
        }
    }

    /**
     * Hides the keyboard, then builds the picker only on first use; the initial selection taken
     * from tvNation is therefore applied only at build time.
     */
    private void showNationPicker() {
        Utils.hideKeyboard(this);
        if (pvCustomOptions == null) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(Arrays.asList(nation));
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes arrayList, which holds the nation list in the same order.
                    tvNation.setText(arrayList.get(options1));
                    if(pvCustomOptions!=null){
                        pvCustomOptions.dismiss();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View view) {
                    view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(pvCustomOptions!=null){
                                pvCustomOptions.dismiss();
                            }
                        }
                    });
                    view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData reports the current wheel position to the select listener
                            // above, which sets the text and dismisses the picker.
                            pvCustomOptions.returnData();
                        }
                    });
                }
            }).setDividerColor(Color.WHITE)
                    .setContentTextSize(22).setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5")).build();
            // Pre-selects the current nation; the placeholder text is not in the list.
            pvCustomOptions.setSelectOptions(arrayList.indexOf(tvNation.getText().toString()));
            pvCustomOptions.setPicker(arrayList);
            // With the picker's own back handling off, onBackPressed below is what dismisses it.
            pvCustomOptions.setKeyBackCancelable(false);
        }
        pvCustomOptions.show();
    }




    @Override
    public void finish() {
        // During registration, leaving asks for confirmation unless a logoff is under way. The
        // dialog cannot be cancelled; the negative button calls super.finish() directly to bypass
        // this check, and the positive button only closes the dialog so the screen stays open.
        if (!isLogoff && isRegister) {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(" 信息未完善,是否继续完善？");
            builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    BasicInfoActivity.super.finish();
                }
            });
            builder.setPositiveButton("继续完善", null);
            builder.setCancelable(false);
            builder.show();
        }else {
            super.finish();
        }
    }

    /**
     * Set on logoff so finish() skips the registration prompt.
     */
    public boolean isLogoff = false;

    @Override
    public void onLogoffEvent(LogoffEvent event) {
        // Set before the base handler runs so any finish() it triggers closes straight away.
        isLogoff = true;
        super.onLogoffEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open nation picker; otherwise it leaves as usual, which goes
        // through the finish() prompt.
        if (pvCustomOptions != null && pvCustomOptions.isShowing()) {
            pvCustomOptions.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onBasicInfoSuccess(UserModel userModel) {
        // The returned user is given the current access token before saving so the stored user
        // keeps it.
        userModel.setAccess_token(access_token);
        UserManager.getInstance().save(userModel, false);
        // Runs after the save, so it reads the newly saved username, mobile phone and avatar.
        obtainByMobile();

        if (isRegister){
            RouteManager.getInstance().toPlantingInfoActivity(this,true);
            // Cleared before finish() so no prompt appears.
            this.isRegister = false;
            finish();
        }else {
            // Lets other screens know the details changed.
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.BASICINFO_SUCCESS,null,""));
            finish();
        }
    }

    @Override
    public void onBasicInfoFailure(@NonNull String error) {
        showToast(error);
    }


    /**
     * Sends the stored user's mobile phone, username and avatar, with the access token, to the
     * obtainByMobile endpoint of RebateNewService through a client made by Task.createVideo.
     */
    private void obtainByMobile() {
        String username = UserManager.getInstance().getUserModel().getUsername();
        String phone = UserManager.getInstance().getUserModel().getMobile_phone();
        String avger = UserManager.getInstance().getUserModel().getAvatar();
        Task.createVideo(RebateNewService.class)
                .obtainByMobile(access_token, phone, username,avger )
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String mode) {

                    }

                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }
}
