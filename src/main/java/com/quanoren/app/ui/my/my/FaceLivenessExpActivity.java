package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.IDCardZModel;

/**
 * Face liveness check. The device's liveness detector is a stand-in that always fails: the screen
 * says so and returns the caller's result code, which sends the caller back to its first step.
 */
public class FaceLivenessExpActivity extends BaseActivity {

    private static final String RESULT_CODE = "result_code";

    /**
     * For the account lookup (json: the accounts found) and, below, for real-name certification
     * (the ID card photos and OCR fields). A passed check would need them; a failed one does not.
     */
    public static void initFace(Activity activity, String json, int requestCode, int resultCode) {
        start(activity, requestCode, resultCode);
    }

    public static void initFace(Activity activity, String pathZ, String pathF, IDCardZModel cardZ, int requestCode, int resultCode) {
        start(activity, requestCode, resultCode);
    }

    private static void start(Activity activity, int requestCode, int resultCode) {
        Intent intent = new Intent(activity, FaceLivenessExpActivity.class);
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
        showToast("活体检测失败，请重试");
        setResult(getIntent().getIntExtra(RESULT_CODE, RESULT_CANCELED));
        finish();
    }
}
