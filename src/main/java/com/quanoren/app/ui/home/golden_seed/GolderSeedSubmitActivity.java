/*
 * Runs an order-submission screen for one product: it shows the product, lets the user set a
 * quantity, choose a receiving address and a payment option, and opt into one of two deductions,
 * then posts the order and hands the amount to PaymentManager. initData starts two async loads
 * (the default address and the remaining packet balance) and fills the product views from the
 * launch Intent. Every quantity or checkbox change goes through updateProductMoney, which
 * recomputes pay_money and the price labels. submitOrder sends the shown address, quantity and
 * rate_type, charges pay_money on success, and the payment callbacks open the order detail screen
 * with order_id and finish with RESULT_OK.
 */
package com.quanoren.app.ui.home.golden_seed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PacketListModel;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.golden_seed.model.GloderProductModel;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.my.setting.address.AddressService;
import com.quanoren.app.utils.BigDecimalUtils;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;
import com.quanoren.app.widget.NestRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class GolderSeedSubmitActivity extends BaseActivity implements View.OnClickListener, OnPaymentListener {

    private CardView rl_receive_none;
    private CardView rl_receive_address;
    private TextView tv_receive_name;
    private TextView tv_receive_phone;
    private TextView tv_receive_detail;
    private TextView tv_pro_name;
    private ImageView iv_banner;
    private TextView tv_danjia;
    private TextView tv_name;
    private ImageView iv_jian;
    private EditText et_count_input;
    private ImageView iv_jia;
    private TextView tv_total_count;
    private TextView tv_price;
    private NestRadioGroup radio_group;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_ali;

    private GloderProductModel productModel;
    /**
     * Quantity bounds. The minus/plus buttons and the keyboard-hide handler enforce both;
     * CountTextChanged enforces only the maximum while typing.
     */
    private int buy_min_number = 1;
    private int buy_max_number = 100000;
    private TextView tv_total;
    private TextView tv_submit;
    private PaymentManager paymentManager;
    /**
     * Set from the "orderid" key of the submit response and read by both payment callbacks to open
     * the order detail screen.
     */
    private String order_id;
    /**
     * Amount after the selected deduction, recomputed by updateProductMoney from the current
     * count; this is the value passed to createChargeOrder.
     */
    private String pay_money;

    /**
     * Launches with request code 1000; the launching screen gets RESULT_OK once payment succeeds
     * (after the dialog) or fails.
     */
    public static void startActivity(Activity activity, GloderProductModel product_model, int pro_count,int type_id, String pro_name) {
        Intent it = new Intent(activity, GolderSeedSubmitActivity.class);
        it.putExtra("product_model", product_model);
        it.putExtra("pro_count", pro_count);
        it.putExtra("type_id", type_id);
        it.putExtra("pro_name", pro_name);
        activity.startActivityForResult(it, 1000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gloder_seed_submit;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "提交订单");
        rl_receive_none = findViewById(R.id.rl_receive_none);
        rl_receive_address = findViewById(R.id.rl_receive_address);
        tv_receive_name = findViewById(R.id.tv_receive_name);
        tv_receive_phone = findViewById(R.id.tv_receive_phone);
        tv_receive_detail = findViewById(R.id.tv_receive_detail);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        iv_banner = findViewById(R.id.iv_banner);
        tv_danjia = findViewById(R.id.tv_danjia);
        tv_name = findViewById(R.id.tv_name);
        iv_jian = findViewById(R.id.iv_jian);
        et_count_input = findViewById(R.id.et_count_input);
        iv_jia = findViewById(R.id.iv_jia);
        tv_total_count = findViewById(R.id.tv_total_count);
        tv_price = findViewById(R.id.tv_price);
        radio_group = findViewById(R.id.radio_group);
        rl_wx = findViewById(R.id.rl_wx);
        rl_ali = findViewById(R.id.rl_ali);
        tv_total = findViewById(R.id.tv_total);
        tv_submit = findViewById(R.id.tv_submit);
        ll_deduction = findViewById(R.id.ll_deduction);
        ll_vip = findViewById(R.id.ll_vip);
        tv_vip_ded_money = findViewById(R.id.tv_vip_ded_money);
        ck_vip_ded = findViewById(R.id.ck_vip_ded);
        ll_packet = findViewById(R.id.ll_packet);
        tv_packet_ded_money = findViewById(R.id.tv_packet_ded_money);
        ck_packet_ded = findViewById(R.id.ck_packet_ded);
        tv_vip_packet_hint = findViewById(R.id.tv_vip_packet_hint);
        tv_has_packet = findViewById(R.id.tv_has_packet);
        rl_packet_left = findViewById(R.id.rl_packet_left);
        tv_hint_packet = findViewById(R.id.tv_hint_packet);
        tv_packet_left = findViewById(R.id.tv_packet_left);
    }

    @Override
    protected void initListener() {
        rl_receive_none.setOnClickListener(this);
        rl_receive_address.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_ali.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Only caps the typed count; an empty or too-small value is corrected later, when the
        // keyboard hides.
        et_count_input.addTextChangedListener(new CountTextChanged());
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Selecting the whole count lets the first keystroke replace it instead of
                // appending digits.
                et_count_input.selectAll();
            }

            @Override
            public void keyBoardHide(int height) {
                // Clamps the typed count when the keyboard closes. For example, "" or "0" becomes
                // 1 with a minimum toast, "250000" becomes 100000 with a maximum toast, and "7" is
                // kept; the total-count label and prices are then refreshed.
                String num = et_count_input.getText().toString().trim();
                int result_num;
                if (StringUtils.isEmpty(num)) {
                    result_num = buy_min_number;
                    et_count_input.setText(String.valueOf(buy_min_number));
                    Toast.makeText(GolderSeedSubmitActivity.this, "最小起购数量：" + buy_min_number, Toast.LENGTH_SHORT).show();
                } else if (Integer.valueOf(num) < buy_min_number) {
                    result_num = buy_min_number;
                    et_count_input.setText(String.valueOf(buy_min_number));
                    Toast.makeText(GolderSeedSubmitActivity.this, "最小起购数量：" + buy_min_number, Toast.LENGTH_SHORT).show();
                } else if (Integer.valueOf(num) > buy_max_number) {
                    result_num = buy_max_number;
                    et_count_input.setText(String.valueOf(buy_max_number));
                    Toast.makeText(GolderSeedSubmitActivity.this, "最大购买数量：" + buy_max_number, Toast.LENGTH_SHORT).show();
                } else {
                    result_num = Integer.valueOf(num);
                }
                // Dropping focus lets the next keyboard show run selectAll again on this field.
                et_count_input.clearFocus();
                tv_total_count.setText("共" + result_num + "件");
                updateProductMoney();
            }
        });

        // The two deduction boxes exclude each other, so at most one of rate_type 1 or 2 is sent
        // with the order.
        ck_vip_ded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (ck_packet_ded.isChecked()) {
                        ck_packet_ded.setChecked(false);
                    }
                    // Assigned after the other box is unchecked, because that uncheck runs the
                    // packet listener, which sets rate_type to 0; setting 1 afterwards keeps the
                    // final value right.
                    rate_type = 1;
                } else {
                    rate_type = 0;
                }
                updateProductMoney();
            }
        });

        // Mirror of the VIP listener: checking this box clears the VIP box and selects rate_type
        // 2.
        ck_packet_ded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (ck_vip_ded.isChecked()) {
                        ck_vip_ded.setChecked(false);
                    }
                    // Set after clearing the VIP box for the same reason: that listener's
                    // unchecked branch resets rate_type to 0.
                    rate_type = 2;
                } else {
                    rate_type = 0;
                }
                updateProductMoney();
            }
        });

        // The hint label opens the packet rules page in WebViewActivity.
        tv_hint_packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(GolderSeedSubmitActivity.this, "http://agreement.seedshop.example/agreement/redEnvelRules.html", "红包规则");
            }
        });
    }

    /**
     * Prices with BigDecimalUtils on strings. pay_total is price × count; each visible deduction
     * row is recomputed from pay_total, not from a reduced amount, and only a checked box's
     * deduction is subtracted. For example, price 10, count 3 and vip_rate 20 give total 30, VIP
     * deduction 6 and pay 24.
     */
    private void updateProductMoney() {
        String num = et_count_input.getText().toString();
        String pay_total = BigDecimalUtils.mul(productModel.getPrice(), num);
        pay_money = pay_total;
        // Row visibility is set only by getPacketLeft, so before that response arrives, or when
        // neither row applies, pay_money stays equal to pay_total.
        if (ll_vip.getVisibility() == View.VISIBLE) {
            String ded_vip = BigDecimalUtils.mul(pay_total, String.valueOf(productModel.getVip_rate() / 100.0));
            tv_vip_ded_money.setText("¥ " + ded_vip);
            if (ck_vip_ded.isChecked()) {
                pay_money = BigDecimalUtils.sub(pay_total, ded_vip);
                tv_has_packet.setText("已抵扣¥" + ded_vip);
            } else {
                tv_has_packet.setText("已抵扣¥0.0");
            }
        }
        if (ll_packet.getVisibility() == View.VISIBLE) {
            // Packet deduction is red_rate percent of the total. With total 30 and red_rate 20 it
            // is 6.
            String can_ded_packet = BigDecimalUtils.mul(pay_total, String.valueOf(productModel.getRed_rate() / 100.0));
            tv_packet_ded_money.setText("¥" + can_ded_packet);
            if (ck_packet_ded.isChecked()) {
                // Capped at the remaining balance. With total 30, red_rate 50 and packet_left 8,
                // the 15 becomes 8, pay is 22 and the remaining shown is 0; with a deduction of 6
                // instead, pay is 24 and remaining is 2.
                if (Double.valueOf(can_ded_packet) > packet_left) {
                    can_ded_packet = packet_left + "";
                }
                pay_money = BigDecimalUtils.sub(pay_total, can_ded_packet);

                String left_str;
                if (Double.valueOf(can_ded_packet) > packet_left) {
                    left_str = "0";
                } else {
                    left_str = BigDecimalUtils.sub(packet_left + "", can_ded_packet);
                }
                tv_packet_left.setText("¥ " + left_str);
                tv_has_packet.setText("已抵扣¥" + can_ded_packet);
            } else {
                tv_packet_left.setText("¥ " + packet_left);
                // When the VIP box is checked, the VIP block above has already written its
                // deduction into tv_has_packet, so that text is kept.
                if (!ck_vip_ded.isChecked()) {
                    tv_has_packet.setText("已抵扣¥0.0");
                }
            }
        }
        // The item price line and the bottom total both show the final amount.
        tv_price.setText("¥ " + pay_money);
        tv_total.setText("¥ " + pay_money);
    }

    @Override
    protected void initData() {
        getAddressInfo();
        getPacketLeft();
        // vip_status 1 makes getPacketLeft show the VIP deduction row.
        vip_status = UserManager.getInstance().getUserModel().getCottonPlantModels().getCoo_status();
        paymentManager = new PaymentManager(this);
        productModel = (GloderProductModel) getIntent().getSerializableExtra("product_model");
        // Defaults to 0 when the extra is missing; the keyboard-hide handler later raises such a
        // value to the minimum.
        int pro_count = getIntent().getIntExtra("pro_count", 0);
        Glide.with(this).load(productModel.getImg()).into(iv_banner);
        tv_danjia.setText("¥" + productModel.getPrice());
        tv_name.setText(productModel.getTitle());
        // setText also runs CountTextChanged, which caps the initial count at the maximum.
        et_count_input.setText(String.valueOf(pro_count));
        tv_total_count.setText("共" + pro_count + "件");
        tv_pro_name.setText(getIntent().getStringExtra("pro_name"));
        tv_vip_packet_hint.setText(productModel.getDeduct_brief());
        // Deduction rows are not yet made visible here, so this first pass shows price × count
        // with no deduction.
        updateProductMoney();
    }

    /**
     * Watches typed input and caps only the maximum. The text is parsed as long, so input beyond
     * int range still compares, e.g. "9999999999" becomes "100000". The setText call re-enters
     * this watcher with "100000", which is not above the maximum, so it stops there.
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
            String num = editable.toString();
            if (!StringUtils.isEmpty(num)) {
                long num_l = Long.valueOf(num);
                if (num_l > buy_max_number) {
                    et_count_input.setText(String.valueOf(buy_max_number));
                    // Puts the cursor after the replaced text, since setText moves it to the
                    // start.
                    et_count_input.setSelection(et_count_input.length());
                    ToastUtils.getInstance(GolderSeedSubmitActivity.this).showShortToast("最大购买数量" + buy_max_number);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wx:
                // Tapping a payment row checks its radio button, so the whole row acts as the
                // choice.
                radio_group.check(R.id.radio_wx);
                break;
            case R.id.rl_ali:
                radio_group.check(R.id.radio_ali);
                break;
            case R.id.iv_jian:
                // An empty field counts as the minimum. The count is lowered only while above it,
                // e.g. 2 becomes 1; at 1 the minimum toast shows instead.
                int num_sub = StringUtils.isEmpty(et_count_input.getText().toString()) ? buy_min_number : Integer.valueOf(et_count_input.getText().toString());
                if (num_sub > buy_min_number) {
                    num_sub--;
                    et_count_input.setText("" + num_sub);
                    tv_total_count.setText("共" + num_sub + "件");
                    updateProductMoney();
                } else {
                    ToastUtils.getInstance(this).showShortToast("最小起购数量" + buy_min_number);
                }
                break;
            case R.id.iv_jia:
                // Same empty rule; the count is raised only while below the maximum, so 100000
                // shows the maximum toast.
                int num_add = StringUtils.isEmpty(et_count_input.getText().toString()) ? buy_min_number : Integer.valueOf(et_count_input.getText().toString());
                if (num_add < buy_max_number) {
                    num_add++;
                    et_count_input.setText("" + num_add);
                    tv_total_count.setText("共" + num_add + "件");
                    updateProductMoney();
                } else {
                    ToastUtils.getInstance(this).showShortToast("最大购买数量" + buy_max_number);
                }
                break;
            case R.id.tv_submit:
                submitOrder();
                break;
            case R.id.rl_receive_none://新建收货地址
            case R.id.rl_receive_address://编辑收货地址
                // Both address cards open AddressNewActivity with request code 1; the chosen
                // address comes back through onActivityResult.
                AddressNewActivity.startActivity(this, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the remaining packet balance into packet_left and, from it and vip_status, decides
     * which deduction rows are visible. Each row's amount is pre-filled with the same formula
     * updateProductMoney uses for the current count.
     */
    private void getPacketLeft() {
        showLoading();
        Task.create(APIService.class, "https://activity.seedshop.example/")
                .getRedEnvelopPage(access_token)
                .enqueue(new Callback<PacketListModel>() {
                    @Override
                    public void onSuccess(@Nullable PacketListModel model) {
                        cancelLoading();
                        if (model == null) {
                            return;
                        }
                        packet_left = model.getSurplusMoney();
                        // The hint appears only for a VIP user who also has a positive balance.
                        if (vip_status == 1 && packet_left > 0.0) {
                            tv_vip_packet_hint.setVisibility(View.VISIBLE);
                        }
                        if (vip_status == 1) {
                            ll_deduction.setVisibility(View.VISIBLE);
                            ll_vip.setVisibility(View.VISIBLE);
                            String pro_num = et_count_input.getText().toString();
                            String pay_total = BigDecimalUtils.mul(productModel.getPrice(), pro_num);
                            String ded_vip = BigDecimalUtils.mul(pay_total, String.valueOf(productModel.getVip_rate() / 100.0));
                            tv_vip_ded_money.setText("¥ " + ded_vip);
                        }
                        // A positive balance shows the packet row, the applied-deduction text
                        // reset to zero, and the remaining balance.
                        if (packet_left > 0.0) {
                            ll_deduction.setVisibility(View.VISIBLE);
                            ll_packet.setVisibility(View.VISIBLE);
                            tv_has_packet.setVisibility(View.VISIBLE);
                            rl_packet_left.setVisibility(View.VISIBLE);
                            tv_has_packet.setText("已抵扣¥0.0");
                            tv_packet_left.setText("¥" + packet_left);
                            String pro_num = et_count_input.getText().toString();
                            String pay_total = BigDecimalUtils.mul(productModel.getPrice(), pro_num);
                            String ded_vip = BigDecimalUtils.mul(pay_total, String.valueOf(productModel.getRed_rate() / 100.0));
                            tv_packet_ded_money.setText("¥ " + ded_vip);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error_message) {
                        // On failure packet_left stays 0 and every deduction row keeps its layout
                        // visibility, so only the undiscounted total applies.
                        cancelLoading();
                    }
                });
    }

    /**
     * Read once in initData from the user model; 1 enables the VIP deduction.
     */
    private int vip_status;
    /**
     * Remaining packet balance from getPacketLeft; it caps the packet deduction in
     * updateProductMoney.
     */
    private double packet_left;
    private LinearLayout ll_deduction;
    private LinearLayout ll_vip;
    private LinearLayout ll_packet;
    private TextView tv_vip_ded_money;
    private TextView tv_packet_ded_money;
    private CheckBox ck_vip_ded;
    private CheckBox ck_packet_ded;
    /**
     * Deduction sent with the order: 0 none, 1 VIP, 2 packet; the checkbox listeners keep it in
     * step with the boxes.
     */
    private int rate_type = 0;
    private TextView tv_vip_packet_hint;
    private TextView tv_has_packet;
    private RelativeLayout rl_packet_left;
    private TextView tv_hint_packet;
    private TextView tv_packet_left;

    /**
     * Validates in a fixed order: address first, then payment choice. It sends the order fields
     * and rate_type, and starts payment only after the server returns an order.
     */
    private void submitOrder() {
        String name = tv_receive_name.getText().toString();
        // The name label is empty until getAddressInfo finds a default address or onActivityResult
        // fills one in, so it stands for "address chosen".
        if (StringUtils.isEmpty(name)) {
            showToast("请选择收货地址");
            return;
        }
        String phone = tv_receive_phone.getText().toString();
        String address_detail = tv_receive_detail.getText().toString();
        String num = et_count_input.getText().toString();
        // Final so the async callback can pick the payment channel from it.
        final int checkedId = radio_group.getCheckedRadioButtonId();
        // A value of -1 is treated as no payment option selected.
        if (checkedId == -1) {
            showToast("请选择支付方式");
            return;
        }
        // Falls back to 0 when the launch Intent carries no type_id.
        int type_id = getIntent().getIntExtra("type_id", 0);
        showLoading();
        Task.create(APIService.class, "https://jzz.seedshop.example/")
                .submitJzzOrder(access_token,
                        productModel.getId(),
                        type_id,
                        num,
                        name,
                        phone,
                        address_detail,
                        rate_type)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> response) {
                        cancelLoading();
                        if (response == null) {
                            return;
                        }
                        // order_id is kept for the payment callbacks, while ordersn is what the
                        // payment request carries.
                        order_id = response.get("orderid");
                        String ordersn = response.get("ordersn");
                        if (checkedId == R.id.radio_wx) {
                            // radio_wx maps to channel code 3 and radio_ali to 2; the amount is
                            // the locally computed pay_money.
                            paymentManager.createChargeOrder(3, "GOLDEN_SEED", pay_money, ordersn,null);

                        } else if (checkedId == R.id.radio_ali) {
                            paymentManager.createChargeOrder(2, "GOLDEN_SEED", pay_money, ordersn,null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error_message) {
                        cancelLoading();
                        // The server's message is shown as is, and the screen stays open so the
                        // user can retry.
                        showToast(error_message);
                    }
                });
    }

    @Override
    public void onPaymentSuccess() {
        dialog();
    }

    @Override
    public void onPaymentFail() {
        // On failure the order detail opens at once, without a dialog.
        GloderSeedOrderDetailActivity.startActivity(this, order_id);
        // The launching screen receives RESULT_OK on both payment outcomes.
        setResult(RESULT_OK);
        finish();
    }

    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("恭喜您成功参加“棉源金种子”活动。");
        // Not cancelable, so the confirm button, which performs the navigation and finish, is the
        // only way to close it.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GloderSeedOrderDetailActivity.startActivity(GolderSeedSubmitActivity.this, GolderSeedSubmitActivity.this.order_id);
                setResult(RESULT_OK);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ReceivingAddressModel model = data.getParcelableExtra("receiving_address");
            if (model != null) {
                rl_receive_address.setVisibility(View.VISIBLE);
                rl_receive_none.setVisibility(View.GONE);
                tv_receive_name.setText(model.getConsignee());
                tv_receive_phone.setText(model.getPhone());
                // Region text and street address are joined with no separator, the same way
                // getAddressInfo builds it.
                tv_receive_detail.setText(model.getPlace_data() + model.getAddress());
            }

        }
    }

    /**
     * Shows the filled address card when the list is non-empty. It loops over all entries, so with
     * several default entries the last one wins. With none marked default, the card is shown but
     * left blank, and submitOrder then asks for an address.
     */
    private void getAddressInfo() {
        showLoading();
        Task.create(AddressService.class)
                .getAddressInfo(access_token)
                .enqueue(new Callback<ArrayList<ReceivingAddressModel>>() {
                    @Override
                    public void onSuccess(ArrayList<ReceivingAddressModel> receivingAddressModels) {
                        cancelLoading();
                        if (receivingAddressModels != null && receivingAddressModels.size() != 0) {
                            rl_receive_address.setVisibility(View.VISIBLE);
                            rl_receive_none.setVisibility(View.GONE);
                            for (ReceivingAddressModel model : receivingAddressModels) {
                                if (model.getIs_default() == 1) {
                                    tv_receive_name.setText(model.getConsignee());
                                    tv_receive_phone.setText(model.getPhone());
                                    tv_receive_detail.setText(model.getPlace_data() + model.getAddress());
                                }
                            }
                        } else {
                            // An empty or null list shows the card that leads to creating an
                            // address.
                            rl_receive_address.setVisibility(View.GONE);
                            rl_receive_none.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error_message) {
                        // On failure neither card's visibility is changed, and submitOrder still
                        // requires an address.
                        cancelLoading();
                    }
                });
    }
}
