/*
 * Lets the user view, add, delete and save land ownership proof images, either as one registration
 * step or as a standalone edit screen. The grid always ends with an "ADD_DATA" string item that
 * acts as the add tile. The other items are OwnershipModel entries already on the server or String
 * file paths picked on the device. Saving compresses only the local paths with Luban on an IO
 * thread and uploads them in one multipart request, after which the grid is rebuilt from the
 * server's reply. In registration a save moves on to the next screen; otherwise the activity
 * finishes, and deletes go through OwnershipPresenter one at a time.
 */
package com.quanoren.app.ui.my.myinfo.ownership;

import android.annotation.SuppressLint;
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
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.bankcard.BankCardContract;
import com.quanoren.app.ui.my.bankcard.BankCardPresenter;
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

public class OwnershipActivity extends BaseActivity implements OwnershipAdapter.OnItemClick, OwnershipContract.View {
    private OwnershipAdapter adapter;
    private RxPermissions rxPermissions;
    /**
     * Set from the IS_REGISTER intent extra in initView; it decides the title texts and where
     * saving leads.
     */
    private boolean isRegister = false;
    /**
     * Model of the pending delete; cleared together with delPsi when the reply arrives.
     */
    private OwnershipModel operModel;
    /**
     * Holds the one pending delete, with -1 meaning none. A second delete before the reply
     * is ignored.
     */
    private int delPsi = -1;
    private OwnershipPresenter ownershipPresenter;
    private RecyclerView recyclerView;

    @Override
    protected int getContentView() {
        return R.layout.activity_ownership;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
        if (isRegister) {
            // Registration shows a next-step label on the right title button and editing shows
            // save; both lead to onClickTitleRight.
            initTitle(R.drawable.ic_back1, "上传土地权属证明", "下一步");
        } else {
            initTitle(R.drawable.ic_back1, "土地权属证明", "保存");
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Three images per row; item animations are turned off.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new OwnershipAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        showLoading();
        // Splits the grid into local paths still to upload and server images already saved,
        // skipping the add tile. For example [server A, "/x.jpg", ADD_DATA] gives imageCount 1 and
        // one path to upload.
        List<ItemModel> itemModels = adapter.getDataList();
        List<String> uploadPhotos = new ArrayList<>();
        int imageCount = 0;
        for (int i = 0; i < itemModels.size(); i++) {
            Object obj = itemModels.get(i).data;
            if (obj instanceof String) {
                if (!obj.toString().equals("ADD_DATA")) {
                    uploadPhotos.add(obj.toString());
                    File file = new File(obj.toString());
                    log.e(file.getName() + "===压缩前===" + file.length() / 1024 + "KB");
                }
            }
            if (obj instanceof OwnershipModel) {
                imageCount++;
            }
        }
        // With nothing saved and nothing new, the user must add at least one image before
        // continuing.
        if (imageCount == 0 && uploadPhotos.size() == 0) {
            cancelLoading();
            showToast("请上传您的土地权属证明");
            return;
        }
        // Everything is already on the server, so nothing is uploaded. In registration the
        // bank-card list decides the next screen: the add-card screen opens with true when the
        // list is empty or the request fails, and with false when cards exist. Outside
        // registration the activity just closes.
        if (imageCount > 0 && uploadPhotos.size() == 0) {
            cancelLoading();
            if (isRegister) {
                BankCardPresenter bankCardPresenter = new BankCardPresenter(new BankCardContract.View() {
                    @Override
                    public void loading(boolean show) {
                        if (show) {
                            showLoading();
                        } else {
                            cancelLoading();
                        }
                    }

                    @Override
                    public void onBankCardSuccess(List<BankCardModel> bankCardModels) {
                        if (bankCardModels.size() == 0) {
                            RouteManager.getInstance().toBankCardAddActivity(OwnershipActivity.this, true);
                            overridePendingTransition(0, 0);
                            finish();
                        } else {
                            RouteManager.getInstance().toBankCardAddActivity(OwnershipActivity.this, false);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }

                    @Override
                    public void onBankCardFailure(@NonNull String error) {
                        RouteManager.getInstance().toBankCardAddActivity(OwnershipActivity.this, true);
                        overridePendingTransition(0, 0);
                        finish();
                    }

                    @Override
                    public void onDelSuccess(Map<String, String> map) {

                    }

                    @Override
                    public void onDelFailure(@NonNull String error) {

                    }
                });
                bankCardPresenter.getBankCard(access_token);
            } else {
                finish();
            }
            return;
        }
        // observeOn(Schedulers.io()) moves the map, and so the Luban compression, onto an IO
        // thread; the second observeOn returns to the main thread before the upload starts and
        // views are touched.
        Flowable.just(uploadPhotos).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(@NonNull List<String> list) throws Exception {
                return Luban.with(OwnershipActivity.this)
                        .load(list)
                        .get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(@NonNull List<File> list) {
                for (File file : list) {
                    log.e(file.getName() + "---压缩后--" + file.length() / 1024 + "KB");
                }
                uploadFiles(list);
            }
        }, new Consumer<Throwable>() {
            // A compression error hides the loading state and shows an upload-failed toast;
            // nothing is sent.
            @Override
            public void accept(@NonNull Throwable throwable) {
                cancelLoading();
                showToast("上传失败");
            }
        });
    }


    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            // Closes this screen when the registration info flow reports success through the click
            // event.
            case REGISTER_INFO_INPUT_SUCCESS:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        // The add tile is placed before the server list is requested, so the grid is not empty
        // while loading.
        adapter.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
        ownershipPresenter = new OwnershipPresenter(this);
        ownershipPresenter.getOwnership(access_token);

        UserModel userModel = UserManager.getInstance().getUserModel();
        // Only during registration at the planting-info step is the user told that the upload is
        // required.
        if (isRegister && userModel != null && userModel.getStep() == UserModel.StepType.PLANTING_INFO) {
            showToast("请上传您的土地权属证明(必传)");
        }

    }

    @SuppressLint("CheckResult")
    @Override
    public void addImage() {
        // Opens the picker at once when camera and both storage permissions are granted. Otherwise
        // it requests all three and opens the picker only when all are granted and
        // PermissionUtils.isCameraCanUse() also passes.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openResource();
        } else {
            rxPermissions.request(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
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

        }
    }

    @Override
    public void deleteOwnership(OwnershipModel model, int position) {
        if (delPsi != -1) {
            return;
        }
        // The grid position is kept so the row is removed only after the server confirms; the id
        // is sent as a string.
        operModel = model;
        delPsi = position;
        ownershipPresenter.deleteOwner(access_token, String.valueOf(model.getId()));
    }

    private void openResource() {
        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        // The picker allows the camera, multi-select up to 8 images per pick and no preview.
        imageConfig.showCamera();
        imageConfig.mutiSelect();
        imageConfig.mutiSelectMaxSize(8);
        imageConfig.closePreview();
        ImageSelector.open(this, imageConfig.build());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1002 returning OK. The add tile is taken off the end, the
        // picked paths are appended, and the tile is put back last; for example [A, ADD_DATA] with
        // picks p1, p2 becomes [A, p1, p2, ADD_DATA].
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                List<ItemModel> itemModels = adapter.getDataList();
                if (itemModels.size() > 0) {
                    itemModels.remove(itemModels.size() - 1);
                    for (int i = 0; i < pathList.size(); i++) {
                        itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, pathList.get(i)));
                    }
                    itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
                    // The list was changed directly through getDataList, so the adapter has to be
                    // told here.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void uploadFiles(List<File> fileList) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (fileList.size() == 0) {//如果没选择新的照片，就要处理为null string
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"images[]\";filename=\"\""),
                    RequestBody.create(MediaType.parse("image/png"), ""));
        }
        // Each compressed file becomes one images[] part named after the file and sent as
        // image/png.
        for (int i = 0; i < fileList.size(); i++) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"images[]\";filename=\"" + fileList.get(i).getName() + "\""),
                    RequestBody.create(MediaType.parse("image/png"), fileList.get(i)));
        }
        // On success the grid is replaced from the returned list, which swaps the uploaded local
        // paths for server entries. A null body only shows a toast, and the routing below still
        // runs.
        Task.create(OwnershipService.class, 100L).uploadFiles(access_token, builder.build()).enqueue(new com.quanoren.app.task.Callback<ArrayList<OwnershipModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<OwnershipModel> ownershipModels) {
                if (ownershipModels != null) {
                    loadAdapterData(ownershipModels);
                } else {
                    showToast("上传失败");
                }

                // In registration the saved step is raised to OWNERSHIP only if it is lower, so a
                // user further along keeps their step; then the next registration screen opens.
                if (isRegister) {
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel.getStep() < UserModel.StepType.OWNERSHIP) {
                        userModel.setStep(UserModel.StepType.OWNERSHIP);
                        UserManager.getInstance().save(userModel, false);
                    }
                    RouteManager.getInstance().toInsurancePurchaseRecordAddActivity(OwnershipActivity.this, true);
                } else {
                    finish();
                }

                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                // An upload error keeps the local paths in the grid so the save can be tried
                // again.
                showToast(error);
                cancelLoading();
            }
        });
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
    public void onOwnershipSuccess(ArrayList<OwnershipModel> ownershipModels) {
        loadAdapterData(ownershipModels);
    }

    /**
     * Rebuilds the grid from server entries and appends the add tile, replacing everything,
     * including any unsaved local paths.
     */
    private void loadAdapterData(ArrayList<OwnershipModel> ownershipModels) {
        List<ItemModel> itemModels = new ArrayList<>();
        for (int i = 0; i < ownershipModels.size(); i++) {
            itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, ownershipModels.get(i)));
        }
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
        adapter.replaceAll(itemModels);
    }


    @Override
    public void onOwnershipFailure(@NonNull String error) {
        // Makes sure the add tile exists even when loading failed; initData normally added it
        // already.
        if (adapter.getDataList().size() == 0) {
            adapter.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
        }
        showToast(error);

    }

    @Override
    public void onDeleteSuccess(ArrayList<OwnershipModel> ownershipModels) {
        // Removes the row remembered when the request was made; the returned list is not used.
        // Resetting delPsi to -1 lets the next delete through.
        adapter.delete(delPsi);
        operModel = null;
        delPsi = -1;
    }

    @Override
    public void onDeleteFailure(@NonNull String error) {
        // A failed delete leaves the grid as it was and only clears the pending state.
        operModel = null;
        delPsi = -1;
        showToast(error);
    }

}
