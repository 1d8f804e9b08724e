/*
 * Collects a spouse's ID card photos, marriage certificate photo, name, phone and ID number,
 * uploads them through LoansPresenter, then opens ParcelActivity. initData reads the
 * LoansUserModel passed as "USERDATA". When that model has a user, showView prefills the images
 * and fields and downloads the existing ID card images to local files on background threads.
 * Tapping either ID card image sets changeType and opens a bottom dialog offering camera or album.
 * onActivityResult routes the returned path by changeType, and a front-side photo is also sent to
 * presenter.getCardUser, whose result fills the name and ID fields. Each request carries a type
 * constant that comes back to onSuccess(Object, int), where the marriage certificate upload sets
 * isZJZ, which upMarried requires before submitting.
 */
package com.quanoren.app.ui.home.loans_new.data.married;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.LoansCardModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.home.loans_new.data.parcel.ParcelActivity;
import com.quanoren.app.utils.FileUtils;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideLoader;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.certificateCamera.CameraActivity;
import com.quanoren.library.picture.Picture;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 已婚信息
 */
public class MarriedActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {

    private ImageView ivCertification1;    //身份证正面
    private ImageView ivCertification2;    //身份证反面
    private ImageView ivJHZ;               //结婚证
    private Dialog headerDialog;

    /**
     * Which ID card side the next camera or album result belongs to. The two image taps set it,
     * and takePhoto and onActivityResult read it.
     */
    private int changeType;
    /**
     * These constants also tag presenter requests and are echoed back to onSuccess(Object, int).
     * JHZ doubles as the back-side value of changeType.
     */
    private static final int UPPEIOU = 0x001;              //配偶信息
    private static final int JHZ = 0x002;
    private static final int CARDUSER = 0x003;

    /**
     * Built from idCardCover and idCardBack only when the form is submitted.
     */
    private File mCoverFile, mBackFile;
    /**
     * Card data returned for a CARDUSER request. getCardUser copies its name and number into the
     * form.
     */
    private LoansCardModel mCardModel;
    /**
     * Local image paths. Null means the side is not yet provided, which upMarried rejects. The
     * background threads in showView and onActivityResult both write them.
     */
    private String idCardCover;     //身份证正面
    private String idCardBack;      //身份证反面
    /**
     * True once a marriage certificate image exists, either prefilled from a "0002" entry in
     * showView or after a successful JHZ upload. upMarried refuses to submit without it.
     */
    private boolean isZJZ = false;

    private LoansPresenter presenter;
    private ShapeButton mBtn;                          //保存按钮
    /**
     * User record received through the intent and passed on unchanged to ParcelActivity after a
     * successful submit.
     */
    private LoansUserModel model;
    private EditText etName, etPhone, etIDCard;
    /**
     * Used by seletImg to request the camera and both storage permissions in one prompt.
     */
    private RxPermissions rxPermissions;
    @Override
    protected int getContentView() {
        return R.layout.activity_married_message;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "已婚信息");

        ivCertification1 = (ImageView) findViewById(R.id.ivCertification1);
        ivCertification2 = (ImageView) findViewById(R.id.ivCertification2);
        etName = (EditText) findViewById(R.id.et_Name);
        etPhone = (EditText) findViewById(R.id.et_Phone);
        etIDCard = (EditText) findViewById(R.id.et_IDNumber);
        mBtn = (ShapeButton) findViewById(R.id.btn_married);
        ivJHZ= (ImageView) findViewById(R.id.iv_jhz);
        // The dialog is built once here so it is ready before any image tap.
        initHeaderDialog();
    }

    @Override
    protected void initListener() {
        ivCertification1.setOnClickListener(this);
        ivCertification2.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        ivJHZ.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Null, or a model without a user, leaves the form empty and every photo must be supplied
        // anew.
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");
        presenter = new LoansPresenter(this);//实例化
        rxPermissions = new RxPermissions(this);
        if (model != null && model.getUser() != null) {
            showView();
        }
    }

    private void showView() {
        // Each side is loaded twice: once into the ImageView for display, and once as a file
        // through Glide's submit(). That second load's blocking get() must run off the main
        // thread. The local copy becomes idCardCover, so an unchanged prefilled image still passes
        // upMarried's null check.
        if (!model.getUser().getId_card().getIndiv_cover_img().equals("")) {
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.ic_certification1).error(R.drawable.ic_certification1);
            Glide.with(this).load( model.getUser().getId_card().getIndiv_cover_img())
                    .apply(options).into(ivCertification1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FutureTarget<File> future = Glide.with(MarriedActivity.this)
                                .asFile().load(   model.getUser().getId_card().getIndiv_cover_img())
                                .submit();
                        File coverFile = future.get();
                          // If the download fails, the exception is only printed and idCardCover
                          // stays null, so submitting asks for the front photo again.
                          idCardCover = FileUtils.FileToLocal(coverFile,"indiv_cover_img.jpg");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        if (!model.getUser().getId_card().getIndiv_back_img().equals("")) {
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.ic_certification2).error(R.drawable.ic_certification2);
            Glide.with(this).load(model.getUser().getId_card().getIndiv_back_img()).apply(options)
                    .into(ivCertification2);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FutureTarget<File> future = Glide.with(MarriedActivity.this)
                                .asFile()
                                .load(model.getUser().getId_card().getIndiv_back_img())
                                .submit();
                        File backImgFile = future.get();
                        // Same pattern as the front side, stored under its own file name so the
                        // two copies stay separate.
                        idCardBack =FileUtils.FileToLocal(backImgFile,"indiv_back_img.jpg");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        // Prefilled spouse text fields can still be edited before submitting.
        etName.setText(model.getUser().getIndiv_sps_name());
        etIDCard.setText(model.getUser().getIndiv_sps_cert_code());
        etPhone.setText(model.getUser().getIndiv_sps_mobile());

        // Only the first image whose type is "0002" is shown. Finding it sets isZJZ, so the
        // certificate need not be uploaded again.
        if (model.getUser().getIndiv_img()!=null){
            for (int i = 0; i <model.getUser().getIndiv_img().size() ; i++) {
                if (model.getUser().getIndiv_img().get(i).getImg_type().equals("0002")){
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ic_tjzp).error(R.drawable.ic_tjzp);
                    Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                            .apply(options).into(ivJHZ);
                    isZJZ =true;
                    break;
                }
            }
        }
    }

    private void initHeaderDialog() {
        View headerDialogView = LayoutInflater.from(this).inflate(R.layout.layout_header_dialog, null);
        headerDialog = new Dialog(this, R.style.bottom_dialog);
        headerDialog.setContentView(headerDialogView);


        if (headerDialog.getWindow() != null)
            headerDialog.getWindow().setGravity(Gravity.BOTTOM);

        // Setting the width to the screen width makes the bottom sheet span the whole display.
        WindowManager.LayoutParams lp = headerDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        headerDialog.getWindow().setAttributes(lp);

        View tvCamera = headerDialogView.findViewById(R.id.tvCamera);
        View tvPhotoAlbum = headerDialogView.findViewById(R.id.tvPhotoAlbum);
        View tvCancel = headerDialogView.findViewById(R.id.tvCancel);

        // The dialog's three options share the activity's onClick with its own views.
        tvCamera.setOnClickListener(this);
        tvPhotoAlbum.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The marriage certificate image does not use the header dialog; it goes through
            // seletImg and ImageSelector.
            case R.id.iv_jhz:
                seletImg();
                break;
            case R.id.btn_married://保存
                upMarried();//配偶信息

                break;
            case R.id.ivCertification1://证件正面
                // changeType is set before the dialog opens so the later result is stored on the
                // right side.
                changeType = UPPEIOU;
                headerDialog.show();
                break;
            case R.id.ivCertification2://证件反面
                changeType = JHZ;
                headerDialog.show();
                break;
            case R.id.tvCamera:
                takePhoto();
                headerDialog.dismiss();
                break;
            case R.id.tvPhotoAlbum:
                // The album picker crops to a 100:68 aspect and returns under request code 2.
                // onActivityResult reads that result in its final branch through
                // Picture.getImagePath.
                Picture picture = Picture.of(this).crop();
                picture.withAspect(100, 68);
                picture.start(2);
                headerDialog.dismiss();
                break;
            case R.id.tvCancel:
                headerDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        // Any changeType other than UPPEIOU is treated as the back side.
        if (changeType == UPPEIOU) {
            takePhoto(UPPEIOU);
        } else {
            takePhoto(JHZ);
        }
    }

    private void takePhoto(int type) {
        // When the camera permission is missing, this method only requests it and does not open
        // the camera, so the user taps again after granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x12);
        } else {//已经申请过权限
            CameraActivity.openCertificateCamera(this, type);
        }
    }

    private void seletImg() {
        // If all three permissions are already granted, the selector opens at once. Otherwise
        // RxPermissions asks for all of them together.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            openResource();
        } else {
            rxPermissions
                    .request(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // With several permissions, RxPermissions emits true only when all are
                            // granted. PermissionUtils.isCameraCanUse is checked as well before
                            // opening.
                            if (aBoolean && PermissionUtils.isCameraCanUse()) {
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
        // The selector is limited to one image with the camera tile shown and preview off. Its
        // paths return in onActivityResult under "select_result".
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        builder.showCamera();
        builder.mutiSelectMaxSize(1);
        builder.closePreview();
        ImageSelector.open(this, builder.build());//打开选择器
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There are three branches: the certificate camera result, the ImageSelector result, and
        // otherwise the Picture album result. The selector branch leaves path null, so the ID card
        // block below is skipped for it.
        String path = null;
        if (requestCode ==0x13 && resultCode == 0x14){
            path = CameraActivity.getResult(data);
        } else if(requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            // Only the first path is used, since openResource limits selection to one.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_tjzp).error(R.drawable.ic_tjzp);
            Glide.with(this).load(pathList.get(0)).apply(options)
                    .into(ivJHZ);
            File file = new File(pathList.get(0));
            // The marriage certificate is uploaded as soon as it is chosen, not at submit time.
            uploadFiles(file);
        }else {
            path = Picture.getImagePath(requestCode, resultCode, data);
        }
        // path is stored and shown on the side chosen by changeType before the dialog opened.
        if (path != null && path.length() > 0) {
            if (changeType == UPPEIOU) {
                idCardCover = path;

                Glide.with(this).load(path).into(ivCertification1);
                // The front image is sent alone as part "cover_img_id". The CARDUSER tag makes
                // onSuccess fill the name and ID fields from the reply.
                String type="cover_img_id";
                File file1 = new File(path);
                MultipartBody.Builder builder1 = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder1.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + type + "\";filename=\"" + file1.getName() + "\"")
                        , RequestBody.create(MediaType.parse("image/png"), file1));

                presenter.getCardUser(access_token,builder1,CARDUSER);
                Glide.with(this).load(path).into(ivCertification1);
            }
            // The back side is only stored and shown here. It is uploaded with the rest of the
            // form in upMarried.
            if (changeType == JHZ) {
                idCardBack = path;
                Glide.with(this).load(path).into(ivCertification2);

            }
        }
    }

    /**
     * 上传数据
     *
     * @param files
     */
    private void uploadFiles(File files) {
        // "0002" is the same img_type that showView looks for when prefilling the certificate.
        String type = "0002";
        showLoading();
        // 创建 RequestBody，用于封装构建RequestBody
        MultipartBody.Builder builder1 = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), files);
        builder1.addFormDataPart("img",files.getName(),imageBody);
        builder1.addFormDataPart("img_type", type);

        List<MultipartBody.Part> requestBody = builder1.build().parts();
        // A success tagged JHZ dismisses the loading indicator shown above and sets isZJZ.
        presenter.upImg(access_token, requestBody, JHZ);
    }

    /**
     * 配偶信息
     */
    private void upMarried() {
        // Checks run in order: front, back, certificate, name, phone present, phone format, ID
        // number. The first failure shows a toast and returns without sending anything.
        if (idCardCover == null){//正面身份证照片
            showToast("请上传身份证正面照");
            return;
        }
        if (idCardBack == null){
            showToast("请上传身份证反面照");
            return;
        }

        // These paths may be prefilled download copies from showView or newly captured images.
        mCoverFile = new File(idCardCover);
        mBackFile = new File(idCardBack);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), mCoverFile);
        builder.addFormDataPart("cover_img_id", mCoverFile.getName(), imageBody);
        RequestBody imageBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), mBackFile);
        builder.addFormDataPart("back_img_id", mBackFile.getName(), imageBody1);

      if (!isZJZ){
          showToast("请上传结婚证件照");
          return;
      }

        String name = etName.getText().toString().trim();       //配偶姓名
        if (StringUtils.isEmpty(name)){
            showToast("请输入配偶姓名");return;
        }
        String phone = etPhone.getText().toString().trim();    //联系方式
        if (StringUtils.isEmpty(phone)){
            showToast("请输入联系方式"); return;
        }
        if (!StringUtils.isMobile(phone)){
            showToast("请输入正确的联系方式");
            return;
        }
        String idCard = etIDCard.getText().toString().trim();  //配偶证件号
        if (StringUtils.isEmpty(idCard)){
            showToast("请输入证件号");return;
        }

        // Text fields are appended after the two image parts. A success tagged UPPEIOU opens
        // ParcelActivity.
        builder.addFormDataPart("indiv_sps_name", name);
        builder.addFormDataPart("indiv_sps_cert_code", idCard);
        builder.addFormDataPart("indiv_sps_mobile", phone);
        List<MultipartBody.Part> requestBody = builder.build().parts();
       presenter.upPeiOu(access_token, requestBody,UPPEIOU);
    }


    @Override
    public void loading(boolean loading) {
        if (loading) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object model) {

    }

    /**
     * The type argument is the tag passed with the request, which tells which upload finished.
     */
    @Override
    public void onSuccess(Object model, int type) {
        switch (type) {
            case UPPEIOU://开始配偶信息
                 Intent intent = new Intent(this, ParcelActivity.class);
                 // this.model is the activity's user record, because the parameter named model
                 // shadows it here.
                 intent.putExtra("USERDATA", this.model);
                 startActivity(intent);
                break;
            case JHZ:
                cancelLoading();
                showToast("上传成功");
                isZJZ = true;
                break;
            case CARDUSER:
                // Here the parameter is the server reply, cast to the card data type.
                mCardModel = (LoansCardModel) model;
                getCardUser();
                    break;
            default:
                break;
        }
    }


    /**
     * 填充配偶数据
     */
    private void getCardUser() {
        // Only name and number are filled; the phone field keeps whatever was entered.
        etName.setText(mCardModel.getName());
        etIDCard.setText(mCardModel.getNum());
    }

    @Override
    public void onError(@NonNull String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onFailure(@NonNull String failureMsg) {
        // onFailure dismisses the loading indicator before showing the message, while onError only
        // shows the message.
        cancelLoading();
        showToast(failureMsg);
    }
}
