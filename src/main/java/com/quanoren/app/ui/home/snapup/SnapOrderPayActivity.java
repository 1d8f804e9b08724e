/*
 * Shows the payment screen for a snap-up order passed in the intent, and lets the user pay with or
 * without rebate. initData reads the order, sends a rebate-count request, and creates the
 * presenter and the PaymentManager. The rebate reply, onSuccess(Object, int) with type 1, decides
 * whether the rebate switch can be used. Toggling the switch recomputes the shown total from the
 * rebate per unit times the quantity. Pressing pay first sends the rebate choice through
 * SnapupPresenter, and only that request's success callback starts the charge. A successful
 * payment returns RESULT_OK to the caller.
 */
package com.quanoren.app.ui.home.snapup;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.model.SaleOrderDetail;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.ui.my.rebate_new.RebateNewContract;
import com.quanoren.app.ui.my.rebate_new.RebateNewPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.NestRadioGroup;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.SwitchButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 支付信息
 */
public class SnapOrderPayActivity extends BaseActivity implements RebateNewContract.View, SnapupContract.View, OnPaymentListener {
    private TextView tvTitle;
    private TextView tvPrice;
    private ImageView ivLogo;
    private TextView tvContent;
    private TextView tvProductPrice;
    private TextView tv_buy_count;
    private LinearLayout ll_layou;
    private TextView tv_buy_total_1;
    private TextView tv_buy_total_2;
    private TextView tvTotalprice;
    private SwitchButton switchbutton;
    private TextView tv_rebate_pay;
    private TextView tv_rebate_label;
    private TextView tv_price_item;
    private TextView tv_price_total;
    private TextView tv_price_total1;
    /**
     * Set by the rebate-count reply. It stays null until then, and while it is null the switch
     * listener changes nothing.
     */
    private RebateNumModel rebate;
    private ShapeButton tv_to_pay;
    /**
     * Read from the intent in initData. When it is absent, the activity finishes before any view
     * is filled.
     */
    private SaleOrderDetail.OrdersEntity orderDetail;
    private LinearLayout ll_rebate;
    private NestRadioGroup radio_group;

    private SnapupPresenter presenter;
    private PaymentManager paymentManager;

    /**
     * Passes the order serialized under "order_detail" and starts with request code 102, so the
     * caller's onActivityResult receives the result set in onPaymentSuccess.
     */
    public static void startActivity(Activity activity, SaleOrderDetail.OrdersEntity orderDetail) {
        Intent it = new Intent(activity, SnapOrderPayActivity.class);
        it.putExtra("order_detail", orderDetail);
        activity.startActivityForResult(it, 102);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_snap_order_pay;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "支付信息");
        tvTitle = (TextView) findViewById(R.id.tv_fram_product_order_item_title);
        tvPrice = (TextView) findViewById(R.id.tv_fram_product_order_item_price);
        ivLogo = (ImageView) findViewById(R.id.iv_fram_product_order_item_logo);
        tvContent = (TextView) findViewById(R.id.tv_fram_product_order_item_content);
        tvProductPrice = (TextView) findViewById(R.id.tv_fram_product_order_item_buyNumber);
        tv_buy_count = (TextView) findViewById(R.id.tv_buy_count);
        ll_layou = (LinearLayout) findViewById(R.id.ll_layou);
        tv_buy_total_1 = (TextView) findViewById(R.id.tv_buy_total_1);
        tv_buy_total_2 = (TextView) findViewById(R.id.tv_buy_total_2);
        tvTotalprice = (TextView) findViewById(R.id.tv_fram_product_order_item_totalprice);
        tv_price_item = (TextView) findViewById(R.id.tv_price_item);
        switchbutton = (SwitchButton) findViewById(R.id.switchbutton);
        tv_rebate_pay = (TextView) findViewById(R.id.tv_rebate_pay);
        tv_rebate_label = (TextView) findViewById(R.id.tv_rebate_label);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        tv_price_total1 = (TextView) findViewById(R.id.tv_price_total1);
        tv_to_pay = (ShapeButton) findViewById(R.id.tv_to_pay);
        ll_rebate = (LinearLayout) findViewById(R.id.ll_rebate);
        radio_group = (NestRadioGroup) findViewById(R.id.radio_group);
    }

    @Override
    protected void initListener() {

        switchbutton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Both values are needed for the arithmetic below, so toggling before the rebate
                // reply arrives leaves the totals as initData set them.
                if (rebate != null && orderDetail != null) {
                    double totalmoney = Double.valueOf(orderDetail.getReallyPrice());
                    double rebateMoney = Double.valueOf(orderDetail.getRushBuyProductsEntity().getRebateMoney());
                    // Example: a rebate of 2.5 per unit and an amount of 4 give a user_rebate of
                    // 10.0. With a really price of 30, switching on shows "¥ " plus
                    // getPrice("20.0") in both total views.
                    double user_rebate = rebateMoney * orderDetail.getOrderAmount();

                    // This compares user_rebate, the rebate for the whole quantity, against the total. When
                    // it exceeds the total, turning the switch on is undone at once.
                    if (isChecked && user_rebate > totalmoney) {
                        switchbutton.setChecked(false);
                    } else if (isChecked) {
                        tv_price_total.setText("¥ " + StringUtils.getPrice(String.valueOf(totalmoney - user_rebate)));
                        tv_price_total1.setText("¥ " + StringUtils.getPrice(String.valueOf(totalmoney - user_rebate)));
                    } else {
                        // Switching off restores the undiscounted really price in both total
                        // fields.
                        tv_price_total.setText("¥ " + StringUtils.getPrice(orderDetail.getReallyPrice()));
                        tv_price_total1.setText("¥ " + StringUtils.getPrice(orderDetail.getReallyPrice()));
                    }

                }
            }
        });

        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            // Join point describing this onClick execution, handed to the click aspect
            private final JoinPoint.StaticPart onClickPart = makeOnClickPart();

            // Builds the static join point once per listener instance, from the file name, the
            // onClick signature and a fixed position number.
            private JoinPoint.StaticPart makeOnClickPart() {
                Factory factory = new Factory("SnapOrderPayActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.quanoren.app.ui.home.snapup.SnapOrderPayActivity$2", "android.view.View", "view", "",
                                "void"), 121);
            }

            @Override
            public void onClick(View view) {
                try {
                    // A new join point is made on every click, with the listener as this and
                    // target and the clicked view as its argument.
                    JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
                    try {
                        // -1 means no payment radio button is checked. In that case only a toast
                        // is shown and no request is sent.
                        if (radio_group.getCheckedRadioButtonId() == -1) {
                            showToast("请选择支付方式");
                        } else {
                            int isUserebate = 0;
                            if (switchbutton.isChecked()) {
                                isUserebate = 1;
                            }
                            // The flag is 1 when the switch is on and 0 otherwise. Type 2 tags the
                            // request, and the charge starts only in onSuccess(int, Object).
                            presenter.updateIsUserebate(2, access_token, orderDetail.getId(), isUserebate);
                        }
                    } finally {
                        // Because this runs in finally, the aspect is called even when the click
                        // body throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    // The exception passes through rethrow unwrapped, so checked throwables also
                    // leave onClick as they are.
                    throw rethrow(thrown);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SnapupPresenter(this);
        // The 1 passed here comes back as the type that onSuccess(Object, int) checks before it
        // reads the rebate model.
        RebateNewPresenter rebatePresenter = new RebateNewPresenter(this);
        rebatePresenter.rebateNum(access_token, 1);

        paymentManager = new PaymentManager(this);
        orderDetail = (SaleOrderDetail.OrdersEntity) getIntent().getSerializableExtra("order_detail");
        // Without an order there is nothing to display or pay, so the screen closes at once.
        if (orderDetail == null) {
            finish();
            return;
        }
        RequestOptions options;
        options = new RequestOptions();
        options.fitCenter()
                .placeholder(R.drawable.ic_default_image2)
                .error(R.drawable.ic_default_image2)
                .centerCrop();
        tvPrice.setText("达到目标数，畅领链花补");
        tvProductPrice.setText("¥ " + orderDetail.getRushBuyProductsEntity().getProductPrice());
        tvTitle.setText(orderDetail.getRushBuyProductsEntity().getProductName());
        tvContent.setText("售卖地区：" + orderDetail.getRushBuyProductsEntity().getArea());
        Glide.with(this).load(orderDetail.getRushBuyProductsEntity().getProductImage()).apply(options).into(ivLogo);
        tv_buy_count.setText("" + orderDetail.getOrderAmount());
        tv_buy_total_1.setText("¥ " + StringUtils.getPrice(orderDetail.getTotalPrice()));
        // The discount is shown as a subtraction beneath the order total.
        tv_buy_total_2.setText("- ¥ " + StringUtils.getPrice("" + orderDetail.getDiscountPrice()));
        ll_layou.setVisibility(View.VISIBLE);
        tvTotalprice.setText("¥ " + StringUtils.getPrice(orderDetail.getReallyPrice()) + "元");
        // All price fields start at the really price. Afterwards the switch listener rewrites only
        // tv_price_total and tv_price_total1.
        tv_price_item.setText("¥ " + StringUtils.getPrice(orderDetail.getReallyPrice()));
        tv_price_total.setText("¥ " + StringUtils.getPrice(orderDetail.getReallyPrice()));
        tv_price_total1.setText("¥ " + StringUtils.getPrice(orderDetail.getReallyPrice()));
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }


    /**
     * Called when updateIsUserebate succeeds. The checked radio button maps to a pay type:
     * radio_wx gives 3, radio_ali gives 2, and any other gives 1. The charge uses the order id,
     * and its outcome comes back through onPaymentSuccess or onPaymentFail.
     */
    @Override
    public void onSuccess(int type, Object object) {
        int orderId = orderDetail.getId();
        int payType = 1;
        int id = radio_group.getCheckedRadioButtonId();
        if (id == R.id.radio_wx) {
            payType = 3;
        } else if (id == R.id.radio_ali) {
            payType = 2;
        }
        paymentManager.createCharge(payType, 1, orderId);
    }

    @Override
    public void onFailure(int type, @NonNull String msg) {

    }

    @Override
    public void onSuccess(Object object, int type) {
        if (type == 1) {
            rebate = (RebateNumModel) object;
            // The rebate is disabled when the reply is null, when the product's rebate per unit is
            // zero, or when the rebate per unit exceeds the remaining surplus. Example: a rebate
            // of 5 per unit against a surplus of "3" disables it.
            if (rebate == null || orderDetail.getRushBuyProductsEntity().getRebateMoney() == (0)
                    || orderDetail.getRushBuyProductsEntity().getRebateMoney() > (Double.valueOf(rebate.getSurplus()))

                    ) {
                // Making the switch neither clickable nor focusable stops the user from turning it
                // on.
                switchbutton.setClickable(false);
                switchbutton.setFocusable(false);
                tv_rebate_label.setText("此产品不可用合作社返利");
                tv_rebate_pay.setVisibility(View.GONE);

            } else {
                // Example: surplus "12" and 2.5 per unit give a label listing a total ¥ 12 rebate
                // and ¥ 2.5 usable per unit, formatted by getPrice.
                tv_rebate_label.setText("共 ¥ " + StringUtils.getPrice(rebate.getSurplus()) + "返利，每" + orderDetail.getRushBuyProductsEntity().getUnit() + "可用 ¥ " + StringUtils.getPrice("" + orderDetail.getRushBuyProductsEntity().getRebateMoney()));
            }
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onPaymentSuccess() {
        // RESULT_OK reaches the activity that opened this screen with request code 102.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFail() {

    }
}
