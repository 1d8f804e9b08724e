/*
 * Shows a centered, non-cancelable confirmation dialog with one bank-farmer record, which is
 * handed in through setBankFarmerInfo before the dialog is first shown. The cancel button reports
 * the record as wrong and the confirm button accepts it; each sends the record id to ShopService
 * and then closes the dialog. When the accept succeeds, two further requests run on their own. One
 * submits the record's planting details as multipart form parts and, on a 200 code, resets the
 * cached user's grade status. The other reloads the user profile, saves it and posts an EventBus
 * event.
 */
package com.quanoren.app.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankFarmerDetail;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.MyService;
import com.quanoren.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 银农信息弹窗
 *
 */

public class BankFarmerInfoDialog extends Dialog{
    private Context mContext;
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_user_info;
    private TextView tv_user_plant;
    private TextView tv_user_cts;
    private TextView tv_user_cts_apply;
    private TextView tv_user_price;
    /**
     * Read in initView during onCreate, and again by both button requests and by
     * updatePlantingInfo, so it must be set before show() first creates the dialog.
     */
    private BankFarmerDetail bankFarmerInfo;

    public BankFarmerInfoDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank_farmer_info);
        // Neither an outside tap nor the back key closes the dialog, so the only ways out are the
        // two buttons, and each one calls cancel() only after its request answers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
        // The window attributes are changed after setContentView, once the window holds its
        // layout; the centered gravity replaces whatever placement the bottom_dialog style gives.
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is the screen width less one size_32 dimension. For example, a 1080 px screen
        // with size_32 resolving to 96 px gives a dialog 984 px wide.
        attributes.width= getContext().getResources().getDisplayMetrics().widthPixels-(int) mContext.getResources().getDimension(R.dimen.size_32);
        attributes.gravity= Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }


    public void setBankFarmerInfo(BankFarmerDetail bankFarmerInfo) {
        this.bankFarmerInfo = bankFarmerInfo;
    }

    private void initView() {
        tv_user_info=(TextView) findViewById(R.id.tv_user_info);
        tv_user_plant=(TextView) findViewById(R.id.tv_user_plant);
        tv_user_cts=(TextView) findViewById(R.id.tv_user_cts);
        tv_user_price=(TextView) findViewById(R.id.tv_user_price);
        tv_cancel=(TextView) findViewById(R.id.tv_cancel);
        tv_sure=(TextView) findViewById(R.id.tv_sure);
        tv_user_cts_apply=(TextView) findViewById(R.id.tv_user_cts_apply);

        tv_user_info.setText(bankFarmerInfo.getUsername());
        tv_user_plant.setText(bankFarmerInfo.getNew_plant());
        tv_user_cts.setText(bankFarmerInfo.getBankname());
        tv_user_price.setText(bankFarmerInfo.getPass_money()+"元");
        tv_user_cts_apply.setText(bankFarmerInfo.getApply_money()+"元");
    }

    private void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button does not just close the dialog: it sends the rejection
                // request, and the dialog closes when that request answers.
                bankFarmRejected();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankFarmAgree();
            }
        });

    }

    private void bankFarmRejected() {
        // Only the record id is posted. Success and failure both close the dialog; success shows a
        // fixed confirmation toast and failure shows the message passed to onFailure.
        Task.create(ShopService.class, "http://shop.app.example/")
                .getBankFarmerrejected(bankFarmerInfo.getId())
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                        cancel();
                        ToastUtils.getInstance(mContext).showShortToast("错误反馈信息提交成功！工作人员会进行修正。");
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancel();
                        ToastUtils.getInstance(mContext).showShortToast(msg);
                    }
                });
    }

    private void bankFarmAgree() {
        Task.create(ShopService.class, "http://shop.app.example/")
                .getBankFarmerAgress(bankFarmerInfo.getId())
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                        // After the dialog closes, two requests start. They are not ordered
                        // against each other, and the toast below appears without waiting for
                        // either result.
                        cancel();
                        updatePlantingInfo();
                        updateUserDetail();
                        ToastUtils.getInstance(mContext).showShortToast("信息确认成功！");
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancel();
                        ToastUtils.getInstance(mContext).showShortToast(msg);
                    }
                });

    }
    /**
     * Does nothing without a logged-in user. Otherwise it fetches the profile with the stored
     * token and replaces the cached user model; failures are ignored.
     */
    private void updateUserDetail() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            return;
        }
        Task.create(MyService.class)
                .detail(userModel.getAccess_token())
                .enqueue(new Callback<UserModel>() {
                    @Override
                    public void onSuccess(UserModel user_model) {
                        if (user_model == null) {
                            return;
                        }
                        // The token held by the session is copied onto the fetched model before it
                        // is saved, so the saved model carries the same token the session already
                        // uses.
                        user_model.setAccess_token(UserManager
                                .getInstance().getUserModel()
                                .getAccess_token());
                        UserManager.getInstance().save(user_model, false);
                        // Posts UPDATA_HEAD with null extras so that EventBus subscribers can
                        // refresh from the newly saved user model.
                        EventBus.getDefault().post(
                                new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
                    }
                    @Override
                    public void onFailure(@NonNull String msg) {
                    }

                });
    }

    /**
     * Sends the accepted record's name, phone, ID number, planting address, area and codes to
     * selectDirectInfo as multipart parts. It needs a logged-in user for the token, and its
     * failures are ignored.
     */
    private void updatePlantingInfo() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            return;
        }
        String plantingCode = null;
        // Stays 0 unless code1 matches the constant below; it is sent as the "differe" form field
        // in either case.
        int is_differe = 0;
        BankFarmerDetail.NewPlantCodeBean new_plant_code = bankFarmerInfo.getNew_plant_code();
        // Without a code bean, or with code1 at 0, plantingCode stays null and its form part is
        // left out.
        if (new_plant_code != null && new_plant_code.getCode1() != 0) {
            if (660000L == new_plant_code.getCode1()) {
                is_differe = 1;
            }
            // Codes are appended in order and the chain stops at the first zero code, with each
            // value quoted as a string. For example, code1=11, code2=22, code3=0 gives {
            // "code1":"11","code2":"22"}.
            plantingCode = "{ \"code1\":\"" + new_plant_code.getCode1() + "\"";
            if (new_plant_code.getCode2() != 0) {
                plantingCode += ",\"code2\":\"" + new_plant_code.getCode2() + "\"";
                if (new_plant_code.getCode3() != 0) {
                    plantingCode += ",\"code3\":\"" + new_plant_code.getCode3() + "\"";
                    if (new_plant_code.getCode4() != 0) {
                        plantingCode += ",\"code4\":\"" + new_plant_code.getCode4() + "\"";
                        if (new_plant_code.getCode5() != 0) {
                            plantingCode += ",\"code5\":\"" + new_plant_code.getCode5() + "\"";
                            if (new_plant_code.getCode6() != 0) {
                                // Only this branch places the closing brace in the same append;
                                // every shorter chain adds "}" in its own else branch.
                                plantingCode += ",\"code6\":\"" + new_plant_code.getCode6() + "\"}";
                            } else {
                                plantingCode += "}";
                            }
                        } else {
                            plantingCode += "}";
                        }
                    } else {
                        plantingCode += "}";
                    }
                } else {
                    plantingCode += "}";
                }
            } else {
                plantingCode += "}";
            }
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userName", bankFarmerInfo.getUsername());
        builder.addFormDataPart("userPhone", bankFarmerInfo.getMobile_phone());
        builder.addFormDataPart("idCard", bankFarmerInfo.getId_code());
        builder.addFormDataPart("plantingAddress", bankFarmerInfo.getNew_plant());
        if (plantingCode != null) {
            builder.addFormDataPart("plantingCode", plantingCode);
        }
        builder.addFormDataPart("plantingArea", bankFarmerInfo.getCotton_area());
        builder.addFormDataPart("differe", String.valueOf(is_differe));
        MultipartBody multipartBody = builder.build();
        // The parts are taken out of the built body because the service method accepts a list of
        // parts rather than a whole body.
        List<MultipartBody.Part> parts = multipartBody.parts();
        Task.createVideo_new(APIService.class).selectDirectInfo(userModel.getAccess_token(), parts).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onSuccess(@Nullable Map<String, Object> vipInfo) {
                // The code is converted through String and Double, so a numeric value arriving as
                // "200" or "200.0" both count as success; a missing code or a null map changes
                // nothing.
                if(vipInfo!=null&&vipInfo.get("code")!=null&&Double.valueOf(String.valueOf(vipInfo.get("code"))).intValue()==200){
                    UserManager.getInstance().getUserModel().getCottonPlantModels().setGrade_status(0);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
            }
        });
    }

}
