/*
 * Shows an order that a seller prepared for this buyer, loaded from a URL passed in the launch
 * Intent, and lets the buyer pay it with the single payment method the server returns. initData
 * creates the PaymentManager and starts getCarList. getCarList fetches JSON with OkHttp, parses it
 * with Gson on the UI thread, and fills the store name, cart rows, item count, total price,
 * payment_id and order_id. The pay button needs order_id and a selected payment row; it opens a
 * PayDialog whose password callback, Payfinish, passes order_id, payment_id and the password to
 * PaymentManager. The OnPaymentListener callbacks then move the dialog to its success state or
 * close it.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hgj.paydialog.view.PayDialog;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.shop.adapter.StoreAssistBuyerAdapter;
import com.quanoren.app.ui.shop.model.StoreAssistBuyerModel;
import com.quanoren.app.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class StoreAssistBuyerActivity extends BaseActivity implements PayDialog.PayInterface, OnPaymentListener {
    private ImageView iv_store;
    private TextView tv_store_name;
    private RelativeLayout rl_to_store;
    private TextView tv_total_count, tv_price, tv_complete_assist;
    private RecyclerView recyclerview;
    private StoreAssistBuyerAdapter adapter;
    private RelativeLayout rl_pay;
    private TextView tv_select,tv_pay_name;
    private PayDialog payDialog;
    private PaymentManager paymentManager;
    /**
     * Both are set only by a successful load; order_id stays null when the response carries no
     * order data, and the pay button checks that before opening the dialog.
     */
    private String payment_id, order_id;
    /**
     * Store info from the last load; it stays null until then, so taps on the store row do
     * nothing.
     */
    private StoreAssistBuyerModel.DataBeanX.ShopInfoBean shop_info;
    /**
     * Sum of price times stock over the cart rows, used for the price label and the dialog title;
     * for example, rows 12.5×2 and 3×1 give 28.0.
     */
    private double totalPrice=0.0;


    /**
     * cord_url is the path that getCarList later passes to Task.url.
     */
    public static void startActivity(Activity context, String cord_url) {
        Intent it = new Intent(context, StoreAssistBuyerActivity.class);
        it.putExtra("cord_url", cord_url);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_store_assist_buyer;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "确认订单");
        iv_store = (ImageView) findViewById(R.id.iv_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        rl_to_store = (RelativeLayout) findViewById(R.id.rl_to_store);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_complete_assist = (TextView) findViewById(R.id.tv_complete_assist);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        tv_select = (TextView) findViewById(R.id.tv_select);
        // The payment row starts chosen; rl_pay toggles it, and the pay button refuses to continue
        // while it is off.
        tv_select.setSelected(true);
        tv_pay_name=(TextView)findViewById(R.id.tv_pay_name);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(manager);
        // The adapter is kept in a field so the load can replace its rows.
        recyclerview.setAdapter(adapter = new StoreAssistBuyerAdapter(recyclerview));
    }

    @Override
    protected void initListener() {
        rl_to_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shop_info!=null){
                    StoreDetailActivity.startActivity(StoreAssistBuyerActivity.this,shop_info.getId(),shop_info.getAddress(),null);
                }
            }
        });
        tv_complete_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // order_id is null before the load finishes or when the server reported an expired
                // code, so no payment can start.
                if(order_id==null){
                    showToast("订单信息未加载");
                    return;
                }
                if(tv_select.isSelected()){
                    // Only a pay_password_status of 1 opens the password dialog; any other value
                    // opens VerificationActivity with mode 5 instead.
                    if(UserManager.getInstance().getUserModel().getPay_password_status()==1){
                        // This activity is both the context and the PayInterface, so Payfinish,
                        // onSucc and onForget come back here.
                        payDialog = new PayDialog(StoreAssistBuyerActivity.this, "农贷购买： ¥" + StringUtils.getPrice(""+totalPrice), StoreAssistBuyerActivity.this);
                        payDialog.show();
                    }else{
                        VerificationActivity.startActivity(StoreAssistBuyerActivity.this
                                , UserManager.getInstance().getUserModel().getMobile_phone(), 5);
                    }
                }else{
                    showToast("请选择农贷支付");
                }
            }
        });
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_select.isSelected()){
                    tv_select.setSelected(false);
                }else{
                    tv_select.setSelected(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // PaymentManager is created before the load starts, so it exists by the time Payfinish can
        // run.
        paymentManager = new PaymentManager(this);
        getCarList();
    }

    private void getCarList() {
        showLoading();
        String cord_url = getIntent().getStringExtra("cord_url");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Task.url(cord_url)).get().build();

        final Call call = client.newCall(request);
        // enqueue runs both callbacks on an OkHttp worker thread, so view updates are posted with
        // runOnUiThread, here and in showLoadError.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelLoading();
                showLoadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cancelLoading();
                if (!response.isSuccessful()) {
                    // The body is never read on a failed status, so the response is closed here.
                    response.close();
                    showLoadError();
                    return;
                }
                // The body is read on the worker thread because string() does I/O; only the
                // finished string goes to the UI thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StoreAssistBuyerModel model;
                        try {
                            model = new Gson().fromJson(body, StoreAssistBuyerModel.class);
                        } catch (JsonSyntaxException e) {
                            showToast("加载失败，请稍后重试");
                            return;
                        }
                        if (model != null && model.getData() != null) {
                            shop_info = model.getData().getShop_info();
                           List<StoreAssistBuyerModel.DataBeanX.CartInfoBean> cart_info=model.getData().getCart_info();
                           tv_store_name.setText(shop_info.getShopname());
                           int count=0;
                           for(StoreAssistBuyerModel.DataBeanX.CartInfoBean cartInfoBean:cart_info){
                               // Price and stock arrive as strings and are parsed for each row;
                               // rows (12.5, 2) and (3, 1) add 28.0 to totalPrice and 3 to count.
                               totalPrice=totalPrice+Double.valueOf(cartInfoBean.getPrice())*Integer.valueOf(cartInfoBean.getStock());
                               count=count+Integer.valueOf(cartInfoBean.getStock());
                           }
                            tv_total_count.setText("共" + count + "件");
                            tv_price.setText("¥" +StringUtils.getPrice(""+totalPrice));
                            adapter.replaceAllData(cart_info);
                            payment_id=model.getData().getPayment_info().getId();
                            tv_pay_name.setText(model.getData().getPayment_info().getName());
                            StoreAssistBuyerModel.DataBeanX.OrderInfoBean orderInfo=model.getData().getOrder_info();
                            // When order data is present, its id is kept for payment and order
                            // lists are asked to refresh over EventBus. Otherwise a dialog that
                            // cannot be cancelled says the QR code has expired, and its button
                            // closes this activity.
                            if(orderInfo!=null&&orderInfo.getData()!=null){
                                order_id= model.getData().getOrder_info().getData().getOrder().getId();
                               //刷新订单列表
                                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));
                            }else{
                                final AlertDialog.Builder builder=new AlertDialog.Builder(StoreAssistBuyerActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("您的二维码已过期，请重新生成！");
                                builder.setCancelable(false);
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        builder.create().dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Called from OkHttp callbacks, so the toast is posted to the UI thread.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("加载失败，请稍后重试");
            }
        });
    }

    @Override
    public void Payfinish(String password) {
        // The first argument, 4, is passed to PaymentManager as given, together with the loaded
        // order_id, payment_id and the entered password.
        paymentManager.createShopXoCharge(4, order_id, payment_id, password);
    }

    @Override
    public void onSucc() {
        // The PayDialog reports onSucc after it was switched to success, so the dialog and the
        // screen both close.
        payDialog.cancel();
        finish();
    }

    @Override
    public void onForget() {
        // A forgotten password opens VerificationActivity with mode 6.
        VerificationActivity.startActivity(this, UserManager.getInstance().getUserModel().getMobile_phone(), 6);
    }

    @Override
    public void onPaymentSuccess() {
        // The dialog switches to its success state, and order lists are refreshed as they are
        // after a load.
        payDialog.setSucc();
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_FARM, null, null));
    }

    @Override
    public void onPaymentFail() {
        // On failure only the dialog closes, so the user can press the pay button again.
        payDialog.cancel();
    }
}
