/*
 * Loads one insurance order by its order number and takes it through confirmation, signature
 * upload and payment. requestData fetches the order, and processingLogic picks policy-details,
 * order-details or confirm-order mode from the order number and status, then hands the adapter a
 * five-row list. The adapter calls back through onRefresh to recompute the amount due, and through
 * the select callbacks to open the cooperative, organization and insured-type pickers. When
 * insuring succeeds, the user signs on a drawing screen. onActivityResult uploads that signature,
 * and goPay then opens the payment sheet, whose tvPay button hands off to the presenter or to
 * PaymentManager; most payment outcomes reload the order.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.CommodityService;
import com.quanoren.app.ui.home.insurance.details.CommodityDetailsActivity;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderContract;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderPresenter;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.CommodityOrderItemYGAdapter;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, as the adapter's row and total listener, and as a payment
 * listener. All of these callbacks write the shared fields declared at the bottom of the class, so
 * the amount shown and paid is whatever the most recent callback left there.
 */
public class CommodityOrderItemYGActivity extends BaseActivity implements View.OnClickListener, CommodityOrderContract.View, CommodityOrderItemYGAdapter.OnItemClick, CommodityOrderItemYGAdapter.OnRefreshPay, OnPaymentListener {

    /**
     * Intent extra key for the first toolbar title. processingLogic replaces that title with a
     * mode-specific one once the order arrives.
     */
    public static final String TITLE = "TITLE";

    private RxPermissions rxPermissions;

    /**
     * Set when a load returns an order with an empty order number. Nothing in this class sets it
     * back to false, and while it is true, dismissing the payment sheet and most failed payment or
     * signature steps call requestData again.
     */
    private boolean isConfirmOrder = false;

    /**
     * The numeric values are also what the server receives: OfflinePay goes to orderPay as "1",
     * and AliPay and WeChatPay match the literals 2 and 3 passed to createPlantInsCharge.
     */
    @IntDef({PayType.NO, PayType.OfflinePay, PayType.AliPay, PayType.WeChatPay, PayType.BankPay, PayType.Ohter})
    public @interface PayType {
        int NO = 0;
        int OfflinePay = 1;
        int AliPay = 2;
        int WeChatPay = 3;
        int BankPay = 4;
        int Ohter = 5;
    }

    /**
     * Starts at NO so that tvPay refuses to pay until a method is chosen. goPay forces it to
     * OfflinePay each time it opens the sheet.
     */
    @PayType
    private int payType = 0;

    private TextView tvAmountPrice;
    private LinearLayout layBottom;
    private TextView tvButton;

    private String title;
    /**
     * Order number taken from the intent. onInsuredSuccess overwrites it with the newly issued
     * number, and requestData always reloads using this field.
     */
    private String o_water;
    /**
     * Read from intent extras that the static startActivity below does not put, so they are null
     * when the screen is opened through it. product_id is copied into the model only in
     * onOrderSuccess.
     */
    private String product_id, cate_id;

    private CommodityOrderItemYGAdapter adapter;
    private CommodityOrderPresenter commodityOrderPresenter;
    private PaymentManager paymentManager;
    private Dialog payInfoDialog;
    private TextView tvPrice;
    private TextView tvOrderInfo;
    private TextView tvPayType;

    private RelativeLayout layOfflinePay;
    private RelativeLayout layAliPay;
    private RelativeLayout layWeChatPay;
    private RelativeLayout layBankPay;

    private Dialog payTypeDialog;

    /**
     * Cooperative picker, built on first use and then reused. cooperative_id holds the chosen
     * entry's id and stays 0 until a list arrives or the user picks an entry.
     */
    private OptionsPickerView pvCustomOptions;
    private long cooperative_id = 0;
    private ArrayList<CooperativeModel> cooperativeModels = new ArrayList<>();

    /**
     * Set only when an order-details view shows an unpaid order. When true, both back paths also
     * close CommodityDetailsActivity.
     */
    private boolean isFinish = false;

    /**
     * The most recently loaded or presenter-returned order. It is null until the first response,
     * and the signature upload and payment steps read its order number.
     */
    private InsuranceModel insuranceModel;//数据模型

    /**
     * Computes the amount due locally from the adapter's area total and the product's price, rate
     * and share. The result is kept in two forms: display strings formatted to two decimals, and
     * raw String.valueOf copies for later parsing.
     */
    @Override
    public void onRefresh(double sum, List<PlotInfoModel> infoModels, int size) {
        this.SUM = sum;
        this.SIZE = size;

        // Example: sum 10 and price 500 give BXJE 5000; rate 60 gives FL 5000*60/1000 = 300;
        // n_tgt_fld8 20 gives NONGHU 300*20/100 = 60; amount 15 is YJBF. Any non-numeric model
        // field throws NumberFormatException here.
        double BXJE = sum * Double.valueOf(insuranceModel.getPrice());
        double FL = Double.valueOf(insuranceModel.getRate()) * BXJE / 1000;
        double NONGHU = Double.valueOf(insuranceModel.getN_tgt_fld8()) * FL / 100;
        double YJBF = Double.valueOf(insuranceModel.getAmount());

        // getInstance follows the device locale and adds grouping, so 1234.5678 shows as
        // "1,234.57" in an English locale. For that reason only the display fields use this
        // formatter.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);// 设置精确到小数点后2位
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        this.BaoFie = numberFormat.format(FL);
        // The raw copy exists because PM is parsed again with Double.valueOf when paying, and a
        // grouped string such as "1,234.57" would not parse.
        this.BF = String.valueOf(FL);

        this.Yjiao = numberFormat.format(YJBF);
        this.YJ = String.valueOf(YJBF);

        double PAYaMOUNT;
        // The due amount is clamped at zero. With NONGHU 60 and YJBF 15 it is 45, but with YJBF 80
        // it is 0 rather than -20.
        if ((NONGHU - YJBF) > 0) {
            PAYaMOUNT = NONGHU - YJBF;
        } else {
            PAYaMOUNT = 0;
        }

        this.payMax = numberFormat.format(PAYaMOUNT);
        this.PM = String.valueOf(PAYaMOUNT);

        // The bottom bar shows the formatted amount: 45 displays as "￥45", and 45.456 as "￥45.46".
        tvAmountPrice.setText(String.valueOf("￥" + payMax));

        this.infoModels = infoModels;
    }

    @Override
    public void onRefresh(String sum) {

    }

    /**
     * Used when the server has already computed the figures. The premium, payable and paid values
     * are taken as given, so display and raw fields hold the same strings here.
     */
    @Override
    public void onRefresh(InsuranceModel insuranceModel) {
        // 保费
        this.BaoFie = insuranceModel.getPremium();
        this.BF = insuranceModel.getPremium();

        // 可支付保险额
        this.payMax = insuranceModel.getPay_amount();
        this.PM = insuranceModel.getPay_amount();

        this.infoModels = insuranceModel.getPlot_info();

        // 已交保费
        this.Yjiao = insuranceModel.getAmount();
        this.YJ = insuranceModel.getAmount();
        // 面积
        this.SUM = Double.valueOf(insuranceModel.getCotton_area().split("亩")[0]);
        // 地块数
        this.SIZE = infoModels.size();

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);// 设置精确到小数点后2位

        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        // payMax is parsed back only for display, so a non-numeric server value throws
        // NumberFormatException.
        tvAmountPrice.setText(String.valueOf("￥" + numberFormat.format(Double.parseDouble(payMax))));
    }

    /**
     * Puts only the title and order number into the intent. An empty or null o_water leads to
     * confirm-order mode once the data loads.
     */
    public static void startActivity(Context context, String o_water, String TITLE) {
        Intent intent = new Intent(context, CommodityOrderItemYGActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CommodityOrderItemYGActivity.TITLE, TITLE);
        bundle.putString("o_water", o_water);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        // getExtras() is assumed non-null, which holds when the screen is opened through
        // startActivity because it always attaches a bundle.
        this.title = getIntent().getExtras().getString(TITLE, "");
        this.o_water = getIntent().getStringExtra("o_water");
        this.product_id = getIntent().getStringExtra("product_id");
        this.cate_id = getIntent().getStringExtra("cate_id");

        final int space = (int) getResources().getDimension(R.dimen.x24);//分割线距离

        initTitle(R.drawable.ic_back1, title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layBottom = (LinearLayout) findViewById(R.id.layBottom);
        tvAmountPrice = (TextView) findViewById(R.id.tvAmountPrice);
        tvButton = (TextView) findViewById(R.id.tvButton);
        // tvButton is hidden here, and nothing in this class shows it again.
        tvButton.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);

        // Adds a gap below every row except the last. With 5 items, positions 0 to 3 get x24 of
        // bottom space and position 4 gets none.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                int childCount = parent.getAdapter().getItemCount();
                if ((position + 1) != childCount) {
                    outRect.bottom = space;
                }
            }
        });

        // Both dialogs are built here, before any data loads, so that onClick and goPay can rely
        // on their views and fields being set.
        recyclerView.setAdapter(adapter = new CommodityOrderItemYGAdapter(this, access_token));
        initPayInfoDialog();
        initPayTypeDialog();
    }

    @Override
    protected void initListener() {
        // Routes the adapter's row clicks and amount recomputations back to this activity. It must
        // run after initView, which creates the adapter.
        adapter.setItemClick(this);
        adapter.setRefreshPay(this);
    }

    @Override
    protected void initData() {
        // The presenter and payment manager both report to this activity, and both exist before
        // the first load, so callbacks triggered from the loaded rows have a target.
        commodityOrderPresenter = new CommodityOrderPresenter(this);
        paymentManager = new PaymentManager(this);
        requestData();
    }

    private void requestData() {
        // Loads the order for the current o_water. Success passes the possibly null body on to
        // processingLogic.
        showLoading();
        Task.create(APIService.class)
                .getYGOrderListItem(access_token, o_water)
                .enqueue(new Callback<InsuranceModel>() {
                    @Override
                    public void onSuccess(@Nullable InsuranceModel data) {
                        cancelLoading();
                        processingLogic(data);
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                        showToast(msg);
                        // Any failed load closes the screen, including the reloads issued after a
                        // payment or signature step fails.
                        finish();
                    }
                });
    }

    private void processingLogic(InsuranceModel data) {
        // A null body is stored as is, and every branch below is skipped, leaving the previous
        // rows on screen.
        this.insuranceModel = data;
        if (insuranceModel != null) {
            if (!StringUtils.isEmpty(insuranceModel.getO_water())) {
                // Statuses 2 and 3 show policy details. Status 3 shows the bottom bar but hides
                // the amount, while status 2 keeps the bar hidden.
                if (insuranceModel.getStatus() == 3 || insuranceModel.getStatus() == 2) {// 保单详情
                    this.title = "保单详情";
                    initTitle(R.drawable.ic_back1, title);
                    layBottom.setVisibility(View.GONE);

                    switch (insuranceModel.getStatus()) {
                        case 3:
                            layBottom.setVisibility(View.VISIBLE);
                            tvAmountPrice.setVisibility(View.GONE);
                            break;
                    }
                } else {//订单详情
                    this.title = "订单详情";
                    initTitle(R.drawable.ic_back1, title);
                    layBottom.setVisibility(View.GONE);
                    tvAmountPrice.setVisibility(View.VISIBLE);

                    // Only pay_status 0 shows the bottom bar. Any other value keeps it hidden.
                    switch (insuranceModel.getPay_status()) {
                        case 0://未支付
                            isFinish = true;
                            layBottom.setVisibility(View.VISIBLE);
                            // payMax holds whatever the latest onRefresh call stored, not a value
                            // taken from the newly loaded order.
                            tvAmountPrice.setText(String.valueOf("￥" + payMax));
                            break;
                    }
                }

                // Each row is a view-type code paired with its data. In the details modes, code
                // 1034 receives the order and code 1017 receives null.
                List<ItemModel> itemModels = new ArrayList<>();
                itemModels.add(new ItemModel(1014, insuranceModel));
                itemModels.add(new ItemModel(1034, insuranceModel));
                itemModels.add(new ItemModel(1015, insuranceModel));
                itemModels.add(new ItemModel(1016, insuranceModel));
                itemModels.add(new ItemModel(1017, null));

                adapter.replaceAll(itemModels, insuranceModel);
            } else {//确认订单
                // An empty order number means the order has not been placed yet. Both the bar and
                // the amount are shown so the user can submit.
                isConfirmOrder = true;
                this.title = "确认订单";
                initTitle(R.drawable.ic_back1, title);
                layBottom.setVisibility(View.VISIBLE);
                tvAmountPrice.setVisibility(View.VISIBLE);

                List<ItemModel> itemModels = new ArrayList<>();
                itemModels.add(new ItemModel(1014, insuranceModel));
                // Here the pairing is reversed: code 1034 starts with null until a plot list comes
                // back under result code 101, and code 1017 receives the order.
                itemModels.add(new ItemModel(1034, null));
                itemModels.add(new ItemModel(1015, insuranceModel));
                itemModels.add(new ItemModel(1016, insuranceModel));
                itemModels.add(new ItemModel(1017, insuranceModel));

                adapter.replaceAll(itemModels, insuranceModel);
            }
        }
    }

    /**
     * Builds the bottom payment sheet, which shows the amount, the order name and the chosen
     * method. Its buttons route through onClick.
     */
    private void initPayInfoDialog() {
        View payInfoView = LayoutInflater.from(this).inflate(R.layout.layout_pay_info_dialog, null);

        tvPrice = (TextView) payInfoView.findViewById(R.id.tvPrice);//↑需要交的钱
        tvOrderInfo = (TextView) payInfoView.findViewById(R.id.tvOrderInfo);//↑型号
        tvPayType = (TextView) payInfoView.findViewById(R.id.tvPayType);//↑支付方式

        payInfoView.findViewById(R.id.ivClose).setOnClickListener(this);
        payInfoView.findViewById(R.id.layPayType).setOnClickListener(this);
        payInfoView.findViewById(R.id.tvPay).setOnClickListener(this);

        payInfoDialog = new Dialog(this, R.style.bottom_dialog);
        payInfoDialog.setContentView(payInfoView);
        // Dismissing the sheet for any reason, whether ivClose or a payment callback, reloads the
        // order in confirm-order mode.
        payInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isConfirmOrder) {
                    requestData();
                }
            }
        });
        if (payInfoDialog.getWindow() != null)
            payInfoDialog.getWindow().setGravity(Gravity.BOTTOM);

        // The sheet is full screen width and a fixed dimension resource tall.
        WindowManager.LayoutParams dateDialogParams = payInfoDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dateDialogParams.width = dm.widthPixels;
        dateDialogParams.height = (int) getResources().getDimension(R.dimen.x1049);
        payInfoDialog.getWindow().setAttributes(dateDialogParams);
        // Because the sheet cannot be cancelled by back or outside taps, only ivClose or code can
        // close it.
        payInfoDialog.setCancelable(false);
    }

    /**
     * Builds the method chooser that opens from the payment sheet's layPayType row. Selecting a
     * supported method closes it again.
     */
    private void initPayTypeDialog() {
        View payTypeView = LayoutInflater.from(this).inflate(R.layout.layout_pay_type_dialog, null);
        layOfflinePay = (RelativeLayout) payTypeView.findViewById(R.id.layOfflinePay);//↑线下转账
        layOfflinePay.setOnClickListener(this);
        layAliPay = (RelativeLayout) payTypeView.findViewById(R.id.layAliPay);//↑支付宝
        layAliPay.setOnClickListener(this);
        layWeChatPay = (RelativeLayout) payTypeView.findViewById(R.id.layWeChatPay);//↑微信
        layWeChatPay.setOnClickListener(this);
        layBankPay = (RelativeLayout) payTypeView.findViewById(R.id.layBankPay);//↑银行卡
        layBankPay.setOnClickListener(this);
        payTypeView.findViewById(R.id.ivBack).setOnClickListener(this);//返回

        payTypeDialog = new Dialog(this, R.style.right_dialog);
        payTypeDialog.setContentView(payTypeView);
        if (payTypeDialog.getWindow() != null)
            payTypeDialog.getWindow().setGravity(Gravity.BOTTOM);//可以设置显示的位置

        WindowManager.LayoutParams dateDialogParams = payTypeDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dateDialogParams.width = dm.widthPixels;
        dateDialogParams.height = (int) getResources().getDimension(R.dimen.x1049);
        payTypeDialog.setCancelable(false);
        payTypeDialog.getWindow().setAttributes(dateDialogParams);
    }

    /**
     * Handles clicks from both sheets. Offline, AliPay and WeChatPay each update payType and its
     * display, then close the chooser.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                if (payInfoDialog != null && payInfoDialog.isShowing()) {
                    payInfoDialog.dismiss();
                }
                break;
            case R.id.ivBack:
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
                break;
            case R.id.layPayType:
                if (payTypeDialog != null) {
                    payTypeDialog.show();
                }
                break;
            case R.id.layOfflinePay:
                payType = PayType.OfflinePay;
                updatePayType();
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
                break;
            case R.id.layAliPay:
                payType = PayType.AliPay;
                updatePayType();
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
                break;
            case R.id.layWeChatPay:
                payType = PayType.WeChatPay;
                updatePayType();
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.dismiss();
                }
                break;
            // Bank card only shows a toast. payType and the chooser are left unchanged.
            case R.id.layBankPay:
                showToast("暂不支持");
                break;
            // Submits payment with the current payType. NO stops here with a prompt, and BankPay
            // can never reach this point because its row never assigns it.
            case R.id.tvPay:
                if (payType == PayType.NO) {
                    showToast("请选择支付方式");
                    return;
                }
                // Rounds the raw PM string to two decimals for the charge request: "45.0" becomes
                // "45.00".
                String money = String.format("%.2f", Double.valueOf(PM));

                // Offline payment goes through the presenter with the order number and payType as
                // text. The other two methods go through PaymentManager with the rounded amount.
                if (payType == PayType.OfflinePay) {
                    commodityOrderPresenter.orderPay(access_token, insuranceModel.getO_water(), String.valueOf(payType));
                } else if (payType == PayType.AliPay) {
                    paymentManager.createPlantInsCharge(2, insuranceModel.getO_water(), money, null);
                } else if (payType == PayType.WeChatPay) {

                    paymentManager.createPlantInsCharge(3, insuranceModel.getO_water(), money, null);

                }
                break;
        }
    }

    /**
     * Syncs the chooser and sheet with payType by setting the label text and the selected state of
     * each method row. It is called after every change to payType.
     */
    private void updatePayType() {
        if (tvPayType != null) {
            if (payType == PayType.OfflinePay) {
                tvPayType.setText("线下支付");
            } else if (payType == PayType.AliPay) {
                tvPayType.setText("支付宝");
            } else if (payType == PayType.WeChatPay) {
                tvPayType.setText("微信");
            } else if (payType == PayType.BankPay) {
                tvPayType.setText("银行卡支付");
            } else {
                tvPayType.setText("请选择");
            }
        }
        // All four rows are assigned together in initPayTypeDialog, so checking one of them for
        // null covers the others.
        if (layOfflinePay != null) {
            layOfflinePay.setSelected(payType == PayType.OfflinePay);
            layAliPay.setSelected(payType == PayType.AliPay);
            layWeChatPay.setSelected(payType == PayType.WeChatPay);
            layBankPay.setSelected(payType == PayType.BankPay);
        }
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onOrderSuccess(InsuranceModel insuranceModel) {
        insuranceModel.setProduct_id(product_id);
        processingLogic(insuranceModel);
    }

    @Override
    public void onOrderFailure(@NonNull String msg) {
        showToast(msg);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onInsuredSuccess(String o_water) {
        this.insuranceModel.setO_water(this.o_water = o_water);
        goSign();
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.INSURED_ORDER_SUCCESS, null, this.insuranceModel));//订单投保成功
    }

    @Override
    public void onInsuredFailure(@NonNull String msg) {
        showToast(msg);
    }

    /**
     * Needs storage write permission before opening the drawing screen with request code 1, which
     * onActivityResult checks. A denial only shows a toast, and onError is ignored.
     */
    private void goSign() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean isGranted) {
                if (isGranted) {
                    RouteManager.getInstance().toDoodleViewActivity(CommodityOrderItemYGActivity.this, 1);
                } else {
                    showToast("拒绝了写入文件权限");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Opens the payment sheet preset to offline payment, replacing any earlier choice, and shows
     * the order name and the current payMax.
     */
    private void goPay() {
        payType = PayType.OfflinePay;
        updatePayType();
        tvOrderInfo.setText(insuranceModel.getName());
        tvPrice.setText(String.valueOf("￥" + payMax));
        payInfoDialog.show();
    }

    /**
     * 开始支付(OfflinePay),返回成功
     */
    @Override
    public void onPaySuccess(final Map<String, String> map) {
        if (payInfoDialog != null && payInfoDialog.isShowing()) {
            payInfoDialog.dismiss();
        }
        if (map.containsKey("message")) {
            showToast(map.get("message"));
        }
        requestData();

        AlertDialog.Builder builder = new AlertDialog.Builder(CommodityOrderItemYGActivity.this);
        builder.setTitle("提示");
        builder.setMessage("订单已经生成，请尽快完成支付（支付详情见消息中心），如有疑问请联系客服");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 支付(OfflinePay),请求失败
     */
    @Override
    public void onPayFailure(@NonNull String msg) {
        // The sheet stays open, so the user can choose another method.
        showToast(msg);
        if (isConfirmOrder) {
            requestData();
        }
    }

    @Override
    public void onPaymentSuccess() {
        if (payInfoDialog != null && payInfoDialog.isShowing()) {
            payInfoDialog.dismiss();
        }
        requestData();
    }

    @Override
    public void onPaymentFail() {
        if (isConfirmOrder) {
            requestData();
        }
    }

    @Override
    public void onCooperativeSuccess(ArrayList<CooperativeModel> cooperativeModels) {
        this.cooperativeModels.clear();
        this.cooperativeModels.addAll(cooperativeModels);

        if (cooperativeModels.size() > 0) {
            CooperativeModel cooperativeModel = cooperativeModels.get(0);
            this.cooperative_id = cooperativeModels.get(0).getId();
            adapter.refreshCooperative(cooperativeModel.getUsername());
        }
    }

    @Override
    public void onCooperativeFailure(@NonNull String msg) {
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 1:
                if (requestCode == 1) {
                    showLoading();
                    // Expects the drawing screen to return the image bytes under STREAM. A null
                    // intent here throws.
                    byte[] stream = data.getByteArrayExtra("STREAM");

                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // Sends the signature as a PNG part named images, with a filename of sign
                    // followed by the current millisecond time, so each upload gets a distinct
                    // name.
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"images\";filename=" + "\"" + "sign" + System.currentTimeMillis() + "\""), RequestBody.create(MediaType.parse("image/png"), stream));
                    builder.addFormDataPart("o_water", insuranceModel.getO_water());
                    MultipartBody requestBody = builder.build();

                    Task.create(CommodityService.class)
                            .saveSign(access_token, requestBody)
                            .enqueue(new Callback<Map<String, String>>() {
                                @Override
                                public void onSuccess(@Nullable Map<String, String> data) {
                                    cancelLoading();

                                    // Success requires a non-null response body. The status is
                                    // then set locally to 1 so the in-memory order reflects the
                                    // signature without a reload.
                                    if (data != null && payInfoDialog != null) {
                                        if (insuranceModel.getSigned() == null) {
                                            insuranceModel.setSigned(new InsuranceModel.SignedModel());
                                        }
                                        insuranceModel.getSigned().setStatus(1);
                                        goPay();
                                    } else {
                                        showToast("上传签名失败");
                                        if (isConfirmOrder) {
                                            requestData();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull String msg) {
                                    showToast(msg);
                                    cancelLoading();
                                    if (isConfirmOrder) {
                                        requestData();
                                    }
                                }
                            });
                }
                break;
            case 0:
                // Result code 0 is Activity.RESULT_CANCELED; a cancelled signature only reloads in
                // confirm-order mode.
                if (requestCode == 1) {
                    if (isConfirmOrder)
                        requestData();
                }
                break;
            case 101://地块选择
                // Plot selection returns its list under the key CommodityOrderAdapter. The rows
                // are rebuilt with that list placed in the 1034 row and the order in the others.
                ArrayList<PlantInfoModel> infoModels = (ArrayList<PlantInfoModel>) data.getSerializableExtra("CommodityOrderAdapter");
                List<ItemModel> itemModels = new ArrayList<>();
                itemModels.add(new ItemModel(1014, insuranceModel));
                itemModels.add(new ItemModel(1034, infoModels));
                itemModels.add(new ItemModel(1015, insuranceModel));
                itemModels.add(new ItemModel(1016, insuranceModel));
                itemModels.add(new ItemModel(1017, insuranceModel));

                adapter.replaceAll(itemModels, insuranceModel);
                break;
        }
    }

    @Override
    public void onCooperativeSelect() {
        showCooperativeDialog();
    }

    @Override
    public void onInstitutionsSelect() {
        showAddressDialog();
    }

    @Override
    public void onForOnlySelect() {
        showForOnlyDialog();
    }

    private OptionsPickerView pvForOnly;

    /**
     * The picker is built and bound to cooperativeModels only on the first call. options1 indexes
     * that same list, so it must not be empty when the user confirms.
     */
    private void showCooperativeDialog() {
        Utils.hideKeyboard(this);

        if (pvCustomOptions == null) {
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    CooperativeModel cooperativeModel = cooperativeModels.get(options1);

                    cooperative_id = cooperativeModel.getId();
                    adapter.refreshCooperative(cooperativeModel.getUsername());

                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                @Override
                public void customLayout(View v) {
                    v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pvCustomOptions != null) {
                                pvCustomOptions.dismiss();
                            }
                        }
                    });

                    v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData passes the current wheel position to the select listener
                            // above, which applies the choice and closes the picker.
                            pvCustomOptions.returnData();
                        }
                    });
                }
            }).setDividerColor(0xFFFFFFFF)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();

            pvCustomOptions.setPicker(cooperativeModels);
        }

        pvCustomOptions.show();
    }

    /**
     * Offers two fixed insured-type entries. models is rebuilt on every call, but the picker and
     * its listener are created only on the first call, so the listener keeps reading that first
     * list, which holds the same two entries.
     */
    private void showForOnlyDialog() {
        Utils.hideKeyboard(this);

        final ArrayList<CooperativeModel> models = new ArrayList<>();
        CooperativeModel g_model = new CooperativeModel();
        g_model.setId(1);
        g_model.setUsername("个人投保");

        CooperativeModel h_model = new CooperativeModel();
        h_model.setId(1);
        h_model.setUsername("集体投保");

        models.add(g_model);
        models.add(h_model);

        if (pvForOnly == null) {
            pvForOnly = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    CooperativeModel cooperativeModel = models.get(options1);

                    // Only the entry's name reaches the adapter. Both entries share id 1, so the
                    // id carries no choice.
                    adapter.refreshForOnly(cooperativeModel.getUsername());

                    if (pvForOnly != null) {
                        pvForOnly.dismiss();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                @Override
                public void customLayout(View v) {
                    v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pvForOnly != null) {
                                pvForOnly.dismiss();
                            }
                        }
                    });

                    v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvForOnly.returnData();
                        }
                    });
                }
            }).setDividerColor(0xFFFFFFFF)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();

            pvForOnly.setPicker(models);
        }

        pvForOnly.show();
    }

    /**
     * One list is shared by every selector level. Each response clears and refills it before
     * sending, so the receiver gets the same list instance at every depth.
     */
    public List<ISelectAble> rootData = new ArrayList<>();

    /**
     * Feeds the four-level organization selector. Depth 0 requests the top-level list, and depths
     * 1 to 3 request children of preId through getBranch. Any other depth, or a null receiver,
     * sends nothing.
     */
    private void getData(final int currentDeep, long preId, final DataProvider.DataReceiver dataReceiver) {
        if (dataReceiver != null) {
            if (currentDeep == 0) {
                Task.create(CommodityService.class)
                        .getProvince(access_token)
                        .enqueue(new Callback<ArrayList<OrganizationModel>>() {
                            @Override
                            public void onSuccess(ArrayList<OrganizationModel> data) {
                                rootData.clear();
                                rootData.addAll(data);

                                dataReceiver.send(rootData);
                            }

                            // A failure still sends an empty list, so the selector is answered,
                            // and the error message is dropped.
                            @Override
                            public void onFailure(@NonNull String msg) {
                                rootData.clear();
                                rootData.addAll(new ArrayList<OrganizationModel>());

                                dataReceiver.send(rootData);
                            }
                        });
            } else if (currentDeep == 1) {
                Task.create(CommodityService.class)
                        .getBranch(access_token, String.valueOf(preId))
                        .enqueue(new Callback<ArrayList<OrganizationModel>>() {
                            @Override
                            public void onSuccess(ArrayList<OrganizationModel> data) {
                                rootData.clear();
                                rootData.addAll(data);

                                dataReceiver.send(rootData);
                            }

                            @Override
                            public void onFailure(@NonNull String msg) {
                                rootData.clear();
                                rootData.addAll(new ArrayList<OrganizationModel>());

                                dataReceiver.send(rootData);
                            }
                        });
            } else if (currentDeep == 2) {
                Task.create(CommodityService.class)
                        .getBranch(access_token, String.valueOf(preId))
                        .enqueue(new Callback<ArrayList<OrganizationModel>>() {
                            @Override
                            public void onSuccess(ArrayList<OrganizationModel> data) {
                                rootData.clear();
                                rootData.addAll(data);

                                dataReceiver.send(rootData);
                            }

                            @Override
                            public void onFailure(@NonNull String msg) {
                                rootData.clear();
                                rootData.addAll(new ArrayList<OrganizationModel>());

                                dataReceiver.send(rootData);
                            }
                        });
            } else if (currentDeep == 3) {
                Task.create(CommodityService.class)
                        .getBranch(access_token, String.valueOf(preId))
                        .enqueue(new Callback<ArrayList<OrganizationModel>>() {
                            @Override
                            public void onSuccess(ArrayList<OrganizationModel> data) {
                                rootData.clear();
                                rootData.addAll(data);

                                dataReceiver.send(rootData);
                            }

                            @Override
                            public void onFailure(@NonNull String msg) {
                                rootData.clear();
                                rootData.addAll(new ArrayList<OrganizationModel>());

                                dataReceiver.send(rootData);
                            }
                        });
            }
        }
    }

    /**
     * Creates a new dialog and a new four-level selector on every call. The resulting organization
     * name goes to the adapter and its code goes to mechanism_code.
     */
    private void showAddressDialog() {
        final LinearLayout addressView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_address_dialog, null);
        final Dialog addressDialog = new Dialog(this, R.style.bottom_dialog);
        addressDialog.setContentView(addressView);
        if (addressDialog.getWindow() != null)
            addressDialog.getWindow().setGravity(Gravity.BOTTOM);//可以设置显示的位置

        WindowManager.LayoutParams addressDialogParams = addressDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        addressDialogParams.width = dm.widthPixels;
        addressDialogParams.height = (int) getResources().getDimension(R.dimen.x840);
        addressDialog.getWindow().setAttributes(addressDialogParams);

        TextView tvTitle = (TextView) addressView.findViewById(R.id.tvTitle);
        tvTitle.setText("请选择投保机构");

        addressView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressDialog.dismiss();
            }
        });

        Selector selector = new Selector(this, 4);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, long preId, DataReceiver dataReceiver) {
                getData(currentDeep, preId, dataReceiver);
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> targets) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int index = 0; index < targets.size(); index++) {
                    ISelectAble it = targets.get(index);
                    if (it == null) {
                        if (index > 0) {
                            // A null at index 0 appends nothing, so the adapter receives an empty
                            // string.
                            mechanism_code = String.valueOf(targets.get(index - 1).getId());
                            stringBuilder.append(String.valueOf(targets.get(index - 1).getName()));
                        }
                        break;
                    } else {
                        // 第四级机构
                        if (index == 3) {
                            // Only a fourth-level choice passes its id through TransitionDUtil.
                            // Shallower levels store the plain numeric id as text.
                            mechanism_code = TransitionDUtil.getInstance().letterTransitionString(it.getId());
                            stringBuilder.append(String.valueOf(targets.get(index).getName()));
                        }
                    }
                }

                adapter.refreshOrganization(stringBuilder.toString());
                addressDialog.dismiss();
            }
        });
        addressView.addView(selector.getView());
        addressDialog.show();
    }

    @Override
    protected void onClickTitleLeft(View v) {
        if (isFinish) {
            AppManager.getAppManager().finishActivity(CommodityDetailsActivity.class);
        }
        super.onClickTitleLeft(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFinish) {
                AppManager.getAppManager().finishActivity(CommodityDetailsActivity.class);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Area total and plot count, written by both onRefresh variants.
     */
    private double SUM;
    private int SIZE;
    /**
     * Each pair holds a display string and its raw counterpart (Yjiao/YJ, payMax/PM, BaoFie/BF).
     * payMax is shown on screen, and PM is parsed when paying.
     */
    private String Yjiao;
    private String YJ;
    private String PM;
    private String payMax;
    private String BaoFie;
    private String BF;
    private List<PlotInfoModel> infoModels;
    /**
     * Organization code from the last selector confirmation; it is null until a choice is made.
     */
    private String mechanism_code;
}
