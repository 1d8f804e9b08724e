/*
 * Shows the about screen: the app version, a text whose links respond to taps, and two phone rows
 * that each dial a fixed number. initListener and initData use the views that initView looks up,
 * so initView has to run first. Each click runs inside an AspectJ join point built from a static
 * part that is prepared when the class loads.
 */
package com.quanoren.app.ui.my.setting;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.Utils;
import com.quanoren.library.utils.SystemUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @category 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the static initializer when the class loads, so it is ready before any onClick can
     * run.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private TextView tvVersion;
    private TextView tvUrl;
    private TextView tvServicePhone;
    private TextView tvTechnologyPhone;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AboutActivity.java", AboutActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.setting.AboutActivity",
                        "android.view.View", "v", "", "void"), 50);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "关于我们");
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvUrl = (TextView) findViewById(R.id.tvUrl);
        tvServicePhone = (TextView) findViewById(R.id.tvServicePhone);
        tvTechnologyPhone = (TextView) findViewById(R.id.tvTechnologyPhone);
    }

    @Override
    protected void initListener() {
        tvServicePhone.setOnClickListener(this);
        tvTechnologyPhone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvVersion.setText(String.valueOf("版本 v"+ SystemUtils.getVersionName(this)));
        // Without LinkMovementMethod, the links in this text would not respond to taps.
        tvUrl.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this activity as both the executing object and the target,
            // and the tapped view as its only argument.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tvServicePhone: //客服热线
                        Utils.callPhone(AboutActivity.this,"000-00000000");
                        break;
                    case R.id.tvTechnologyPhone: //技术维护
                        Utils.callPhone(AboutActivity.this,"000-00000001");
                        break;
                }
            } finally {
                // the click join point is always handed to the aspect afterwards
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Anything that escapes, from the switch or from the aspect call, is rethrown as it
            // is, without wrapping, even when it is a checked exception.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so any Throwable
     * leaves unwrapped. The method never returns normally, and its return type only lets callers
     * write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
