/*
 * Manages a grid of up to 15 proof images that the user can add, delete and upload, then returns
 * RESULT_OK to the caller. The adapter's list holds image beans followed by a trailing null that
 * serves as the add slot, and that null is left off once 15 images are present. A bean with id 0
 * exists only locally: deleting it just edits the list, while a saved image is deleted through
 * LoansPresenter.deleImg. The button uploads each local image in its own request and finishes when
 * all have succeeded. onSuccess(Object, int) tells the two kinds of response apart by the sign of
 * type.
 */
package com.quanoren.app.ui.home.loans_new.data.land;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.model.ParcelModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.home.loans_new.data.adapter.LandAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.widget.GlideLoader;
import com.quanoren.app.widget.ShapeButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description: 土地证明
 */

public class LandActivity extends BaseActivity implements LandAdapter.OnItemClick,APIPresenter.View, View.OnClickListener {

    // AspectJ join point for the click aspect woven into onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * The layUpImg button. Clicking it runs the upload in onClick.
     */
    private ShapeButton layout;
    private RecyclerView recyclerView;
    private LandAdapter adapter;

    private RxPermissions rxPermissions;

    /**
     * Initial list given to the adapter. Later edits go through adapter.getDataList().
     */
    private List<ParcelModel.ImgBean> imgBeanList;

    private LoansPresenter presenter;
    private ParcelModel parcelModel;

    private LoansUserModel model;

    /**
     * Holds the negative of the file count in the current upload batch. For 3 files the requests
     * are tagged -1, -2 and -3, and Type is -3. The screen finishes only when all 3 uploads
     * have succeeded.
     */
    private int Type;

    /**
     * Successful uploads in the current batch. uploadFiles resets it to 0, and onSuccess compares
     * it with -Type.
     */
    private int upCount;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LandActivity.java", LandActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans_new.data.land.LandActivity",
                        "android.view.View", "v", "", "void"), 252);
    }

    /**
     * Starts for a result with request code 102 and only the "USERDATA" extra. initData also reads
     * a "PARCELIMG" extra that this method does not set, so a screen opened this way starts with
     * only the add slot.
     */
    public static void startActivity(Activity context, LoansUserModel model) {
        Intent intent = new Intent(context, LandActivity.class);
        intent.putExtra("USERDATA", model);
        context.startActivityForResult(intent, 102);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_land;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "土地权属证明");

        recyclerView = findViewById(R.id.recyclerView);
        layout = findViewById(R.id.layUpImg);

        // Three images per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new LandAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        presenter = new LoansPresenter(this);

        // Without "PARCELIMG" the list becomes just [null], the add slot alone.
        parcelModel = getIntent().getParcelableExtra("PARCELIMG");
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");

        if (parcelModel != null) {
            imgBeanList = parcelModel.getImg();
            if (imgBeanList == null) {
                imgBeanList = new ArrayList<>();
            }
            loadAdapterData();
        } else {
            imgBeanList = new ArrayList<>();
            imgBeanList.add(null);
            adapter.replaceAll(imgBeanList);
        }
    }

    /**
     * Appends the add slot only while there are 14 entries or fewer. For example, 14 images become
     * 15 entries with the slot, while 15 images stay without one.
     */
    private void loadAdapterData() {
        if (imgBeanList.size() <= 14) {
            imgBeanList.add(null);
        }
        adapter.replaceAll(imgBeanList);
    }

    /**
     * Same permission flow as before the picker: any missing permission triggers a request for all
     * three. The picker opens only when all are granted and PermissionUtils.isCameraCanUse()
     * returns true.
     */
    @Override
    public void addImage() {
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

    @Override
    public void deleteOwnership(ParcelModel.ImgBean model, int position) {
        List<ParcelModel.ImgBean> itemModels = adapter.getDataList();
        // Id 0 marks an image added in onActivityResult that has not been uploaded, so it is
        // removed locally. A saved image goes to the presenter with its position, which onSuccess
        // later uses to remove the entry.
        if (itemModels.get(position).getId() == 0) {
            itemModels.remove(position);
            // Re-adds the add slot if the list is empty or ends with an image. For example,
            // deleting one of 15 images leaves 14 with no slot, so a null is appended.
            if (itemModels.isEmpty() || itemModels.get(itemModels.size() - 1) != null) {
                itemModels.add(null);
            }
            adapter.notifyDataSetChanged();
        } else {
            presenter.deleImg(access_token, itemModels.get(position).getId(), position);
        }
    }

    private void openResource() {

        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");

        imageConfig.showCamera();
        imageConfig.mutiSelect();
        // Up to 8 images per pick, and no more than 15 images in total.
        int imageCount = 0;
        // Counts only non-null entries so the add slot is ignored. For example, 10 images give
        // min(8, 5) = 5 more picks.
        for (ParcelModel.ImgBean bean : adapter.getDataList()) {
            if (bean != null) imageCount++;
        }
        imageConfig.mutiSelectMaxSize(Math.min(8, 15 - imageCount));
        imageConfig.closePreview();
        ImageSelector.open(this, imageConfig.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");

            List<ParcelModel.ImgBean> itemModels = adapter.getDataList();
            if (itemModels.size() > 0) {
                // Drops the trailing entry, expected to be the add slot, then turns each picked
                // path into a bean with id 0. onClick and deleteOwnership therefore treat these
                // beans as local. Example: 3 images plus the slot is 4 entries; picking 2 gives 3,
                // then 5, then 6 with the slot re-added.
                itemModels.remove(itemModels.size() - 1);

                for (int i = 0; i < pathList.size(); i++) {
                    ParcelModel.ImgBean imgBean = new ParcelModel.ImgBean();
                    imgBean.setId(0);
                    imgBean.setImg(pathList.get(i));
                    imgBean.setThumb("");
                    imgBean.setImg_type("");
                    itemModels.add(imgBean);
                }
                if (itemModels.size() <= 14) {
                    itemModels.add(null);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object t) {

    }

    @Override
    public void onSuccess(Object object, int type) {
        // A type of zero or more is the list position sent by deleteOwnership. The deleted image
        // is removed and the add slot is restored in the same way deleteOwnership does it.
        if(type>=0){
            List<ParcelModel.ImgBean> itemModels = adapter.getDataList();
            itemModels.remove(type);
            if (itemModels.isEmpty() || itemModels.get(itemModels.size() - 1) != null) {
                itemModels.add(null);
            }
            adapter.notifyDataSetChanged();
        }else{
          // A negative type comes from an upload, and the screen finishes only when the count
          // reaches the batch size. For example, two files set Type to -2, and the second success
          // brings upCount to 2.
          if(++upCount == -Type){
              cancelLoading();
              setResult(RESULT_OK);
              finish();
          }
        }
    }

    @Override
    public void onError(@NonNull String error) {
        // Both dismiss the loading indicator shown by uploadFiles and show the message text.
        cancelLoading();
        showToast(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        cancelLoading();
        showToast(failure);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                // Collects files only from beans with id 0, which skips the add slot and saved
                // images. If there is nothing to upload, the screen finishes at once with
                // RESULT_OK.
                List<ParcelModel.ImgBean> list = adapter.getDataList();
                List<File> fileList = new ArrayList<>();
                boolean isStart = false;
                for (ParcelModel.ImgBean bean : list) {
                    if (bean != null) {
                        if (bean.getId() == 0) {
                            File file = new File(bean.getImg());
                            fileList.add(file);

                            isStart = true;
                        }
                    }
                }
                if (isStart) {
                    uploadFiles(fileList);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } finally {
                // AspectHelper receives the join point after either branch, because the call sits
                // in the finally block.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick unwrapped through rethrow.
            throw rethrow(throwable);
        }
    }

    private void uploadFiles(List<File> files) {
        showLoading();
        upCount = 0;

        for (int i = 0; i < files.size(); i++) {
            // one request per file, so each upload carries only its own image
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            builder.addFormDataPart("img", files.get(i).getName(), imageBody);
            // Every image in this batch is sent with the single type code 0001.
            builder.addFormDataPart("img_type", "0001");
            List<MultipartBody.Part> parts = builder.build().parts();
            // Set on every pass to the same value, so it already holds the batch size before the
            // first request goes out.
            Type=-files.size();
            // Tags run from -1 to -n. Keeping them negative stops onSuccess from treating them as
            // delete positions.
            presenter.upImg(access_token, parts, -(i+1));
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter T is erased, so the throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
