/*
 * Collects a loan applicant's basic information and then submits the loan application, in two
 * stages driven by one confirm button. On start it asks the server to parse the stored front
 * ID-card image into mCardModel, loads the bound bank cards, and shows whether real-name checks
 * and plot info are done. The first press validates the address, income and marriage inputs and
 * uploads them with both ID images. Once that upload succeeds the inputs lock, and the next press
 * checks the bank card, household register and land-ownership flags before posting the application
 * built from the launching intent's extras. The outcome reaches the caller through onSuccess
 * action codes and onActivityResult.
 */
package com.quanoren.app.ui.home.loans_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.LoansCardModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.home.loans_new.data.bank.BankActivity;
import com.quanoren.app.ui.home.loans_new.data.daikuanzhengming.ZhengMingActivity;
import com.quanoren.app.ui.home.loans_new.data.hukouben.HouseholdActivity;
import com.quanoren.app.ui.home.loans_new.data.land.LandActivity;
import com.quanoren.app.ui.my.bankcard.BankCardContract;
import com.quanoren.app.ui.my.bankcard.BankCardPresenter;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.my.IdentityActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoActivity;
import com.quanoren.app.utils.NationUtils;
import com.quanoren.app.utils.SPUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.address.AddressPickTask;
import com.quanoren.app.widget.address.City;
import com.quanoren.app.widget.address.County;
import com.quanoren.app.widget.address.Province;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 基本信息
 */
public class CapitalTwoActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View, BankCardContract.View {

    /**
     * Action codes passed with each LoansPresenter request and matched in onSuccess(Object, int)
     * to tell which call returned.
     */
    private final static int CARDUSER = 1;
    private final static int UPLOANSUSER = 2;
    private final static int TJ = 105;
    private TextView tvSM, tvSADD, tvPLOT,tvHY, tvYHK, tvHKB, tvTD, tvQT;
    private EditText etAdd, etSR;
    private LinearLayout ll_next;
    private ShapeButton tv_sure;
    /**
     * Stage of the confirm button: 0 makes a press save basic info, and 1, set after that upload
     * succeeds, makes it submit the application.
     */
    private int isSureInfo = 0;
    private LoansUserModel model;
    private UserModel userModel;
    /**
     * Completion flags set from the user model or from child-screen results; apply() checks
     * isBank, isHkou and isTudi, while isSM only picks which identity screen to open.
     */
    private boolean isSM = false;
    private boolean isPLOT = false;
    private boolean isBank;
    private boolean isHkou;
    private boolean isTudi;
    private LoansPresenter presenter;
    private BankCardPresenter bankPresenter;
    /**
     * Parsed ID-card data from the CARDUSER response; stays null until that call succeeds, and
     * saveBasicInfo refuses to run while it is null.
     */
    private LoansCardModel mCardModel;



    /**
     * Rebuilt on each marriage-status tap; its option views send clicks back to this activity's
     * onClick.
     */
    private Dialog MarriageDialog;

    /**
     * Launches this screen with request code 301 and passes the loan terms picked earlier as
     * string extras; apply() reads them back under the same keys, so a key renamed here must be
     * renamed there too.
     */
    public static void startActivity(Activity mActivity, LoansUserModel model,
                                     String input, String bank_code, String jigou, String yongtu,
                                     String assure_means_main, String interest_cal_type, String apply_term) {
        Intent intent = new Intent(mActivity, CapitalTwoActivity.class);
        intent.putExtra("userModel", model);
        intent.putExtra("input", input);
        intent.putExtra("bank_code", bank_code);
        intent.putExtra("jigou", jigou);
        intent.putExtra("yongtu", yongtu);
        intent.putExtra("assure_means_main", assure_means_main);
        intent.putExtra("interest_cal_type", interest_cal_type);
        intent.putExtra("apply_term", apply_term);
        mActivity.startActivityForResult(intent, 301);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capital_two;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "基本信息完善");
        tvSM = (TextView) findViewById(R.id.tv_shiming);
        tvSADD = (TextView) findViewById(R.id.tv_select_address);
        tvPLOT = (TextView) findViewById(R.id.tv_plot);
        tvHY = (TextView) findViewById(R.id.tv_hunyin);
        etAdd = (EditText) findViewById(R.id.et_address);
        etSR = (EditText) findViewById(R.id.et_shouru);
        tvYHK = (TextView) findViewById(R.id.tv_yinhangka);
        tvHKB = (TextView) findViewById(R.id.tv_hukouben);
        tvTD = (TextView) findViewById(R.id.tv_quanshuzhengming);
        tvQT = (TextView) findViewById(R.id.tv_qita);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        tv_sure = (ShapeButton) findViewById(R.id.tv_sure);

    }

    @Override
    protected void initListener() {
        tvSM.setOnClickListener(this);
        tvSADD.setOnClickListener(this);
        tvPLOT.setOnClickListener(this);
        tvHY.setOnClickListener(this);
        tvYHK.setOnClickListener(this);
        tvHKB.setOnClickListener(this);
        tvTD.setOnClickListener(this);
        tvQT.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The user model is read once here and onResume reuses this same reference, so its labels
        // show whatever that object holds at that time.
        userModel = UserManager.getInstance().getUserModel();
        model = (LoansUserModel) getIntent().getSerializableExtra("userModel");
        presenter = new LoansPresenter(this);
        // BankCardPresenter passes true when its request starts and false when it ends, the
        // reverse of LoansPresenter, so its flag is turned round before it reaches loading.
        bankPresenter = new BankCardPresenter(new BankCardContract.View() {
            @Override
            public void onBankCardSuccess(List<BankCardModel> list) {
                CapitalTwoActivity.this.onBankCardSuccess(list);
            }

            @Override
            public void onBankCardFailure(@NonNull String message) {
                CapitalTwoActivity.this.onBankCardFailure(message);
            }

            @Override
            public void onDelSuccess(Map<String, String> map) {
                CapitalTwoActivity.this.onDelSuccess(map);
            }

            @Override
            public void onDelFailure(@NonNull String message) {
                CapitalTwoActivity.this.onDelFailure(message);
            }

            @Override
            public void loading(boolean isShow) {
                CapitalTwoActivity.this.loading(!isShow);
            }
        });
        // An empty card list leaves isBank false, which blocks apply().
        bankPresenter.getBankCard(access_token);
        // An identity value of 0 means not verified; any other value counts as verified.
        if (userModel.getIs_identity() == 0) { //未实名
            tvSM.setText("未实名");
            isSM = false;
        } else {
            tvSM.setText("已实名认证");
            isSM = true;
        }
        // A null plant-info list is treated the same as an empty one: plot info not yet complete.
        if(userModel.getPlantInfoModels() != null) {
            if (userModel.getPlantInfoModels().size() == 0) { //未完善
                tvPLOT.setText("未完善");
                isPLOT = false;
            } else {
                tvPLOT.setText("已完善");
                isPLOT = true;
            }
        }else{
            tvPLOT.setText("未完善");
            isPLOT = false;
        }
        // Starts the ID-card parse; until its CARDUSER result arrives, saveBasicInfo stops at the
        // mCardModel check.
        getIdCardInfo();
        model.getUser();
        // A household-register image already on the loan user marks that step as done without
        // opening the household screen.
        if (model.getUser() != null && model.getUser().getIndiv_img() != null) {
            tvHKB.setText("已完善");
            isHkou = true;
        }
    }

    /**
     * Sends only the front ID-card image from the fixed external-storage path to the server for
     * parsing; the result arrives in onSuccess under CARDUSER and fills mCardModel.
     */
    private void getIdCardInfo() {
        String imageName = "cover_img_id";
        String coverFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xbdcm/idcard_front.jpg";
        File coverFile = new File(coverFilePath);
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型;

        // The Content-Disposition header is built by hand with the form field name and the file
        // name, instead of through addFormDataPart.
        mBuilder.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + imageName + "\";filename=\"" + coverFile.getName() + "\""),
                RequestBody.create(MediaType.parse("image/png"), coverFile));
        presenter.getCardUser(access_token, mBuilder, CARDUSER);
    }

    /**
     * Re-runs the identity and plot checks and reloads bank cards, so changes made on child
     * screens show once the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userModel.getIs_identity() == 0) { //未实名
            tvSM.setText("未实名");
            isSM = false;
        } else {
            tvSM.setText("已实名认证");
            isSM = true;
        }
        if(userModel.getPlantInfoModels() != null) {
            if (userModel.getPlantInfoModels().size() == 0) { //未完善
                tvPLOT.setText("未完善");
                isPLOT = false;
            } else {
                tvPLOT.setText("已完善");
                isPLOT = true;
            }
        }else{
            tvPLOT.setText("未完善");
            isPLOT = false;
        }
        bankPresenter.getBankCard(access_token);
    }

    @Override
    public void onClick(View view) {
        // One handler serves both the screen's rows and the marriage dialog's options, because
        // initMarriageDialog registers this activity as the listener for those views.
        switch (view.getId()) {
            case R.id.tv_shiming: //实名认证
                if (!isSM) {
                    CertificationActivity.startActivity(this);
                } else {
                    IdentityActivity.startActivity(this);
                }
                break;
            case R.id.tv_select_address: //选择地址
                initAddressDialog();
                break;
            case R.id.tv_plot: //完善地块信息
                LandParcelInfoActivity.startActivity(this, 2);
                break;
            case R.id.tv_hunyin: //婚姻状况

                // The dialog is created before it is shown, so MarriageDialog is never null by the
                // time one of its option clicks arrives here.
                initMarriageDialog();
                MarriageDialog.show();
                break;
            case R.id.tv_yinhangka: //绑定银行卡
                BankActivity.startActivity(this);
                break;
            case R.id.tv_hukouben: //户口本主页页
                HouseholdActivity.startActivity(this, model);
                break;
            case R.id.tv_quanshuzhengming: //权属证明
                LandActivity.startActivity(this, model);
                break;
            case R.id.tv_qita: //其他
                ZhengMingActivity.startActivity(this, model);
                break;
            case R.id.tv_sure:

                // For example, the first press with isSureInfo 0 saves the basic info; once
                // UPLOANSUSER succeeds it is set to 1, and the next press calls apply().
                if (isSureInfo == 0) {

                    saveBasicInfo();
                } else {

                    apply();
                }
                break;
            // Each option stores the code sent as indiv_mar_st: 10 single, 20 married, 30 widowed,
            // 40 divorced, 90 unspecified.
            case R.id.tvMarried: //已婚
                tvHY.setText("已婚");
                MarriageDialog.dismiss();
                marriage = "20";
                break;
            case R.id.tvSpinsterhood: //未婚
                tvHY.setText("未婚");
                MarriageDialog.dismiss();
                marriage = "10";
                break;
            case R.id.tvWidowed: //丧偶
                tvHY.setText("丧偶");
                MarriageDialog.dismiss();
                marriage = "30";
                break;
            case R.id.tvDivorce: //离婚
                tvHY.setText("离婚");
                MarriageDialog.dismiss();
                marriage = "40";

                break;
            case R.id.tvUnspecified: //未说明的婚姻
                tvHY.setText("未说明的婚姻");
                MarriageDialog.dismiss();
                marriage = "90";
                break;
            // Cancel closes the dialog and leaves any earlier choice in marriage unchanged.
            case R.id.tvCancel: //取消
                MarriageDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave every flag and label as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: //户口本
                    tvHKB.setText("已完善");
                    isHkou = true;
                    break;
                case 102: //土地权属证明
                    tvTD.setText("已完善");
                    isTudi = true;
                    break;
                // The "other" document only updates its label; apply() does not check it.
                case 103: //其他
                    tvQT.setText("已完善");
                    break;
                // A 201 result sends RESULT_OK on to this screen's caller and closes this screen.
                case 201:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }


    /**
     * Filled by the address picker: county gets the province name, city the city name, and place
     * the county name.
     */
    private String county, city, place;

    //民族名称对应的代码
    private String getNationData() {
        // Matches the parsed nationality against each entry's Chinese name and returns that
        // entry's code. With several matches the last one wins, and with none it returns an empty
        // string. mCardModel must be non-null here.
        List<NationUtils.NationModel> nations = NationUtils.getInstance(this).getJson();
        String value = "";
        for (NationUtils.NationModel model : nations) {
            if (mCardModel.getNationality().equals(model.getCNNAME())) {
                value = model.getENNAME();
            }
        }

        return value;
    }

    /**
     * Checks bank card, then household register, then land proof, and shows a message only for the
     * first one missing.
     */
    private void apply() {
        if (!isBank) {
            showToast("请绑定银行卡");
            return;
        } else if (!isHkou) {
            showToast("请上传户口本信息");
            return;
        } else if (!isTudi) {
            showToast("请上传土地权属证明");
            return;
        }
        // These extras come from startActivity; the loan code is read from the static
        // CapitalHelpItemActivity.LOAN_CODE, which onSuccess clears after a successful TJ
        // submission.
        Intent intent = getIntent();
        String input = intent.getStringExtra("input");
        String assure_means_main = intent.getStringExtra("assure_means_main");
        String bank_code = intent.getStringExtra("bank_code");
        String agencies = intent.getStringExtra("jigou");
        String apply_term = intent.getStringExtra("apply_term");
        String interest_cal_type = intent.getStringExtra("interest_cal_type");
        String loan_use = intent.getStringExtra("yongtu");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("loan_code", CapitalHelpItemActivity.LOAN_CODE);
        builder.addFormDataPart("apply_amt", input);
        builder.addFormDataPart("assure_means_main", assure_means_main);
        builder.addFormDataPart("loan_bank", bank_code);
        builder.addFormDataPart("agencies", agencies);
        builder.addFormDataPart("apply_term", apply_term);
        builder.addFormDataPart("loan_use", loan_use);
        builder.addFormDataPart("interest_cal_type", interest_cal_type);
        // The builder is used only to produce the list of parts that the presenter takes.
        List<MultipartBody.Part> parts = builder.build().parts();
        presenter.upLoand(access_token, parts, TJ);
    }

    /**
     * Checks inputs in a fixed order (region, detail address, income, marriage, parsed ID card)
     * and stops at the first failure with a message.
     */
    private void saveBasicInfo() {
        String add = tvSADD.getText().toString();
        if (StringUtils.isEmpty(add)) {
            showToast("请选择家庭住址");
            return;
        }
        String addDetail = etAdd.getText().toString();
        if (StringUtils.isEmpty(addDetail)) {
            showToast("请输入住址详情");
            return;
        }
        String sr = etSR.getText().toString();
        if (StringUtils.isEmpty(sr)) {
            showToast("请输入年收入");
            return;
        }
        if (marriage == null) {
            showToast("请选择婚姻状况");
            return;
        }

        // A null value here means the CARDUSER parse from initData has not succeeded, so the
        // nationality and sex fields cannot be filled.
        if (mCardModel == null) {
            showToast("身份证图片解析失败");
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String imageName = "cover_img_id";
        String imageName2 = "back_img_id";
        String coverFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xbdcm/idcard_front.jpg";
        String backFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xbdcm/idcard_back.jpg";
        File mCoverFile = new File(coverFilePath);
        File mBackFile = new File(backFilePath);
        // Any sex value other than the exact string for male, including null, is sent as "2".
        String sex = "男".equals(mCardModel.getSex()) ? "1" : "2";
        //图片
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), mCoverFile);
        // Both the front and the back ID images are attached from the same fixed paths used by
        // getIdCardInfo.
        builder.addFormDataPart(imageName, mCoverFile.getName(), imageBody);

        RequestBody imageBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), mBackFile);
        builder.addFormDataPart(imageName2, mBackFile.getName(), imageBody2);
        builder.addFormDataPart("cus_name", UserManager.getInstance().getUserModel().getUsername());
        builder.addFormDataPart("mobile", UserManager.getInstance().getUserModel().getMobile_phone());
        builder.addFormDataPart("indiv_sex", sex); //性别
        builder.addFormDataPart("indiv_ntn", mCardModel.getNationality()); //民族
        builder.addFormDataPart("indiv_houh_reg_add", add); //户籍所在地
        builder.addFormDataPart("cert_code", UserManager.getInstance().getUserModel().getId_code()); //身份证号码
        builder.addFormDataPart("post_addr", addDetail); //住址
        builder.addFormDataPart("indiv_mar_st", marriage); //婚姻状态
        builder.addFormDataPart("indiv_ann_incm", sr); //收入
        // The labels say province, city and county, matching how onAddressPicked fills these three
        // fields.
        builder.addFormDataPart("county", county); //省
        builder.addFormDataPart("city", city); //市
        builder.addFormDataPart("place", place); //县
        // getNationData returns an empty string when no nation entry matches, and that empty value
        // is sent.
        builder.addFormDataPart("indiv_ntn_code", getNationData()); //民族拼音代码
        List<MultipartBody.Part> parts = builder.build().parts();
        presenter.uploadUser(access_token, parts, UPLOANSUSER);

    }

    /**
     * 加载条
     *
     * @param loading
     */
    @Override
    public void loading(boolean loading) {
        // LoansPresenter passes false when a request starts and true when it ends.
        if (loading) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onBankCardSuccess(List<BankCardModel> list) {
        // A null or empty list leaves isBank as it was, so after a non-empty list it stays true
        // for this activity's life.
        if (list != null && list.size() > 0) {
            tvYHK.setText("已完善");
            isBank = true;
        }
    }

    @Override
    public void onBankCardFailure(@NonNull String msg) {

    }

    @Override
    public void onDelSuccess(Map<String, String> data) {

    }

    @Override
    public void onDelFailure(@NonNull String msg) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onSuccess(Object obj, int action) {
        switch (action) {
            // Stores the parsed ID card that saveBasicInfo needs.
            case CARDUSER:
                mCardModel = (LoansCardModel) obj;
                break;
            // Moves to the apply stage: the button label changes, the document rows in ll_next
            // appear, and the address, marriage and income inputs lock so the saved values cannot
            // be edited.
            case UPLOANSUSER:
                isSureInfo = 1;
                tv_sure.setText("立即申请");
                ll_next.setVisibility(View.VISIBLE);
                tvSADD.setClickable(false);
                etAdd.setFocusable(false);
                etAdd.setFocusableInTouchMode(false);
                tvHY.setClickable(false);
                etSR.setFocusable(false);
                etSR.setFocusableInTouchMode(false);
                break;
            // On a successful submission the shared loan code is cleared, LOANS_TYPE is stored as
            // 2, and the success screen opens.
            case TJ:
                CapitalHelpItemActivity.LOAN_CODE = null;
                showToast("申请成功");
                SPUtils.getInstance().setInt("LOANS_TYPE", 2);
                CapitalSuccessActivity.startActivity(this);
                break;
        }
    }

    /**
     * Error messages from either presenter are shown as a toast; onFailure ignores them.
     */
    @Override
    public void onError(@NonNull String msg) {
        showToast(msg);
    }

    @Override
    public void onFailure(@NonNull String msg) {

    }


    /**
     * Opens a province/city/county picker with a starting selection of Beijing, Beijing,
     * Dongcheng.
     */
    private void initAddressDialog() {
        final AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                // A pick without a county changes nothing, so the region label stays empty and
                // saveBasicInfo keeps asking for an address.
                if (county != null) {
                    CapitalTwoActivity.this.county = province.getAreaName();
                    CapitalTwoActivity.this.city = city.getAreaName();
                    CapitalTwoActivity.this.place = county.getAreaName();
                    // The label joins the three names without separators, so picking Beijing,
                    // Beijing, Dongcheng shows 北京北京东城.
                    tvSADD.setText(CapitalTwoActivity.this.county + CapitalTwoActivity.this.city + CapitalTwoActivity.this.place);
                }
            }
        });
        task.execute("北京", "北京", "东城");
    }
    /**
     * Stays null until an option is chosen; saveBasicInfo checks it for null.
     */
    private String marriage;
    /**
     * Builds a bottom-anchored dialog whose width is set to the full screen width in pixels from
     * the display metrics.
     */
    private void initMarriageDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marriage_dialog, null);
        MarriageDialog = new Dialog(this, R.style.bottom_dialog);
        MarriageDialog.setContentView(view);

        if (MarriageDialog.getWindow() != null) {
            MarriageDialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        WindowManager.LayoutParams lp = MarriageDialog.getWindow().getAttributes();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;

        MarriageDialog.getWindow().setAttributes(lp);
        // Each option is wired to this activity, so the selection logic lives in onClick.
        view.findViewById(R.id.tvSpinsterhood).setOnClickListener(this);
        view.findViewById(R.id.tvMarried).setOnClickListener(this);
        view.findViewById(R.id.tvWidowed).setOnClickListener(this);
        view.findViewById(R.id.tvDivorce).setOnClickListener(this);
        view.findViewById(R.id.tvUnspecified).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);

    }
}
