/*
 * Shows one demand order passed in through the intent and lets the user pay it through two bottom
 * dialogs. initView finds the page views and builds the payment-info and payment-type dialogs up
 * front, so later code can fill their text views. initData then fills the page from the
 * DemandOrderListModer and creates the FarmPresenter. Clicks from the page button and from both
 * dialogs all go to onClick, which branches on view id and then hands a join point to
 * AspectHelper. The pay button calls FarmPresenter.pay; success comes back through
 * onFarmSuccess(Object), which sets isPay so that leaving the screen reports result code 100.
 */
package com.quanoren.app.ui.home.farm_machinery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.DemandOrderListModer;
import com.quanoren.app.model.PostDemandModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DialogUitl;
import com.quanoren.app.utils.PriceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DemandOrderItemActivity extends BaseActivity implements View.OnClickListener, FarmContract.View {
    /**
     * Static description of onClick, built once in the static block and reused by every
     * Factory.makeJP call in onClick.
     */
    private static final JoinPoint.StaticPart ON_CLICK_PART;
    private TextView tvUser, tvName, tvPrice, tvTime, tvAddress, tvId, tvJoinTime, tvState, tvPay, tvPayTime,tvPayState,tvPayStateMoney;//订单管理
    private ImageView ivHeard;
    private Button btn;
    /**
     * Order shown on this screen, read from the "DemandOrderItme" intent extra in initData; almost
     * every later step dereferences it, so the extra must be present.
     */
    private DemandOrderListModer moder;
    private FarmPresenter presenter;
    /**
     * Set only by a successful payment on this screen; onClickTitleLeft and onBackPressed read it
     * to return result code 100. The pay-button flag read in initData is a separate local
     * variable.
     */
    private boolean isPay = false;
    private LinearLayout llPay, llPayMoney;
    /**
     * Bottom dialog with the order summary, the chosen payment type and the pay button; built in
     * initPayInfoDialog and shown by goPay.
     */
    private Dialog payInfoDialog;
    /**
     * Dialog listing the four payment options, opened from the layPayType row of the info dialog.
     */
    private Dialog payTypeDialog;
    /**
     * Holds one of the PayType constants; it starts at NO and is set to OfflinePay by goPay or by
     * tapping that row.
     */
    @PayType
    private int payType = 0;
    /**
     * Option rows of the type dialog; updatePayType marks the row that matches payType as selected
     * and clears the others.
     */
    private RelativeLayout layBankPay;
    private RelativeLayout layWeChatPay;
    private RelativeLayout layAliPay;
    private RelativeLayout layOfflinePay;
    /**
     * Text views inside the info dialog, assigned in initPayInfoDialog and rewritten by goPay and
     * updatePayType.
     */
    private TextView tvOrderInfo;
    private TextView tvPrices;
    private TextView tvPayType;

    static {
        // Builds ON_CLICK_PART from a textual signature of public void onClick(View v) in this
        // class, so the aspect receives that signature with each click.
        Factory factory = new Factory("DemandOrderItemActivity.java", DemandOrderItemActivity.class);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.home.farm_machinery.DemandOrderItemActivity", "android.view.View", "v", "",
                "void"), 161);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_demand_order_item;
    }

    @Override
    protected void initView() {
        tvUser = (TextView) findViewById(R.id.tv_demand_order_user);
        ivHeard = (ImageView) findViewById(R.id.ivAvatar);
        tvName = (TextView) findViewById(R.id.tv_demand_order_name);
        tvPrice = (TextView) findViewById(R.id.tv_demand_order_money);
        tvTime = (TextView) findViewById(R.id.tv_demand_order_time);
        tvAddress = (TextView) findViewById(R.id.tv_demand_order_address);
        tvId = (TextView) findViewById(R.id.tv_demand_order_id);
        tvJoinTime = (TextView) findViewById(R.id.tv_demand_order_join_time);
        tvState = (TextView) findViewById(R.id.tv_demand_order_state);
        btn = (Button) findViewById(R.id.btn_demand_order_issue);
        llPay = (LinearLayout) findViewById(R.id.ll_demand_order_pay);
        tvPay = (TextView) findViewById(R.id.tv_demand_order_pay);
        llPayMoney = (LinearLayout) findViewById(R.id.ll_demand_order_state_pay);
        tvPayTime = (TextView) findViewById(R.id.tv_demand_order_pay_time);
        tvPayState = (TextView) findViewById(R.id.tv_demand_order_pay_state);
        tvPayStateMoney = (TextView) findViewById(R.id.tv_demand_order_state_pay);
        // Building both dialogs here means tvOrderInfo, tvPrices, tvPayType and the four option
        // rows are assigned before any click can reach goPay or updatePayType.
        initPayInfoDialog();
        initPayTypeDialog();
    }

    @Override
    protected void initListener() {
        // Only the page button is wired here; the dialog views get this listener when their
        // dialogs are built.
        btn.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back2, "订单详情");
        // The cast throws ClassCastException if the extra holds another Serializable type, and a
        // missing extra leaves moder null, so the lines below throw.
        moder = (DemandOrderListModer) getIntent().getSerializableExtra("DemandOrderItme");
        //是否显示支付按钮
        boolean isPay = getIntent().getBooleanExtra("DemandOrderItmePay", false);

        // Appends the getMech() header image path to a fixed base address; the default avatar
        // shows while loading and on error, and the second apply crops the image to a circle.
        Glide.with(this).load("http://images.farm-app.example/" + moder.getMech().getHeader_image())
                .apply(new RequestOptions().placeholder(R.drawable.ic_my_avatar_default).error(R.drawable.ic_my_avatar_default).centerCrop())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHeard);
        tvUser.setText(moder.getMech().getUsername());
        // Joins crop name, crop content and scale with no separators: names A and B with scale 20
        // give "AB20亩".
        tvName.setText(moder.getNeed().getCrop_name().getName() +
                moder.getNeed().getCrop_content().getName() +
                moder.getNeed().getOperation_scale() + "亩");
        tvPrice.setText(PriceUtil.Standard(moder.getNeed().getUnit_price()) + "元/亩");
        tvTime.setText(moder.getNeed().getStart_time() + "至" + moder.getNeed().getEnd_time());
        tvAddress.setText(moder.getNeed().getAddress().getAddress());
        tvId.setText(moder.getOrder_number());
        tvJoinTime.setText(moder.getOrder_time_start());
        tvState.setText(moder.getOrder_status().getMsg());

        // Uses the local flag from the intent, not the isPay field, which stays false here until a
        // payment succeeds.
        if (isPay) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
        // The presenter keeps this activity as its view; it must exist before a tvPay click calls
        // presenter.pay.
        presenter = new FarmPresenter(this);
        //按订单状态显示支付信息
        if (moder.getOrder_status().getStatus() == 4) {
            llPay.setVisibility(View.VISIBLE);
            tvPay.setText("￥" + PriceUtil.Standard(moder.getReal_price()));
            tvPayTime.setText(moder.getCreated_at());
        }
        // These checks are independent. Status 4 shows the paid row with amount and creation time,
        // and 3 or 6 shows the amount row. Status 6 also opens DialogPayHint, so it shows both
        // that row and the hint. Any other status leaves both rows untouched.
        if (moder.getOrder_status().getStatus() == 3 || moder.getOrder_status().getStatus() == 6) {
            llPayMoney.setVisibility(View.VISIBLE);
            tvPayStateMoney.setText("￥" + PriceUtil.Standard(moder.getReal_price()) + "元");
        }

        if (moder.getOrder_status().getStatus() == 6) {
            DialogUitl.getInstance(this).DialogPayHint();
        }
    }

    @Override
    public void onClick(View v) {
        // The outer try turns any Throwable into an unchecked rethrow. The inner finally passes
        // the join point to AspectHelper after the switch, even when the tvPay case returns early.
        try {
            //点击事件执行后交由切面处理
            JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, v);
            try {
                // One listener serves the page and both dialogs, so ids from all three layouts are
                // told apart here.
                switch (v.getId()) {
                    case R.id.btn_demand_order_issue:
                        goPay();
                        break;
                    case R.id.ivBack:
                        if (payTypeDialog != null && payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }
                        break;
                    case R.id.ivClose:
                        if (payInfoDialog != null && payInfoDialog.isShowing()) {
                            payInfoDialog.dismiss();
                        }
                        break;
                    // The three options other than offline payment only show a toast and leave
                    // payType and the dialog as they are.
                    case R.id.layAliPay:
                        showToast("暂不支持");
                        break;
                    case R.id.layBankPay:
                        showToast("暂不支持");
                        break;
                    case R.id.layOfflinePay:
                        // Picking offline payment updates the label and the selected row, then
                        // closes only the type dialog; the info dialog stays open.
                        payType = PayType.OfflinePay;
                        updatePayType();
                        if (payTypeDialog != null && payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }
                        break;
                    case R.id.layPayType:
                        if (payTypeDialog != null) {
                            payTypeDialog.show();
                        }
                        break;
                    case R.id.layWeChatPay:
                        showToast("暂不支持");
                        break;
                    case R.id.tvPay:
                        if (payType == PayType.NO) {
                            showToast("请选择支付方式");
                            return;
                        }
                        // The name sent is fixed and not taken from payType. The reply arrives
                        // through loading and then onFarmSuccess(Object) or one of the error
                        // callbacks.
                        String payName = "线下支付";
                        presenter.pay(access_token,payName,moder.getOrder_number());
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw never completes; it only lets the catch block
            // end in a throw. Checked exceptions pass through without wrapping.
            throw DemandOrderItemActivity.<RuntimeException>rethrow(throwable);
        }
    }


    @Override
    public void loading(boolean b) {
        // FarmPresenter calls this around each request to show or hide BaseActivity's loading
        // indicator.
        if (b) showLoading();
        else cancelLoading();
    }

    /**
     * Left empty: the only request made here, pay, reports through the Object overload.
     */
    @Override
    public void onFarmSuccess(@NonNull BaseModel baseModel, int type) {

    }

    @Override
    public void onFarmSuccess(@NonNull Object s) {
        // The cast expects the pay result to be a PostDemandModel. It shows errmsg, marks the
        // order paid on screen, hides the button, closes the info dialog and sets isPay.
        PostDemandModel model = (PostDemandModel) s;
        showToast(model.getErrmsg());
        tvState.setText("已支付");
        btn.setVisibility(View.GONE);
        payInfoDialog.dismiss();
        isPay = true;
        DialogUitl.getInstance(this).DialogPayHint();
    }

    @Override
    public void onFarmError(@NonNull String s) {
        // Errors and failures only show a toast; the info dialog stays open, so tvPay can be
        // pressed again.
        showToast(s);
    }

    @Override
    public void onFarmFailure(@NonNull String s) {
        showToast(s);
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // Result code 100 tells the caller the order was paid on this screen; without a payment,
        // no result is set.
        if (isPay) {
            setResult(100);
        }
        super.onClickTitleLeft(v);

    }

    @Override
    public void onBackPressed() {
        if (isPay) {
            setResult(100);

        }
        // setResult must come before finish for the result to reach the caller; finish is called
        // directly in place of super.onBackPressed.
        finish();
    }




    @SuppressLint("SetTextI18n")
    private void goPay() {
        payType = PayType.OfflinePay;
        updatePayType();
        tvOrderInfo.setText(moder.getNeed().getCrop_name().getName() +
                moder.getNeed().getCrop_content().getName() +
                moder.getNeed().getOperation_scale() + "亩");
        tvPrices.setText(String.valueOf("￥" + moder.getReal_price()));
        payInfoDialog.show();
    }

    private void initPayTypeDialog() {
        // Inflated with no parent; the four option rows and ivBack share this activity's click
        // listener.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pay_type_dialog, null);
        layOfflinePay = (RelativeLayout) view.findViewById(R.id.layOfflinePay);
        layOfflinePay.setOnClickListener(this);
        layAliPay = (RelativeLayout) view.findViewById(R.id.layAliPay);
        layAliPay.setOnClickListener(this);

        layWeChatPay = (RelativeLayout) view.findViewById(R.id.layWeChatPay);
        layWeChatPay.setOnClickListener(this);
        layBankPay = (RelativeLayout) view.findViewById(R.id.layBankPay);
        layBankPay.setOnClickListener(this);
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        payTypeDialog = new Dialog(this, R.style.right_dialog);
        payTypeDialog.setContentView(view);
        if (payTypeDialog.getWindow() != null) {
            payTypeDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams dateParams = payTypeDialog.getWindow().getAttributes();
        // Width fills the screen; height comes from the x1049 dimension resource, the same as the
        // info dialog.
        dateParams.width = getResources().getDisplayMetrics().widthPixels;
        dateParams.height = (int) getResources().getDimension(R.dimen.x1049);
        // Not cancelable, so the back key does not close it; ivBack or picking offline payment
        // does.
        payTypeDialog.setCancelable(false);
        payTypeDialog.getWindow().setAttributes(dateParams);
    }

    private void initPayInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pay_info_dialog, null);
        // Kept as fields because goPay and updatePayType rewrite them while the dialog lives.
        tvPrices = (TextView) view.findViewById(R.id.tvPrice);
        tvOrderInfo = (TextView) view.findViewById(R.id.tvOrderInfo);
        tvPayType = (TextView) view.findViewById(R.id.tvPayType);
        view.findViewById(R.id.ivClose).setOnClickListener(this);
        view.findViewById(R.id.layPayType).setOnClickListener(this);
        view.findViewById(R.id.tvPay).setOnClickListener(this);
        payInfoDialog = new Dialog(this, R.style.bottom_dialog);
        payInfoDialog.setContentView(view);
        payInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (payInfoDialog.getWindow() != null) {
            payInfoDialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        WindowManager.LayoutParams dateParams = payInfoDialog.getWindow().getAttributes();
        dateParams.width = getResources().getDisplayMetrics().widthPixels;
        dateParams.height = (int) getResources().getDimension(R.dimen.x1049);
        payInfoDialog.getWindow().setAttributes(dateParams);
        // Not cancelable: it closes through ivClose or after a successful payment.
        payInfoDialog.setCancelable(false);
    }

    /**
     * Maps payType to the label, with the prompt text for NO or any unknown value. It then selects
     * the matching row and clears the rest; payType 1 shows the offline label and selects only
     * layOfflinePay.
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
        // Checking one row is enough because initPayTypeDialog assigns all four together.
        if (layOfflinePay != null) {
            layOfflinePay.setSelected(payType == PayType.OfflinePay);
            layAliPay.setSelected(payType == PayType.AliPay);
            layWeChatPay.setSelected(payType == PayType.WeChatPay);
            layBankPay.setSelected(payType == PayType.BankPay);
        }
    }

    //不经检查地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is RuntimeException and the cast is erased at run time, so the
        // original Throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }

    /**
     * Annotation type used as a holder of int constants; applying it to payType does not limit the
     * values assigned.
     */
    public @interface PayType {
        /**
         * NO means nothing chosen; updatePayType shows the prompt text for it.
         */
        int NO = 0;
        int OfflinePay = 1;
        int AliPay = 2;
        int WeChatPay = 3;
        int BankPay = 4;
        int Ohter = 5;
    }
}
