/*
 * Lets the user pick up to nine invoice images in a three-column grid, uploads each image as soon
 * as it is picked, and then submits the collected upload results with the order number. Tapping
 * the grid's add tile calls addImage, which checks permissions and opens the image selector.
 * onActivityResult starts one upload per picked path through request and rebuilds the grid.
 * onSuccess and onError count the responses and store each path's returned string in mapImages.
 * The button's onClick joins those strings in grid order and posts them through upLoadImage, which
 * on success broadcasts an RxBus event and closes the screen.
 */
package com.quanoren.app.newui.nzupload;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.model.RebateFeedModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.newui.event.EventMsg;
import com.quanoren.app.newui.event.RxBus;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myinfo.ownership.adapter.OwnershipAdapter;
import com.quanoren.app.ui.my.rebate_new.RebateNewContract;
import com.quanoren.app.ui.my.rebate_new.RebateNewPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.widget.GlideLoader;
import com.quanoren.app.widget.ShapeButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 上传发票
 */

public class UploadImgListActivity extends BaseActivity implements OwnershipAdapter.OnItemClick, RebateNewContract.View, View.OnClickListener {

    private static JoinPoint.StaticPart onClickPart = null;

    private RecyclerView recyclerView;
    private OwnershipAdapter adapter;
    private RxPermissions rxPermissions;
    private RebateNewPresenter presenter;
    private ShapeButton btn;
    /**
     * Paths of the latest picked batch only; request replaces the list, and onSuccess reads it by
     * index.
     */
    private List<String> pathList;
    /**
     * Maps a local image path to the string its upload returned, and keeps entries across batches.
     * onClick looks up each grid item's data here, so items whose upload failed or has not
     * answered are left out of the submission.
     */
    private Map<String, String> mapImages = new HashMap<>();
    /**
     * Counts upload responses, successes and errors alike. The loading dialog closes when this
     * equals the number of images in the latest upload batch.
     */
    int responseCount = 0;

    // Static join point describing onClick, passed to the click aspect
    static {
        Factory factory = new Factory("UploadImgListActivity.java", UploadImgListActivity.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.nzupload.UploadImgListActivity",
                        "android.view.View", "v", "", "void"), 235);
    }

    /**
     * The order number is read only when the submit button builds its form.
     */
    public static void startActivity(Context activity, String order_number) {
        Intent intent = new Intent(activity, UploadImgListActivity.class);
        intent.putExtra("order_number", order_number);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_upload_imglist;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "上传发票");

        btn = findViewById(R.id.tv_rebate_feed_btn);

        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter = new OwnershipAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        presenter = new RebateNewPresenter(this);
        // The 1018 item with data "ADD_DATA" is the add tile; while fewer than nine images are
        // shown, onActivityResult keeps it as the last list item.
        adapter.add(new ItemModel(1018, "ADD_DATA"));
    }

    @Override
    public void addImage() {
        // All three permissions must already be granted to skip the prompt; otherwise
        // RxPermissions asks for all three together.
        if (ActivityCompat.checkSelfPermission(UploadImgListActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadImgListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UploadImgListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openResource();
        } else {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // RxPermissions emits true here only when every requested permission
                            // was granted, and PermissionUtils.isCameraCanUse must also agree
                            // before the picker opens.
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

    @Override
    public void deleteOwnership(OwnershipModel model, int position) {
    }

    private void openResource() {
        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader()).steepToolBarColor(getResources().getColor(R.color.main_color)).titleBgColor(getResources().getColor(R.color.main_color)).titleSubmitTextColor(getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.white)).filePath("/temp/picture");
        imageConfig.showCamera();
        imageConfig.mutiSelect();
        // The add tile counts as one list item, so it is subtracted. Example: four images plus the
        // tile gives size 5, so 9 - (5 - 1) = 5 more may be picked.
        int maxNumbaer = 9 - (adapter.getDataList().size() - 1);
        imageConfig.mutiSelectMaxSize(maxNumbaer);
        imageConfig.closePreview();
        ImageSelector.open(UploadImgListActivity.this, imageConfig.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> pathList = data.getStringArrayListExtra("select_result");

                    // Uploads start before the grid changes; the grid rebuild below only updates
                    // what is shown.
                    request(pathList);
                    List<ItemModel> itemModels = adapter.getDataList();
                    showLoading();
                    if (itemModels.size() > 0) {
                        // The tile is removed, the new paths are appended, and the tile is added
                        // back only while under nine. Example: two images plus the tile, then
                        // three picked, gives 2 + 3 = 5 images plus the tile; six images plus
                        // three picked gives nine and no tile.
                        itemModels.remove(itemModels.size() - 1);
                        for (int i = 0; i < pathList.size(); i++) {
                            itemModels.add(new ItemModel(1018, pathList.get(i)));
                        }
                        if (itemModels.size() < 9) {
                            itemModels.add(new ItemModel(1018, "ADD_DATA"));
                        }
                        adapter.notifyDataSetChanged();

                    }

                }
                break;
        }
    }


    private void request(List<String> pathList) {
        this.pathList = pathList;
        // Resetting here ties the dialog's closing to this batch's responses.
        responseCount = 0;
        for (int i = 0; i < pathList.size(); i++) {
            File file = new File(pathList.get(i));
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each image goes out as its own multipart request with an "image" file part declared
            // image/png and an empty "type" field; the index i goes to the presenter with it.
            builder.addFormDataPart("image", pathList.get(i), RequestBody.create(MediaType.parse("image/png"), file));
            builder.addFormDataPart("type", "");
            presenter.setImags(access_token, builder.build().parts(), i);
        }
    }

    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onSuccess(Object object, int type) {
        // Counted before the branch, so a -1 message response also counts toward closing the
        // dialog.
        responseCount++;
        // A type other than -1 is treated as an index into pathList and its result is stored under
        // that path; -1 carries a message that is shown in the loading dialog instead.
        if (type != -1) {
            mapImages.put(pathList.get(type), (String) object);
        } else {
            String mesg = (String) object;
            showLoading(mesg);

        }
        if (pathList != null && responseCount == pathList.size()) {
            cancelLoading();
        }
    }

    @Override
    public void onError(@NonNull String error) {
        // Failures count too, so one failed image still lets the dialog close once every image in
        // the batch has answered.
        responseCount++;

        showToast(error);
        if (pathList != null && responseCount == pathList.size()) {
            cancelLoading();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The aspect call sits in finally, so it runs after the body even when the body
            // throws; the outer catch then rethrows the same throwable unchanged.
            JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
            try {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                UserModel userModel = UserManager.getInstance().getUserModel();
                List<ItemModel> list = adapter.getDataList();
                String path = "";
                // Joins results with commas in grid order. The add tile's data is not a picked
                // path, so it has no entry. Example: results "a" and "b" give "a,b", and with no
                // results the field is sent empty.
                for (int i = 0; i < list.size(); i++) {
                    if (mapImages.get(list.get(i).data) != null) {
                        if (path.equals("")) {
                            path = mapImages.get(list.get(i).data);
                        } else {
                            path = path + "," + mapImages.get(list.get(i).data);

                        }
                    }
                }
                // The submitted form holds the joined results, the order number from the launching
                // intent, the current user's id, and is_asset fixed at "0".
                builder.addFormDataPart("recepit", path);
                builder.addFormDataPart("order_number", getIntent().getStringExtra("order_number"));
                builder.addFormDataPart("uid", userModel.getId() + "");
                builder.addFormDataPart("is_asset", "0");
                List<MultipartBody.Part> parts = builder.build().parts();
                upLoadImage(parts);
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    void upLoadImage(List<MultipartBody.Part> parts) {
        showLoading();
        // A success callback with null data only closes the dialog and leaves the screen open.
        // Non-null data shows its message, posts the "order_list_nz" update event, and finishes. A
        // failure shows the error and keeps the screen.
        Task.createShop(APIService.class, "http://shop.example/").upLoadImageFP(access_token, parts).enqueue(new Callback<RebateFeedModel>() {
            @Override
            public void onSuccess(RebateFeedModel data) {
                cancelLoading();
                if (null != data) {
                    showToast(data.getMsg());
                    RxBus.getInstance().post(new EventMsg("order_list_nz", "update"));
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
