/*
 * Lets the user gather up to 20 land-ownership pictures in a grid and hands them back to the
 * launching screen. Pictures passed in become OwnershipModel items, and a marker item holding
 * "ADD_DATA" sits at index 0 whenever fewer than 20 are shown, so every count below has to
 * subtract it. Adding goes through a permission check and then the image selector, whose result
 * appends local items flagged is_network 1. Confirming compresses those local files with Luban,
 * uploads each one in its own request and rewrites the matching item with the returned server
 * path. It then returns result 104 with the comma-joined new paths and the whole list, or 103 when
 * no pictures are left.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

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
import android.view.KeyEvent;
import android.view.View;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnerfzshipModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.OwnershipYGAdapter;
import com.quanoren.app.ui.my.myinfo.ownership.OwnershipService;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

/**
 * Description:内页保险图片界面 用于最多时可以上传20张照片
 */

public class InsurancePictureActivity extends BaseActivity implements OwnershipYGAdapter.OnItemClick {

    /**
     * Upper bound on pictures in the grid; while the count is below it, the ADD_DATA marker is
     * shown.
     */
    private final static int PATHNUMBER = 20;

    /**
     * Most pictures one selector session may return, even when more free slots remain.
     */
    private final static int SELENUMBER = 10;

    private RxPermissions rxPermissions;

    /**
     * List handed in by startActivity; it is read once in initData to seed the grid.
     */
    private List<OwnershipModel> ownershipModels;

    /**
     * Server paths returned by the uploads of one confirm, in the order the responses arrive, not
     * in list order.
     */
    private List<String> picture = new ArrayList<>();

    private OwnershipYGAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Comma-joined copy of picture, set just before the result is sent.
     */
    private String pricePath;

    /**
     * Requests of the current confirm that failed or returned no image; added to picture.size(),
     * it tells setresult when every request has answered.
     */
    private int failedCount;

    /**
     * Pictures without the marker, gathered on confirm; uploads patch its entries in place and it
     * is returned as allList.
     */
    private List<OwnershipModel> allPath;

    /**
     * The list travels as a Serializable extra, so the concrete List passed in must be
     * serializable; the caller gets the outcome in onActivityResult under request code 100.
     */
    public static void startActivity(Activity activity, List<OwnershipModel> model) {
        Intent intent = new Intent(activity, InsurancePictureActivity.class);
        intent.putExtra("ownershipModels", (Serializable) model);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_yg_insurance_picture;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "土地权属证明", "确认");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new OwnershipYGAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
    }

    @Override
    protected void initData() {
        // Null when the caller passed no list, which leaves the grid empty with no marker at all.
        ownershipModels = (List<OwnershipModel>) getIntent().getSerializableExtra("ownershipModels");
        rxPermissions = new RxPermissions(this);
        if (ownershipModels != null) {
            List<ItemModel> itemModels = new ArrayList<>();
            for (int i = 0; i < ownershipModels.size(); i++) {
                itemModels.add(new ItemModel(1018, ownershipModels.get(i)));
            }
            // The marker goes first, so with 20 pictures there is no add cell; 7 pictures give 8
            // items with the marker at index 0.
            if (PATHNUMBER - ownershipModels.size() > 0) {
                itemModels.add(0, new ItemModel(1018, "ADD_DATA"));
            }

            adapter.replaceAll(itemModels);
        } else {
            adapter.replaceAll(null);
        }
    }


    @Override
    @SuppressLint("CheckResult")
    public void addImage() {
        // All three permissions must already be held to skip the prompt; otherwise RxPermissions
        // asks for them and emits one combined Boolean.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openResource();
        } else {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // Even with the permissions granted, the selector opens only if
                    // PermissionUtils also reports the camera usable.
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
    public void deleteOwnership(int position) {
        // position indexes the adapter list directly, so it counts the marker when the marker is
        // present.
        List<ItemModel> dataList = adapter.getDataList();
        // No marker at index 0 means the grid was full at 20; removing one frees a slot, so the
        // marker is put back at the front.
        if (!dataList.get(0).data.equals("ADD_DATA")) {
            dataList.remove(position);
            dataList.add(0, new ItemModel(1018, "ADD_DATA"));
            adapter.replaceAll(dataList);
        } else {
            dataList.remove(position);
            adapter.replaceAll(dataList);
        }
    }

    private void openResource() {
        int pathNumber;
        List<ItemModel> itemModels = adapter.getDataList();
        // The picture count leaves out the marker item.
        if (itemModels.get(0).data.equals("ADD_DATA")) {
            pathNumber = itemModels.size() - 1;
        } else {
            pathNumber = itemModels.size();
        }
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        builder.showCamera();
        builder.mutiSelect();
        /**
         * 多选
         */
        int number = 0;
        // The selection limit is the free slots capped at SELENUMBER: with 4 pictures, 16 slots
        // are free and 10 are allowed; with 13 pictures, 7 are allowed; at 20, the limit stays 0.
        if (PATHNUMBER - pathNumber > SELENUMBER) {
            number = SELENUMBER;
        } else if ((PATHNUMBER - pathNumber) > 0) {
            number = PATHNUMBER - pathNumber;
        }
        builder.mutiSelectMaxSize(number);
        builder.closePreview();
        ImageConfig imageConfig = builder.build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the selector result with request code 1002 and RESULT_OK is handled; a cancelled
        // pick leaves the grid unchanged.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            /**
             * 图片路径 可以同时多张
             */
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                /**
                 * 此处是跳转的result回调
                 */
                List<ItemModel> itemModels = adapter.getDataList();
                for (int i = 0; i < pathList.size(); i++) {
                    OwnershipModel path = new OwnershipModel();
                    path.setImg_url(pathList.get(i));
                    // is_network 1 marks a picture that still has to be uploaded on confirm.
                    path.setIs_network(1);
                    itemModels.add(new ItemModel(1018, path));
                }

                // The selector limit keeps the total at 20 pictures, so the list tops out at 21
                // with the marker; 15 pictures plus the marker plus 5 picked gives 21, and
                // dropping the marker leaves exactly 20.
                if (itemModels.get(0).data.equals("ADD_DATA")) {
                    if (itemModels.size() == 21) {
                        itemModels.remove(0);
                    }
                }
                adapter.replaceAll(itemModels);
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onClickTitleRight(View view) {
        showLoading();
        List<ItemModel> itemModels = adapter.getDataList();


        List<String> uploadPhotos = new ArrayList<>();//上传服务器的图片
        Map<Integer, Integer> nationpathIndex = new HashMap<>();//本地照片位置  0 1 2 3 4 对应的 list 第几个
        Map<String, Integer> pathIndex = new HashMap<>();//本地图片 对应在list 中位置

        // The marker is dropped before the cast below, since its data is a String, not an
        // OwnershipModel.
        if (itemModels.get(0).data.equals("ADD_DATA")) {
            itemModels.remove(0);
        }
        //遍历所有图片 将本地图片路径和对应位置放到相应的地方
        int num = 0;
        allPath = new ArrayList<>();
        for (int i = 0; i < itemModels.size(); i++) {
            OwnershipModel ownershipModel = (OwnershipModel) itemModels.get(i).data;
            if (allPath == null) {
                allPath = new ArrayList<>();
            }
            allPath.add(ownershipModel);

            //如果这张图片没有上传过
            if (ownershipModel.getIs_network() == 1) {
                uploadPhotos.add(ownershipModel.getImg_url());
                // num counts local pictures only, and the compressed files later come back in that
                // same order; items 0 (server), 1 (local) and 2 (local) give the entries 0 to 1
                // and 1 to 2.
                nationpathIndex.put(num, i);
                num++;
            }
        }
        //如果这次都已经上传过的话
        if (uploadPhotos.size() == 0) {
            cancelLoading();
            //连上次加载的都没有,说明上次是空 所以告诉前面回调的页面 前面也停留在空
            if (allPath == null || allPath.size() == 0) {
                setResult(103);
            } else {
                // Nothing new to upload: the pictures uploaded here before (they carry no record
                // id, unlike the policyholder's stored ones) are returned again, less any deleted.
                String networkList = null;
                for (OwnershipModel model : allPath) {
                    if (model.getId() == 0) {
                        networkList = networkList == null ? model.getImg_url() : networkList + "," + model.getImg_url();
                    }
                }
                // Same extras as a finished upload; networkList stays null when every picture has
                // a record id.
                Intent intent = new Intent();
                intent.putExtra("networkList", networkList);
                intent.putExtra("allList", (Serializable) allPath);
                setResult(104, intent);
            }
            finish();
        } else {
            // Luban's get() returns the files directly, so compression runs on the io scheduler,
            // and the results come back on the main thread to show toasts and start the requests.
            Flowable.just(uploadPhotos).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
                @Override
                public List<File> apply(@NonNull List<String> list) throws Exception {
                    return Luban.with(InsurancePictureActivity.this).load(list).get();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                @Override
                public void accept(@NonNull List<File> list) {
                    for (int i = 0; i < list.size(); i++) {
                        // The i-th compressed file is taken as the i-th local picture, so its path
                        // is keyed to that picture's position in allPath.
                        pathIndex.put(list.get(i).getPath(), nationpathIndex.get(i));
                    }
                    uploadFiles(list, pathIndex);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) {
                    // A compression error ends the confirm without uploading anything, and the
                    // activity stays open.
                    cancelLoading();
                    showToast("图片处理失败");
                }
            });
        }
    }

    /**
     * Each file is sent in its own request. picture collects the returned server paths and
     * failedCount counts failed requests, and setresult finishes once the two add up to the file
     * count.
     */
    private void uploadFiles(List<File> files, Map<String, Integer> pathIndex) {
        // Reset on each confirm so that the completion check in setresult counts only this batch's
        // answers.
        this.picture.clear();
        failedCount = 0;
        for (int i = 0; i < files.size(); i++) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each request carries one part named images[] with the compressed file's own name,
            // declared as image/png.
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"images[]\";filename=\"" + files.get(i).getName() + "\""),
                    RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            // Copy of i that the callback can capture, to tell which file this response belongs
            // to.
            final int finalI = i;
            Task.create(OwnershipService.class, 100L).uploadFzFiles(access_token, builder.build()).enqueue(new Callback<OwnerfzshipModel>() {
                @Override
                public void onSuccess(@Nullable OwnerfzshipModel ownershipModels) {
                    // Loading is cancelled on the first answer, while other uploads may still be
                    // pending.
                    cancelLoading();
                    if (ownershipModels != null) {
                        if (ownershipModels.getImages() != null && ownershipModels.getImages().size() != 0) {
                            // Only the first returned path is used; the allPath entry found
                            // through pathIndex takes it and is marked uploaded with is_network 0.
                            picture.add(ownershipModels.getImages().get(0));
                            allPath.get(pathIndex.get(files.get(finalI).getPath())).setImg_url(ownershipModels.getImages().get(0));
                            allPath.get(pathIndex.get(files.get(finalI).getPath())).setIs_network(0);
                            setresult(files);
                            return;
                        }
                    }
                    // A response without images counts as a failure, so the batch can still
                    // complete.
                    failedCount++;
                    setresult(files);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast(error);
                    failedCount++;
                    setresult(files);
                }
            });
        }

    }

    private void setresult(List<File> files) {
        // This runs after each answer but acts only on the last one: 3 files with 2 successes and
        // 1 failure complete at 2 + 1 = 3.
        if ((picture.size() + failedCount) == files.size()) {
            String pricePath = null;
            // Joins the paths with commas; the result stays null when every upload failed.
            for (int i = 0; i < picture.size(); i++) {
                if (i == 0) {
                    pricePath = picture.get(i);
                } else {
                    pricePath = pricePath + "," + picture.get(i);
                }
            }
            showToast("添加成功");
            this.pricePath = pricePath;
            Intent intent = new Intent();
            intent.putExtra("networkList", this.pricePath);
            intent.putExtra("allList", (Serializable) allPath);
            // For pictures whose upload failed, allList still holds the local path with is_network
            // 1.
            setResult(104, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        // An empty adapter list, without even the marker, replaces any earlier result with 103.
        if (adapter.getDataList().size() == 0) {
            setResult(103);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back calls the base finish directly, skipping the override, and returns false; with an
        // empty list the caller gets 103, otherwise no result is set here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.getDataList().size() == 0) {
                setResult(103);
            }
            super.finish();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
