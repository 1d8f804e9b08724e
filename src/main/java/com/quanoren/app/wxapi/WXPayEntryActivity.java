/*
 * Receives WeChat Pay results. On creation or on a new launch intent, it makes sure the IWXAPI is
 * created and registered, then passes the intent to handleIntent, which calls back onResp. onResp
 * shows a toast, sends a success or failure broadcast limited to this app's package, and closes
 * the activity.
 */
package com.quanoren.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quanoren.app.pay.PaymentManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;
    public static String SUCC_ACTION = "com.quanoren.app.wxpay.success";
    public static String FAIL_ACTION = "com.quanoren.app.wxpay.fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (api == null) {
            initWXEnv();
        }

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the later getIntent call pass the new payment result
        // rather than the first launch intent.
        setIntent(intent);
        if (api == null) {
            initWXEnv();
        }
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only codes 0, -1 and -2 are handled; any other code shows nothing, sends nothing and
        // leaves the activity open.
        int retCode = resp.errCode;
        if (retCode == 0) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SUCC_ACTION);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        } else if (retCode == -1) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(FAIL_ACTION);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        } else if (retCode == -2) {
            Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(FAIL_ACTION);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        }
    }

    private void initWXEnv() {
        api = WXAPIFactory.createWXAPI(this, PaymentManager.WEIXIN_PAY_KEY, false);
        api.registerApp(PaymentManager.WEIXIN_PAY_KEY);
    }

}
