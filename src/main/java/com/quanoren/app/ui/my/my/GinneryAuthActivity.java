/*
 * Lets a verified user apply for ginnery certification by picking a ginnery on a search screen,
 * typing the feeding inlet count and attaching up to nine licence photos. Submission is a fixed
 * chain: sumbit validates and compresses the photos off the main thread, uploadFiles sends each
 * file as its own request, setresult waits for every answer and joins the returned URLs, and
 * ginnerySumbit posts the form. The photo grid keeps a trailing "ADD_DATA" placeholder while it
 * holds fewer than nine images, and every path read skips it. A stored or returned status of 1
 * shows a blocking review dialog that closes the screen.
 */
package com.quanoren.app.ui.my.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.GinneryAuthModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceService;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.myinfo.ownership.adapter.OwnershipAdapter;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.utils.StringUtils;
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

/*---------------------------轧花厂认证---------------------------------------*/
public class GinneryAuthActivity extends BaseActivity implements OwnershipAdapter.OnItemClick {

    /**
     * Backs the three-column photo grid; entries hold a path string or the placeholder, and sumbit
     * also counts entries whose data is an OwnershipModel.
     */
    private OwnershipAdapter adapter;

    private CardView cvSubmit;
    /**
     * Becomes true only when a result with code 1003 delivers a ginnery name and code; sumbit
     * stops at its first check while this is false.
     */
    private boolean isSelectGinnery = false;
    private String dataKey;
    private RxPermissions rxPermissions;

    private RecyclerView recyclerView;
    private TextView tvName, tvCode;
    private EditText etKoushu;
    private String mGinneryName;//轧花厂名字
    private String mGinneryCode;//轧花厂代码
    private String mWeikoushu;//喂花口数

    private ArrayList<String> nationList;

    /**
     * Gate for opening this screen: with no logged-in user it opens login, with is_identity other
     * than 1 it offers a dialog leading to real-name certification, and only a verified user
     * reaches this activity.
     */
    public static void startActivity(Activity activity) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if (userModel.getIs_identity() != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                    }
                });
                builder.show();
            } else {
                Intent intent = new Intent(activity, GinneryAuthActivity.class);
                activity.startActivity(intent);
            }
        } else {
            LoginDefaultActivity.startActivity(activity);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_auth;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "轧花厂认证");
        recyclerView = findViewById(R.id.recyclerView);
        cvSubmit = findViewById(R.id.cv_submit);
        tvName = findViewById(R.id.tv_ginnery_name);
        tvCode = findViewById(R.id.tv_ginnery_code);
        etKoushu = findViewById(R.id.et_yahuachang_koushu);
        // Three columns, so the nine-image cap fills at most three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new OwnershipAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        cvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sumbit();
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GinnerySearchActivity.startActivity(GinneryAuthActivity.this, 1002);
            }
        });
    }

    @Override
    protected void initData() {
        // Created here so addImage can ask for permissions later.
        rxPermissions = new RxPermissions(this);
        // Photos passed in through the "nation_price" extra are restored into the grid; for
        // example three paths give three image tiles plus the placeholder, while nine paths give
        // nine tiles and no placeholder.
        nationList = getIntent().getStringArrayListExtra("nation_price");

        if (nationList != null) {
            List<ItemModel> itemModels = new ArrayList<ItemModel>();
            for (int i = 0; i < nationList.size(); i++) {
                itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, nationList.get(i)));
            }
            if (nationList.size() < 9) {
                itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
            }
            adapter.replaceAll(itemModels);
        } else {
            // With no incoming photos the grid starts with only the placeholder tile.
            adapter.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
        }
        // Assumes a logged-in user with a cotton plant model; a status of 1 shows the under-review
        // dialog, whose button then closes this screen.
        int is_certification = UserManager.getInstance().getUserModel().getCottonPlantModels().getIs_certification();
        if (is_certification == 1) {
            show();//弹框提示
        }
    }

    //跳转选择图片
    @Override
    @SuppressLint("CheckResult")
    public void addImage() {
        // If all three permissions are already granted it goes straight to the picker; otherwise
        // RxPermissions asks for them and emits one value, true only when every requested
        // permission was granted, and the picker also needs PermissionUtils.isCameraCanUse() to
        // return true.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            openResource();//有权限，直接打开图片选择
        } else {
            rxPermissions.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean && PermissionUtils.isCameraCanUse()) {  //同意所有权限且有拍照权限
                                openResource();//打开资源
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

    private void openResource() {
        // Current image paths, without the placeholder, are passed as the picker's path list; the
        // picker's limit of nine matches the grid cap.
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
                .filePath("/temp/picture"); //保存图片的目录
        imageConfig.showCamera(); // 是否显示拍照
        imageConfig.mutiSelect();
        imageConfig.mutiSelectMaxSize(9);
        imageConfig.closePreview();
        imageConfig.pathList(path);
        ImageSelector.open(this, imageConfig.build());   // 开启图片选择器
    }

    @Override
    public void deleteOwnership(OwnershipModel model, int position) {

    }

    /**
     * Two kinds of result arrive here. Request code 1002 with RESULT_OK and data carries
     * "select_result" paths that replace the whole grid, re-adding the placeholder when fewer than
     * nine came back, so five paths give six tiles. Whatever the request code, result code 1003
     * carries the chosen ginnery's name and machine code, shows them and allows submission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            List<ItemModel> itemModels = new ArrayList<ItemModel>();
            for (int i = 0; i < pathList.size(); i++) {
                itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, pathList.get(i)));
            }
            if (pathList.size() < 9) {
                itemModels.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
            }
            adapter.replaceAll(itemModels);
        } else if (resultCode == 1003) {
            mGinneryName = data.getStringExtra("corporate_name");
            mGinneryCode = data.getStringExtra("machin_coding");
            tvName.setText(mGinneryName);
            tvCode.setText(mGinneryCode);
            isSelectGinnery = true;
        }
    }

    /**
     * Counts failed uploads in the current round; together with the size of picture it tells
     * setresult when every request has answered.
     */
    private int index;

    /**
     * Each file is sent in its own multipart request with an "image" file part and a "type" field
     * of "plants", so n files produce n separate callbacks: success adds the returned "imgurl" to
     * picture, failure increments index, and both then call setresult. Both lists and the counter
     * are reset first so that a repeated submit starts a fresh round.
     */
    private void uploadFiles(final List<File> files) {
        nationPicture.clear();
        picture.clear();
        index = 0;
        if (files.size() == 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"images[]\";filename=\"\""), RequestBody.create(MediaType.parse("image/png"), ""));
        }
        for (int i = 0; i < files.size(); i++) {
            nationPicture.add(files.get(i).getPath());
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("image", files.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            builder.addFormDataPart("type", "plants");
            CommodityPriceService priceService = Task.create(CommodityPriceService.class, 100);
            // Responses can return in any order, so picture holds URLs in arrival order, which
            // need not match file order.
            priceService.setGuarantessRise(access_token, builder.build().parts()).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(@Nullable Map<String, String> map) {
                    cancelLoading();
                    picture.add(map.get("imgurl"));
                    setresult(files);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast(error);
                    index++;
                    setresult(files);
                }
            });
        }
    }

    /**
     * Image URLs returned by the successful uploads of the current round.
     */
    private List<String> picture = new ArrayList<>();

    /**
     * Runs after every response and acts only on the last one, when successes plus failures equal
     * the file count. Successful URLs are joined with commas: ["a.png", "b.png"] gives
     * "a.png,b.png". If every upload failed, nothing is submitted.
     */
    private void setresult(List<File> size) {
        if (picture.size() + index == size.size()) {
            if (picture.isEmpty()) {
                return;
            }
            String pricePath = null;
            for (int i = 0; i < picture.size(); i++) {
                if (i == 0) {
                    pricePath = picture.get(0);
                } else {
                    pricePath = pricePath + "," + picture.get(i);
                }
            }
            showToast("上传成功");
            this.pricePath = pricePath;
            ginnerySumbit();
        }
    }

    /**
     * Comma-joined URL list built by setresult and sent by ginnerySumbit.
     */
    private String pricePath;
    /**
     * Local paths of the compressed files sent in the current round.
     */
    private ArrayList<String> nationPicture = new ArrayList<>();
    private int resultCode;

    //提交
    @SuppressLint("CheckResult")
    private void sumbit() {
        if (!isSelectGinnery) {
            showToast("请选择轧花厂");
            return;
        }
        mWeikoushu = etKoushu.getText().toString().trim();
        if (StringUtils.isEmpty(mWeikoushu)) {
            showToast("请输入喂花口数");
            return;
        }
        showLoading();

        List<ItemModel> itemModels = adapter.getDataList();
        // Only path strings other than the placeholder are compressed and uploaded; OwnershipModel
        // entries count only toward the photo-present check.
        List<String> uploadPhotos = new ArrayList<>();  // 要上传的图片
        int imageCount = 0;
        for (int i = 0; i < itemModels.size(); i++) {
            Object object = itemModels.get(i).data;
            if (object instanceof String && !object.toString().equals("ADD_DATA")) {
                uploadPhotos.add(object.toString());
                File file = new File(object.toString());
                log.e(file.getName() + "===压缩前===" + file.length() / 1024 + "KB");
            }
            if (object instanceof OwnershipModel) {
                imageCount++;
            }
        }

        if (imageCount == 0 && uploadPhotos.size() == 0) {
            cancelLoading();
            showToast("请上传您的营业执照照片");
            return;
        }
        /* 压缩图片*/
        Flowable.just(uploadPhotos)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> s) throws Exception {
                        return Luban.with(GinneryAuthActivity.this).load(s).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> files) {
                        for (File file : files) {
                            log.e(file.getName() + "---压缩后--" + (file.length() / 1024) + "KB");
                        }

                        uploadFiles(files);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // A compression error ends the attempt here, and no upload starts.
                        cancelLoading();
                        showToast("图片压缩失败");
                    }
                });
    }

    //轧花厂
    private void ginnerySumbit() {
        UserManager instance = UserManager.getInstance();
        UserModel model = instance.getUserModel();
        showLoading();
        Task.create(APIService.class)
                .submitGinnery(access_token, mGinneryName, mGinneryCode, mWeikoushu, pricePath, model.getUsername(),
                        model.getMobile_phone(), model.getId_code())
                .enqueue(new Callback<GinneryAuthModel>() {
                    @Override
                    public void onSuccess(GinneryAuthModel map) {
                        cancelLoading();
                        if (map != null) {
                            int status = map.getStatus();
                            UserManager.getInstance().getUserModel().getCottonPlantModels().setIs_certification(status);
                            show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);

                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its button, which dismisses it and
     * finishes the activity.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("正在审核中...");
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });

        builder.show();
    }

}
