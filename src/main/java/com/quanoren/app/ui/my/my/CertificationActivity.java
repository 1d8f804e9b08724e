/*
 * Runs a real-name check as a step machine driven by one button. The first press asks for camera
 * and storage permissions. A camera screen then captures the ID card front, which the Baidu OCR
 * SDK reads and which is then uploaded. Next the back is captured and uploaded, and finally
 * FaceLivenessExpActivity is launched with both image paths and the recognised front fields. The
 * step field records where the next press resumes, and each recognition or upload callback moves
 * it forward on success or back on failure. A result carrying REQUEST and RESULTCODE resets the
 * flow to its start.
 */
package com.quanoren.app.ui.my.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraView;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.IDCardZModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.baidu.FileUtil;
import com.quanoren.app.ui.my.myinfo.basice.BasicInfoService;
import com.quanoren.app.utils.AppManager;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 认证页面
 */

public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * REQUEST and RESULTCODE are handed to FaceLivenessExpActivity.initFace, and onActivityResult
     * treats that exact pair as the signal to restart from step 0.
     */
    private static final int REQUEST = 100;
    private static final int RESULTCODE = 10101;
    /**
     * Used for both the front and the back camera launch; the content type in the returned Intent
     * tells them apart.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private RxPermissions rxPermissions;
    /**
     * Selects what a press does: 0 asks permissions and then captures the front, 1 recaptures the
     * front, 2 captures the back and 3 opens the liveness screen. Only the async callbacks and the
     * liveness result change it.
     */
    private int step = 0;
    private Button tvBtn;
    /**
     * Filled only by a successful front recognition and passed on to the liveness screen.
     */
    private IDCardZModel cardZ;
    /**
     * Set just before each camera launch, so they name the files the camera writes. They are
     * cleared on several failure paths and on the reset after the liveness screen.
     */
    private String pathZ, pathF;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CertificationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_certification_new;
    }

    @Override
    protected void initView() {
        AppManager.getAppManager().addActivity(this);
        // The light status bar flag needs API 23. It keeps the icons readable on
        // the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initTitle(R.drawable.ic_back1, "实名认证-资料确认");
        tvBtn = (Button) findViewById(R.id.rl_certific_btn);

    }

    @Override
    protected void initListener() {
        tvBtn.setOnClickListener(this);    }

    @Override
    protected void initData() {
        // Both the SDK and RxPermissions are set up here, before any press can reach onClick,
        // zhengmian or recIDCard.
        initBaidu();
        rxPermissions = new RxPermissions(this);
    }

    private void initBaidu() {
        // The token request is asynchronous and its outcome is only logged. initCamera runs
        // straight after it rather than from onResult, so it does not wait for the token.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                Log.D("acessToken_" + result.getAccessToken());
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
                Log.D("调用失败_" + error.toString());
            }
        }, UP72Application.getInstance());

        // 初始化本地质量控制
        initCamera();
    }
    private void initCamera() {
        // Native quality control is started with the SDK license. Init failures are mapped to a
        // message and only logged; nothing here stops the capture flow.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case CameraView.NATIVE_SOLOAD_FAIL:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case CameraView.NATIVE_AUTH_FAIL:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case CameraView.NATIVE_INIT_FAIL:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        Log.D( "本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on step rather than on the clicked view, since the button is the only view
        // given this listener.
        switch (step) {
            case 0:
                // onNext calls zhengmian whatever the Boolean holds, and step is not changed here.
                rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        zhengmian();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            case 1:
                zhengmian();
                break;
            case 2:
                fanmian();
                break;
            case 3:
                FaceLivenessExpActivity.initFace(this,pathZ,pathF,cardZ,REQUEST,RESULTCODE);
                break;
        }
    }

    private void zhengmian() {
        // 身份证正面拍照
        Intent intent = new Intent(CertificationActivity.this, CameraActivity.class);
        // The path is recorded before launch so that onActivityResult and recIDCard read the file
        // the camera wrote.
        pathZ = FileUtil.getSaveFileZ(getApplication()).getAbsolutePath();
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                pathZ);
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                true);
        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                true);
        // 参数ContentType类型
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    private void fanmian() {
        // 身份证反面拍照
        Intent intent = new Intent(CertificationActivity.this, CameraActivity.class);
        // pathF is replaced on every back capture, including a retry after a failed upload.
        pathF = FileUtil.getSaveFileF(getApplication()).getAbsolutePath();
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                pathF);
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                true);
        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                true);
        // 参数ContentType类型
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, or that have no data or no content type, are ignored,
        // and step keeps its value.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        showLoading();
                        // The front image goes to OCR first; its upload happens inside recIDCard,
                        // and only after recognition passes.
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT,pathZ);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        showLoading();
                        // The back image skips OCR and is uploaded straight away as the id_reverse
                        // form part.
                        File filef = new File(pathF);
                        MultipartBody.Builder param =  new MultipartBody.Builder().setType(MultipartBody.FORM);
                        MultipartBody.Part part1 = MultipartBody.Part.create(Headers.of("Content-Disposition", "form-data; name=\"id_reverse\";filename=\"" + filef.getName() + "\""),
                                RequestBody.create(MediaType.parse("image/png"),filef));
                        param.addPart(part1);
                        Task.create(BasicInfoService.class).uploadImage(access_token, param.build()).
                                enqueue(new Callback<Map<String, String>>() {
                                    @Override
                                    public void onSuccess(@Nullable Map<String, String> data) {
                                        cancelLoading();
                                        // With step at 3, a later press reopens the liveness
                                        // screen directly.
                                        step = 3;
                                        UserManager userManager = UserManager.getInstance();
                                        // The returned imageUrl is stored on the shared user model
                                        // as the back-side image.
                                        userManager.getUserModel().setId_reverse(data.get("imageUrl"));
                                        FaceLivenessExpActivity.initFace(CertificationActivity.this,pathZ,pathF,cardZ,REQUEST,RESULTCODE);
                                    }
                                    @Override
                                    public void onFailure(@NonNull String msg) {
                                        cancelLoading();
                                        // At step 2 the next press recaptures the back; the
                                        // uploaded front is kept.
                                        step = 2;
                                        showToast("上传失败，请重新上传");
                                        pathF = null;
                                    }
                                });
                    }
                }
            }
        }else if (requestCode == REQUEST && resultCode == RESULTCODE) {
                // Clears both images, so the next press starts again from the permission request
                // and the front capture.
                step = 0;
                pathZ = null;
                pathF = null;
        }
    }

    /**
     * Recognises the image at filePath. onResult acts only for the front side, while onError
     * handles either side.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
                        cardZ = new IDCardZModel();
                        // A direction of -1 counts as a failed read: loading ends, a retry toast
                        // shows and pathZ is cleared, while step keeps its value.
                        if (result.getDirection() != -1){
                                try {
                                    // Rejected only when name, ID number, gender and ethnic are
                                    // all empty; one filled field is enough to go on. Any
                                    // exception while reading these fields goes to the catch
                                    // below, which shows a different toast. Both paths reset step
                                    // to 0.
                                    if (TextUtils.isEmpty(result.getName().toString()) && TextUtils.isEmpty(result.getIdNumber().toString()) && TextUtils.isEmpty(result.getGender().toString()) && TextUtils.isEmpty(result.getEthnic().toString())){
                                        cancelLoading();
                                        showToast("信息识别失败，请重新上传");
                                        step = 0;
                                        pathZ = null;
                                        return;
                                    }
                                    cardZ.setAddress(result.getAddress().toString());
                                    cardZ.setBirthday(result.getBirthday().toString());
                                    cardZ.setEthnic(result.getEthnic().toString());
                                    cardZ.setGender(result.getGender().toString());
                                    cardZ.setIdNumber(result.getIdNumber().toString());
                                    cardZ.setName(result.getName().toString());
                                }catch (Exception e){
                                    e.printStackTrace();
                                    cancelLoading();
                                    showToast("上传失败，请重新上传");
                                    step = 0;
                                    pathZ = null;
                                    return;
                                }
                            // The upload starts only after cardZ is fully filled. The front image
                            // is sent as the id_positive part.
                            File filez = new File(pathZ);
                            MultipartBody.Builder param1 =  new MultipartBody.Builder().setType(MultipartBody.FORM);
                            MultipartBody.Part part = MultipartBody.Part.create(Headers.of("Content-Disposition", "form-data; name=\"id_positive\";filename=\"" + filez.getName() + "\""),
                                    RequestBody.create(MediaType.parse("image/png"),filez));
                            param1.addPart(part);

                            Task.create(BasicInfoService.class).uploadImage(access_token, param1.build()).
                            enqueue(new Callback<Map<String, String>>() {
                                @Override
                                public void onSuccess(@Nullable Map<String, String> data) {
                                    cancelLoading();
                                    // Step is set to 2 before fanmian opens the back camera, so a
                                    // press after returning from it recaptures the back.
                                    step = 2;
                                    fanmian();
                                    UserManager userManager = UserManager.getInstance();
                                    userManager.getUserModel().setId_positive(data.get("imageUrl"));
                                }
                                @Override
                                public void onFailure(@NonNull String msg) {
                                    cancelLoading();
                                    // At step 1 the next press recaptures the front without asking
                                    // for permissions again.
                                    step = 1;
                                    showToast("上传失败，请重新上传");
                                }
                            });
                        }else{
                            cancelLoading();
                            showToast("识别失败，请重试");
                            pathZ = null;
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // SDK errors clear both paths but leave step unchanged.
                Log.D("result___" + error.toString());
                showToast(error.toString());
                cancelLoading();
                pathZ = null;
                pathF = null;
            }
        });
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            // An UPDATA_HEAD event closes this screen.
            case UPDATA_HEAD:
                finish();
                break;
        }
    }

    /**
     * Pairs with CameraNativeHelper.init in initCamera.
     */
    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }
}
