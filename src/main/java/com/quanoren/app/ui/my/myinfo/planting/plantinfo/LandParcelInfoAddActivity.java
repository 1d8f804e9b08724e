/*
 * Screen for entering one land parcel's number, common name, area, optional coordinates and
 * planting address, then sending it either as a new plot or as an update to an existing one. When
 * initView finds a PlantInfoModel in the intent, the screen switches to edit mode and fills the
 * inputs from it. Tapping the address field opens a bottom dialog that loads each level of the
 * area hierarchy from the server through getData and getAreaList, which share the receiver field,
 * and stores the chosen ids in plantAddressCodeModel. The title's right button validates the input
 * and hands it to addPlantPresenter, whose success callback posts events and closes the screen.
 */
package com.quanoren.app.ui.my.myinfo.planting.plantinfo;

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
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.utils.Utils;
import com.quanoren.library.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LandParcelInfoAddActivity extends BaseActivity implements AddPlantContract.View, PlantAddressContract.View {
    /**
     * Compared against the intent's type extra to choose the request branch in onClickTitleRight.
     */
    private static int V6 = 1;
    private static int LIANHUA = 2;

    private EditText etNumber, etName, etLongitude, etDimensionality, etArea;
    private TextView etAddress;

    /**
     * Stays true unless an existing parcel was passed in, in which case submission updates instead
     * of adding.
     */
    private boolean isNew = true;
    /**
     * Guard for the area watcher: it is false while afterTextChanged rewrites the text itself, so
     * the nested watcher calls caused by clear and append do nothing.
     */
    private boolean flag = true;
    /**
     * Upper limit for the area field; any larger value is replaced by 99999 with a toast.
     */
    private double maxNubmer = 99999.0;

    private PlantInfoModel plantInfoModel;
    private AddPlantPresenter addPlantPresenter;
    private PlantAddressPresenter plantAddressPresenter;
    /**
     * Filled only by the address dialog's selection callback; the add requests read its ids, while
     * the update requests do not use it.
     */
    private PlantAddressCodeModel plantAddressCodeModel;
    private PlantingAddressDialog dialog;
    /**
     * Latest receiver handed over by the dialog; the asynchronous responses deliver the next
     * address level into whichever receiver is stored here.
     */
    private DataProvider.DataReceiver receiver;

    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_land_parcel_info_add;
    }

    @Override
    protected void initView() {
        // Null when the screen is opened to add a parcel.
        plantInfoModel = getIntent().getParcelableExtra("plantInfoModel");
        // Defaults to 0 when the extra is absent, which selects the else branch on submit.
        type = getIntent().getIntExtra("type", 0);
        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        initTitle(R.drawable.ic_back1, "新增地块信息", "完成");
        tvInfo.setText("经纬度格式：00.0000" + "\n\n" + "中国经纬度范围"
                + "\n经度：73.5500～135.0834" + "\n纬度：3.8500～53.5500");
        etNumber = (EditText) findViewById(R.id.etNumber);
        etName = (EditText) findViewById(R.id.etName);
        etLongitude = (EditText) findViewById(R.id.etLongitude);
        etDimensionality = (EditText) findViewById(R.id.etDimensionality);
        etArea = (EditText) findViewById(R.id.etArea);
        etAddress = (TextView) findViewById(R.id.etAddress);
        Utils.setPoint(etLongitude);
        Utils.setPoint(etDimensionality);

        // A passed-in model means edit mode, so the fields are filled from it.
        if (plantInfoModel != null) {
            isNew = false;
        }
        if (!isNew) {
            showData();
        }
    }

    /**
     * The address text is shown, but plantAddressCodeModel stays null until the user picks a new
     * address; the update path does not need it.
     */
    private void showData() {
        etNumber.setText(plantInfoModel.getLand_num());
        etName.setText(plantInfoModel.getVulgo());
        etArea.setText(plantInfoModel.getAcreage());
        etLongitude.setText(plantInfoModel.getLongitude());
        etDimensionality.setText(plantInfoModel.getLatitude());
        etAddress.setText(plantInfoModel.getAddress());
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);

        // Required fields are checked in this order and only the first empty one gets a toast and
        // focus; the coordinates are optional.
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
            // Empty or unparsable input leaves 0, which the checks below treat as not entered; the
            // value is then sent as "0.0".
            double longitude = 0;
            try {
                longitude = Double.parseDouble(etLongitude.getText().toString());
            } catch (Exception e) {

            }
            double dimensionality = 0.;
            try {
                dimensionality = Double.parseDouble(etDimensionality.getText().toString());
            } catch (Exception e) {

            }
            // A value of 0 skips the range check. For example 120.5 passes, while 150 or -5 fails,
            // shows a toast, and puts the cursor at the end of the field.
            if (longitude == 0 ? false : !(longitude >= 73.5500 && longitude <= 135.0834)) {
                showToast("经度超出有效范围");
                etLongitude.requestFocus();
                etLongitude.setSelection(etLongitude.getText().toString().length());
                return;
            } else if (dimensionality == 0 ? false : !(dimensionality >= 3.8500 && dimensionality <= 53.5500)) {
                showToast("纬度超出有效范围");
                etDimensionality.requestFocus();
                etDimensionality.setSelection(etDimensionality.getText().toString().length());
                return;
            }
            if (isNew) {
            }
            // Strips any line breaks from the address before it is sent.
            address = address.replace("\n", "");

            // Both branches make the same calls: a new parcel sends the region ids from the
            // dialog, and an edit sends the existing parcel id.
            if (type == V6) {
                if (isNew) {
                    addPlantPresenter.addPlant(access_token, plantAddressCodeModel.getArea_type(),
                            plantAddressCodeModel.getDivision(), plantAddressCodeModel.getGroup(),
                            plantAddressCodeModel.getEven(), plantAddressCodeModel.getTownship(),
                            plantAddressCodeModel.getVillage(), name, number, String.valueOf(longitude),
                            String.valueOf(dimensionality), address, acreage);
                } else {
                    // updataPlot takes acreage before address, the reverse of the order addPlant
                    // uses.
                    addPlantPresenter.updataPlot(access_token, String.valueOf(plantInfoModel.getId()), name, number,
                            String.valueOf(longitude), String.valueOf(dimensionality), acreage, address);
                }
            } else {
                if (isNew) {
                    addPlantPresenter.addPlant(access_token, plantAddressCodeModel.getArea_type(),
                            plantAddressCodeModel.getDivision(), plantAddressCodeModel.getGroup(),
                            plantAddressCodeModel.getEven(), plantAddressCodeModel.getTownship(),
                            plantAddressCodeModel.getVillage(), name, number, String.valueOf(longitude),
                            String.valueOf(dimensionality), address, acreage);
                } else {
                    addPlantPresenter.updataPlot(access_token, String.valueOf(plantInfoModel.getId()), name, number,
                            String.valueOf(longitude), String.valueOf(dimensionality), acreage, address);
                }
            }

        }
    }

    @Override
    protected void initListener() {
        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // substring(0) is the whole string, so this fires only when the trimmed text is a
                // lone ".". It becomes "0." with the cursor at 2; the setText call runs the
                // watcher again.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    etArea.setText(charSequence);
                    etArea.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips empty text and the nested calls made while flag is false.
                if (!TextUtils.isEmpty(editable.toString()) && flag) {
                    String temp = editable.toString();
                    //保证小数点后两位
                    int posDot = temp.indexOf(".");
                    BigDecimal result;
                    try {
                        // A trailing dot such as "12." is left alone so the user can go on typing
                        // decimals.
                        if (posDot == editable.length() - 1) {
                            return;
                        }
                        // Text that is not a number is left unchanged.
                        result = new BigDecimal(editable.toString());
                    } catch (Exception e) {
                        return;
                    }
                    // For example "100000" is larger than 99999, so temp becomes "99999" and a
                    // toast names the limit.
                    if (result.compareTo(new BigDecimal(maxNubmer)) == 1) {
                        temp = String.valueOf((int) maxNubmer);
                        Toast.makeText(LandParcelInfoAddActivity.this, "当前地块最多填写" + temp + "亩", Toast.LENGTH_SHORT).show();

                    }
                    flag = false;

                    // Clearing and appending fire the watcher again; because flag is false, those
                    // nested calls return at once.
                    editable.clear();

                    // Keeps at most two decimals. For example "3.14159" has posDot 1 and 5 digits
                    // after the dot, so it is cut to "3.14". A replaced maximum has no dot within
                    // reach and is not cut.
                    if (posDot > 0 && (temp.length() - posDot - 1) > 2) {
                        temp = temp.substring(0, posDot + 3);
                    }
                    editable.append(temp);
                    flag = true;
                }

            }
        });
        etAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAddressDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // Both presenters report back to this activity; addPlantPresenter must exist before the
        // title button submits.
        addPlantPresenter = new AddPlantPresenter(this);
        plantAddressPresenter = new PlantAddressPresenter(this);
    }

    @Override
    public void loading(boolean visibility) {
        if (visibility) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onAddPlantSuccess(Map<String, String> data) {
        showToast("地块信息增加成功");
        // Tells other screens a parcel was saved, then sends a second event carrying the current
        // access token.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.LAND_PARCEL_INFO_SUCCESS, null, ""));
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS, null, access_token));
        finish();
    }

    @Override
    public void onAddPlantFailure(@NonNull String msg) {
        showToast(msg);
    }

    private void initAddressDialog() {
        // A new dialog is built on every tap, and the field is reassigned, so the dismiss calls
        // below reach the dialog currently shown.
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int deep, long preId, DataProvider.DataReceiver receiver) {
                // The depth argument is ignored; only the parent id picks which children to load.
                getData(preId, receiver);
            }
        });

        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectId) {
                // Positions 0 to 4 map to division, group, even, township and village, and the
                // loop stops at the first null entry. Position 0 creates a fresh model with
                // area_type 3, so an earlier choice is dropped. For example three picks fill
                // division, group and even and leave township and village unset.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < selectId.size(); i++) {
                    ISelectAble selectAble = selectId.get(i);
                    if (selectAble == null) {
                        break;
                    }
                    if (i == 0) {
                        plantAddressCodeModel = new PlantAddressCodeModel();
                        plantAddressCodeModel.setArea_type((long) 3);
                        plantAddressCodeModel.setDivision(selectAble.getId());
                    }
                    if (i == 1) {
                        plantAddressCodeModel.setGroup(selectAble.getId());
                    }
                    if (i == 2) {
                        plantAddressCodeModel.setEven(selectAble.getId());
                    }
                    if (i == 3) {
                        plantAddressCodeModel.setTownship(selectAble.getId());
                    }
                    if (i == 4) {
                        plantAddressCodeModel.setVillage(selectAble.getId());
                    }
                    plantAddressCodeModel.appendPlant_area(String.valueOf(selectAble.getName()));
                    result.append(String.valueOf(selectAble.getName()));
                }
                // Shows the picked names joined with no separator.
                etAddress.setText(result.toString());
                dialog.dismiss();
            }

        });
        dialog.init("请选择种植地址");
    }

    /**
     * A null receiver is ignored; otherwise it is stored so the asynchronous reply is delivered to
     * it.
     */
    private void getData(long preId, DataProvider.DataReceiver receiver) {
        if (receiver != null) {
            this.receiver = receiver;
            getAreaList(preId);
        }
    }

    private void getAreaList(long preId) {
        // The callback reads the receiver field rather than a parameter, so if requests overlap,
        // each reply goes to the most recently stored receiver.
        Task.create(APIService.class).getCoreAreaList(access_token, preId)
                .enqueue(new Callback<List<PlantAddressModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<PlantAddressModel> data) {
                        // A null body still sends an empty list, so the dialog always gets an
                        // answer on success.
                        List<ISelectAble> iSelectAbles = new ArrayList<>();
                        if (data != null) {
                            iSelectAbles.addAll(data);
                        }
                        receiver.send(iSelectAbles);
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        // On failure the dialog closes; the user reopens it by tapping the address
                        // field again.
                        dialog.dismiss();
                        showToast("地址获取失败，请重新选择");
                    }
                });
    }

    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> datas) {

    }

    @Override
    public void onPlantAddressFailure(@NonNull String msg) {
        // Handled the same way as a failure in getAreaList: close the picker and ask the user to
        // choose again.
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }

    @Override
    public void onPlantAddressSuccess(Object datas) {
        // Unchecked cast: a list of any other element type fails with ClassCastException once it
        // is read. The items are forwarded only when the dialog has supplied a receiver.
        ArrayList<NewPlantAddressModel> newPlantAddressModel = (ArrayList<NewPlantAddressModel>) datas;
        if (receiver != null) {
            List<ISelectAble> iSelectAbles = new ArrayList<>();
            iSelectAbles.addAll(newPlantAddressModel);
            receiver.send(iSelectAbles);
        }
    }

}
