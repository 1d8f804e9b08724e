/*
 * Runs a QR scanner screen that reads codes either live from the camera or from a picture picked
 * in the gallery, and sends every decoded text through scanSuccess. scanSuccess parses the text's
 * URL parameters and checks keys in a fixed order. It opens the matching screen and finishes this
 * one, and text that matches no branch opens in a web view. The camera starts in onStart once
 * permissions are granted and stops in onStop, so each return to the screen asks for permissions
 * again and restarts scanning. The checkout-code branch gates on login, identity, profile grade
 * and loan status read from UserManager.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.insurance.insprice.SubscribePriceCoolActivity;
import com.quanoren.app.ui.home.insurance.insprice.SubscribePriceInsActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceParticularsAcitivity;
import com.quanoren.app.ui.jiagebaozhang.yuyue.YBZXieyiActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoAuthActivity;
import com.quanoren.app.ui.qts.GinneryWeiHuaActivity;
import com.quanoren.app.ui.shop.StoreAssistActivity;
import com.quanoren.app.ui.shop.StoreAssistBuyerActivity;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.ImageUtils;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the scanner's delegate for decode results, camera errors and brightness changes, and as
 * the click listener for the flash toggle.
 */
public class RebateScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    /**
     * Value of in_type that sends a shop_store_assist code to StoreAssistActivity instead of
     * ShopDetailsActivity.
     */
    public static final int ACTIVITY_IN_ASSIST = 1;
    private static final String TAG = RebateScanActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Static join-point description for onClick, built once in the static block and reused on
     * every click to build the per-click join point passed to AspectHelper.
     */
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;
    private ZXingView mZXingView;
    private RxPermissions rxPermissions;
    private AppCompatImageView flashLightIv;
    private TextView flashLightTv;
    private LinearLayoutCompat flashLightLayout;
    /**
     * Flash toggle state: 1 means the flash is off and the next tap turns it on; -1 means it is on
     * and the next tap turns it off.
     */
    private int FLASH_OPEN = 1;
    /**
     * Launch mode read from the "in_type" extra; 0 when the caller used the one-argument
     * startActivity.
     */
    private int in_type;

    static {
        Factory factory = new Factory("RebateScanActivity.java", RebateScanActivity.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.rebate_new.RebateScanActivity",
                        "android.view.View", "v", "", "void"), 220);
    }

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, RebateScanActivity.class);
        activity.startActivity(it);
    }

    /**
     * Use this overload with ACTIVITY_IN_ASSIST so shop codes lead to StoreAssistActivity rather
     * than the product detail page.
     */
    public static void startActivity(Activity activity, int in_type) {
        Intent it = new Intent(activity, RebateScanActivity.class);
        it.putExtra("in_type", in_type);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_rich_scan;
    }

    @Override
    protected void initView() {
        // The right title action opens the gallery picker through onClickTitleRight.
        initTitle(R.drawable.ic_back1, "扫一扫", "相册");
        mZXingView = findViewById(R.id.zxingview);
        flashLightIv = findViewById(R.id.flashLightIv);
        flashLightTv = findViewById(R.id.flashLightTv);
        flashLightLayout = findViewById(R.id.flashLightLayout);
        in_type = getIntent().getIntExtra("in_type", 0);
    }

    @Override
    protected void initListener() {
        flashLightLayout.setOnClickListener(this);
        // Routes decode results, camera-open errors and ambient brightness callbacks from the
        // scanner view to this activity.
        mZXingView.setDelegate(this);
    }

    @Override
    protected void initData() {

        // Shows the flash toggle only when the device reports a camera flash, so switchFlashImg is
        // never reachable on devices without one.
        if (isSupportCameraLedFlash(getPackageManager())) {
            flashLightLayout.setVisibility(View.VISIBLE);
        } else {
            flashLightLayout.setVisibility(View.GONE);
        }
        // Must be created here, before onStart calls addImage, because addImage dereferences
        // rxPermissions.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, pairing with stopCamera in onStop, so returning from another screen
        // restarts the camera and spotting.
        addImage();
    }

    public void addImage() {
        // RxPermissions emits a single combined result here, true only when both permissions are
        // granted; the camera also has to pass PermissionUtils.isCameraCanUse before preview and
        // spotting begin.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean && PermissionUtils.isCameraCanUse()) {
                            mZXingView.startCamera();
                            mZXingView.startSpotAndShowRect();
                        } else {
                            // Any denial, or a failed camera check, leaves the camera off and only
                            // shows a toast telling the user to enable permissions in settings.
                            showToast("拒绝了权限,如需权限请到设置里开启。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop so the camera is released whenever the screen leaves view,
        // including while the gallery picker is open.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * Short 200 ms buzz that confirms a decode, both from the camera and from a gallery picture.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        scanSuccess(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Keeps the low-light hint in the scan box text at most once: it is appended when it is
        // dark and removed when it is bright.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check stops the hint from being appended again on each dark callback.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the text at the hint's start, so "Scan" plus the hint becomes "Scan" again;
                // anything after the hint is dropped too.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the runtime join point for this click so the aspect gets the target, this and
            // the clicked view.
            JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            try {
                // The flash layout is the only view given this listener, so it is the only case
                // handled.
                switch (v.getId()) {
                    case R.id.flashLightLayout:
                        switchFlashImg();
                        break;
                }
            } finally {
                // 点击处理完成后通知切面
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Rethrows whatever the body or the aspect threw without wrapping it, so checked
            // throwables pass through a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        Intent innerIntent = new Intent(Intent.ACTION_PICK); // 调用android的图库
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
        // The result comes back in onActivityResult under this request code.
        startActivityForResult(wrapperIntent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting is restarted on every return from the picker, whatever the result, so live
        // scanning resumes even if the user cancelled.
        mZXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // Resolves the picked content URI to a file path that the decoder can read.
            String picturePath = ImageUtils.getImageAbsolutePath(this, data.getData());
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode(picturePath);
                }

                @Override
                protected void onPostExecute(String result) {
                    // Runs on the main thread: an empty or null result means no QR code was found
                    // in the picture, so a toast is shown and nothing is routed.
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(RebateScanActivity.this, "未发现二维码",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        scanSuccess(result);
                    }
                }
            }.execute();
        }
    }

    /**
     * A number that a scanned code carries, or null after telling the user the code is invalid.
     */
    private Integer scannedNumber(String value) {
        // Integer.valueOf throws NumberFormatException for null as well as for bad text, so a
        // missing parameter also gives the toast. For example "42" returns 42, while "abc" or an
        // absent key returns null.
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            showToast("二维码无效");
            return null;
        }
    }

    private void scanSuccess(String result) {
        // Vibrates before routing, so even codes later rejected as invalid give feedback.
        vibrate();

        // Every branch below reads this parameter map; the checkout branch also looks at the raw
        // result text.
        Map<String, String> maps = StringUtils.getUrlParams(result);

        // Order matters: a code that carries commissionerId goes here even if it also has a type,
        // and a non-numeric productId stops here without finishing the screen.
        if (maps.containsKey("commissionerId")) {//农机扫码二维码
            Integer product_id = scannedNumber(maps.get("productId"));
            if (product_id == null) {
                return;
            }
            String commissionerId = maps.get("commissionerId");
            AgriculturalProductDetailActivity.startActivity(this, null, product_id, commissionerId);
            finish();
        } else if (maps.containsKey("type") && "1".equals(maps.get("type"))) {//保险预约
            String name = maps.get("name");
            String phoneNumber = maps.get("phoneNumber");
            SubscribePriceInsActivity.startActivity(this, name, phoneNumber);
            finish();
        } else if (maps.containsKey("type") && "2".equals(maps.get("type"))) {//保险
            String name = maps.get("name");
            String phoneNumber = maps.get("phoneNumber");
            PriceParticularsAcitivity.startActivity(this, name, phoneNumber);
            finish();
        } else if (maps.containsKey("type") && "scan_to_price_yy_pilot".equals(maps.get("type"))) {//查询预约的二维码
            SubscribePriceCoolActivity.startActivity(this);
            finish();
        } else if (maps.containsKey("type") && "cotton_pounds_code".equals(maps.get("type"))) {
            String sell_number = maps.get("sell_number");
            GinneryWeiHuaActivity.startActivity(this,sell_number);
            finish();
        } else if (result.contains("s=/api/ndcart/checkorder")) {
            // Not logged in sends the user to the login screen and closes the scanner, so they
            // must scan again after logging in.
            if (!UserManager.getInstance().isLogin()) {
                LoginDefaultActivity.startActivity(this);
                finish();
            } else {
                // Any identity value other than 1 counts as unverified and shows a dialog offering
                // verification; both buttons finish this screen.
                if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您尚未实名认证，是否去实名？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                    builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CertificationActivity.startActivity(RebateScanActivity.this);
                            finish();
                        }
                    });
                    builder.show();
                } else {
                    // Grade status 4 or 1 means the planting profile still needs completing; the
                    // dialog cannot be dismissed by back or an outside tap, so the user has to
                    // pick a button.
                    if(UserManager.getInstance().getUserModel().getCottonPlantModels().getGrade_status() == 4||UserManager.getInstance().getUserModel().getCottonPlantModels().getGrade_status() == 1) {//去完善信息
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("信息未完善,是否继续完善？");
                        builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PlantingInfoActivity.startActivity(RebateScanActivity.this);
                                finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }else {
                        int nongdai_status = UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status();
                        // Branches on the cached loan status: 1 under review, 2 approved, 3
                        // rejected, and any other value means not yet applied.
                        switch (nongdai_status) {
                            case 1://认证中
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("提示：");
                                builder.setMessage("您的CTS结算正在审核中。");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Refreshes the status from the server instead of
                                        // finishing right away; getMyLoansStatus decides the next
                                        // screen and finishes.
                                        getMyLoansStatus();
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                                break;
                            case 2://已认证 (the token goes only to the shop host that makes these codes)
                                // Uri.getHost returns null for text with no host, and
                                // equalsIgnoreCase(null) is false, so the raw text is passed on.
                                // The "&" joins correctly because a checkout code already has a
                                // query string.
                                StoreAssistBuyerActivity.startActivity(this, "shop.example".equalsIgnoreCase(Uri.parse(result).getHost())
                                        ? result + "&token=" + UserManager.getInstance().getUserModel().getAccess_token() : result);
                                finish();
                                break;
                            case 3://拒绝
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                                builder1.setTitle("提示：");
                                builder1.setMessage("您的CTS结算因消息不匹配已拒绝，请重新申请。");
                                builder1.setNegativeButton("重新申请", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        getMyLoansStatus();
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder1.show();
                                break;
                            default://去认证
                                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                                builder3.setTitle("提示：");
                                builder3.setMessage("您还未申请CTS结算认证，请先申请CTS结算。");
                                builder3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                });
                                builder3.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts a fresh application with status 0, id -1 and no
                                        // copywriting, the same arguments getMyLoansStatus uses
                                        // when no record exists.
                                        MyLoansInfoAuthActivity.startActivity(RebateScanActivity.this, 0, -1, null);
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                                break;
                        }
                    }
                }
            }
        } else if (maps.containsKey("type") && "shop_store_assist".equals(maps.get("type"))) {//商城
            String good_id = maps.get("good_id");
            // When launched with ACTIVITY_IN_ASSIST the good id goes straight to the assist screen
            // and good_type is not read or checked.
            if (in_type == ACTIVITY_IN_ASSIST) {
                StoreAssistActivity.startActivity(this, good_id);
            } else {
                // A missing or non-numeric good_type stops here with a toast and leaves the
                // scanner open.
                Integer type = scannedNumber(maps.get("good_type"));
                if (type == null) {
                    return;
                }
                ShopDetailsActivity.startactivity(this, type, good_id);
            }
            finish();
        } else if (maps.containsKey("type") && "jgbz_xiyi_scan".equals(maps.get("type"))) {//价格保障协议
            Integer id = scannedNumber(maps.get("id"));
            if (id == null) {
                return;
            }
            YBZXieyiActivity.startActivity(this,id);
            finish();
        } else if (maps.containsKey("type") && "jgbz_pro".equals(maps.get("type"))) {//读取参数，暂不跳转
            String tgname = maps.get("tgname");
            String tgphone = maps.get("tgphone");
        } else {
            // Fallback for text no branch claims; the whole scanned text is opened as a web page.
            WebViewActivity.startActivity(this, result, "");
            finish();
        }
    }

    /**
     * 是否支持闪光灯
     *
     * @param pm PackageManager
     * @return 是否支持闪光灯
     */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        // Returns false when the manager or its feature list is null, or when no listed feature is
        // the camera flash.
        if (pm != null) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo f : features) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { //判断设备是否支持闪光灯
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 切换闪光灯图片
     */
    public void switchFlashImg() {
        // Updates the icon and label to show the next action, then switches the torch and flips
        // the state.
        if (FLASH_OPEN == 1) {
            flashLightIv.setImageResource(R.drawable.ic_open);
            flashLightTv.setText("关闭闪光灯");
            mZXingView.openFlashlight();
            FLASH_OPEN = -1;
        } else {
            flashLightIv.setImageResource(R.drawable.ic_close_open);
            flashLightTv.setText("打开闪光灯");
            mZXingView.closeFlashlight();
            FLASH_OPEN = 1;
        }
    }


    /**
     * 获取贷款状况
     */
    private void getMyLoansStatus() {
        // Fetches the user's loan applications with the access token, updates the cached status in
        // UserManager, and always finishes this screen once the request completes.
        Task.create(APIService.class, "https://ctsbank.example/")
                .getNDbankApplyStatus(UserManager.getInstance().getUserModel().getAccess_token())
                .enqueue(new Callback<List<LoansInfoModel>>() {

                    @Override
                    public void onSuccess(@Nullable List<LoansInfoModel> loansInfoModel) {
                        // Only the first record is used; its status, id and copywriting are passed
                        // to the authorisation screen.
                        if (loansInfoModel != null && loansInfoModel.size() > 0) {
                            int nd_status = loansInfoModel.get(0).getStatus();
                            // Status 1 (under review) or 2 (approved) opens no screen, only
                            // updates the cache before finishing.
                            if (nd_status != 1 && nd_status != 2) {
                                MyLoansInfoAuthActivity.startActivity(RebateScanActivity.this, nd_status, loansInfoModel.get(0).getId(), loansInfoModel.get(0).getCopywriting());
                            }
                            // Writes the fresh status and bank code back into the shared user
                            // model, so the next checkout scan branches on the new values.
                            UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(nd_status);
                            UserManager.getInstance().getUserModel().getCottonPlantModels().setNdpay_bankcode(loansInfoModel.get(0).getBankcode());
                        } else {
                            // No records means nothing has been applied for, so a new application
                            // is started and the cached status is reset to 0.
                            MyLoansInfoAuthActivity.startActivity(RebateScanActivity.this, 0, -1, null);
                            UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(0);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // A request failure is treated like having no application: it opens a
                        // blank authorisation form.
                        MyLoansInfoAuthActivity.startActivity(RebateScanActivity.this, 0, -1, null);
                        finish();
                    }
                });
    }

    /**
     * Casting to the type parameter T lets any Throwable escape unchecked; the RuntimeException
     * return type exists only so callers can write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
