/*
 * Shows a confirm-order screen for the snap-up product passed in the intent and sends the order
 * through the snap-up presenter. The user sets a quantity, fills in buyer details and picks a
 * delivery address. The plus and minus buttons, typing, leaving the field and closing the keyboard
 * all keep the count at or above a minimum and refresh the total as price times count. The address
 * dialog is cascading: each level asks the planting-address presenter for its children, and the
 * reply is sent back through the receiver kept in a field. Submitting goes through an agreement
 * check, a confirmation dialog and field validation, and a successful reply opens the order detail
 * and finishes with RESULT_OK.
 */
package com.quanoren.app.ui.home.snapup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.PlantingAddressDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.SaleOrderSuccess;
import com.quanoren.app.model.SnapModelList;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>秒抢订单</P>
 */
public class SnapSubmitOrderActivity extends BaseActivity implements View.OnClickListener, PlantAddressContract.View, SnapupContract.View, View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    private ImageView iv_product_image, iv_jian, iv_jia;
    private TextView tv_product_name, tv_product_label, tv_product_area, tv_price;
    private TextView tv_total;
    private TextView tv_area, tv_hint, tv_agree, tv_insurance_clause;
    private EditText et_count_input, et_buy_name, et_buy_phone, et_area_detail;
    private LinearLayout tvSubscribe;
    private PlantAddressPresenter plantAddressPresenter;
    private SnapupPresenter presenter;
    /**
     * Read once in initData from the "model" intent extra, and every price, minimum and area shown
     * or sent comes from it, so the activity cannot work without that extra.
     */
    private SnapModelList.RushBuyList model;
    /**
     * Holds the most recent address dialog, because each tap on tv_area builds a new one.
     */
    private PlantingAddressDialog dialog;
    /**
     * Rebuilt in onAddressSelected from the ids of the chosen address levels.
     */
    private PlantAddressCodeModel plantAddressCodeModel;
    private LinearLayout llInput;
    /**
     * The receiver of the latest address request. Since there is only one field, a reply goes to
     * whichever receiver was stored last.
     */
    private DataProvider.DataReceiver receiver;

    @Override
    protected int getContentView() {
        return R.layout.activity_submit_snaporder;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "确认订单");
        iv_product_image = findViewById(R.id.iv_product_image);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_label = findViewById(R.id.tv_product_label);
        tv_product_area = findViewById(R.id.tv_product_area);
        tv_price = findViewById(R.id.tv_price);

        iv_jian = findViewById(R.id.iv_jian);
        iv_jia = findViewById(R.id.iv_jia);
        et_count_input = findViewById(R.id.et_count_input);
        tv_total = findViewById(R.id.tv_total);

        et_buy_name = findViewById(R.id.et_buy_name);
        et_buy_phone = findViewById(R.id.et_buy_phone);
        tv_area = findViewById(R.id.tv_area);
        et_area_detail = findViewById(R.id.et_area_detail);

        tv_hint = findViewById(R.id.tv_hint);
        tv_agree = findViewById(R.id.tv_agree);
        tv_insurance_clause = findViewById(R.id.tv_insurance_clause);

        tvSubscribe = findViewById(R.id.tvSubscribe);
        llInput = findViewById(R.id.ll_input);

        // Six characters limit a typed count of digits to 999999, which keeps Integer.valueOf and
        // Long.valueOf on this text in range.
        et_count_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_count_input.addTextChangedListener(new CountTextChanged());

    }

    @Override
    protected void initListener() {
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_insurance_clause.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
        et_count_input.setOnFocusChangeListener(this);
        // onGlobalLayout uses layout changes of this container to tell when the soft keyboard has
        // closed.
        llInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void initData() {
        model = (SnapModelList.RushBuyList) getIntent().getSerializableExtra("model");
        // The minimum purchase count is riseNumber when it is positive, otherwise 1. For example,
        // riseNumber 0 gives 1 and riseNumber 5 gives 5. The same rule is repeated in onClick,
        // submitOrder, onFocusChange and onGlobalLayout.
        int count = model.getRiseNumber() > 0 ? model.getRiseNumber() : 1;
        et_count_input.setText(count + "");

        // Both presenters report back to this activity as their view, and they must exist before
        // any click or dialog reaches them.
        plantAddressPresenter = new PlantAddressPresenter(this);
        presenter = new SnapupPresenter(this);

        Glide.with(this).
                load(model.getProductImage()).
                apply(new RequestOptions().
                        placeholder(R.drawable.ic_default_image2).
                        error(R.drawable.ic_default_image2).
                        centerCrop().
                        transform(new GlideRoundTransform(this))).
                into(iv_product_image);

        tv_product_name.setText(model.getProductName());
        tv_product_label.setText("达到目标数，畅领链花补");
        tv_product_area.setText("地区：" + model.getArea());
        tv_price.setText(model.getProductPrice() + "元/" + model.getUnit());
        tv_hint.setText("注：本产品为”" + model.getArea() + "“地区可邮寄配送，其他地区需至" + model.getArea() + "营业点自提");
        // The total is the product of the price and the count, so a price of 3 with a minimum of 4
        // shows the product 12 followed by the unit suffix.
        tv_total.setText(model.getProductPrice() * count + "元");

        // Prefills the buyer name and phone from the logged-in user. Without a user, both fields
        // stay empty and submitOrder later refuses the order.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            et_buy_name.setText(userModel.getUsername());
            et_buy_phone.setText(userModel.getMobile_phone());
        }
    }

    @AspectHelper.Click()
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jian:
                String countText = et_count_input.getText().toString();
                // An empty field counts as the minimum. With riseNumber 5 and the field at 6, a
                // tap gives 5, and a further tap changes nothing.
                int count = StringUtils.isEmpty(countText) ? (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1) : Integer.valueOf(countText);
                if (count > (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1)) {
                    count--;
                    et_count_input.setText(count + "");
                    tv_total.setText(model.getProductPrice() * (count) + "元");
                }
                break;
            case R.id.iv_jia:
                String countText1 = et_count_input.getText().toString();
                // An empty field counts as the minimum, so the first tap gives the minimum plus
                // one. No upper bound is checked here.
                int count1 = StringUtils.isEmpty(countText1) ? (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1) : Integer.valueOf(countText1);
                count1++;
                et_count_input.setText(count1 + "");
                tv_total.setText(model.getProductPrice() * (count1) + "元");
                break;
            case R.id.tv_area:
                initAddressDialog();
                break;
            case R.id.tv_insurance_clause:
                WebViewActivity.startActivity(SnapSubmitOrderActivity.this, "http://agreement.shop.example/agreement/index.html", "购买协议");
                break;
            case R.id.tv_agree:
                // The selected state is the only record of agreement, and it is read both here at
                // subscribe time and again in submitOrder.
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                } else {
                    tv_agree.setSelected(true);
                }
                break;
            case R.id.tvSubscribe:
                // This is the first agreement gate, and it stops before the confirmation dialog is
                // shown.
                if (!tv_agree.isSelected()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("请您确认并同意《购买协议》");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                    return;
                }

                // The confirmation repeats the delivery note. Only its positive button leads to
                // submitOrder, and cancelling does nothing.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("本产品为”" + model.getArea() + "“地区可邮寄配送，其他地区需至" + model.getArea() + "营业点自提");
                builder.setPositiveButton("确定下单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        submitOrder();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Checks the inputs in a fixed order and stops with a toast at the first one that fails:
     * count, buyer name, phone present, phone format, area, agreement, then login.
     */
    private void submitOrder() {
        String count = et_count_input.getText().toString();

        // The watcher leaves a typed count below the minimum while the field keeps the focus, so
        // this catches it as well as an empty field.
        if (StringUtils.isEmpty(count) || Long.valueOf(count) < (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1)) {
            showToast("最小起购数量：" + (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1));
            return;
        }

        String buyName = et_buy_name.getText().toString();
        if (StringUtils.isEmpty(buyName)) {
            // When a field is empty, its hint text is reused as the toast message.
            showToast(et_buy_name.getHint().toString());
            return;
        }

        String buyPhone = et_buy_phone.getText().toString();
        if (StringUtils.isEmpty(buyPhone)) {
            showToast(et_buy_phone.getHint().toString());
            return;
        }
        if (!StringUtils.isMobile(buyPhone)) {
            showToast("请输入正确的手机号");
            return;
        }

        String area = tv_area.getText().toString();
        if (StringUtils.isEmpty(area)) {
            showToast(tv_area.getHint().toString());
            return;
        }

        // The detail text is optional and is later joined to the area with no separator.
        String areaDetail = et_area_detail.getText().toString();
        if (!tv_agree.isSelected()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请您确认并同意《购买协议》");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                }
            });
            builder.show();
            return;
        }
        // A logged-in user is required because their own phone is sent along with the buyer's
        // phone. The reply arrives in onSuccess or onFailure.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            showToast("请先登录");
            return;
        }
        String phoneNumber = userModel.getMobile_phone();
        presenter.submitOrder(0, access_token + "", model.getId() + "", 1, count,
                model.getProductPrice() + "", phoneNumber, buyName, buyPhone,
                area + areaDetail, "1", 0, 0);
    }

    /**
     * Each level of the dialog calls provideData with the id of its parent selection, and getData
     * forwards that request to the planting-address presenter.
     */
    private void initAddressDialog() {
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver receiver) {
                getData(preId, receiver);
            }
        });
        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Builds the text shown in tv_area from the chosen levels in order and stops at
                // the first null. Index 0 creates a fresh code model, so a new choice replaces the
                // old one, and indexes 1 to 5 fill its deeper levels. Names are joined without
                // separators, so the levels "A" and "B" show "AB".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selectAbles.size(); i++) {
                    ISelectAble iSelectAble = selectAbles.get(i);
                    if (iSelectAble == null) {
                        break;
                    }
                    if (i == 0) {
                        plantAddressCodeModel = new PlantAddressCodeModel();
                        plantAddressCodeModel.setArea_type(iSelectAble.getId());
                    }
                    if (i == 1) {
                        plantAddressCodeModel.setDivision(iSelectAble.getId());
                    }
                    if (i == 2) {
                        plantAddressCodeModel.setGroup(iSelectAble.getId());
                    }
                    if (i == 3) {
                        plantAddressCodeModel.setEven(iSelectAble.getId());
                    }
                    if (i == 4) {
                        plantAddressCodeModel.setTownship(iSelectAble.getId());
                    }
                    if (i == 5) {
                        plantAddressCodeModel.setVillage(iSelectAble.getId());
                    }
                    plantAddressCodeModel.appendPlant_area(iSelectAble.getName() + "");
                    stringBuilder.append(iSelectAble.getName());
                }
                tv_area.setText(stringBuilder.toString());
                dialog.dismiss();
            }
        });
        dialog.init("请选择收货地址");
    }

    /**
     * Ignores a null receiver. Otherwise it stores the receiver for onPlantAddressSuccess(Object)
     * and asks for the children of preId.
     */
    private void getData(long preId, DataProvider.DataReceiver receiver) {
        if (receiver != null) {
            this.receiver = receiver;
            plantAddressPresenter.getNewPlantAddress(access_token, preId + "");
        }
    }

    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onSuccess(int type, Object object) {
        if (object != null) {
            final SaleOrderSuccess sucess = (SaleOrderSuccess) object;
            final SaleOrderSuccess.SpikeBuyOrdersEntity entity = sucess.getSpikeBuyOrdersEntity();
            String text2 = "您的订单已经生成，请尽快按”订单详情“的要求支付货款，货款到账后，本订单生效";
            final AlertDialog.Builder builder = new AlertDialog.Builder(SnapSubmitOrderActivity.this);
            builder.setTitle("提交成功");
            builder.setMessage(text2);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    builder.create().dismiss();
                    // Confirming opens the new order's detail, reports RESULT_OK to the caller and
                    // closes this screen.
                    RouteManager.getInstance().toOrderDetail(SnapSubmitOrderActivity.this, entity.getId());
                    SnapSubmitOrderActivity.this.setResult(RESULT_OK);
                    finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onFailure(int type, @NonNull String error) {
        showToast(error);
    }

    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> plantAddressModels) {

    }

    @Override
    public void onPlantAddressFailure(@NonNull String error) {
        // A failed lookup closes the dialog, so the user starts again by tapping the area.
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }

    @Override
    public void onPlantAddressSuccess(Object object) {
        // The reply is cast without a check and handed to the waiting receiver as selectable
        // items. If no receiver is stored, it is dropped.
        ArrayList<NewPlantAddressModel> plantAddressModels = (ArrayList<NewPlantAddressModel>) object;
        if (receiver != null) {
            List<ISelectAble> iSelectAbles = new ArrayList<>();
            iSelectAbles.addAll(plantAddressModels);
            receiver.send(iSelectAbles);
        }
    }

    /**
     * This watcher keeps the total in step with the count. An empty field is left alone so the
     * user can clear it and retype; onFocusChange and onGlobalLayout refill it. A count below the
     * minimum is left too, since it may be the first digit of a larger one; onFocusChange raises
     * it and submitOrder refuses it.
     */
    public class CountTextChanged implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String edit = s.toString();
            if (!StringUtils.isEmpty(edit)) {
                // Empty text is skipped here, so clearing the field leaves the old total in place
                // until the field is refilled.
                long size = Long.valueOf(edit);
                tv_total.setText(size * model.getProductPrice() + "元");
            }
        }
    }

    /**
     * Leaving the field empty or below the minimum refills it with the minimum count and its total.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when the field loses focus. For example, with riseNumber 5, typing 3 and
        // moving on resets the field to 5 and the total to five times the price.
        if (!hasFocus) {
            String count = et_count_input.getText().toString().trim();
            if (StringUtils.isEmpty(count) || Long.valueOf(count) < (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1)) {
                int riseNumber = model.getRiseNumber() > 0 ? model.getRiseNumber() : 1;
                et_count_input.setText(riseNumber + "");
                tv_total.setText(riseNumber * model.getProductPrice() + "元");
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Treats the keyboard as closed when the root view's height minus the bottom of the
        // visible frame is at most 200 pixels.
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        llInput.getWindowVisibleDisplayFrame(r);

        int screenHeight = llInput.getRootView().getHeight();
        // For example, a root of 1920 with a visible bottom of 1800 leaves 120, which counts as
        // closed, while a visible bottom of 1100 leaves 820, which counts as open and does
        // nothing.
        if ((screenHeight - r.bottom) <= 200) {
            String count = et_count_input.getText().toString().trim();
            // Only an empty field is refilled here. A count below the minimum is left for
            // onFocusChange and submitOrder to handle.
            if (StringUtils.isEmpty(count)) {
                int riseNumber = model.getRiseNumber() > 0 ? model.getRiseNumber() : 1;
                et_count_input.setText(riseNumber + "");
                et_count_input.setSelection(1);
                tv_total.setText(riseNumber * model.getProductPrice() + "元");
            }

        }
    }
}
