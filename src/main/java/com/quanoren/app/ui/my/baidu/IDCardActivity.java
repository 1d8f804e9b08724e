/*
 * Collects the name and ID number for real-name certification. initData prefills both fields from
 * the saved UserModel and starts the Baidu OCR token fetch. A tap on the card image asks for
 * camera and storage permission and opens the OCR camera set to the card front, writing to the
 * path kept in pathZ. On RESULT_OK the photo is shown and recognized from that file, and any
 * fields it reads replace the field text. The title's right action validates both fields and
 * forwards them to CertificationActivity as the username and id_code extras.
 */
package com.quanoren.app.ui.my.baidu;

import android.Manifest;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.my.myinfo.basice.CertificationActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

/**
 * 实名认证, first step: photograph the ID card front and read name and ID number by OCR (typed in when OCR gives
 * nothing), then hand both to the certification screen that uploads the photos.
 */
public class IDCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ties the camera result to onActivityResult; results with any other request code are ignored.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private ImageView ivIDCardFront;
    private EditText etName, etIDNumber;
    /**
     * Set in openCamera and read both when the result arrives and during recognition.
     */
    private String pathZ;

    @Override
    protected int getContentView() {
        return R.layout.activity_idcard;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "实名认证", "下一步");
        ivIDCardFront = findViewById(R.id.ivIDCardFront);
        etName = findViewById(R.id.etName);
        etIDNumber = findViewById(R.id.etIDNumber);
    }

    @Override
    protected void initListener() {
        ivIDCardFront.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Prefilled values remain unless OCR later returns a name or number.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            etName.setText(userModel.getUsername());
            etIDNumber.setText(userModel.getId_code());
        }
        // The token fetch only logs its outcome. Recognition does not wait for it and is started
        // only after a photo is taken.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.D("acessToken_" + result.getAccessToken());
            }

            @Override
            public void onError(OCRError error) {
                Log.D("调用失败_" + error.toString());
            }
        }, UP72Application.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Both permissions are requested on every tap. granted is true only when both are held.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openCamera();
                    } else {
                        showToast("拒绝了权限,如需权限请到设置里开启。");
                    }
                });
    }

    private void openCamera() {
        File file = FileUtil.getSaveFile(getApplication());
        // Creates the parent folders so the camera can write the file to that path.
        file.getParentFile().mkdirs();
        pathZ = file.getAbsolutePath();
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, pathZ);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the previous photo and field contents unchanged.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            Glide.with(this).load(pathZ).into(ivIDCardFront);
            recIDCard();
        }
    }

    /**
     * Fills the fields OCR read; on an OCR error the user types them in.
     */
    private void recIDCard() {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(pathZ));
        param.setIdCardSide(IDCardParams.ID_CARD_SIDE_FRONT);
        // Direction detection lets a rotated photo still be read.
        param.setDetectDirection(true);
        showLoading();
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                cancelLoading();
                // Each field is written only when OCR returned that item, so a missing name keeps
                // the prefilled or typed value.
                if (result.getName() != null) {
                    etName.setText(result.getName().toString());
                }
                if (result.getIdNumber() != null) {
                    etIDNumber.setText(result.getIdNumber().toString());
                }
            }

            @Override
            public void onError(OCRError error) {
                cancelLoading();
                Log.D("result___" + error.toString());
                showToast("识别失败，请手动填写姓名和身份证号");
            }
        });
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        String name = etName.getText().toString().trim();
        // Upper-casing turns a lowercase letter in the number, such as a trailing x, into X before
        // the format check and before it is passed on.
        String iDNumber = etIDNumber.getText().toString().trim().toUpperCase();
        // Checks run in order (name, then empty number, then format), and the first failure shows
        // its message and moves focus to the field concerned.
        if (StringUtils.isEmpty(name)) {
            showToast("请填写姓名");
            etName.requestFocus();
        } else if (StringUtils.isEmpty(iDNumber)) {
            showToast("请填写身份证号");
            etIDNumber.requestFocus();
        } else if (!StringUtils.isIDNumber(iDNumber)) {
            showToast("请填写正确的身份证号");
            etIDNumber.requestFocus();
        } else {
            startActivity(new Intent(this, CertificationActivity.class)
                    .putExtra("username", name).putExtra("id_code", iDNumber));
            // This screen closes, so going back from the certification screen does not return
            // here.
            finish();
        }
    }
}
