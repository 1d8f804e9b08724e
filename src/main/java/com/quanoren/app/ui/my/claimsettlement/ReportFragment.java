/*
 * Shows two reporting options, online and by phone, as rounded cards with drop shadows. initView
 * finds both cards and draws their shadows. initListener then makes this fragment their click
 * handler, so initView must run first. A click on the online card calls
 * RouteManager.toMyInsuranceActivity with argument 1, and a click on the phone card dials a fixed
 * number. Each click is wrapped in an AspectJ join point that is passed to AspectHelper
 * afterwards.
 */
package com.quanoren.app.ui.my.claimsettlement;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 报案
 */

public class ReportFragment extends BaseFragment implements View.OnClickListener {

    //onClick 切面的连接点
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        Factory factory = new Factory("ReportFragment.java", ReportFragment.class);
        // Builds the static part of the onClick join point once per class load, so each click only
        // adds the instance and the view.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.claimsettlement.ReportFragment",
                        "android.view.View", "v", "", "void"), 79);
    }

    private LinearLayout layOnlineReport;
    private LinearLayout layPhoneReport;

    public static ReportFragment getInstance(String title) {
        return new ReportFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_report;
    }

    @Override
    protected void initView(@NonNull View view) {
        layOnlineReport = (LinearLayout) view.findViewById(R.id.layOnlineReport);
        layPhoneReport = (LinearLayout) view.findViewById(R.id.layPhoneReport);

        //设置阴影
        CanShadowDrawable.Builder.on(layOnlineReport).radius(getResources().getDimension(R.dimen.x42)).
                shadowColor(Color.parseColor("#30000000")).
                shadowRange(getResources().getDimension(R.dimen.x5)).
                offsetTop(getResources().getDimension(R.dimen.x5)).
                offsetBottom(getResources().getDimension(R.dimen.x5)).
                offsetLeft(getResources().getDimension(R.dimen.x5)).
                offsetRight(getResources().getDimension(R.dimen.x5)). create();

        // Uses the same settings as the online card: corner radius x42, black at alpha 0x30 (48 of
        // 255), and a range of x5 with equal offsets on all four sides, so the shadow spreads
        // evenly around the card.
        CanShadowDrawable.Builder.on(layPhoneReport).radius(getResources().getDimension(R.dimen.x42)).
                shadowColor(Color.parseColor("#30000000")).
                shadowRange(getResources().getDimension(R.dimen.x5)).
                offsetTop(getResources().getDimension(R.dimen.x5)).
                offsetBottom(getResources().getDimension(R.dimen.x5)).
                offsetLeft(getResources().getDimension(R.dimen.x5)).
                offsetRight(getResources().getDimension(R.dimen.x5)). create();

    }

    @Override
    protected void initListener(@NonNull View view) {
        layOnlineReport.setOnClickListener(this);
        layPhoneReport.setOnClickListener(this);

    }

    @Override
    protected void initData(@NonNull View view) {

    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                switch (v.getId()) {

                    case R.id.layOnlineReport://在线报案
                        // getContext() is the fragment's host context. The 1 is passed to
                        // RouteManager unchanged.
                        RouteManager.getInstance().toMyInsuranceActivity(getContext(),1);
                        break;

                    case R.id.layPhoneReport://电话报案
                        // getActivity() supplies the Activity that Utils.callPhone needs to start
                        // the call.
                        Utils.callPhone(getActivity(), "95585");
                        break;
                }
            } finally {
                // Runs in finally, so the aspect helper receives the join point even when
                // navigation or dialing throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Rethrows any throwable exactly as caught; sneakyThrow never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    //原样抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable escape without a throws clause on onClick.
        throw (T) thrown;
    }
}
