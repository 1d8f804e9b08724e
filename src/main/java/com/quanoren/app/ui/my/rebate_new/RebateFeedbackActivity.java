/*
 * Lets a user describe a rebate problem, attach up to nine images, and submit both. Each image is
 * uploaded as soon as it is picked. Its returned URL is stored in mapImages, keyed by local path,
 * and pathList maps the upload's index back to that path. On submit, the URLs of the images still
 * in the grid are joined into one imageUrl field and sent with the text and the user's id and
 * phone. Upload and submit answers both come back through onSuccess: type -1 marks the submit, and
 * any other type is an index into pathList.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import com.quanoren.app.utils.AspectHelper;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RebateFeedbackActivity extends BaseActivity implements
        OwnershipAdapter.OnItemClick, RebateNewContract.View, View.OnClickListener {
    // Join point handed to AspectHelper after the submit click has been handled
    private static final JoinPoint.StaticPart SUBMIT_CLICK_POINT;

    static {
        Factory factory = new Factory("RebateFeedbackActivity.java", RebateFeedbackActivity.class);
        SUBMIT_CLICK_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.rebate_new.RebateFeedbackActivity",
                        "android.view.View", "v", "", "void"), 244);
    }

    private ShapeButton btn;
    private EditText etContext;
    private TextView tvLens;
    private RecyclerView recyclerView;
    private OwnershipAdapter adapter;
    private RxPermissions rxPermissions;
    private RebateNewPresenter presenter;
    /**
     * Maps each local image path to the URL its upload returned. A path is missing from the map
     * until its upload succeeds, and submit skips such images.
     */
    private Map<String, String> mapImages = new HashMap<>();
    /**
     * Paths from every picker result so far. Upload responses carry an index into this list, so
     * each selection is appended to it.
     */
    private List<String> pathList;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RebateFeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_rebate_feedback;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "反馈问题");
        etContext = findViewById(R.id.et_feed);
        tvLens = findViewById(R.id.tv_feed_length);
        btn = findViewById(R.id.tv_rebate_feed_btn);
        recyclerView = findViewById(R.id.recyclerView);
        // Shows the image tiles three to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new OwnershipAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.D("beforeTextChanged" + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.D("onTextChanged" + charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.D("afterTextChanged" + editable.toString());
                // The counter shows the current character count over 200, for example "57/200".
                tvLens.setText(editable.toString().length() + "/200");
            }
        });
        adapter.setItemClick(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        presenter = new RebateNewPresenter(this);
        // Seeds the grid with the "ADD_DATA" tile. That tile is always kept as the last item while
        // fewer than nine items are shown, and the picker and submit code both rely on this.
        adapter.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
    }

    @Override
    public void addImage() {
        // 判断是否允许了权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == 0
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == 0
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            openResource();
        } else {
            // RxPermissions asks for all three permissions together and sends one boolean that is
            // true only when every permission was granted. PermissionUtils.isCameraCanUse must
            // also pass before the picker opens.
            rxPermissions.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean b) {
                            if (b && PermissionUtils.isCameraCanUse()) openResource();
                            else showToast("拒绝了权限,如需权限请到设置里开启。");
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
        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        // The picker offers the camera, allows several images, and skips the preview step.
        builder.showCamera();
        builder.mutiSelect();
        // One item is subtracted for the trailing add tile. Example: three images plus the tile
        // give a size of 4, so 9 - 3 = 6 more images may be picked.
        int maxNumbaer = 9 - (adapter.getDataList().size() - 1);
        builder.mutiSelectMaxSize(maxNumbaer);
        builder.closePreview();
        ImageSelector.open(this, builder.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1002 and RESULT_OK is handled; a cancel or a null Intent
        // changes nothing.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // Uploads start before the grid is updated, so each path is already in pathList when
            // its answer arrives.
            request(pathList);
            List<ItemModel> itemModels = adapter.getDataList();
            if (itemModels.size() > 0) {
                // Drops the trailing add tile, appends the new paths, then adds the tile back only
                // while there are fewer than nine items. Example: 2 images plus the tile (3 items)
                // with 4 picked gives 2, then 6, then 7 with the tile.
                itemModels.remove(itemModels.size() - 1);
                for (int i = 0; i < pathList.size(); i++) {
                    itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, pathList.get(i)));
                }
                if (itemModels.size() < 9)
                    itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void request(List<String> pathList) {
        if (this.pathList == null) this.pathList = new ArrayList<>();
        // Indexes continue from earlier picks, so they stay unique across selections. Example: a
        // first pick of 2 paths gets indexes 0 and 1, and a second pick of 3 gets 2, 3 and 4.
        int offset = this.pathList.size();
        this.pathList.addAll(pathList);
        for (int i = 0; i < pathList.size(); i++) {
            File file = new File(pathList.get(i));
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each file goes in its own request as a single form part named "image", sent as
            // image/png under its local file name.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"image\";filename=\"" + file.getName() + "\""), RequestBody.create(MediaType.parse("image/png"), file));
            List<MultipartBody.Part> builderParts = builder.build().parts();
            // The index is passed as the request's type so that onSuccess can find the matching
            // path.
            presenter.setImags(access_token, builderParts, offset + i);
        }
    }

    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void onSuccess(Object o, int type) {
        // Any type other than -1 is an upload answer whose type is the pathList index; -1 is the
        // answer to the submit, which shows the returned message and closes the screen.
        if (type != -1) {
            String url = (String) o;
            mapImages.put(pathList.get(type), url);
        } else {
            String str = (String) o;
            showLoading(str);
            finish();
        }
    }

    @Override
    public void onError(@NonNull String errorMessage) {
        showLoading(errorMessage);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(SUBMIT_CLICK_POINT, this, this, v);
            try {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                UserModel model = UserManager.getInstance().getUserModel();
                // Text made only of whitespace counts as empty and blocks the submit.
                String content = etContext.getText().toString().trim();
                if(StringUtils.isEmpty(content)){
                    showToast("请描述您的问题");
                    return;
                }
                if(content.length()==0){
                    showToast("请描述您的问题");
                    return;
                }
                List<ItemModel> dataList = adapter.getDataList();
                String imgUrl = "";
                for (int i = 0; i < dataList.size(); i++) {
                    // Only real image tiles count; the "ADD_DATA" tile and any image whose upload
                    // has not yet returned a URL are skipped.
                    if (dataList.get(i).type == ItemModel.Type.ITEM_OWNERSHIP_IMAGE && !dataList.get(i).data.equals("ADD_DATA")) {
                        if (mapImages.get(dataList.get(i).data) == null) continue;
                        // The URLs are quoted, joined with commas and wrapped in braces. Example:
                        // two uploaded images u1 and u2 give {"u1","u2"}.
                        if(imgUrl.length()==0){
                            imgUrl = "{\"" + mapImages.get(dataList.get(i).data) + "\"";
                        }else{
                            imgUrl = imgUrl + ",\"" + mapImages.get(dataList.get(i).data) + "\"";
                        }
                    }
                }
                imgUrl += "}";
                builder.addFormDataPart("imageUrl",imgUrl);
                builder.addFormDataPart("userId", String.valueOf(model.getId()));
                builder.addFormDataPart("describe", content);
                builder.addFormDataPart("mobilePhone",model.getMobile_phone());
                List<MultipartBody.Part> builderParts = builder.build().parts();
                // -1 is the type value that onSuccess treats as the submit answer.
                presenter.setProblem(access_token, builderParts, -1);
            } finally {
                // Runs even when the early returns for empty text are taken, so AspectHelper is
                // called for every click.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
