/*
 * Shows six photo slots for loan supporting documents, fills them from images already attached to
 * the user model passed in, and lets the user pick and upload a new photo for each slot. A tap on
 * a slot stores its number, 1 to 6, in mType, checks camera and storage permissions, then opens a
 * single-image picker. The picked path comes back through onActivityResult, is kept in mPath and
 * uploaded as a multipart form carrying the slot's image type code. The presenter answers with
 * onSuccess(data, type), which shows mPath in the slot named by type, or with onFailure, which
 * shows a toast. The confirm button returns RESULT_OK to the caller and closes the page.
 */
package com.quanoren.app.ui.home.loans_new.data.daikuanzhengming;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.utils.AspectHelper;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description: 贷款证明照片上传页面
 */
public class ZhengMingActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {

    /**
     * Each slot pairs an ImageView, which takes the tap and shows the photo, with a RelativeLayout
     * overlay that is hidden once the slot holds an image.
     */
    private ImageView ivYHLS, ivSDF, ivBD, ivBT, ivFC, ivBX;
    private RelativeLayout rlYHLS, rlSDF, rlBD, rlBT, rlFC, rlBX;
    /**
     * Each flag starts false and is set to true when its slot gets an image, either from the model
     * passed in or after a successful upload.
     */
    private boolean isYHLS = false;
    private boolean isSDF = false;
    private boolean isBD = false;
    private boolean isBT = false;
    private boolean isFC = false;
    private boolean isBX = false;
    /**
     * Slot of the last tap, 1 to 6 in the order YHLS, SDF, BD, BT, FC, BX, and 0 until any slot is
     * tapped; uploadFiles reads it to choose the type code and passes it to the presenter, so the
     * callback names the same slot.
     */
    private int mType = 0;
    private RxPermissions rxPermissions;
    private LoansPresenter presenter;
    private ShapeButton btn;

    /**
     * Passes the model under the "USERDATA" extra and starts with request code 103, so the caller
     * sees RESULT_OK in its onActivityResult when the confirm button is pressed.
     */
    public static void startActivity(Activity context, LoansUserModel model) {
        Intent intent = new Intent(context, ZhengMingActivity.class);
        intent.putExtra("USERDATA", model);
        context.startActivityForResult(intent, 103);
    }

    /**
     * Set from the launching intent in initData; when it is null no existing images are shown.
     */
    private LoansUserModel model;

    @Override
    protected int getContentView() {
        return R.layout.activity_daikuanzhengming;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "申请证明照片");
        ivYHLS = findViewById(R.id.iv_yhls);
        ivSDF = findViewById(R.id.iv_sdf);
        ivBD = findViewById(R.id.iv_bd);
        ivBT = findViewById(R.id.iv_bt);
        ivFC = findViewById(R.id.iv_fc);
        ivBX = findViewById(R.id.iv_bx);
        rlYHLS = findViewById(R.id.rl_yhls);
        rlSDF = findViewById(R.id.rl_sdf);
        rlBD = findViewById(R.id.rl_bd);
        rlBT = findViewById(R.id.rl_bt);
        rlFC = findViewById(R.id.rl_fc);
        rlBX = findViewById(R.id.rl_bx);
        btn = findViewById(R.id.btn_dkzm);
    }

    @Override
    protected void initListener() {
        ivYHLS.setOnClickListener(this);
        ivSDF.setOnClickListener(this);
        ivBD.setOnClickListener(this);
        ivBT.setOnClickListener(this);
        ivFC.setOnClickListener(this);
        ivBX.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        presenter = new LoansPresenter(this);
        // The extra is read back as Serializable and cast; show runs only when the model, its user
        // and the image list are all non-null, so show can index the list without checking those
        // levels again.
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");
        if(model!=null&&model.getUser()!=null&&model.getUser().getIndiv_img()!=null){
            show();
        }
    }

    /**
     * Walks every attached image and compares its type code with six codes: "0008" fills YHLS,
     * "0009" SDF, "0010" BD, "0011" BT, "0012" FC and "0013" BX. An entry matching none of them is
     * skipped, and if two entries share a code the later one is loaded into the same view last.
     * Glide shows ic_tjzp while loading and on error.
     */
    private void show() {
        for(int i=0;i<model.getUser().getIndiv_img().size();i++){
            if(model.getUser().getIndiv_img().get(i).getImg_type().equals("0008")){
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp)).into(ivYHLS);
                // Hiding the overlay and setting the flag puts the slot in the same state a
                // successful upload leaves it in.
                rlYHLS.setVisibility(View.GONE);
                isYHLS=true;
            }
            if(model.getUser().getIndiv_img().get(i).getImg_type().equals("0009")){
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp)).into(ivSDF);
                rlSDF.setVisibility(View.GONE);
                isSDF=true;
            }
            if(model.getUser().getIndiv_img().get(i).getImg_type().equals("0010")){
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp)).into(ivBD);
                rlBD.setVisibility(View.GONE);
                isBD=true;
            }
            if(model.getUser().getIndiv_img().get(i).getImg_type().equals("0011")){
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp)).into(ivBT);
                rlBT.setVisibility(View.GONE);
                isBT=true;
            }
            if(model.getUser().getIndiv_img().get(i).getImg_type().equals("0012")){
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp)).into(ivFC);
                rlFC.setVisibility(View.GONE);
                isFC=true;
            }
            if(model.getUser().getIndiv_img().get(i).getImg_type().equals("0013")){
                Glide.with(this).load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp)).into(ivBX);
                rlBX.setVisibility(View.GONE);
                isBX=true;
            }
        }
    }


    /**
     * Describes the signature of onClick; it is built once when the class loads and reused for
     * every click.
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;

    // 点击事件的切入点，交给 AspectHelper 处理
    static {
        Factory factory = new Factory("ZhengMingActivity.java", ZhengMingActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.loans_new.data.daikuanzhengming.ZhengMingActivity",
                        "android.view.View", "v", "", "void"), 177);
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point is made for each click from the static part, this activity as both
            // this and target, and the clicked view as argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                // Each image id sets the slot number before opening the picker; it must be set
                // first because the upload, which runs after the picker returns, reads mType.
                switch (view.getId()) {
                    case R.id.iv_yhls:
                        mType = 1;
                        seletImg();
                        break;
                    case R.id.iv_sdf:
                        mType = 2;
                        seletImg();
                        break;
                    case R.id.iv_bd:
                        mType = 3;
                        seletImg();
                        break;
                    case R.id.iv_bt:
                        mType = 4;
                        seletImg();
                        break;
                    case R.id.iv_fc:
                        mType = 5;
                        seletImg();
                        break;
                    case R.id.iv_bx:
                        mType = 6;
                        seletImg();
                        break;
                    case R.id.btn_dkzm:
                        // Confirming returns RESULT_OK with no data, so the caller learns only
                        // that the page was confirmed.
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            } finally {
                // Runs in finally, so AspectHelper gets the join point after the switch even when
                // a case throws.
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable throwable) {
            // Whatever the switch or the aspect throws is passed through rethrow unchanged, so
            // checked exceptions leave onClick without being wrapped or declared.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the type parameter T is erased, so the original Throwable is thrown as is; the
     * RuntimeException return type only lets callers write throw rethrow(t) so the compiler sees
     * the path end, and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * If camera, read storage and write storage are all granted the picker opens at once;
     * otherwise the three are requested together.
     */
    private void seletImg() {
        int CAMERA = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int READ = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (CAMERA == PackageManager.PERMISSION_GRANTED &&
                READ == PackageManager.PERMISSION_GRANTED &&
                WRITE == PackageManager.PERMISSION_GRANTED)
            openResource();
        else {
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // RxPermissions emits true only when all three requested permissions
                            // were granted; the picker also needs PermissionUtils.isCameraCanUse
                            // to pass, and otherwise a toast tells the user to turn permissions on
                            // in settings.
                            if (aBoolean && PermissionUtils.isCameraCanUse()) {
                                openResource();
                            } else {
                                showToast("拒绝了权限,如需权限请到设置里开启。");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void openResource() {
        // The picker uses the app's main colour for its status and title bars with white title
        // text, and its files go under "/temp/picture".
        ImageConfig.Builder imageConfig = new ImageConfig
                .Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        // The camera entry is shown, at most one image can be chosen and preview is skipped, so a
        // confirmed pick returns a single path.
        imageConfig.showCamera();
        imageConfig.mutiSelectMaxSize(1);
        imageConfig.closePreview();
        ImageSelector.open(this, imageConfig.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 with RESULT_OK is handled here; any other result gets only the
        // superclass call above.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> mPathList = data.getStringArrayListExtra("select_result");
                File file = new File(mPathList.get(0));
                // The first path is both uploaded and kept in mPath, because onSuccess later loads
                // the slot image from mPath.
                mPath = mPathList.get(0);
                uploadFiles(file);
            }
        }
    }

    /**
     * Path of the last picked image, kept until the upload callback so the slot shows the local
     * file.
     */
    private String mPath;

    private void uploadFiles(File file) {
        // Maps the slot number to the same type codes show matches; for example mType 3 gives
        // "0010".
        String img_type = null;
        switch (mType) {
            case 1:
                img_type = "0008";
                break;
            case 2:
                img_type = "0009";
                break;
            case 3:
                img_type = "0010";
                break;
            case 4:
                img_type = "0011";
                break;
            case 5:
                img_type = "0012";
                break;
            case 6:
                img_type = "0013";
                break;
        }
        // The loading indicator shown here is dismissed by cancelLoading in onSuccess(data, type)
        // or in onFailure.
        showLoading();
        // Builds a form multipart body with an "img" file part, named after the file, and an
        // "img_type" text part. Only its parts list is passed on, with access_token and the slot
        // number, to presenter.upImg, and that number comes back as type in onSuccess.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("img", file.getName(), imageBody);
        builder.addFormDataPart("img_type", img_type);
        List<MultipartBody.Part> parts = builder.build().parts();
        presenter.upImg(access_token, parts, mType);
    }

    @Override
    public void loading(boolean b) {
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onSuccess(Object data, int type) {
        // Example: after the BD image is tapped and a photo is picked, the upload runs with type
        // 3, so this call puts the picked file into ivBD, hides rlBD and sets isBD.
        cancelLoading();
        ImageView iv = null;
        switch (type) {
            case 1:
                iv = ivYHLS;
                rlYHLS.setVisibility(View.GONE);
                isYHLS=true;
                break;
            case 2:
                iv = ivSDF;
                rlSDF.setVisibility(View.GONE);
                isSDF=true;
                break;
            case 3:
                iv = ivBD;
                isBD=true;
                rlBD.setVisibility(View.GONE);
                break;
            case 4:
                iv = ivBT;
                isBT=true;
                rlBT.setVisibility(View.GONE);
                break;
            case 5:
                iv = ivFC;
                isFC=true;
                rlFC.setVisibility(View.GONE);
                break;
            case 6:
                iv = ivBX;
                isBX=true;
                rlBX.setVisibility(View.GONE);
                break;

        }
        // Loads from the local path mPath, with ic_default_image1 as placeholder and error image
        // and no fade animation.
        Glide.with(this).load(mPath).apply(new RequestOptions()
                .placeholder(R.drawable.ic_default_image1)
                .error(R.drawable.ic_default_image1)
                .dontAnimate())
                .into(iv);
    }

    @Override
    public void onError(@NonNull String str) {
    }

    @Override
    public void onFailure(@NonNull String str) {
        // After a failure the slot keeps its earlier image, overlay and flag; only the loading
        // indicator closes and the toast appears.
        cancelLoading();
        showToast("上传失败");
    }
}
