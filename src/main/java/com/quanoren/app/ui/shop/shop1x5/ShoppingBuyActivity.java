/*
 * Builds an order-confirmation screen for shop goods, reached either with a cart snapshot (store
 * and goods beans plus a price and a flag) or with a ready comma-separated goods id string.
 * initData collects the selected goods ids and store titles, then asks the server for the order
 * details, and showDetailUI fills the goods list, the payment choices and the total from the
 * reply. The receiving address comes from the user's default address or from an address picked in
 * AddressNewActivity; it fills the address fields and the province, city and county codes.
 * Submitting sends the order with the chosen address and payment id, then starts the matching
 * charge through PaymentManager or, for payment id "6", a password dialog.
 */
package com.quanoren.app.ui.shop.shop1x5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hgj.paydialog.view.PayDialog;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.my.setting.address.AddressContract;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.my.setting.address.AddressPresenter;
import com.quanoren.app.ui.shop.ShopCardActivity;
import com.quanoren.app.ui.shop.ShopOrderListActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.adapter.ProductPayTypeAdapter;
import com.quanoren.app.ui.shop.adapter.ShoppingBuyAdapter;
import com.quanoren.app.ui.shop.model.ShopBuySuccess;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.ui.shop.model.ShoppingCartModel;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingBuyActivity extends BaseActivity implements AddressContract.View,
        OnPaymentListener, PayDialog.PayInterface {
    private RelativeLayout rl_receive_none, rl_receive_address;//收货地址
    private TextView tv_receive_name, tv_receive_phone, tv_receive_detail;
    private EditText et_content;//买家留言
    private RecyclerView recyclerView_pay;//支付方式列表
    private RecyclerView buyRecycler;//订单底部商品列表
    private TextView tv_total, tv_submit;//底部总计和提交按钮
    private ProductPayTypeAdapter payAdapter;
    private ShoppingBuyAdapter buyAdapter;
    private List<ShoppingCartModel.DataBean.GoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Maps a position in the flattened goods list to the title of the store whose selected goods
     * begin there; for example, two selected goods from store A and one from store B give {0: A,
     * 2: B}.
     */
    private Map<Integer,String> buyMap = new HashMap<>();
    /**
     * Both start null; addOrder refuses to submit while either is empty or "0", so an address and
     * a payment choice must be set first.
     */
    private String address_id,payment_id;
    private ShopSubOrder.DataBean shopSubOrder;
    private TextView tvShopName,tvProductName,tvUnitPrice;
    private ImageView ivBg;
    private PaymentManager paymentManager;
    /**
     * Region codes read from the address's place_code JSON; they stay null until an address with a
     * non-empty place_code is applied.
     */
    String province;
    String city;
    String county;
    private List<ShoppingCartModel.DataBean> dataBeans;
    private boolean isNongdai;
    /**
     * Price handed in by the caller; it is shown until the server total replaces it, and it stays
     * the amount named in the password dialog.
     */
    private double price;
    /**
     * Comma-separated goods ids sent to both the detail and the submit requests, either passed in
     * directly or built from the selected cart goods.
     */
    private String ids;
    /**
     * Order id kept by pay() so that Payfinish, called later by the dialog, can charge that order.
     */
    private String payId;
    private PayDialog payDialog;
    private AddressPresenter addressPresenter;

    /**
     * Cart entry point; the list must be Serializable at runtime for the cast, and the result
     * comes back to the caller under request code 100.
     */
    public static void startActivity(Activity activity, List<ShoppingCartModel.DataBean> shopBeans,double price, boolean isNongdai) {
        Intent intent = new Intent(activity, ShoppingBuyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopBean", (Serializable) shopBeans);
        bundle.putDouble("price",price);
        bundle.putBoolean("isNongdai",isNongdai);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,100);
    }

    /**
     * Entry point for goods already chosen elsewhere; without a "shopBean" extra, initData keeps
     * these ids as they are.
     */
    public static void startActivity(Activity activity, String ids) {
        Intent intent = new Intent(activity, ShoppingBuyActivity.class);
        intent.putExtra("ids",ids);
        activity.startActivityForResult(intent,100);
    }

    @Override
    protected int getContentView() {
        return R.layout.shopping_activity_buy;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "提交订单");
        rl_receive_none = findViewById(R.id.rl_receive_none);
        rl_receive_address = findViewById(R.id.rl_receive_address);
        tv_receive_name = findViewById(R.id.tv_receive_name);
        tv_receive_phone = findViewById(R.id.tv_receive_phone);
        tv_receive_detail = findViewById(R.id.tv_receive_detail);
        et_content = findViewById(R.id.et_content);
        recyclerView_pay = findViewById(R.id.recyclerView_pay);
        tv_total = findViewById(R.id.tv_total);
        tv_submit = findViewById(R.id.tv_submit);
        tvShopName = findViewById(R.id.tv_shop_name);
        ivBg = findViewById(R.id.iv_bg);
        tvProductName = findViewById(R.id.tv_product_name);
        tvUnitPrice = findViewById(R.id.tv_unit_price);
        buyRecycler = findViewById(R.id.recyclerView_shop);
        buyRecyclerView();
    }

    /**
     * Vertical goods list with a fixed size and no item animations, so changing the data redraws
     * it without animating.
     */
    private void buyRecyclerView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        buyRecycler.setHasFixedSize(true);
        buyRecycler.setItemAnimator(null);
        buyRecycler.setLayoutManager(linearLayoutManager);
        buyAdapter = new ShoppingBuyAdapter(buyRecycler);
        buyRecycler.setAdapter(buyAdapter);
    }

    @Override
    protected void initListener() {
        rl_receive_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressNewActivity.startActivity(ShoppingBuyActivity.this);
            }
        });
        rl_receive_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressNewActivity.startActivity(ShoppingBuyActivity.this);
            }
        });
        // Submission does not check whether the order details have loaded; addOrder only checks
        // the address and payment ids.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addOrder();
            }
        });
    }

    @Override
    protected void initData() {
        // 支付 结果回调
        paymentManager = new PaymentManager(this);
        addressPresenter = new AddressPresenter(this);
        // The address request runs alongside the order-detail request, and either reply can arrive
        // first.
        addressPresenter.getAddressInfo(access_token);
        dataBeans = (List<ShoppingCartModel.DataBean>) getIntent().getSerializableExtra("shopBean");
        // With no cart extra the list is empty, so the loop below adds nothing and ids keeps the
        // value from the "ids" extra.
        if (dataBeans == null) {
            dataBeans = new ArrayList<>();
            ids = getIntent().getStringExtra("ids");
        }
        price = getIntent().getDoubleExtra("price",0.00d);
        isNongdai = getIntent().getBooleanExtra("isNongdai", false);
        // The total shows the caller's price at first; showDetailUI later replaces it with the
        // server's actual price.
        tv_total.setText("￥ "+price);
        // shopCount counts the selected goods taken so far, so each store title is keyed by the
        // index of its first good in the flattened list.
        int shopCount = 0;
        for (int i =0 ; i<dataBeans.size();i++){//遍历选中购物车
            if (dataBeans.get(i).isSelect()){
                buyMap.put(shopCount,dataBeans.get(i).getStore_name());
                for(ShoppingCartModel.DataBean.GoodsBean goodsBean : dataBeans.get(i).getGoods()){
                    if (goodsBean.isSelect()){
                        goodsBeans.add(goodsBean);
                        // The first selected good starts from an empty string and each later one
                        // adds a comma, so ids 12 and 15 give "12,15".
                        ids = (ids == null ? "" : ids + ",") + goodsBean.getId();
                        shopCount++;
                    }
                }
            }
        }
        // Spaces out a two-column grid: items at even positions get a right gap and items at odd
        // positions a left gap, both of size_5, and every item gets a view_padding2 gap below.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                int pos = parent.getChildLayoutPosition(view);
                int mode = (pos) % 2;
                if (0 == mode) {//左边
                    outRect.left = 0;
                    outRect.right = (int) getResources().getDimension(R.dimen.size_5);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.view_padding2);
                } else if (1 == mode) {
                    outRect.right = 0;
                    outRect.left = (int) getResources().getDimension(R.dimen.size_5);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.view_padding2);
                }
            }
        };
        GridLayoutManager managerTags = new GridLayoutManager(this, 2);
        recyclerView_pay.addItemDecoration(itemDecoration);
        recyclerView_pay.setHasFixedSize(true);
        recyclerView_pay.setItemAnimator(null);
        recyclerView_pay.setLayoutManager(managerTags);
        payAdapter = new ProductPayTypeAdapter(recyclerView_pay);
        recyclerView_pay.setAdapter(payAdapter);

        // Run last, after both adapters exist, because the reply fills them.
        getOrderDetail();

    }

    public void getOrderDetail() {//确定购物订单
        // The last three arguments are sent as "0", "0" and "cart". The loading indicator is
        // closed on success and on failure, and a null reply leaves the screen as it is.
        Task.createShop(ShopService.class, "https://shop.example/").buyIndex(access_token,ids,String.valueOf(0),String.valueOf(0),"cart").enqueue(new Callback<ShopSubOrder>() {
            @Override
            public void onSuccess(@Nullable ShopSubOrder model) {
                cancelLoading();
                if (model != null) {
                    shopSubOrder = model.getData();
                    showDetailUI();
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    private void showDetailUI(){
        ShopSubOrder.DataBean.BaseBean.AddressBean address = shopSubOrder.getBase().getAddress();
        // When the server reply has no address, only the name field changes, to a prompt;
        // address_id is not cleared here.
        if (address == null){
            tv_receive_name.setText("请选择地址");
        }
        // The order's goods as the server lists them for the collected ids, store by store as in
        // the cart, go to the goods list under the store titles collected in initData.
        List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> orderGoods = new ArrayList<>();
        for (ShopSubOrder.DataBean.GoodsListBean shopGoods : shopSubOrder.getGoods_list()) {
            orderGoods.addAll(shopGoods.getGood_list());
        }
        buyAdapter.setBuyData(orderGoods, buyMap);
        List<ShopSubOrder.DataBean.PaymentListBean> payList = shopSubOrder.getPayment_list();
        // Payment id "6" is offered only when the screen was opened with isNongdai true. The loop
        // stops after the first match, so removing an item never shifts an index that is still to
        // be checked.
        if(!isNongdai){
            for(int i=0;i<payList.size();i++){
                if (payList.get(i).getId().equals("6")){
                    payList.remove(i);
                    break;
                }
            }
        }
        payAdapter.replaceAllData(payList);
        // Payment choices behave as a single selection: every item is cleared, then the tapped one
        // is marked and its id becomes payment_id.
        payAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<ShopSubOrder.DataBean.PaymentListBean> data = payAdapter.getData();
                for (ShopSubOrder.DataBean.PaymentListBean dataBean : data) {
                    dataBean.setSelect(0);
                }
                payment_id = data.get(position).getId();
                data.get(position).setSelect(1);
                payAdapter.notifyDataSetChanged();
            }
        });
        // From here on the total is the server's actual price, not the price passed in.
        tv_total.setText("¥ "+shopSubOrder.getBase().getActual_price());
    }

    private void addOrder() {
        // Both checks toast and return before any request is made, so an empty or "0" id never
        // reaches the server.
        if (StringUtils.isEmpty(address_id) || "0".equals(address_id)) {
            showToast("请选择收货地址");
            return;
        }
        if (StringUtils.isEmpty(payment_id) || "0".equals(payment_id)) {
            showToast("请选择支付方式");
            return;
        }
        String userNode = et_content.getText().toString();
        // Name, phone and address text are read back from the text views, so they hold whichever
        // address was applied last, whether the default or a picked one.
        Task.createShop(ShopService.class, "https://shop.example/").buyAdd(access_token,ids,payment_id,
                address_id,"cart",userNode,tv_receive_name.getText().toString(),tv_receive_phone.getText().toString(),
                tv_receive_detail.getText().toString(),province,city,county,0,null)
                .enqueue(new Callback<ShopBuySuccess>() {
            @Override
            public void onSuccess(@Nullable ShopBuySuccess model) {
                cancelLoading();
                if (model != null) {
                    String orderId = model.getData().getOrder().getId();
                    // The new order id is used to choose the next step: payment id "1" charges
                    // with type 3, "3" with type 2, and "6" opens the password dialog; any other
                    // id starts no charge here.
                    if (payment_id.equals(String.valueOf(1))){
                        paymentManager.createShopXoCharge(3,orderId,payment_id,null);
                    }else if(payment_id.equals(String.valueOf(3))){
                        paymentManager.createShopXoCharge(2,orderId,payment_id,null);
                    }else if(payment_id.equals(String.valueOf(6))){
                        pay( orderId);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    /**
     * A successful payment and a failed one end the same way: the cart screen is closed, the order
     * list is opened and this screen finishes.
     */
    @Override
    public void onPaymentSuccess() {//支付成功
        AppManager.getAppManager().finishActivity(ShopCardActivity.class);
        ShopOrderListActivity.startActivity(ShoppingBuyActivity.this);
        finish();
    }

    @Override
    public void onPaymentFail() {//支付失败
        AppManager.getAppManager().finishActivity(ShopCardActivity.class);
        ShopOrderListActivity.startActivity(ShoppingBuyActivity.this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK result is treated as an address pick, whatever the request code, and it
        // replaces the default address that onAddressSuccess applied.
        if (resultCode == RESULT_OK) {
            ReceivingAddressModel receivingAddressModel = data.getParcelableExtra("receiving_address");
            if (receivingAddressModel != null){
                tv_receive_name.setText(receivingAddressModel.getConsignee());
                tv_receive_phone.setText(receivingAddressModel.getPhone());
                tv_receive_detail.setText(receivingAddressModel.getPlace_data() +receivingAddressModel.getAddress());
                // The id goes through Integer and back to a string, so a value that does not parse
                // as a number throws here.
                address_id = String.valueOf(Integer.valueOf(receivingAddressModel.getId()));
                try {
                    // Keys code1, code2 and code3 become province, city and county, and a missing
                    // key gives "0". An empty place_code leaves all three as they were, and a
                    // parse error leaves them part-updated, with only the stack trace printed.
                    String place_code = receivingAddressModel.getPlace_code();
                    if (!StringUtils.isEmpty(place_code)) {
                        JSONObject place_code_json = new JSONObject(place_code);
                        if (place_code_json.has("code1")) {
                            province = place_code_json.getString("code1");
                        } else {
                            province = "0";
                        }
                        if (place_code_json.has("code2")) {
                            city = place_code_json.getString("code2");
                        } else {
                            city = "0";
                        }
                        if (place_code_json.has("code3")) {
                            county = place_code_json.getString("code3");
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

    @Override
    public void loading(boolean pullToRefresh) {

    }

    @Override
    public void onAddressSuccess(ArrayList<ReceivingAddressModel> data) {
        //收货地址列表
        if(data == null || data.size() == 0){
            // With no saved addresses only the empty-address panel shows, and tapping it opens the
            // address screen just like the filled panel does.
            rl_receive_address.setVisibility(View.GONE);
            rl_receive_none.setVisibility(View.VISIBLE);
        }else{
            rl_receive_address.setVisibility(View.VISIBLE);
            rl_receive_none.setVisibility(View.GONE);
            // Every entry marked default is applied in turn, so if there are several the last one
            // wins. If none is marked, the address panel shows with its fields unset and addOrder
            // keeps asking for an address.
            for (ReceivingAddressModel receivingAddressModel :data){
                if (receivingAddressModel.getIs_default() == 1){
                    tv_receive_name.setText(receivingAddressModel.getConsignee());
                    tv_receive_phone.setText(receivingAddressModel.getPhone());
                    tv_receive_detail.setText(receivingAddressModel.getPlace_data() +receivingAddressModel.getAddress());
                    address_id = String.valueOf(Integer.valueOf(receivingAddressModel.getId()));
                    try {
                        String place_code = receivingAddressModel.getPlace_code();
                        if (!StringUtils.isEmpty(place_code)) {
                            JSONObject place_code_json = new JSONObject(place_code);
                            if (place_code_json.has("code1")) {
                                province = place_code_json.getString("code1");
                            } else {
                                province = "0";
                            }
                            if (place_code_json.has("code2")) {
                                city = place_code_json.getString("code2");
                            } else {
                                city = "0";
                            }
                            if (place_code_json.has("code3")) {
                                county = place_code_json.getString("code3");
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
    }

    /**
     * The contract requires these callbacks, but this screen takes no action on them, so a failed
     * address load leaves the panels as the layout defines them.
     */
    @Override
    public void onAddressFailure(@NonNull String error) {

    }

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
     * Must run before Payfinish, because it sets payId and payDialog, which the password callback
     * uses.
     */
    private void pay(String orderId){
        payId = orderId;
        // Only a pay-password status of 1 opens the password dialog; any other status sends the
        // user to verification with the stored mobile number and mode 5.
        if (UserManager.getInstance().getUserModel().getPay_password_status() == 1){
            payDialog = new PayDialog(this, "农资购买   ￥"+price, this);
            payDialog.show();
        }else {//未设置密码跳转
            VerificationActivity.startActivity(this, UserManager.getInstance().getUserModel().getMobile_phone(), 5);
        }
    }

    /**
     * The password is first checked by verifyTranspass. Only after that succeeds is the charge
     * started, with type 4, the saved order id and the password; a failure shows the server's
     * message in the dialog.
     */
    @Override
    public void Payfinish(String password) {
        Task.create(APIService.class).verifyTranspass(access_token,password)
                .enqueue(new Callback<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, Object> stringObjectHashMap) {
                        payDialog.setSucc();
                        paymentManager.createShopXoCharge(4, payId, payment_id,password);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        payDialog.setError(error);
                    }
                });
    }

    @Override
    public void onSucc() {
        payDialog.cancel();
    }

    /**
     * Forgetting the password opens verification in mode 6, while pay() uses mode 5 when no
     * password is set.
     */
    @Override
    public void onForget() {
        VerificationActivity.startActivity(this,UserManager.getInstance().getUserModel().getMobile_phone(),6);
    }
}
