/*
 * Confirmation screen shown after an application is submitted, opened for a result by
 * startActivity. The confirm button, the title back button and the back key each set RESULT_OK
 * before closing, so the opener gets the same result whichever way the user leaves. The confirm
 * button first opens CapitalHelpOrderActivity.
 */
package com.quanoren.app.ui.home.loans_new;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.ShapeButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CapitalSuccessActivity extends BaseActivity {

    private ShapeButton btn_sure;

    // Join point handed to AspectHelper around the confirm button's onClick
    private static JoinPoint.StaticPart sureClickPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the join point for the button listener's onClick once, when the class loads.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CapitalSuccessActivity.java", CapitalSuccessActivity.class);
        sureClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.loans_new.CapitalSuccessActivity$1", "android.view.View", "view",
                        "", "void"), 41);
    }

    /**
     * Opened with request code 0xc9, so the result set here comes back to the opener's
     * onActivityResult.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CapitalSuccessActivity.class);
        activity.startActivityForResult(intent, 0xc9);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_anx_apply_success;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "提交成功");
        btn_sure = findViewById(R.id.btn_sure);
    }

    @Override
    protected void initListener() {
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The finally block hands this join point to AspectHelper after navigation,
                    // even if the navigation throws.
                    JoinPoint point = Factory.makeJP(sureClickPoint, this, this, v);
                    try {
                        CapitalHelpOrderActivity.startActivity(CapitalSuccessActivity.this);
                        // Set before finish so the result is delivered when the screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Leaving through the title back button also reports RESULT_OK, so the opener cannot tell it
     * apart from confirming.
     */
    @Override
    protected void onClickTitleLeft(View v) {
        setResult(RESULT_OK);
        super.onClickTitleLeft(v);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void initData() {

    }
}
