/*
 * Collects a land plot's number, common name, area, longitude, latitude and address, checks them,
 * and posts them as a multipart form through LoansPresenter. With PARCELTYPE 2 it edits an
 * existing plot, and otherwise it adds a new one. initData reads the mode and the PlantBean from
 * the intent and pre-fills the fields when editing. The title's right button runs getData, which
 * validates the input and then calls addAPI or updataAPI. On success the activity returns
 * RESULTCODE so the screen that opened it can reload its list.
 */
package com.quanoren.app.ui.home.loans_new.data.parcel;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ParcelModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;

import okhttp3.MultipartBody;

public class AddParcelActivity extends BaseActivity implements APIPresenter.View {

    /**
     * Must match the code the opening list screen checks in onActivityResult before it reloads.
     */
    private static final int RESULTCODE = 102;
    /**
     * 1 means add and is the default when the extra is absent; 2 means edit. getData treats any
     * value other than 1 as an edit.
     */
    private int mType;
    private EditText etNumber;//编号
    private EditText etName;//名称
    private EditText etArea;//面积
    private EditText etLongitude;//经度
    private EditText etDimensionality;//纬度
    private EditText etAddress;//地址

    private LoansPresenter presenter;
    /**
     * The plot being edited; it is used only for pre-filling and for the id part sent with an
     * edit.
     */
    private ParcelModel.PlantBean plantBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_land_add_parcel;
    }

    @Override
    protected void initView() {
        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo.setText("经纬度格式：00.0000\n\n中国经纬度范围\n经度：73.5500～135.0834\n纬度：3.8500～53.5500");

        etNumber = (EditText) findViewById(R.id.etNumber);
        etName = (EditText) findViewById(R.id.etName);
        etLongitude = (EditText) findViewById(R.id.etLongitude);
        etDimensionality = (EditText) findViewById(R.id.etDimensionality);
        etArea = (EditText) findViewById(R.id.etArea);
        etAddress = (EditText) findViewById(R.id.etAddress);

        Utils.setPoint(etLongitude);
        Utils.setPoint(etDimensionality);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        presenter = new LoansPresenter(this);

        mType = getIntent().getIntExtra("PARCELTYPE", 1);
        // Editing needs the PARCELMODLE extra, because updataView and getData read plantBean
        // without a null check.
        plantBean = getIntent().getParcelableExtra("PARCELMODLE");

        if (mType == 2){
            updataView();
            initTitle(R.drawable.ic_back2, "修改地块信息","完成");
        }else {
            initTitle(R.drawable.ic_back2, "新增地块信息","完成");
        }
    }

    private void updataView() {
        etNumber.setText(plantBean.getLand_num());
        etName.setText(plantBean.getVulgo());

        etLongitude.setText(plantBean.getLongitude());
        etDimensionality.setText(plantBean.getLatitude());

        etArea.setText(plantBean.getAcreage());
        etAddress.setText(plantBean.getAddress());
    }

    @Override
    protected void onClickTitleRight(View view) {
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Checks run in this order and stop at the first failure, so each tap shows at most one
        // toast.
        String dihao = etNumber.getText().toString().trim();
        if (StringUtils.isEmpty(dihao)) {showToast("请输入地号");return;}

        String sucheng = etName.getText().toString().trim();
        if (StringUtils.isEmpty(sucheng)) {showToast("请输入地块俗称");return;}

        String mianji = etArea.getText().toString().trim();
        if (StringUtils.isEmpty(mianji)) {showToast("请输入地块面积");return;}

        String jingdu = etLongitude.getText().toString().trim();
        // Blank or non-numeric input leaves 0, and the range check below accepts 0, so a
        // coordinate may be left empty. The trimmed text, not the parsed number, is what gets
        // sent.
        double jDou = 0d;
        try {
            jDou = Double.parseDouble(jingdu);
        } catch (Exception ex) {

        }
        // Example: 120.5 passes, while 140 fails and puts the cursor at the end of the longitude
        // field for correction.
        boolean bool = jDou == 0d || (jDou >= 73.55 && jDou <= 135.0834);
        if (!bool) {
            showToast("经度超出有效范围");
            etLongitude.requestFocus();
            etLongitude.setSelection(etLongitude.getText().toString().length());
            return;
        }

        String weidu = etDimensionality.getText().toString().trim();
        double wDou = 0d;
        try {
            wDou = Double.parseDouble(weidu);
        } catch (Exception ex) {
        }
        // Latitude follows the same rule: 0 or unparsed text passes, 3.85 to 53.55 inclusive
        // passes, and 60 fails.
        bool = wDou == 0d || (wDou >= 3.85 && wDou <= 53.55);
        if (!bool) {
            showToast("纬度超出有效范围");
            etDimensionality.requestFocus();
            etDimensionality.setSelection(etDimensionality.getText().toString().length());
            return;
        }

        String dizhi = etAddress.getText().toString().trim();
        if (StringUtils.isEmpty(dizhi)) {showToast("请输入地块地址");return;}

        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The id part is sent only for edits, so the server can tell which plot to change.
        if (mType != 1) {
            body.addFormDataPart("id", plantBean.getId()+"");
        }
        body.addFormDataPart("land_num", dihao);
        body.addFormDataPart("vulgo", sucheng);
        body.addFormDataPart("longitude", jingdu);
        body.addFormDataPart("latitude", weidu);
        body.addFormDataPart("acreage", mianji);
        body.addFormDataPart("address", dizhi);


        if (mType == 1) {
            addAPI(body.build());
        } else {
            updataAPI(body.build());
        }

    }

    /**
     * 修改
     */
    private void updataAPI(MultipartBody build) {
        presenter.upDataParcel(access_token, build);
    }

    /**
     * 新增
     */
    private void addAPI(MultipartBody build) {
        presenter.addParcel(access_token, build);
    }

    /**
     * Runs for both add and edit; setResult must come before finish so the list screen sees
     * RESULTCODE.
     */
    @Override
    public void onSuccess(Object object) {
        showToast("新增成功");
        setResult(RESULTCODE);
        finish();
    }

    @Override
    public void onSuccess(Object object, int type) {

    }

    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onError(@NonNull String errorMessage) {

    }

    @Override
    public void onFailure(@NonNull String e) {
        showToast(e);
    }
}
