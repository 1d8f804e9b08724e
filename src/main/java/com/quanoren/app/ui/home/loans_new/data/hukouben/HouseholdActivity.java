/*
 * Lets the user attach up to three photos, one per image slot, and returns RESULT_OK to the caller
 * once the two required slots are filled. initData reads the LoansUserModel passed by
 * startActivity, and show() fills slots from images already on the user record. Tapping an image
 * stores its slot number in mType, checks permissions and opens a single-image picker.
 * onActivityResult then uploads the picked file through LoansPresenter, and onSuccess(Object, int)
 * shows the local file in that slot and marks it filled. The button checks the isBenren and
 * isHuzhu flags before finishing.
 */
package com.quanoren.app.ui.home.loans_new.data.hukouben;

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
 * @Description: 户口本信息
 */

public class HouseholdActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {

    // AspectJ join point for the click aspect woven into onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Created in initData and used only when a permission is missing before the picker opens.
     */
    private RxPermissions rxPermissions;

    private LoansPresenter presenter;
    private LoansUserModel model;

    private ImageView ivBenren, ivHuzhu, ivPeiou;
    private RelativeLayout rlBenren, rlHuzhu, rlPeiou;
    private ShapeButton btn;

    /**
     * Slot of the image being picked: 1 for ivBenren, 2 for ivHuzhu, 3 for ivPeiou, and 0 before
     * any tap. onClick sets it, and uploadFiles reads it later to choose the type code, so a new
     * tap before an upload starts changes where that upload goes.
     */
    private int mType = 0;
    /**
     * A flag is set when its slot has an image, either from the saved record in show() or after an
     * upload in onSuccess. The button requires only isBenren and isHuzhu.
     */
    private boolean isBenren = false, isHuzhu = false, isPeiou = false;

    /**
     * Path of the last picked file. onSuccess loads this local path into the slot and does not use
     * anything from the response object.
     */
    private String mPath;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HouseholdActivity.java", HouseholdActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.loans_new.data.hukouben.HouseholdActivity", "android.view.View", "v", "",
                        "void"), 139);
    }

    /**
     * Starts for a result with request code 101 and stores the model as a Serializable extra under
     * "USERDATA", which initData reads back. The caller gets RESULT_OK only after the button's
     * checks pass.
     */
    public static void startActivity(Activity context, LoansUserModel model) {
        Intent intent = new Intent(context, HouseholdActivity.class);
        intent.putExtra("USERDATA", model);
        context.startActivityForResult(intent, 101);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_household;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "户口本信息");

        ivBenren = findViewById(R.id.iv_benren);
        ivHuzhu = findViewById(R.id.iv_huzhu);
        ivPeiou = findViewById(R.id.iv_peiou);

        rlBenren = findViewById(R.id.rl_benren);
        rlHuzhu = findViewById(R.id.rl_huzhu);
        rlPeiou = findViewById(R.id.rl_peiou);

        btn = findViewById(R.id.btn_hkb);
    }

    @Override
    protected void initListener() {
        // Only the three images and the button get listeners. The RelativeLayouts are hidden once
        // their slot is filled.
        ivBenren.setOnClickListener(this);
        ivHuzhu.setOnClickListener(this);
        ivPeiou.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        presenter = new LoansPresenter(this);

        // Requires the "USERDATA" extra set by startActivity. If the user or their image list is
        // null, show() is skipped and every slot starts empty.
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");
        if (model.getUser() != null) {
            if (model.getUser().getIndiv_img() != null) {
                show();
            }
        }
    }

    /**
     * Walks the saved images and handles the type codes 0005, 0006 and 0007. Each one loads its
     * URL into ivBenren, ivHuzhu or ivPeiou, hides the matching overlay and sets its flag. If a
     * code appears twice, the later entry's request is the one that ends up in the view.
     */
    private void show() {
        for (int i = 0; i < model.getUser().getIndiv_img().size(); i++) {
            if (model.getUser().getIndiv_img().get(i).getImg_type().equals("0005")) {
                Glide.with(this)
                        .load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp))
                        .into(ivBenren);

                rlBenren.setVisibility(View.GONE);

                isBenren = true;
            }
            if (model.getUser().getIndiv_img().get(i).getImg_type().equals("0006")) {
                Glide.with(this)
                        .load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp))
                        .into(ivHuzhu);

                rlHuzhu.setVisibility(View.GONE);
                isHuzhu = true;
            }
            if (model.getUser().getIndiv_img().get(i).getImg_type().equals("0007")) {
                Glide.with(this)
                        .load(model.getUser().getIndiv_img().get(i).getImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_tjzp)
                                .error(R.drawable.ic_tjzp))
                        .into(ivPeiou);

                rlPeiou.setVisibility(View.GONE);
                isPeiou = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the switch and handed to AspectHelper in the finally
            // block. That way it runs after every branch, including the early returns when a
            // required photo is missing.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_benren:
                        // The slot number is stored before seletImg because the picker result
                        // arrives later in onActivityResult, and uploadFiles reads mType at that
                        // point.
                        mType = 1;
                        seletImg();

                        break;
                    case R.id.iv_huzhu:
                        mType = 2;
                        seletImg();

                        break;
                    case R.id.iv_peiou:
                        mType = 3;
                        seletImg();

                        break;
                    case R.id.btn_hkb:
                        // Each failed check shows a toast and returns without setting a result.
                        // ivPeiou's slot is not checked, so it can stay empty.
                        if (!isBenren) {
                            showToast("请上传申请人户口本照片");
                            return;
                        }
                        if (!isHuzhu) {
                            showToast("请上传户主户口本照片");
                            return;
                        }
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick unwrapped through rethrow.
            throw rethrow(throwable);
        }
    }

    private void seletImg() {
        // If any one of the three permissions is missing, all three are requested together.
        // Otherwise the picker opens directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // RxPermissions emits true only when every requested permission was
                            // granted. The picker also needs PermissionUtils.isCameraCanUse() to
                            // return true; any other outcome shows the toast instead.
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

        } else {
            openResource();
        }
    }

    /**
     * Sets up the picker with camera entry, a single selection and no preview. Toolbar colours
     * come from resources, and files go under /temp/picture.
     */
    private void openResource() {

        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");

        imageConfig.showCamera();
        imageConfig.mutiSelectMaxSize(1);
        imageConfig.closePreview();
        ImageSelector.open(this, imageConfig.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles request code 1002 with RESULT_OK and data, so a cancelled pick changes
        // nothing. Only the first path is read, which matches the one-image limit set in
        // openResource.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            File file = new File(pathList.get(0));
            mPath = pathList.get(0);
            uploadFiles(file);
        }
    }

    private void uploadFiles(File files) {
        String name = null;
        // Maps the slot to an image type code: 1 gives 0005, 2 gives 0006 and 3 gives 0007. This
        // is the same pairing show() uses to place saved images.
        switch (mType) {
            case 1:
                name = "0005";
                break;
            case 2:
                name = "0006";
                break;
            case 3:
                name = "0007";
                break;
            default:
                break;
        }
        // The loading indicator shown here is cancelled in onSuccess(Object, int), onError or
        // onFailure.
        showLoading();
        // The form has two parts: the file under "img" with its file name, and the type code under
        // "img_type". Only the parts list reaches the presenter, together with mType.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), files);
        builder.addFormDataPart("img", files.getName(), imageBody);
        builder.addFormDataPart("img_type", name);

        List<MultipartBody.Part> parts = builder.build().parts();
        presenter.upImg(access_token, parts, mType);
    }

    @Override
    public void loading(boolean isShow) {

    }

    @Override
    public void onSuccess(Object t) {

    }

    @Override
    public void onSuccess(Object object, int type) {
        // The type received is matched against slot numbers 1 to 3. The matching slot is marked
        // filled, its overlay is hidden, and mPath is loaded into its view with ic_default_image1
        // as placeholder.
        cancelLoading();
        ImageView view = null;
        switch (type) {
            case 1:
                view = ivBenren;
                rlBenren.setVisibility(View.GONE);
                isBenren = true;
                break;
            case 2:
                view = ivHuzhu;
                rlHuzhu.setVisibility(View.GONE);
                isHuzhu = true;
                break;
            case 3:
                view = ivPeiou;
                isPeiou = true;
                rlPeiou.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        Glide.with(HouseholdActivity.this).load(mPath)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image1)
                        .error(R.drawable.ic_default_image1)
                        .dontAnimate())
                .into(view);
    }

    @Override
    public void onError(@NonNull String error) {
        // Dismisses the loading indicator and shows the message. The slot's flag is not changed.
        cancelLoading();
        showToast(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        cancelLoading();
        showToast(failure);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter T is erased, so the throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
