/*
 * Shows a non-cancelable membership payment dialog whose text and buttons follow one of three
 * types. type_1 asks the user to pay, type_2 reports a finished payment awaiting review and hides
 * cancel, and type_3 also shows an offline bank-transfer block. The caller sets the type and shows
 * the dialog so that onCreate binds the views, then calls setOrderInfo and, for offline payment,
 * setOrderOffInfo. Each button tap dismisses the dialog, reports to an optional
 * OnDialogPayListener, and then passes a join point to AspectHelper.
 */
package com.quanoren.app.ui.home.cooperation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.utils.AspectHelper;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PayOfflineDialog extends Dialog implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;
    public final static int type_1 = 1;
    public final static int type_2 = 2;
    public final static int type_3 = 3;
    /**
     * Read by setOrderInfo and onClick; its default of 0 matches no type, so setDialogType must
     * come before setOrderInfo.
     */
    private int type;
    /**
     * These four are stored by setOrderInfo and passed back to payOrder when the user confirms a
     * type_1 dialog.
     */
    private String orderNumber;
    private String levelName;
    private int level;
    private String paymoney;

    /**
     * The view fields stay null until onCreate runs initView.
     */
    private LinearLayout ll_level_pic;
    private TextView tv_des;
    private LinearLayout ll_offline;
    private TextView tv_pay_money;
    private TextView tv_pay_jigou;
    private TextView tv_pay_bank;
    private TextView tv_pay_bank_number;
    private TextView tv_cancel;
    private TextView tv_sure;

    static {
        initStaticParts();
    }

    // join point of onClick, handed to AspectHelper after each click
    private static void initStaticParts() {
        Factory factory = new Factory("PayOfflineDialog.java", PayOfflineDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.cooperation.dialog.PayOfflineDialog",
                        "android.view.View", "v", "", "void"), 136);
    }

    public PayOfflineDialog(@NonNull Context context) {
        super(context);
    }

    public PayOfflineDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogType(int type) {
        this.type = type;
    }


    /**
     * Needs the views from onCreate, so call it after show(). Calling it again replaces the level
     * picture, because the container is cleared first.
     */
    public void setOrderInfo(String orderNumber, String levelName, int level, String paymoney) {
        this.orderNumber = orderNumber;
        this.levelName = levelName;
        this.level = level;
        this.paymoney = paymoney;

        ll_level_pic.removeAllViews();
        ImageView imageView = new ImageView(getContext());
        // A level outside 1 to 5 keeps this level 1 picture.
        int image = R.mipmap.ic_coo_level_1;
        switch (level) {
            case 1:
                image = R.mipmap.ic_coo_level_1;
                break;
            case 2:
                image = R.mipmap.ic_coo_level_2;
                break;
            case 3:
                image = R.mipmap.ic_coo_level_3;
                break;
            case 4:
                image = R.mipmap.ic_coo_level_4;
                break;
            case 5:
                image = R.mipmap.ic_coo_level_5;
                break;
        }
        imageView.setImageResource(image);
        ll_level_pic.addView(imageView);
        // Only the branch for the current type changes text or visibility; any other type leaves
        // just the picture and the amount set.
        if (type == type_1) {
            tv_des.setText("您已选择”" + levelName + "“会员等级，需要支付" + paymoney + "元。");
            tv_sure.setText("立即支付");
        } else if (type == type_2) {
            tv_des.setText("您支付完成“" + levelName + "”会员等级，请等待后台审核。如有疑问请拨打客服电话：400-000-0000");
            tv_cancel.setVisibility(View.GONE);
        } else if (type == type_3) {
            tv_des.setText("您已选择”" + levelName + "“会员等级，需要支付" + paymoney + "元。");
            ll_offline.setVisibility(View.VISIBLE);
        }
        tv_pay_money.setText(paymoney + "元");

    }

    /**
     * Fills the offline block from the keys company, bank_name and bank_code; a null map leaves
     * the fields as they are. Like setOrderInfo, it needs onCreate to have run.
     */
    public void setOrderOffInfo(HashMap<String, String> map) {
        if (map != null) {
            tv_pay_jigou.setText(map.get("company"));
            tv_pay_bank.setText(map.get("bank_name"));
            tv_pay_bank_number.setText(map.get("bank_code"));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_coo_level);
        // With both flags off, neither an outside touch nor the back key closes it, so within the
        // dialog only its buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        ll_level_pic = (LinearLayout) findViewById(R.id.ll_level_pic);
        tv_des = (TextView) findViewById(R.id.tv_des);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_jigou = (TextView) findViewById(R.id.tv_pay_jigou);
        tv_pay_bank = (TextView) findViewById(R.id.tv_pay_bank);
        tv_pay_bank_number = (TextView) findViewById(R.id.tv_pay_bank_number);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        // The dialog itself listens to both buttons, and onClick tells them apart by view id.
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        // The dialog dismisses even when no listener is set.
                        dismiss();
                        if (onDialogPayListener != null) {
                            onDialogPayListener.cancelOrder();
                        }
                        break;
                    case R.id.tv_sure:
                        dismiss();
                        if (onDialogPayListener != null) {
                            // Only type_1 starts a payment. type_2, type_3 and an unset type all
                            // confirm through confirmOrder.
                            if (type == type_1)
                                onDialogPayListener.payOrder(paymoney, orderNumber, levelName, level);
                            else
                                onDialogPayListener.confirmOrder();
                        }
                        break;
                }
            } finally {
                // Runs after the switch, also when a listener throws, so AspectHelper gets the
                // join point for every click.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // The throwable passes on unchanged; the throw keyword only tells the compiler the
            // method ends here.
            throw rethrow(thrown);
        }
    }

    /**
     * Optional: when it is null, taps still dismiss the dialog, but nothing is reported.
     */
    private OnDialogPayListener onDialogPayListener;

    public void setOnDialogPayListener(OnDialogPayListener onDialogPayListener) {
        this.onDialogPayListener = onDialogPayListener;
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnDialogPayListener {
        //支付订单
        void payOrder(String money, String orderNo, String title, int level);

        //线下确认订单
        void confirmOrder();

        //取消订单
        void cancelOrder();

    }
}
