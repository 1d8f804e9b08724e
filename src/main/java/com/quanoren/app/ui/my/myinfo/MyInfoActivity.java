/*
 * Profile screen: shows the logged-in user's avatar, opens related profile screens and lets the
 * user replace the avatar. A tap on the avatar row checks camera permission, asks for it if
 * needed, then shows a bottom sheet whose camera and album buttons start a square-crop picker.
 * onActivityResult uploads the picked image as a multipart form, stores the returned value as the
 * avatar and shows the local file. obtainByMobile then sends the username, phone and avatar to a
 * second service. Every tap goes through onClick, which hands a join point to AspectHelper after
 * the body runs.
 */
package com.quanoren.app.ui.my.myinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.MyService;
import com.quanoren.app.ui.my.rebate_new.RebateNewService;
import com.quanoren.app.utils.AspectHelper;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @我的信息
 */

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    // Join point handed to the click aspect after each onClick
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Built once, when the class loads, to describe onClick's execution; each tap makes its
        // own join point from it.
        Factory factory = new Factory("MyInfoActivity.java", MyInfoActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.myinfo.MyInfoActivity",
                        "android.view.View", "v", "", "void"), 127);
    }

    private ImageView ivAvatar;
    private RelativeLayout layAvatar;
    private FrameLayout layBasicInfo;
    private FrameLayout layPlantingInfo;
    private FrameLayout layOwnership;
    private FrameLayout layInsurancePurchaseRecord;
    /**
     * Set in initData only when a user is logged in; onActivityResult writes the uploaded avatar
     * value into it.
     */
    private UserModel userModel;
    private int changeType;
    /**
     * The bottom sheet is built once in initHeaderDialog and reused for every tap on the avatar
     * row.
     */
    private Dialog headerDialog;
    private RxPermissions rxPermissions;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "个人信息");
        layAvatar = findViewById(R.id.layAvatar);
        ivAvatar = findViewById(R.id.ivAvatar);
        layBasicInfo = findViewById(R.id.layBasicInfo);
        layPlantingInfo = findViewById(R.id.layPlantingInfo);
        layOwnership = findViewById(R.id.layOwnership);
        layInsurancePurchaseRecord = findViewById(R.id.layInsurancePurchaseRecord);
        // Needs this activity to issue the runtime camera permission request in onClick.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListener() {
        layAvatar.setOnClickListener(this);
        layBasicInfo.setOnClickListener(this);
        layPlantingInfo.setOnClickListener(this);
        layOwnership.setOnClickListener(this);
        layInsurancePurchaseRecord.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a login, no avatar is loaded and userModel stays null.
        if (UserManager.getInstance().isLogin()) {
            userModel = UserManager.getInstance().getUserModel();
            // The placeholder and the error image are both the default avatar, so an empty or
            // failing address still shows it. The second apply crops the image to a circle.
            Glide.with(this).load(userModel.getAvatar())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_my_avatar_default)
                            .error(R.drawable.ic_my_avatar_default)
                            .centerCrop())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivAvatar);
        }
        // Built whether or not a user is logged in, so the avatar row always has a sheet to show.
        initHeaderDialog();
    }

    private void initHeaderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_header_dialog, null);
        headerDialog = new Dialog(this, R.style.bottom_dialog);
        headerDialog.setContentView(view);
        if (headerDialog.getWindow() != null) {
            headerDialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        // Stretches the sheet to the full screen width in pixels, read once when the sheet is
        // built.
        WindowManager.LayoutParams lp = headerDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        headerDialog.getWindow().setAttributes(lp);

        // The sheet's three buttons share the activity's onClick, so their ids are handled in the
        // same switch as the profile rows.
        view.findViewById(R.id.tvCamera).setOnClickListener(this);
        view.findViewById(R.id.tvPhotoAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.layAvatar:
                        // The sheet, including its album option, appears only once camera
                        // permission is granted. A denial shows a toast pointing to the settings;
                        // onError and onComplete do nothing.
                        if (ActivityCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            headerDialog.show();
                        } else {
                            rxPermissions.request(Manifest.permission.CAMERA)
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (aBoolean) {
                                                headerDialog.show();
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

                        break;
                    case R.id.layBasicInfo:
                        RouteManager.getInstance().toUserInfoActivity(this, false);
                        break;
                    // Opens MyInfoMoreActivity, whose rows lead on to further info screens.
                    case R.id.layPlantingInfo:
                        RouteManager.getInstance().toMyInfoMoreActivity(this);
                        break;
                    case R.id.layOwnership:
                        RouteManager.getInstance().toOwnershipActivity(this, false);
                        break;
                    case R.id.layInsurancePurchaseRecord:
                        RouteManager.getInstance().toInsurancePurchaseRecordActivity(this, false);
                        break;
                    // Request code 1 is used for the camera button and 2 for the album button.
                    // Both crop to a square, and the result arrives in onActivityResult.
                    case R.id.tvCamera:
                        changeType = 1;
                        Picture.of(this)
                                .crop()
                                .asSquare()
                                .start(1);
                        // The sheet closes right after the picker is launched, before any result
                        // comes back.
                        headerDialog.dismiss();
                        break;
                    case R.id.tvPhotoAlbum:
                        changeType = 1;
                        Picture.of(this)
                                .crop()
                                .asSquare()
                                .start(2);
                        headerDialog.dismiss();
                        break;
                    case R.id.tvCancel:
                        headerDialog.dismiss();
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // When no usable path comes back, the method returns before the loading indicator or any
        // upload.
        String path = Picture.getImagePath(requestCode, resultCode, data);
        if (path == null || path.length() <= 0)
            return;
        final File file = new File(path);
        showLoading();

        // Builds a single form part named image with an image/png body. For a file a.jpg the
        // header reads form-data; name="image";filename="a.jpg".
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"image\";" + "filename=\"" + file.getName() + "\""),
                RequestBody.create(MediaType.parse("image/png"), file));

        // access_token is inherited from BaseActivity and is not set in this class.
        Task.create(MyService.class)
                .uploadImage(access_token, builder.build())
                .enqueue(new com.quanoren.app.task.Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> map) {
                        // Only a reply that has a message key changes the avatar, and that value
                        // becomes userModel's avatar. The view loads the local path, so it updates
                        // without downloading the image again.
                        if (map != null) {
                            if (map.containsKey("message")) {
                                userModel.setAvatar(map.get("message"));
                                // The answer can come after the screen has closed, e.g. when the phone is turned.
                                if (!isDestroyed()) {
                                    Glide.with(MyInfoActivity.this).load(path).apply(new RequestOptions().centerCrop())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .into(ivAvatar);
                                }
                            }
                        }
                        // Loading ends and obtainByMobile runs after every success, even when the
                        // map is null or has no message key.
                        cancelLoading();
                        obtainByMobile();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure the error text is shown as a toast and obtainByMobile is not
                        // called.
                        showToast(error);
                        cancelLoading();
                    }
                });
    }

    private void obtainByMobile() {
        // All three values are read from UserManager's current model at the moment of the call.
        final String username = UserManager.getInstance().getUserModel().getUsername();
        final String phone = UserManager.getInstance().getUserModel().getMobile_phone();
        final String avger = UserManager.getInstance().getUserModel().getAvatar();

        // Both callbacks are empty, so the result of this second request is never used.
        Task.createVideo(RebateNewService.class)
                .obtainByMobile(access_token, phone, username, avger)
                .enqueue(new com.quanoren.app.task.Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String mode) {
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                    }
                });
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets onClick rethrow any Throwable unchanged, even though it declares no exceptions.
        throw (T) thrown;
    }
}
