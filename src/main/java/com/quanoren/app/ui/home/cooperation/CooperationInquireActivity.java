/*
 * Shows two text entries, each of which opens CooWebActivity with a label and a page address, one
 * per subsidy query. Clicks go through onClick, which builds a join point from the static part
 * prepared in the class initializer. It runs the switch and then hands that join point to
 * AspectHelper, even when starting the activity throws.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 交售记录
 */
public class CooperationInquireActivity extends BaseActivity implements View.OnClickListener {

    // Join point metadata for the click aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs once when the class loads, so onClickStaticPart is ready before any click.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CooperationInquireActivity.java", CooperationInquireActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.home.cooperation.CooperationInquireActivity", "android.view.View", "v", "",
                "void"), 50);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CooperationInquireActivity.class);
        activity.startActivity(intent);
    }

    private TextView df, bt;


    @Override
    protected int getContentView() {
        return R.layout.activity_coo_inquire;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "交售记录");

        df = (TextView) findViewById(R.id.tv_df);
        bt = (TextView) findViewById(R.id.tv_bt);
    }

    @Override
    protected void initListener() {
        df.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        try {
            // The join point carries this activity as its target and the clicked view as its
            // argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tv_df:
                        Intent intent = new Intent(this, CooWebActivity.class);
                        // Passes a label under one key and the page address under URL as extras.
                        intent.putExtra("棉花补贴", "地方棉花补贴");
                        intent.putExtra("URL", "http://xinjiang.cottech.com/am/search");
                        startActivity(intent);
                        break;
                    case R.id.tv_bt:
                        Intent it = new Intent(this, CooWebActivity.class);
                        it.putExtra("棉花补贴", "兵团棉花补贴");
                        it.putExtra("URL", "http://xinjiang.cottech.com/btam/search");
                        startActivity(it);
                        break;
                }
            } finally {
                // Placed in finally, so the aspect sees every click, including one whose
                // startActivity threw.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged instead of wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, leaves as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
