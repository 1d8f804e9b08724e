/*
 * Lets the user confirm a price insurance policy: it reads the product model and the allowed area
 * from the Intent, fetches the prepaid deduction and booked area to set a starting area, reprices
 * as the area is edited, then submits the order and opens payment. initData stores price_m and
 * totalCanApply, and the detail callback stores dk_money and min_mu. The text watcher and
 * updateInsPrice read these fields, so the area field only gets its bounds once both have run. A
 * successful order posts a refresh event, sets RESULT_OK and finishes, and a RESULT_OK from any
 * screen started here finishes this one too.
 */
package com.quanoren.app.ui.home.insurance.priceTwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsurancePriceDetailModel;
import com.quanoren.app.model.PriceParticularsModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceService;
import com.quanoren.app.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

public class PriceApplyActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,ViewTreeObserver.OnGlobalLayoutListener {
    private RelativeLayout rl_input;
    private TextView tv_head_hint;
    private TextView tv_can_ins_mu;
    private TextView tv_product_name_2;
    private EditText et_2_input_mu;
    private TextView tv_money_total;
    private TextView tv_price_detail;
    private LinearLayout ll_price_detail;
    private TextView tv_agree;
    private TextView tv_yuyue_info;
    private TextView tv_detail_price_dk;
    private TextView tv_price_total;
    private TextView tv_detail_title_2;
    private TextView tv_detail_price_2;
    private TextView tv_detail_mu_2;
    private TextView tv_detail_total_price_2;

    /**
     * Product passed in by the caller; when it is null, initData, updateInsPrice and
     * addPriceInsOrder do nothing.
     */
    private PriceParticularsModel priceModel;
    /**
     * Largest area the user may apply for, parsed from the "mu_total_apply" extra; it is 0 when
     * that extra is empty or not an integer.
     */
    private int totalCanApply;
    /**
     * Prepaid amount taken off the premium, from the detail response's deduct_diff; it is 0 when
     * that value is empty.
     */
    private double dk_money;
    /**
     * Price per mu, taken from the first price config in initData and used for both the shown
     * premium and the submitted total.
     */
    private double price_m;
    /**
     * Lower bound the watcher pushes the area up to, worked out in the detail callback; it stays 0
     * until that callback runs.
     */
    private int min_mu;
    /**
     * Set when the detail request fails, so that the subscribe button asks for the detail again
     * instead of ordering.
     */
    private boolean detailFailed;

    /**
     * Starts this screen with request code 100 and passes everything needed later through extras:
     * the model as a Serializable, and the area limit, bank card and promoter fields as strings
     * read back in initData and addPriceInsOrder.
     */
    public static void startActivity(Activity context, PriceParticularsModel parValue, String maxApply, String bankcard, String promoter_name, String promoter_phone){
        Intent it = new Intent(context, PriceApplyActivity.class);
        it.putExtra("price_model", parValue);
        it.putExtra("mu_total_apply", maxApply);
        it.putExtra("promoter_name", promoter_name);
        it.putExtra("promoter_phone", promoter_phone);
        it.putExtra("bankcard", bankcard);
        context.startActivityForResult(it, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_apply_two;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "第三期价格保险确认保单");
        tv_head_hint = (TextView) findViewById(R.id.tv_head_hint);
        tv_can_ins_mu = (TextView) findViewById(R.id.tv_can_ins_mu);
        tv_product_name_2 = (TextView) findViewById(R.id.tv_product_name_2);
        et_2_input_mu = (EditText) findViewById(R.id.et_2_input_mu);
        tv_money_total = (TextView) findViewById(R.id.tv_money_total);
        tv_price_detail = (TextView) findViewById(R.id.tv_price_detail);
        ll_price_detail = (LinearLayout) findViewById(R.id.ll_price_detail);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_yuyue_info = (TextView) findViewById(R.id.tv_yuyue_info);
        tv_detail_price_dk = (TextView) findViewById(R.id.tv_detail_price_dk);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        tv_detail_title_2 = (TextView) findViewById(R.id.tv_detail_title_2);
        tv_detail_price_2 = (TextView) findViewById(R.id.tv_detail_price_2);
        tv_detail_mu_2 = (TextView) findViewById(R.id.tv_detail_mu_2);
        tv_detail_total_price_2 = (TextView) findViewById(R.id.tv_detail_total_price_2);

        et_2_input_mu.setOnFocusChangeListener(this);
        // The layout listener runs on every global layout of rl_input, which is how onGlobalLayout
        // can notice the soft keyboard closing.
        rl_input.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_colse).setOnClickListener(this);
        findViewById(R.id.tv_price_detail).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_insurance_clause).setOnClickListener(this);
        findViewById(R.id.tvSubscribe).setOnClickListener(this);
        et_2_input_mu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText below fires this watcher again, so a corrected value is checked
                // once more by a nested call, and that nested call also runs updateInsPrice.
                String text = s.toString();
                if (!StringUtils.isEmpty(text)) {
                    // Strips one leading zero, e.g. "05" becomes "5"; the return leaves repricing
                    // to the nested call caused by setText.
                    if (text.startsWith("0") && text.length() > 1) {
                        et_2_input_mu.setText(text.substring(1));
                        et_2_input_mu.setSelection(et_2_input_mu.length());
                        return;
                    }
                    // Below the minimum the field snaps to min_mu, but only when min_mu is greater
                    // than the typed value, so a min_mu of 0 never changes it.
                    int value = Integer.valueOf(text);
                    if (value < min_mu) {
                        et_2_input_mu.setText(String.valueOf(min_mu));
                        et_2_input_mu.setSelection(et_2_input_mu.length());
                    }
                    // Above the limit the last digit is dropped instead of clamping, e.g. with a
                    // limit of 50 typing "503" gives "50"; the nested call checks the shorter
                    // value again.
                    if (value > totalCanApply) {
                        et_2_input_mu.setText(String.valueOf(value / 10));
                        et_2_input_mu.setSelection(et_2_input_mu.length());
                    }
                } else {
                    // An empty field becomes "0", and the nested call then raises it to min_mu
                    // when that is higher, so clearing the field brings back the minimum.
                    et_2_input_mu.setText(String.valueOf(0));
                    et_2_input_mu.setSelection(et_2_input_mu.length());
                }
                updateInsPrice();
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onGlobalLayout() {
        // Compares the root view height with the bottom of the visible window area; e.g. a 1920 px
        // root with a visible bottom of 1800 gives 120, which is at most 200, so the keyboard is
        // taken as hidden.
        Rect r = new Rect();
        rl_input.getWindowVisibleDisplayFrame(r);
        int screenHeight = rl_input.getRootView()
                .getHeight();
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference <= 200) {
            // 软键盘已隐藏
            rl_input.setFocusable(true);
            rl_input.setFocusableInTouchMode(true);
        }
    }

    @Override
    protected void initData() {
        priceModel = (PriceParticularsModel) getIntent().getSerializableExtra("price_model");
        if (priceModel != null) {
            // Without a price config the method returns before the limit is read and the detail is
            // requested, so price_m, totalCanApply and min_mu keep their defaults.
            if (priceModel.getPrice_config() == null || priceModel.getPrice_config().size() == 0) {
                return;
            }
            PriceParticularsModel.PriceConfigBean model = priceModel.getPrice_config().get(0);
            if (model != null) {
                // The price per mu arrives as a string and is parsed here; only the first config
                // entry is ever used on this screen.
                price_m = Double.valueOf(model.getPrice_m());
            }

            String total = getIntent().getStringExtra("mu_total_apply");
            if (StringUtils.isEmpty(total)) {
                totalCanApply = 0;
            } else {
                try {
                    totalCanApply = Integer.valueOf(total);
                } catch (Exception e) {
                    totalCanApply = 0;
                }
            }

            tv_head_hint.setText(priceModel.getTishi());
            // Shows the raw extra, so the text can differ from totalCanApply when parsing fell
            // back to 0.
            tv_can_ins_mu.setText(total);
            List<PriceParticularsModel.PriceConfigBean> list = priceModel.getPrice_config();
            if (list != null && list.size() > 0) {
                PriceParticularsModel.PriceConfigBean model2 = list.get(0);
                tv_product_name_2.setText(model2.getTitle());

                //设置产品2的折叠详细信息
                tv_detail_title_2.setText(model2.getTitle());
                tv_detail_price_2.setText(model2.getPrice_m() + "元/亩");
            }
            // The detail request goes last, because its callback needs price_m and totalCanApply
            // to be set to work out min_mu.
            getPriceInsDetail();
        }
    }

    /**
     * 获取期货保险相关信息
     */
    private void getPriceInsDetail() {
        // The loading dialog is closed in both callbacks, and detailFailed is set on each reply to
        // say whether the last attempt succeeded.
        showLoading();
        Task.createNew(CommodityPriceService.class)
                .getProductDetail(access_token, 3)
                .enqueue(new Callback<InsurancePriceDetailModel>() {
                    @Override
                    public void onSuccess(@Nullable InsurancePriceDetailModel model) {
                        cancelLoading();
                        detailFailed = false;
                        if (model != null) {
                            if (StringUtils.isEmpty(model.getDeduct_diff())) {
                                dk_money = 0;
                            } else {
                                dk_money = Double.valueOf(model.getDeduct_diff());
                            }
                            // The start is the booked area (mu_num), raised to the prepaid cover
                            // and then capped at the limit, so the limit wins a conflict; e.g.
                            // booked 2, covered 3, limit 2 gives 2.
                            min_mu = model.getMu_num();
                            // This is the most whole mu that the prepaid amount covers, floored.
                            // For example, 150 prepaid at 40 per mu gives 3, so the starting area
                            // is at least the prepaid cover, up to the allowed total. If price_m
                            // is 0, any positive dk_money gives Integer.MAX_VALUE.
                            int coveredMu = (int) (dk_money / price_m);
                            if(min_mu < coveredMu) {
                                min_mu = coveredMu;
                            }
                            if (min_mu > totalCanApply) {
                                min_mu = totalCanApply;
                            }
                            // Setting the text fires the watcher, which applies the bounds again
                            // and fills in the price details.
                            et_2_input_mu.setText(String.valueOf(min_mu));
                            et_2_input_mu.setSelection(et_2_input_mu.length());
                            // Shows the booked area and the raw deduct_diff string as received,
                            // not the parsed dk_money.
                            tv_yuyue_info.setText("注：您预约" + model.getMu_num() + "亩，已预交保费"+model.getDeduct_diff()+"元");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                        detailFailed = true;
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches the click listeners set in initListener; the close icon and the detail label
        // both fold the price details, and only the label can open them again.
        switch (view.getId()) {
            case R.id.iv_colse:
                ll_price_detail.setVisibility(View.GONE);
                tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_xiala,0);
                break;
            case R.id.tvSubscribe:
                // Ordering needs the agreement label to be selected; tv_agree works as a checkbox
                // through its selected state, toggled below.
                if (!tv_agree.isSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("请您确认并同意《保险条款》");
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                // Without the detail the minimum area and the deduction are unknown, so it is
                // asked for again first.
                if (detailFailed) {
                    getPriceInsDetail();
                    return;
                }
                addPriceInsOrder();
                break;
            case R.id.tv_price_detail:
                if (ll_price_detail.getVisibility() == View.VISIBLE) {
                    ll_price_detail.setVisibility(View.GONE);
                    tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_xiala,0);
                } else {
                    ll_price_detail.setVisibility(View.VISIBLE);
                    tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_shangla,0);
                }
                break;
            case R.id.tv_agree:
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                } else {
                    tv_agree.setSelected(true);
                }
                break;
            case R.id.tv_insurance_clause:
                // Opens the policy terms in the in-app web view with the page title as the second
                // argument.
                WebViewActivity.startActivity(this, "http://insurance.example/home/Pricesafe/pricesafe_tk", "保险条款");
                break;
        }
    }

    /**
     * 添加期货保险订单
     */
    private void addPriceInsOrder() {
        // Checks the area before showing the loading dialog, so a rejected input only shows a
        // toast.
        if (priceModel != null) {
            String input_mu_2 = et_2_input_mu.getText().toString();

            // An empty or zero area is refused; in normal use the watcher already turns empty text
            // into at least "0".
            if (StringUtils.isEmpty(input_mu_2) || Integer.valueOf(input_mu_2) == 0) {
                showToast("请输入拟投保面积");
                return;
            }
            if (totalCanApply < Integer.valueOf(input_mu_2)) {
                showToast("拟投保面积不能大于投保总面积");
                return;
            }
            showLoading();
            String promoter_name = getIntent().getStringExtra("promoter_name");
            String promoter_phone = getIntent().getStringExtra("promoter_phone");
            String bankcard = getIntent().getStringExtra("bankcard");
            String user_name = UserManager.getInstance().getUserModel().getUsername();
            String user_phone = UserManager.getInstance().getUserModel().getMobile_phone();
            String id_card = UserManager.getInstance().getUserModel().getId_code();
            // The total is the area times the price per mu, e.g. 12 mu at 35.5 gives "426.0"; the
            // deduction shown on screen is not subtracted here.
            String total_price = String.valueOf(Integer.valueOf(input_mu_2) * price_m);
            String place = UserManager.getInstance().getUserModel().getNew_plant();
            // Everything is sent as multipart form fields; the user's name, phone, ID and planting
            // place come from the stored user model.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("product_id", String.valueOf(priceModel.getId()));
            builder.addFormDataPart("product_type", String.valueOf(priceModel.getPtype()));
            builder.addFormDataPart("order_title", priceModel.getTitle());
            builder.addFormDataPart("total_price", total_price);
            builder.addFormDataPart("num", input_mu_2);
            builder.addFormDataPart("unit_price", String.valueOf(price_m));
            builder.addFormDataPart("user_name", user_name);
            builder.addFormDataPart("mobile", user_phone);
            builder.addFormDataPart("address", place);
            builder.addFormDataPart("id_card", id_card);
            builder.addFormDataPart("bankcard", bankcard);
            // Promoter fields are optional and added only when non-empty.
            if (!StringUtils.isEmpty(promoter_phone)) {
                builder.addFormDataPart("promoter_phone", promoter_phone);
            }
            if (!StringUtils.isEmpty(promoter_name)) {
                builder.addFormDataPart("promoter_name", promoter_name);
            }
            // Only the parts of the built body are passed, as the form fields of the submit call.
            List<MultipartBody.Part> parts = builder.build().parts();
            Task.createNew(APIService.class)
                    .submitPriceOrder(access_token, parts)
                    .enqueue(new Callback<HashMap<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable HashMap<String, String> map) {
                            cancelLoading();
                            // The screen only moves on when the reply holds an order_id; any other
                            // reply just closes the loading dialog and leaves the screen open.
                            if (map != null && map.containsKey("order_id")) {
                                String order_id = map.get("order_id");
                                // RESULT_OK tells the caller that started this screen with
                                // request code 100 that an order was created.
                                setResult(RESULT_OK);
                                // Tells other screens to refresh their price insurance order lists
                                // before the payment screen opens with the new order id.
                                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_PRICEINS, null, ""));
                                PriceTwoPayActivity.startActivity(PriceApplyActivity.this, order_id, 1);
                                finish();
                            }
                        }
                        @Override
                        public void onFailure(@NonNull String msg) {
                            cancelLoading();
                            showToast("申请失败");
                        }
                    });
        }
    }

    /**
     * Steps the area down (type 1) or up (type 2) by the product's site_num; any other type
     * changes nothing. A step down is skipped at 0, and a step up is skipped when it would go past
     * the limit. Because setText fires the watcher, a step below min_mu is raised back to min_mu.
     */
    private void updateProduct2(int type) {
        int total_apply = totalCanApply;
        int input_mu_2 = Integer.valueOf(et_2_input_mu.getText().toString());
        if (type == 1) {
            if (input_mu_2 == 0) {
                return;
            }
            input_mu_2 = input_mu_2 - priceModel.getSite_num();
            et_2_input_mu.setText(String.valueOf(input_mu_2));
        } else if (type == 2) {
            input_mu_2 = input_mu_2 + priceModel.getSite_num();
            if (input_mu_2 > total_apply) {
                return;
            }
            et_2_input_mu.setText(String.valueOf(input_mu_2));
        }
    }

    /**
     * Reprices from the current field text and the fields set by initData and the detail callback,
     * and does nothing without a price config.
     */
    private void updateInsPrice() {
        if (priceModel != null) {
            PriceParticularsModel.PriceConfigBean model2 = null;
            List<PriceParticularsModel.PriceConfigBean> list = priceModel.getPrice_config();
            if (list != null && list.size() > 0) {
                model2 = list.get(0);
            }
            if (model2 == null) {
                return;
            }
            int input_mu_2 = Integer.valueOf(et_2_input_mu.getText().toString());
            // Premium is area times price per mu; e.g. 10 mu at 40 gives 400.0.
            double price_one = input_mu_2 * price_m;
            tv_detail_mu_2.setText(String.valueOf(input_mu_2) + "亩");
            tv_detail_total_price_2.setText(String.valueOf(price_one) + "元");

            // The deduction is the smaller of the premium and dk_money, so with 150 prepaid, 10 mu
            // at 40 pays 250.0, and 3 mu (120.0) is cut by 120.0 to pay 0.0.
            double deduct_money = 0;
            if (price_one < dk_money) {
                deduct_money = price_one;
            } else {
                deduct_money = dk_money;
            }
            tv_detail_price_dk.setText("- " + deduct_money + "元");

            // The same amount due is shown in two places: after a currency sign in the total bar
            // and with a unit in the folded details.
            tv_money_total.setText("¥" + String.valueOf(price_one - deduct_money));
            tv_price_total.setText(String.valueOf(price_one - deduct_money) + "元");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK closes this screen as well.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
