/*
 * Adds one year's cotton-planting insurance purchase record. The user picks a year and an
 * insurance type from two picker dialogs, types an area, and submits with the title's right button
 * through RecordAddPresenter. The type list is requested in initData and copied into riskModels,
 * which the type picker reads when it is first built. The IS_REGISTER extra switches between a
 * registration step and a standalone mode. In registration, unselected year and type go out as
 * empty strings and success leads to the bank-card screen; standalone mode requires all three
 * fields and, on success, posts an EventBus event before closing.
 */
package com.quanoren.app.ui.my.myinfo.insurancerecord;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.RiskModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.my.bankcard.BankCardContract;
import com.quanoren.app.ui.my.bankcard.BankCardPresenter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增历年投保记录
 */

public class InsurancePurchaseRecordAddActivity extends BaseActivity implements View.OnClickListener, RecordAddContract.View {
    private RelativeLayout layYear;
    private TextView      tvYear;
    private RelativeLayout layTypes;
    private TextView      tvTypes;
    private EditText      etArea;

    /**
     * Built lazily on the first showTimePicker call and reused afterwards, so its range and
     * default year are fixed at that first opening.
     */
    private TimePickerView        pvTime;
    /**
     * Built lazily on the first showTypesDialog call and reused; riskModels is handed to it only
     * at that moment.
     */
    private OptionsPickerView     pvCustomOptions;
    private RecordAddPresenter    recordAddPresenter;
    /**
     * Never reassigned, only cleared and refilled by onRiskSuccess, so the selection callback in
     * showTypesDialog always indexes the latest fetched list.
     */
    private ArrayList<RiskModel>  riskModels = new ArrayList<>();
    /**
     * Read once in initView with default false; it picks the button label, the validation in
     * onClickTitleRight and the route taken in onAddSuccess.
     */
    private boolean               isRegister;

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_purchase_record_add;
    }

    @Override
    protected void initView() {
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
        TextView tvInfo = findViewById(R.id.tvInfo);
        // In registration mode the right button reads as a next step and the hint says the record
        // can be skipped; otherwise the button finishes and the hint omits skipping.
        if(isRegister){
            initTitle(R.drawable.ic_back1, "新增历年棉花种植险购买记录", "下一步");
            tvInfo.setText("准确填写以上信息可增加您的信用分值，如无记录可点击下一步跳过。");
        }else {
            initTitle(R.drawable.ic_back1, "新增历年棉花种植险购买记录", "完成");
            tvInfo.setText("准确填写以上信息可增加您的信用分值。");
        }
        layYear = findViewById(R.id.layYear);
        tvYear  = findViewById(R.id.tvYear);
        layTypes= findViewById(R.id.layTypes);
        tvTypes = findViewById(R.id.tvTypes);
        etArea  = findViewById(R.id.etArea);
        Utils.setPoint(etArea);
    }

    @Override
    protected void onClickTitleRight(View v){
        super.onClickTitleRight(v);
        String year = tvYear.getText().toString();
        String risk = tvTypes.getText().toString();
        String type = "";
        // The tag holds the product number set in onOptionsSelect; it stays null until a type is
        // chosen, so type defaults to an empty string.
        if(tvTypes.getTag() != null){
            type = tvTypes.getTag().toString();
        }
        String area = etArea.getText().toString();

        // In registration every field is optional: an untouched year or type placeholder becomes
        // an empty string. The shown text is not sent for the type, so it is the tag-based type
        // that gets cleared. Area is sent as typed, even when empty.
        if(isRegister){
            if(year.equals("请选择")){
                year = "";
            }
            if(risk.equals("请选择")){
                type = "";
            }
        }else {
            // Standalone mode stops at the first missing field, checked in order: year, type, then
            // area, with one toast each.
            if(year.equals("请选择")){
                showToast("请选择年份");
                return;
            }
            if(risk.equals("请选择")){
                showToast("请选择险种");
                return;
            }

            // Only the exact text "0" counts as zero here, so "0.0" or "00" pass this check.
            if(StringUtils.isEmpty(area) || area.equals("0")){
                showToast("请填写投保面积");
                etArea.requestFocus();
                // Puts the cursor after the existing text so the user can continue typing.
                etArea.setSelection(etArea.getText().toString().length());
                return;
            }
        }

        // Sends the four-digit year text, the product number (not the shown type name) as the
        // risk, and the raw area text.
        recordAddPresenter.addRecord(access_token, year, type, area);
    }

    @Override
    protected void initListener() {
        layYear.setOnClickListener(this);
        layTypes.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here and the type list is requested at once, so the type picker
        // has data only after that request returns.
        recordAddPresenter = new RecordAddPresenter(this);
        recordAddPresenter.getRisk(access_token);

        UserModel userModel = UserManager.getInstance().getUserModel();
        // The reminder appears only in registration mode, and only when the stored step is exactly
        // OWNERSHIP.
        if(isRegister && userModel != null){
            if(userModel.getStep() == UserModel.StepType.OWNERSHIP){
                showToast("请填写您的保险购买记录(可跳过)");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layYear:
                showTimePicker();
                break;

            case R.id.layTypes:
                showTypesDialog();
                break;
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            // This screen also closes when the whole registration input flow reports completion.
            case REGISTER_INFO_INPUT_SUCCESS:
                // 注册流程录入信息全部完成 退出整个流程
                finish();
                break;
        }
    }

    /**
     * 历年投保记录时间选择器对话框
     */
    private void showTimePicker() {
        Utils.hideKeyboard(this);
        if (pvTime == null) {
            // Default wheel position is one year before now, and that is also the range's upper
            // end. In year Y the wheel spans 2010 to Y-1 and starts at Y-1, so the current year
            // cannot be picked.
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.add(Calendar.YEAR, -1);
            Calendar startDate = Calendar.getInstance();
            // Month 0 is January, because Calendar months are zero-based.
            startDate.set(2010, 0, 1);
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Only the year is kept; this text is what onClickTitleRight submits.
                    tvYear.setText(new SimpleDateFormat("yyyy").format(date));
                    if (pvTime != null) {
                        pvTime.dismiss();
                    }
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 退出时间选择器对话框
                                    if (pvTime != null) {
                                        pvTime.dismiss();
                                    }
                                }
                            });

                            v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 历年选择确定按钮
                                    pvTime.returnData();
                                }
                            });
                        }
                    })
                    .setType(new boolean[]{true, false, false, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .setDividerColor(Color.WHITE)
                    .setContentTextSize(22)
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();
            // The back key does not cancel the picker by itself; onBackPressed dismisses it
            // instead.
            pvTime.setKeyBackCancelable(false);
        }
        pvTime.show();
    }

    /**
     * 险种选择器对话框
     */
    private void showTypesDialog() {
        Utils.hideKeyboard(this);
        if (pvCustomOptions == null) {
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (options1 >= 0 && options1 < riskModels.size()) {
                        tvTypes.setText(riskModels.get(options1).getPickerViewText());
                        // The tag carries the product number that onClickTitleRight submits as the
                        // type.
                        tvTypes.setTag(riskModels.get(options1).getProduct_number());
                    }
                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }

                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 退出险种选择对话框
                                    if (pvCustomOptions != null) {
                                        pvCustomOptions.dismiss();
                                    }
                                }
                            });

                            v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 险种选择确定按钮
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
            pvCustomOptions.setPicker(riskModels);//添加数据源
        }
        pvCustomOptions.show();

    }

    @Override
    public void onBackPressed() {
        // Back closes an open type picker first, then an open year picker, and leaves the screen
        // only when neither is showing.
        if (pvCustomOptions != null && pvCustomOptions.isShowing()) {
            pvCustomOptions.dismiss();
        } else if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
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
    public void onAddSuccess(Map<String, String> message) {
        // The message argument is not read here, so the null the presenter passes causes no harm.
        if(isRegister){
            // 注册流程新增投保记录
            UserModel userModel = UserManager.getInstance().getUserModel();
            // The stored step only moves forward to INSURANCE_PURCHASE, never back, and is saved
            // so the registration position persists.
            if (userModel.getStep() < UserModel.StepType.INSURANCE_PURCHASE) {
                userModel.setStep(UserModel.StepType.INSURANCE_PURCHASE);
                UserManager.getInstance().save(userModel, false);
            }

            // Bank cards are fetched only to choose the flag for toBankCardAddActivity. It is true
            // when there are no cards or the fetch fails, and false when cards exist. Every
            // outcome then finishes this screen with no transition animation.
            new BankCardPresenter(new BankCardContract.View() {
                @Override
                public void loading(boolean show) {
                    if (show) {
                        showLoading();
                    } else {
                        cancelLoading();
                    }
                }

                @Override
                public void onBankCardSuccess(List<BankCardModel> bankCardModels) {
                    if(bankCardModels.size() == 0){
                        // 没有添加过银行卡 直接跳到添加银行卡页面
                        RouteManager.getInstance().toBankCardAddActivity(InsurancePurchaseRecordAddActivity.this, true);
                        overridePendingTransition(0, 0);
                        finish();
                    }else {
                        RouteManager.getInstance().toBankCardAddActivity(InsurancePurchaseRecordAddActivity.this, false);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }

                @Override
                public void onBankCardFailure(@NonNull String error) {
                    // 获取银行卡接口请求失败 直接跳到添加银行卡页面
                    RouteManager.getInstance().toBankCardAddActivity(InsurancePurchaseRecordAddActivity.this, true);
                    overridePendingTransition(0, 0);
                    finish();
                }

                // The delete callbacks stay empty because only getBankCard is called on this
                // presenter.
                @Override
                public void onDelSuccess(Map<String, String> message) {}

                @Override
                public void onDelFailure(@NonNull String error) {}
            }).getBankCard(access_token);

        }else {
            // 通知新增成功并关闭页面
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.INSURANCE_RECORD_ADD_SUCCESS, null, ""));
            finish();
        }
    }

    @Override
    public void onAddFailure(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onRiskSuccess(ArrayList<RiskModel> riskModels) {
        // The contents are replaced in place, keeping the same list object the picker and its
        // callback use.
        this.riskModels.clear();
        this.riskModels.addAll(riskModels);
    }

    @Override
    public void onRiskFailure(@NonNull String error) {
        // Only a toast is shown; riskModels keeps its earlier contents, which are empty if no
        // request has succeeded.
        showToast(error);
    }
}
