/*
 * Collects a policyholder's name, ID number and phone, and returns them to the calling screen as a
 * serialized SearchUserModel under "usermodel" with result code 101. The form can be prefilled
 * from the launch intent, from a search screen's result, or from Baidu OCR of an ID card front
 * photo. That photo is taken through CameraActivity once camera and storage permissions are
 * granted. On submit the fields are checked, and if no model is held yet the phone is looked up on
 * the server so a matching record can be reused before setData packs the result and finishes. The
 * OCR token and the native camera helper are set up in initData, and the helper is released in
 * onDestroy.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.SearchUserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.baidu.FileUtil;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 投保人信息
 */
public class InsuranceTBRGYActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUsername, etPhone, etIdcode;
    private CardView cardView;
    private ImageView ivShibie;
    private SearchUserModel model;
    private RxPermissions rxPermissions;
    /**
     * Written by zhengmian when the camera is launched and read back in onActivityResult, so it
     * must hold the same path across that round trip.
     */
    private String pathZ;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Built once in the static block; each onClick call wraps it with the current view into a join
     * point for AspectHelper.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    // 点击事件切面的连接点
    private static void initJoinPoints() {
        // Describes onClick(View) so the join point handed to AspectHelper names the right method
        // and parameter.
        Factory factory = new Factory("InsuranceTBRGYActivity.java", InsuranceTBRGYActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance_yuangong.InsuranceTBRGYActivity", "android.view.View", "view",
                        "", "void"), 95);
    }

    /**
     * The caller receives result code 101 with the "usermodel" extra; request code 100 is what its
     * own onActivityResult will see.
     */
    public static void startActivity(Activity activity, SearchUserModel model) {
        Intent intent = new Intent(activity, InsuranceTBRGYActivity.class);
        intent.putExtra("usermodel", model);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_tbrxx;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "投保人信息", "搜索");
        ivShibie = (ImageView) findViewById(R.id.iv_shibei);
        etUsername = (EditText) findViewById(R.id.et_user_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etIdcode = (EditText) findViewById(R.id.et_idcard);

        cardView = (CardView) findViewById(R.id.cv_submit);
    }

    @Override
    protected void initListener() {
        ivShibie.setOnClickListener(this);
        cardView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Stays null when launched without the extra, which later makes submit query the server by
        // phone.
        model = (SearchUserModel) getIntent().getSerializableExtra("usermodel");
        if (model != null) {
            etUsername.setText(model.getUsername());
            etIdcode.setText(model.getId_code());
            etPhone.setText(model.getMobile_phone());
        }
        // Created here but used only when the ID-card icon is tapped.
        rxPermissions = new RxPermissions(this);
        initBaidu();
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the switch so the finally block can pass it to
            // AspectHelper even if a branch throws.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.cv_submit:
                        String username = etUsername.getText().toString().trim();
                        String phone = etPhone.getText().toString().trim();
                        String idcode = etIdcode.getText().toString().trim();

                        // Checks run in this order: name, ID number, phone present, phone format;
                        // the first failure shows its toast and nothing is submitted.
                        if (StringUtils.isEmpty(username)) {
                            showToast("请输入农户名称");
                        } else if (StringUtils.isEmpty(idcode)) {
                            showToast("请输入身份证号码");
                        } else if (StringUtils.isEmpty(phone)) {
                            showToast("请输入联系电话");
                        } else if (!StringUtils.isMobile(phone)) {
                            showToast("请输入正确联系电话");
                        } else {
                            request(phone);
                        }
                        break;
                    case R.id.iv_shibei:
                        initPermissions();
                        break;

                }
            } finally {
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    private void request(final String phone) {
        // A model already held, from the intent or the search screen, skips the lookup; setData
        // will overwrite its fields with the form values.
        if (model == null) {
            showLoading();
            Task.create(APIService.class).getUserYG(access_token, phone).enqueue(new com.quanoren.app.task.Callback<List<SearchUserModel>>() {

                @Override
                public void onSuccess(@Nullable List<SearchUserModel> usermodel) {
                    cancelLoading();
                    if (usermodel != null) {
                        if (usermodel.size() > 0) {
                            for (SearchUserModel model : usermodel) {
                                // The first record whose mobile_phone equals the entered phone is
                                // adopted; later matches are ignored. A null list, an empty list,
                                // no match, or a failure all fall through to setData with a new
                                // model.
                                if (model.getMobile_phone().equals(phone)) {
                                    InsuranceTBRGYActivity.this.model = model;
                                    setData(phone);
                                    return;
                                }
                            }
                            setData(phone);
                        } else {
                            setData(phone);
                        }
                    } else {
                        setData(phone);
                    }
                }

                @Override
                public void onFailure(@NonNull String str) {
                    cancelLoading();
                    setData(phone);
                }
            });
        } else {
            setData(phone);
        }
    }

    private void setData(String mobile) {
        if (model == null) {
            // A new model carries only the three form values set below.
            model = new SearchUserModel();

        }
        String username = etUsername.getText().toString().trim();
        String idcode = etIdcode.getText().toString().trim();

        // Form values always win over the fetched or passed-in record, so edits made on this
        // screen are what is returned.
        model.setMobile_phone(mobile);
        model.setUsername(username);
        model.setId_code(idcode);
        Intent intent = new Intent();
        intent.putExtra("usermodel", model);
        // 101 is also the code this screen's own onActivityResult treats as "model returned".
        setResult(101, intent);
        finish();
    }

    @Override
    protected void onClickTitleRight(View v) {
        // The chosen record comes back through onActivityResult with result code 101.
        SearchYGActivity.startActivity(InsuranceTBRGYActivity.this);
    }


    private void initBaidu() {
        // The token is requested asynchronously and the outcome is only logged, so a failure shows
        // up later as a recognition error toast.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.D("acessToken_" + result.getAccessToken());
            }

            @Override
            public void onError(OCRError error) {
                Log.D("调用失败_" + error.toString());
            }
        }, getApplicationContext());
        // Started right after the token request is issued, without waiting for its callback,
        // because it needs only the license.
        initCamera();
    }

    private void initCamera() {
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
            @Override
            public void onError(int errorCode, Throwable e) {
                String msg;
                // Codes 10, 11 and 12 get readable messages; any other code is logged as its
                // number.
                switch (errorCode) {
                    case 10:
                        msg = "加载so失败，请确保apk中存在ui部分的so";
                        break;
                    case 11:
                        msg = "授权本地质量控制token获取失败";
                        break;
                    case 12:
                        msg = "本地质量控制";
                        break;
                    default:
                        msg = String.valueOf(errorCode);
                }
                Log.D("本地质量控制初始化错误，错误原因： " + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the native helper set up in initCamera before the activity is torn down.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * 请求权限
     */
    private void initPermissions() {
        // RxPermissions emits a single Boolean for the combined request, which is true only if all
        // three permissions are granted.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.D("onSubscribe_" + d.toString());
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    zhengmian();
                } else {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked before the request code, so any child returning 101 with
        // "usermodel" refills all three fields.
        if (resultCode == 101) {
            model = (SearchUserModel) data.getSerializableExtra("usermodel");
            etUsername.setText(model.getUsername());
            etIdcode.setText(model.getId_code());
            etPhone.setText(model.getMobile_phone());
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // 扫描身份证
            showLoading();
            // Recognizes the front side from the file the camera wrote to pathZ; loading stays
            // shown until the OCR callback cancels it.
            recIDCard("front", pathZ);
        }
    }

    /**
     * 身份证识别
     *
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        // Sends the captured file with direction detection on and the image quality set to 20 on
        // the 0–100 scale.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // Only front-side results are handled; a direction of -1 is treated as a failed
                // recognition.
                if (result != null && "front".equals(idCardSide)) {
                    if (result.getDirection() == -1) {
                        cancelLoading();
                        showToast("识别失败，请输入信息");
                    } else {
                        // Reading the name or ID number can throw if a field is missing, so errors
                        // are caught and reported with the same failure toast instead of crashing.
                        try {
                            cancelLoading();
                            etUsername.setText(result.getName().toString());
                            etIdcode.setText(result.getIdNumber().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelLoading();
                            showToast("识别失败，请输入信息");
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                cancelLoading();
                showToast("识别失败，请输入信息");
            }
        });
    }

    /**
     * 识别身份证正面照片
     */
    private void zhengmian() {
        Intent intent = new Intent(InsuranceTBRGYActivity.this, CameraActivity.class);
        // A fresh output path is taken on each launch and kept in pathZ for onActivityResult.
        pathZ = FileUtil.getSaveFileZ(getApplication()).getAbsolutePath();
        intent.putExtra("outputFilePath", pathZ);
        // The native flags rely on CameraNativeHelper having been initialized in initCamera, and
        // the content type selects the ID card front.
        intent.putExtra("nativeEnable",
                true);
        intent.putExtra("nativeEnableManual",
                true);
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because generics are erased, the cast to T is not checked at runtime, so the original
        // throwable propagates unwrapped without being declared.
        throw (T) thrown;
    }

}
