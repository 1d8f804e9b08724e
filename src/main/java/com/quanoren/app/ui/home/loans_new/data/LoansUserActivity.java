/*
 * Collects a loan applicant's identity and personal details, prefills them from data passed in the
 * intent, and uploads them. initData reads an entry type and a serialized LoansUserModel. Type 1
 * fills the form from saved user data and type 2 from ID card data; both show the stored card
 * images and copy them to local files on background threads. Picking a new front image sends it to
 * the presenter for recognition, and the result refills the identity fields. UpUserData validates
 * the form, builds a multipart body and uploads it; on success onSuccess picks the next screen by
 * marriage code and forwards model to it.
 */
package com.quanoren.app.ui.home.loans_new.data;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.LoansCardModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.home.loans_new.data.married.DivorceActivity;
import com.quanoren.app.ui.home.loans_new.data.married.MarriedActivity;
import com.quanoren.app.ui.home.loans_new.data.parcel.ParcelActivity;
import com.quanoren.app.utils.NationUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.address.AddressPickTask;
import com.quanoren.app.widget.address.City;
import com.quanoren.app.widget.address.County;
import com.quanoren.app.widget.address.Province;
import com.quanoren.app.widget.certificateCamera.CameraActivity;
import com.quanoren.library.picture.Picture;
import com.quanoren.library.utils.Log;
import com.quanoren.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter responses come back through the APIPresenter.View callbacks below, and the request
 * codes CARDUSER and UPLOANSUSER tell the two calls apart.
 */
public class LoansUserActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {

    private ImageView ivCertification1;
    private ImageView ivCertification2;
    /**
     * Bottom sheet offering camera or album. It is built once in initView and shared by both card
     * image views; changeType records which side opened it.
     */
    private Dialog headerDialog;
    /**
     * Rebuilt by initMarriageDialog each time the marriage row is tapped, so it stays null until
     * that row is first used.
     */
    private Dialog MarriageDialog;

    private EditText etUserName;
    private EditText etPhone;
    private EditText etAddress;
    private EditText etIDNumber;
    private EditText etAddressXX;
    private EditText etIncome;
    private TextView tvMan;
    private TextView tvWoMan;
    private TextView tvNation;
    private TextView tvAddress;
    private TextView tvMarriage;
    private ShapeButton btnUpdata;
    private RelativeLayout layNation;
    private RelativeLayout layAddress;
    private RelativeLayout layMarriage;
    /**
     * The next nine strings are read from the widgets by UpUserData just before sending, so
     * between uploads they only hold the last submitted values.
     */
    private String userName;
    private String mobile;
    private String indivSex;
    private String nat;
    private String idCardAddress;
    private String idCardBack;
    private String idCardNumber;
    private String postAddress;
    private String income;
    /**
     * city, county and place come either from the saved user data or from the address picker. In
     * the picker callback, county receives the province name and place receives the county name.
     */
    private String city;
    private String county;
    private String place;
    /**
     * 1 means the front card image and 2 the back. It is set before headerDialog is shown and read
     * later by takePhoto and onActivityResult.
     */
    private int changeType;
    /**
     * One of the codes "10", "20", "30", "40" or "90", or null until user data or a dialog choice
     * sets it.
     */
    private String marriage;
    /**
     * Refreshed by every getNationData call; its order matches the name list the picker shows, so
     * one index refers to the same nation in both.
     */
    private List<NationUtils.NationModel> nationJson;
    private LoansPresenter presenter;
    /**
     * The ENNAME of the matched nation, sent as indiv_ntn_code. UpUserData refuses to send while
     * it is null.
     */
    private String nationId;
    /**
     * Request codes passed to the presenter and handed back as the type argument of onSuccess.
     */
    private static final int CARDUSER = 1;
    private static final int UPLOANSUSER = 2;
    /**
     * Built lazily on the first showNationPicker call and reused after that.
     */
    private OptionsPickerView pvCustomOptions;
    private LoansCardModel mCardModel;//身份证识别
    private boolean isCardUser =false;
    /**
     * Local path of the front card image, filled by the download thread or by a picked image.
     * UpUserData refuses to send while it is null.
     */
    private String idCardCover;
    private LoansUserModel model;
    private LoansUserModel.UserBean mUserData;//用户数据
    private LoansUserModel.IdCardBean mCardData;//证件数据
    /**
     * Entry mode from the USERTYPE extra. The default 3 matches no case in initData, so the form
     * then starts empty.
     */
    private  int type;
    /**
     * File handles built from the two image paths at upload time.
     */
    private File mCoverFile;
    private File mBackFile;

    @Override
    protected int getContentView() {
        // The layout that holds every field and button looked up in initView.
        return R.layout.activity_borrower_message;
    }

    @Override
    protected void initView() {

        initTitle(R.drawable.ic_back2, "申请人信息");
        ivCertification1 = (ImageView) findViewById(R.id.ivCertification1);
        ivCertification2 = (ImageView) findViewById(R.id.ivCertification2);
        etUserName = (EditText) findViewById(R.id.et_loans_user_Name);
        etPhone = (EditText) findViewById(R.id.et_loans_user_phone);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etIDNumber = (EditText) findViewById(R.id.etIDNumber);
        etAddressXX = (EditText) findViewById(R.id.et_address_xiangxi);
        etIncome = (EditText) findViewById(R.id.etIncome);
        tvMan = (TextView) findViewById(R.id.tvMan);
        tvWoMan = (TextView) findViewById(R.id.tvWoMan);
        tvNation = (TextView) findViewById(R.id.tvNation);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvMarriage = (TextView) findViewById(R.id.tvMarriage);
        layNation = (RelativeLayout) findViewById(R.id.layNation);
        layAddress = (RelativeLayout) findViewById(R.id.layAddress);
        layMarriage = (RelativeLayout) findViewById(R.id.layMarriage);
        btnUpdata = (ShapeButton) findViewById(R.id.btn_updata_loans);
        // Built here because the card image clicks call headerDialog.show() without a null check.
        initHeaderDialog();
    }

    @Override
    protected void initListener() {

        // Every clickable view, including the items inside both dialogs, routes to the single
        // onClick below.
        ivCertification1.setOnClickListener(this);
        ivCertification2.setOnClickListener(this);
        tvMan.setOnClickListener(this);
        tvWoMan.setOnClickListener(this);
        layNation.setOnClickListener(this);
        layAddress.setOnClickListener(this);
        layMarriage.setOnClickListener(this);
        btnUpdata.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The extra defaults to 3 when it is absent.
        type = getIntent().getIntExtra("USERTYPE", 3);
        presenter = new LoansPresenter(this);
        // Both switch branches dereference model, and onSuccess forwards it, so callers using type
        // 1 or 2 must supply it.
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");
        switch (type){
            case 1://用户信息
                mUserData = model.getUser();
                setUserView();
                break;
            case 2://证件信息
                mCardData=model.getId_card();
                showIdCard();
                break;
        }
    }

    private void showIdCard() {
        // An empty URL means no stored image: the placeholder view stays as it is and idCardCover
        // stays unset.
        if (!model.getYiqian_cover_id_card().equals("")) {

            // The placeholder and the error image are the same blank card drawable, so a failed
            // load looks like an empty slot.
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .placeholder(R.drawable.ic_certification1)
                    .error(R.drawable.ic_certification1);
            Glide.with(LoansUserActivity.this)
                    .load(model.getYiqian_cover_id_card())
                    .apply(options)
                    .into(ivCertification1);

            // The same URL is fetched a second time as a file on a worker thread, because
            // FutureTarget.get() blocks. FileUtils.FileToLocal stores it under cover_img.jpg, and
            // the returned path lets UpUserData send the image without the user picking it again.
            // Until the thread finishes, idCardCover is null and UpUserData asks for the front
            // image.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FutureTarget<File> target = Glide.with(LoansUserActivity.this)
                                .asFile()
                                .load(model.getYiqian_cover_id_card())
                                .submit();
                        idCardCover = com.quanoren.app.utils.FileUtils.FileToLocal(target.get(), "cover_img.jpg");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Same display-and-download steps for the back image, whose local path goes to idCardBack.
        if (!model.getYiqian_back_id_card().equals("")) {
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .placeholder(R.drawable.ic_certification2)
                    .error(R.drawable.ic_certification2);
            Glide.with(LoansUserActivity.this)
                    .load(model.getYiqian_back_id_card())
                    .apply(options)
                    .into(ivCertification2);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FutureTarget<File> target = Glide.with(LoansUserActivity.this)
                                .asFile()
                                .load(model.getYiqian_back_id_card())
                                .submit();
                    // This runs on the worker thread; the path becomes visible to UpUserData only
                    // after the download completes.
                    idCardBack = com.quanoren.app.utils.FileUtils.FileToLocal(target.get(), "back_img.jpg");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        //姓名
        etUserName.setText(mCardData.getName());
        //住址
        etAddress.setText(mCardData.getAddress());
        //性别
        if (mCardData.getSex().equals("男")){
            // Any value other than the male label, including an empty one, selects the female
            // option.
            tvMan.setSelected(true);
        }else {
            tvWoMan.setSelected(true);
        }
        //民族名称统一以“族”结尾
        if (mCardData.getNationality().isEmpty() || mCardData.getNationality().endsWith("族")){
            // Appending the suffix lets the name match a list entry. For example, a bare
            // nationality becomes the name plus 族 before the lookup. An empty value stays empty,
            // matches nothing, and leaves nationId untouched.
            tvNation.setText(mCardData.getNationality());
            setNationId(mCardData.getNationality());
        }else {
            tvNation.setText(mCardData.getNationality()+"族");
            setNationId(mCardData.getNationality()+"族");
        }
        // The card number fills the certificate field, which UpUserData sends as cert_code.
        etIDNumber.setText(mCardData.getNum());
    }

    private void setUserView() {

        // Same image handling as showIdCard, but the URLs come from the user's nested ID card
        // object.
        if (!mUserData.getId_card().getCover_img().equals("")) {

            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .placeholder(R.drawable.ic_certification1)
                    .error(R.drawable.ic_certification1);
            Glide.with(LoansUserActivity.this)
                    .load(mUserData.getId_card().getCover_img())
                    .apply(options)
                    .into(ivCertification1);

            // The background copy sets idCardCover under the same name, cover_img.jpg, that
            // showIdCard uses.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FutureTarget<File> target = Glide.with(LoansUserActivity.this)
                                .asFile()
                                .load(mUserData.getId_card().getCover_img())
                                .submit();
                        idCardCover = com.quanoren.app.utils.FileUtils.FileToLocal(target.get(), "cover_img.jpg");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        // The back image is handled the same way and fills idCardBack.
        if (!mUserData.getId_card().getBack_img().equals("")) {
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .placeholder(R.drawable.ic_certification2)
                    .error(R.drawable.ic_certification2);
            Glide.with(LoansUserActivity.this)
                    .load(mUserData.getId_card().getBack_img())
                    .apply(options)
                    .into(ivCertification2);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FutureTarget<File> target = Glide.with(LoansUserActivity.this)
                                .asFile()
                                .load(mUserData.getId_card().getBack_img())
                                .submit();
                        idCardBack = com.quanoren.app.utils.FileUtils.FileToLocal(target.get(), "back_img.jpg");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        etUserName.setText(mUserData.getCus_name());
        etPhone.setText(mUserData.getMobile());
        // "1" selects male and any other value selects female, matching the "1"/"2" codes
        // UpUserData sends.
        if (mUserData.getIndiv_sex().equals("1")){
            tvMan.setSelected(true);
        }else {
            tvWoMan.setSelected(true);
        }
        tvNation.setText(mUserData.getIndiv_ntn());
        // The suffix is normalised the same way as in showIdCard before the code lookup.
        if (mUserData.getIndiv_ntn().isEmpty() || mUserData.getIndiv_ntn().endsWith("族")){
            tvNation.setText(mUserData.getIndiv_ntn());
            setNationId(mUserData.getIndiv_ntn());
        }else {
            tvNation.setText(mUserData.getIndiv_ntn()+"族");
            setNationId(mUserData.getIndiv_ntn()+"族");
        }
        // This second lookup uses the raw name. When that name lacks the suffix it matches
        // nothing, and the nationId found just above stays in place.
        setNationId(mUserData.getIndiv_ntn());
        etAddress.setText(mUserData.getIndiv_houh_reg_add());
        etIDNumber.setText(mUserData.getCert_code());
        // The three parts are joined with no separator, in the same order the address picker
        // callback uses.
        tvAddress.setText(mUserData.getCounty()+mUserData.getCity()+mUserData.getPlace());
        etAddressXX.setText(mUserData.getPost_addr());

        // Turns the stored code into its label. A code outside these five leaves mar_st null,
        // while marriage below still keeps the raw code.
        String mar_st=null;
        switch (mUserData.getIndiv_mar_st()){
           case "10": mar_st="未婚"; break;
            case "20": mar_st="已婚"; break;
            case "30": mar_st="丧偶"; break;
            case "40": mar_st="离婚"; break;
            case "90": mar_st="未说明的婚姻状况"; break;
        }
        // Keeping the code means UpUserData can send it without the marriage dialog being
        // reopened.
        marriage=mUserData.getIndiv_mar_st();
        tvMarriage.setText(mar_st);

        etIncome.setText(mUserData.getIndiv_ann_incm());
        // Seeding the address fields lets validation pass without the picker being reopened.
        county=mUserData.getCounty();
        city=mUserData.getCity();
        place=mUserData.getPlace();
    }

    /**
     * Reloads the nation list, then scans it for the first entry whose CNNAME equals nationName.
     * With no match, nationId keeps its previous value.
     */
    private void setNationId(String nationName) {
        getNationData();
        for (NationUtils.NationModel nationModel : nationJson) {
            if (nationModel.getCNNAME().equals(nationName)){
                nationId=nationModel.getENNAME();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ids from both dialog layouts are handled here too, because each dialog registers
        // this activity as its listener.
        switch (v.getId()) {
            case R.id.layNation:
                showNationPicker();
                break;
            case R.id.layAddress:
                initAddressDialog();
                break;
            case R.id.ivCertification1://选择身份证正面
                // changeType must be set before the sheet opens, because the camera or album
                // result is routed by it.
                changeType = 1;
                headerDialog.show();
                break;
            case R.id.ivCertification2://选择身份证反面
                changeType = 2;
                headerDialog.show();
                break;
            case R.id.tvMan:
                tvMan.setSelected(true);
                tvWoMan.setSelected(false);
                break;
            case R.id.tvWoMan:
                tvWoMan.setSelected(true);
                tvMan.setSelected(false);
                break;
            case R.id.tvCamera://拍照
                takePhoto();
                headerDialog.dismiss();
                break;
            case R.id.tvPhotoAlbum://相机相册
                // The album picker crops to a 100:68 aspect and starts with request code 2. Its
                // path is read back in onActivityResult through Picture.getImagePath.
                Picture picture = Picture.of(this).crop();
                picture.withAspect(100, 68);
                picture.start(2);
                headerDialog.dismiss();
                break;
            // Both dialog layouts use the tvCancel id, so both are dismissed. The null checks
            // matter because MarriageDialog exists only after the marriage row has been tapped
            // once.
            case R.id.tvCancel:
                if (headerDialog != null) {
                    headerDialog.dismiss();
                }
                if (MarriageDialog != null) {
                    MarriageDialog.dismiss();
                }
                break;
            case R.id.layMarriage:
                // A new dialog is inflated and wired on every tap before it is shown.
                initMarriageDialog();
                MarriageDialog.show();
                break;
            // Each option stores both the label and the code. The codes are the same ones
            // setUserView decodes and onSuccess routes on.
            case R.id.tvSpinsterhood:
                tvMarriage.setText("未婚");
                MarriageDialog.dismiss();
                marriage = "10";
                break;
            case R.id.tvMarried:
                tvMarriage.setText("已婚");
                MarriageDialog.dismiss();
                marriage = "20";
                break;
            case R.id.tvWidowed:
                tvMarriage.setText("丧偶");
                MarriageDialog.dismiss();
                marriage = "30";
                break;
            case R.id.tvDivorce:
                tvMarriage.setText("离婚");
                MarriageDialog.dismiss();
                marriage = "40";
                break;
            case R.id.tvUnspecified:
                tvMarriage.setText("未说明的婚姻");
                MarriageDialog.dismiss();
                marriage = "90";
                break;
            case R.id.btn_updata_loans:
                // Validation and the upload both happen in UpUserData; nothing is sent if a check
                // fails.
                UpUserData();
                break;
        }
    }

    /**
     * Returns the CNNAME values in list order and, as a side effect, replaces nationJson, so an
     * index into the result also indexes nationJson.
     */
    private List<String> getNationData() {
        nationJson = NationUtils.getInstance(LoansUserActivity.this).getJson();
        List<String> list = new ArrayList<>();
        for (NationUtils.NationModel model : nationJson) {
            list.add(model.getCNNAME());
        }
        return list;
    }

    private void showNationPicker() {
        // Hides the soft keyboard so it does not cover the picker.
        Utils.hideKeyboard(LoansUserActivity.this);
        if (pvCustomOptions == null) {
            // Captured by the select listener, so a row index is turned back into the displayed
            // name.
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(getNationData());
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    // options1 indexes both arrayList and nationJson, which were read from
                    // NationUtils in the same order.
                    tvNation.setText(arrayList.get(options1));
                    nationId = nationJson.get(options1).getENNAME();
                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View view) {
                    // The custom layout supplies its own buttons. OK calls returnData, which fires
                    // onOptionsSelect above with the current row.
                    view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pvCustomOptions != null) {
                                pvCustomOptions.dismiss();
                            }
                        }
                    });
                    view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomOptions.returnData();
                        }
                    });
                }
            }).setDividerColor(Color.WHITE)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5")).build();
            // Preselects the row whose name equals the nation currently shown. This happens only
            // when the picker is first built.
            pvCustomOptions.setSelectOptions(arrayList.indexOf(tvNation.getText().toString()));
            pvCustomOptions.setPicker(arrayList);//添加数据
            // The back key does not close the picker; only the layout's buttons or a tap outside
            // it do.
            pvCustomOptions.setKeyBackCancelable(false);
        }
        pvCustomOptions.show();
    }

    /**
     * 婚姻状况
     */
    private void initMarriageDialog() {
        // Both bottom dialogs are pinned to the bottom edge and stretched to the full screen
        // width.
        View view = LayoutInflater.from(LoansUserActivity.this).inflate(R.layout.layout_marriage_dialog, null);
        MarriageDialog = new Dialog(this, R.style.bottom_dialog);
        MarriageDialog.setContentView(view);
        if (MarriageDialog.getWindow() != null) {
            MarriageDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lp = MarriageDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        MarriageDialog.getWindow().setAttributes(lp);
        // Each status option and the cancel item call back into onClick, where they are told apart
        // by id.
        view.findViewById(R.id.tvSpinsterhood).setOnClickListener(this);
        view.findViewById(R.id.tvMarried).setOnClickListener(this);
        view.findViewById(R.id.tvWidowed).setOnClickListener(this);
        view.findViewById(R.id.tvDivorce).setOnClickListener(this);
        view.findViewById(R.id.tvUnspecified).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    private void initHeaderDialog() {
        // The same bottom-sheet setup, for choosing between the camera and the album.
        View view = LayoutInflater.from(LoansUserActivity.this).inflate(R.layout.layout_header_dialog, null);
        headerDialog = new Dialog(this, R.style.bottom_dialog);
        headerDialog.setContentView(view);
        if (headerDialog.getWindow() != null) {
            headerDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lp = headerDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        headerDialog.getWindow().setAttributes(lp);
        // Camera, album and cancel are all handled in onClick.
        view.findViewById(R.id.tvCamera).setOnClickListener(this);
        view.findViewById(R.id.tvPhotoAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String path;
        String name = "";
        // The pair 19/20 is read as a camera result. Any other pair is passed to
        // Picture.getImagePath with the request code, for example code 2 from the album. A null or
        // empty path ends handling with nothing changed.
        if (requestCode == 19 && resultCode == 20) {
            //相机拍照
            path = CameraActivity.getResult(data);
        } else {
            //相册选择
            path = Picture.getImagePath(requestCode, resultCode, data);
        }
        if (path != null && path.length() > 0) {
            // name is the form field name; only the front branch below uses it.
            if (changeType == 1) {
                name = "cover_img_id";
                idCardCover = path;
            }
            if (changeType == 2) {
                name = "back_img_id";
                idCardBack = path;
            }

            // Only the front image is sent for recognition. A one-part form is built with a
            // hand-written Content-Disposition header and an image/png body. The reply arrives in
            // onSuccess with CARDUSER.
            if (changeType == 1) {
                //识别身份证
                File file = new File(path);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + name + "\";filename=\"" + file.getName() + "\"")
                        , RequestBody.create(MediaType.parse("image/png"), file));
                presenter.getCardUser(access_token, builder, CARDUSER);
                // The preview shows the picked file at once, without waiting for recognition.
                Glide.with(this).load(path).into(ivCertification1);
            }
            if (changeType==2){
                Glide.with(this).load(path).into(ivCertification2);
            }
        }
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onSuccess(Object object, int type) {

        // The type parameter hides the field of the same name; here it is the request code given
        // to the presenter.
        switch (type) {
            case CARDUSER:
                // The recognition result is kept and copied into the form.
                mCardModel = (LoansCardModel) object;
                getCardUser();
                break;
            case UPLOANSUSER:
                // marriage is non-null here because UpUserData stops before sending when it is
                // empty. "20" leads to MarriedActivity, "40" to DivorceActivity, and any other
                // code to ParcelActivity.
                if (marriage.equals("20")) {
                    Intent intent = new Intent(LoansUserActivity.this, MarriedActivity.class);
                    // model is forwarded as it came from the intent; the submitted form values are
                    // not copied into it here.
                    intent.putExtra("USERDATA",model);
                    startActivity(intent);
                } else if (marriage.equals("40")) {
                    Intent intent = new Intent(LoansUserActivity.this, DivorceActivity.class);
                    intent.putExtra("USERDATA",model);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoansUserActivity.this, ParcelActivity.class);
                    Log.D(LoansUserActivity.class.getName()+"-----"+model.toString());
                    intent.putExtra("USERDATA",model);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {
        // Failure messages from the presenter are shown as a toast.
        showToast(failure);
    }

    /**
     * Copies the recognised card fields into the form, replacing what the user had entered.
     */
    private void getCardUser() {
        etUserName.setText(mCardModel.getName());
        // The two sexes are set independently, so an unrecognised value clears both, and
        // UpUserData then asks for a sex.
        tvMan.setSelected(mCardModel.getSex().equals("男"));
        tvWoMan.setSelected(mCardModel.getSex().equals("女"));
        // Unlike showIdCard, the suffix is always appended here, even when the nationality already
        // ends with it.
        tvNation.setText(mCardModel.getNationality() + "族");
        etAddress.setText(mCardModel.getAddress());
        etIDNumber.setText(mCardModel.getNum());
        List<NationUtils.NationModel> nations = NationUtils.getInstance(LoansUserActivity.this).getJson();
        // nationId is reset first, so an unmatched nationality blocks the upload until the user
        // picks a nation from the list.
        nationId = null;
        for (NationUtils.NationModel nation : nations) {
            if (nation.getCNNAME().equals(mCardModel.getNationality() + "族")) {
                nationId = nation.getENNAME();
                break;
            }
        }
    }

    private void takePhoto() {
        // Any changeType other than 1 opens the camera in mode 2.
        if (changeType == 1)
            takePhoto(1);
        else
            takePhoto(2);
    }

    private void takePhoto(int type) {
        //检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, this only requests it with code 18 and does not open the
            // camera; a later tap after permission is granted opens it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 18);
        } else {
            CameraActivity.openCertificateCamera(this, type);
        }
    }

    private void initAddressDialog() {
        // The picker opens with the three given names as its starting selection.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // A pick is stored only when a county is present. Otherwise the earlier address
                // values and text stay as they were.
                if (county != null) {
                    LoansUserActivity.this.county = province.getAreaName();
                    LoansUserActivity.this.city = city.getAreaName();
                    LoansUserActivity.this.place = county.getAreaName();
                    tvAddress.setText(LoansUserActivity.this.county + LoansUserActivity.this.city + place);
                }
            }
        });
        task.execute("北京", "北京", "东城");
    }

    /**
     * Reads and checks the fields in form order. The first failing check shows a toast and
     * returns, so at most one prompt appears per tap.
     */
    private void UpUserData() {

        userName = etUserName.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            showToast("请输入姓名");
            return;
        }
        mobile = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            showToast("请输入联系方式");
            return;
        }
        // StringUtils.isMobile decides whether the number is accepted.
        if (!StringUtils.isMobile(mobile)) {
            showToast("请输入正确联系方式");
            return;
        }
        // The selected sex is turned into the "1"/"2" code the server field expects.
        if (tvMan.isSelected()) {
            indivSex = "1";
        } else if (tvWoMan.isSelected()) {
            indivSex = "2";
        } else {
            showToast("请选择性别");
            return;
        }
        nat = tvNation.getText().toString().trim();
        // A nation that matches no list entry has no code to send: it is picked from the list.
        if (StringUtils.isEmpty(nat) || nationId == null) {
            showToast("请选择民族");
            return;
        }
        idCardAddress = etAddress.getText().toString().trim();
        if (StringUtils.isEmpty(idCardAddress)) {
            showToast("请输入住址");
            return;
        }
        idCardNumber = etIDNumber.getText().toString().trim();
        if (StringUtils.isEmpty(idCardNumber)) {
            showToast("请输入证件号");
            return;
        }
        // The address check passes when at least one of the three parts is non-empty.
        if (StringUtils.isEmpty(county) && StringUtils.isEmpty(city) && StringUtils.isEmpty(place)) {
            showToast("请选择现家庭住址");
            return;
        }
        postAddress = etAddressXX.getText().toString().trim();
        if (StringUtils.isEmpty(postAddress)) {
            showToast("请输入住址详情");
            return;
        }
        if (StringUtils.isEmpty(marriage)) {
            showToast("请选择婚姻状况");
            return;
        }
        income = etIncome.getText().toString().trim();
        if (StringUtils.isEmpty(income)) {
            showToast("请输入年收入");
        }
        // Both paths come either from the background download of stored images or from
        // onActivityResult.
        if(idCardCover==null){
            showToast("请上传身份证正面照");
            return;
        }
        if(idCardBack==null){
            showToast("请上传身份证反面照");
            return;
        }

        // Two file parts, under cover_img_id and back_img_id with a generic multipart content
        // type, are followed by the text fields.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        mCoverFile = new File(idCardCover);
        mBackFile = new File(idCardBack);
        String coverName="cover_img_id";
        String backName="back_img_id";
        RequestBody coverBody = RequestBody.create(MediaType.parse("multipart/form-data"), mCoverFile);
        builder.addFormDataPart(coverName,mCoverFile.getName(),coverBody);
        RequestBody backBody = RequestBody.create(MediaType.parse("multipart/form-data"), mBackFile);
        builder.addFormDataPart(backName,mBackFile.getName(),backBody);

        builder.addFormDataPart("cus_name",userName);
        builder.addFormDataPart("mobile",mobile);
        builder.addFormDataPart("indiv_sex",indivSex);
        // The nation name is sent next to its code, which is added as indiv_ntn_code below.
        builder.addFormDataPart("indiv_ntn",nat);
        builder.addFormDataPart("indiv_houh_reg_add",idCardAddress);
        builder.addFormDataPart("cert_code",idCardNumber);
        builder.addFormDataPart("post_addr",postAddress);
        builder.addFormDataPart("indiv_mar_st",marriage);
        builder.addFormDataPart("indiv_ann_incm",income);
        // The three address parts keep the field names county, city and place, whatever the picker
        // put into them.
        builder.addFormDataPart("county",county);
        builder.addFormDataPart("city",city);
        builder.addFormDataPart("place",place);
        builder.addFormDataPart("indiv_ntn_code",nationId);


        // The built parts go to the presenter, and the reply returns to onSuccess with
        // UPLOANSUSER.
        List<MultipartBody.Part> parts = builder.build().parts();
        presenter.uploadUser(access_token,parts, UPLOANSUSER);
    }
}
