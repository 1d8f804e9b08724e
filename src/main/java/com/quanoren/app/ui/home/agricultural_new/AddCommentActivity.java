/*
 * Lets the user rate a product with stars, write a text and attach photos, then submit it all as
 * one comment. Tapping the grid's add cell checks permissions and opens the image picker.
 * onActivityResult puts the picked paths in the grid and starts one upload per file through
 * RebateNewPresenter, tagged with its index. onSuccess stores each upload's returned string in
 * mapImages under its local path. On submit, onClickTitleRight checks the input, gathers the
 * stored strings in grid order and posts the form through ArgriculturNewPresenter with tag -1; a
 * -1 success shows the server message and closes the screen.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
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
import com.quanoren.app.widget.GlideRoundTransform;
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

public class AddCommentActivity extends BaseActivity implements
        OwnershipAdapter.OnItemClick, RebateNewContract.View, ArgriculturNewContract.View {
    private RecyclerView recyclerView;
    private OwnershipAdapter adapter;
    private RebateNewPresenter presenter;
    private ArgriculturNewPresenter agrPrisenter;
    private RxPermissions rxPermissions;

    private int productId;
    private ImageView iv_head;
    private RatingBar ratingBar;
    private EditText et_input;

    /**
     * Local path to the string its upload returned; a path with no entry has not uploaded yet.
     */
    private Map<String, String> mapImages = new HashMap<>();
    /**
     * Every picked path in pick order, across all batches; an upload's tag is its index here.
     */
    private List<String> pathList = new ArrayList<>();

    /**
     * productImage is only shown in the header; productId is sent with the comment, and 0 is used
     * when the extra is missing.
     */
    public static void startActivity(Activity activity, String productImage, int productId) {
        Intent it = new Intent(activity, AddCommentActivity.class);
        it.putExtra("productImage", productImage);
        it.putExtra("productId", productId);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_agr_add_comment;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "评价晒单", "提交");
        iv_head = findViewById(R.id.iv_head);
        ratingBar = findViewById(R.id.ratingBar);
        et_input = findViewById(R.id.et_input);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new OwnershipAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (b) {
                    // A user change sets the rating to its whole part plus one, so a touch at 2.5
                    // becomes 3. setRating reports fromUser as false, so this call does not run
                    // the branch again.
                    ratingBar.setRating((int) v + 1);

                }
            }
        });
    }

    @Override
    protected void initData() {
        String productImage = getIntent().getStringExtra("productImage");
        productId = getIntent().getIntExtra("productId", 0);
        Glide.with(UP72Application.getInstance()).load(productImage).apply(new
                RequestOptions() // 占位图
                .placeholder(R.drawable.ic_default_image1)
                // 错误图
                .error(R.drawable.ic_default_image1)
                .centerCrop()
                .transform(new GlideRoundTransform(this))).into(iv_head);
        rxPermissions = new RxPermissions(this);
        // Both presenters are created here because the picker's uploads and the submit call rely
        // on them.
        presenter = new RebateNewPresenter(this);
        agrPrisenter = new ArgriculturNewPresenter(this);
        // Trailing add cell of type 1018; openResource and onActivityResult expect it to be the
        // last item while the grid has room.
        adapter.add(new ItemModel(1018, "ADD_DATA"));
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Checks run in order: stars, then text of at least 10 characters, then at least one
        // returned upload, then a returned upload for every photo.
        int stars = (int) ratingBar.getRating();
        if (stars <= 0) {
            showToast("请完善评价内容");
        } else {
            String input = et_input.getText().toString();
            if (StringUtils.isEmpty(input)) {
                showToast("请输入评价内容");
            } else if (input.length() < 10) {
                showToast("评价请大于10个字");
            } else if (mapImages.size() == 0) {
                showToast("请添加评价图片");
            } else {
                // Photos are the 1018 items other than the add cell; each maps to its upload
                // result, or to null if none has come back yet.
                List<ItemModel> list = adapter.getDataList();
                List<String> path = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).type == 1018 && !list.get(i).data.equals("ADD_DATA"))
                        path.add(mapImages.get(list.get(i).data));
                }
                if (path.contains(null)) {
                    showToast("图片未全部上传成功");
                    return;
                }
                UserModel userModel = UserManager.getInstance().getUserModel();
                String userName;
                // With no username set, the name is built from the user id, for example "会员_42"
                // for id 42.
                if (StringUtils.isEmpty(userModel.getUsername())) {
                    userName = "会员_" + userModel.getId();
                } else {
                    userName = userModel.getUsername();
                }
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("productId", String.valueOf(productId));
                builder.addFormDataPart("productType", "1");
                builder.addFormDataPart("userName", userName);
                builder.addFormDataPart("userPhone", userModel.getMobile_phone());
                if (!StringUtils.isEmpty(userModel.getAvatar()))
                    builder.addFormDataPart("headImage", userModel.getAvatar());
                // The star count is sent in the userCode field.
                builder.addFormDataPart("userCode", String.valueOf(stars));
                builder.addFormDataPart("content", input);
                // The upload results are sent as a JSON array of strings, in grid order.
                builder.addFormDataPart("jsonData", new Gson().toJson(path));
                List<MultipartBody.Part> parts = builder.build().parts();
                // Tag -1 marks this as the submit request, so onSuccess shows the reply and closes
                // the screen.
                agrPrisenter.evalComment(access_token, parts, -1);
            }
        }
    }

    @Override
    public void addImage() {
        // If any one of camera, read storage or write storage is missing, all three are requested
        // together.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission
                    .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // The picker opens only when the request is granted and
                    // PermissionUtils.isCameraCanUse also passes.
                    if (aBoolean && PermissionUtils.isCameraCanUse()) {
                        openResource();
                    } else {
                        showToast("拒绝了权限,如需权限请到设置里开启。");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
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
    public void deleteOwnership(OwnershipModel model, int position) {
    }

    private void openResource() {
        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader()).steepToolBarColor(getResources()
                .getColor(R.color.main_color)).titleBgColor(getResources().getColor(R.color.main_color)).titleSubmitTextColor
                (getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.white)).filePath("/temp/picture");
        imageConfig.showCamera();
        imageConfig.mutiSelect();
        // Room left out of 9 photos: the list holds the photos plus the add cell, so 3 photos plus
        // the cell (size 4) gives 9 - 3 = 6.
        int maxNumbaer = 9 - (adapter.getDataList().size() - 1);
        imageConfig.mutiSelectMaxSize(maxNumbaer);
        imageConfig.closePreview();
        ImageSelector.open(this, imageConfig.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1002 are read as picked images.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // Uploads start before the grid changes; this local pathList holds only the new
                // batch and hides the field.
                request(pathList);
                List<ItemModel> itemModels = adapter.getDataList();
                if (itemModels.size() > 0) {
                    // The add cell is removed, the new photos are appended, and the cell is added
                    // back only while fewer than 9 items remain. With 6 photos plus the cell and 3
                    // new picks, this gives 9 photos and no cell.
                    itemModels.remove(itemModels.size() - 1);
                    for (int i = 0; i < pathList.size(); i++) {
                        itemModels.add(new ItemModel(1018, pathList.get(i)));
                    }
                    if (itemModels.size() < 9)
                        itemModels.add(new ItemModel(1018, "ADD_DATA"));
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    // -------------------网络请求------------------

    private void request(List<String> pathList) {
        // Each file goes up in its own request, tagged with its index in this field, which keeps
        // every picked path across batches. onSuccess maps that index back through this field.
        int base = this.pathList.size();
        // With a first batch of 2 paths tagged 0 and 1, a second batch of 3 gets base 2 and tags
        // 2, 3 and 4.
        this.pathList.addAll(pathList);
        for (int i = 0; i < pathList.size(); i++) {
            File file = new File(pathList.get(i));
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each file is sent as one form part named images[] with its own file name and type
            // image/png.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"images[]\";" +
                    "filename=\"" + file.getName() + "\""), RequestBody.create(MediaType.parse("image/png"), file));
            List<MultipartBody.Part> parts = builder.build().parts();
            presenter.setImags(access_token, parts, base + i);
        }
    }

    @Override
    public void loading(boolean show) {
    }

    @Override
    public void onSuccess(Object object, int type) {
        // Any tag other than -1 is an upload index, so the returned string is stored under the
        // path at that index.
        if (type != -1)
            mapImages.put(pathList.get(type), (String) object);
        else {
            String mesg = (String) object;
            showToast(mesg);
            finish();
        }
    }

    @Override
    public void onFailure(@NonNull String error) {
        // Only a toast is shown; a failed upload leaves no map entry, so a later submit stops with
        // the not-all-uploaded message.
        showToast(error);
    }

    @Override
    public void onError(@NonNull String error) {
        showToast(error);
    }

}
