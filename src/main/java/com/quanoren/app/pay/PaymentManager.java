/*
 * Starts payments through the Alipay or WeChat SDK and reports the outcome to the hosting
 * activity, which must implement OnPaymentListener. Each create method asks a backend, through
 * Task and PaymentService, for signed order data. It then hands that data to AliPay, which runs
 * the blocking SDK call on a worker thread and posts the result to mHandler, or to WXPay, which
 * sends a PayReq to the WeChat app. WeChat results arrive later as broadcasts from
 * WXPayEntryActivity, caught by mBroadcastReceiver, which registerWXReceiver sets up after each
 * request is sent. The static WEIXIN_PAY_KEY holds the app id from the latest server response and
 * must be set before WXPay registers the app with it.
 */
package com.quanoren.app.pay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Each instance is tied to the activity passed in. Callbacks, toasts, dialogs, the Alipay PayTask
 * and receiver registration all use that activity, so a manager should not outlive it.
 */
public class PaymentManager {
    /**
     * 第一种支付方式
     */
    public static final int CUSTOMER_TYPE_OFFLINE = 1;
    /**
     * 第二种支付方式  支付宝
     */
    public static final int CUSTOMER_TYPE_ALI = 2;
    /**
     * 第三种支付方式  微信
     */
    public static final int CUSTOMER_TYPE_WEIXIN = 3;
    /**
     * 第四种支付方式
     */
    public static final int CUSTOMER_TYPE_ND = 4;
    /**
     * 交易类型
     */
    public static final int TRADE_TYPE = 1;
    /**
     * 支付宝支付结果消息
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Passed to ActivityCompat.requestPermissions by every Alipay branch that finds a permission
     * missing. The grant result goes to the activity's onRequestPermissionsResult with this code,
     * not to this class.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Host activity. It is the context for dialogs, toasts, PayTask and registerReceiver, and the
     * constructor also casts it to the listener.
     */
    private Activity activity;
    //微信支付 appid
    public static String WEIXIN_PAY_KEY;

    /**
     * Same object as activity, viewed through the listener interface. It is told of success or
     * failure by mHandler, mBroadcastReceiver, WXPay and several server callbacks.
     */
    private OnPaymentListener onPaymentListener;

    public static final String METE_INDEX_INS = "METE_INDEX_INS";

    public static final String PRICE_INS = "PRICE_INS";

    public static final String GOLDEN_SEED = "GOLDEN_SEED";

    public static final String PLANT_INS = "PLANT_INS";

    public static final String YI_YUAN_ENJOY = "YI_YUAN_ENJOY";

    public static final String GOLDEN_SEED_SECOND = "GOLDEN_SEED_SECOND";

    public static final String VIP_COOPERA = "VIP_COOPERA";


    public static final int TYPE_PRODUCT_COMBO = 0;

    public static final int TYPE_PRODUCT_ITEM = 1;

    /**
     * Read once in the constructor and sent with each order request. A token refreshed after
     * construction is not seen by this instance.
     */
    private String access_token;

    /**
     * The activity must implement OnPaymentListener, otherwise the cast below throws
     * ClassCastException. The token is read from the current user model at this point.
     */
    public PaymentManager(Activity activity) {
        this.activity = activity;
        onPaymentListener = (OnPaymentListener) activity;
        access_token = UserManager.getInstance().getUserModel().getAccess_token();

    }

    /**
     * 显示支付方式弹出框
     */
    public void showPayMentDialog(final int product_type, final int orderId) {

        // The dialog reports the chosen payment type. That type is forwarded with the captured
        // product type and order id, and nothing is charged until a type is picked.
        PaymentDialog paymentDialog = new PaymentDialog(activity, R.style.bottom_dialog, new PaymentDialog.PaymentTypeSelect() {
            @Override
            public void paymentType(int type) {

                createCharge(type, product_type, orderId);
            }
        });

        paymentDialog.show();

    }

    /**
     * Same dialog flow as showPayMentDialog, but the selection goes to createChargeOrder together
     * with the given pay model, amount, order number and order type.
     */
    public void showPriceInsDialog(final String payModel, final String actualPay, final String orderNumber, final String ordertype) {

        PaymentDialog paymentDialog = new PaymentDialog(activity, R.style.bottom_dialog, new PaymentDialog.PaymentTypeSelect() {
            @Override
            public void paymentType(int type) {

                createChargeOrder(type, payModel, actualPay, orderNumber, ordertype);
            }
        });

        paymentDialog.show();

    }

    /**
     * Only the WeChat and Alipay types are handled; any other type returns without a request or a
     * listener call. Both branches post to the same service method. They differ in the literal
     * third argument and in which field of the response is used afterwards.
     */
    public void createChargeOrder(int customerType, String payModel, String actualPay, String orderNumber, String ordertype) {
        if (customerType == CUSTOMER_TYPE_WEIXIN) {
            // The WeChat response carries the signed prepay fields, and the whole model is passed
            // straight to WXPay.
            Task.create(PaymentService.class, "http://cms.pay-host.example/")
                    .createChargeOrder(access_token, payModel, "1", actualPay, orderNumber, ordertype)
                    .enqueue(new Callback<WXPayResult>() {
                        @Override
                        public void onSuccess(WXPayResult model) {

                            if (model != null) {
                                // Set before WXPay, because WXPay registers the app with this
                                // static value rather than with the model it receives.
                                WEIXIN_PAY_KEY = model.getAppid();
                                WXPay(model);
                                // Registered after the request is sent. The result comes back as a
                                // broadcast from WXPayEntryActivity once the user leaves the
                                // WeChat app.
                                registerWXReceiver();
                            } else {
                                // A null body is treated as failure. In this method only a toast
                                // is shown, and the listener is not called on either failure path.
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (customerType == CUSTOMER_TYPE_ALI) {

            // Both the phone-state and the external-storage permission must be granted before the
            // Alipay order is requested. If either is missing, no order is created in this call.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Task.create(PaymentService.class, "http://cms.pay-host.example/")
                        .createChargeOrder(access_token, payModel, "2", actualPay, orderNumber, ordertype)
                        .enqueue(new Callback<WXPayResult>() {
                            @Override
                            public void onSuccess(@Nullable WXPayResult result) {
                                if (result != null) {
                                    // For Alipay the order string comes from getResultInfo of the
                                    // same response type that the WeChat branch uses.
                                    AliPay(result.getResultInfo());
                                } else {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String error) {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // Asks for both permissions at once. Nothing in this class resumes the charge
                // after they are granted.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * Orders by product type and order id with the fixed TRADE_TYPE, through the client from
     * Task.createVideo. WeChat and Alipay use separate service methods: the WeChat one returns
     * WXPayResult, the Alipay one a plain String. Failures here show a toast but do not call the
     * listener.
     */
    public void createCharge(int customerType, final int product_type, final int orderId) {
        if (customerType == CUSTOMER_TYPE_WEIXIN) {
            Task.createVideo(PaymentService.class)
                    .createChargeWXOrder(access_token, TRADE_TYPE, product_type, orderId)
                    .enqueue(new Callback<WXPayResult>() {
                        @Override
                        public void onSuccess(WXPayResult model) {

                            if (model != null) {
                                WEIXIN_PAY_KEY = model.getAppid();
                                WXPay(model);
                                registerWXReceiver();
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (customerType == CUSTOMER_TYPE_ALI) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // For Alipay the response body itself is the order string handed to AliPay. Only a
                // null body is treated as failure.
                Task.createVideo(PaymentService.class)
                        .createChargeALIOrder(access_token, TRADE_TYPE, product_type, orderId)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onSuccess(@Nullable String result) {
                                if (null != result) {
                                    AliPay(result);
                                } else {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String error) {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }

        }
    }

    // 价格险支付
    public void createPriceInsCharge(final int customerType, final String orderNumber, final String actualPay, final String rebateMoney, int order_type) {
        // Uses the overloads of the service methods that take order number, amount, rebate and
        // order type. Unlike createCharge, every failed request or null body here also calls
        // onPaymentFail.
        if (customerType == CUSTOMER_TYPE_WEIXIN) {
            Task.createVideo(PaymentService.class)
                    .createChargeWXOrder(access_token, orderNumber, actualPay, rebateMoney, order_type)
                    .enqueue(new Callback<WXPayResult>() {
                        @Override
                        public void onSuccess(WXPayResult model) {

                            if (model != null) {
                                WEIXIN_PAY_KEY = model.getAppid();
                                WXPay(model);
                                registerWXReceiver();
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                onPaymentListener.onPaymentFail();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            onPaymentListener.onPaymentFail();
                        }
                    });
        } else if (customerType == CUSTOMER_TYPE_ALI) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Task.createVideo(PaymentService.class)
                        .createChargeALIOrder(access_token, orderNumber, actualPay, rebateMoney, order_type)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onSuccess(@Nullable String result) {
                                if (null != result) {
                                    AliPay(result);
                                } else {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    onPaymentListener.onPaymentFail();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String error) {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                onPaymentListener.onPaymentFail();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
        }

    }

    // 保代投保
    public void createHealthInsCharge(final int customerType, final String orderNumber, final String actualPay, final String rebateMoney, int order_type) {
        if (customerType == CUSTOMER_TYPE_WEIXIN) {
            // WeChat goes through Task.create and createBaoDaiWXOrder on its own host. The Alipay
            // branch below reuses the same createChargeALIOrder call and arguments as
            // createPriceInsCharge.
            Task.create(PaymentService.class, "http://mix.pay-host.example/")
                    .createBaoDaiWXOrder(access_token, orderNumber, actualPay, rebateMoney, order_type)
                    .enqueue(new Callback<WXPayResult>() {
                        @Override
                        public void onSuccess(WXPayResult model) {

                            if (model != null) {
                                WEIXIN_PAY_KEY = model.getAppid();
                                WXPay(model);
                                registerWXReceiver();
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                onPaymentListener.onPaymentFail();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            onPaymentListener.onPaymentFail();
                        }
                    });
        } else if (customerType == CUSTOMER_TYPE_ALI) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Task.createVideo(PaymentService.class)
                        .createChargeALIOrder(access_token, orderNumber, actualPay, rebateMoney, order_type)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onSuccess(@Nullable String result) {
                                if (null != result) {
                                    AliPay(result);
                                } else {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    onPaymentListener.onPaymentFail();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String error) {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                onPaymentListener.onPaymentFail();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * All three handled types call createShopXoOrder with the same arguments except the bank-code
     * slot. That slot is null for WeChat and Alipay and comes from the user's plant models for
     * CUSTOMER_TYPE_ND. The Alipay branch here does not check permissions first.
     */
    public void createShopXoCharge(final int customerType, final String order_id, final String payment_id, final String passward) {
        if (customerType == CUSTOMER_TYPE_WEIXIN) {
            Task.createShop(PaymentService.class, "http://shop.pay-host.example/")
                    .createShopXoOrder(order_id, payment_id, passward, null, "app", "app", access_token)
                    .enqueue(new Callback<ShopXoWX>() {
                        @Override
                        public void onSuccess(@Nullable ShopXoWX wxPayResult) {
                            // The payment payload sits two levels deep. If the wrapper or its data
                            // is null, nothing happens: no toast and no listener call.
                            if (wxPayResult != null) {
                                if (wxPayResult.getData() != null) {
                                    WXPayResult wxPayData = wxPayResult.getData().getData();
                                    // Code 0 with no payload means the server settled the order
                                    // without an SDK step, so success is reported at once. Any
                                    // other combination is treated as a WeChat payload.
                                    if (wxPayResult.getCode() == 0 && wxPayData == null) {
                                        onPaymentListener.onPaymentSuccess();
                                    } else {
                                        WEIXIN_PAY_KEY = wxPayData.getAppid();
                                        // Copied into a fresh WXPayResult because WXPay reads
                                        // getSign, while this payload names its signature paysign.
                                        // The other five fields are copied one to one.
                                        WXPayResult wx = new WXPayResult();
                                        wx.setAppid(wxPayData.getAppid());
                                        wx.setNoncestr(wxPayData.getNoncestr());
                                        wx.setPartnerid(wxPayData.getPartnerid());
                                        wx.setPrepayid(wxPayData.getPrepayid());
                                        wx.setSign(wxPayData.getPaysign());
                                        wx.setTimestamp(wxPayData.getTimestamp());
                                        WXPay(wx);
                                        registerWXReceiver();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (customerType == CUSTOMER_TYPE_ALI) {
            Task.createShop(PaymentService.class, "http://shop.pay-host.example/")
                    .createShopXoOrder(order_id, payment_id, passward, null, "app", "app", access_token)
                    .enqueue(new Callback<ShopXoWX>() {
                        @Override
                        public void onSuccess(@Nullable ShopXoWX result) {
                            if (result != null) {
                                if (result.getData() != null) {
                                    WXPayResult wxPayResult = result.getData().getData();
                                    if (result.getCode() == 0 && wxPayResult == null) {
                                        onPaymentListener.onPaymentSuccess();
                                    } else {
                                        // In this branch the same payload type carries the Alipay
                                        // order string in getPay. A code-0 reply with no payload
                                        // has already been reported as success above.
                                        AliPay(result.getData().getData().getPay());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (customerType == CUSTOMER_TYPE_ND) {

            // For this type the server settles the payment itself, so no SDK is involved and the
            // reply code alone decides the outcome.
            Task.createShop(PaymentService.class, "http://shop.pay-host.example/")
                    .createShopXoOrder(order_id, payment_id, passward, UserManager.getInstance().getUserModel().getCottonPlantModels().getNdpay_bankcode(), "app", "app", access_token)
                    .enqueue(new Callback<ShopXoWX>() {
                        @Override
                        public void onSuccess(@Nullable ShopXoWX result) {
                            int code = result.getCode();
                            // Code 0 is success. Any other code shows the server's message, and
                            // failure is reported only when the user taps the confirm button.
                            if (code == 0) {
                                onPaymentListener.onPaymentSuccess();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("提示：");
                                builder.setMessage(result.getMsg());
                                builder.setPositiveButton("确认",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                onPaymentListener.onPaymentFail();
                                            }
                                        });
                                builder.show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            onPaymentListener.onPaymentFail();
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }

    // 种植险支付
    public void createPlantInsCharge(final int customerType, final String orderNumber, final String actualPay, final String rebateMoney) {
        // Plant insurance uses its own service methods and takes no order type. WeChat goes
        // through Task.create on a separate host, and Alipay goes through Task.createVideo.
        if (customerType == CUSTOMER_TYPE_WEIXIN) {
            Task.create(PaymentService.class, "http://mix.pay-host.example/")
                    .createPlantInsWXOrder(access_token, orderNumber, actualPay, rebateMoney)
                    .enqueue(new Callback<WXPayResult>() {
                        @Override
                        public void onSuccess(WXPayResult model) {

                            if (model != null) {
                                WEIXIN_PAY_KEY = model.getAppid();
                                WXPay(model);
                                registerWXReceiver();
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                onPaymentListener.onPaymentFail();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            onPaymentListener.onPaymentFail();
                        }
                    });
        } else if (customerType == CUSTOMER_TYPE_ALI) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Task.createVideo(PaymentService.class)
                        .createPlantInsAliOrder(access_token, orderNumber, actualPay, rebateMoney)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onSuccess(@Nullable String result) {
                                if (null != result) {
                                    AliPay(result);
                                } else {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    onPaymentListener.onPaymentFail();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String error) {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                onPaymentListener.onPaymentFail();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
        }
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to mHandler tagged SDK_PAY_FLAG, so toasts and listener calls run on the handler's
     * thread instead of the worker thread.
     */
    private void AliPay(final String data) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(data, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Needs WEIXIN_PAY_KEY set first, since the API is created with a null app id and registered
     * with that static value. If the installed WeChat reports a support level below the fixed
     * threshold, only a toast is shown and the listener is not notified. Every caller still
     * registers the receiver afterwards.
     */
    private void WXPay(WXPayResult model) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), null);
        api.registerApp(WEIXIN_PAY_KEY);
        // 检查是否支持支付
        if (api.getWXAppSupportAPI() < 570425345) {
            Toast.makeText(activity, "支付失败,当前微信版本不支持支付", Toast.LENGTH_SHORT).show();
        } else {
            // All fields except packageValue come from the server-signed order. packageValue is
            // the fixed value used for this SDK's app payment request.
            PayReq req = new PayReq();
            try {
                req.appId = model.getAppid();
                req.partnerId = model.getPartnerid();
                req.prepayId = model.getPrepayid();
                req.nonceStr = model.getNoncestr();
                req.timeStamp = model.getTimestamp();
                req.packageValue = "Sign=WXPay";

                req.sign = model.getSign();
                // sendReq only hands the request to the WeChat app. The outcome arrives later
                // through the WXPayEntryActivity broadcasts.
                api.sendReq(req);
            } catch (Exception e) {
                // Any exception while filling or sending the request is reported as failure, both
                // by a toast and through the listener.
                e.printStackTrace();
                Toast.makeText(activity, "支付失败,请尝试其他方式", Toast.LENGTH_SHORT).show();
                onPaymentListener.onPaymentFail();
            }
        }
    }

    /**
     * Built by the field initializer with the no-argument Handler constructor, so it is bound to
     * the looper of the thread that constructs this manager. Messages from AliPay's worker thread
     * are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // msg.obj is the map returned by payV2. AlPayResult splits out its result text
                    // and its status code.
                    @SuppressWarnings("unchecked")
                    AlPayResult payResult = new AlPayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        onPaymentListener.onPaymentSuccess();
                    } else {
                        // Status 8000 differs from the other failures only in logging resultInfo.
                        // Both paths show a toast and call onPaymentFail.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            Log.v("charge", "------topUp---payResult----" + resultInfo);
                            onPaymentListener.onPaymentFail();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            onPaymentListener.onPaymentFail();
                        }
                    }
                    break;
                }
                // Other message codes are ignored; this class only sends SDK_PAY_FLAG.
                default:
                    break;
            }
        }
    };

    /**
     * One receiver is registered under two filters, one for success and one for failure. onReceive
     * unregisters it after the first matching action arrives.
     */
    private void registerWXReceiver() {
        activity.registerReceiver(mBroadcastReceiver, new IntentFilter(WXPayEntryActivity.SUCC_ACTION));
        activity.registerReceiver(mBroadcastReceiver, new IntentFilter(WXPayEntryActivity.FAIL_ACTION));
    }

    /**
     * Reports the first WeChat result to the listener and unregisters itself. unregisterReceiver
     * removes every filter registered for this receiver, so both registrations go at once.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only the two registered actions can match these filters, so getAction is not null
            // here.
            if (action.equals(WXPayEntryActivity.SUCC_ACTION)) {
                onPaymentListener.onPaymentSuccess();
                context.unregisterReceiver(this);
            } else if (action.equals(WXPayEntryActivity.FAIL_ACTION)) {
                onPaymentListener.onPaymentFail();
                context.unregisterReceiver(this);
            }
        }
    };

}
