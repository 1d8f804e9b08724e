/*
 * A feedback form screen where the user writes a description, shown against a 200-character
 * counter, and attaches images in a three-column grid. Each batch of picked images is uploaded at
 * once, one request per file, through the presenter. Each returned string is stored against its
 * file path. Submitting builds a multipart form from the stored image values, the user's id and
 * phone, and the trimmed text, then sends it with type -1. The presenter's onSuccess callback
 * tells the two apart by that type: a non-negative type is an upload index into pathList, and -1
 * is the final submission, which closes the screen.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.my.myinfo.ownership.adapter.OwnershipAdapter;
import com.quanoren.app.ui.my.rebate_new.RebateNewContract;
import com.quanoren.app.ui.my.rebate_new.RebateNewPresenter;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideLoader;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述:农技反馈界面
 */
public class AgrFeedbackActivity extends BaseActivity implements OwnershipAdapter.OnItemClick, RebateNewContract.View, View.OnClickListener {
    private RecyclerView recyclerView;
    private OwnershipAdapter adapter;
    private TextView tvLens;
    private EditText etContext;
    private ShapeButton btn;
    private RxPermissions rxPermissions;
    private RebateNewPresenter presenter;

    /**
     * Every path picked over all picks, in pick order; a path's index here is the type passed to
     * setImags, so onSuccess can look the path up again.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Maps an image path to the string its upload returned; onClick refuses to submit while any
     * shown image has no entry here.
     */
    private Map<String,String> mapImages = new HashMap<>();

    /**
     * Launches this screen from the given activity without extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AgrFeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_agr_feedback;
    }

    @Override
    protected void initView() {

        initTitle(R.drawable.ic_back2,"农技服务");
        etContext = (EditText)findViewById(R.id.et_feed);
        tvLens = (TextView)findViewById(R.id.tv_feed_length);
        btn = (ShapeButton)findViewById(R.id.tv_rebate_feed_btn);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        // Three images per row in the attachment grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new OwnershipAdapter(this);
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected void initListener() {
        etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.D("beforeTextChanged"+s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.D("onTextChanged"+s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.D("afterTextChanged"+s.toString());
                // Counts the untrimmed text, so 12 characters shows "12/200"; trimming happens
                // only in onClick.
                tvLens.setText(s.toString().length()+"/200");
            }
        });
        adapter.setItemClick(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        presenter = new RebateNewPresenter(this);
        // Seeds the grid with the "ADD_DATA" placeholder tile of type 1018; onActivityResult and
        // openResource both assume it sits last in the list.
        adapter.add(new ItemModel(1018, "ADD_DATA"));

    }

    /**
     * Called back by the adapter for the add tile; opens the picker at once if camera and storage
     * permissions are already granted, otherwise asks for all three first.
     */
    @Override
    public void addImage() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openResource();

        } else {
            rxPermissions
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // RxPermissions emits true for a multi-permission request only when
                            // all are granted; the camera is also probed before opening, and any
                            // other outcome only shows a toast.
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
    public void deleteOwnership(OwnershipModel ownershipModel, int position) {

    }


    private void openResource() {
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader());

        builder.steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
        .titleTextColor(getResources().getColor(R.color.white));

        // 设置拍照图片保存路径
        builder.filePath("/temp/picture");

        // 设置是否展示相机
        builder.showCamera();

        // 设置是否是多选模式
        builder.mutiSelect();

        // The data list holds the images plus the placeholder, so size-1 is the image count: 4
        // images and a placeholder give size 5, so 9 - 4 = 5 more may be picked.
        int maxNumbaer = 9 - (adapter.getDataList().size()-1);

        // 设置多选模式下的最大个数
        builder.mutiSelectMaxSize(maxNumbaer);

        builder.closePreview();
        ImageSelector.open(this, builder.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result under request code 1002 is handled; the picked paths come back
        // in the "select_result" extra.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // Uploads start before the grid is rebuilt, and pathList grows inside request, so
                // every upload index is in place before its callback.
                request(pathList);
                final List<ItemModel> itemModels = adapter.getDataList();

                if(itemModels.size() > 0){
                    // Drops the trailing placeholder, appends the new images, and puts the
                    // placeholder back only below 9 items: 8 images plus 1 new gives 9, so no add
                    // tile is shown.
                    itemModels.remove(itemModels.size() - 1);
                    for(int i = 0 ; i < pathList.size() ;i++){
                        itemModels.add(new ItemModel(1018,pathList.get(i)));
                    }
                    if(itemModels.size() < 9){
                        itemModels.add(new ItemModel(1018,"ADD_DATA"));
                    }

                    adapter.notifyDataSetChanged();
                }



            }
        }
    }
    /**
     * Sends each file as its own one-part form under the field name "images[]" with media type
     * image/png, so one picked batch makes as many setImags calls as it has files.
     */
    private void request(List<String> pathList) {
        // Appended on every pick, so each upload callback indexes into the combined selection.
        int offset = this.pathList.size();
        this.pathList.addAll(pathList);
        for (int i = 0; i <pathList.size();i++) {
            File file = new File(pathList.get(i));
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addPart(Headers.of("Content-Disposition","form-data; name=\"images[]\";filename=\"" + file.getName() + "\""),
                    RequestBody.create(MediaType.parse("image/png"), file));
            List<MultipartBody.Part> parts = builder.build().parts();
            // The offset loop index goes along as the request type, so onSuccess can map the
            // returned value back to the path at that index.
            presenter.setImags(access_token, parts,offset + i);
        }
    }

    @Override
    public void loading(boolean show) {


    }

    @Override
    public void onSuccess(Object object, int type) {
        // A non-negative type is an upload index into pathList, and the object is taken as the
        // returned image string for that path.
        if(type != -1){
            mapImages.put(pathList.get(type),(String)object);
        }else{
            String mesg = (String)object;
            // The message from the submission is shown through showLoading before the screen
            // closes.
            showLoading(mesg);
            finish();
        }


    }

    @Override
    public void onError(@NonNull String message) {
        // Error messages from both uploads and the submission are shown the same way.
        showLoading(message);

    }

    /**
     * Submit handler: checks the text, checks that every shown image has finished uploading, then
     * builds and sends the form.
     */
    @Override
    public void onClick(View view) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UserModel userModel = UserManager.getInstance().getUserModel();
        String context = etContext.getText().toString().trim();
        if(StringUtils.isEmpty(context)){
            showToast("请描述您的问题");
            return;
        }
        if(context.length() == 0){
            showToast("请描述您的问题");
            return;
        }
        List<ItemModel> list = adapter.getDataList();
        String images = "";
        for(int i = 0 ;i < list.size(); i ++) {
            // Skips the placeholder tile; any real image whose upload result has not arrived yet
            // stops the submit with a toast.
            if(list.get(i).type == 1018 && !list.get(i).data.equals("ADD_DATA")){
                if(mapImages.get(list.get(i).data) == null) {
                    showToast("图片正在上传,请稍后再试");
                    return;
                }
                if(images.length() == 0) {
                    // Joins the values in grid order inside braces with each one quoted, so values
                    // a and b give {"a","b"}.
                    images += "{\"" + mapImages.get(list.get(i).data) + "\"";
                }else{
                    images += ",\"" + mapImages.get(list.get(i).data) + "\"";
                }
            }
        }
        // No images gives "{}"; otherwise the closing brace is added to the joined list.
        images = images.length() == 0 ? "{}" : images + "}";
        builder.addFormDataPart("imageUrl", images);
        // Id and phone come from the user model held by UserManager.
        builder.addFormDataPart("userId", String.valueOf(userModel.getId()) );
        builder.addFormDataPart("describe", context);
        builder.addFormDataPart("mobilePhone", userModel.getMobile_phone());

        List<MultipartBody.Part> parts = builder.build().parts();
        // Type -1 marks this call as the submission, so onSuccess shows its message and finishes
        // instead of storing an image value.
        presenter.setProblem(access_token, parts,-1);
    }
}
