/*
 * Collects a new land parcel's number, name, area, picked address and optional coordinates, checks
 * them, and hands them back to the caller as a PlotInfoYGModel under result code 105. The address
 * comes from a PlantingAddressDialog that asks for one level at a time. Each level is fetched
 * through getCoreAreaList and delivered to the DataReceiver kept in the receiver field. The chosen
 * ids are held in plantAddressCodeModel until the right title button is pressed. A TextWatcher on
 * the area field keeps that value to at most two decimal places and caps it at maxNubmer.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.PlantingAddressDialog;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.PlotInfoYGModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.utils.Utils;
import com.quanoren.library.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LandParcelInfoAddYGActivity extends BaseActivity implements PlantAddressContract.View {
    private EditText etNumber;//地号
    private EditText etName;//名称
    private EditText etArea;//面积
    private TextView etAddress;//地址

    private EditText etLongitude;//经度
    private EditText etDimensionality;//纬度


    /**
     * Re-entry guard for afterTextChanged: the watcher clears and re-appends the Editable itself,
     * which fires the watcher again, and while this is false that nested call does nothing.
     */
    private boolean flag = true;
    /**
     * Upper bound for the area field; larger values are replaced by its integer text, "99999".
     */
    private double maxNubmer = 99999;

    /**
     * area_type code for which division, group and even are sent under those names; any other
     * type, including the 3 set by the address dialog, sends them as province, city and county
     * instead.
     */
    private static int V6 = 1;
    private static int LIANHUA = 2;
    private PlantingAddressDialog dialog;
    /**
     * Latest DataReceiver from the dialog, read when an asynchronous fetch completes; each new
     * provideData call replaces it.
     */
    private DataProvider.DataReceiver receiver;
    private PlantAddressPresenter plantAddressPresenter;
    /**
     * Ids of the picked address levels; null until an address is chosen, replaced wholesale on
     * each new pick, and read on submit.
     */
    private PlantAddressCodeModel plantAddressCodeModel;

    /**
     * Request code 100; the caller gets result code 105 with the parcel in extra "plotInfoModel".
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, LandParcelInfoAddYGActivity.class);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_land_parcel_info_add;
    }

    @Override
    protected void initView() {
        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        initTitle(R.drawable.ic_back1, "新增地块信息", "完成");
        tvInfo.setText("经纬度格式：00.0000\n\n中国经纬度范围\n经度：73.5500～135.0834\n纬度：3.8500～53.5500");

        etNumber = (EditText) findViewById(R.id.etNumber);
        etName = (EditText) findViewById(R.id.etName);
        etLongitude = (EditText) findViewById(R.id.etLongitude);
        etDimensionality = (EditText) findViewById(R.id.etDimensionality);
        etArea = (EditText) findViewById(R.id.etArea);
        etAddress = (TextView) findViewById(R.id.etAddress);

        Utils.setPoint(etLongitude);//限制小数点
        Utils.setPoint(etDimensionality);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        String number = etNumber.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String acreage = etArea.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        if (StringUtils.isEmpty(number)) {
            showToast("请填写地号");
            etNumber.requestFocus();
        } else if (StringUtils.isEmpty(name)) {
            showToast("请填写地块俗称");
            etName.requestFocus();
        } else if (StringUtils.isEmpty(acreage)) {
            showToast("请填写地块面积");
            etArea.requestFocus();
        } else if (StringUtils.isEmpty(address)) {
            showToast("请填写地块地址");
            etAddress.requestFocus();
        } else {
            // An empty or unparsable field leaves 0.0, which is treated as "not given" and skips
            // the range check below.
            double longitude = 0.0;
            try {
                longitude = Double.parseDouble(etLongitude.getText().toString());
            } catch (Exception e) {
            }
            double dimensionality = 0.0;
            try {
                dimensionality = Double.parseDouble(etDimensionality.getText().toString());
            } catch (Exception e) {
            }
            // For example, 150.0 fails because it is above 135.0834, while 0 passes because it
            // means no value was entered.
            if (longitude != 0 && !(longitude >= 73.55 && longitude <= 135.0834)) {
                showToast("经度超出有效范围");
                etLongitude.requestFocus();
                // Puts the caret at the end of the existing text.
                etLongitude.setSelection(etLongitude.getText().toString().length());
            } else if (dimensionality != 0 && !(dimensionality >= 3.85 && dimensionality <= 53.55)) {
                showToast("纬度超出有效范围");
                etDimensionality.requestFocus();
                etDimensionality.setSelection(etDimensionality.getText().toString().length());
            } else {
                address = address.replace("\n","");//去掉换行

                PlotInfoYGModel plotInfoModel = new PlotInfoYGModel();
                plotInfoModel.setLot_id("0");
                plotInfoModel.setLot_num(number);
                plotInfoModel.setVulgo(name);
                DecimalFormat df = new DecimalFormat("0.00");
                // The value is formatted with two decimals, so "12.5" becomes "12.50"; lot_area
                // and ins_area both get that same string.
                double area = Double.valueOf(acreage);
                plotInfoModel.setLot_area(df.format(area));
                plotInfoModel.setIns_area(df.format(area));
                plotInfoModel.setLot_address(address);
                // String concatenation of the double, so 87.6 gives "87.6" and an absent value
                // gives "0.0".
                plotInfoModel.setLongitude(longitude + "");
                plotInfoModel.setLatitude(dimensionality + "");

                // Relies on an address having been picked. In the shown code etAddress is only
                // filled by the dialog, which also builds this model at its first level.
                PlantAddressCodeModel addressModel = plantAddressCodeModel;
                plotInfoModel.setArea_type("" + addressModel.getArea_type());
                if (addressModel.getArea_type() == V6) {
                    plotInfoModel.setDivision(addressModel.getDivision() + "");
                    plotInfoModel.setGroup(addressModel.getGroup() + "");
                    plotInfoModel.setEven(addressModel.getEven() + "");
                    plotInfoModel.setProvince("0");
                    plotInfoModel.setCity("0");
                    plotInfoModel.setCounty("0");
                } else {
                    plotInfoModel.setDivision("0");
                    plotInfoModel.setGroup("0");
                    plotInfoModel.setEven("0");
                    plotInfoModel.setProvince(addressModel.getDivision() + "");
                    plotInfoModel.setCity(addressModel.getGroup() + "");
                    plotInfoModel.setCounty(addressModel.getEven() + "");
                }

                plotInfoModel.setTownship(addressModel.getTownship() + "");
                plotInfoModel.setVillage(addressModel.getVillage() + "");
                plotInfoModel.setLot_status(1);
                Intent intent = new Intent();
                intent.putExtra("plotInfoModel", plotInfoModel);
                // 105 is the result code the caller checks for.
                setResult(105, intent);
                finish();
            }
        }
    }

    @Override
    protected void initListener() {
        etArea.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保证首位是数字
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etArea.setText(s);
                    etArea.setSelection(2);
                }
            }

            public void afterTextChanged(Editable s) {
                // For example, "3.14159" has posDot 1 and length 7, so 7 - 1 - 1 = 5 > 2, and it
                // is cut to substring(0, 4) = "3.14". The cut truncates and does not round.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (flag) {
                        String temp = s.toString();
                        int posDot = temp.indexOf(".");
                        BigDecimal number;
                        try {
                            // A dot at the very end, such as "12.", means the user is still
                            // typing, so it is left alone. Text BigDecimal cannot parse, such as
                            // "1.2.", also returns without changes.
                            if (posDot == s.length() - 1) {
                                return;
                            }
                            number = new BigDecimal(s.toString());
                        } catch (Exception ex) {
                            return;
                        }


                        String maxText = String.valueOf((int) maxNubmer);
                        // compareTo returning 1 means strictly greater, so 99999 is kept and
                        // 99999.5 is replaced by "99999".
                        if (number.compareTo(new BigDecimal(maxNubmer)) == 1) {
                            temp = maxText;
                            Toast.makeText(LandParcelInfoAddYGActivity.this, "当前地块最多填写" + maxText + "亩", Toast.LENGTH_SHORT).show();
                        }
                        flag = false;
                        s.clear();
                        // posDot still refers to the original text. After replacement with
                        // maxText, for example from "100000.123", the length test is negative and
                        // nothing is cut.
                        if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                            temp = temp.substring(0, posDot + 3);
                        }
                        // Clearing and appending with flag false stops the nested watcher call
                        // from reprocessing the text.
                        s.append(temp);
                        flag = true;
                    }
                }
            }
        });

        // The address can only be set by the selector dialog, not typed.
        etAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAddressDialog();
            }
        });

    }

    @Override
    protected void initData() {
        plantAddressPresenter = new PlantAddressPresenter(this);
    }

    @Override
    public void loading(boolean b) {
        if (b) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    private void initAddressDialog() {
        // A fresh dialog is built on every tap. The level requests are keyed only by the id of the
        // previous selection; deep is not passed on.
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int deep, long previousId, DataProvider.DataReceiver receiver) {
                getData(previousId, receiver);
            }
        });

        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Selections come in level order: indexes 0 to 4 fill division, group, even,
                // township and village. Index 0 creates a new model with area_type 3, dropping any
                // earlier pick. The loop stops at the first null entry. Names are joined with no
                // separator for the displayed text.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selectAbles.size(); i++) {
                    ISelectAble area = selectAbles.get(i);

                    if (area == null)
                        break;
                    if (i == 0) {
                        plantAddressCodeModel = new PlantAddressCodeModel();
                        plantAddressCodeModel.setArea_type(3);
                        plantAddressCodeModel.setDivision(area.getId());
                    }
                    if (i == 1) {
                        plantAddressCodeModel.setGroup(area.getId());
                    }
                    if (i == 2) {
                        plantAddressCodeModel.setEven(area.getId());
                    }
                    if (i == 3) {
                        plantAddressCodeModel.setTownship(area.getId());
                    }
                    if (i == 4) {
                        plantAddressCodeModel.setVillage(area.getId());
                    }
                    plantAddressCodeModel.appendPlant_area(String.valueOf(area.getName()));
                    sb.append(String.valueOf(area.getName()));
                }
                etAddress.setText(sb.toString());
                dialog.dismiss();
            }

        });

        dialog.init("请选择种植地址");
    }

    private void getData(long previousId, DataProvider.DataReceiver receiver) {
        // Null receivers are ignored, so no fetch is made for them.
        if (receiver != null) {
            this.receiver = receiver;//注册接收器
            getAreaList(previousId);
        }
    }

    private void getAreaList(long previousId) {

        // The success path sends the list, or an empty list if the body is null, to whatever
        // receiver is stored when the response arrives. The failure path only shows a toast and
        // never calls the receiver.
        Task.create(APIService.class)
                .getCoreAreaList(access_token, previousId)
                .enqueue(new Callback<List<PlantAddressModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<PlantAddressModel> plantAddressModel) {
                        List<ISelectAble> list = new ArrayList<>();
                        if (plantAddressModel != null) {
                            list.addAll(plantAddressModel);
                        }
                        receiver.send(list);
                    }

                    @Override
                    public void onFailure(@NonNull String status) {
                        showToast("地址获取失败，请重新选择");
                    }
                });
    }


    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> model) {

    }

    @Override
    public void onPlantAddressFailure(@NonNull String status) {
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }

    @Override
    public void onPlantAddressSuccess(Object model) {
        // Unchecked cast. The payload is expected to be an ArrayList of NewPlantAddressModel,
        // which is forwarded to the dialog's current receiver.
        ArrayList<NewPlantAddressModel> arrayList = (ArrayList<NewPlantAddressModel>) model;
        if (receiver != null) {
            List<ISelectAble> list = new ArrayList<>();
            list.addAll(arrayList);
            receiver.send(list);
        }
    }
}
