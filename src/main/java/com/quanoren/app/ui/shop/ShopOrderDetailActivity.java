/*
 * Shows one shop order's details, fetched by the id passed through startActivity, and offers the
 * actions that the order's status allows. initData reads the id and calls getOrderDetail. A
 * successful load goes to showUIData, which fills the address, price and time rows, rebuilds the
 * product rows through addOrderProduct and wires the bottom buttons by status. Cancel, collect and
 * a successful payment each reload through getOrderDetail and post a REFRESH_ORDER_FARM event.
 * Payment state is spread over fields: pay records payment_id, payPassword creates payDialog, and
 * Payfinish reads both to submit the password charge.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.hgj.paydialog.view.PayDialog;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.shop.model.ShopOrderDetail;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.ui.shop.shop1x5.InvoiceActivity;
import com.quanoren.app.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own payment listener, password dialog callback and click listener; the click
 * listener role is attached to the invoice button built in addOrderProduct.
 */
public class ShopOrderDetailActivity extends BaseActivity implements OnPaymentListener, PayDialog.PayInterface, View.OnClickListener {

    /**
     * Used for pull-to-refresh only; load-more is switched off in initView and again after every
     * request.
     */
    private SwipeToLoadLayout swipeLayout;
    private TextView tv_receive_name, tv_receive_phone, tv_receive_detail;
    /**
     * Order id from the "id" extra; sent with the detail request and with the password charge in
     * Payfinish.
     */
    private String order_id;
    private LinearLayout ll_products, ll_oneusefour;
    private TextView tv_shop_name;
    private TextView tv_order_number, tv_order_status, tv_order_pay_staus, tv_order_unit, tv_order_total, tv_order_youhui, tv_order_pay_total, tv_order_pay_way, tv_kuidi_comany, tv_kuaidi_number, tv_user_liuyan;
    private TextView tv_create_time, tv_confirm_time, tv_pay_time, tv_fahuo_time, tv_shouhuo_time, tv_cancel_time, tv_guanbi_time, tv_oneusefour;
    private LinearLayout ll_order_pay_way, ll_kuidi_comany, ll_kuaidi_number, ll_user_liuyan;
    private LinearLayout ll_confirm_time, ll_pay_time, ll_fahuo_time, ll_shouhuo_time, ll_cancel_time, ll_guanbi_time;
    private LinearLayout ll_option_menu;
    private TextView tv_cancle, tv_pay;
    private RelativeLayout rl_top_bg;
    private TextView tv_top_status_name;
    private LinearLayout ll_more, ll_detail;
    /**
     * Payment id chosen in the payment dialog; it is stored here because Payfinish runs later from
     * PayDialog and has no other way to get it.
     */
    private String payment_id;
    private PaymentManager paymentManager;
    /**
     * Created only in payPassword; Payfinish and onSucc cancel it, so they depend on that call
     * having happened first.
     */
    private PayDialog payDialog;
    /**
     * This and order_number are copied from the last loaded detail and passed to InvoiceActivity
     * by onClick; both are null until the first successful load.
     */
    private String order_pay_total;
    private String order_number;


    /**
     * Puts the order id under the "id" extra, the key that initData reads back.
     */
    public static void startActivity(Activity activity, String id) {
        Intent it = new Intent(activity, ShopOrderDetailActivity.class);
        it.putExtra("id", id);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_order_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "订单详情");
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        tv_receive_name = findViewById(R.id.tv_receive_name);
        tv_receive_phone = findViewById(R.id.tv_receive_phone);
        tv_receive_detail = findViewById(R.id.tv_receive_detail);
        ll_products = findViewById(R.id.ll_products);
        ll_oneusefour = findViewById(R.id.ll_oneusefour);
        tv_shop_name = findViewById(R.id.tv_shop_name);

        tv_oneusefour = findViewById(R.id.tv_oneusefour);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_pay_staus = findViewById(R.id.tv_order_pay_staus);
        tv_order_unit = findViewById(R.id.tv_order_unit);
        tv_order_total = findViewById(R.id.tv_order_total);
        tv_order_youhui = findViewById(R.id.tv_order_youhui);
        tv_order_pay_total = findViewById(R.id.tv_order_pay_total);
        tv_order_pay_way = findViewById(R.id.tv_order_pay_way);
        tv_kuidi_comany = findViewById(R.id.tv_kuidi_comany);
        tv_kuaidi_number = findViewById(R.id.tv_kuaidi_number);
        tv_user_liuyan = findViewById(R.id.tv_user_liuyan);

        tv_create_time = findViewById(R.id.tv_create_time);
        tv_confirm_time = findViewById(R.id.tv_confirm_time);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_fahuo_time = findViewById(R.id.tv_fahuo_time);
        tv_shouhuo_time = findViewById(R.id.tv_shouhuo_time);
        tv_cancel_time = findViewById(R.id.tv_cancel_time);
        tv_guanbi_time = findViewById(R.id.tv_guanbi_time);

        ll_order_pay_way = findViewById(R.id.ll_order_pay_way);
        ll_kuidi_comany = findViewById(R.id.ll_kuidi_comany);
        ll_kuaidi_number = findViewById(R.id.ll_kuaidi_number);
        ll_user_liuyan = findViewById(R.id.ll_user_liuyan);


        ll_confirm_time = findViewById(R.id.ll_confirm_time);
        ll_pay_time = findViewById(R.id.ll_pay_time);
        ll_fahuo_time = findViewById(R.id.ll_fahuo_time);
        ll_shouhuo_time = findViewById(R.id.ll_shouhuo_time);
        ll_cancel_time = findViewById(R.id.ll_cancel_time);
        ll_guanbi_time = findViewById(R.id.ll_guanbi_time);
        ll_more = findViewById(R.id.ll_more);
        ll_detail = findViewById(R.id.ll_detail);
        ll_option_menu = findViewById(R.id.ll_option_menu);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_pay = findViewById(R.id.tv_pay);
        tv_top_status_name = findViewById(R.id.tv_top_status_name);
        rl_top_bg = findViewById(R.id.rl_top_bg);
        showTitle();

    }

    @Override
    public void showTitle() {
        // Runs only from API 21 on, where setStatusBarColor exists; older devices keep the
        // window's default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initListener() {
        // Uses swipeLayout and ll_more found in initView, so it must run after it. A pull reloads
        // the whole detail.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expand is one-way: nothing in this class hides ll_detail or shows ll_more
                // again.
                ll_more.setVisibility(View.GONE);
                ll_detail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // The PaymentManager is built before the first load so that pay and Payfinish can use it;
        // order_id must be set before getOrderDetail because the request sends it.
        paymentManager = new PaymentManager(this);
        order_id = getIntent().getStringExtra("id");
        getOrderDetail();
    }

    private void getOrderDetail() {

        // Both callbacks stop the refresh spinner and clear the loader, so a pull refresh and the
        // first load end the same way. The request sends the inherited access_token with order_id.
        // On failure the views keep whatever the last successful load put there.
        showLoading();
        Task.createShop(ShopService.class, "https://shop.example/").getOrderDetail(access_token, order_id).enqueue(new com.quanoren.app.task.Callback<ShopOrderDetail>() {


            @Override
            public void onSuccess(@Nullable ShopOrderDetail shopOrderList) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                cancelLoading();
                // Hands only the inner data to showUIData, which does nothing for a null DataBean.
                showUIData(shopOrderList.getData());
            }


            @Override
            public void onFailure(@NonNull String error) {

                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                cancelLoading();
            }
        });


    }

    private void showUIData(ShopOrderDetail.DataBean shopDetail) {
        // Called on every load, so each optional row below sets its visibility both ways: a row
        // shown by an earlier load is hidden again when the field comes back empty.
        if (shopDetail != null) {

            tv_receive_name.setText(shopDetail.getReceive_name());
            tv_receive_phone.setText(shopDetail.getReceive_tel());
            tv_receive_detail.setText(shopDetail.getReceive_address());


            // Product rows are rebuilt first; status and invoice_status go with them because the
            // invoice button is decided per row.
            addOrderProduct(shopDetail.getItems(), shopDetail.getStatus(), shopDetail.getInvoice_status(), shopDetail.getBalance_flag());

            tv_order_number.setText(shopDetail.getOrder_no());
            order_number = shopDetail.getOrder_no();
            tv_order_status.setText(shopDetail.getStatus_name());
            tv_order_pay_staus.setText(shopDetail.getPay_status_name());
            tv_order_unit.setText(shopDetail.getPrice());
            tv_order_total.setText(shopDetail.getTotal_price());
            tv_order_youhui.setText(shopDetail.getPreferential_price());
            // The invoice amount and the amount-to-pay row both use the pay price.
            order_pay_total = shopDetail.getPay_price();
            tv_order_pay_total.setText(shopDetail.getPay_price());


            String payment_name = shopDetail.getPayment_name();
            // Each optional row follows one rule: StringUtils.isEmpty hides the whole line,
            // otherwise the line is shown and filled. For example, an order with no payment name
            // leaves the pay-way line out.
            if (StringUtils.isEmpty(payment_name)) {
                ll_order_pay_way.setVisibility(View.GONE);
            } else {
                ll_order_pay_way.setVisibility(View.VISIBLE);
                tv_order_pay_way.setText(shopDetail.getPayment_name());
            }


            String express_name = shopDetail.getExpress_name();
            if (StringUtils.isEmpty(express_name)) {
                ll_kuidi_comany.setVisibility(View.GONE);
            } else {
                ll_kuidi_comany.setVisibility(View.VISIBLE);
                tv_kuidi_comany.setText(shopDetail.getExpress_name());
            }

            String express_number = shopDetail.getExpress_number();
            if (StringUtils.isEmpty(express_number)) {
                ll_kuaidi_number.setVisibility(View.GONE);
            } else {
                ll_kuaidi_number.setVisibility(View.VISIBLE);
                tv_kuaidi_number.setText(shopDetail.getExpress_number());
            }


            String user_note = shopDetail.getUser_note();
            if (StringUtils.isEmpty(user_note)) {
                ll_user_liuyan.setVisibility(View.GONE);
            } else {
                ll_user_liuyan.setVisibility(View.VISIBLE);
                tv_user_liuyan.setText(shopDetail.getUser_note());
            }

            // The create time has no row toggle and is always written.
            tv_create_time.setText(shopDetail.getAdd_time());

            String confirm_time = shopDetail.getConfirm_time();

            if (StringUtils.isEmpty(confirm_time)) {
                ll_confirm_time.setVisibility(View.GONE);
            } else {
                ll_confirm_time.setVisibility(View.VISIBLE);
                tv_confirm_time.setText(shopDetail.getConfirm_time());
            }


            String pay_time = shopDetail.getPay_time();

            if (StringUtils.isEmpty(pay_time)) {
                ll_pay_time.setVisibility(View.GONE);
            } else {
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_pay_time.setText(shopDetail.getPay_time());
            }


            String delivery_time = shopDetail.getDelivery_time();

            if (StringUtils.isEmpty(delivery_time)) {
                ll_fahuo_time.setVisibility(View.GONE);
            } else {
                ll_fahuo_time.setVisibility(View.VISIBLE);
                tv_fahuo_time.setText(shopDetail.getDelivery_time());
            }


            String collect_time = shopDetail.getCollect_time();

            if (StringUtils.isEmpty(collect_time)) {
                ll_shouhuo_time.setVisibility(View.GONE);
            } else {
                ll_shouhuo_time.setVisibility(View.VISIBLE);
                tv_shouhuo_time.setText(shopDetail.getCollect_time());
            }

            String cancel_time = shopDetail.getCancel_time();

            if (StringUtils.isEmpty(cancel_time)) {
                ll_cancel_time.setVisibility(View.GONE);
            } else {
                ll_cancel_time.setVisibility(View.VISIBLE);
                tv_cancel_time.setText(shopDetail.getCancel_time());
            }

            String close_time = shopDetail.getClose_time();
            if (StringUtils.isEmpty(close_time)) {
                ll_guanbi_time.setVisibility(View.GONE);
            } else {
                ll_guanbi_time.setVisibility(View.VISIBLE);
                tv_guanbi_time.setText(shopDetail.getClose_time());
            }

            // The deduct row is driven by an int: 0 hides it, and any other value is shown as
            // text, so 3 becomes "3".
            if (shopDetail.getYiyuan_deduct() == 0) {
                ll_oneusefour.setVisibility(View.GONE);
            } else {
                ll_oneusefour.setVisibility(View.VISIBLE);
                tv_oneusefour.setText(shopDetail.getYiyuan_deduct() + "");
            }


            // top_status_bg stays 0 for statuses without a case, such as 7 or any unknown value,
            // and setBackgroundResource(0) then clears the header background.
            int top_status_bg = 0;
            // Only statuses 1, 2 and 3 show the bottom menu. Each of them wires tv_pay to a
            // different action, and a new setOnClickListener replaces the one left by an earlier
            // load.
            switch (shopDetail.getStatus()) {
                case 0:
                    top_status_bg = R.mipmap.ic_order_qaiquren;
                    ll_option_menu.setVisibility(View.GONE);
                    break;
                case 1:
                    top_status_bg = R.mipmap.ic_order_daizhifu;
                    ll_option_menu.setVisibility(View.VISIBLE);
                    // Listeners capture this load's shopDetail, so they act on the id and prices
                    // from the latest data.
                    tv_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelOrder(shopDetail.getId());
                        }
                    });

                    tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pay(shopDetail.getPayment_list(), shopDetail.getId(), shopDetail.getTotal_price(), shopDetail.getIs_nd());
                        }
                    });

                    break;
                case 2:
                    top_status_bg = R.mipmap.ic_order_daifuhuo;
                    ll_option_menu.setVisibility(View.VISIBLE);
                    tv_cancle.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.VISIBLE);
                    // Status 2 reuses tv_pay with new text; its handler only shows a toast and
                    // sends no request.
                    tv_pay.setText("催催");

                    tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showToast("催货成功");
                        }
                    });
                    break;
                case 3:
                    top_status_bg = R.mipmap.ic_order_daishouhuo;
                    ll_option_menu.setVisibility(View.VISIBLE);
                    tv_cancle.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_pay.setText("收货");
                    tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Status 3 turns tv_pay into the collect button, which asks for
                            // confirmation in shouhuo before sending anything.
                            shouhuo(shopDetail.getId());
                        }
                    });
                    break;
                case 4:
                    top_status_bg = R.mipmap.ic_order_wancheng;
                    ll_option_menu.setVisibility(View.GONE);
                    break;
                case 5:
                    top_status_bg = R.mipmap.ic_order_quxiao;
                    ll_option_menu.setVisibility(View.GONE);
                    break;
                case 6:
                    top_status_bg = R.mipmap.ic_order_guanbi;
                    ll_option_menu.setVisibility(View.GONE);
                    break;
                case 8:
                    top_status_bg = R.mipmap.ic_order_yijiesuan;
                    ll_option_menu.setVisibility(View.GONE);
                    break;
                case 9:
                    top_status_bg = R.mipmap.ic_order_bankshenhe;
                    ll_option_menu.setVisibility(View.GONE);
                    break;
                default:
                    ll_option_menu.setVisibility(View.GONE);
                    break;
            }

            rl_top_bg.setBackgroundResource(top_status_bg);
            tv_top_status_name.setText(shopDetail.getStatus_name());

        }
    }

    private void addOrderProduct(List<ShopOrderDetail.DataBean.ItemsBean> items, int status, int invoice_status, int balance_flag) {
        // Old rows are cleared first so that a refresh does not stack duplicates. With null or
        // empty items the list stays empty and the shop name keeps its previous text.
        ll_products.removeAllViews();
        if (items == null || items.size() == 0) return;

        if (items != null && items.size() > 0) {
            // The shop name comes from the first item only.
            tv_shop_name.setText(items.get(0).getShopname());
        }

        for (int i = 0; i < items.size(); i++) {
            ShopOrderDetail.DataBean.ItemsBean item = items.get(i);
            // Each item gets a freshly inflated row, which is added to ll_products further down.
            View view = View.inflate(this, R.layout.shop_adapter_order_list_pro, null);
            ImageView iv_bg = view.findViewById(R.id.iv_bg);
            TextView tv_product_name = view.findViewById(R.id.tv_product_name);
            TextView tv_price = view.findViewById(R.id.tv_price);
            LinearLayout ll_shuxing = view.findViewById(R.id.ll_shuxing);
            TextView tv_original_price = view.findViewById(R.id.tv_original_price);
            TextView tv_stock = view.findViewById(R.id.tv_stock);
            TextView tv_fapiao = view.findViewById(R.id.tv_fapiao_shenqing);
            TextView tv_product_packet = view.findViewById(R.id.tv_product_packet);
            LinearLayout ll_use_packet = view.findViewById(R.id.ll_use_packet);
            TextView tv_use_packet = view.findViewById(R.id.tv_use_packet);


            // Hidden by default. Only the last row of a status 8 order can show the invoice
            // button, and only for user type 2, or for type 1 when that item's shop_id is "0".
            tv_fapiao.setVisibility(View.GONE);
            if (status == 8 && i == items.size() - 1) {
                int type = UserManager.getInstance().getUserModel().getCottonPlantModels().getType();
                if (type == 2 || (type == 1 && "0".equals(item.getShop_id()))) {
                    // invoice_status 1 and 2 show read-only text with no background; any other
                    // value makes a clickable button whose click reaches this activity's onClick.
                    if (invoice_status == 1) {
                        //申请中
                        tv_fapiao.setClickable(false);
                        tv_fapiao.setBackgroundResource(0);
                        tv_fapiao.setText("发票申请中");
                    } else if (invoice_status == 2) {
                        //申请成功
                        tv_fapiao.setClickable(false);
                        tv_fapiao.setBackgroundResource(0);
                        tv_fapiao.setText("发票申请成功");
                    } else {
                        //申请发票
                        tv_fapiao.setClickable(true);
                        tv_fapiao.setOnClickListener(this);
                        tv_fapiao.setBackgroundResource(R.drawable.bg_stroke_main);
                        tv_fapiao.setText("申请发票");
                    }
                    tv_fapiao.setVisibility(View.VISIBLE);
                }
            }


            Glide.with(this).load(item.getImages()).into(iv_bg);

            tv_product_name.setText(item.getTitle());
            // The price gets the yuan sign and a space, so "12.50" shows as "¥ 12.50".
            tv_price.setText("¥ " + item.getPrice());


            String original_price = item.getOriginal_price();
            if (StringUtils.isEmpty(original_price) || "0.00".endsWith(original_price) || "0.0".endsWith(original_price) || "0".endsWith(original_price)) {
                tv_original_price.setVisibility(View.GONE);
            } else {
                tv_original_price.setVisibility(View.VISIBLE);
                tv_original_price.setText("¥ " + item.getOriginal_price());
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing,
                // which crosses out the original price.
                tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }


            tv_stock.setText("x" + item.getBuy_number());

            List<ShopOrderDetail.DataBean.ItemsBean.SpecBean> specs = item.getSpec();
            // Each spec becomes its own TextView with 14 sp text and 12 px top padding, written as
            // type, full-width colon, value.
            if (specs != null && specs.size() != 0) {
                ll_shuxing.setVisibility(View.VISIBLE);
                ll_shuxing.removeAllViews();

                for (ShopOrderDetail.DataBean.ItemsBean.SpecBean spec : specs) {
                    TextView textView = new TextView(this);
                    textView.setText(spec.getType() + "：" + spec.getValue());
                    textView.setTextSize(14);
                    textView.setTextColor(getResources().getColor(R.color.gray_label));
                    textView.setPadding(0, 12, 0, 0);
                    ll_shuxing.addView(textView);
                }
            } else {
                ll_shuxing.setVisibility(View.GONE);
            }

            ll_products.addView(view);

            // A non-empty deduct_rule shows the rule and the deducted amount, so a deduct money of
            // 5 shows "-5元"; an empty rule hides both views.
            String deduct_rule = item.getDeduct_rule();
            if (StringUtils.isEmpty(deduct_rule)) {
                tv_product_packet.setVisibility(View.GONE);
                ll_use_packet.setVisibility(View.GONE);

            } else {
                tv_product_packet.setVisibility(View.VISIBLE);
                ll_use_packet.setVisibility(View.VISIBLE);

                tv_product_packet.setText(deduct_rule);
                tv_use_packet.setText("-" + item.getDeduct_money() + "元");

            }
        }
    }


    /**
     * Asks for confirmation first. Only the positive button sends the cancel request; the negative
     * button has no listener and just closes the dialog.
     */
    public void cancelOrder(String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");

        builder.setMessage("取消后不可恢复，确定继续么？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                showLoading();
                Task.createShop(ShopService.class, "https://shop.example/").orderCancel(access_token, id).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {


                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> shopOrderList) {
                        cancelLoading();
                        // Shows the server's "msg", reloads this page and posts REFRESH_ORDER_FARM
                        // so that subscribers elsewhere can refresh their order lists.
                        showToast(shopOrderList.get("msg"));
                        getOrderDetail();
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));
                    }


                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure only the loader is hidden; the page is not reloaded.
                        cancelLoading();
                    }
                });

            }

        });

        builder.setNegativeButton("不了", null);

        builder.show();
    }


    public void pay(List<ShopSubOrder.DataBean.PaymentListBean> payment_list, String id, String total_price, int is_nd) {
        // Does nothing when there is no payment method to offer.
        if (payment_list == null || payment_list.size() == 0) return;

        ShopPayDialog dialog = new ShopPayDialog(this);
        // The list and is_nd are given to ShopPayDialog before show; the selection callback is set
        // right after show.
        dialog.setPaymentList(payment_list, is_nd);

        dialog.show();
        dialog.setShopPayDialogCallback(new ShopPayDialog.ShopPayDialogCallback() {
            @Override
            public void payDialogSelect(String payment_id) {

                ShopOrderDetailActivity.this.payment_id = payment_id;

                // Maps the chosen id to an action. "1" creates charge type 3, "3" creates type 2,
                // and "6" opens the password flow instead of charging; any other id only closes
                // the dialog.
                if (payment_id.equals(String.valueOf(1))) {
                    paymentManager.createShopXoCharge(3, id, payment_id, null);
                } else if (payment_id.equals(String.valueOf(3))) {
                    paymentManager.createShopXoCharge(2, id, payment_id, null);
                } else if (payment_id.equals(String.valueOf(6))) {
                    payPassword(id, total_price);
                }

                // Dismissed after the branch, whatever was selected.
                dialog.dismiss();

            }
        });

    }

    private void payPassword(String id, String total_price) {
        // With pay_password_status 1 the password dialog opens with a label and the total.
        // Otherwise the user is sent to VerificationActivity with the mobile phone and 5, and no
        // charge is made here.
        if (UserManager.getInstance().getUserModel().getPay_password_status() == 1) {
            payDialog = new PayDialog(ShopOrderDetailActivity.this, "农资购买" + "   ￥" + total_price, ShopOrderDetailActivity.this);
            payDialog.show();
        } else {
            VerificationActivity.startActivity(this, UserManager.getInstance().getUserModel().getMobile_phone(), 5);
        }
    }


    @Override
    public void Payfinish(String password) {
        // Closes the password dialog, then submits charge type 4 with the intent's order_id, the
        // stored payment_id and the entered password.
        payDialog.cancel();
        paymentManager.createShopXoCharge(4, order_id, payment_id, password);
    }

    @Override
    public void onSucc() {
        payDialog.cancel();
    }

    @Override
    public void onForget() {
        // A forgotten password opens VerificationActivity with 6, not the 5 used when no password
        // is set.
        VerificationActivity.startActivity(this, UserManager.getInstance().getUserModel().getMobile_phone(), 6);
    }

    /**
     * Confirms before sending the collect request. Unlike cancelOrder, success shows the server
     * message in a dialog, and the page reloads only when that dialog's button is pressed.
     */
    public void shouhuo(String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");

        builder.setMessage("请确认已收到货物或已完成，操作后不可恢复，确定继续么？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                showLoading();
                Task.createShop(ShopService.class, "https://shop.example/").orderCollect(access_token, id).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {


                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> shopOrderList) {
                        cancelLoading();
                        showAlerDialog(shopOrderList.get("msg"));

                    }


                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });

            }

        });

        builder.setNegativeButton("不了", null);

        builder.show();

    }

    /**
     * The only button is a negative one; tapping it reloads the detail and posts
     * REFRESH_ORDER_FARM. Dismissing the dialog another way, such as with back, skips both.
     */
    private void showAlerDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShopOrderDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getOrderDetail();
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));

            }
        }).show();
    }


    @Override
    public void onPaymentSuccess() {
        // Runs when the payment flow reports success; it reloads so the new status shows and tells
        // other order lists to refresh.
        getOrderDetail();
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));
    }

    @Override
    public void onPaymentFail() {

    }

    @Override
    public void onClick(View v) {
        // Sends the order number and pay total that showUIData saved from the last load.
        InvoiceActivity.startActivity(ShopOrderDetailActivity.this, order_number, order_pay_total);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request code that returns RESULT_OK; other results leave the page as it
        // is.
        if (resultCode == RESULT_OK) {
            getOrderDetail();
        }
    }
}
