/*
 * Lets the user upload three identity images and then submit an identity check. Tapping one of the
 * three image views stores its slot (1, 2 or 3) in changeType and opens a bottom dialog. The
 * camera or album choice starts a picker, and onActivityResult uploads the returned file as a form
 * part named after that slot; a successful upload marks the slot and shows a preview. The title's
 * right button refuses to submit until all three slots have uploaded, and then calls
 * IDIdentityPresenter. Its success triggers a person-detail fetch that saves the user, posts an
 * event and ends in updateUserauth, which closes the screen.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ShareAppModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceService;
import com.quanoren.app.ui.my.PersonDetailContract;
import com.quanoren.app.ui.my.PersonDetailPresenter;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.widget.certificateCamera.CameraActivity;
import com.quanoren.library.picture.Picture;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener, IDIdentityContract.View, PersonDetailContract.View {

    private ImageView ivCertification1, ivCertification2, ivCertification3;
    private String username, id_code;
    private Dialog headerDialog;
    /**
     * Slot picked by the last tap on an image view: 1, 2 or 3, and 0 before any tap. It decides
     * how the camera option opens, which form part name the upload uses and which image view gets
     * the preview.
     */
    private int changeType;
    private RxPermissions rxPermissions;
    private IDIdentityPresenter idIdentityPresenter;
    private PersonDetailPresenter personDetailPresenter;
    /**
     * This goes up by one on the first successful upload to each slot. Submitting is
     * refused while it is below 3.
     */
    public int count = 0;
    /**
     * Indexed by slot number 1 to 3, so a slot adds to count only on its first successful upload.
     * For example, uploading slot 1 twice and slot 2 once leaves count at 2, and submission is
     * still refused.
     */
    private boolean[] uploaded = new boolean[4];

    @Override
    protected int getContentView() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "身份验证", "提交");
        ivCertification1 = (ImageView) findViewById(R.id.ivCertification1);
        ivCertification2 = (ImageView) findViewById(R.id.ivCertification2);
        ivCertification3 = (ImageView) findViewById(R.id.ivCertification3);
        initHeaderDialog();

        rxPermissions = new RxPermissions(this);
        setPermissions();


        // The two checks below run independently. Each shows a non-cancelable dialog in which
        // every button finishes this screen, so the user can only leave.
        int step = UserManager.getInstance().getUserModel().getStep();
        if (step < UserModel.StepType.BASIC_INFO) {//判断必要条件
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(CertificationActivity.this);
            alertdialog.setTitle("提示");
            alertdialog.setMessage("请完善详细信息");
            alertdialog.setCancelable(false);
            alertdialog.setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RouteManager.getInstance().toBasicInfoActivity(CertificationActivity.this, false);
                    CertificationActivity.this.finish();
                    dialog.dismiss();
                }
            });
            alertdialog.setNegativeButton("不去了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CertificationActivity.this.finish();
                    dialog.dismiss();
                }
            });
            alertdialog.show();

        }

        if (UserManager.getInstance().getUserModel().getIs_identity() == 1) {
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(CertificationActivity.this);
            alertdialog.setTitle("提示");
            alertdialog.setMessage("已实名认证");
            alertdialog.setCancelable(false);
            alertdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CertificationActivity.this.finish();
                }
            });
            alertdialog.show();
        }
    }

    private void setPermissions() {
        // If any one of the three permissions is missing, all three are requested together.
        // RxPermissions emits a single Boolean that is true only when every requested permission
        // was granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {

            rxPermissions
                    .request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The toast also shows when the permissions were granted but
                            // PermissionUtils.isCameraCanUse reports the camera as unusable.
                            if (!aBoolean || !PermissionUtils.isCameraCanUse()) {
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

    private void initHeaderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_header_dialog, null);
        headerDialog = new Dialog(this, R.style.bottom_dialog);
        headerDialog.setContentView(view);
        if (headerDialog.getWindow() != null) {
            headerDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lp = headerDialog.getWindow().getAttributes();
        // Stretches the dialog to the full screen width; with bottom gravity it sits as a sheet
        // along the bottom edge.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        headerDialog.getWindow().setAttributes(lp);
        view.findViewById(R.id.tvCamera).setOnClickListener(this);
        view.findViewById(R.id.tvPhotoAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
      // count reaches 3 only after slots 1, 2 and 3 have each had a successful upload (see
      // uploaded). Re-uploading the same slot cannot raise it.
      if(count <3){
          showToast("请选择身份证照片上传");
      }else{
          idIdentityPresenter.idIdentity(access_token, username, id_code);
      }
    }

    @Override
    protected void initListener() {
        ivCertification1.setOnClickListener(this);
        ivCertification2.setOnClickListener(this);
        ivCertification3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both values are read from the launching intent and sent unchanged with the identity
        // request. They are null if the intent lacks the extras.
        username = getIntent().getStringExtra("username");
        id_code = getIntent().getStringExtra("id_code");
        // personDetailPresenter is not built here; it is created only after the identity check
        // succeeds.
        idIdentityPresenter = new IDIdentityPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCertification1:
                changeType = 1;
                headerDialog.show();
                break;
            case R.id.ivCertification2:
                changeType = 2;
                headerDialog.show();
                break;
            case R.id.ivCertification3:
                changeType = 3;
                headerDialog.show();
                break;
            case R.id.tvCamera:
                // Slots 1 and 2 use the certificate camera. Slot 3 goes through the Picture
                // library with request code 1, while the album option always uses request code 2.
                if (changeType == 1 || changeType == 2) {
                    takePhoto();
                } else {
                    Picture.of(this).start(1);
                }
                headerDialog.dismiss();
                break;
            case R.id.tvPhotoAlbum:
                Picture.of(this).start(2);
                headerDialog.dismiss();
                break;
            case R.id.tvCancel:
                headerDialog.dismiss();
                break;
        }
    }

    private void takePhoto() {
        if (changeType == 1) {
            takePhoto(1);
        } else {
            takePhoto(2);
        }
    }

    private void takePhoto(int code) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission this only asks for it, with request code 18, and opens no
            // camera on this tap.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 18);
        } else {
            CameraActivity.openCertificateCamera(this, code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        // A result with request code 19 and result code 20 is read as the certificate camera's
        // output; any other result goes to Picture.getImagePath. A null or empty path uploads
        // nothing.
        if (requestCode == 19 && resultCode == 20) {
            path = CameraActivity.getResult(data);
        } else {
            path = Picture.getImagePath(requestCode, resultCode, data);
        }
        if (path != null && path.length() > 0) {
            String type = "";
            if (changeType == 1) {
                type = "id_positive";
            }
            if (changeType == 2) {
                type = "id_reverse";
            }
            if (changeType == 3) {
                type = "hand_img";
            }
            File file = new File(path);
            showLoading();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The part is named after the slot and carries the file's name. For example, slot 2
            // with a path ending in a.jpg gives name "id_reverse" and filename "a.jpg". The body
            // is labelled image/png whatever the file is.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + type + "\";filename=\"" + file.getName() + "\""), RequestBody.create(MediaType.parse("image/png"), file));

            // The local path is kept for the callback, so the preview loads from the device file
            // and not from the upload response.
            String imagePath = path;
            Task.create(BasicInfoService.class).uploadImage(access_token, builder.build()).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(@Nullable Map<String, String> map) {
                    // The response map is not read; a successful reply alone marks the slot. The
                    // slot is taken from changeType as it stands when the reply arrives.
                    if (changeType == 1) {
                        if (!uploaded[1]) { uploaded[1] = true; count++; }
                        Glide.with(CertificationActivity.this).load(imagePath).into(ivCertification1);

                    }
                    if (changeType == 2) {
                        if (!uploaded[2]) { uploaded[2] = true; count++; }
                        Glide.with(CertificationActivity.this).load(imagePath).into(ivCertification2);
                    }
                    if (changeType == 3) {
                        if (!uploaded[3]) { uploaded[3] = true; count++; }
                        Glide.with(CertificationActivity.this).load(imagePath).into(ivCertification3);
                    }
                    showToast("上传成功");
                    cancelLoading();
                }

                @Override
                public void onFailure(@NonNull String error) {
                    // A failed upload leaves the slot unmarked and count unchanged, so the preview
                    // and the submit check stay as they were.
                    showToast(error);
                    cancelLoading();
                }
            });


        }
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Map<String, String> mode) {
        personDetailPresenter = new PersonDetailPresenter(this);
        personDetailPresenter.detail(access_token);
    }

    @Override
    public void onFailure(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onPersonDetailSuccess(UserModel userModel) {
        showToast("实名验证通过");
        // The fetched model gets the current token before it is saved, so the stored user keeps
        // it. Saving must come before updateUserauth, which reads the ID code back from
        // UserManager.
        userModel.setAccess_token(access_token);
        UserManager.getInstance().save(userModel, false);
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.CERTIFICATION_SUCCESS, null, ""));
        updateUserauth();
    }

    @Override
    public void onPersonDetailFailure(@NonNull String error) {
        showToast(error);
    }


    /**
     * Left empty; PersonDetailContract.View requires it, but this screen only uses the detail
     * result.
     */
    @Override
    public void onCountSuccess(int count,int isCount) {

    }

    @Override
    public void onCountFailure(@NonNull String error) {

    }

    @Override
    public void onShareApp(ShareAppModel shareAppModel) {

    }

    /**
     * 用户实名成功后更新认证信息，完成后关闭页面
     */
    private void updateUserauth() {
        // The ID code comes from the user model just saved in onPersonDetailSuccess. On failure
        // the screen also closes, and the error text is not shown.
        String idcard = UserManager.getInstance().getUserModel().getId_code();
        Task.createNew(CommodityPriceService.class).updateUserauth(access_token, idcard).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String mode) {
                finish();
            }

            @Override
            public void onFailure(@NonNull String error) {
                finish();
            }
        });
    }

}
