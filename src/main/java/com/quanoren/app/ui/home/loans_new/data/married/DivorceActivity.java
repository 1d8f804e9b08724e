/*
 * Shows and collects two document photos for the marital part of a loan application. It preloads
 * any existing images from the LoansUserModel passed in the intent, lets the user take or pick a
 * photo for either slot, and uploads the file through LoansPresenter. It opens ParcelActivity once
 * the first photo is present. changeType is the shared state: a click on an image view sets it,
 * and it decides which view shows the picked image, which img_type code the upload carries, and
 * the flag handed to upImg, whose values 1 and 2 onSuccess switches on.
 */
package com.quanoren.app.ui.home.loans_new.data.married;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.home.loans_new.data.parcel.ParcelActivity;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.widget.GlideLoader;
import com.quanoren.app.widget.ShapeButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 离异信息
 */
public class DivorceActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {

    /**
     * ivCertification1 is the slot for image type 0003 and ivCertification2 for type 0004, both
     * when preloading and when uploading.
     */
    private ImageView ivCertification1, ivCertification2;
    private ShapeButton mBtn;

    /**
     * isDivorce becomes true when a 0003 image already exists or a slot 1 upload succeeds. It
     * alone gates the next step, since upMarried reads nothing else.
     */
    private boolean isDivorce = false, isCourt = false;

    /**
     * Read from the "USERDATA" extra and may be null, in which case nothing is preloaded. It is
     * forwarded as-is to ParcelActivity.
     */
    private LoansUserModel model;
    private LoansPresenter presenter;
    private RxPermissions rxPermissions;

    /*1.修改离异证件照 2.修改法庭判决书*/
    private int changeType;


    @Override
    protected int getContentView() {
        return R.layout.activity_divorce_message;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "离异信息");
        ivCertification1 = findViewById(R.id.iv_divorce);
        ivCertification2 = findViewById(R.id.iv_court_verdict);

        mBtn = findViewById(R.id.btn_married);
    }

    @Override
    protected void initListener() {
        ivCertification1.setOnClickListener(this);
        ivCertification2.setOnClickListener(this);
        mBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");
        presenter = new LoansPresenter(this);
        rxPermissions = new RxPermissions(this);
        // The guard lets showView dereference getUser() without further checks.
        if (model != null && model.getUser() != null) {
            showView();
        }
    }

    /**
     * Each matching entry overwrites its view, so if the list holds two 0003 entries, the later
     * one is displayed. Placeholder and error drawables are the same, so a failed load looks like
     * an empty slot while the flag is still set.
     */
    private void showView() {
        // A null image list returns early and leaves both flags false, so the user must upload
        // before continuing.
        if (null == model.getUser().getIndiv_img()) return;
        for (int i = 0; i < model.getUser().getIndiv_img().size(); i++) {
            //图片类型判断
            if (model.getUser().getIndiv_img().get(i).getImg_type().equals("0003")) {
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp))
                        .into(ivCertification1);
                isDivorce = true;
            }
            if (model.getUser().getIndiv_img().get(i).getImg_type().equals("0004")) {
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp))
                        .into(ivCertification2);
                isCourt = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_divorce:
                // changeType must be set before seletImg because the picked image arrives later in
                // onActivityResult, which reads it to choose the target slot.
                changeType = 1;
                seletImg();
                break;
            case R.id.iv_court_verdict:
                changeType = 2;
                seletImg();
                break;
            case R.id.btn_married:
                upMarried();
                break;
        }
    }

    /**
     * If camera and both storage permissions are already granted, the picker opens at once.
     * Otherwise RxPermissions asks for all three and emits a single boolean that is true only when
     * every one was granted.
     */
    private void seletImg() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //申请权限已通过
            openResource();
        } else {
            //申请权限未通过
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Even with permissions granted, the picker opens only if
                            // PermissionUtils.isCameraCanUse also reports true. Otherwise the
                            // denial toast is shown.
                            if (aBoolean && PermissionUtils.isCameraCanUse()) {
                                //允许操作权限
                                openResource();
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
    }

    private void openResource() {
        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/xbdcm/");
        imageConfig.showCamera();//显示拍照
        // Limiting the selection to one image is what lets onActivityResult read just index 0 of
        // the result list.
        imageConfig.mutiSelectMaxSize(1);//最多选一张图片
        imageConfig.closePreview();//关闭预览

        ImageSelector.open(DivorceActivity.this, imageConfig.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImageView currentView;
        // Only a result with request code 1002, RESULT_OK and non-null data is handled. Cancelling
        // the picker leaves the slot and flags unchanged.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            if (changeType == 1)
                currentView = ivCertification1;
            else
                currentView = ivCertification2;

            // The picked image is shown locally right away, before the upload result is known.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            Glide.with(this).load(pathList.get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_tjzp)
                            .error(R.drawable.ic_tjzp))
                    .into(currentView);
            File file = new File(pathList.get(0));
            uploadFiles(file);
        }
    }

    /**
     * The img_type code mirrors changeType: 1 sends 0003 and any other value sends 0004.
     */
    private void uploadFiles(File files) {
        String imgType;
        if (changeType == 1)
            imgType = "0003";
        else
            imgType = "0004";
        showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The whole file becomes the body of the "img" part, named after the file.
        RequestBody requestBody = RequestBody.create
                (MediaType.parse("multipart/form-data"),
                        files);
        builder.addFormDataPart("img", files.getName(), requestBody);
        builder.addFormDataPart("img_type", imgType);
        // Only the list of parts is passed on, together with the inherited access_token and
        // changeType, so the presenter can rebuild the request and report which slot succeeded.
        List<MultipartBody.Part> parts = builder.build().parts();
        presenter.upImg(access_token, parts, changeType);
    }

    private void upMarried() {
        // Only the 0003 photo is required to continue. The court verdict slot is optional here.
        if (!isDivorce) {
            showToast("请上传离婚证件照");
            return;
        }
        Intent intent = new Intent(this, ParcelActivity.class);
        intent.putExtra("USERDATA", model);
        startActivity(intent);
    }

    @Override
    public void loading(boolean isShow) {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onSuccess(Object o, int flag) {
        // cancelLoading pairs with the showLoading call made in uploadFiles.
        cancelLoading();
        switch (flag) {
            case 1:
                // Setting the flag only on success means a failed upload of slot 1 still blocks
                // upMarried, although the picked image is already displayed.
                isDivorce = true;
                showToast("上传成功");
                break;
            case 2:
                isCourt = true;
                showToast("上传成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {
        // A failure also dismisses the loading indicator and shows the presenter's message as a
        // toast.
        cancelLoading();
        showToast(failure);
    }
}
