/*
 * Secondary profile menu with five rows, each opening another screen: four go through
 * RouteManager, and the real-name row opens IDCardActivity directly. initView finds the rows,
 * initListener points them all at this activity's onClick, and a switch on the view id picks the
 * target; initData loads nothing. onClick runs its body and then, in a finally block, hands a join
 * point to AspectHelper, so the aspect runs even when navigation throws.
 */
package com.quanoren.app.ui.my.myinfo;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.ui.my.baidu.IDCardActivity;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @更多信息
 */

public class MyInfoMoreActivity extends BaseActivity implements View.OnClickListener {
    // Join point handed to the click aspect after each onClick
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Built once, when the class loads; each tap makes its own join point from this
        // description.
        Factory factory = new Factory("MyInfoMoreActivity.java", MyInfoMoreActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.myinfo.MyInfoMoreActivity",
                        "android.view.View", "v", "", "void"), 57);
    }

    private FrameLayout layBasicInfo;
    private FrameLayout layPlantingInfo;
    private FrameLayout layOwnership;
    private FrameLayout layInsurancePurchaseRecord;
    private FrameLayout layRealNameAuthentication;

    @Override
    protected int getContentView() {
        return R.layout.activity_myinfo_more;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "更多信息");
        layBasicInfo = findViewById(R.id.layBasicInfo);
        layPlantingInfo = findViewById(R.id.layPlantingInfo);
        layOwnership = findViewById(R.id.layOwnership);
        layInsurancePurchaseRecord = findViewById(R.id.layInsurancePurchaseRecord);
        layRealNameAuthentication = findViewById(R.id.layRealNameAuthentication);
    }

    @Override
    protected void initListener() {
        layBasicInfo.setOnClickListener(this);
        layPlantingInfo.setOnClickListener(this);
        layOwnership.setOnClickListener(this);
        layInsurancePurchaseRecord.setOnClickListener(this);
        // A row left out here does nothing when tapped, because the switch in onClick only ever
        // sees views that have this listener.
        layRealNameAuthentication.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        try {
            // Made before the switch so that the finally block has it for every id.
            JoinPoint point = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                // Any id not listed falls through with no action, but the aspect still runs.
                switch (v.getId()) {
                    case R.id.layBasicInfo:
                        RouteManager.getInstance().toBasicInfoActivity(this, false);
                        break;
                    case R.id.layPlantingInfo:
                        RouteManager.getInstance().toPlantingInfoActivity(this, false);
                        break;
                    case R.id.layOwnership:
                        RouteManager.getInstance().toOwnershipActivity(this, false);
                        break;
                    case R.id.layInsurancePurchaseRecord:
                        RouteManager.getInstance().toInsurancePurchaseRecordActivity(this, false);
                        break;
                    case R.id.layRealNameAuthentication:
                        // The only row launched with a direct Intent instead of through
                        // RouteManager.
                        startActivity(new Intent(this, IDCardActivity.class));
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Rethrows whatever the body or the aspect threw, unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable pass through a method that declares none.
        throw (T) thrown;
    }
}
