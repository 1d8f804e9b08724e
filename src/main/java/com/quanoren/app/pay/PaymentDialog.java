/*
 * A non-cancelable dialog offering two payment rows and a close icon. Tapping a row dismisses the
 * dialog and reports a pay type code through PaymentTypeSelect. Views are found and wired in
 * onCreate, so they exist only after the dialog has been created.
 */
package com.quanoren.app.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoren.app.R;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PaymentDialog extends Dialog implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickPart = null;

    /**
     * Set only by the three-argument constructor.
     */
    private PaymentTypeSelect listener;
    private ImageView iv_close;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_ali;

    // Static join point describing onClick, passed to the click aspect
    static {
        Factory factory = new Factory("PaymentDialog.java", PaymentDialog.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.pay.PaymentDialog", "android.view.View",
                        "view", "", "void"), 53);
    }

    /**
     * Leaves listener null. The payment rows call listener.paymentType, so use the three-argument
     * constructor when those rows can be tapped.
     */
    public PaymentDialog(@NonNull Context context) {
        super(context);
    }

    public PaymentDialog(@NonNull Context context, int themeResId, PaymentTypeSelect listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        // With both calls, neither the back key nor an outside touch closes the dialog; only the
        // close icon or a row does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_ali = (RelativeLayout) findViewById(R.id.rl_ali);

        iv_close.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_ali.setOnClickListener(this);
    }

    //定义状态监听器的接口
    public interface PaymentTypeSelect {
        /**
         * 2,支付宝 3,微信
         *
         */
        void paymentType(int payType);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.rl_ali:
                        // dismiss runs before the listener, so the dialog is already closing when
                        // the caller reacts to the choice.
                        dismiss();
                        // Code 2 for rl_ali and 3 for rl_wx, matching the codes listed on
                        // PaymentTypeSelect.
                        listener.paymentType(2);
                        break;
                    case R.id.rl_wx:
                        dismiss();
                        listener.paymentType(3);
                        break;
                }
            } finally {
                // Runs after the click body, including when dismiss or the listener throws; the
                // outer catch rethrows the same throwable unchanged.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
