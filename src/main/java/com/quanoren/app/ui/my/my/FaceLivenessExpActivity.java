package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.IDCardZModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.MyService;
import com.quanoren.app.ui.my.my.accountmanager.AccountSelectResultActivity;
import com.quanoren.app.widget.certificateCamera.CameraActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Face liveness check, the app's screen around the liveness detector. The detector is a stand-in: it takes the face
 * picture from the album or the system camera, as widget.certificateCamera.CameraActivity does. Backing out of it fails
 * the check: the screen says so and returns the caller's result code, which sends the caller back to its first step.
 * A picture goes to the back-end (upload-face-img, base64); then the account lookup shows the accounts found, and
 * certification sends the card's fields (real-name-auth), reloads and saves the profile and tells the waiting screens.
 * A failure the back-end answers is shown, and the screen closes.
 */
public class FaceLivenessExpActivity extends BaseActivity {

    private static final String RESULT_CODE = "result_code";
    private static final String ACCOUNTS = "accounts";
    private static final String CARD = "card";
    private static final int PICK = 1;

    /**
     * For the account lookup (json: the accounts found, shown once the check passes).
     */
    public static void initFace(Activity activity, String json, int requestCode, int resultCode) {
        start(activity, new Intent().putExtra(ACCOUNTS, json), requestCode, resultCode);
    }

    /**
     * For real-name certification: cardZ holds the fields read from the ID card's front.
     */
    public static void initFace(Activity activity, String pathZ, String pathF, IDCardZModel cardZ, int requestCode, int resultCode) {
        start(activity, new Intent().putExtra(CARD, new Gson().toJson(cardZ)), requestCode, resultCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode, int resultCode) {
        intent.setClass(activity, FaceLivenessExpActivity.class);
        intent.putExtra(RESULT_CODE, resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_face_liveness_exp;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "人脸识别");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        startActivityForResult(CameraActivity.picker("人脸识别"), PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String face = requestCode == PICK && resultCode == RESULT_OK && data != null ? base64(data) : null;
        if (face == null) {
            showToast("活体检测失败，请重试");
            setResult(getIntent().getIntExtra(RESULT_CODE, RESULT_CANCELED));
            finish();
            return;
        }
        showLoading();
        Task.create(APIService.class).uploadFaceLiveness(access_token, face).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String result) {
                String accounts = getIntent().getStringExtra(ACCOUNTS);
                if (accounts != null) {
                    cancelLoading();
                    AccountSelectResultActivity.startActivity(FaceLivenessExpActivity.this, accounts);
                    finish();
                } else {
                    identity(new Gson().fromJson(getIntent().getStringExtra(CARD), IDCardZModel.class));
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                fail(error);
            }
        });
    }

    private void identity(IDCardZModel card) {
        Task.create(APIService.class).identity(access_token, card.getName(), card.getGender(), card.getEthnic(), card.getIdNumber()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> result) {
                Task.create(MyService.class).detail(access_token).enqueue(new Callback<UserModel>() {
                    @Override
                    public void onSuccess(@Nullable UserModel userModel) {
                        if (userModel == null) {
                            fail(BaseView.dataNull);
                            return;
                        }
                        cancelLoading();
                        showToast("实名验证通过");
                        userModel.setAccess_token(access_token);
                        UserManager.getInstance().save(userModel, false);
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.CERTIFICATION_SUCCESS, null, ""));
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        fail(error);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull String error) {
                fail(error);
            }
        });
    }

    private void fail(String error) {
        cancelLoading();
        showToast(error);
        finish();
    }

    /**
     * The album picture, or the camera's picture (handed back as a bitmap), in base64; null when there is none.
     */
    private String base64(Intent data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return CameraActivity.save(this, data, out) ? Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) : null;
    }
}
