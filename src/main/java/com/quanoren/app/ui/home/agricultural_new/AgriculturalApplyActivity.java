/*
 * Order-entry screen for one agricultural product. It takes a product and a delivery address from
 * the intent, and the user picks a quantity, switches cooperative rebate use on or off and chooses
 * a payment method. The plus and minus buttons, typing in the count field and the rebate switch
 * all feed setProductTotal, which keeps the rebate, reduction and total labels current. initData
 * asks RebateNewPresenter for the rebate balance, and that reply decides whether the switch can be
 * used. Submitting goes through FarmProductPresenter. Its reply either opens the order detail at
 * once or hands the new order id to PaymentManager, whose callbacks then open the same detail
 * screen and finish.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.FarmDPSuccess;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.ui.home.farm_product.FarmProductContract;
import com.quanoren.app.ui.home.farm_product.FarmProductPresenter;
import com.quanoren.app.ui.home.farm_product.FramProductOrderItemActivity;
import com.quanoren.app.ui.my.rebate_new.RebateNewContract;
import com.quanoren.app.ui.my.rebate_new.RebateNewPresenter;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.NestRadioGroup;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.SwitchButton;

/**
 * Serves as the view for two presenters and as the payment listener. The BaseModel onSuccess
 * handles the submitted order, and the (Object, int) overload with onError handles the rebate
 * balance.
 */
public class AgriculturalApplyActivity extends BaseActivity implements View.OnClickListener, RebateNewContract.View,
        FarmProductContract.View, OnPaymentListener {

    private RelativeLayout rl_address;
    private TextView tv_address;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private ImageView iv_product_image;
    private TextView tv_product_name;
    private TextView tv_product_label;
    private ImageView iv_jian;
    private ImageView iv_jia;
    private EditText et_count_input;
    private TextView tv_product_price;
    private LinearLayout ll_rebate;
    private SwitchButton switchbutton;
    private TextView tv_rebate_label;
    private TextView tv_rebate_pay;
    private TextView tv_price_total;

    private TextView tv_to_pay;
    private NestRadioGroup radio_group;
    private ShapeButton tvSubscribe;
    /**
     * Current delivery address. It is set from the intent and replaced when a result with request
     * code 101 comes back.
     */
    private ReceivingAddressModel receAddress;
    private ArgProductDetailModel detailModel;
    private FarmProductPresenter applyPresenter;
    /**
     * Id of the order created by the last successful submit. Both payment callbacks use it to open
     * the order detail.
     */
    private int orderId;
    private PaymentManager paymentManager;

    /**
     * Rebate balance. It stays null until the balance reply arrives, and also after a failed
     * request; while null, setProductTotal applies the full per-unit rebate with no cap.
     */
    private RebateNumModel rebate;
    private RelativeLayout rl_reduction;

    private TextView tv_reduction_label;
    private TextView tv_reduction_pay;

    /**
     * True only when the product has a positive spend threshold. That enables the reduction of
     * returnMoney for each full returnCondition in setProductTotal.
     */
    private boolean isReduction = false;


    /**
     * Opens the screen without a commissioner id, so submitOrder sends null in that position.
     */
    public static void startActivity(Activity activity, ArgProductDetailModel detailModel, ReceivingAddressModel receAddress) {
        Intent it = new Intent(activity, AgriculturalApplyActivity.class);
        it.putExtra("detail_model", detailModel);
        it.putExtra("rece_model", receAddress);
        // Request code 2. After the order is placed, this activity always finishes with
        // setResult(RESULT_OK), whether the order was offline, paid or failed to pay.
        activity.startActivityForResult(it, 2);
    }

    /**
     * Same as the other overload, but also stores a commissioner id. submitOrder forwards it only
     * when this extra is present.
     */
    public static void startActivity(Activity activity, ArgProductDetailModel detailModel, ReceivingAddressModel receAddress, String commissionerId) {
        Intent it = new Intent(activity, AgriculturalApplyActivity.class);
        it.putExtra("detail_model", detailModel);
        it.putExtra("rece_model", receAddress);
        it.putExtra("commissionerId", commissionerId);
        activity.startActivityForResult(it, 2);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_agricultural_apply;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "填写订单");
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_label = (TextView) findViewById(R.id.tv_product_label);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        et_count_input = (EditText) findViewById(R.id.et_count_input);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        ll_rebate = (LinearLayout) findViewById(R.id.ll_rebate);
        switchbutton = (SwitchButton) findViewById(R.id.switchbutton);
        tv_rebate_label = (TextView) findViewById(R.id.tv_rebate_label);
        tv_rebate_pay = (TextView) findViewById(R.id.tv_rebate_pay);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        radio_group = (NestRadioGroup) findViewById(R.id.radio_group);
        tv_to_pay = (TextView) findViewById(R.id.tv_to_pay);
        tvSubscribe = (ShapeButton) findViewById(R.id.tvSubscribe);

        rl_reduction = (RelativeLayout) findViewById(R.id.rl_reduction);
        tv_reduction_label = (TextView) findViewById(R.id.tv_reduction_label);
        tv_reduction_pay = (TextView) findViewById(R.id.tv_reduction_pay);

        // Limiting the field to six characters keeps a typed count at or below 999999, well inside
        // int range for Integer.valueOf.
        et_count_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The watcher is attached here, before initData runs, so any later setText on this field
        // also recalculates the totals.
        et_count_input.addTextChangedListener(new CountTextChanged());

    }

    @Override
    protected void initListener() {
        rl_address.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        RebateNewPresenter rebatePresenter = new RebateNewPresenter(this);
        // Requests the remaining rebate balance. The reply is read in onSuccess(Object, int) where
        // type is 1.
        rebatePresenter.rebateNum(access_token, 1);
        applyPresenter = new FarmProductPresenter(this);
        paymentManager = new PaymentManager(this);

        detailModel = (ArgProductDetailModel) getIntent().getSerializableExtra("detail_model");
        receAddress = getIntent().getParcelableExtra("rece_model");
        // receAddress is dereferenced without a check, so every caller must pass a non-null
        // address extra.
        tv_address.setText(receAddress.getPlace_data() + receAddress.getAddress());
        tv_user_name.setText(receAddress.getConsignee());
        tv_user_phone.setText(receAddress.getPhone());
        // A riseNumber of 0 or less means no minimum, so the floor becomes 1. The same rule is
        // repeated in onClick, onSuccess, submitOrder and CountTextChanged.
        int riseNumber = 1;
        if (detailModel.getRiseNumber() > 0) {
            riseNumber = detailModel.getRiseNumber();
        }
        // Because the watcher is already attached, this setText also runs afterTextChanged and a
        // first total calculation.
        et_count_input.setText("" + riseNumber);
        Glide.with(this).load(detailModel.getHeadImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image2)
                        .error(R.drawable.ic_default_image2)
                        .centerCrop().transform(new GlideRoundTransform(this)))
                .into(iv_product_image);
        tv_product_name.setText(detailModel.getProductName());
        tv_product_label.setText(detailModel.getProductContent());
        tv_product_price.setText("¥ " + StringUtils.getPrice("" + detailModel.getProductPrice()) + "元");
        tv_rebate_pay.setText("- ¥ 0元");

        // Turning the switch on while offline payment is selected is reverted at once, so a rebate
        // is never combined with offline payment.
        switchbutton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (null != detailModel) {
                    int count = getCount();
                    if (null != radio_group && radio_group.getCheckedRadioButtonId() == R.id.radio_offline && isChecked) {
                        switchbutton.setChecked(false);
                    } else {
                        setProductTotal(isChecked, count);
                    }
                }
            }
        });

        radio_group.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // Enforces the same rule from the other side: choosing offline payment clears any
                // rebate already switched on.
                if (checkedId == R.id.radio_offline) {
                    switchbutton.setChecked(false);
                }
            }
        });

        // Example: returnCondition 100 and returnMoney 10 produce a label for 10 off every 100 and
        // set isReduction true.
        double returnCondition = detailModel.getReturnCondition();
        if (returnCondition > 0) {
            isReduction = true;
            double returnMoney = detailModel.getReturnMoney();
            tv_reduction_label.setText("每满 ¥ " + StringUtils.getPrice("" + returnCondition) + "元减 ¥ " + StringUtils.getPrice("" + returnMoney) + "元");

        } else {
            isReduction = false;
        }

        // Initial totals assume no rebate and the minimum quantity.
        setProductTotal(false, riseNumber);

    }


    /**
     * Shows the rebate, reduction and payable total for count units. The rebate is rebateMoney per
     * unit, capped at the balance. The reduction is taken from the amount left after the rebate,
     * once for each whole returnCondition.
     */
    private void setProductTotal(boolean isChecked, int count) {
        // isChecked false rebateTotal为0,true rebateTotal为返利总额
        double originalPrice = detailModel.getProductPrice();
        double rebateMondey = detailModel.getRebateMoney();
        double rebateTotal;
        double subtotal;
        double reductionTotal;
        if (isChecked) { // 是否选中使用返利
            // Example: rebateMoney 5, count 4 and surplus 12 give 20 > 12, so the rebate is capped
            // at 12.
            if (null == rebate || count * rebateMondey <= Double.valueOf(rebate.getSurplus())) {
                rebateTotal = rebateMondey * count;
            } else {
                rebateTotal = Double.valueOf(rebate.getSurplus());
            }
            tv_rebate_pay.setText("- ¥ " + StringUtils.getPrice(rebateTotal + "") + "元");

            // Continuing the example with price 30: 4 × 30 − 12 = 108.
            subtotal = count * originalPrice - rebateTotal;
            if (isReduction) { //计算减免费用

                double returnCondition = detailModel.getReturnCondition();
                double returnMoney = detailModel.getReturnMoney();

                // Continuing with returnCondition 50 and returnMoney 10: 108 / 50 = 2.16, and the
                // floor gives 2 reductions, so 20 comes off and the total is 88.
                double m = subtotal / returnCondition;
                int parent = (int) Math.floor(m);

                reductionTotal = parent * returnMoney;
                tv_reduction_pay.setText("- ¥ " + StringUtils.getPrice(reductionTotal + "") + "元");

                subtotal -= reductionTotal;
            } else {
                tv_reduction_pay.setText("- ¥ 0元");
            }

        } else {
            tv_rebate_pay.setText("- ¥ 0元");
            // With no rebate, the threshold is tested against the full amount. For example, 30 × 4
            // = 120 with a threshold of 50 gives floor(2.4) = 2 reductions.
            subtotal = originalPrice * count;
            if (isReduction) { //计算减免费用

                double returnCondition = detailModel.getReturnCondition();
                double returnMoney = detailModel.getReturnMoney();

                double m = subtotal / returnCondition;
                int parent = (int) Math.floor(m);

                reductionTotal = parent * returnMoney;
                tv_reduction_pay.setText("- ¥ " + StringUtils.getPrice(reductionTotal + "") + "元");

                subtotal -= reductionTotal;
            }else {
                tv_reduction_pay.setText("- ¥ 0元");
            }

        }

        // Both total labels always show the same amount.
        tv_price_total.setText("¥ " + StringUtils.getPrice(subtotal + "") + "元");
        tv_to_pay.setText("¥ " + StringUtils.getPrice(subtotal + "") + "元");
    }

    /**
     * Returns 0 for an empty field. Otherwise it parses the text, which throws
     * NumberFormatException if the text is not an integer.
     */
    private int getCount() {
        String text = et_count_input.getText().toString();
        return StringUtils.isEmpty(text) ? 0 : Integer.valueOf(text);
    }

    @Override
    public void onClick(View view) {
        int count;
        switch (view.getId()) {
            case R.id.rl_address:
                AddressNewActivity.startActivity(AgriculturalApplyActivity.this);
                break;
            case R.id.iv_jia:
                count = getCount();
                // Plus steps only while the count is below stock; at or above stock nothing
                // changes. Example: an empty field with riseNumber 5 gives max(1, 5) = 5.
                if (count < detailModel.getStock()) {
                    count = count + 1;
                    // A count below the minimum (an empty field included) steps up to the minimum.
                    et_count_input.setText("" + Math.max(count, detailModel.getRiseNumber()));
                    // Reads the field back instead of using count, because the max may have raised
                    // the value. The setText has already triggered the watcher as well.
                    setProductTotal(switchbutton.isChecked(), getCount());
                }
                break;
            case R.id.iv_jian:
                count = getCount();
                int riseNumber = 1;
                if (detailModel.getRiseNumber() > 0) {
                    riseNumber = detailModel.getRiseNumber();
                }
                // Minus stops at the minimum. With riseNumber 3, a count of 3 stays 3 and the
                // totals are left as they are.
                if (count > riseNumber) {
                    count = count - 1;
                    et_count_input.setText("" + count);
                    setProductTotal(switchbutton.isChecked(), count);
                }
                break;
            case R.id.tvSubscribe:
                submitOrder();
                break;
        }
    }

    /**
     * Checks the address, then the quantity, then the payment choice, showing a toast and
     * returning at the first failure. It then sends the order; the reply arrives in
     * onSuccess(BaseModel) or onFailure.
     */
    private void submitOrder() {
        if (null == receAddress) {
            showToast("请选择收货地址");
            return;
        }

        String buyNumber = et_count_input.getText().toString();
        // The watcher leaves a typed count below riseNumber, since it may be the first digit of a
        // larger one, so this check catches it as well as an empty field.
        if (StringUtils.isEmpty(buyNumber) || Integer.valueOf(buyNumber) < (detailModel.getRiseNumber() > 0 ? detailModel.getRiseNumber() : 1)) {
            showToast("最小起购数量：" + (detailModel.getRiseNumber() > 0 ? detailModel.getRiseNumber() : 1));
            return;
        }
        // A checked id of -1 is treated as no payment method chosen.
        int id = radio_group.getCheckedRadioButtonId();
        if (id == -1) {
            showToast("请选择支付方式");
            return;
        }
        int isUserebate = 0; // 是否使用返利
        if (switchbutton.isChecked()) {
            isUserebate = 1;
        }
        
        int payType = 0; // 线上支付
        if (radio_group.getCheckedRadioButtonId() == R.id.radio_offline) {
            payType = 1; // 线下支付
        }
        // getUserModel is dereferenced directly, so a user model must be present when submitting.
        String mobile_phone = UserManager.getInstance().getUserModel().getMobile_phone();

        // Both calls pass identical arguments except the last one, which carries the commissioner
        // id or null.
        if (getIntent().hasExtra("commissionerId")) {
            String commissionerId = getIntent().getStringExtra("commissionerId");

            applyPresenter.submitProduct(access_token, detailModel.getId(), 0, buyNumber, receAddress.getPlace_data() + receAddress.getAddress(),
                    receAddress.getPhone(), receAddress.getConsignee(), mobile_phone, 0, isUserebate, payType, 1, commissionerId);
        } else {
            applyPresenter.submitProduct(access_token, detailModel.getId(), 0, buyNumber, receAddress.getPlace_data() + receAddress.getAddress(),
                    receAddress.getPhone(), receAddress.getConsignee(), mobile_phone, 0, isUserebate, payType, 1, null);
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
    public void onSuccess(BaseModel baseModel) {
        // The cast assumes the submit reply is a FarmDPSuccess that carries the created order
        // entity.
        FarmDPSuccess model = (FarmDPSuccess) baseModel;
        orderId = model.getAgriculturalOrdersEntity().getId();
        int payWay = 0; // 2支付宝,3微信,其余为1
        int id = radio_group.getCheckedRadioButtonId();
        if (id == R.id.radio_wx) {
            payWay = 3;
        } else if (id == R.id.radio_ali) {
            payWay = 2;
        }else {
            payWay = 1;
        }
        // Any choice other than WeChat or Alipay skips online payment: the order detail opens and
        // this screen finishes. Otherwise a charge is created for the order, and the outcome
        // arrives in onPaymentSuccess or onPaymentFail.
        if(payWay==1){
            FramProductOrderItemActivity.startActivity(this,orderId);
            setResult(RESULT_OK);
            finish();
        }else {
            paymentManager.createCharge(payWay, 0, orderId);
        }
    }

    @Override
    public void onFailure(@NonNull String error) {
        showToast(error);
    }

    /**
     * Handles the rebate balance. The switch is made unclickable when there is no balance data,
     * the product has no per-unit rebate, or the balance cannot cover the minimum quantity.
     * Example: rebateMoney 5, riseNumber 4 and surplus 15 give 20 > 15, so it is disabled.
     */
    @Override
    public void onSuccess(Object object, int type) {
        if (type == 1) {
            rebate = (RebateNumModel) object;
            // 如果大于应返
            int riseNumber = 1;
            if (detailModel.getRiseNumber() > 0) {
                riseNumber = detailModel.getRiseNumber();
            }
            if (null == rebate || detailModel.getRebateMoney() == 0 || detailModel.getRebateMoney() * riseNumber > Double.valueOf(rebate.getSurplus())) {
                switchbutton.setClickable(false);
                switchbutton.setFocusable(false);
                tv_rebate_label.setText("此产品不可用合作社返利");
                tv_rebate_pay.setVisibility(View.GONE);
            } else {
                // When usable, the label shows the whole balance and the rebate allowed per unit
                // of the product.
                tv_rebate_label.setText("共 ¥ " + StringUtils.getPrice(rebate.getSurplus()) + "返利，每" + detailModel.getUnit() +
                        "可用 ¥ " + StringUtils.getPrice("" + detailModel.getRebateMoney()));
            }
        }
    }

    /**
     * A failed balance request disables the switch with the same label but leaves tv_rebate_pay
     * visible. rebate stays null.
     */
    @Override
    public void onError(@NonNull String error) {
        switchbutton.setClickable(false);
        switchbutton.setFocusable(false);
        tv_rebate_label.setText("此产品不可用合作社返利");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is acted on. It replaces the address and its three
        // labels from the receiving_address extra; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {//选择收货地址
            switch (requestCode) {
                case 101:
                    receAddress = data.getParcelableExtra("receiving_address");
                    tv_address.setText(receAddress.getPlace_data() + receAddress.getAddress());
                    tv_user_name.setText(receAddress.getConsignee());
                    tv_user_phone.setText(receAddress.getPhone());
                    break;

            }
        }
    }

    /**
     * Success and failure end the same way: the order detail opens, RESULT_OK goes back to the
     * caller, and this screen closes.
     */
    @Override
    public void onPaymentSuccess() {
        FramProductOrderItemActivity.startActivity(this, orderId);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFail() {
        FramProductOrderItemActivity.startActivity(this, orderId);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 数量限制
     */
    public class CountTextChanged implements TextWatcher {

        /**
         * Left empty; only afterTextChanged reacts to edits.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * An empty field shows zero totals without recomputing. A value above stock is clamped to
         * stock; the setText runs this method again with the corrected value. A value below the
         * minimum is left, since it may be the first digit of a larger one, and submitOrder
         * refuses it. Other values reach setProductTotal.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String et_count = editable.toString();
            if (StringUtils.isEmpty(et_count)) {
                tv_price_total.setText("¥ 0元");
                tv_to_pay.setText("¥ 0元");
                tv_rebate_pay.setText("- ¥ 0元");
            } else {
                int size = Integer.valueOf(et_count);
                int riseNumber = 1;
                if (detailModel.getRiseNumber() > 0) {
                    riseNumber = detailModel.getRiseNumber();
                }
                // The clamp applies only when stock itself meets the minimum; otherwise a value
                // above stock is priced as typed. Example: stock 50, riseNumber 5 and a typed 80
                // becomes 50.
                if (size > detailModel.getStock() && detailModel.getStock() >= riseNumber) {
                    et_count_input.setText("" + detailModel.getStock());
                    // Puts the cursor at the end of the replaced text, so typing continues after
                    // the clamped digits.
                    et_count_input.setSelection(String.valueOf(detailModel.getStock()).length());
                } else {
                    setProductTotal(switchbutton.isChecked(), size);
                }
            }
        }
    }

}
