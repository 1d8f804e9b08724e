/*
 * Lets the user confirm an order for one product: it shows the product handed in by startActivity,
 * lets the quantity change between buy_min_number and buy_max_number, shows a delivery address,
 * and posts the order as multipart form parts. loadData fills the product views and starts an
 * asynchronous address lookup that fills the address card with the default entry, and
 * onActivityResult replaces that card when the picker returns an address. Every quantity change
 * ends in updateProductMoney, whether it comes from the minus or plus button, the text watcher or
 * the keyboard closing, and that method recomputes pay_money from price times the typed count. A
 * successful submission opens the pay screen with the returned order id and number and the current
 * pay_money.
 */
package com.quanoren.app.newui.jzztwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.JzzListBean;
import com.quanoren.app.newui.jzztwo.presenter.JzzSubmitPresenter;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.my.setting.address.AddressService;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.BigDecimalUtils;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * loadData reads and writes views that init binds and calls updateProductMoney, which reads
 * productModel, so init must have run before loadData.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JzzSubmitActivity extends BaseActivity<JzzSubmitPresenter> implements View.OnClickListener {

    /**
     * Join point metadata for onClick, built once when the class loads and shared by every click
     * so each call only creates the per-click join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Quantity bounds kept by the minus and plus buttons, the text watcher, the keyboard-hide
     * handler and submitOrder; a count outside 1..100000 is pulled back to the nearer bound with a
     * toast.
     */
    private int buy_min_number = 1;
    private int buy_max_number = 100000;
    /**
     * Set only by updateProductMoney, so it holds the total for whatever count was in the input at
     * the last recompute; submitOrder recomputes it just before posting so the pay screen gets the
     * current value.
     */
    private String pay_money;
    private ImageView iv_banner;
    private TextView tv_danjia;
    private TextView tv_name;
    private ImageView iv_jian;
    private EditText et_count_input;
    private ImageView iv_jia;
    private CardView rl_receive_none;
    private CardView rl_receive_address;
    private TextView tv_receive_name;
    private TextView tv_receive_phone;
    private TextView tv_receive_detail;
    private TextView tv_pro_name;
    /**
     * Null until loadData reads the intent extra; updateProductMoney dereferences it, so no
     * quantity handler may run before loadData.
     */
    private JzzListBean productModel;
    private TextView tv_total_count;
    private TextView tv_price;
    private TextView tv_total;
    private TextView tv_submit;

    static {
        initStaticParts();
    }

    //AspectJ join point for onClick
    private static void initStaticParts() {
        // Builds the static part describing the public void onClick(View) execution, which onClick
        // later pairs with the instance and view.
        Factory factory = new Factory("JzzSubmitActivity.java", JzzSubmitActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.jzztwo.JzzSubmitActivity",
                        "android.view.View", "view", "", "void"), 178);
    }

    /**
     * Request code 1000 belongs to the launching activity; this screen reports RESULT_OK back to
     * that request when a later screen returns OK, as handled in onActivityResult.
     */
    public static void startActivity(Activity activity, JzzListBean productModel, int pro_count, String type_name, String pro_area, String areaid) {
        Intent intent = new Intent(activity, JzzSubmitActivity.class);
        intent.putExtra("product_model", productModel);
        intent.putExtra("pro_count", pro_count);
        intent.putExtra("type_name", type_name);
        intent.putExtra("pro_area", pro_area);
        intent.putExtra("area_id", areaid);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jzz_submit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "提交订单");
        rl_receive_none = (CardView) findViewById(R.id.rl_receive_none);
        rl_receive_address = (CardView) findViewById(R.id.rl_receive_address);
        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
        tv_receive_phone = (TextView) findViewById(R.id.tv_receive_phone);
        tv_receive_detail = (TextView) findViewById(R.id.tv_receive_detail);
        tv_pro_name = findViewById(R.id.tv_pro_name);

        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        tv_danjia = (TextView) findViewById(R.id.tv_danjia);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_jian = (ImageView) findViewById(R.id.iv_jian);
        et_count_input = (EditText) findViewById(R.id.et_count_input);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        tv_total_count = findViewById(R.id.tv_total_count);
        tv_price = findViewById(R.id.tv_price);
        tv_total = findViewById(R.id.tv_total);
        tv_submit = findViewById(R.id.tv_submit);

        // Both the empty-address card and the filled-address card open the same address picker.
        rl_receive_none.setOnClickListener(this);
        rl_receive_address.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        et_count_input.addTextChangedListener(new CountTextChanged());
        // Selecting all text when the keyboard opens lets typing replace the old count, and the
        // hide handler validates the count once editing ends.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                et_count_input.selectAll();
            }

            @Override
            public void keyBoardHide(int height) {
                // Clamps the typed count after editing, for example an empty field or "0" becomes
                // 1 with a minimum-count toast, while a count above 100000 becomes 100000; the
                // watcher usually catches large values first, so this upper branch is a second
                // guard.
                String countStr = et_count_input.getText().toString().trim();
                int currentCount;
                if (StringUtils.isEmpty(countStr)) {
                    currentCount = buy_min_number;
                    et_count_input.setText(String.valueOf(buy_min_number));
                    Toast.makeText(JzzSubmitActivity.this, "最小起购数量：" + buy_min_number, Toast.LENGTH_SHORT).show();
                } else {

                    if (Integer.valueOf(countStr) < buy_min_number) {
                        currentCount = buy_min_number;
                        et_count_input.setText(String.valueOf(buy_min_number));
                        Toast.makeText(JzzSubmitActivity.this, "最小起购数量：" + buy_min_number, Toast.LENGTH_SHORT).show();
                    } else {
                        if (Integer.valueOf(countStr) > buy_max_number) {
                            currentCount = buy_max_number;
                            et_count_input.setText(String.valueOf(buy_max_number));
                            Toast.makeText(JzzSubmitActivity.this, "最大购买数量：" + buy_max_number, Toast.LENGTH_SHORT).show();
                        } else {
                            currentCount = Integer.valueOf(countStr);
                        }
                    }
                }

                // Dropping focus makes a later keyboard open go through keyBoardShow again and
                // reselect the text.
                et_count_input.clearFocus();
                tv_total_count.setText("共" + currentCount + "件");
                // updateProductMoney rewrites tv_total_count using the product unit, so the label
                // set on the line above is replaced right away.
                updateProductMoney();
            }
        });
    }

    @Override
    protected void loadData() {
        getAddressInfo();
        // The extra must hold a JzzListBean; if it is missing, the product lines that follow fail.
        productModel = (JzzListBean) getIntent().getSerializableExtra("product_model");
        // Defaults to 0 when the caller sent no count; that value is shown unchanged and only
        // raised to the minimum when the keyboard closes, a button is pressed or the order is
        // submitted.
        int pro_count = getIntent().getIntExtra("pro_count", 0);
        //更新单价
        Glide.with(this).load(productModel.getImg()).into(iv_banner);
        tv_danjia.setText("¥" + productModel.getPrice() + "/" + productModel.getUnit());
        tv_name.setText(productModel.getTitle());
        // Setting the text fires CountTextChanged, which clamps anything above buy_max_number
        // before the total is computed.
        et_count_input.setText(String.valueOf(pro_count));
        tv_total_count.setText("共" + pro_count + "件");
        tv_pro_name.setText(getIntent().getStringExtra("type_name"));

        updateProductMoney();
    }

    @Override
    public JzzSubmitPresenter initPresenter() {
        return new JzzSubmitPresenter();
    }

    //更新购买金额(单价*数量)
    private void updateProductMoney() {
        // Reads the raw input text instead of a stored count, so the total always matches what is
        // on screen.
        String count_str = et_count_input.getText().toString();
        tv_total_count.setText("共" + count_str + productModel.getUnit());
        // Price times count is done by BigDecimalUtils.mul on the string forms, avoiding float
        // rounding; for price 12.5 and count 3 the product is 37.5, and that result is shown in
        // both price fields.
        String total_money = BigDecimalUtils.mul(productModel.getPrice(), count_str);
        pay_money = total_money;
        tv_price.setText("¥ " + pay_money);
        tv_total.setText("¥ " + pay_money);
    }

    @Override
    public void onClick(View view) {
        try {
            // Creates the join point for this click before the switch, so the advice in the
            // finally block receives it even if a handler throws.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.rl_receive_none:
                    case R.id.rl_receive_address:
                        AddressNewActivity.startActivity(this, 1);
                        break;
                    case R.id.iv_jian: {
                        String countStr = et_count_input.getText().toString();
                        // An empty field counts as the minimum, so pressing minus on an empty
                        // field shows the minimum-count toast rather than going below 1.
                        int currentCount = StringUtils.isEmpty(countStr) ? buy_min_number : Integer.valueOf(countStr);
                        // For example 3 becomes 2, but 1 stays 1 because only counts above the
                        // minimum are decreased.
                        if (currentCount > buy_min_number) {
                            currentCount--;
                            et_count_input.setText("" + currentCount);
                            tv_total_count.setText("共" + currentCount + "件");
                            updateProductMoney();
                        } else {
                            ToastUtils.getInstance(JzzSubmitActivity.this).showShortToast("最小起购数量" + buy_min_number);
                        }
                        break;
                    }
                    case R.id.iv_jia: {
                        String countStr = et_count_input.getText().toString();
                        int currentCount = StringUtils.isEmpty(countStr) ? buy_min_number : Integer.valueOf(countStr);
                        // For example 99999 becomes 100000, and at 100000 the maximum-count toast
                        // is shown instead.
                        if (currentCount < buy_max_number) {
                            currentCount++;
                            et_count_input.setText("" + currentCount);
                            tv_total_count.setText("共" + currentCount + "件");
                            updateProductMoney();
                        } else {
                            ToastUtils.getInstance(JzzSubmitActivity.this).showShortToast("最大购买数量" + buy_max_number);
                        }
                        break;
                    }
                    case R.id.tv_submit: {
                        submitOrder();
                        break;
                    }
                    default:
                        break;
                }
            } finally {
                //woven click advice
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Rethrows whatever the handlers or the advice threw, checked or not, without wrapping
            // it, so onClick can keep the View.OnClickListener signature.
            throw sneakyThrow(throwable);
        }
    }

    //提交订单
    private void submitOrder() {
        // An empty consignee name means no address is shown, which also happens when the address
        // list held no default entry, so the order cannot go out without a chosen address.
        String receiver_name = tv_receive_name.getText().toString();
        if (StringUtils.isEmpty(receiver_name)) {
            showToast("请选择收货地址");
            return;
        }

        String receiver_phone = tv_receive_phone.getText().toString();
        String receiver_address = tv_receive_detail.getText().toString();
        String countStr = et_count_input.getText().toString().trim();
        // Only the lower bound is checked here, because the text watcher already caps the count at
        // buy_max_number; a low count is reset to the minimum and the user has to press submit
        // again.
        if (StringUtils.isEmpty(countStr) || Integer.valueOf(countStr) < buy_min_number) {
            et_count_input.setText(String.valueOf(buy_min_number));
            updateProductMoney();
            showToast("最小起购数量：" + buy_min_number);
            return;
        }
        // Recomputes pay_money from the validated count so the amount passed to the pay screen
        // matches the posted num.
        updateProductMoney();

        UserModel userModel = UserManager.getInstance().getUserModel();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("proid", String.valueOf(productModel.getId()));
        multipartBuilder.addFormDataPart("uname", userModel.getUsername());
        multipartBuilder.addFormDataPart("phone", userModel.getMobile_phone());
        multipartBuilder.addFormDataPart("idcode", userModel.getId_code());
        multipartBuilder.addFormDataPart("idcardz", userModel.getId_positive());
        multipartBuilder.addFormDataPart("idcardf", userModel.getId_reverse());
        multipartBuilder.addFormDataPart("consignee", receiver_name);
        multipartBuilder.addFormDataPart("contact", receiver_phone);
        multipartBuilder.addFormDataPart("area", receiver_address);
        multipartBuilder.addFormDataPart("num", countStr);
        multipartBuilder.addFormDataPart("pro_area", getIntent().getStringExtra("pro_area"));
        multipartBuilder.addFormDataPart("areaid", getIntent().getStringExtra("area_id"));
        // Only the built parts are passed on; the API call receives them as a list rather than as
        // a whole body.
        List<MultipartBody.Part> parts = multipartBuilder.build().parts();

        // The loading indicator is cancelled in both callbacks, so each response path must call
        // cancelLoading.
        showLoading();
        Task
                .create(APIService.class, "https://jzz.example/")
                .jzzAddOrder(access_token, parts)
                .enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> response) {
                        cancelLoading();
                        // A null success body only hides the loading indicator and stays on this
                        // screen.
                        if (response != null) {
                            String order_id = response.get("order_id");
                            String order_number = response.get("order_number");
                            // Passes the pay_money computed at submit time, not a server amount.
                            JzzPayActivity.startActivity(JzzSubmitActivity.this, order_number, order_id, pay_money, 1);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择地址返回
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                ReceivingAddressModel receivingAddressModel = (ReceivingAddressModel) data.getParcelableExtra("receiving_address");
                if (receivingAddressModel != null) {
                    rl_receive_address.setVisibility(View.VISIBLE);
                    rl_receive_none.setVisibility(View.GONE);
                    tv_receive_name.setText(receivingAddressModel.getConsignee());
                    tv_receive_phone.setText(receivingAddressModel.getPhone());
                    tv_receive_detail.setText(receivingAddressModel.getPlace_data() + receivingAddressModel.getAddress());
                }
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    //获取收货地址
    private void getAddressInfo() {
        showLoading();
        Task
                .create(AddressService.class)
                .getAddressInfo(access_token)
                .enqueue(new com.quanoren.app.task.Callback<ArrayList<ReceivingAddressModel>>() {
                    @Override
                    public void onSuccess(ArrayList<ReceivingAddressModel> receivingAddressModels) {
                        cancelLoading();
                        // With no saved addresses, only the empty card is shown, and submitOrder
                        // will block because the name text stays empty.
                        if (receivingAddressModels == null || receivingAddressModels.size() == 0) {
                            rl_receive_address.setVisibility(View.GONE);
                            rl_receive_none.setVisibility(View.VISIBLE);
                        } else {
                            rl_receive_address.setVisibility(View.VISIBLE);
                            rl_receive_none.setVisibility(View.GONE);
                            // Each entry marked default overwrites the card, so with several
                            // defaults the last one wins, and with none the card is visible but
                            // its texts stay empty.
                            for (ReceivingAddressModel item : receivingAddressModels) {
                                if (item.getIs_default() == 1) {
                                    tv_receive_name.setText(item.getConsignee());
                                    tv_receive_phone.setText(item.getPhone());
                                    tv_receive_detail.setText(item.getPlace_data() + item.getAddress());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // A failed lookup only hides the loading indicator and leaves both cards
                        // as the layout set them.
                        cancelLoading();
                    }
                });
    }

    /**
     * The unchecked cast to the erased type parameter never fails at runtime, so any Throwable,
     * checked ones included, leaves here unchanged; the declared return type lets callers write
     * throw sneakyThrow(...) to satisfy the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Caps the typed count at buy_max_number as the user types, and leaves the lower bound to the
     * keyboard-hide handler and submitOrder.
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

            String tempStr = s.toString();
            if (!StringUtils.isEmpty(tempStr)) {
                // Parsed as a long so that digit strings past the int range can still be compared
                // with the maximum.
                long currentNumber = Long.valueOf(tempStr);
                if (currentNumber > buy_max_number) {
                    // Rewriting the text fires this watcher again, but the new value equals
                    // buy_max_number, so the second pass changes nothing and the recursion stops;
                    // moving the cursor to the end keeps typing after the clamped value.
                    et_count_input.setText(String.valueOf(buy_max_number));
                    et_count_input.setSelection(et_count_input.length());
                    ToastUtils.getInstance(JzzSubmitActivity.this).showShortToast("最大购买数量" + buy_max_number);
                }
            }
        }
    }
}
