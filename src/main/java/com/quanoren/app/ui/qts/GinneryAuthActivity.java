/*
 * Collects a ginnery choice, a count typed into etKoushu and up to nine photos, then submits them
 * as a certification request. The photos live in the adapter as ItemModel entries whose data is a
 * file path, followed by an "ADD_DATA" entry while fewer than nine are present. On submit, sumbit
 * validates the input, compresses the paths with Luban on an IO thread, and uploadFiles sends each
 * compressed file in its own request. Every response goes through setresult, which after the last
 * one joins the returned URLs into pricePath and calls ginnerySumbit. A successful submission, or
 * a plant already certified on entry, ends in show(), which finishes with RESULT_OK.
 */
package com.quanoren.app.ui.qts;

import android.Manifest;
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
import com.quanoren.app.ui.my.my.CertificationActivity;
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

/**
 * The adapter reports item actions through OnItemClick; here only addImage does work, and
 * deleteOwnership has an empty body.
 */
public class GinneryAuthActivity extends BaseActivity implements OwnershipAdapter.OnItemClick {

    private RxPermissions rxPermissions;
    private OwnershipAdapter adapter;

    private CardView cvSubmit;
    private TextView tvName, tvCode;
    private RecyclerView recyclerView;
    private EditText etKoushu;

    /**
     * The name and code come from the search result handled in onActivityResult, and mWeikoushu is
     * read in sumbit; all three are sent by ginnerySumbit.
     */
    private String mGinneryName, mGinneryCode, mWeikoushu;
    private ArrayList<String> nationList;
    /**
     * Set to true only when a result with code 1003 arrives, and sumbit stops with a toast until
     * then.
     */
    private boolean isSelectGinnery = false;

    /**
     * Gatekeeps the screen: no cached user opens login, a user whose is_identity is not 1 gets a
     * dialog offering CertificationActivity, and only a verified user reaches the form.
     */
    public static void startActivity(Activity activity) {
        UserModel um = UserManager.getInstance().getUserModel();
        if (um != null) {
            if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                builder.show();
            } else {
                Intent intent = new Intent(activity, GinneryAuthActivity.class);
                // Started for a result so the caller learns of a submission through the RESULT_OK
                // that show() sets before finishing.
                activity.startActivityForResult(intent, 1111);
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

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        cvSubmit = (CardView) findViewById(R.id.cv_submit);
        tvName = (TextView) findViewById(R.id.tv_ginnery_name);
        tvCode = (TextView) findViewById(R.id.tv_ginnery_code);
        etKoushu = (EditText) findViewById(R.id.et_yahuachang_koushu);

        // Three photo tiles per row.
        GridLayoutManager gm = new GridLayoutManager(this, 3);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gm);

        adapter = new OwnershipAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);

        cvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbit();
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen ginnery comes back through onActivityResult with result code 1003,
                // which carries corporate_name and machin_coding.
                GinnerySearchActivity.startActivity(GinneryAuthActivity.this, 1002);
            }
        });
    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);

        // Optional list of existing photo paths that pre-fills the grid.
        nationList = getIntent().getStringArrayListExtra("nation_price");

        if (nationList != null) {
            List<ItemModel> list = new ArrayList<>();

            for (int i = 0; i < nationList.size(); i++) {
                list.add(new ItemModel(1018, nationList.get(i)));
            }

            // The add tile is appended only below nine photos, matching the picker's limit of 9;
            // for example 4 paths give 5 entries, 9 paths give 9 and no tile.
            if (nationList.size() < 9) {
                list.add(new ItemModel(1018, "ADD_DATA"));
            }

            adapter.replaceAll(list);
        } else {
            // Without the extra the grid holds just the add tile.
            adapter.add(new ItemModel(1018, "ADD_DATA"));
        }

        // An already certified plant skips the form and sees the review dialog at once, whose
        // button finishes the screen.
        if (UserManager.getInstance().getUserModel().getCottonPlantModels().getIs_certification() == 1) {
            show();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void addImage() {
        // When all three permissions are already granted the picker opens without a prompt.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openResource();
        } else {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // RxPermissions emits a single true only when every requested
                            // permission is granted; the picker also requires
                            // PermissionUtils.isCameraCanUse() to return true.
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

    /**
     * Opens the image picker with the current paths preselected, so its result replaces the whole
     * selection rather than adding to it.
     */
    private void openResource() {
        List<ItemModel> list = adapter.getDataList();
        ArrayList<String> path = new ArrayList<>();

        for (ItemModel item : list) {
            // The add tile is the only entry that is not a path and is left out of the
            // preselection.
            if (!item.data.equals("ADD_DATA")) {
                path.add((String) item.data);
            }
        }

        ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");

        builder.showCamera();
        builder.mutiSelect();
        builder.mutiSelectMaxSize(9);
        builder.closePreview();
        builder.pathList(path);
        // The picker is opened from this activity, so its selection returns through
        // onActivityResult.
        ImageSelector.open(this, builder.build());
    }

    @Override
    public void deleteOwnership(OwnershipModel model, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request 1002 with RESULT_OK is read as a photo list under "select_result"
        // and rebuilds the grid, adding the add tile again below nine entries.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> list = data.getStringArrayListExtra("select_result");
            List<ItemModel> ownList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                ownList.add(new ItemModel(1018, list.get(i)));
            }

            if (list.size() < 9) {
                ownList.add(new ItemModel(1018, "ADD_DATA"));
            }

            adapter.replaceAll(ownList);
        } else if (resultCode == 1003) {
            mGinneryName = data.getStringExtra("corporate_name");
            mGinneryCode = data.getStringExtra("machin_coding");

            tvName.setText(mGinneryName);
            tvCode.setText(mGinneryCode);

            isSelectGinnery = true;
        }
    }

    /**
     * picture collects returned image URLs, nationPicture the local paths of the files sent, and
     * index counts failed uploads; uploadFiles resets all three before each batch.
     */
    private List<String> picture = new ArrayList<>();
    private ArrayList<String> nationPicture = new ArrayList<>();
    /**
     * Comma-joined URLs built by setresult and sent by ginnerySumbit.
     */
    private String pricePath;
    private int resultCode;
    private int index;

    /**
     * Uploads run in parallel, one multipart request per file with fields "image" and "type" =
     * "plants"; completions arrive in any order and each calls setresult.
     */
    private void uploadFiles(final List<File> files) {
        nationPicture.clear();
        picture.clear();
        index = 0;
        if (files.size() == 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"images[]\";filename=\"" + "" + "\""),
                    RequestBody.create(MediaType.parse("image/png"), ""));
        }
        for (int i = 0; i < files.size(); i++) {
            nationPicture.add(files.get(i).getPath());

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("image", files.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            builder.addFormDataPart("type", "plants");
            Task.create(CommodityPriceService.class, 100L).setGuarantessRise(access_token, builder.build().parts())
                    .enqueue(new Callback<Map<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable Map<String, String> result) {
                            // Loading is cancelled on every response, so it can end before the
                            // last upload finishes.
                            cancelLoading();
                            // URLs are added in the order responses arrive, not the order of the
                            // files.
                            picture.add(result.get("imgurl"));
                            setresult(files);
                        }

                        @Override
                        public void onFailure(@NonNull String msg) {
                            cancelLoading();
                            showToast(msg);
                            // A failure still counts toward the total so that setresult can tell
                            // when the batch is done.
                            index++;
                            setresult(files);
                        }
                    });
        }
    }

    private void setresult(List<File> size) {
        // This runs after every response, and the form is sent only once successes plus failures
        // equal the file count. For example, with 3 files, 2 URLs and 1 failure give 2 + 1 = 3,
        // and pricePath becomes "url1,url2". If every upload fails, nothing is sent.
        if (picture.size() + index == size.size()) {
            if (picture.isEmpty()) {
                return;
            }
            // Joins the URLs with commas, for example ["a","b","c"] becomes "a,b,c".
            String s = null;
            for (int i = 0; i < picture.size(); i++) {
                if (i == 0) {
                    s = picture.get(0);
                } else {
                    s = s + "," + picture.get(i);
                }
            }

            showToast("上传成功");
            pricePath = s;

            // Only reached once per batch, after the last response and with at least one URL.
            ginnerySumbit();
        }
    }

    @SuppressLint("CheckResult")
    private void sumbit() {
        // Checks run in order: ginnery chosen, then a non-empty trimmed count, then at least one
        // photo; every exit after showLoading cancels it.
        if (!isSelectGinnery) {
            showToast("请选择轧花厂");
            return;
        }

        mWeikoushu = etKoushu.getText().toString().trim();

        if (StringUtils.isEmpty(mWeikoushu)){
            showToast("请输入喂花口数");
            return;
        }

        showLoading();

        List<ItemModel> data = adapter.getDataList();

        List<String> compress = new ArrayList<>();

        int ownN = 0;

        // Only String data other than "ADD_DATA" is treated as a file path to compress;
        // OwnershipModel entries are counted but not uploaded.
        for (int x = 0; x < data.size(); x++) {
            Object object = data.get(x).data;

            if (object instanceof String && !object.toString().equals("ADD_DATA")) {
                compress.add(object.toString());

                File file = new File(object.toString());
                log.e(file.getName() + "===压缩前===" + (file.length() / 1024) + "KB");
            }

            if (object instanceof OwnershipModel) {
                ownN += 1;
            }
        }

        // With no paths and no OwnershipModel entries the user is asked for the business licence
        // photo.
        if (ownN == 0 && compress.size() == 0) {

            cancelLoading();
            showToast("请上传您的营业执照照片");
        } else {

            // Compression runs on an IO thread because Luban.get() reads and writes files
            // synchronously; the result is moved back to the main thread before uploading.
            Flowable.just(compress)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<String>, List<File>>() {
                        @Override
                        public List<File> apply(@NonNull List<String> list) throws Exception {
                            return Luban.with(GinneryAuthActivity.this).load(list).get();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(@NonNull List<File> list) {


                            for (File file : list) {
                                log.e(file.getName() + "---压缩后--" + (file.length() / 1024) + "KB");
                            }
                            uploadFiles(list);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable e) {
                            // A compression error stops the submission with a toast and nothing is
                            // uploaded.
                            cancelLoading();
                            showToast("图片压缩失败");
                        }
                    });
        }
    }

    private String dataKey;

    /**
     * Sends the ginnery name, code, count and comma-joined image URLs.
     */
    private void ginnerySumbit() {
        showLoading();

        Task.create(APIService.class, "http://api.example/").submitGinnery(access_token, mGinneryName, mGinneryCode, mWeikoushu, pricePath)
                .enqueue(new Callback<GinneryAuthModel>() {
                    @Override
                    public void onSuccess(GinneryAuthModel result) {
                        cancelLoading();

                        if (result != null) {
                            UserModel userModel = UserManager.getInstance().getUserModel();
                            // Marks the cached user's plant with yahua_status 1 so other screens
                            // can read it without a refresh.
                            userModel.getCottonPlantModels().setYahua_status(1);

                            show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                        showToast(msg);
                    }
                });
    }

    /**
     * Non-cancellable so the user can leave only through the button, which sets RESULT_OK and
     * finishes for the caller that used request 1111.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("正在审核中...");
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        builder.show();
    }
}
