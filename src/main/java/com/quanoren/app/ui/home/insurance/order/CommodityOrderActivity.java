/*
 * Drives one plant-insurance order through confirmation, signing and payment. requestData chooses
 * the request from o_water: with none it loads the confirm-order info and the cooperatives,
 * otherwise it loads the order details. Each loaded model reaches processingLogic, which builds
 * the adapter rows and the bottom bar. Submitting calls presenter.insured. onInsuredSuccess stores
 * the new o_water and opens the doodle screen. The signature comes back through onActivityResult,
 * and saveSign uploads it and then opens the pay dialog. The amounts BF, PM and YJ, the plot list
 * and mechanism_code are shared state: adapter callbacks and pickers fill them, and submitting and
 * paying read them.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.SelectedListener;
import chihane.jdaddressselector.Selector;
import chihane.jdaddressselector.TransitionDUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.CooperativeModel;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OrganizationModel;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.model.PlotInfoModel;
import com.quanoren.app.model.ZHBankListModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.CommodityService;
import com.quanoren.app.ui.home.insurance.order.adapter.CommodityOrderAdapter;
import com.quanoren.app.ui.home.insurance.order.zhpay.PayBankListDialog;
import com.quanoren.app.ui.home.insurance.order.zhpay.PayZhCodeDialog;
import com.quanoren.app.ui.home.insurance.order.zhpay.ZHAddBankActivity;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Plant-insurance order screen: confirms a new order (o_water empty), has it signed and paid, or shows an
 * existing order or policy.
 */
public class CommodityOrderActivity extends BaseActivity implements View.OnClickListener, CommodityOrderContract.View,
        CommodityOrderAdapter.OnItemClick, CommodityOrderAdapter.OnRefreshPay, OnPaymentListener {

    /** Pay type codes; offline is sent to the server as "1". */
    private static final int OFFLINE_PAY = 1, ALI_PAY = 2, WECHAT_PAY = 3, BANK_PAY = 4;

    /**
     * An empty o_water means a new order. onInsuredSuccess sets it, so from then on requestData
     * loads the order details instead.
     */
    private String o_water, product_id, cate_id;
    private InsuranceModel insuranceModel;
    private CommodityOrderAdapter adapter;
    private CommodityOrderPresenter presenter;
    private PaymentManager paymentManager;
    private LinearLayout layBottom;
    private TextView tvAmountPrice, tvButton, tvPrice, tvOrderInfo, tvPayType;
    private Dialog payInfoDialog, payTypeDialog;
    /**
     * Also indexes the label array in updatePayType, so it must stay between 1 and 4; goPay resets
     * it to offline each time the pay dialog opens.
     */
    private int payType = OFFLINE_PAY;
    /**
     * Stays 0 until the cooperative list arrives or the user picks one; it is sent as a string
     * when insuring.
     */
    private long cooperative_id;
    /**
     * Null until an institution is picked or a loaded order supplies one. Insuring and bank
     * payment both need it.
     */
    private String mechanism_code;
    private final ArrayList<CooperativeModel> cooperativeModels = new ArrayList<>();
    /**
     * Replaced by the adapter's onRefresh callbacks; it must be non-empty before an order can be
     * submitted.
     */
    private List<PlotInfoModel> infoModels = new ArrayList<>();
    /** Raw amounts sent with the order; PM is also what gets paid. */
    private String BF = "0", PM = "0", YJ = "0";
    /**
     * Total plot area reported by the adapter; it feeds the premium in onRefresh and is sent with
     * the order.
     */
    private double SUM;

    public static void startActivity(Context context, String cate_id, String product_id, String o_water, String title) {
        Intent intent = new Intent(context, CommodityOrderActivity.class);
        intent.putExtra("cate_id", cate_id);
        intent.putExtra("product_id", product_id);
        intent.putExtra("o_water", o_water);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        cate_id = getIntent().getStringExtra("cate_id");
        product_id = getIntent().getStringExtra("product_id");
        o_water = getIntent().getStringExtra("o_water");
        initTitle(R.drawable.ic_back1, getIntent().getStringExtra("TITLE"));
        layBottom = (LinearLayout) findViewById(R.id.layBottom);
        tvAmountPrice = (TextView) findViewById(R.id.tvAmountPrice);
        tvButton = (TextView) findViewById(R.id.tvButton);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // With the animator removed, rows replaced by replaceAll redraw at once without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new CommodityOrderAdapter(this, access_token));

        // Both dialogs are built once here and reused. goPay and updatePayType only update the
        // text views kept from this layout.
        View payInfoView = LayoutInflater.from(this).inflate(R.layout.layout_pay_info_dialog, null);
        tvPrice = (TextView) payInfoView.findViewById(R.id.tvPrice);
        tvOrderInfo = (TextView) payInfoView.findViewById(R.id.tvOrderInfo);
        tvPayType = (TextView) payInfoView.findViewById(R.id.tvPayType);
        for (int id : new int[]{R.id.ivClose, R.id.layPayType, R.id.tvPay}) {
            payInfoView.findViewById(id).setOnClickListener(this);
        }
        payInfoDialog = bottomDialog(payInfoView, R.style.bottom_dialog);
        View payTypeView = LayoutInflater.from(this).inflate(R.layout.layout_pay_type_dialog, null);
        for (int id : new int[]{R.id.layOfflinePay, R.id.layAliPay, R.id.layWeChatPay, R.id.layBankPay, R.id.ivBack}) {
            payTypeView.findViewById(id).setOnClickListener(this);
        }
        payTypeDialog = bottomDialog(payTypeView, R.style.right_dialog);
    }

    /**
     * Full screen width, the fixed x1049 height and bottom gravity, and not cancelable, so only
     * the close and back views dismiss it. The window null check keeps it from crashing when no
     * window exists.
     */
    private Dialog bottomDialog(View view, int style) {
        Dialog dialog = new Dialog(this, style);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, (int) getResources().getDimension(R.dimen.x1049));
        }
        return dialog;
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        adapter.setRefreshPay(this);
        tvButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new CommodityOrderPresenter(this);
        paymentManager = new PaymentManager(this);
        requestData();
    }

    private void requestData() {
        if (StringUtils.isEmpty(o_water)) {
            // The two requests run in parallel; their order does not matter, because the
            // cooperative result only fills the picker and its row.
            presenter.getConfirmOrderInfo(access_token, cate_id, product_id);
            presenter.getCooperative(access_token);
        } else {
            presenter.getOrderDetails(access_token, o_water);
        }
    }

    /**
     * Policy (status 2/3) and paid orders show no bottom bar; an unpaid order offers payment; a new order is
     * confirmed with the user's plots, loaded by the plot row.
     */
    private void processingLogic(InsuranceModel model) {
        this.insuranceModel = model;
        // Keeps an institution already picked in the picker from being overwritten when the order
        // reloads.
        if (mechanism_code == null) {
            // an existing order was insured through its own institution; its bank cards are that institution's
            mechanism_code = model.getMechanism_code();
        }
        boolean confirm = StringUtils.isEmpty(model.getO_water());
        boolean policy = model.getStatus() == 2 || model.getStatus() == 3;
        initTitle(R.drawable.ic_back1, confirm ? "确认订单" : policy ? "保单详情" : "订单详情");
        // Example: an existing order with status 1 and pay_status 0 shows the bar with "立即支付";
        // status 2 or 3 hides it whatever the payment state.
        layBottom.setVisibility(confirm || (!policy && model.getPay_status() == 0) ? View.VISIBLE : View.GONE);
        tvButton.setText(confirm ? "确认投保" : "立即支付");
        // Five rows are always built. The 1034 row gets null while confirming, and the 1017 row
        // gets the model only while confirming.
        adapter.replaceAll(Arrays.asList(new ItemModel(1014, model), new ItemModel(1034, confirm ? null : model),
                new ItemModel(1015, model), new ItemModel(1016, model), new ItemModel(1017, confirm ? model : null)), model, confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvButton:
                // Taps before the first model loads are ignored.
                if (insuranceModel == null) {
                    return;
                }
                // An existing order goes to payment. A new one is checked for an institution
                // first, then for plots, before it is submitted.
                if (!StringUtils.isEmpty(insuranceModel.getO_water())) {
                    goPay();
                } else if (StringUtils.isEmpty(mechanism_code)) {
                    showToast("请选择投保机构");
                } else if (infoModels == null || infoModels.isEmpty()) {
                    showToast("请选择投保地块");
                } else {
                    // The plots go as Gson JSON together with their count, and the area as a
                    // string; the promo value is read from the adapter at the moment of tapping.
                    presenter.insured(access_token, product_id, String.valueOf(cooperative_id), mechanism_code, BF, PM, cate_id,
                            adapter.getPromo(), YJ, new Gson().toJson(infoModels), String.valueOf(infoModels.size()), String.valueOf(SUM));
                }
                break;
            case R.id.ivClose:
                payInfoDialog.dismiss();
                break;
            case R.id.layPayType:
                payTypeDialog.show();
                break;
            case R.id.ivBack:
                payTypeDialog.dismiss();
                break;
            case R.id.layOfflinePay:
            case R.id.layAliPay:
            case R.id.layWeChatPay:
            case R.id.layBankPay:
                // Maps the tapped row to its pay type; any row not matched earlier falls through
                // to bank pay.
                payType = v.getId() == R.id.layOfflinePay ? OFFLINE_PAY : v.getId() == R.id.layAliPay ? ALI_PAY
                        : v.getId() == R.id.layWeChatPay ? WECHAT_PAY : BANK_PAY;
                updatePayType();
                payTypeDialog.dismiss();
                break;
            case R.id.tvPay:
                // PM must parse as a number, or Double.valueOf throws. It is formatted with the
                // default locale, so "37.5" becomes "37.50".
                String money = String.format("%.2f", Double.valueOf(PM));
                if (payType == OFFLINE_PAY) {
                    // Offline payment is recorded on the server with pay type "1". Bank pay closes
                    // the dialog and looks up cards first. Alipay and WeChat go through
                    // PaymentManager.
                    presenter.orderPay(access_token, insuranceModel.getO_water(), String.valueOf(payType));
                } else if (payType == BANK_PAY) {
                    payInfoDialog.dismiss();
                    bankPay(money);
                } else {
                    paymentManager.createPlantInsCharge(payType, insuranceModel.getO_water(), money, null);
                }
                break;
        }
    }

    private void updatePayType() {
        // Index 0 is an empty placeholder, so the pay type codes 1 to 4 index the array directly.
        tvPayType.setText(new String[]{"", "线下支付", "支付宝", "微信", "银行卡支付"}[payType]);
    }

    private void goPay() {
        payType = OFFLINE_PAY;
        updatePayType();
        tvOrderInfo.setText(insuranceModel.getName());
        // Shows PM with two decimals, for example "￥37.50".
        tvPrice.setText(String.valueOf("￥" + String.format("%.2f", Double.valueOf(PM))));
        payInfoDialog.show();
    }

    /**
     * Bank quick pay: with bound cards the card list opens, otherwise the add-card screen (it answers 1112/3).
     */
    private void bankPay(final String money) {
        showLoading();
        // Bound cards are fetched for the order's institution (mechanism_code), not for the user
        // alone.
        Task.create(APIService.class).getQpayBanks(access_token, mechanism_code).enqueue(new Callback<List<ZHBankListModel>>() {
            @Override
            public void onSuccess(@Nullable List<ZHBankListModel> data) {
                cancelLoading();
                // A null or empty card list sends the user to add a card instead.
                if (data != null && data.size() > 0) {
                    PayBankListDialog dialog = new PayBankListDialog(CommodityOrderActivity.this);
                    dialog.setBankListData(data, money, mechanism_code, insuranceModel.getO_water());
                    dialog.show();
                } else {
                    ZHAddBankActivity.startActivity(CommodityOrderActivity.this, money, mechanism_code);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            saveSign(data.getByteArrayExtra("STREAM"));
        } else if (resultCode == 101) {
            ArrayList<PlantInfoModel> models = (ArrayList<PlantInfoModel>) data.getSerializableExtra("CommodityOrderAdapter");
            adapter.replaceAll(Arrays.asList(new ItemModel(1014, insuranceModel), new ItemModel(1034, models),
                    new ItemModel(1015, insuranceModel), new ItemModel(1016, insuranceModel), new ItemModel(1017, insuranceModel)), insuranceModel);
        } else if (requestCode == 1112 && resultCode == 3) {
            // Opens the code dialog for the newly added card, with the two-decimal PM, order,
            // institution, card id and pay info.
            PayZhCodeDialog dialog = new PayZhCodeDialog(this);
            dialog.setPayZhCodeData(String.format("%.2f", Double.valueOf(PM)), insuranceModel.getO_water(), mechanism_code,
                    data.getStringExtra("cardid"), data.getStringExtra("payinfo"));
            dialog.show();
        } else if (requestCode == 1113 && resultCode == 4) {
            // Reloads the order so the screen shows its new state.
            requestData();
        }
    }

    private void saveSign(byte[] stream) {
        showLoading();
        // Builds a multipart form with one PNG part named "images", whose filename carries the
        // current time, plus the order's o_water field.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"images\";filename=\"sign" + System.currentTimeMillis() + "\""),
                        RequestBody.create(MediaType.parse("image/png"), stream))
                .addFormDataPart("o_water", insuranceModel.getO_water()).build();
        Task.create(CommodityService.class).saveSign(access_token, body).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> data) {
                cancelLoading();
                // A null reply counts as a failed upload, and the user stays before payment.
                if (data == null) {
                    showToast("上传签名失败");
                } else {
                    goPay();
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                showToast(msg);
            }
        });
    }

    @Override
    public void loading(boolean isShowDialog) {
        if (isShowDialog) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onOrderSuccess(InsuranceModel model) {
        // The loaded model may lack product_id; it is filled from the intent so later requests
        // have it.
        if (StringUtils.isEmpty(model.getProduct_id())) {
            model.setProduct_id(product_id);
        }
        processingLogic(model);
    }

    @Override
    public void onOrderFailure(@NonNull String msg) {
        showToast(msg);
        // Without order data the screen has nothing to show, so it closes.
        finish();
    }

    @Override
    public void onPaySuccess(Map<String, String> result) {
        payInfoDialog.dismiss();
        if (result.containsKey("message")) {
            showToast(result.get("message"));
        }
        // Reloads so the bottom bar and title reflect the new payment state.
        requestData();
    }

    @Override
    public void onPayFailure(@NonNull String msg) {
        showToast(msg);
    }

    /** The order now exists: it is signed next, then paid. */
    @Override
    public void onInsuredSuccess(String o_water) {
        // Stores o_water in both the field and the model. requestData then loads details, and
        // tvButton goes to goPay.
        insuranceModel.setO_water(this.o_water = o_water);
        // Tells other screens, through EventBus, that the order now exists.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.INSURED_ORDER_SUCCESS, null, insuranceModel));
        RouteManager.getInstance().toDoodleViewActivity(this, 1);
    }

    @Override
    public void onInsuredFailure(@NonNull String msg) {
        showToast(msg);
    }

    @Override
    public void onCooperativeSuccess(ArrayList<CooperativeModel> models) {
        cooperativeModels.clear();
        cooperativeModels.addAll(models);
        // Preselects the first cooperative; an empty list leaves cooperative_id unchanged.
        if (models.size() > 0) {
            cooperative_id = models.get(0).getId();
            adapter.refreshCooperative(models.get(0).getUsername());
        }
    }

    @Override
    public void onCooperativeFailure(@NonNull String msg) {
        showToast(msg);
    }

    @Override
    public void onPaymentSuccess() {
        payInfoDialog.dismiss();
        requestData();
    }

    @Override
    public void onPaymentFail() {
    }

    @Override
    public void onCooperativeSelect() {
        showPicker(cooperativeModels, true);
    }

    @Override
    public void onForOnlySelect() {
        // Wraps the two fixed choices in name-only CooperativeModels so the same picker can show
        // them.
        ArrayList<CooperativeModel> models = new ArrayList<>();
        for (String name : new String[]{"个人投保", "集体投保"}) {
            CooperativeModel model = new CooperativeModel();
            model.setUsername(name);
            models.add(model);
        }
        showPicker(models, false);
    }

    private void showPicker(final List<CooperativeModel> models, final boolean isCooperative) {
        // A one-element array lets the anonymous listeners reach the picker before build() returns
        // it.
        final OptionsPickerView[] picker = new OptionsPickerView[1];
        picker[0] = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The bounds check guards selections beyond the list, such as on an empty list.
                if (options1 < models.size()) {
                    if (isCooperative) {
                        cooperative_id = models.get(options1).getId();
                        adapter.refreshCooperative(models.get(options1).getUsername());
                    } else {
                        adapter.refreshForOnly(models.get(options1).getUsername());
                    }
                }
                picker[0].dismiss();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker[0].dismiss();
                    }
                });
                v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the current selection to onOptionsSelect above, which applies it
                        // and dismisses the picker.
                        picker[0].returnData();
                    }
                });
            }
        }).build();
        picker[0].setPicker(models);
        picker[0].show();
    }

    /**
     * Four-level insuring institution picker: provinces first, then branches under the chosen one. The deepest
     * chosen level gives mechanism_code.
     */
    @Override
    public void onInstitutionsSelect() {
        final LinearLayout addressView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_address_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        dialog.setContentView(addressView);
        ((TextView) addressView.findViewById(R.id.tvTitle)).setText("请选择投保机构");
        addressView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Selector selector = new Selector(this, 4);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, long preId, final DataReceiver receiver) {
                // Depth 0 loads the provinces; each deeper level loads the branches of the item
                // chosen above it (preId).
                CommodityService service = Task.create(CommodityService.class);
                (currentDeep == 0 ? service.getProvince(access_token) : service.getBranch(access_token, String.valueOf(preId)))
                        .enqueue(new Callback<ArrayList<OrganizationModel>>() {
                            @Override
                            public void onSuccess(@Nullable ArrayList<OrganizationModel> data) {
                                // The receiver always gets a list, empty on null data or on
                                // failure.
                                receiver.send(new ArrayList<ISelectAble>(data == null ? new ArrayList<OrganizationModel>() : data));
                            }

                            @Override
                            public void onFailure(@NonNull String msg) {
                                receiver.send(new ArrayList<ISelectAble>());
                            }
                        });
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> targets) {
                // Keeps the last non-null level. Example: with [A, B, null, null], last is B and
                // the code is B's id as a string; with four levels chosen, last is the final
                // element and its id goes through letterTransitionString.
                ISelectAble last = null;
                for (ISelectAble it : targets) {
                    if (it == null) {
                        break;
                    }
                    last = it;
                }
                // If nothing was chosen, nothing changes. targets.get is reached only when last is
                // non-null, so the list is never empty there.
                if (last != null) {
                    mechanism_code = last == targets.get(targets.size() - 1)
                            ? TransitionDUtil.getInstance().letterTransitionString(last.getId()) : String.valueOf(last.getId());
                    adapter.refreshOrganization(last.getName());
                }
                dialog.dismiss();
            }
        });
        addressView.addView(selector.getView());
        dialog.show();
    }

    @Override
    public void onPayType() {
    }

    @Override
    public void onRefresh(double sum, List<PlotInfoModel> infoModels, int size) {
        // Same formulas as the price row: premium = area x unit price x rate %, the farmer pays his share
        // (n_tgt_fld8 %) less what was prepaid, never below zero.
        this.SUM = sum;
        this.infoModels = infoModels;
        double premium = sum * Double.valueOf(insuranceModel.getPrice()) * Double.valueOf(insuranceModel.getRate()) / 100;
        double prepaid = Double.valueOf(insuranceModel.getAmount());
        BF = String.valueOf(premium);
        YJ = String.valueOf(prepaid);
        // Example: area 10, price 100 and rate 5 give a premium of 50. A share (n_tgt_fld8) of 20
        // makes 10 due, and an amount of 4 leaves PM 6. An amount of 15 gives max(-5, 0), so PM
        // becomes "0.0". Each model field must parse as a number.
        PM = String.valueOf(Math.max(premium * Double.valueOf(insuranceModel.getN_tgt_fld8()) / 100 - prepaid, 0));
    }

    @Override
    public void onRefresh(InsuranceModel model) {
        // For an existing order the server's amounts replace the computed ones, and PM is shown
        // with two decimals.
        BF = model.getPremium();
        PM = model.getPay_amount();
        YJ = model.getAmount();
        this.infoModels = model.getPlot_info();
        tvAmountPrice.setText(String.valueOf("￥" + String.format("%.2f", Double.valueOf(PM))));
    }

    @Override
    public void onRefresh(String price) {
        // The price string is shown exactly as given, without formatting.
        tvAmountPrice.setText(String.valueOf("￥" + price));
    }
}
