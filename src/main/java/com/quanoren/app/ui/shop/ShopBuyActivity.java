/*
 * Runs an order-confirmation screen. It loads an order preview, either for cart entries (the "ids"
 * extra) or for one product with its spec and quantity. It then asks whether first-order rules
 * apply, and only after that builds the item list, payment choices, totals and red-packet
 * deduction. There are two price sets: the Paynd price, used when every item allows it and the
 * user's nd_status is 2, and the regular price; payType says which one ndTotalPrice or totalPrice
 * holds. Payment switches and quantity changes recompute the totals and rerun the packet step, and
 * submitting creates the order before paying through PaymentManager or a password dialog.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hgj.paydialog.view.PayDialog;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.CartEvent;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.model.ReckPacketModel;
import com.quanoren.app.model.ReckPacketPostModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.newui.bean.NzIsFirst;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.my.setting.address.AddressContract;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.my.setting.address.AddressPresenter;
import com.quanoren.app.ui.shop.adapter.ProductPayTypeAdapter;
import com.quanoren.app.ui.shop.adapter.ShoppingBuyAdapter;
import com.quanoren.app.ui.shop.model.ShopBuySuccess;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 确认订单
 */
public class ShopBuyActivity extends BaseActivity implements AddressContract.View, OnPaymentListener
        , PayDialog.PayInterface, ShoppingBuyAdapter.OnShopBuyStockCallBack {

    /**
     * rl_receive_none is shown when the address list comes back empty and rl_receive_address
     * otherwise; both cards open the address picker.
     */
    private CardView rl_receive_none;
    private CardView rl_receive_address;

    private TextView tv_receive_name;
    private TextView tv_receive_phone;
    private TextView tv_receive_detail;
    /**
     * Every write to tv_total puts "¥ " before the amount, and checkNdMoneyStatus strips exactly
     * that prefix to send the amount to the server, so the format here and there must stay in
     * step.
     */
    private TextView tv_total;
    private TextView tv_total_count;
    private TextView tv_price;
    private TextView tv_submit;

    private RecyclerView recyclerView_pro;
    private RecyclerView recyclerView_pay;
    private EditText et_content;

    private ShoppingBuyAdapter proAdapter;
    private ProductPayTypeAdapter payAdapter;

    /**
     * Items from every shop group flattened in server order by showDetailUI and passed to
     * proAdapter; later totals are rebuilt from proAdapter.getData().
     */
    private List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> goodsBeans = new ArrayList<>();
    /**
     * Maps each shop group's position in the server list to its shop name; it is handed to the
     * adapter together with goodsBeans.
     */
    private Map<Integer, String> buyMap = new HashMap<>();

    /**
     * Order preview from buyIndex; it is null until that call succeeds, and getIsFirst,
     * showDetailUI, the packet step and addOrder all read it.
     */
    private ShopSubOrder.DataBean shopSubOrder;

    /**
     * Set from the default address, the order's own address or the picker result; an empty value
     * or "0" blocks submission.
     */
    private String address_id;
    /**
     * Id of the selected payment row. "6" sends submission through the server amount check, the
     * pay-password check and PayDialog, while "1" and "3" go to PaymentManager charges.
     */
    private String payment_id;
    /**
     * Order id returned by buyAdd, used to open the order detail page after payment.
     */
    private String order_id;
    /**
     * Quantity from the intent in single-product mode and null in cart mode; shopBuyStock
     * overwrites it so buyAdd sends the edited quantity.
     */
    private String stock;
    /**
     * Totals kept as plain decimal strings: ndTotalPrice for payType 1 and totalPrice for payType
     * 2. showDetailUI sets only the one matching the starting payType, and later steps update the
     * active one.
     */
    private String ndTotalPrice;
    private String totalPrice;

    /**
     * Region codes taken from an address's place_code JSON (code1 to code3), or the order's own
     * address fields; they are sent with the order.
     */
    String province, city, county;


    private AddressPresenter addressPresenter;
    private PaymentManager paymentManager;

    /**
     * Single-product entry, started for a result with request code 100. The absence of the "ids"
     * extra is what selects single-product mode throughout this class.
     */
    public static void startActivity(Activity activity, String goods_id, String spec, String stock) {
        Intent it = new Intent(activity, ShopBuyActivity.class);
        it.putExtra("goods_id", goods_id);
        it.putExtra("spec", spec);
        it.putExtra("stock", stock);
        activity.startActivityForResult(it, 100);
    }

    /**
     * Cart entry: the ids string is passed unchanged to buyIndex and buyAdd together with the
     * "cart" source value.
     */
    public static void startActivity(Activity activity, String ids) {
        Intent it = new Intent(activity, ShopBuyActivity.class);
        it.putExtra("ids", ids);
        activity.startActivity(it);
    }

    /**
     * Stays true only while no loaded item has is_nd equal to 0; once false, the Paynd payment row
     * is dropped and Paynd prices are never used.
     */
    boolean isPayNd = true;
    /**
     * Copied from the logged-in user's cotton plant data in showDetailUI; 2 is the only value that
     * enables Paynd pricing, and 0 is kept when no user model exists.
     */
    private int nd_status = 0;
    /**
     * 1 selects the Paynd price set and 2 the regular one; showDetailUI assigns it before any
     * total is shown.
     */
    private int payType = 1;//1  nd 2 p

    /**
     * Regular red-packet widgets: the remaining-balance row, the deducted-amount text and the
     * rules link.
     */
    private RelativeLayout rl_packet_left;
    /**
     * First-order packet row, shown after a packet calculation only when isFirst is 1.
     */
    RelativeLayout rl_select_packet_lh;

    private TextView tv_packet_left, tv_has_packet, tv_hint_packet;
    TextView tv_packet_use_lh;

    /**
     * * 是否新人福利
     * * 1 新人
     * * 0 不是新人
     */
    private int isFirst = 1;

    /**
     * Set true when the user confirms leaving Paynd for another method, and cleared when they
     * confirm going back. The click handler reads it so that only a move across price sets asks
     * for confirmation, not a switch between two non-Paynd methods.
     */
    private boolean isShowNongDai = false;


    @Override
    protected int getContentView() {
        return R.layout.shop_activity_buy;
    }

    @Override
    protected void initView() {


        initTitle(R.drawable.ic_back1, "提交订单");

        rl_receive_none = (CardView) findViewById(R.id.rl_receive_none);
        rl_receive_address = (CardView) findViewById(R.id.rl_receive_address);

        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
        tv_receive_phone = (TextView) findViewById(R.id.tv_receive_phone);
        tv_receive_detail = (TextView) findViewById(R.id.tv_receive_detail);

        recyclerView_pro = (RecyclerView) findViewById(R.id.recyclerView_pro);

        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView_pay = (RecyclerView) findViewById(R.id.recyclerView_pay);

        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_price = (TextView) findViewById(R.id.tv_price);


        //lh红包
        rl_select_packet_lh = findViewById(R.id.rl_select_packet_lh);
        tv_packet_use_lh = findViewById(R.id.tv_packet_use_lh);

        //普通
        rl_packet_left = findViewById(R.id.rl_packet_left);
        tv_hint_packet = findViewById(R.id.tv_hint_packet);
        tv_packet_left = findViewById(R.id.tv_packet_left);
        tv_has_packet = findViewById(R.id.tv_has_packet);


    }

    @Override
    protected void initListener() {
        // Both address cards open the address picker in mode 1; a RESULT_OK answer is read in
        // onActivityResult.
        rl_receive_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressNewActivity.startActivity(ShopBuyActivity.this, 1);
            }
        });
        rl_receive_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressNewActivity.startActivity(ShopBuyActivity.this, 1);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission goes through checkNdMoneyStatus rather than addOrder, so the server
                // amount check for payment 6 runs first.
                checkNdMoneyStatus();

            }
        });
        tv_hint_packet.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the red-packet rules page in the in-app web view.
                        WebViewActivity.startActivity(ShopBuyActivity.this, "http://agreement.cottonshop.example/agreement/redEnvelRules.html", "红包规则");
                    }
                }
        );
    }

    @Override
    protected void initData() {
        // Both helpers get this activity as listener: PaymentManager reports through
        // onPaymentSuccess and onPaymentFail, and AddressPresenter through the
        // AddressContract.View methods below.
        paymentManager = new PaymentManager(this);
        addressPresenter = new AddressPresenter(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_pro.setHasFixedSize(true);
        recyclerView_pro.setItemAnimator(null);
        recyclerView_pro.setLayoutManager(manager);
        proAdapter = new ShoppingBuyAdapter(recyclerView_pro);
        recyclerView_pro.setAdapter(proAdapter);
        // Quantity edits in the product list call back into shopBuyStock and changePacket.
        proAdapter.setOnShopBuyStockCallBack(this);

        LinearLayoutManager managerTags = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_pay.setHasFixedSize(true);
        recyclerView_pay.setItemAnimator(null);
        recyclerView_pay.setLayoutManager(managerTags);
        payAdapter = new ProductPayTypeAdapter(recyclerView_pay);
        recyclerView_pay.setAdapter(payAdapter);

        // Read before getOrderDetail because the single-product request sends it; it is null in
        // cart mode.
        stock = getIntent().getStringExtra("stock");

        // Starts the chain getOrderDetail, then getIsFirst, then showDetailUI; nothing but the
        // loading state is shown until it completes.
        getOrderDetail();
    }

    /**
     * Fetches the order preview. The "ids" extra picks cart mode, which sends the ids with "cart";
     * otherwise goods_id, spec and stock go with "goods". A null body only cancels loading and
     * leaves the screen empty, and a failure shows the error text.
     */
    private void getOrderDetail() {
        showLoading();
        if (getIntent().hasExtra("ids")) {
            String ids = getIntent().getStringExtra("ids");
            com.quanoren.app.task.Task.createShop(ShopService.class, "https://shop.cottonshop.example/").buyIndex(
                    access_token, ids, String.valueOf(0), String.valueOf(0), "cart"
            ).enqueue(new Callback<ShopSubOrder>() {
                @Override
                public void onSuccess(@Nullable ShopSubOrder model) {
                    cancelLoading();
                    if (model != null) {
                        // Stored before getIsFirst because that call and everything after it read
                        // shopSubOrder.
                        shopSubOrder = model.getData();
                        getIsFirst();
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast(error);
                }
            });
        } else {
            String goods_id = getIntent().getStringExtra("goods_id");
            String spec = getIntent().getStringExtra("spec");
            // Sends the quantity from the stock field, which was filled from the intent in
            // initData.
            com.quanoren.app.task.Task.createShop(ShopService.class, "https://shop.cottonshop.example/").buyIndex(
                    access_token, goods_id, spec, stock, String.valueOf(0), String.valueOf(0), "goods"
            ).enqueue(new Callback<ShopSubOrder>() {
                @Override
                public void onSuccess(@Nullable ShopSubOrder model) {
                    cancelLoading();
                    if (model != null) {
                        shopSubOrder = model.getData();
                        getIsFirst();
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast(error);
                }
            });
        }

    }

    /**
     * Joins every item's goods_id across all groups into a comma list and asks the server whether
     * first-order rules apply. For example, ids 12, 7 and 31 give "12,7,31" once the trailing
     * comma is cut. showDetailUI runs on both success and failure, so a failed call keeps the
     * default isFirst of 1.
     */
    private void getIsFirst() {
        showLoading();
        String ids = "";

        List<ShopSubOrder.DataBean.GoodsListBean> goodsList = shopSubOrder.getGoods_list();
        for (ShopSubOrder.DataBean.GoodsListBean goodsListBean : goodsList) {
            List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> good_list = goodsListBean.getGood_list();
            for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodListBean : good_list) {

                ids += goodListBean.getGoods_id() + ",";
            }
        }
        // Guard that stops an empty id list from calling substring with an end index of -1.
        if (!StringUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // A null body also skips the assignment below and keeps the default isFirst.
        Task.createShop(APIService.class, "https://shop.cottonshop.example/").postIsFirst(access_token, ids).enqueue(new Callback<NzIsFirst>() {
            @Override
            public void onSuccess(@Nullable NzIsFirst shopHomeModel) {
                cancelLoading();


                if (shopHomeModel != null) {

                    // Replaces the default; the value is sent with the packet calculation and
                    // decides whether the first-order row appears.
                    isFirst = shopHomeModel.getData();

                }
                showDetailUI();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showDetailUI();
            }
        });
    }


    /**
     * Builds the screen from shopSubOrder. It fills the item list, decides Paynd eligibility,
     * filters and wires the payment rows, counts units, picks the starting price set, then
     * requests addresses and runs the packet step. It appends to goodsBeans and buyMap, so it
     * expects one run per screen.
     */
    private void showDetailUI() {
        ShopSubOrder.DataBean.BaseBean.AddressBean address = shopSubOrder.getBase().getAddress();
        if (address == null) {
            // Placeholder text; onAddressSuccess replaces it once an address is found.
            tv_receive_name.setText("请选择地址");
        }

        List<ShopSubOrder.DataBean.GoodsListBean> goods = shopSubOrder.getGoods_list();
        for (int i = 0; i < goods.size(); i++) {
            buyMap.put(i, goods.get(i).getShop_name());
            List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> list = goods.get(i).getGood_list();
            for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean bean : list) {
                goodsBeans.add(bean);

                // A single item with is_nd 0 turns Paynd off for the whole order.
                if (bean.getIs_nd() == 0) {
                    // 非农贷
                    isPayNd = false;
                }
            }
        }
        proAdapter.setBuyData(goodsBeans, buyMap);
        List<ShopSubOrder.DataBean.PaymentListBean> payList = shopSubOrder.getPayment_list();
        List<ShopSubOrder.DataBean.PaymentListBean> paymentList = new ArrayList<>();
        if (payList != null) {
            for (ShopSubOrder.DataBean.PaymentListBean paymentListBean : payList) {
                // Keeps the "Paynd" row only when every item allows it; all other rows stay in
                // server order.
                if ("Paynd".equals(paymentListBean.getPayment())) {
                    // 判断农贷支付
                    if (isPayNd) {
                        paymentList.add(paymentListBean);
                    }
                } else {
                    paymentList.add(paymentListBean);
                }
            }
        }
        // The adapter keeps this flag, and the click handler ignores taps on the Paynd row while
        // the adapter reports it as false.
        payAdapter.setNdPayStatus(isPayNd);
        payAdapter.replaceAllData(paymentList);
        // Paynd and the other methods use different price sets, so this decides whether a switch
        // needs confirmation. Only the first item's is_nd is checked. Choosing Paynd while
        // isShowNongDai is true asks first and then clears the flag. Choosing another method when
        // the user's nd_status is 2 asks first only while the flag is false, and then sets it.
        // Every other case switches straight to payType 2.
        payAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<ShopSubOrder.DataBean.PaymentListBean> data = payAdapter.getData();
                //农贷 当前选中的是 农贷支付
                if ("Paynd".equals(data.get(position).getPayment()) && !payAdapter.getNdPayStatus()) {
                    return;
                }
                //判断农贷 商品 是否支持农贷支付  1 支持  0 不支持
                if (goodsBeans.get(0).getIs_nd() == 1) {
                    //判断农贷 支付方式 是否为农贷支付
                    if ("Paynd".equals(data.get(position).getPayment())) {
                        if (isShowNongDai) {
                            //更换支付类型为农贷支付，并更换价格
                            //弹出提示框
                            new AlertDialog.Builder(ShopBuyActivity.this)
                                    .setTitle("提示")
                                    .setMessage("选择CTS支付，将使用CTS价格")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Paynd confirmed: switch to price set 1 and clear the
                                            // flag, so the next move away asks again.
                                            setPayTypeAndMoney(data, position, 1);
                                            //设置为false
                                            isShowNongDai = false;
                                        }
                                    })
                                    .show();

                        } else {

                            setPayTypeAndMoney(data, position, 1);
                        }


                    } else if (UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                        //更换支付类型为普通支付，并更换价格
                        //弹出提示框
                        if (!isShowNongDai) {
                            // First move off Paynd pricing: confirm, then set the flag so later
                            // switches among non-Paynd methods happen without asking.
                            new AlertDialog.Builder(ShopBuyActivity.this)
                                    .setTitle("提示")
                                    .setMessage("其它方式支付，将使用普通价格")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            setPayTypeAndMoney(data, position, 2);
                                            isShowNongDai = true;
                                        }
                                    })
                                    .show();
                        } else {
                            setPayTypeAndMoney(data, position, 2);
                        }

                    } else {
                        // A user without nd_status 2 never saw Paynd prices, so no confirmation is
                        // shown.
                        setPayTypeAndMoney(data, position, 2);

                    }
                } else {

                    // The first item doesn't support Paynd, so any method uses the regular price.
                    setPayTypeAndMoney(data, position, 2);

                }

            }
        });


        // Sums item quantities for the count label; for example, quantities 2 and 3 show "共5件". A
        // stock value that isn't an integer makes Integer.valueOf throw here.
        int number = 0;
        for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodsBean : goodsBeans) {
            number += Integer.valueOf(goodsBean.getStock());
        }
        tv_total_count.setText("共" + number + "件");


        // nd_status stays 0 when no user model is loaded, which forces the regular price set
        // below.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            nd_status = userModel.getCottonPlantModels().getNd_status();
        }
//        商品农贷支付
        if (isPayNd && nd_status == 2) {
            // Paynd price set. The total comes from nd_total_price and is shown through Double, so
            // "25" is displayed as "¥ 25.0".
            ndTotalPrice = shopSubOrder.getBase().getNd_total_price();
            payType = 1;
            tv_total.setText("¥ " + new Double(ndTotalPrice));
            tv_price.setText("¥ " + new Double(ndTotalPrice));

//             默认支付方式为农贷
//                id = 6 nd
            if (paymentList != null && paymentList.size() > 0) {
                // Preselects Paynd only when it is the first row left after filtering; otherwise
                // payment_id stays unset until the user taps a method.
                ShopSubOrder.DataBean.PaymentListBean pay = paymentList.get(0);
                if ("Paynd".equals(pay.getPayment())) {
                    payment_id = pay.getId();
                    pay.setSelect(1);
                    payAdapter.notifyDataSetChanged();
                }
            }
        } else { // 农贷不开通
            // Regular price set; no method is preselected, so submission asks for one until a row
            // is tapped.
            payType = 2;
            totalPrice = shopSubOrder.getBase().getTotal_price();

            tv_total.setText("¥ " + new Double(totalPrice));
            tv_price.setText("¥ " + new Double(totalPrice));
        }

        // Requested only now, after shopSubOrder is set, because onAddressSuccess may fall back to
        // the order's own address.
        addressPresenter.getAddressInfo(access_token);

        // Runs the red-packet step once for the starting price set.
        getProductPacketrule();
    }

    /**
     * 获取是否有使用红包产品
     */
    private void getProductPacketrule() {
        // Scans groups in order and stops at a null group. Only groups with shop_id "0" are
        // examined: if any of their items has is_deduct or is_activity_yiyuan equal to 1 while the
        // regular price set is active, the packet amount is calculated for that group. Otherwise
        // the deduction and balance rows are hidden.
        List<ShopSubOrder.DataBean.GoodsListBean> goods = shopSubOrder.getGoods_list();
        boolean can_user_packet = false;
        for (int i = 0; i < goods.size(); i++) {
            ShopSubOrder.DataBean.GoodsListBean list = goods.get(i);
            if (list == null) {
                break;
            }
            String shop_id = goods.get(i).getShop_id();

            if ("0".equals(shop_id)) {
                List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> goodList = list.getGood_list();

                for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodListBean : goodList) {
                    //                  是否使用红包 ==== 1 代表可以使用 0 不能使用  * 1 代表可以使用 0 不能使用
                    if (goodListBean.getIs_deduct() == 1 || goodListBean.getIs_activity_yiyuan() == 1) {

                        // Packets apply only to the regular price set, so Paynd pricing never
                        // triggers the calculation.
                        if (payType != 1) {
                            can_user_packet = true;
                        }

                    }

                }
                if (can_user_packet) {
                    getPacketProductPrice(goods.get(i).getGood_list());
                } else {
                    tv_has_packet.setVisibility(View.GONE);
                    rl_packet_left.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Builds one packet entry per item and posts the list as JSON, with isFirst, to the activity
     * service, which returns the deducted total, per-item deductions and the remaining balance. An
     * entry is created once and stored on its item. Later calls reuse it and refresh only its
     * quantity, so its price and flags keep their first values. An empty or null result list
     * leaves the current totals untouched.
     */
    private void getPacketProductPrice(List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList<ReckPacketPostModel> packetList = new ArrayList<>();

        //获得总共的价格问题 如果商品是农贷 并且用户可以使用农贷款且选择的是农贷支付 则使用农贷价格 其余条件使用现金支付
        for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodListBean : list) {
            ReckPacketPostModel model = goodListBean.getPacket();

            if (model == null) {
                model = new ReckPacketPostModel();
                model.setPid(goodListBean.getGoods_id());
                model.setNum(goodListBean.getStock());
                //如果是使用农贷支付时 则使用农贷价格 ，
                if (goodListBean.getIs_nd() == 1 && nd_status == 2 && payType == 1) {
                    model.setPrice(goodListBean.getNd_price());

                } else {
                    model.setPrice(goodListBean.getPrice() + "");

                }

                model.setType(1);
                model.setCheckFlag(0);
                model.setProductName(goodListBean.getTitle());
                model.setIs_packet(goodListBean.getIs_deduct());
                model.setIsEnjoy(goodListBean.getIs_activity_yiyuan());
            } else {
                model.setNum(goodListBean.getStock());
            }
            // Stored on the item so addOrder can send the same entries with the order.
            goodListBean.setPacket(model);
            packetList.add(model);

        }


        showLoading();
        // Shows loading until the reply; both success and failure cancel it.
        Task.create(APIService.class, "https://activity.cottonshop.example/")
                .reckonRedMoney(access_token, new Gson().toJson(packetList), isFirst)
                .enqueue(new Callback<ReckPacketModel>() {
                    @Override
                    public void onSuccess(@Nullable ReckPacketModel reckPacketModel) {
                        cancelLoading();
                        if (reckPacketModel != null) {
                            List<ReckPacketModel.ProductInfoListBean> infoList = reckPacketModel.getProductInfoList();
                            if (infoList == null || infoList.size() == 0) {
                                return;
                            }


                            // The server's deducted total replaces the displayed amount, keeping
                            // the "¥ " prefix that checkNdMoneyStatus strips.
                            tv_total.setText("¥ " + reckPacketModel.getTotalMoney());
                            tv_price.setText("¥ " + reckPacketModel.getTotalMoney());

                            tv_has_packet.setVisibility(View.VISIBLE);
                            tv_has_packet.setText("已抵扣￥" + reckPacketModel.getUseRedMoney());

                            for (ReckPacketModel.ProductInfoListBean productInfoListBean : infoList) {
                                for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodListBean : list) {
                                    // Matches each server result to an item by numeric goods id
                                    // and copies the deduction details into that item's packet
                                    // entry.
                                    if (productInfoListBean.getPid() == Integer.valueOf(goodListBean.getGoods_id())) {
                                        ReckPacketPostModel packetModel = goodListBean.getPacket();
                                        packetModel.setCheckFlag(productInfoListBean.getCheckFlag());
                                        packetModel.setFullInfo(productInfoListBean.getFullInfo());
                                        packetModel.setDeductionMoney(productInfoListBean.getDeductionMoney());
                                        packetModel.setDiscountFlag(productInfoListBean.getDiscountFlag());
                                        packetModel.setDiscountMoney(productInfoListBean.getDiscountMoney());
                                        packetModel.setFirstOrder(reckPacketModel.getFirstOrder() + "");
                                        packetModel.setFirstOrderMoney(reckPacketModel.getFirstOrderMoney() + "");
                                        packetModel.setEnjoyMoney(productInfoListBean.getEnjoyMoney());


                                        // The remaining-balance row appears only when at least one
                                        // matched item allows packet deduction.
                                        if (packetModel.getIs_packet() == 1) {
                                            rl_packet_left.setVisibility(View.VISIBLE);
                                            tv_packet_left.setText("￥" + reckPacketModel.getSurplusMoney());

                                        }
                                    }
                                }

                            }

                            //农贷的计算总价
                            if (isPayNd && nd_status == 2 && payType == 1) {
                                // Saves the deducted total in the field for the active price set,
                                // so quantity edits and the pay dialog start from it.
                                ndTotalPrice = reckPacketModel.getTotalMoney();
                            } else {
                                totalPrice = reckPacketModel.getTotalMoney();
                            }
                            // Redraws the product rows after their packet entries changed.
                            proAdapter.notifyDataSetChanged();

                            // The first-order row shows the server's first-order amount in yuan,
                            // and only when isFirst is 1.
                            if (isFirst == 1) {
                                rl_select_packet_lh.setVisibility(View.VISIBLE);
                                tv_packet_use_lh.setText((reckPacketModel.getFirstOrderMoney()) + "元");
                            } else {
                                rl_select_packet_lh.setVisibility(View.GONE);
                            }


                        }

                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure, totals and packet rows keep their earlier state.
                        cancelLoading();
                    }
                });
    }




    /**
     * 设置支付方式 和支付价格
     *
     * @param data 数据
     */
    private void setPayTypeAndMoney(ArrayList<ShopSubOrder.DataBean.PaymentListBean> data, int position, int payType) {
        // The payType parameter shadows the field; this first line copies it over, so both agree
        // for the rest of the method.
        this.payType = payType;

        for (ShopSubOrder.DataBean.PaymentListBean bean : data) {
            bean.setSelect(0);
        }
        // Only one row stays selected, and its id becomes the submitted payment_id.
        payment_id = data.get(position).getId();
        data.get(position).setSelect(1);
        payAdapter.notifyDataSetChanged();
//         计算农贷的总价
        if (isPayNd && nd_status == 2 && payType == 1) {
            // Rebuilds the active total from scratch as the sum of price × quantity over the
            // adapter's items, which drops any earlier packet deduction until getProductPacketrule
            // reapplies it. This Paynd branch also needs isPayNd and nd_status 2; payType 1
            // without them takes the regular branch.
            List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> datas = proAdapter.getData();
            ndTotalPrice = "0";
            for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodListBean : datas) {
                BigDecimal prAll = new BigDecimal(ndTotalPrice);
                // Going through Double normalises the text before multiplying. For example, prices
                // 12.5 and "3" with quantities 2 and 4 give 25.0 + 12.0, shown as "¥ 37.0".
                BigDecimal price = new BigDecimal(new Double(goodListBean.getNd_price()).toString());
                BigDecimal stock = new BigDecimal(goodListBean.getStock());
                ndTotalPrice = prAll.add(price.multiply(stock)).toPlainString();
            }
            tv_total.setText("¥ " + ndTotalPrice);
            tv_price.setText("¥ " + ndTotalPrice);
        } else {
            List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> datas = proAdapter.getData();
            totalPrice = "0";
            for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodListBean : datas) {
                BigDecimal prAll = new BigDecimal(totalPrice);
                BigDecimal price = new BigDecimal(new Double(goodListBean.getPrice()).toString());
                BigDecimal stock = new BigDecimal(goodListBean.getStock());
                totalPrice = prAll.add(price.multiply(stock)).toPlainString();
            }
            tv_total.setText("¥ " + totalPrice);
            tv_price.setText("¥ " + totalPrice);
        }

        //支付方式加入到商品中
        proAdapter.setPayType(payType);
        proAdapter.notifyDataSetChanged();
        // Reapplies packets for the new price set; under payType 1 this hides the packet rows.
        getProductPacketrule();
    }


    /**
     * 校验收货地址和支付方式，农贷支付时先校验金额，再添加订单
     */
    public void checkNdMoneyStatus() {
        // An address id that is empty or "0" means none is chosen. addOrder repeats both checks
        // because it is also reached from the server check reply.
        if (StringUtils.isEmpty(address_id) || "0".equals(address_id)) {
            showToast("请选择收货地址");
            return;
        }
        if (StringUtils.isEmpty(payment_id) || "0".equals(payment_id)) {
            showToast("请选择支付方式");
            return;
        }
        //农贷支付时先校验金额
        if (payment_id.equals(String.valueOf(6))) {
            // Payment 6 first sends the displayed total to buyCheck. A reply with a non-zero code
            // shows its msg and stops; no body, no code or code 0 continues to addOrder.
            showLoading();
            // Depends on every total label starting with "¥ ". For example, "¥ 37.0" becomes
            // "37.0", so the amount checked is the displayed one, including any packet deduction.
            String totalMoney = tv_total.getText().toString().replace("¥ ", "");
            com.quanoren.app.task.Task.createShop(ShopService.class, "https://shop.cottonshop.example/").buyCheck(
                    access_token, totalMoney
            ).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(@Nullable HashMap<String, String> map) {
                    cancelLoading();
                    if (map != null && map.containsKey("code")&&Integer.valueOf(map.get("code"))!=0) {
                        String msg = map.get("msg");
                        new AlertDialog.Builder(ShopBuyActivity.this)
                                .setTitle("提示")
                                .setMessage(msg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    } else {
                        addOrder();
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast(error);
                }
            });

        } else {
            addOrder();
        }
    }

    /**
     * 添加订单
     */
    private void addOrder() {
        // Repeats the address and payment checks so the method holds its own preconditions
        // whichever path reaches it.
        if (StringUtils.isEmpty(address_id) || "0".equals(address_id)) {
            showToast("请选择收货地址");
            return;
        }
        if (StringUtils.isEmpty(payment_id) || "0".equals(payment_id)) {
            showToast("请选择支付方式");
            return;
        }
        // Payment 6 needs a pay password. If the user's status isn't 1, they go to verification
        // mode 5 and no order is created.
        if (payment_id.equals(String.valueOf(6))) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel.getPay_password_status() != 1) {
                VerificationActivity.startActivity(this, UserManager.getInstance().getUserModel().getMobile_phone(), 5);
                return;
            }
        }

        // The buyer's note is sent unchanged with the order.
        String userNode = et_content.getText().toString();
        ArrayList<ReckPacketPostModel> packetList = new ArrayList<>();
        List<ShopSubOrder.DataBean.GoodsListBean> goods = shopSubOrder.getGoods_list();
        for (int i = 0; i < goods.size(); i++) {
            ShopSubOrder.DataBean.GoodsListBean list = goods.get(i);
            // A null group ends submission silently, before loading is shown.
            if (list == null) {
                return;
            }
            List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> goodList = list.getGood_list();
            for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodListBean : goodList) {
                ReckPacketPostModel model = goodListBean.getPacket();
                // Items that never went through getPacketProductPrice have no entry and are left
                // out of the JSON.
                if (model != null) {
                    packetList.add(model);
                }

            }
        }
        String productInfoJson = new Gson().toJson(packetList);

        showLoading();
        // Uses the same mode split as getOrderDetail. The consignee, phone and address text are
        // read back from the labels, so they must show the chosen address when submitting.
        if (getIntent().hasExtra("ids")) {
            String ids = getIntent().getStringExtra("ids");
            com.quanoren.app.task.Task.createShop(ShopService.class, "https://shop.cottonshop.example/").buyAdd(
                    access_token, ids, payment_id, address_id, "cart",
                    userNode, tv_receive_name.getText().toString(), tv_receive_phone.getText().toString(),
                    tv_receive_detail.getText().toString(),
                    province, city, county,
                    isPayNd ? 1 : 0, productInfoJson
            ).enqueue(new Callback<ShopBuySuccess>() {
                @Override
                public void onSuccess(@Nullable ShopBuySuccess model) {
                    cancelLoading();
                    if (model != null && model.getData() != null) {
                        // Payments 1 and 3 go to PaymentManager with charge types 3 and 2, and
                        // payment 6 opens the password dialog. Any other id creates the order with
                        // no payment step here.
                        String id = model.getData().getOrder().getId();
                        order_id = id;
                        if (payment_id.equals(String.valueOf(1))) {
                            paymentManager.createShopXoCharge(3, id, payment_id, null);
                        } else if (payment_id.equals(String.valueOf(3))) {
                            paymentManager.createShopXoCharge(2, id, payment_id, null);
                            //判断是否是农贷支付
                        } else if (payment_id.equals(String.valueOf(6))) {
                            pay(id);
                        }

                        // Cart mode only: posts a cart refresh event once the order exists,
                        // whatever the payment result.
                        EventBus.getDefault().post(new CartEvent(CartEvent.Type.REFRESH_CART_LIST, null));
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast(error);
                }
            });
        } else {
            String goods_id = getIntent().getStringExtra("goods_id");
            String spec = getIntent().getStringExtra("spec");
            com.quanoren.app.task.Task.createShop(ShopService.class, "https://shop.cottonshop.example/").buyAdd(
                    access_token, goods_id, spec, stock, payment_id, address_id, "goods",
                    userNode, tv_receive_name.getText().toString(), tv_receive_phone.getText().toString(),
                    tv_receive_detail.getText().toString(),
                    province, city, county,
                    isPayNd ? 1 : 0, productInfoJson
            ).enqueue(new com.quanoren.app.task.Callback<ShopBuySuccess>() {
                @Override
                public void onSuccess(@Nullable ShopBuySuccess model) {
                    cancelLoading();
                    if (model != null && model.getData() != null) {
                        String id = model.getData().getOrder().getId();
                        order_id = id;

                        if (payment_id.equals(String.valueOf(1))) {
                            paymentManager.createShopXoCharge(3, id, payment_id, null);
                        } else if (payment_id.equals(String.valueOf(3))) {
                            paymentManager.createShopXoCharge(2, id, payment_id, null);
                            //判断是否是农贷支付
                        } else if (payment_id.equals(String.valueOf(6))) {
                            pay(id);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    // In single-product mode a failure only cancels loading, without a toast.
                    cancelLoading();
                }
            });
        }

    }


    /**
     * Order id kept between pay and Payfinish, since the dialog callback receives only the
     * password.
     */
    private String payId;

    /**
     * Shows the password dialog for the Paynd total after the same pay-password check as addOrder.
     * A dialog already showing is cancelled first, so only one is open.
     */
    private void pay(String id) {
        payId = id;
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel.getPay_password_status() != 1) {
            VerificationActivity.startActivity(this, UserManager.getInstance().getUserModel().getMobile_phone(), 5);
            return;
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.cancel();
        }
        // The amount label uses ndTotalPrice, as kept by the packet and payment-switch steps.
        payDialog = new PayDialog(this, "CTS购买   ￥" + ndTotalPrice, this);
        payDialog.show();
    }

    private PayDialog payDialog;

    @Override
    public void Payfinish(String password) {
        // Charges with type 4 and the entered password; the outcome arrives at onPaymentSuccess or
        // onPaymentFail.
        payDialog.cancel();
        showLoading();
        paymentManager.createShopXoCharge(4, payId, payment_id, password);
    }

    @Override
    public void onSucc() {
        // Dialog-side success closes the product detail screen and this one, opens the order
        // detail and posts an order refresh event.
        payDialog.cancel();
        AppManager.getAppManager().finishActivity(ShopDetailsActivity.class);
        finish();
        ShopOrderDetailActivity.startActivity(this, order_id);
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));
    }

    @Override
    public void onForget() {
        // A forgotten password goes to verification mode 6, unlike the mode 5 used when no
        // password is set.
        VerificationActivity.startActivity(this, UserManager.getInstance().getUserModel().getMobile_phone(), 6);
    }

    @Override
    public void onPaymentSuccess() {
        // Success and failure end the same way, because the order already exists. The user lands
        // on its detail page, and both the product detail screen and this one close.
        ShopOrderDetailActivity.startActivity(this, order_id);
        AppManager.getAppManager().finishActivity(ShopDetailsActivity.class);
        finish();
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));
    }

    @Override
    public void onPaymentFail() {
        ShopOrderDetailActivity.startActivity(this, order_id);
        AppManager.getAppManager().finishActivity(ShopDetailsActivity.class);
        finish();
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to any request code that returns RESULT_OK with a "receiving_address" extra, and
        // shows the address card in place of the empty one.
        if (resultCode == RESULT_OK) {
            ReceivingAddressModel address = data.getParcelableExtra("receiving_address");
            if (address != null) {
                rl_receive_address.setVisibility(View.VISIBLE);
                rl_receive_none.setVisibility(View.GONE);

                tv_receive_name.setText(address.getConsignee());
                tv_receive_phone.setText(address.getPhone());
                tv_receive_detail.setText(address.getPlace_data() + address.getAddress());
                // Passing the id through Integer stores "007" as "7"; an id that isn't numeric
                // throws NumberFormatException.
                address_id = String.valueOf(Integer.valueOf(address.getId()));
                try {
                    // place_code is JSON whose code1, code2 and code3 hold province, city and
                    // county. A missing key becomes "0", an empty place_code keeps the earlier
                    // codes, and a parse error is only printed.
                    String codes = address.getPlace_code();
                    if (!StringUtils.isEmpty(codes)) {
                        JSONObject jsonObject = new JSONObject(codes);
                        if (jsonObject.has("code1")) {
                            province = jsonObject.getString("code1");
                        } else {
                            province = "0";
                        }
                        if (jsonObject.has("code2")) {
                            city = jsonObject.getString("code2");

                        } else {
                            city = "0";
                        }
                        if (jsonObject.has("code3")) {
                            county = jsonObject.getString("code3");
                        } else {
                            county = "0";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Presenter loading signals are ignored; this screen calls showLoading and cancelLoading
     * itself.
     */
    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onAddressSuccess(ArrayList<ReceivingAddressModel> receivingAddressModels) {
        // A null or empty list shows the empty-address card. Otherwise the address card is shown
        // and an address with is_default 1 is chosen silently, filled in the same way as in
        // onActivityResult.
        if (receivingAddressModels != null && receivingAddressModels.size() != 0) {
            rl_receive_address.setVisibility(View.VISIBLE);
            rl_receive_none.setVisibility(View.GONE);
            boolean addressIsNull = true;
            //静默选定地址
            for (ReceivingAddressModel receivingAddressModel : receivingAddressModels) {
                // If several addresses have is_default 1, the last one in the list wins, because
                // each match overwrites the fields.
                if (receivingAddressModel.getIs_default() == 1) {
                    tv_receive_name.setText(receivingAddressModel.getConsignee());
                    tv_receive_phone.setText(receivingAddressModel.getPhone());
                    tv_receive_detail.setText(receivingAddressModel.getPlace_data() + receivingAddressModel.getAddress());
                    address_id = String.valueOf(Integer.valueOf(receivingAddressModel.getId()));
                    addressIsNull = false;
                    try {
                        String codes = receivingAddressModel.getPlace_code();
                        if (!StringUtils.isEmpty(codes)) {
                            JSONObject jsonObject = new JSONObject(codes);
                            if (jsonObject.has("code1")) {
                                province = jsonObject.getString("code1");
                            } else {
                                province = "0";
                            }
                            if (jsonObject.has("code2")) {
                                city = jsonObject.getString("code2");

                            } else {
                                city = "0";
                            }
                            if (jsonObject.has("code3")) {
                                county = jsonObject.getString("code3");
                            } else {
                                county = "0";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (addressIsNull) {//如果找不到默认地址，使用订单返回的地址
                // With no default address, the order's base address supplies labels, id and region
                // codes. If that is missing too, address_id stays unset and submission asks for an
                // address.
                if (shopSubOrder != null && shopSubOrder.getBase() != null) {
                    ShopSubOrder.DataBean.BaseBean.AddressBean addressBean = shopSubOrder.getBase().getAddress();
                    if (addressBean != null) {
                        tv_receive_name.setText(addressBean.getName());
                        tv_receive_phone.setText(addressBean.getTel());
                        tv_receive_detail.setText(addressBean.getAddress());
                        address_id = addressBean.getAddress_id();
                        province = addressBean.getProvince();
                        city = addressBean.getCity();
                        county = addressBean.getCounty();
                    }

                }

            }


        } else {
            rl_receive_address.setVisibility(View.GONE);
            rl_receive_none.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load errors are ignored, leaving address_id as it was.
     */
    @Override
    public void onAddressFailure(@NonNull String error) {

    }

    /**
     * Set-default and delete results are not used by this screen.
     */
    @Override
    public void onSetDefaultSuccess(Map<String, String> map) {

    }

    @Override
    public void onSetDefaultFailure(@NonNull String error) {

    }

    @Override
    public void onDeleteSuccess(Map<String, String> map) {

    }

    @Override
    public void onDeleteFailure(@NonNull String error) {

    }

    /**
     * @param cart_id  购物车iD
     */
    @Override
    public void shopBuyStock(String good_id, String cart_id, double price, int stock, int count) {
        // Called by the product adapter with a unit price, a count and a new quantity. The active
        // total moves by |price × count|, up when count is positive and down otherwise; for
        // example, total "100", price 12.5 and count -2 give "75.0". Cart mode first saves the
        // quantity through cartStock and updates only on a non-null reply. Single-product mode
        // updates at once. Both then recount units and rerun the packet step.
        if (getIntent().hasExtra("ids")) {
            Task.createShop(ShopService.class, "https://shop.cottonshop.example/").cartStock(
                    access_token, good_id, cart_id, stock + ""
            ).enqueue(new com.quanoren.app.task.Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(@Nullable HashMap<String, String> shopCartModel) {
                    cancelLoading();

                    if (shopCartModel != null) {

                        String total;
                        // Picks the total for the active price set, so the change lands in the
                        // same field the display came from.
                        if (payType == 1) {
                            total = ndTotalPrice;
                        } else {
                            total = totalPrice;
                        }
                        BigDecimal priceD = new BigDecimal(Double.toString(price));
                        BigDecimal countD = new BigDecimal(Integer.toString(count));
                        BigDecimal prAll = new BigDecimal(total);
                        // The product is made positive and count's sign picks add or subtract, so
                        // -2 units remove 25.0 rather than adding it.
                        BigDecimal pr = new BigDecimal(priceD.multiply(countD).toString()).abs();
                        if (count > 0) {
                            total = prAll.add(pr).toPlainString();

                        } else {

                            total = prAll.subtract(pr).toPlainString();
                        }
                        tv_total.setText("¥ " + total);
                        tv_price.setText("¥ " + total);
                        if (payType == 1) {
                            ndTotalPrice = total;
                        } else {
                            totalPrice = total;
                        }
                        List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> beans = proAdapter.getData();
                        int number = 0;
                        for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodsBean : beans) {
                            number += Integer.valueOf(goodsBean.getStock());
                        }
                        tv_total_count.setText("共" + number + "件");
                        getProductPacketrule();
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                }
            });


        } else {
            String total;
            if (payType == 1) {
                total = ndTotalPrice;
            } else {
                total = totalPrice;
            }
            // Kept so buyAdd sends the new quantity in single-product mode.
            this.stock = String.valueOf(stock);

            BigDecimal priceD = new BigDecimal(Double.toString(price));
            BigDecimal countD = new BigDecimal(Integer.toString(count));
            BigDecimal prAll = new BigDecimal(total);
            BigDecimal pr = new BigDecimal(priceD.multiply(countD).toString()).abs();
            if (count > 0) {
                total = prAll.add(pr).toPlainString();

            } else {
                total = prAll.subtract(pr).toPlainString();
            }

            tv_total.setText("¥ " + total);
            tv_price.setText("¥ " + total);
            if (payType == 1) {
                ndTotalPrice = total;
            } else {
                totalPrice = total;
            }
            // Recounts units from the adapter's items, which already hold the edited quantity.
            List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> beans = proAdapter.getData();
            int number = 0;
            for (ShopSubOrder.DataBean.GoodsListBean.GoodListBean goodsBean : beans) {
                number += Integer.valueOf(goodsBean.getStock());
            }
            tv_total_count.setText("共" + number + "件");
            getProductPacketrule();
        }
    }


    @Override
    public void changePacket() {
        getProductPacketrule();
    }
}
