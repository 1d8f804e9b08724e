/*
 * Shows the user's registration profile (name, phone, planting address, cotton area and invite
 * code) and submits it. initData fills the fields from UserManager's current user and locks any
 * field that already has a value. The planting address field opens a PlantingAddressDialog, which
 * loads each level through PlantAddressPresenter and hands the results back through the stored
 * DataReceiver. On submit, the checked fields and a JSON-style string of the chosen address codes
 * go to UserInfoPresenter as multipart parts. Its success callback posts an EventBus event and
 * closes the screen. initView must run before initListener and initData, because both use the
 * views and the flag it sets.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.PlantingAddressDialog;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.PlantCodeModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,PlantAddressContract.View,UserInfoContract.View {
    /**
     * Registration-mode flag, taken from the IS_REGISTER extra; it decides whether the submit and
     * skip buttons and the hints are shown.
     */
    private boolean isRegistre = false;
    private EditText etName, etPhone, etZZMJ, etYQM;
    private EditText etZZDZ;
    private TextView tvSumbit, tvHulue;
    private UserModel userModel;
    /**
     * Codes of the chosen planting address. The address dialog fills it; if it is still null,
     * sumbit rebuilds it from the saved profile.
     */
    private PlantAddressCodeModel plantAddressCodeModel;
    private PlantAddressPresenter plantAddressPresenter;
    private UserInfoPresenter presenter;
    private PlantingAddressDialog dialog;
    /**
     * Receiver for the address level now loading. getData stores it, and the onPlantAddressSuccess
     * overloads send the fetched list to it.
     */
    private DataProvider.DataReceiver receiver;
    private ImageView ivRight;

    @Override
    protected int getContentView() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "注册信息");
        etName = findViewById(R.id.et_userinfo_name);
        etPhone = findViewById(R.id.et_userinfo_phone);
        etZZMJ = findViewById(R.id.et_userinfo_zzmj);
        etYQM = findViewById(R.id.et_userinfo_yqm);
        etZZDZ = findViewById(R.id.et_userinfo_zzdz);
        tvSumbit = findViewById(R.id.tv_userinfo_submit);
        tvHulue = findViewById(R.id.tv_userinfo_hulue);
        // Defaults to true when the extra is missing, so the screen opens in registration mode
        // unless the caller says otherwise.
        isRegistre = getIntent().getBooleanExtra("IS_REGISTER", true);
        ivRight = findViewById(R.id.iv_userinfo_right);
    }

    @Override
    protected void initListener() {
        tvSumbit.setOnClickListener(this);
        tvHulue.setOnClickListener(this);
        etZZDZ.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Outside registration mode both buttons are hidden, but an empty invite code further down
        // shows submit again.
        if (isRegistre) {
            tvSumbit.setVisibility(View.VISIBLE);
            tvHulue.setVisibility(View.VISIBLE);
            etName.setHint(R.string.userinfo_name);
            etPhone.setHint(R.string.userinfo_phone);
            etZZDZ.setHint(R.string.userinfo_zzdz);
            etZZMJ.setHint(R.string.userinfo_zzmj);
        } else {
            tvSumbit.setVisibility(View.GONE);
            tvHulue.setVisibility(View.GONE);
        }
        // The returned model is used without a null check, so a current user must be set before
        // this screen opens.
        userModel = UserManager.getInstance().getUserModel();
        plantAddressPresenter = new PlantAddressPresenter(this);
        presenter = new UserInfoPresenter(this);
        if (!StringUtils.isEmpty(userModel.getUsername())) {
            etName.setText(userModel.getUsername());
            focusableFalse(etName);
        }

        // The phone falls back to the account's mobile number when no contact phone is stored, and
        // the field is locked in either case.
        if (!StringUtils.isEmpty(userModel.getContact_phone())) {
            etPhone.setText(userModel.getContact_phone());
            focusableFalse(etPhone);
        } else {
            etPhone.setText(userModel.getMobile_phone());
            focusableFalse(etPhone);
        }

        // A saved address also hides the arrow icon, because the locked field can no longer open
        // the dialog.
        if (!StringUtils.isEmpty(userModel.getNew_plant())) {
            etZZDZ.setText(userModel.getNew_plant());
            focusableFalse(etZZDZ);
            ivRight.setVisibility(View.GONE);
        }

        // A cotton area of zero counts as unset and leaves the field editable.
        if (userModel.getCotton_area() != 0) {
            etZZMJ.setText(String.valueOf(userModel.getCotton_area()));
            focusableFalse(etZZMJ);
        }

        // With no invite code yet, submit is shown even outside registration mode, so the user can
        // still add one.
        if (!StringUtils.isEmpty(userModel.getInvite_code())) {
            etYQM.setText(userModel.getInvite_code());
            focusableFalse(etYQM);
        } else {
            tvSumbit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes a prefilled field read-only. Clearing the click listener also stops the address field
     * from opening the dialog.
     */
    private void focusableFalse(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(null);
    }

    // Static join point describing onClick, handed to the click aspect
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        try {
            // Bundles this call's target and View argument with the static part, for the click
            // aspect.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);

            try {
                if (v.getId() == R.id.et_userinfo_zzdz) {
                    initAddressDialog();
                } else if (v.getId() == R.id.tv_userinfo_submit) {
                    sumbit();
                } else if (v.getId() == R.id.tv_userinfo_hulue) {
                    finish();
                }
                return;

            } finally {
                // Because this runs in finally, the aspect is called after the click is handled,
                // whether the handler returns or throws.
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable throwable) {
            // Passes any throwable, checked or unchecked, out of onClick without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs once from the static initializer and builds the static part that describes onClick's
     * signature.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("UserInfoActivity.java", UserInfoActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.myinfo.basice.UserInfoActivity", "android.view.View", "v", "", "void"), 140);
    }
    /**
     * Checks name, then address, then area, and shows a toast for the first empty one and stops
     * there. The phone is not checked. When all three are set, it builds the form parts and sends
     * them with the access token to the presenter.
     */
    private void sumbit(){
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String plant_area = etZZDZ.getText().toString().trim();
        String plant_srea = etZZMJ.getText().toString().trim();
        String plant_yaoqingma = etYQM.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast("请输入姓名");
        } else if (StringUtils.isEmpty(plant_area)) {
            showToast("请选择种植地址");
        } else if (StringUtils.isEmpty(plant_srea)) {
            showToast("请选择种植亩数");
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("username", name);
            builder.addFormDataPart("mobile_phone", phone);
            builder.addFormDataPart("new_plant", plant_area);
            builder.addFormDataPart("cotton_area", plant_srea);
            builder.addFormDataPart("invite_code", plant_yaoqingma);
            String plant_area_code = "";
            // If the dialog was never used, the codes come from the profile's saved code model. If
            // there is none, the user is asked to pick an address and nothing is sent.
            if(plantAddressCodeModel==null){
                if(userModel.getNew_plant_code()!=null){
                    plantAddressCodeModel=new PlantAddressCodeModel();
                    PlantCodeModel plantCodeModel = userModel.getNew_plant_code();

                    plantAddressCodeModel.setArea_type(Long.valueOf(plantCodeModel.getCode1()));
                    plantAddressCodeModel.setDivision(Long.valueOf(plantCodeModel.getCode2()));
                    plantAddressCodeModel.setGroup(Long.valueOf(plantCodeModel.getCode3()));
                    plantAddressCodeModel.setEven(plantCodeModel.getCode4());
                    plantAddressCodeModel.setTownship(Long.valueOf(plantCodeModel.getCode5()));
                    plantAddressCodeModel.setVillage(Long.valueOf(plantCodeModel.getCode6()));
                }else {
                    showToast("请选择种植地址");
                    return;
                }
            }

            // Writes code1 to code6 as a JSON object of string values, stopping at the first zero
            // level and closing the brace there. For example, area type 5, division 12 and group 0
            // give { "code1":"5","code2":"12"}. An area type of 0 sends the part empty.
            if(plantAddressCodeModel.getArea_type()!=0){
                plant_area_code="{ \"code1\":\""+plantAddressCodeModel.getArea_type()+"\"";
                if(plantAddressCodeModel.getDivision()!=0){
                    plant_area_code=plant_area_code+",\"code2\":\""+plantAddressCodeModel.getDivision()+"\"";
                    if(plantAddressCodeModel.getGroup()!=0){
                        plant_area_code=plant_area_code+",\"code3\":\""+plantAddressCodeModel.getGroup()+"\"";
                        if(plantAddressCodeModel.getEven()!=0){
                            plant_area_code=plant_area_code+",\"code4\":\""+plantAddressCodeModel.getEven()+"\"";
                            if(plantAddressCodeModel.getTownship()!=0){
                                plant_area_code=plant_area_code+",\"code5\":\""+plantAddressCodeModel.getTownship()+"\"";
                                if(plantAddressCodeModel.getVillage()!=0){
                                    plant_area_code=plant_area_code+",\"code6\":\""+plantAddressCodeModel.getVillage()+"\"}";
                                }else {
                                    plant_area_code=plant_area_code+"}";
                                }
                            }else {
                                plant_area_code=plant_area_code+"}";
                            }
                        }else {
                            plant_area_code=plant_area_code+"}";
                        }
                    }else {
                        plant_area_code=plant_area_code+"}";
                    }
                }else {
                    plant_area_code=plant_area_code+"}";
                }
            }
            builder.addFormDataPart("new_plant_code", plant_area_code);

            // The body is built only to take out its parts, which the service sends as the
            // multipart request.
            List<MultipartBody.Part> parts = builder.build().parts();
            presenter.submitUserinfo(access_token, parts);
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {
        showToast(failure);
    }

    /**
     * Shows the server's message, posts a GET_ACCESS_TOKEN_SUCCESS ClickEvent carrying the token
     * on the default EventBus, then closes the screen.
     */
    @Override
    public void onUserInfoSuccess(MsgModel messageModel) {
        showToast(messageModel.getErrmsg());
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS, null,access_token));
        finish();

    }

    /**
     * Builds a new dialog on each click. Levels load on demand through provideData, and the
     * selection listener records the chosen codes and names.
     */
    private void initAddressDialog() {
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver receiver) {
                // currentDeep is ignored; each level is fetched by its parent id alone.
                getData(preId, receiver);
            }
        });
        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> result) {
                StringBuilder sb = new StringBuilder();
                // Each position maps to a level: 0 area type, 1 division, 2 group, 3 even, 4
                // township, 5 village. The loop stops at the first null entry, and index 0 creates
                // a fresh model that replaces any earlier selection.
                for (int i = 0; i < result.size(); i++) {
                    ISelectAble selectAble = result.get(i);
                    if (selectAble == null) {
                        break;
                    }
                    if (i == 0) {
                        plantAddressCodeModel = new PlantAddressCodeModel();
                        plantAddressCodeModel.setArea_type(selectAble.getId());
                    }
                    if (i == 1) {
                        plantAddressCodeModel.setDivision(selectAble.getId());
                    }
                    if (i == 2) {
                        plantAddressCodeModel.setGroup(selectAble.getId());
                    }
                    if (i == 3) {
                        plantAddressCodeModel.setEven(selectAble.getId());
                    }
                    if (i == 4) {
                        plantAddressCodeModel.setTownship(selectAble.getId());
                    }
                    if (i == 5) {
                        plantAddressCodeModel.setVillage(selectAble.getId());
                    }
                    plantAddressCodeModel.appendPlant_area(selectAble.getName() + "");
                    sb.append(selectAble.getName() + "");
                }
                // The field shows the chosen level names joined with no separator.
                etZZDZ.setText(sb.toString());
                dialog.dismiss();
            }
        });
        dialog.init("请选择全疆地址");
    }

    /**
     * A null receiver is ignored. Otherwise it is kept for the reply and replaces any earlier one,
     * so each response goes to the receiver stored last.
     */
    private void getData(long preId, DataProvider.DataReceiver receiver) {
        if (receiver != null) {
            this.receiver = receiver;
            plantAddressPresenter.getNewPlantAddress(access_token, String.valueOf(preId));
        }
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
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> plantAddress) {
        List<ISelectAble> list = new ArrayList<>();
        list.addAll(plantAddress);
        receiver.send(list);
    }

    @Override
    public void onPlantAddressSuccess(Object entity) {
        List<ISelectAble> list = new ArrayList<>();
        list.addAll((ArrayList<NewPlantAddressModel>) entity);
        receiver.send(list);
    }

    @Override
    public void onPlantAddressFailure(@NonNull String failure) {
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }

    // Rethrows any throwable unchanged, without wrapping checked ones
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the erased cast lets checked
        // throwables escape undeclared. The RuntimeException return type lets callers write throw
        // in front of the call.
        throw (T) thrown;
    }

}
