/*
 * Lets the user pick up to nine photos into a three-column grid, compresses them, uploads each one
 * in its own request and returns both the local paths and the server URLs to the calling screen.
 * Callers launch it through startActivity, which passes the result code, a result key and any
 * previously chosen paths; initData reads these and seeds the grid. addImage, called by the
 * adapter, checks permissions and opens the image picker, and onActivityResult puts the picked
 * paths into the grid. The title's right button starts compression and upload, and setresult
 * tracks the upload callbacks through the shared fields picture, failedCount and nationPicture,
 * finishing only after every file has answered.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myinfo.ownership.adapter.OwnershipAdapter;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.widget.GlideLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class VoucherActivity extends BaseActivity implements OwnershipAdapter.OnItemClick{

    private RecyclerView recyclerView;
    private OwnershipAdapter adapter;
    private RxPermissions rxPermissions;
    /**
     * Code passed to setResult when finishing; it is read from the launching intent and defaults
     * to 102 when absent.
     */
    private int resultCode;
    /**
     * Extra name under which true is returned, so the caller can tell which voucher slot was
     * filled.
     */
    private String dataKey;
    private ArrayList<String> nationList;
    /**
     * URLs returned by successful uploads, in the order the callbacks arrive rather than the order
     * the files were sent.
     */
    private List<String> picture = new ArrayList<>();
    /**
     * Local paths of the compressed files, in sending order; returned to the caller as
     * native_price.
     */
    private ArrayList<String> nationPicture = new ArrayList<>();
    /**
     * Number of failed uploads; with picture.size() it tells setresult when every request has
     * answered.
     */
    private int failedCount;

    /**
     * The extra keys written here must match the ones read in initData; requestCode is only used
     * by the caller to recognise the result.
     */
    public static void startActivity(Activity activity, int requestCode, int code, String key, ArrayList<String> nationPrice) {
        Intent intent = new Intent(activity, VoucherActivity.class);
        intent.putExtra("voucheractivity", code);
        intent.putExtra("dataKey", key);
        intent.putStringArrayListExtra("nation_price", nationPrice);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_voucher;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "秤单凭证", "提交");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new OwnershipAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        resultCode = getIntent().getIntExtra("voucheractivity", 102);
        dataKey = getIntent().getStringExtra("dataKey");

        nationList = getIntent().getStringArrayListExtra("nation_price");

        // One tile per known path, plus an "ADD_DATA" placeholder tile while there are fewer than
        // nine: 3 paths give 4 tiles, 9 paths give 9 tiles and no add tile. With no list, only the
        // placeholder is shown.
        if(nationList != null) {
            List<ItemModel> itemModels = new ArrayList<>();
            for (int i = 0; i < nationList.size(); i++) {
                itemModels.add(new ItemModel(1018, nationList.get(i)));
            }
            if (nationList.size() < 9) {
                itemModels.add(new ItemModel(1018, "ADD_DATA"));
            }
            adapter.replaceAll(itemModels);
        }else{
            adapter.add(new ItemModel(1018, "ADD_DATA"));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void addImage() {
        // If all three permissions are already granted the picker opens at once; otherwise they
        // are requested, and the picker opens only when the combined grant is true and
        // PermissionUtils.isCameraCanUse also passes.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openResource();
        } else {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {}

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean && PermissionUtils.isCameraCanUse()) {
                                openResource();
                            } else {
                                showToast("拒绝了权限,如需权限请到设置里开启。");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {}

                        @Override
                        public void onComplete() {}
                    });
        }
    }

    private void openResource() {
        // Current real paths, without the placeholder, are handed to the picker so it starts with
        // them preselected.
        List<ItemModel> itemModels = adapter.getDataList();
        ArrayList<String> path = new ArrayList<>();
        for (ItemModel model : itemModels) {
            if (!model.data.equals("ADD_DATA")) {
                path.add((String) model.data);
            }
        }
        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        imageConfig.showCamera();
        imageConfig.mutiSelect();
        // Matches the nine-tile limit used when building the grid.
        imageConfig.mutiSelectMaxSize(9);
        imageConfig.closePreview();
        imageConfig.pathList(path);
        ImageSelector.open(this, imageConfig.build());
    }

    @Override
    public void deleteOwnership(OwnershipModel ownershipModel, int currentPosition) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK picker result with request code 1002. The selection replaces the
        // whole grid rather than appending to it, and the placeholder is added back when fewer
        // than nine paths were chosen.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            List<ItemModel> itemModels = new ArrayList<>();
            for (int i = 0; i < pathList.size(); i++) {
                itemModels.add(new ItemModel(1018, pathList.get(i)));
            }
            if (pathList.size() < 9) {
                itemModels.add(new ItemModel(1018, "ADD_DATA"));
            }
            adapter.replaceAll(itemModels);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        showLoading();
        // String items other than the placeholder are local paths to upload, and their size before
        // compression is logged in KB; OwnershipModel items are only counted in imageCount.
        List<ItemModel> itemModels = adapter.getDataList();
        List<String> uploadPhotos = new ArrayList<>();
        int imageCount = 0;
        for (int i = 0; i < itemModels.size(); i++) {
            Object data = itemModels.get(i).data;
            if (data instanceof String) {
                if(!data.toString().equals("ADD_DATA")){
                    uploadPhotos.add(data.toString());
                    File file = new File(data.toString());
                    log.e(file.getName() + "===压缩前===" + file.length()/1024 + "KB");
                }
            }
            if (data instanceof OwnershipModel) {
                imageCount++;
            }
        }
        // With nothing to send, loading is dismissed and the user is asked to add the weighing
        // slip.
        if (imageCount == 0 && uploadPhotos.size() == 0) {
            cancelLoading();
            showToast("请上传您的磅单信息");
        } else {
            // observeOn(io) runs Luban's blocking get() off the main thread. The compressed files
            // come back on the main thread for uploadFiles, and any compression error dismisses
            // loading and shows a failure toast.
            Flowable.just(uploadPhotos).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
                @Override
                public List<File> apply(@NonNull List<String> list) throws Exception {
                    return Luban.with(VoucherActivity.this).load(list).get();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                @Override
                public void accept(@NonNull List<File> files) {
                    for (File file : files) {
                        log.e(file.getName() + "---压缩后--" + file.length()/1024 + "KB");
                    }
                    uploadFiles(files);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) {
                    cancelLoading();
                    showToast("图片处理失败");
                }
            });
        }
    }

    private void uploadFiles(final List<File> files) {
        // Shared result state is reset, so a second submit does not mix in URLs or failure counts
        // from an earlier attempt.
        nationPicture.clear();
        picture.clear();
        failedCount = 0;
        if(files.size() == 0){
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"images[]\";filename=\"\""),
                    RequestBody.create(MediaType.parse("image/png"), ""));
        }
        // Each file goes up as a separate multipart request with an image part and type=insprice.
        // Results arrive independently, and setresult counts them.
        for(int i=0; i<files.size(); i++) {
            nationPicture.add(files.get(i).getPath());
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("image", files.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            builder.addFormDataPart("type", "insprice");
            Task.create(CommodityPriceService.class, 100L).setGuarantessRise(access_token, builder.build().parts()).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(@Nullable Map<String, String> result) {
                    // Loading is dismissed on each callback, so the spinner hides after the first
                    // response, not the last.
                    cancelLoading();
                    picture.add(result.get("imgurl"));
                    setresult(files);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    cancelLoading();
                    showToast(message);
                    // Counting the failure lets setresult still see completion when some uploads
                    // fail.
                    failedCount++;
                    setresult(files);
                }
            });
        }
    }

    private void setresult(List<File> files) {
        // Proceeds only once every file has answered. For example, with 3 files, 2 successes and 1
        // failure give 2 + 1 == 3. If every upload failed, picture is empty and the activity stays
        // open.
        if(picture.size()+failedCount == files.size()){
            if (picture.isEmpty()) {
                return;
            }
            String pricePath = null;
            // Joins URLs with commas, so ["a", "b"] gives "a,b".
            for(int j=0; j<picture.size(); j++){
                if(j==0){
                    pricePath = picture.get(0);
                }else{
                    pricePath += "," + picture.get(j);
                }
            }
            showToast("上传成功");
            // The caller receives true under dataKey, the local paths as native_price and the
            // comma-joined URLs as network_price.
            Intent intent = new Intent();
            intent.putExtra(dataKey, true);
            intent.putStringArrayListExtra("native_price", nationPicture);
            intent.putExtra("network_price", pricePath);
            setResult(resultCode, intent);
            finish();
        }
    }
}
