/*
 * Shows the activity_brower layout and closes itself when the left title image is tapped. The
 * click listener builds an AspectJ join point for its own onClick. It passes that join point to
 * AspectHelper's arounds after the handler body, inside a finally block, so the aspect also runs
 * if finish throws.
 */
package com.quanoren.app.ui;

import android.view.View;
import android.widget.ImageView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BrowerActivity extends BaseActivity {
    private ImageView iv_title_left;

    @Override
    protected int getContentView() {
        return R.layout.activity_brower;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        iv_title_left = findViewById(R.id.iv_title_left);
    }

    @Override
    protected void initListener() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            // Built in the instance initializer, so each listener instance creates its own static
            // part.
            private JoinPoint.StaticPart onClickPart;

            {
                Factory factory = new Factory("BrowerActivity.java", getClass());
                onClickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.BrowerActivity$1",
                                "android.view.View", "view", "", "void"), 33);
            }

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
                    try {
                        finish();
                    } finally {
                        // click aspect runs after the handler
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // rethrow never returns. The outer throw only satisfies flow analysis, and the
                    // original throwable propagates unwrapped.
                    throw rethrow(throwable);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }
}
