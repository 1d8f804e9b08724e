/*
 * Order confirmation screen for buying a farm product by area (亩). It shows the product passed in
 * the launching intent and lets the user enter acreage, buyer details and a planting address, with
 * an option to offset the price with cooperative rebate. The acreage watcher and the rebate switch
 * listener both recompute the totals from the product price, the per-unit rebate and the rebate
 * balance, which arrives asynchronously from RebateNewPresenter. Submitting validates the form and
 * sends the order through FarmProductPresenter; onSuccess then opens the order detail at once for
 * offline payment, or starts a charge through PaymentManager whose callbacks end on the same
 * detail screen. The address dialog loads each level of its tree through PlantAddressPresenter,
 * keeping the pending DataReceiver in a field between request and response.
 */
package com.quanoren.app.ui.home.farm_product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.FarmDPSuccess;
import com.quanoren.app.model.FarmProductModel;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.ui.my.rebate_new.RebateNewContract;
import com.quanoren.app.ui.my.rebate_new.RebateNewPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.NestRadioGroup;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements the view contracts of three presenters plus the payment listener, so each network and
 * payment result comes back to the methods below.
 */
public class FarmDPApplyActivity extends BaseActivity implements View.OnClickListener, FarmProductContract.View, PlantAddressContract.View ,RebateNewContract.View,OnPaymentListener {
    //onClick的切入点，点击时交给AspectHelper处理
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("FarmDPApplyActivity.java", FarmDPApplyActivity.class);
        // The signature describes public void onClick(View view) of this class, so the advice
        // receives a join point matching the click handler.
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.farm_product.FarmDPApplyActivity",
                        "android.view.View", "view", "", "void"), 228);
    }

    private ImageView product_img;
    private TextView tv_product_name;
    private TextView tv_product_price;//价格
    private TextView tv_product_label;//价格标签

    private EditText et_buy_bhou;//购买亩数
    private TextView tv_price_total;//价格总计
    private EditText et_buy_name;//姓名
    private EditText et_buy_idcard;//身份证
    private EditText et_buy_phone;//电话
    private TextView tv_area;//地区
    private EditText et_area_detail;//详细地址
    private CheckBox checkbox;
    private TextView tv_agree;
    private TextView tv_insurance_clause;
    private ShapeButton tvSubscribe;
    /**
     * Read from the "product_model" intent extra in initView; initData and the acreage watcher use
     * it without a null check, so the launching screen must supply it.
     */
    private FarmProductModel.ProductsList productModel;

    private FarmProductPresenter presenter;

    //地址选择器
    private PlantAddressPresenter plantAddressPresenter;
    private PlantingAddressDialog dialog;
    /**
     * Most recent receiver handed out by the address dialog; onPlantAddressSuccess answers
     * whichever receiver is stored here, so only the latest level request gets data.
     */
    private DataProvider.DataReceiver receiver;
    /**
     * Codes of the chosen address levels, rebuilt from scratch on each selection in
     * onAddressSelected.
     */
    private PlantAddressCodeModel plantAddressCodeModel;

    private FarmDPSuccess model;
    /**
     * Set in onSuccess from the created order and used to open the order detail after offline
     * submission or after payment ends.
     */
    private int orderId;
    private TextView tv_total;
    private SwitchButton switchbutton;
    private TextView tv_rebate_pay;
    private LinearLayout ll_rebate;
    private NestRadioGroup radio_group;
    private TextView tv_to_pay;
    /**
     * Cooperative rebate balance; null until the tag 1 response arrives, and until then the
     * calculators treat the deduction as uncapped.
     */
    private RebateNumModel rebate;
    private TextView tv_rebate_label;//合作社返利标签
    /**
     * 支付
     */
    private PaymentManager paymentManager;


    @Override
    protected int getContentView() {
        return R.layout.farm_pd_apply_activity;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "确认订单");
        productModel = (FarmProductModel.ProductsList) getIntent().getSerializableExtra("product_model");
        product_img = findViewById(R.id.product_img);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_product_label = findViewById(R.id.tv_product_label);

        et_buy_bhou = findViewById(R.id.et_buy_bhou);
        tv_price_total = findViewById(R.id.tv_price_total);
        et_buy_name = findViewById(R.id.et_buy_name);
        et_buy_idcard = findViewById(R.id.et_buy_idcard);
        et_buy_phone = findViewById(R.id.et_buy_phone);
        tv_area = findViewById(R.id.tv_area);
        et_area_detail = findViewById(R.id.et_area_detail);
        checkbox = findViewById(R.id.checkbox);
        tv_agree = findViewById(R.id.tv_agree);
        tv_insurance_clause = findViewById(R.id.tv_insurance_clause);
        tvSubscribe = findViewById(R.id.tvSubscribe);

        // Caps acreage at 7 digits, so the largest value, 9999999, still fits the Integer.valueOf
        // in the switch listener and the Long.valueOf in the watcher.
        et_buy_bhou.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        et_buy_bhou.addTextChangedListener(new PriceTextChanged());

        tv_total = findViewById(R.id.tv_total);//总
        ll_rebate = findViewById(R.id.ll_rebate);
        switchbutton = findViewById(R.id.switchbutton);//立即抵现开关
        tv_rebate_label = findViewById(R.id.tv_rebate_label);//合作社返利
        tv_rebate_pay = findViewById(R.id.tv_rebate_pay);//立即抵现值
        tv_price_total = findViewById(R.id.tv_price_total);
        radio_group = findViewById(R.id.radio_group);//支付方式
        tv_to_pay = findViewById(R.id.tv_to_pay);//待支付
    }

    @Override
    protected void initListener() {
        tv_area.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_insurance_clause.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
        checkbox.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //获取合作社最新返利
        RebateNewPresenter rebatePresenter = new RebateNewPresenter(this);
        // The result comes back through onSuccess(Object, int) with tag 1, or through onError,
        // which locks the rebate switch.
        rebatePresenter.rebateNum(access_token,1);

        paymentManager = new PaymentManager(this);

        presenter = new FarmProductPresenter(this);
        Glide.with(this).load(productModel.getProductImage())
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2)
                        .centerCrop().transform(new GlideRoundTransform(this)))
                .into(product_img);
        tv_product_name.setText(productModel.getProductName());
        tv_product_price.setText(productModel.getProductPrice() + "元/亩");

        tv_product_label.setText(productModel.getProductContent());

        plantAddressPresenter = new PlantAddressPresenter(this);

        // Prefills name and phone from the logged-in user; the fields stay editable and
        // submitOrder sends whatever they hold.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            et_buy_name.setText(userModel.getUsername());
            et_buy_phone.setText(userModel.getMobile_phone());
        }

        // Starting amounts, shown until the watcher has an acreage to work with.
        tv_rebate_pay.setText("- ¥ 0元");
        tv_price_total.setText("¥ 0元");
        tv_to_pay.setText("¥ 0元");

        switchbutton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (productModel != null) {
                    // Nothing is recalculated while the acreage is empty; the watcher has already
                    // reset the amounts in that case.
                    if (!StringUtils.isEmpty(et_buy_bhou.getText().toString())) {

                        //判断如果用户选择线下支付，则不支持用合作社返利
                        if (radio_group != null && radio_group.getCheckedRadioButtonId() == R.id.radio_offline) {
                            if (isChecked) {
                                switchbutton.setChecked(false);
                                return;
                            }
                        }

                        double price = productModel.getProductPrice();
                        double rebate_money = productModel.getRebateMoney();
                        int num = Integer.valueOf(et_buy_bhou.getText().toString());
                        double pay_rebate;
                        // The deduction is per-unit rebate times acreage, capped at the balance
                        // once it is known. Example: 20 per mu, 10 mu and balance "150" give 200 >
                        // 150, so 150 is deducted; at a price of 100 the payable is 1000 − 150 =
                        // 850.
                        if (rebate == null){
                            pay_rebate = rebate_money * num;//抵扣的返利总额
                        }else {
                            if (rebate_money * num > Double.valueOf(rebate.getSurplus())) {
                                pay_rebate = Double.valueOf(rebate.getSurplus());
                            } else {
                                pay_rebate = rebate_money * num;//抵扣的返利总额
                            }
                        }
                        if (isChecked) {
                            tv_price_total.setText("¥ " + StringUtils.getPrice("" + (((num * price) - pay_rebate))) + "元");
                            tv_to_pay.setText("¥ " + StringUtils.getPrice("" + (((num * price) - pay_rebate))) + "元");
                        } else {
                            tv_price_total.setText("¥ " + StringUtils.getPrice("" + (((num * price)))) + "元");
                            tv_to_pay.setText("¥ " + StringUtils.getPrice("" + (((num * price)))) + "元");
                        }
                    }
                }

            }
        });

        radio_group.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {

                // Choosing offline forces the switch off, and its listener then drops the rebate
                // from the totals.
                if (checkedId == R.id.radio_offline) {
                    switchbutton.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click builds a join point and the switch runs first; AspectHelper's around
            // advice is called in finally, so it runs even when a branch throws.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.tv_area:
                        initAddressDialog();
                        break;
                    case R.id.tv_agree:
                        // Consent is kept as the selected state of tv_agree, toggled here and read
                        // by submitOrder; the checkbox below toggles its own selected state, which
                        // submitOrder does not read.
                        if (tv_agree.isSelected()) {
                            tv_agree.setSelected(false);
                        } else {
                            tv_agree.setSelected(true);
                        }
                        break;
                    case R.id.tv_insurance_clause:
                        //保险条款
                        WebViewActivity.startActivity(FarmDPApplyActivity.this, "http://agreement.example/agreement/index.html", "购买协议");
                        break;
                    case R.id.checkbox:
                        if (checkbox.isSelected()) {
                            checkbox.setSelected(false);
                        } else {
                            checkbox.setSelected(true);
                        }
                        break;
                    case R.id.tvSubscribe:
                        submitOrder();
                        break;
                    default:
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable throwable) {
            // Anything thrown, checked or not, is passed on unchanged through rethrow rather than
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, using the field's hint as
     * the message when it is empty; the ID card text is read but not checked. Only when every
     * check passes is the order sent, and the reply comes back in onSuccess(BaseModel) or
     * onFailure.
     */
    private void submitOrder() {
        String buy_idcard = et_buy_idcard.getText().toString();
        String buy_bhou = et_buy_bhou.getText().toString();
        String buy_name = et_buy_name.getText().toString();
        String buy_phone = et_buy_phone.getText().toString();
        String area = tv_area.getText().toString();
        String area_detail = et_area_detail.getText().toString();

        if (StringUtils.isEmpty(buy_bhou)) {
            showToast(et_buy_bhou.getHint().toString());
            return;
        }
        if (StringUtils.isEmpty(buy_name)) {
            showToast(et_buy_name.getHint().toString());
            return;
        }
        if (StringUtils.isEmpty(buy_phone)) {
            showToast(et_buy_phone.getHint().toString());
            return;
        }
        boolean mobile = StringUtils.isMobile(buy_phone);
        if (!mobile) {
            showToast("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(area)) {
            showToast(tv_area.getHint().toString());
            return;
        }
        if (StringUtils.isEmpty(area_detail)) {
            showToast(et_area_detail.getHint().toString());
            return;
        }
        // -1 means no payment button is checked.
        int i = radio_group.getCheckedRadioButtonId();
        if (i == -1) {
            showToast("请选择支付方式");
            return;
        }
        // Without consent a dialog asks the user to agree to the purchase terms and nothing is
        // sent.
        if (!tv_agree.isSelected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FarmDPApplyActivity.this);
            builder.setTitle("提示");
            builder.setMessage("请您确认并同意《购买协议》");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    builder.create().dismiss();
                }
            });
            builder.show();
            return;
        }

        // isDiscount 1 asks for rebate to be applied; paymentType 1 marks offline payment, 0 any
        // online method.
        int isDiscount = 0;
        int paymentType = 0;
        //是否使用合作社返利
        if (switchbutton.isChecked()) {
            isDiscount = 1;
        } else {
            isDiscount = 0;
        }

        if (radio_group.getCheckedRadioButtonId() == R.id.radio_offline) {
            paymentType = 1;
        } else {
            paymentType = 0;
        }

        // The contact phone is the logged-in account's number, separate from the buyer phone typed
        // into the form.
        String phone = UserManager.getInstance().getUserModel().getMobile_phone();//获取登录手机号

        // Area and detail are joined with no separator into a single address string.
        presenter.submitProduct(access_token, productModel.getId(), 0, buy_bhou, area + area_detail, buy_phone, buy_name, phone, 0,
                isDiscount, paymentType,0,null);

    }

    @Override
    public void loading(boolean active) {
        if (active) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel model) {
        // The submit reply is cast to FarmDPSuccess, and the id of the order it carries is kept
        // for the screens that follow.
        this.model = (FarmDPSuccess) model;
        String toPay = tv_price_total.getText().toString().trim();

        orderId = this.model.getAgriculturalOrdersEntity().getId();
        int payType = 0;
        // Maps the checked button to a pay type: radio_wx gives 3, radio_ali 2, and anything else
        // 1, the offline case.
        int i = radio_group.getCheckedRadioButtonId();
        if (i == R.id.radio_wx) {
            payType =3;
        }else if (i == R.id.radio_ali){
            payType =2;
        }else {
            payType =1;
        }
        // Offline orders need no charge, so the detail screen opens at once; online ones wait for
        // onPaymentSuccess or onPaymentFail.
        if (payType==1){
            FramProductOrderItemActivity.startActivity(FarmDPApplyActivity.this,orderId);
            setResult(RESULT_OK);
            finish();
        }else {
            paymentManager.createCharge(payType, 0, orderId);
        }

    }

    @Override
    public void onFailure(@NonNull String msg) {
        showToast(msg);
    }
    //地址选择器

    private void initAddressDialog() {
        // A new dialog is built on each tap and replaces the one in the field, which
        // onAddressSelected and onPlantAddressFailure dismiss.
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver receiver) {
                // currentDeep is not used; the parent id alone picks the next level to load.
                getData(preId, receiver);
            }
        });
        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Walks the chosen levels in order: index 0 starts a fresh code model and indices
                // 1 to 5 fill the later levels, while each name is appended to both the model's
                // area text and the label. A null entry ends the walk, so the label holds only the
                // levels chosen before it.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < selectAbles.size(); i++) {
                    ISelectAble selectAble = selectAbles.get(i);
                    if (selectAble == null) break;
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
                    plantAddressCodeModel.appendPlant_area(String.valueOf(selectAble.getName()));
                    result.append(String.valueOf(selectAble.getName()));
                }
                tv_area.setText(result.toString());
                dialog.dismiss();
            }
        });
        dialog.init("请选择收货地址");

    }

    /**
     * The receiver is stored before the request so that onPlantAddressSuccess can answer it; a
     * null receiver sends no request.
     */
    private void getData(long preId, DataProvider.DataReceiver receiver) {
        if (receiver != null) {
            this.receiver = receiver;
            plantAddressPresenter.getNewPlantAddress(access_token, String.valueOf(preId));
        }
    }


    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> list) {

    }

    @Override
    public void onPlantAddressSuccess(Object addressModels) {
        // The cast assumes the presenter delivers NewPlantAddressModel items, which must be
        // ISelectAble for addAll into the result list to compile.
        ArrayList<NewPlantAddressModel> list = (ArrayList<NewPlantAddressModel>) addressModels;
        if (receiver != null) {
            List<ISelectAble> result = new ArrayList<>();
            result.addAll(list);
            receiver.send(result);
        }
    }

    @Override
    public void onPlantAddressFailure(@NonNull String msg) {
        // A failed level load closes the dialog, so the user has to open it again.
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }

    @Override
    public void onSuccess(Object data, int tag) {
        // Only tag 1, the rebate balance request from initData, is handled; other tags are
        // ignored.
        if (tag == 1){
            rebate = (RebateNumModel) data;
            // The switch is locked when there is no balance, the product gives no rebate, or one
            // unit's rebate exceeds the balance; for example, a balance of 10 with 20 per mu locks
            // it. Otherwise the label shows the balance and the per-mu amount.
            if (rebate == null || productModel.getRebateMoney() == 0 || productModel.getRebateMoney() > Double.valueOf(rebate.getSurplus())){
                switchbutton.setClickable(false);
                switchbutton.setFocusable(false);
                tv_rebate_label.setText("此产品不可用合作社返利");
                tv_rebate_pay.setVisibility(View.GONE);
            }else {
                tv_rebate_label.setText("共 ¥ " + StringUtils.getPrice(rebate.getSurplus())
                        +"返利，每亩可用 ¥ "+StringUtils.getPrice(""+productModel.getRebateMoney()));
            }
        }
    }

    @Override
    public void onError(@NonNull String msg) {
        // Without a balance the rebate cannot be offered, so the switch is turned off and locked
        // and the deduction row hidden.
        switchbutton.setChecked(false);
        switchbutton.setClickable(false);
        switchbutton.setFocusable(false);
        tv_rebate_label.setText("此产品不可用合作社返利");
        tv_rebate_pay.setVisibility(View.GONE);
    }

    @Override
    public void onPaymentSuccess() {
        //支付成功
        FramProductOrderItemActivity.startActivity(FarmDPApplyActivity.this,orderId);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFail() {
        //支付失败
        FramProductOrderItemActivity.startActivity(FarmDPApplyActivity.this,orderId);
        setResult(RESULT_OK);
        finish();
    }

    //把受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    //价格
    public class PriceTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes every amount from the acreage text on each edit, or resets them to zero
            // when the text is empty.
            String edit = s.toString();
            if (!StringUtils.isEmpty(edit)){
                long num = Long.valueOf(edit);
                // Zero acreage clears the field, which runs this watcher again with empty text and
                // resets the amounts; the rest of this call still runs with num 0.
                if (num == 0){
                    et_buy_bhou.setText("");
                }

                double price = Double.valueOf(productModel.getProductPrice());//每亩的价格

                tv_price_total.setText(num * price + "元");//总共的价格


                double price2 = productModel.getProductPrice();//每亩的价格,不抵现的
            double rebate_money = productModel.getRebateMoney();//每亩的返利
            double pay_rebate ;
                if (rebate == null){
                    pay_rebate = rebate_money * num;//抵扣的返利总额
                }else {
                    if (rebate_money * num > Double.valueOf(rebate.getSurplus())) {
                        pay_rebate = Double.valueOf(rebate.getSurplus());
                    } else {
                        pay_rebate = rebate_money * num;//抵扣的返利总额
                    }
                }


                // tv_total always shows the full price and tv_rebate_pay the possible deduction
                // whether or not it is used; the two payable labels subtract it only while the
                // switch is on.
                tv_total.setText("¥ " + StringUtils.getPrice("" + ((num * price2))) + "元");
                tv_rebate_pay.setText("- ¥ " + StringUtils.getPrice("" + pay_rebate));

                if (switchbutton.isChecked()) {
                    tv_price_total.setText("¥ " + StringUtils.getPrice("" + ((num * price2) - pay_rebate)) + "元");
                    tv_to_pay.setText("¥ " + StringUtils.getPrice("" + ((num * price2) - pay_rebate)) + "元");
                } else {
                    tv_price_total.setText("¥ " + StringUtils.getPrice("" + ((num * price2))) + "元");
                    tv_to_pay.setText("¥ " + StringUtils.getPrice("" + ((num * price2))) + "元");
                }
            }else {

                tv_total.setText("¥ 0元");
                tv_price_total.setText("¥ 0元");
                tv_to_pay.setText("¥ 0元");
                tv_rebate_pay.setText("- ¥ 0元");
            }
        }
    }
}
