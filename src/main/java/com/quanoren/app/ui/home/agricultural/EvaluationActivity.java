/*
 * Lets the user rate a shop from one to five stars, write a review and attach up to four photos,
 * then sends everything as a multipart form. The shop model arrives in the "SHOPMODE" extra. The
 * star row sets start_level. pathList and the photo grid's items track the chosen images, with a
 * trailing "ADD_DATA" item acting as the add button while fewer than four are chosen. pay
 * compresses any photos off the main thread and adds them as images[] parts, then submitEvaluation
 * appends the text fields and hands the parts to the presenter. On success it shows a toast, posts
 * a LAND_PARCEL_INFO_SUCCESS event and closes.
 */
package com.quanoren.app.ui.home.agricultural;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.AgriculturalModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.ui.home.agricultural.adapter.AgriculturInputStarAdapter;
import com.quanoren.app.ui.home.agricultural.adapter.EvaluationAdapter;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideLoader;
import com.quanoren.library.utils.Log;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class EvaluationActivity extends BaseActivity implements AbsRecyclerViewAdapter.OnItemClickListener, View.OnClickListener
        , EvaluationAdapter.OnItemClick, APIContract.View {

    /**
     * rvStar holds the five rating stars; recyclerView is the photo grid.
     */
    private RecyclerView rvStar, recyclerView;
    private AgriculturInputStarAdapter mAdapter;
    private EvaluationAdapter adapter;
    private TextView tvFenShu, tvLogoName;
    private LinearLayout llContent;
    private EditText etContent;
    private AgriculturalModel mData;
    private ImageView ivLogo;

    private AgriculturPersenter persenter;
    /**
     * Rating sent as a form field, always one of "1" to "5"; it starts at "5".
     */
    private String start_level;
    private RxPermissions rxPermissions;
    /**
     * Stays null until photos are first picked. It keeps the paths in the same order as the grid's
     * photo items, so a grid position is also an index into this list.
     */
    private List<String> pathList;
    private ImageConfig.Builder imageConfig;

    @Override
    protected int getContentView() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "评价");
        rxPermissions = new RxPermissions(this);
        rvStar = (RecyclerView) findViewById(R.id.rv_star);
        tvFenShu = (TextView) findViewById(R.id.tv_agricultur_num);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        etContent = (EditText) findViewById(R.id.et_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvLogoName = (TextView) findViewById(R.id.tv_logo_name);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);

        initRecyclerView();
    }

    private void initRecyclerView() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvStar.setLayoutManager(mLayoutManager);
        rvStar.setAdapter(mAdapter = new AgriculturInputStarAdapter(rvStar));


        // The photo grid has two columns.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager1);
        recyclerView.setAdapter(adapter = new EvaluationAdapter(this));


    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
        llContent.setOnClickListener(this);
        adapter.setItemClick(this);
    }

    @Override
    protected void initData() {
        mData = (AgriculturalModel) getIntent().getSerializableExtra("SHOPMODE");
        persenter = new AgriculturPersenter(this);
        tvFenShu.setText("5分");
        start_level = "5";
        // Index 4 is the same value a tap on the fifth star passes to onItemClick, so the first
        // drawing matches the default level 5.
        mAdapter.setStarNumber(5, 4, R.drawable.ic_star1, R.drawable.ic_star2);
        // Seeds the grid with only the add placeholder, so it starts with no photos.
        adapter.add(new ItemModel(1018, "ADD_DATA"));

        // mData must not be null: opening this screen without the "SHOPMODE" extra throws here.
        tvLogoName.setText(mData.getShop_name());
        Glide.with(this)
                .load("http://images.app.example/" + mData.getImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image1)
                        .error(R.drawable.ic_default_image1)
                        .centerCrop()).into(ivLogo);

    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // Positions are 0-based, so a star maps to level position + 1. For example, tapping the
        // third star (position 2) sets "3" and shows "3分". Any position outside 0 to 4 redraws the
        // stars but leaves the level unchanged.
        mAdapter.setStarNumber(5, position, R.drawable.ic_star1, R.drawable.ic_star2);
        switch (position) {
            case 0:
                tvFenShu.setText("1分");
                start_level = "1";
                break;
            case 1:
                tvFenShu.setText("2分");
                start_level = "2";
                break;
            case 2:
                tvFenShu.setText("3分");
                start_level = "3";
                break;
            case 3:
                tvFenShu.setText("4分");
                start_level = "4";
                break;
            case 4:
                tvFenShu.setText("5分");
                start_level = "5";
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_content:
                // The field is made focusable before requesting focus, so a tap anywhere in the
                // content area moves the cursor into it and brings up the keyboard.
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, 0);
                break;
        }
    }

    @Override
    public void addImage() {
        // The picker opens only while fewer than four photos are chosen.
        if (pathList == null)
            openPhone();
        else if (pathList.size() < 4) {
            openPhone();
        }
    }

    private void openPhone() {
        // The picker opens directly only when camera, read-storage and write-storage permissions
        // are all already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            openResource();
        } else {
            // Otherwise all three are requested together. RxPermissions emits one combined result,
            // and the picker opens only if that is true and PermissionUtils.isCameraCanUse also
            // passes.
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean && PermissionUtils.isCameraCanUse())
                        openResource();
                    else
                        showToast("拒绝了权限,如需权限请到设置里开启。");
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
    public void deleteOwnership(OwnershipModel myEntityModel, int position) {

        Log.D("pathList__" + pathList.size());

        // With four photos the grid had no add item, so one is appended after the removal. For
        // example, deleting position 1 of four leaves three photos plus the add button. Below
        // four, the add item is already last and stays there.
        if (pathList.size() == 4) {
            pathList.remove(position);
            adapter.delete(position);
            List<ItemModel> itemModels = adapter.getDataList();
            itemModels.add(new ItemModel(1018, "ADD_DATA"));
        } else {
            pathList.remove(position);
            adapter.delete(position);
        }
        // The adapter's list was edited directly, so the whole grid is redrawn.
        adapter.notifyDataSetChanged();
    }

    private void openResource() {
        imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        imageConfig.showCamera();
        imageConfig.mutiSelect();
        // Limits a pick to the free slots: 4 minus those already chosen, e.g. 1 chosen allows up
        // to 3 more.
        imageConfig.mutiSelectMaxSize(pathList == null ? 4 : 4 - pathList.size());
        imageConfig.closePreview();
        ImageSelector.open(this, imageConfig.build()); // 开启图片选择器
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1002 is handled; anything else is ignored.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                // This local list shadows the field and holds only the newly selected paths.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList.size() > 0) {
                    if (this.pathList == null)
                        this.pathList = new ArrayList<>();
                    this.pathList.addAll(pathList);
                }
                List<ItemModel> itemModels = adapter.getDataList();
                if (itemModels.size() > 0) {
                    // Drops the last item, the add placeholder, appends the new photos, and
                    // re-adds the placeholder while the total is under four. For example, 1 chosen
                    // plus 2 picked gives three photos and the add item; 1 chosen plus 3 picked
                    // gives four photos and no add item.
                    itemModels.remove(itemModels.size() - 1);
                    for (int i = 0; i < pathList.size(); i++)
                        itemModels.add(new ItemModel(1018, pathList.get(i)));

                    if (this.pathList.size() < 4)
                        itemModels.add(new ItemModel(1018, "ADD_DATA"));

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void pay(View view) {
        // The trimmed text must be non-empty, otherwise nothing is sent.
        String content = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(content))
            showToast("评论不能为空");
        else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // Luban's get() compresses synchronously, so the map runs on the io scheduler. The
            // result is observed on the main thread, where the parts are added and the request is
            // started.
            if (pathList != null && pathList.size() > 0) {
                //图片存在，先压缩图片在提交
                Flowable.just(pathList)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<String>, List<File>>() {
                            @Override
                            public List<File> apply(@io.reactivex.annotations.NonNull List<String> list) throws Exception {
                                return Luban.with(EvaluationActivity.this).load(list).get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull final List<File> files) {
                                for (File file : files) {
                                    log.e(file.getName() + "---压缩后--" + file.length() / 1024 + "KB");
                                    // Each compressed file becomes an "images[]" part carrying its
                                    // own file name.
                                    builder.addFormDataPart("images[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                                }
                                submitEvaluation(builder, content);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) {
                                // If compression fails nothing is submitted, and the user can tap
                                // again.
                                showToast("图片压缩失败");
                            }
                        });
            } else {
                submitEvaluation(builder, content);
            }
        }
    }

    // Adds the text fields and sends the evaluation
    private void submitEvaluation(MultipartBody.Builder builder, String content) {
        // The text fields go in after any image parts. The shop id comes from the model received
        // in "SHOPMODE".
        builder.addFormDataPart("shop_infor_id", String.valueOf(mData.getId()));
        builder.addFormDataPart("start_level", start_level);
        builder.addFormDataPart("content", content);
        // The presenter takes the list of parts rather than the built body.
        List<MultipartBody.Part> parts = builder.build().parts();
        persenter.setEvaluation(access_token, parts);
    }

    @Override
    public void loading(boolean isStart) {

    }

    @Override
    public void onFarmSuccess(@NonNull Object mData, int set) {

    }

    @Override
    public void onFarmSuccess(@NonNull Object mData) {
        showToast("评论成功");
        // Tells event subscribers a review was posted before this screen closes.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.LAND_PARCEL_INFO_SUCCESS, null, ""));
        finish();
    }

    @Override
    public void onFarmError(@NonNull String message) {

    }

    @Override
    public void onFarmFailure(@NonNull String t) {
        showToast(t);
    }
}
