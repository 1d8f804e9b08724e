/*
 * Provides a form for creating a delivery address, or editing one when the intent carries a
 * "receivingAddressModel" parcelable, which also prefills the fields. The region is picked in a
 * PlantingAddressDialog that asks PlantAddressPresenter for each level in turn, and the chosen ids
 * are stored in plantAddressCodeModel. Save validates the fields, builds the place_code JSON text
 * and calls add or update on AddressAddPresenter. On success it posts a ClickEvent on the default
 * EventBus for the list screen and closes.
 */
package com.quanoren.app.ui.my.setting.address;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.PlantingAddressDialog;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

//新建收货地址
public class AddressAddActivity extends BaseActivity implements View.OnClickListener, AddressAddContract.View, PlantAddressContract.View, CompoundButton.OnCheckedChangeListener {

  /**
   * Built once in the static initializer and combined with each click's target and view in
   * onClick.
   */
  private static JoinPoint.StaticPart onClickJoinPoint;

  private EditText etName;
  private EditText etPhone;
  private EditText etAddress;
  private TextView tvAddress;

  private ShapeButton laySave;

  /**
   * Created anew on every tap of the address row.
   */
  private PlantingAddressDialog dialog;
  private AddressAddPresenter addressAddPresenter;
  private PlantAddressPresenter plantAddressPresenter;
  /**
   * Null means create mode; otherwise this is the address being edited, and submitData writes the
   * new values into it.
   */
  private ReceivingAddressModel receivingAddressModel;
  /**
   * Receiver from the dialog's latest data request; onPlantAddressSuccess delivers the fetched
   * level to it.
   */
  private DataProvider.DataReceiver receiver;
  /**
   * Stays null until a region is picked in the dialog; each new pick replaces it.
   */
  private PlantAddressCodeModel plantAddressCodeModel;

  private LinearLayout layAddress;

  private CheckBox cbDef;
  /**
   * Mirrors the checkbox and is sent as 1 or 0.
   */
  private boolean isDef = false;

  static {
    initJoinPoints();
  }

  // Static join point describing onClick, handed to the click aspect
  private static void initJoinPoints() {
    Factory factory = new Factory("AddressAddActivity.java", AddressAddActivity.class);
    onClickJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.setting.address.AddressAddActivity",
                    "android.view.View", "v", "", "void"), 96);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_address_add;
  }

  @Override
  protected void initView() {
    // Read in initView because both the title and initData depend on the mode it selects.
    receivingAddressModel = getIntent().getParcelableExtra("receivingAddressModel");
    if (receivingAddressModel != null) {
      initTitle(R.drawable.ic_back1, "修改收货地址");
    } else {
      initTitle(R.drawable.ic_back1, "新建收货地址");
    }
    etName = (EditText) findViewById(R.id.etName);
    etPhone = (EditText) findViewById(R.id.etPhone);
    etAddress = (EditText) findViewById(R.id.etAddress);
    laySave = (ShapeButton) findViewById(R.id.laySave);
    layAddress = (LinearLayout) findViewById(R.id.layAddress);
    tvAddress = (TextView) findViewById(R.id.tvAddress);
    cbDef = (CheckBox) findViewById(R.id.cb_def);
  }

  @Override
  protected void initListener() {
    layAddress.setOnClickListener(this);
    laySave.setOnClickListener(this);
    cbDef.setOnCheckedChangeListener(this);
  }

  @Override
  protected void initData() {
    addressAddPresenter = new AddressAddPresenter(this);
    plantAddressPresenter = new PlantAddressPresenter(this);
    if (receivingAddressModel != null) {
      etName.setText(receivingAddressModel.getConsignee());
      // Moves the cursor to the end of the prefilled name.
      etName.setSelection(etName.getText().toString().length());
      etPhone.setText(receivingAddressModel.getPhone());
      tvAddress.setText(receivingAddressModel.getPlace_data());
      etAddress.setText(receivingAddressModel.getAddress());
      // isDef is set directly as well, so it is right even if setChecked runs before the change
      // listener is registered.
      isDef = receivingAddressModel.getIs_default() == 1;
      cbDef.setChecked(receivingAddressModel.getIs_default() == 1);
    }
  }

  @Override
  public void onClick(View v) {
    try {
      JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
      try {
        switch (v.getId()) {
          case R.id.layAddress:
            initAddressDialog();
            break;
          case R.id.laySave:
            submitData();
            break;
        }
      } finally {
        // The click aspect runs after the handler, even when it throws
        AspectHelper.aspectOf().arounds(point);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void submitData() {
    String username = etName.getText().toString();
    String phone = etPhone.getText().toString();
    String address = etAddress.getText().toString();
    String place_data = tvAddress.getText().toString();
    // Checks run in order and only the first failure is shown, with focus moved to the field at
    // fault.
    if (StringUtils.isEmpty(username)) {
      showToast("请填写收货人");
      etName.requestFocus();
    } else if (StringUtils.isEmpty(phone)) {
      showToast("请填写联系电话");
      etPhone.requestFocus();
    } else if (!StringUtils.isMobile(phone)) {
      showToast("请填写正确的联系电话");
      etPhone.requestFocus();
      etPhone.setSelection(etPhone.getText().toString().length());
    } else if (!(receivingAddressModel != null || plantAddressCodeModel != null)) {
      showToast("请选择收货地址");
    } else {
      String place_code = null;
      // Builds a JSON object of level codes that stops at the first zero level; for example
      // area_type 3, division 7, group 0 gives "{ \"code1\":\"3\",\"code2\":\"7\"}".
      if (plantAddressCodeModel != null) {
        place_code = "{ \"code1\":\"" + plantAddressCodeModel.getArea_type() + "\"";
        if (plantAddressCodeModel.getDivision() != 0) {
          place_code += ",\"code2\":\"" + plantAddressCodeModel.getDivision() + "\"";
          if (plantAddressCodeModel.getGroup() != 0) {
            place_code += ",\"code3\":\"" + plantAddressCodeModel.getGroup() + "\"";
            if (plantAddressCodeModel.getEven() != 0) {
              place_code += ",\"code4\":\"" + plantAddressCodeModel.getEven() + "\"";
              if (plantAddressCodeModel.getTownship() != 0) {
                place_code += ",\"code5\":\"" + plantAddressCodeModel.getTownship() + "\"";
                if (plantAddressCodeModel.getVillage() != 0) {
                  place_code += "," + "\"code6\":\"" + plantAddressCodeModel.getVillage() + "\"" + "}";
                } else {
                  place_code += "}";
                }
              } else {
                place_code += "}";
              }
            } else {
              place_code += "}";
            }
          } else {
            place_code += "}";
          }
        } else {
          place_code += "}";
        }
      } else {
        if (receivingAddressModel != null) {
          // Edit mode with no new pick keeps the previously saved region code.
          place_code = receivingAddressModel.getPlace_code();
        }
      }
      if (receivingAddressModel == null) {
        addressAddPresenter.addAddress(access_token, username, phone, address, place_data, place_code, isDef ? 1 : 0);
      } else {
        // The new values go into the model before the request, so onSuccess can post this same
        // object to the list screen.
        receivingAddressModel.setAddress(address);
        receivingAddressModel.setConsignee(username);
        receivingAddressModel.setPhone(phone);
        receivingAddressModel.setPlace_data(place_data);
        receivingAddressModel.setPlace_code(place_code);
        receivingAddressModel.setIs_default(isDef ? 1 : 0);
        addressAddPresenter.updateAddress(access_token, receivingAddressModel.getId() + "", username, phone, address, receivingAddressModel.getPlace_data(), receivingAddressModel.getPlace_code(), receivingAddressModel.getIs_default());
      }
    }
  }

  @Override
  public void loading(boolean isShow) {
    if (isShow) {
      showLoading();
    } else {
      cancelLoading();
    }
  }

  @Override
  public void onFailure(@NonNull String message) {
    showToast(message);
  }

  @Override
  public void onSuccess(Map<String, String> data) {
    // Add and update share this callback; the mode is told apart by receivingAddressModel.
    if (receivingAddressModel != null) {
      EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ADDRESS_UPDATE_SUCCESS, null, receivingAddressModel));
      showToast("修改成功");
    } else {
      // The add event carries an empty string, because the list screen reloads everything for it.
      EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ADDRESS_ADD_SUCCESS, null, ""));
      showToast("新增成功");
    }
    finish();
  }

  @Override
  public void onPlantAddressSuccess(ArrayList<PlantAddressModel> plantAddressModels) {

  }

  @Override
  public void onPlantAddressFailure(@NonNull String message) {

  }

  @Override
  public void onPlantAddressSuccess(Object data) {
    // Unchecked cast; the payload must be an ArrayList of NewPlantAddressModel, which is copied
    // into an ISelectAble list for the dialog.
    ArrayList<NewPlantAddressModel> newPlantAddressModels = (ArrayList<NewPlantAddressModel>) data;
    if (receiver != null) {
      List<ISelectAble> list = new ArrayList<>();
      list.addAll(newPlantAddressModels);
      // Goes to the receiver from the latest request, so a slow earlier reply reaches the newer
      // receiver.
      receiver.send(list);
    }
  }

  private void initAddressDialog() {
    dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
    dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
      @Override
      public void provideData(int deep, long preAddressId, DataProvider.DataReceiver _receiver) {
        // The level depth is not used; only the parent id decides which children are fetched.
        getData(preAddressId, _receiver);
      }
    });
    dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
      @Override
      public void onAddressSelected(ArrayList<ISelectAble> list) {
        // List index maps to level: 0 area_type (which starts a fresh code model), 1 division, 2
        // group, 3 even, 4 township, 5 village. A null item ends the walk, and names are joined
        // with no separator; for example, three picks set the first three codes and leave the rest
        // at zero.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
          ISelectAble item = list.get(i);
          if (item == null) {
            break;
          }
          if (i == 0) {
            plantAddressCodeModel = new PlantAddressCodeModel();
            plantAddressCodeModel.setArea_type(item.getId());
          }
          if (i == 1) {
            plantAddressCodeModel.setDivision(item.getId());
          }
          if (i == 2) {
            plantAddressCodeModel.setGroup(item.getId());
          }
          if (i == 3) {
            plantAddressCodeModel.setEven(item.getId());
          }
          if (i == 4) {
            plantAddressCodeModel.setTownship(item.getId());
          }
          if (i == 5) {
            plantAddressCodeModel.setVillage(item.getId());
          }
          plantAddressCodeModel.appendPlant_area(String.valueOf(item.getName()));
          stringBuilder.append(String.valueOf(item.getName()));
        }
        tvAddress.setText(stringBuilder.toString());
        dialog.dismiss();
      }
    });
    // Starts the dialog with its title, which makes it begin requesting data.
    dialog.init("请选择收货地址");
  }

  private void getData(long id, DataProvider.DataReceiver _receiver) {
    if (_receiver != null) {
      // Kept so the asynchronous reply can find it; a null receiver sends no request.
      receiver = _receiver;
      plantAddressPresenter.getNewPlantAddress(access_token, String.valueOf(id));
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    isDef = isChecked;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
