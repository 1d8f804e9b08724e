/*
 * Runs the confirm-order screen for one flash-sale product, which arrives in the launching intent
 * under "model". initData fills the quantity with the product's minimum, shows prices and the
 * buyer's details, and asks for the rebate balance. Every quantity change (buttons, typing, focus
 * loss, keyboard hiding) and every rebate-switch change recomputes the subtotal, the rebate
 * deduction capped by the balance held in rebate, and the amount to pay. Submitting passes an
 * agreement check, a confirmation dialog and submitOrder's validation before the presenter is
 * called. The order result then either opens the order detail for offline payment or goes through
 * PaymentManager, whose callbacks finish the screen. The address is picked in a cascading dialog
 * that loads each level through plantAddressPresenter.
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
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.model.SaleListModel;
import com.quanoren.app.model.SaleOrderSuccess;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.ui.my.rebate_new.RebateNewContract;
import com.quanoren.app.ui.my.rebate_new.RebateNewPresenter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.NestRadioGroup;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.SwitchButton;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀下单
 */
public class SaleSubmitOrderActivity extends BaseActivity implements View.OnClickListener,
        PlantAddressContract.View, SnapupContract.View, View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener, RebateNewContract.View, OnPaymentListener {

    private ImageView iv_product_image;
    private TextView tv_product_name;
    private TextView tv_product_label;
    private TextView tv_product_area;
    private TextView tv_price;
    private ImageView iv_jian;
    private ImageView iv_jia;
    private EditText et_count_input;
    private TextView tv_total;
    private EditText et_buy_name;
    private EditText et_buy_phone;
    private TextView tv_area;
    private EditText et_area_detail;
    private TextView tv_hint;
    private TextView tv_agree;
    private TextView tv_insurance_clause;
    private ShapeButton tvSubscribe;
    private PlantAddressPresenter plantAddressPresenter;
    /**
     * Rebuilt on each address selection, with one id per chosen level.
     */
    private PlantAddressCodeModel plantAddressCodeModel;
    private SnapupPresenter presenter;
    /**
     * Product being bought; almost every method and listener dereferences it, so it must be
     * assigned in initData before any count text is set.
     */
    private SaleListModel.SpikeProductList model;

    /**
     * Pending callback of the address dialog. getData stores it and onPlantAddressSuccess feeds
     * it, so only the most recent request's receiver is kept.
     */
    private DataProvider.DataReceiver receiver;
    private PlantingAddressDialog dialog;
    private LinearLayout llInput;
    private LinearLayout ll_rebate;
    private SwitchButton switchbutton;
    private TextView tv_rebate_label;
    private TextView tv_rebate_pay;
    /**
     * Stays null until the rebate balance arrives; while null, the rebate deduction is count times
     * the per-unit rebate with no cap.
     */
    private RebateNumModel rebate;
    private NestRadioGroup radio_group;
    private TextView tv_to_pay,tv_price_total;
    /**
     * Set from the order-creation result; the payment callbacks use it to open the order detail.
     */
    private int orderId;
    private PaymentManager paymentManager;


    @Override
    protected int getContentView() {
        return R.layout.activity_submit_saleorder;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "确认订单");

        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_label = (TextView) findViewById(R.id.tv_product_label);
        tv_product_area = (TextView) findViewById(R.id.tv_product_area);
        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        et_count_input = (EditText) findViewById(R.id.et_count_input);
        tv_total = (TextView) findViewById(R.id.tv_total);
        et_buy_name = (EditText) findViewById(R.id.et_buy_name);
        et_buy_phone = (EditText) findViewById(R.id.et_buy_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_area_detail = (EditText) findViewById(R.id.et_area_detail);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_insurance_clause = (TextView) findViewById(R.id.tv_insurance_clause);
        tvSubscribe = (ShapeButton) findViewById(R.id.tvSubscribe);
        llInput = (LinearLayout) findViewById(R.id.ll_input);

        ll_rebate = (LinearLayout) findViewById(R.id.ll_rebate);
        switchbutton = (SwitchButton) findViewById(R.id.switchbutton);
        tv_rebate_label = (TextView) findViewById(R.id.tv_rebate_label);
        tv_rebate_pay = (TextView) findViewById(R.id.tv_rebate_pay);

        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        radio_group = (NestRadioGroup) findViewById(R.id.radio_group);
        tv_to_pay = (TextView) findViewById(R.id.tv_to_pay);

        //输入框限制六个字符
        et_count_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The length filter allows at most six digits (999999), which keeps the text within int
        // range for Integer.valueOf in the buttons and the switch listener.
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
        //键盘变化监听
        llInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void initData() {
        RebateNewPresenter rebatePresenter = new RebateNewPresenter(this);
        // The reply is handled in onSuccess(Object, int); a result with bs 1 is stored as the
        // rebate balance and decides whether the switch can be used.
        rebatePresenter.rebateNum(access_token, 1);

        paymentManager = new PaymentManager(this);

        // A missing extra leaves model null, and the next line then throws.
        model = (SaleListModel.SpikeProductList) getIntent().getSerializableExtra("model");

        //默认订单数量
        int riseNumber = 1;
        // A minimum of zero or below means one; with a minimum of 5 the field starts at 5.
        if (model.getRiseNumber() > 0) {
            riseNumber = model.getRiseNumber();
        }
        // The watcher is already attached, so this setText runs CountTextChanged, which reads
        // model and computes the totals before the lines below set them again.
        et_count_input.setText("" + riseNumber);

        plantAddressPresenter = new PlantAddressPresenter(this);
        presenter = new SnapupPresenter(this);

        Glide.with(this).load(model.getProductImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image2)
                        .error(R.drawable.ic_default_image2)
                        .centerCrop()
                        .transform(new GlideRoundTransform(this)))
                .into(iv_product_image);

        tv_product_name.setText(model.getProductName());
        // Subsidy shown is original price minus flash price, printed as a raw double: price 10 and
        // flash price 8 show 2.0.
        Double money = model.getProductPrice() - model.getSpikePrice();
        tv_product_label.setText("限时秒杀 原价¥" + model.getProductPrice() + "（云棉补¥" + money + "）");
        tv_product_area.setText("地区：" + model.getArea());

        tv_price.setText(StringUtils.getPrice(model.getSpikePrice() + "") + "元/" + model.getUnit());
        tv_hint.setText("注：本产品为”" + model.getArea() + "“地区可邮寄配送，其他地区需至" + model.getArea() + "营业点自提");
        tv_total.setText("¥ " + StringUtils.getPrice((model.getSpikePrice() * riseNumber) + "") + "元");

        Log.D("getProductPrice__" + model.getProductPrice());

        Log.D("getProductPrice__" + model.getProductPrice());

        // Pre-fills buyer name and phone from the logged-in account when there is one.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            et_buy_name.setText(userModel.getUsername());
            et_buy_phone.setText(userModel.getMobile_phone());
        }

        // Initial amounts leave out any rebate deduction, and the rebate line shows the uncapped
        // per-unit rebate times the minimum.
        tv_price_total.setText("¥ " + StringUtils.getPrice("" + (model.getSpikePrice() * riseNumber)) + "元");
        tv_to_pay.setText("¥ " + StringUtils.getPrice("" + (model.getSpikePrice() * riseNumber)) + "元");
        tv_rebate_pay.setText("- ¥ " + StringUtils.getPrice("" + (model.getRebateMoney() * riseNumber)));

        // Recomputes the amounts to pay when the rebate switch flips. Turning it on while offline
        // payment is chosen is undone at once. Otherwise the deduction is capped at the balance:
        // count 3, rebate 2 per unit and balance 5 give 6 > 5, so 5 is deducted, and a flash price
        // of 10 gives 30 - 5 = 25. The rebate line itself is not updated here.
        switchbutton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (model != null) {
                    if (radio_group != null && radio_group.getCheckedRadioButtonId()==R.id.radio_offline && isChecked){//线下支付
                        switchbutton.setChecked(false);
                    }else{
                        double productPrice = model.getSpikePrice();
                        double rebateMondey = model.getRebateMoney();

                        // An empty field counts as 0, so every amount shows zero.
                        int count = StringUtils.isEmpty(et_count_input.getText().toString()) ? 0 : Integer.valueOf(et_count_input.getText().toString());
                        double rebateTotal = 0;
                        boolean overSurplus = false;
                        if (rebate != null) {
                            // The balance is parsed from its text each time; text that is not a
                            // number throws NumberFormatException.
                            overSurplus = count * rebateMondey > Double.valueOf(rebate.getSurplus());
                        }
                        if (rebate != null && overSurplus) {//返利超限
                            rebateTotal = Double.valueOf(rebate.getSurplus());
                        } else {
                            rebateTotal = count * rebateMondey;
                        }

                        if (isChecked) {
                            tv_price_total.setText("¥ " + StringUtils.getPrice((count * productPrice - rebateTotal) + "") + "元");
                            tv_to_pay.setText("¥ " + StringUtils.getPrice((count * productPrice - rebateTotal) + "") + "元");
                        } else {
                            tv_price_total.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");
                            tv_to_pay.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");
                        }
                    }
                }
            }
        });

        // Choosing offline payment turns the rebate switch off, and the switch listener refuses to
        // turn it back on while offline is checked.
        radio_group.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_offline){
                    switchbutton.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The minus button lowers the count by one only while it is above the minimum: with a
            // minimum of 5 and count 5 nothing changes. The setText below runs the watcher, which
            // computes the same totals that this case then writes again.
            case R.id.iv_jian:
                if (StringUtils.isEmpty(et_count_input.getText().toString())) break;
                int count = Integer.valueOf(et_count_input.getText().toString());
                //保存最小销售数量
                int minCount = model.getRiseNumber() > 0 ? model.getRiseNumber() : 1;

                // Equal to the minimum stops here, so the count never drops below it through this
                // button.
                if (count > minCount) {
                    count--;
                    et_count_input.setText(count + "");

                    double productPrice = model.getSpikePrice();
                    double rebateMondey = model.getRebateMoney();
                    double rebateTotal = 0;
                    boolean overSurplus = false;
                    if (rebate != null) {
                        overSurplus = count * rebateMondey > Double.valueOf(rebate.getSurplus());
                    }
                    if (rebate != null && overSurplus) {//返利超限
                        rebateTotal = Double.valueOf(rebate.getSurplus());
                    } else {
                        rebateTotal = count * rebateMondey;
                    }

                    // Deduction shown is capped by the balance in the same way as in the switch
                    // listener.
                    tv_rebate_pay.setText("- ¥ " + StringUtils.getPrice(rebateTotal+""));
                    tv_total.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");

                    if (switchbutton.isChecked()){
                        tv_price_total.setText("¥ " + StringUtils.getPrice((count * productPrice - rebateTotal) + "") + "元");
                        tv_to_pay.setText("¥ " + StringUtils.getPrice((count * productPrice - rebateTotal) + "") + "元");
                    }else{
                        tv_price_total.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");
                        tv_to_pay.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");
                    }

                }

                break;
            // The plus button raises the count by one only while it is below stock: with stock 10
            // and count 10 nothing happens. count is the variable declared in the minus case,
            // since a switch shares one scope.
            case R.id.iv_jia:
                if (StringUtils.isEmpty(et_count_input.getText().toString())) break;
                count = Integer.valueOf(et_count_input.getText().toString());
                if (count < model.getStock()) {
                    count++;
                    et_count_input.setText(count + "");

                    double productPrice = model.getSpikePrice();
                    double rebateMondey = model.getRebateMoney();
                    double rebateTotal = 0;
                    boolean overSurplus = false;
                    if (rebate != null) {
                        overSurplus = count * rebateMondey > Double.valueOf(rebate.getSurplus());
                    }
                    if (rebate != null && overSurplus) {//返利超限
                        rebateTotal = Double.valueOf(rebate.getSurplus());
                    } else {
                        rebateTotal = count * rebateMondey;
                    }

                    tv_total.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");
                    tv_rebate_pay.setText("- ¥ " + StringUtils.getPrice(rebateTotal+""));
                    if (switchbutton.isChecked()){
                        tv_price_total.setText("¥ " + StringUtils.getPrice((count * productPrice - rebateTotal) + "") + "元");
                        tv_to_pay.setText("¥ " + StringUtils.getPrice((count * productPrice - rebateTotal) + "") + "元");
                    }else{
                        tv_price_total.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");
                        tv_to_pay.setText("¥ " + StringUtils.getPrice((count * productPrice) + "") + "元");
                    }
                }
                break;
            case R.id.tv_area:
                // Builds a new address dialog on every tap.
                initAddressDialog();
                break;
            case R.id.tv_agree:
                // The selected state of tv_agree is the agreement flag that both the submit button
                // and submitOrder read.
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                } else {
                    tv_agree.setSelected(true);
                }
                break;
            case R.id.tv_insurance_clause:
                WebViewActivity.startActivity(this, "http://agreement.shop.example/agreement/index.html", "购买协议");
                break;
            case R.id.tvSubscribe:
                // Without agreement only a notice is shown. With agreement a confirmation repeats
                // the delivery note, and only its positive button reaches submitOrder.
                if (!tv_agree.isSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("请您确认并同意《购买协议》");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                } else {//点击下单按钮再次提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("本产品为”" + model.getArea() + "“地区可邮寄配送，其他地区需至" + model.getArea() + "营业点自提");
                    builder.setPositiveButton("确定下单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            builder.create().dismiss();
                            submitOrder();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }

                break;
        }
    }

    /**
     * Checks run in a fixed order: quantity, name, phone present and well formed, area, payment
     * method, agreement, login. The first failure shows a toast and returns without calling the
     * presenter.
     */
    private void submitOrder() {
        String buyNumber = et_count_input.getText().toString();
        // CountTextChanged leaves a typed value below the minimum while the field keeps the focus,
        // so it is rejected here, as is an empty value.
        if (StringUtils.isEmpty(buyNumber) || Long.valueOf(buyNumber) < (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1)) {
            showToast("最小起购数量：" + (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1));
            return;
        }
        String buyName = et_buy_name.getText().toString();
        if (StringUtils.isEmpty(buyName)) {
            // The field's hint text doubles as the prompt.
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
        // tv_area is only filled by the address dialog, so this fails until an address has been
        // picked.
        String area = tv_area.getText().toString();
        if (StringUtils.isEmpty(area)) {
            showToast(tv_area.getHint().toString());
            return;
        }
        String areaDetail = et_area_detail.getText().toString();

        int id = radio_group.getCheckedRadioButtonId();
        // -1 is treated as no payment method chosen.
        if (id == -1) {
            showToast("请选择支付方式");
            return;
        }

        if (!tv_agree.isSelected()) {//没有选中
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        // The switch and the offline choice are sent as 1 or 0 flags.
        int useRebate = 0;
        if (switchbutton.isChecked()) {
            useRebate = 1;
        }
        int onUnderLine = 0;
        if (radio_group.getCheckedRadioButtonId() == R.id.radio_offline) {
            onUnderLine = 1;
        }

        // The account's own phone is sent alongside the buyer phone typed into the form.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            showToast("请先登录");
            return;
        }
        String mobile_phone = userModel.getMobile_phone();
        // The address is sent as the picked area and the typed detail joined with no separator,
        // and the price as the flash price in text form.
        presenter.submitOrder(0, access_token, model.getId() + "", 1, buyNumber, model.getSpikePrice() + "",
                mobile_phone, buyName, buyPhone, area + areaDetail, "0", useRebate, onUnderLine);
    }

    /**
     * When the count field loses focus while empty or below the minimum, it is refilled with the
     * minimum quantity. The watcher recomputes all totals from the new text, and tv_total is then
     * set to the same subtotal.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Unlike the watcher, this also raises a typed value below the minimum, not only an empty
        // one.
        if (!hasFocus) {
            String input = et_count_input.getText().toString().trim();

            if (StringUtils.isEmpty(input) || Long.valueOf(input) < (model.getRiseNumber() > 0 ? model.getRiseNumber() : 1)) {
                int riseNumber = 1;
                if (model.getRiseNumber() > 0) {
                    riseNumber = model.getRiseNumber();
                }
                et_count_input.setText("" + riseNumber);
                tv_total.setText("¥ " + StringUtils.getPrice((riseNumber * model.getSpikePrice()) + "") + "元");
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Keyboard visibility is judged from the gap between the root view height and the bottom
        // of the visible frame; a gap of 200 px or less counts as hidden. A 1920 px root with
        // bottom 1920 is hidden, while bottom 1100 leaves 820 and counts as shown, so nothing is
        // done.
        Rect r = new Rect();
        llInput.getWindowVisibleDisplayFrame(r);
        int screenHeight = llInput.getRootView().getHeight();
        if (screenHeight - r.bottom <= 200) {

            String input = et_count_input.getText().toString().trim();

            // Only an empty field is refilled here; a value below the minimum waits for focus loss
            // or submitOrder. The listener runs on every layout pass, so this check repeats often.
            if (StringUtils.isEmpty(input)) {
                int riseNumber = 1;
                if (model.getRiseNumber() > 0) {
                    riseNumber = model.getRiseNumber();
                }
                et_count_input.setText("" + riseNumber);
                // Puts the cursor after the first character, which is the end of the text when the
                // minimum has one digit.
                et_count_input.setSelection(1);
                tv_total.setText("¥ " + StringUtils.getPrice((riseNumber * model.getSpikePrice()) + "") + "元");
            }
        }

    }

    private void initAddressDialog() {
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        // For each level, the dialog asks for the children of the previously chosen id; getData
        // forwards the request and keeps the receiver.
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver receiver) {
                getData(preId, receiver);
            }
        });
        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Selections map to levels by position, from 0 to 5. A null entry ends the loop,
                // and names are joined with no separator into the shown area. The code model is
                // created only at position 0.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < selectAbles.size(); i++) {
                    ISelectAble selectAble = selectAbles.get(i);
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
                    plantAddressCodeModel.appendPlant_area(String.valueOf(selectAble.getName()));
                    result.append(String.valueOf(selectAble.getName()));
                }
                tv_area.setText(result.toString());
                dialog.dismiss();
            }
        });
        dialog.init("请选择收货地址");
    }

    private void getData(long preId, DataProvider.DataReceiver receiver) {
        // A null receiver is ignored and no request is sent.
        if (receiver != null) {
            this.receiver = receiver;
            plantAddressPresenter.getNewPlantAddress(access_token, String.valueOf(preId));
        }
    }

    @Override
    public void loading(boolean loading) {

    }

    @Override
    public void onSuccess(int type, Object model) {
        if (model != null) {
            SaleOrderSuccess sucess = (SaleOrderSuccess) model;
            SaleOrderSuccess.SpikeBuyOrdersEntity entity = sucess.getSpikeBuyOrdersEntity();
            orderId = entity.getId();

            int pay ;
            int id1 = radio_group.getCheckedRadioButtonId();
            if (id1 == R.id.radio_wx){//微信
                pay = 3;
            } else if (id1 == R.id.radio_ali){//阿里
                pay = 2;
            } else {//线下
                pay = 1;
            }

            if (pay ==1){
                RouteManager.getInstance().toOrderDetail(this, orderId);
                setResult(RESULT_OK);
                finish();
            }else{
                paymentManager.createCharge(pay,1,orderId);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, @NonNull String message) {
        // Shows the same quantity-limit message whatever the error code or message.
        showToast("购买数量超过限制请从新下单！");
    }

    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> model) {

    }

    @Override
    public void onPlantAddressFailure(@NonNull String message) {
        // The dialog is closed on a failed level load, so selection starts over.
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }

    @Override
    public void onPlantAddressSuccess(Object model) {
        // Each NewPlantAddressModel must be an ISelectAble for addAll to compile; the list is the
        // next level of the open dialog.
        ArrayList<NewPlantAddressModel> plantAddressModels = (ArrayList<NewPlantAddressModel>) model;
        if (receiver != null) {
            List<ISelectAble> iSelectAbles = new ArrayList<>();
            iSelectAbles.addAll(plantAddressModels);//把data填进去
            receiver.send(iSelectAbles);
        }
    }

    @Override
    public void onSuccess(Object model, int bs) {
        if (bs == 1) {
            rebate = (RebateNumModel) model;
            int riseNumber = 1;
            if (this.model.getRiseNumber() > 0) {
                riseNumber = this.model.getRiseNumber();
            }
            if (model == null || this.model.getRebateMoney() == 0 || this.model.getRebateMoney() * riseNumber > Double.valueOf(rebate.getSurplus())) {//判断是否可以使用返利
                switchbutton.setClickable(false);
                switchbutton.setFocusable(false);
                tv_rebate_label.setText("此产品不可用合作社返利");
                tv_rebate_pay.setVisibility(View.GONE);
            } else {//可以使用返利
                // Label shows the whole balance and the rebate per unit.
                tv_rebate_label.setText("共 ¥ " + StringUtils.getPrice(rebate.getSurplus()) + "返利，每" + this.model.getUnit() + "可用 ¥ " + StringUtils.getPrice(this.model.getRebateMoney() + ""));
            }

        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onPaymentSuccess() {
        // Payment success and payment failure lead to the same place, the order detail with
        // RESULT_OK, so the caller cannot tell them apart from the result code.
        RouteManager.getInstance().toOrderDetail(this, orderId);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFail() {
        RouteManager.getInstance().toOrderDetail(this, orderId);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Keeps the quantity field at or below the stock and refreshes the subtotal, rebate and amount
     * to pay on every edit. A value below the minimum is raised by onFocusChange and refused by
     * submitOrder.
     */
    public class CountTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String edit = editable.toString();
            if (!StringUtils.isEmpty(edit)) {
                // Long parsing copes with any six-digit value the filter lets through.
                long size = Long.valueOf(edit);

                // A value below the minimum may be the first digit of a larger one, so it is left
                // while the person types; onFocusChange raises it and submitOrder refuses it.
                tv_total.setText((size * model.getSpikePrice()) + "元");

                // Stock 50 and typed 80 reset the text to 50 with the cursor at the end; the
                // re-entered call then takes the else branch.
                if (size > model.getStock()) {
                    et_count_input.setText("" + model.getStock());
                    et_count_input.setSelection(String.valueOf(model.getStock()).length());
                } else {
                    double productPrice = model.getSpikePrice();
                    double rebateMondey = model.getRebateMoney();

                    double rebateTotal = 0;
                    boolean overSurplus = false;
                    if (rebate != null) {
                        overSurplus = size * rebateMondey > Double.valueOf(rebate.getSurplus());
                    }
                    if (rebate != null && overSurplus) {//返利超限
                        rebateTotal = Double.valueOf(rebate.getSurplus());
                    } else {
                        rebateTotal = size * rebateMondey;
                    }

                    tv_total.setText("¥ " + StringUtils.getPrice((size * productPrice) + "") + "元");
                    tv_rebate_pay.setText("- ¥ " + StringUtils.getPrice(rebateTotal+""));
                    if (switchbutton.isChecked()){
                        tv_price_total.setText("¥ " + StringUtils.getPrice((size * productPrice - rebateTotal) + "") + "元");
                        tv_to_pay.setText("¥ " + StringUtils.getPrice((size * productPrice - rebateTotal) + "") + "元");
                    }else{
                        tv_price_total.setText("¥ " + StringUtils.getPrice((size * productPrice) + "") + "元");
                        tv_to_pay.setText("¥ " + StringUtils.getPrice((size * productPrice) + "") + "元");
                    }
                }

            } else {
                // Clearing the field zeroes every amount shown, including the rebate deduction.
                tv_total.setText("¥ 0元");
                tv_price_total.setText("¥ 0元");
                tv_to_pay.setText("¥ 0元");
                tv_rebate_pay.setText("- ¥ 0元");
            }
        }
    }
}
