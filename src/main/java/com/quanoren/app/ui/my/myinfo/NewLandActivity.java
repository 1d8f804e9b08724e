/*
 * Lets the user build a list of land-proof images in a three-column grid, add new ones from a
 * picker, delete them, and upload the new ones before closing with RESULT_OK. The adapter's list
 * is shared by every handler and ends with a null entry that stands for the add tile whenever
 * fewer than 15 images are held. Images with id 0 exist only on the device: they are removed
 * locally and uploaded on submit, while other ids are deleted through the presenter, whose
 * onSuccess callback then removes the row. Uploads run as one request per file, and the activity
 * finishes after the last of them reports success.
 */
package com.quanoren.app.ui.my.myinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ParcelModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.home.loans_new.data.adapter.LandAdapter;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.widget.GlideLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the adapter's click handler, the presenter's view and the submit view's listener, so
 * list edits and network results all come back through this one object.
 */
public class NewLandActivity extends BaseActivity implements LandAdapter.OnItemClick, APIPresenter.View, View.OnClickListener {

    private RecyclerView recyclerView;
    private LandAdapter adapter;
    private RxPermissions rxPermissions;
    private LoansPresenter presenter;
    /**
     * The view with id layUpImg; a click on it submits the images through onClick.
     */
    private TextView layout;

    //启动方法
    public static void startActivity(Activity context) {
        // Starts for a result with request code 102 and no extras, so initData then finds no
        // PARCELIMG parcel.
        Intent intent = new Intent(context, NewLandActivity.class);
        context.startActivityForResult(intent, 102);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_land_new;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "土地证明");
        recyclerView = findViewById(R.id.recyclerView);
        layout = findViewById(R.id.layUpImg);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new LandAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        layout.setOnClickListener(this);
    }

    private ParcelModel parcelModel;
    /**
     * The image list given to the adapter at start; later edits go through adapter.getDataList().
     */
    private List<ParcelModel.ImgBean> imgBeanList;
    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        presenter = new LoansPresenter(this);
        // A caller may pass existing images under PARCELIMG; without that parcel the grid starts
        // with only the add tile.
        parcelModel = getIntent().getParcelableExtra("PARCELIMG");
        if (parcelModel != null){
            imgBeanList = parcelModel.getImg();
            // A parcel without an image list is treated as an empty list, so both branches end
            // with loadAdapterData appending the placeholder.
            if(imgBeanList == null ){
                imgBeanList = new ArrayList<>();
                loadAdapterData();
            }else {
                loadAdapterData();
            }
        }else {
            imgBeanList = new ArrayList<>();
            imgBeanList.add(null);
            adapter.replaceAll(imgBeanList);
        }
    }

    //数据重新赋值
    private void loadAdapterData(){
        // Appends the add tile only while at most 14 images are held, so 14 images become 15
        // entries and 15 images get no tile, which caps the list at 15 images.
        if (imgBeanList.size() <= 14){imgBeanList.add(null);}
        adapter.replaceAll(imgBeanList);
    }

    @Override
    public void addImage() {
        // Opens the picker at once when the camera and both storage permissions are already
        // granted; otherwise it asks for all three first.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)  == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED){
            openResource();
        }else {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            //允许权限，然后打开相机
                            if (aBoolean && PermissionUtils.isCameraCanUse()){
                                openResource();
                            }else {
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


    @Override
    public void deleteOwnership(ParcelModel.ImgBean model, int position) {
        //获取原来List,删除后动态刷新
        List<ParcelModel.ImgBean> itemModels = adapter.getDataList();
        //判断id是否为0,0为新增加的图片，直接移除,非0为请求后台删除后移除图片
        if (itemModels.get(position).getId() == 0){
            itemModels.remove(position);
            // A full list had no add tile, so one is appended after the removal; for example, 15
            // images minus one leaves 14 images plus the tile, while an existing trailing null is
            // left alone.
            if (itemModels.isEmpty() || itemModels.get(itemModels.size() - 1) != null){
                itemModels.add(null);
            }
            adapter.notifyDataSetChanged();
        }else {
            //请求后台删除
            presenter.deleImg(access_token,itemModels.get(position).getId(),position);
        }
    }

    private void openResource(){
        //开启图片选择器
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        //可多选
        builder.showCamera();
        builder.mutiSelect();
        // At most 8 images per pick, and no more than 15 images in total.
        int imageCount = 0;
        // Counts real images and skips the null add tile, to limit how many more may be picked.
        for (ParcelModel.ImgBean bean : adapter.getDataList()) {
            if (bean != null) imageCount++;
        }
        // For example, with 10 images held the picker allows min(8, 5) = 5 more; with 3 held it
        // allows 8.
        builder.mutiSelectMaxSize(Math.min(8, 15 - imageCount));
        builder.closePreview();
        ImageSelector.open(NewLandActivity.this, builder.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for request code 1002; the picked file paths arrive in the
        // select_result extra.
        if (requestCode == 1002){
            if (resultCode == RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                List<ParcelModel.ImgBean> itemModels = adapter.getDataList();
                if (itemModels.size() > 0){
                    //移除最后的默认add
                    itemModels.remove(itemModels.size() - 1);
                    // New picks get id 0 and an empty thumb and type, which marks them as local
                    // files for onClick to upload and for deleteOwnership to drop without a server
                    // call.
                    for (int i = 0; i < pathList.size(); i++) {
                        ParcelModel.ImgBean imgBean = new ParcelModel.ImgBean();
                        imgBean.setId(0);
                        imgBean.setImg(pathList.get(i));
                        imgBean.setThumb("");
                        imgBean.setImg_type("");
                        itemModels.add(imgBean);
                    }
                    // Applies the same 15-image cap as loadAdapterData; for example, 10 images
                    // plus 5 picked gives 15 entries and no add tile.
                    if (itemModels.size() <= 14){
                        itemModels.add(null);
                    }
                    adapter.notifyDataSetChanged();
                }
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

    /**
     * A type of 0 or more is a list position from deleteOwnership. A negative type is an upload
     * tag from uploadFiles; the screen closes once every upload of the batch has succeeded.
     */
    @Override
    public void onSuccess(Object object, int type) {
        // The row at the position passed to deleImg is removed, and the add tile is restored by
        // the same rule as in deleteOwnership.
        if (type >= 0){
            List<ParcelModel.ImgBean> itemModels = adapter.getDataList();
            itemModels.remove(type);
            if (itemModels.isEmpty() || itemModels.get(itemModels.size() - 1) != null){
                itemModels.add(null);
            }
            adapter.notifyDataSetChanged();
        }else {
            // Type holds minus the batch size and upCount is reset for each batch, so with 3 files
            // Type is -3 and the third success brings upCount to 3 and closes the screen; failures
            // go to onError or onFailure and are not counted.
            if (++upCount == -Type){
                cancelLoading();
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onError(@NonNull String error) {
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
        //判断添加的土地证明
        List<ParcelModel.ImgBean> list = adapter.getDataList();
        // One entry means only the add tile is present, so no image has been chosen yet.
        if (list.size() == 1){
            showToast("请上传土地证明");
        }else {
            List<File> fileList = new ArrayList<>();
            boolean isStart = false;
            for (ParcelModel.ImgBean bean : list) {
                //只上传新的地址
                if (bean != null && bean.getId() == 0){
                    File file = new File(bean.getImg());
                    fileList.add(file);
                    isStart = true;
                }
            }
            if (isStart){
                uploadFiles(fileList);
            }else {
                // When every image already has a server id there is nothing to send, so the screen
                // closes with RESULT_OK at once.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Minus the number of files in the current upload batch; onSuccess compares it with upCount.
     */
    private int Type;
    /**
     * Successful uploads counted so far in the current batch.
     */
    private int upCount;
    //请求后台上传
    private void uploadFiles(List<File> files) {
        showLoading();
        // Reset before the requests go out, so a second submit counts its batch from zero.
        upCount = 0;
        for (int i = 0; i < files.size(); i++) {
            // Each file is sent as its own multipart request holding the image under img and the
            // fixed img_type value.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            builder.addFormDataPart("img", files.get(i).getName(), imageBody);
            builder.addFormDataPart("img_type", "0001");
            //获得含有图片上传参数名字和请求参数体的部件(part)
            List<MultipartBody.Part> parts = builder.build().parts();
            Type = -files.size();
            // Tags run -1, -2 and so on, so onSuccess can tell uploads apart from deletes, whose
            // tags are list positions of 0 or more.
            presenter.upImg(access_token,parts,-(i+1));
        }

    }
}
