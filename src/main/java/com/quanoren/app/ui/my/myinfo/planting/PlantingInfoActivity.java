/*
 * Edits the user's planting data: an address picked level by level in a bottom dialog, crop name,
 * planted area and average yield, plus a plot count fetched for the picked address.
 * PlantAddressPresenter loads each address level, and PlantingInfoPresenter fetches the plot count
 * and saves the form. The codes array ties these together: initData fills it from the saved user,
 * each dialog pick overwrites it, and both the count request and the saved JSON read it. When
 * started with IS_REGISTER true, a successful save also advances the user's step and opens the
 * ownership screen.
 */
package com.quanoren.app.ui.my.myinfo.planting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.PlantingAddressDialog;

import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.PlantCodeModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 种植信息: planting address (picked level by level), crop, planted area and average yield, saved as the user's
 * new_plant data; in the registration flow it goes on to the ownership step.
 */
public class PlantingInfoActivity extends BaseActivity implements View.OnClickListener, PlantingInfoContract.View,
        PlantAddressContract.View {
    private TextView tvAddress, tvPlotNumber;
    private EditText etCropName, etArea, etAverage;
    /**
     * Set from the IS_REGISTER extra in initView; it picks the title texts and decides whether a
     * successful save moves on to the ownership step.
     */
    private boolean isRegister = false;
    /**
     * Ids of the picked address levels (code1..code6); 0 marks a level not reached.
     */
    private long[] codes = new long[6];
    private PlantingInfoPresenter plantingInfoPresenter;
    private PlantAddressPresenter plantAddressPresenter;
    private PlantingAddressDialog dialog;
    /**
     * Callback of the address level waiting for data; onPlantAddressSuccess sends each fetched
     * list to it.
     */
    private DataProvider.DataReceiver receiver;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PlantingInfoActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_planting_info;
    }

    @Override
    protected void initView() {
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
        if (isRegister) {
            initTitle(R.drawable.ic_back1, "填写种植信息", "下一步");
        } else {
            initTitle(R.drawable.ic_back1, "种植信息", "保存");
        }
        tvAddress = findViewById(R.id.tvAddress);
        tvPlotNumber = findViewById(R.id.tvPlotNumber);
        etCropName = findViewById(R.id.etCropName);
        etArea = findViewById(R.id.etArea);
        etAverage = findViewById(R.id.etAverage);
    }

    @Override
    protected void initListener() {
        tvAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        plantingInfoPresenter = new PlantingInfoPresenter(this);
        plantAddressPresenter = new PlantAddressPresenter(this);
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Both presenters are created before this return, so picking an address and saving still
        // work when no user is cached and the form starts empty.
        if (userModel == null) {
            return;
        }
        etCropName.setText(userModel.getCrop_name());
        tvAddress.setText(userModel.getNew_plant());
        // An area or average of zero or less leaves the field empty rather than showing 0.
        if (userModel.getCotton_area() > 0) {
            etArea.setText(String.valueOf(userModel.getCotton_area()));
        }
        if (userModel.getAverage() > 0) {
            etAverage.setText(String.valueOf(userModel.getAverage()));
        }
        PlantCodeModel code = userModel.getNew_plant_code();
        if (code != null) {
            // Restoring the saved levels lets a save without a new pick pass the codes[0] check,
            // and lets the plot count load at once.
            codes = new long[]{code.getCode1(), code.getCode2(), code.getCode3(), code.getCode4(), code.getCode5(), code.getCode6()};
            getPlantCount();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAddress) {
            initAddressDialog();
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        String address = tvAddress.getText().toString().trim();
        String cropName = etCropName.getText().toString().trim();
        String area = etArea.getText().toString().trim();
        String average = etAverage.getText().toString().trim();
        // Address text alone is not enough: codes[0] must also be set, which happens only from a
        // saved code or a dialog pick. Checks run in order; only the first empty field is reported
        // and, for the text fields, focused.
        if (StringUtils.isEmpty(address) || codes[0] == 0) {
            showToast("请选择种植地址");
        } else if (StringUtils.isEmpty(cropName)) {
            showToast("请填写种植品种");
            etCropName.requestFocus();
        } else if (StringUtils.isEmpty(area)) {
            showToast("请填写种植面积");
            etArea.requestFocus();
        } else if (StringUtils.isEmpty(average)) {
            showToast("请填写平均亩产");
            etAverage.requestFocus();
        } else {
            // The presenter sends its plant_varieties slot as "average" and its average slot as
            // "new_plant_code" (see PlantingService), so the values go in those slots.
            plantingInfoPresenter.updateNewPlant(access_token, cropName, area, tvPlotNumber.getText().toString(),
                    average, plantCode(), address);
        }
    }

    /**
     * The picked levels as {"code1":…,"code2":…}, up to the first level not reached.
     */
    private String plantCode() {
        Map<String, Long> map = new LinkedHashMap<>();
        // Stops at the first zero. For example, codes {11, 22, 0, 0, 0, 0} gives
        // {"code1":11,"code2":22}, and LinkedHashMap keeps code1 before code2 in the JSON.
        for (int i = 0; i < codes.length && codes[i] != 0; i++) {
            map.put("code" + (i + 1), codes[i]);
        }
        return new Gson().toJson(map);
    }

    private void getPlantCount() {
        // All six levels are sent, including zeros for levels that were not reached.
        plantingInfoPresenter.getPlantCount(access_token, codes[0], codes[1], codes[2], codes[3], codes[4], codes[5]);
    }

    private void initAddressDialog() {
        // A new dialog is built on every tap; the earlier pick survives only in codes and
        // tvAddress.
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver dataReceiver) {
                // Keeps the latest receiver, so the answer goes to the level that asked last.
                if (dataReceiver != null) {
                    receiver = dataReceiver;
                    // The parent level's id is sent so the presenter returns that level's
                    // children.
                    plantAddressPresenter.getNewPlantAddress(access_token, String.valueOf(preId));
                }
            }
        });
        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Resets every level, so a shallower pick after a deeper one leaves no stale ids:
                // picking 3 levels after 5 leaves codes[3] to codes[5] at 0.
                codes = new long[6];
                StringBuilder result = new StringBuilder();
                // Walks until the list ends or the first null entry, joining the names of the
                // chosen levels with no separator.
                for (int i = 0; i < selectAbles.size() && selectAbles.get(i) != null; i++) {
                    codes[i] = selectAbles.get(i).getId();
                    result.append(selectAbles.get(i).getName());
                }
                tvAddress.setText(result.toString());
                dialog.dismiss();
                // Refreshes the plot count for the new address; the result arrives in
                // onCountSuccess.
                getPlantCount();
            }
        });
        dialog.init("请选择种植地址");
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onPlantingInfoSuccess(UserModel userModel) {
        // The returned model gets the current access_token before it is saved, so the stored user
        // keeps its token.
        userModel.setAccess_token(access_token);
        // The step only moves forward: a user already past PLANTING_INFO keeps the later step.
        if (isRegister && userModel.getStep() < UserModel.StepType.PLANTING_INFO) {
            userModel.setStep(UserModel.StepType.PLANTING_INFO);
        }
        UserManager.getInstance().save(userModel, false);
        showToast("保存成功");
        // In the registration flow the ownership screen is opened with true before this screen
        // finishes.
        if (isRegister) {
            RouteManager.getInstance().toOwnershipActivity(this, true);
        }
        finish();
    }

    @Override
    public void onPlantingInfoFailure(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onCountSuccess(int count) {
        tvPlotNumber.setText(String.valueOf(count));
    }

    /**
     * A failed count leaves the previous plot number on screen.
     */
    @Override
    public void onCountFailure(@NonNull String error) {
    }

    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> areaModels) {
    }

    @Override
    public void onPlantAddressSuccess(Object areaModels) {
        // A response that arrives before any dialog level has asked, while receiver is still null,
        // is dropped.
        if (receiver != null) {
            List<ISelectAble> list = new ArrayList<>();
            // The payload is cast to a list of NewPlantAddressModel, whose items the dialog reads
            // as ISelectAble.
            list.addAll((ArrayList<NewPlantAddressModel>) areaModels);
            receiver.send(list);
        }
    }

    @Override
    public void onPlantAddressFailure(@NonNull String error) {
        // On failure the dialog closes, and tapping the address again builds a fresh dialog.
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }
}
