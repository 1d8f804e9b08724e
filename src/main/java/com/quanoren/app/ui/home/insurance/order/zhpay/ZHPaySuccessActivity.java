/*
 * Shows a payment-success screen that hands result code 4 back to its caller when the user taps
 * the order-detail button, the title's back icon or the system back key. startActivity launches it
 * for result with request code 1113, so the caller can tell this screen apart in onActivityResult.
 * The order-detail click is wrapped so that AspectHelper receives a join point built from a static
 * part prepared when the class loads.
 */
package com.quanoren.app.ui.home.insurance.order.zhpay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.ShapeButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ZHPaySuccessActivity extends BaseActivity {
    // Join point handed to AspectHelper after the order-detail button is clicked
    private static JoinPoint.StaticPart orderDetailClickPart;

    static {
        // The factory records the source file name and class that the static join point describes.
        Factory factory = new Factory("ZHPaySuccessActivity.java", ZHPaySuccessActivity.class);
        // The static part describes execution of the anonymous listener's onClick with one View
        // parameter. The trailing number is stored as its source position.
        orderDetailClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance.order.zhpay.ZHPaySuccessActivity$1",
                        "android.view.View", "view", "", "void"), 42);
    }

    @BindView(R.id.btn_view_order_detail)
    ShapeButton btnViewOrderDetail;
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ZHPaySuccessActivity.class);
        activity.startActivityForResult(it, 1113);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_zh_pay_success;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "支付成功");
    }

    @Override
    protected void initListener() {
        btnViewOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A fresh join point is built for each click from the static part, the
                    // listener and the clicked view.
                    JoinPoint point = Factory.makeJP(orderDetailClickPart, this, this, view);
                    try {
                        setResult(4);
                        finish();
                    } finally {
                        // This sits in finally, so the aspect still runs when setResult or finish
                        // throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // sneakyThrow lets checked throwables from the aspect leave onClick, which
                    // declares none.
                    throw sneakyThrow(throwable);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickTitleLeft(View view) {
        // The result is set before the base handling runs, so it is already in place when the
        // screen goes away.
        setResult(4);
        super.onClickTitleLeft(view);
    }

    @Override
    public void onBackPressed() {
        setResult(4);
        super.onBackPressed();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable leaves as it came. The return type
        // only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
