/*
 * Lists three agreement rows (register, service and privacy) and opens the matching web page in
 * WebViewActivity, with its title, when one is tapped. The views come from initView and get their
 * listeners in initListener, and initData has nothing to load. Clicks run inside an AspectJ join
 * point whose static part is built once, when the class loads.
 */
package com.quanoren.app.ui.my.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @category 查看协议
 */
public class LookProtocol extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in by the static initializer at class load, before any click can reach onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private RelativeLayout rlRegister;
    private RelativeLayout rlServer;
    private RelativeLayout rlSecrecy;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LookProtocol.java", LookProtocol.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.setting.LookProtocol",
                        "android.view.View", "v", "", "void"), 50);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_look_protocol;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "查看协议");
        rlRegister = (RelativeLayout) findViewById(R.id.layRegistered);
        rlServer = (RelativeLayout) findViewById(R.id.layServer);
        rlSecrecy = (RelativeLayout) findViewById(R.id.laySecrecy);
    }

    @Override
    protected void initListener() {
        rlRegister.setOnClickListener(this);
        rlSecrecy.setOnClickListener(this);
        rlServer.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        try {
            // This activity is both the executing object and the target of the join point, and the
            // tapped view is its only argument.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                switch (v.getId()){
                    case R.id.layRegistered:
                        WebViewActivity.startActivity(this,"http://agreement.example/agreement/register_agreement.html","注册协议");
                        break;
                    case R.id.laySecrecy:
                        WebViewActivity.startActivity(this,"http://agreement.example/agreement/secrecy_agreement.html","隐私政策");
                        break;
                    case R.id.layServer:
                        WebViewActivity.startActivity(this,"http://agreement.example/agreement/server_agreement.html","服务协议");
                        break;
                }
            } finally {
                // the click join point is always handed to the aspect afterwards
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Rethrows whatever the switch or the aspect call threw, checked or not, without
            // wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so any Throwable
     * leaves unwrapped and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
