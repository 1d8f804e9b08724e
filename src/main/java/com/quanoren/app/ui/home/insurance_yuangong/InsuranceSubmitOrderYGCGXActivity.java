/*
 * Drives a screen that resumes a locally saved insurance order draft, lets the user complete or
 * change it, and sends it to the server. On start, the launch position selects a draft key. The
 * product, policyholder, plots, institution, bank data and payment choice are then read from
 * SPUtils under that key plus a suffix from type. Person, land-proof and plot changes arrive
 * through onActivityResult result codes, and each plot change runs setData and showPrice to
 * recompute the area, insured sum and subsidy shares. Bank details can be typed, filled by camera
 * OCR, or given a region from a picker fed by a server call; a successful submit removes the draft
 * and finishes with result 101.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsBankAreaCode;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.model.PlotInfoYGModel;
import com.quanoren.app.model.ProvinceModel;
import com.quanoren.app.model.SearchUserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.InsuranceAddressCGXAdapter;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.my.baidu.FileUtil;
import com.quanoren.app.utils.SPUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class InsuranceSubmitOrderYGCGXActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBg;// 背景图
    private TextView tvTitle;// 保险名字
    private TextView tvCoverage;// 保障
    private TextView tvRate;// 费率

    private CardView cvNext;//提交
    private LinearLayout llTbrxx;// 投保人信息
    private LinearLayout llBtbrxx;// 被投保人信息

    private RelativeLayout layPerson;// 投保人信息
    private RelativeLayout layBeiPerson;// 被投保人信息

    private TextView tvInsureName;// 投保人姓名
    private TextView tvIDNumber;// 投保人号码
    private TextView tvBeiInsureName;// 被投保人姓名
    private TextView tvBeiIDNumber;// 被投保人号码

    private TextView tvTD;// 土地权属证明
    private EditText etBankNumber;//银行卡账号
    private ImageView ivShibei;//拍照识别
    private EditText etBankName;//银行卡名称
    private TextView tvBankAddress;//开户行所在地
    private TextView tvDKS;//土地地块数
    private TextView tvZMS;//承包土地总面积
    private TextView tvBankUserName;//开户人姓名
    private EditText etDetailsAddress;//详细地址
    private TextView tvAddAddress;//添加地块
    private TextView tvPrice;//价格
    private TextView tvTBJG;//投保机构

    private RadioGroup radio_group;//付款方式

    private RadioButton rb_baodan_first;
    private RadioButton rb_jiaofei_first;

    /**
     * Created in initData and used only when the bank-card camera button asks for camera and
     * storage access.
     */
    private RxPermissions rxPermissions;

    /**
     * The chosen person, shown and submitted as both policyholder and insured; null until restored
     * from the draft, then possibly replaced by getSearch's server copy or by a result with code
     * 101.
     */
    private SearchUserModel tbrModel;//投保人信息
    /**
     * Shared with the adapter through setPlotInfoModels; setData reads totals back via
     * mAdapter.getPlotInfoModels, and sumbit serialises this list with fastjson as plot_info.
     */
    private List<PlotInfoYGModel> plotInfoModels;//地块信息
    /**
     * Read from the draft as element 0 of the KEY + type[3] list; submission is blocked while it
     * is null.
     */
    private String mechanism_code;//投保机构id
    /**
     * Sent as ownership on submit; set only by a 104 result and reset to null by getTDZM.
     */
    private String networkList;//土地权属证明
    /**
     * Land-proof images handed to InsurancePictureActivity when tvTD is selected; filled by
     * getTDZM from server records or replaced by a 104 result.
     */
    private List<OwnershipModel> allPathLists;//已完善权属证明

    /**
     * Plot count from the last setData call, sent as plot_number.
     */
    private int dikuaiNumber;
    /**
     * Set by showPrice to the area it priced, which setData passes rounded up, so a 7.7 total is
     * stored as 8.0.
     */
    private double ZMS;
    /**
     * Insured sum: per-mu price parsed from the product price text times the rounded-up area.
     */
    private double BXJE;
    /**
     * This draft's key from the per-user draft list; each saved part lives under KEY followed by a
     * type suffix.
     */
    private String KEY;


    private TextView tvBXJE;//保险金额
    private TextView tvBF;//保费
    private TextView tvZYCZ;//中央财政
    private TextView tvSCZ;//省财政
    private TextView tvSHICZ;//市财政
    private TextView tvXCZ;//县财政
    private TextView tvXIANGCZ;//乡财政
    private TextView tvLTQY;//龙头企业
    private TextView tvQT;//其他

    private TextView tvNH;//农户
    private TextView tvYJBF;

    /**
     * Premium as computed in showPrice: BXJE times the product rate over 100; every share below is
     * a percentage of it.
     */
    private double FL;//保费
    /**
     * Each share is FL times its n_tgt_fld percentage over 100; a share keeps its previous value
     * when that percentage is not numeric.
     */
    private double ZYBF;//中央财政
    private double SHENG;//省财政
    private double SHI;//市财政

    private double XIAN;//县财政
    private double XIANG;//乡财政
    private double LONGTOU;//龙头企业
    private double QITA;//其他
    private double NONGHU;//农户

    private TextView tvPayPrice;//支付价格
    /**
     * Taken directly from the product's amount field, not from FL, and subtracted from the farmer
     * share to get PAY.
     */
    private double YJBF;
    /**
     * Farmer share minus YJBF, floored at zero; shown in both tvPayPrice and tvPrice.
     */
    private double PAY;// 支付价格


    private RecyclerView recyclerView;
    private InsuranceModel insuranceModel;
    private InsuranceAddressCGXAdapter mAdapter;
    private SPUtils spUtils;
    /**
     * Index into the per-user draft list; it selects KEY on start and is removed from that list
     * after a successful submit.
     */
    private int position;

    /**
     * 请求识别码
     */
    private static final int REQUEST_CODE_BANKCARD = 111;
    private String path;
    /**
     * Created in idcard before the camera opens and read again in onActivityResult, so it must
     * survive between those two calls.
     */
    private File pathFile;//识别保存图片

    /**
     * Suffixes appended to KEY: index 0 holds the product list, 1 the person list, 2 the plots, 3
     * [institution code, name], 4 bank JSON and 7 the payment choice as an int.
     */
    private String[] type = new String[]{"保险产品", "投保人信息", "新增地块", "投保机构", "银行卡信息", "土地权属证明本地", "土地权属证明网络", "缴费方式"};

    //拿取地址的前面参数
    private String province;
    /**
     * Bank province and city are sent as separate fields; they come from saved bank info, the
     * person's bank info or the picker, while tvBankAddress shows them joined.
     */
    private String city;
    /**
     * Two fixed decimals, used for plot areas copied from a person and for the total area text,
     * e.g. 7.7 becomes "7.70".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Starts for a result with request code 100; the caller gets 101 after a successful submit.
     * position must be a valid index in the saved draft list.
     */
    public static void startActivity(Activity context, int position) {
        Intent intent = new Intent(context, InsuranceSubmitOrderYGCGXActivity.class);
        intent.putExtra("position", position);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected int getContentView() {
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_insurance_submit_order_yg;
    }

    @Override
    protected void initView() {

        initTitle(R.drawable.ic_back1, "辅助下单");
        ivBg = (ImageView) findViewById(R.id.iv_insurance_bg);
        tvTitle = (TextView) findViewById(R.id.tv_insurance_name);
        tvCoverage = (TextView) findViewById(R.id.tv_coverage);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        llTbrxx = (LinearLayout) findViewById(R.id.ll_tbrxx);
        llBtbrxx = (LinearLayout) findViewById(R.id.ll_btbrxx);
        ivShibei = (ImageView) findViewById(R.id.iv_shibei);
        etBankNumber = (EditText) findViewById(R.id.et_yg_banknumber);
        etBankName = (EditText) findViewById(R.id.et_yg_bank_name);
        tvBankAddress = (TextView) findViewById(R.id.tv_yg_bank_address);
        tvTD = (TextView) findViewById(R.id.tv_yg_dikuai);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tvDKS = (TextView) findViewById(R.id.tv_block_sum);
        tvZMS = (TextView) findViewById(R.id.tv_block_and_sum);
        tvBankUserName = (TextView) findViewById(R.id.tv_bank_username);
        etDetailsAddress = (EditText) findViewById(R.id.et_details_address);
        tvAddAddress = (TextView) findViewById(R.id.tv_yg_add_address);
        tvTBJG = (TextView) findViewById(R.id.tvInstitutions);

        // tvTD's selected state is the land-proof completeness flag: onClick and the submit check
        // read it, and getTDZM and results 103 and 104 set it.
        tvTD.setSelected(false);

        tvBXJE = (TextView) findViewById(R.id.tvBXJE);
        tvBF = (TextView) findViewById(R.id.tvBF);
        tvZYCZ = (TextView) findViewById(R.id.tvZYCZ);
        tvSCZ = (TextView) findViewById(R.id.tvSCZ);
        tvSHICZ = (TextView) findViewById(R.id.tvSHICZ);
        tvXCZ = (TextView) findViewById(R.id.tvXCZ);
        tvXIANGCZ = (TextView) findViewById(R.id.tvXIANGCZ);
        tvLTQY = (TextView) findViewById(R.id.tvLTQY);
        tvQT = (TextView) findViewById(R.id.tvQT);
        tvNH = (TextView) findViewById(R.id.tvNH);
        tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
        tvYJBF = (TextView) findViewById(R.id.tvYJBF);
        tvPrice = (TextView) findViewById(R.id.tv_price_number);
        cvNext = (CardView) findViewById(R.id.cv_submit);

        layPerson = (RelativeLayout) findViewById(R.id.layPerson);
        layBeiPerson = (RelativeLayout) findViewById(R.id.layBeiPerson);

        // Both blocks stay hidden until showTBR has a person to display.
        layPerson.setVisibility(View.GONE);
        layBeiPerson.setVisibility(View.GONE);

        tvInsureName = (TextView) findViewById(R.id.tvInsureName);
        tvIDNumber = (TextView) findViewById(R.id.tvIDNumber);
        tvBeiInsureName = (TextView) findViewById(R.id.tvBeiInsureName);
        tvBeiIDNumber = (TextView) findViewById(R.id.tvBeiIDNumber);


        radio_group = (RadioGroup) findViewById(R.id.radio_group);

        rb_baodan_first = (RadioButton) findViewById(R.id.rb_baodan_first);
        rb_jiaofei_first = (RadioButton) findViewById(R.id.rb_jiaofei_first);

        // Runs here so that mAdapter exists before initData restores plots through it.
        setRecyclerView();
    }

    @Override
    protected void initListener() {
        llTbrxx.setOnClickListener(this);
        llBtbrxx.setOnClickListener(this);
        ivShibei.setOnClickListener(this);
        tvBankAddress.setOnClickListener(this);
        tvTD.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
        cvNext.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        rxPermissions = new RxPermissions(this);
        // -1 when the extra is missing; the draft lookup below needs a real index.
        position = getIntent().getIntExtra("position", -1);
        spUtils = SPUtils.getInstance();
        // The current user's draft list is stored under the user id followed by "YG"; its element
        // at position is this draft's key.
        KEY = spUtils.getDataList(UserManager.getInstance().getUserModel().getId() + "YG", String.class).get(position);
        // request depends on spUtils and KEY being set above.
        request();
        initBaidu();

        // Fills the province and city lists asynchronously; the picker reads those same lists when
        // shown.
        getBankAreaData();
    }

    private void setRecyclerView() {

        // Vertical scrolling is disabled for the layout manager, so the plot list never scrolls on
        // its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing the plot data redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new InsuranceAddressCGXAdapter(recyclerView, this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Restores the draft in a fixed order: the product first, because getSPTBR ends in setData and
     * showPrice, which read insuranceModel; then person and plots; then institution, bank and
     * payment choice.
     */
    private void request() {
        showLoading();
        getContent();// 获取保险产品
        getSPTBR();// 获取上次填写内容
        // 获取投保机构
        List<String> toubaojikou = spUtils.getDataList(KEY + type[3], String.class);
        if (toubaojikou != null) {
            // The saved list holds the institution code at index 0 and its display name at index
            // 1.
            mechanism_code = toubaojikou.get(0);
            tvTBJG.setText(toubaojikou.get(1));
        }
        String bank = spUtils.getString(KEY + type[4]);
        // Bank info is saved as JSON of BankInfoBean and parsed with Gson; province and city are
        // also kept in fields for submission.
        if (bank != null) {
            SearchUserModel.BankInfoBean banks = new Gson().fromJson(bank, SearchUserModel.BankInfoBean.class);
            etBankNumber.setText(banks.getBank_card());
            etBankName.setText(banks.getBankName());
            etDetailsAddress.setText(banks.getBank_address());
            tvBankAddress.setText(banks.getBank_province() + banks.getBank_city());
            province = banks.getBank_province();
            city = banks.getBank_city();
        }

        // Stored 1 checks baodan-first and 2 jiaofei-first; the default 0 leaves both unchecked,
        // so submission asks for a choice.
        int pay_type = spUtils.getInt(KEY + type[7], 0);//缴费方式
        if (pay_type == 1) {
            rb_baodan_first.setChecked(true);
        } else if (pay_type == 2) {
            rb_jiaofei_first.setChecked(true);
        }
        cancelLoading();
    }

    private void getContent() {
        // The product is element 0 of the saved product list and must be present, since showPrice
        // reads it for every amount.
        insuranceModel = spUtils.getDataList(KEY + type[0], InsuranceModel.class).get(0);
        Glide.with(this).load("http://images.example/" + insuranceModel.getDetail_url())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image3)
                        .error(R.drawable.ic_default_image3)
                        .dontAnimate()
                        .centerCrop()
                ).into(ivBg);
        tvTitle.setText(insuranceModel.getName());
        tvCoverage.setText(insuranceModel.getPrice());
        // The rate is shown as a percentage; showPrice divides it by 100 for the premium.
        tvRate.setText(insuranceModel.getRate() + "%");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tbrxx://修改投保人信息
                // The person screen gets the current model, which may be null; its choice returns
                // with result code 101.
                InsuranceTBRGYActivity.startActivity(InsuranceSubmitOrderYGCGXActivity.this, tbrModel);
                break;
            case R.id.ll_btbrxx://修改被投保人信息
                // The insured screen needs a person first, because both roles use the same model.
                if (tbrModel == null) {
                    showToast("请先完善投保人信息");
                } else {
                    InsuranceBTBRGYActivity.startActivity(InsuranceSubmitOrderYGCGXActivity.this, tbrModel);
                }
                break;
            case R.id.iv_shibei://拍照识别银行卡
                initPermissions();
                break;
            case R.id.tv_yg_bank_address://开户行所在省
                showCityPicker();
                break;

            case R.id.tv_yg_dikuai://土地证明
                // While proof is incomplete the picture screen opens empty; otherwise it receives
                // the current image list to edit.
                if (!tvTD.isSelected()) {
                    InsurancePictureActivity.startActivity(InsuranceSubmitOrderYGCGXActivity.this, null);
                } else {
                    InsurancePictureActivity.startActivity(InsuranceSubmitOrderYGCGXActivity.this, allPathLists);
                }
                break;
            case R.id.tv_yg_add_address: //添加地块
                LandParcelInfoAddYGActivity.startActivity(InsuranceSubmitOrderYGCGXActivity.this);
                break;
            case R.id.cv_submit:// 下单
                //判断是否投保人资料为空
                if (tbrModel == null) {
                    showToast("请先选择投保人");
                    return;
                }
                if (plotInfoModels == null) {
                    showToast("请添加地块信息");
                    return;
                }
                if (plotInfoModels.size() == 0) {
                    showToast("请添加地块信息");
                    return;
                }
                if (mechanism_code == null) {
                    showToast("请选择投保机构");
                    return;
                }
                String bank_card = etBankNumber.getText().toString().trim();
                if (StringUtils.isEmpty(bank_card)) {
                    showToast("请输入银行账户");
                    return;
                }
                String bank = etBankName.getText().toString().trim();
                if (StringUtils.isEmpty(bank)) {
                    showToast("请输入银行名称");
                    return;
                }
                String bank_address = tvBankAddress.getText().toString();
                if (StringUtils.isEmpty(bank_address)) {
                    showToast("请选择开户行省");
                    return;
                }
                String bank_province = etDetailsAddress.getText().toString().trim();
                if (StringUtils.isEmpty(bank_province)) {
                    showToast("请输入银行地址");
                    return;
                }
                if (!tvTD.isSelected()) {
                    showToast("请上传土地权属证明");
                    return;
                }

                // -1 means no radio button in the group is checked.
                int id = radio_group.getCheckedRadioButtonId();
                if (id == -1) {
                    showToast("请选择缴费方式");
                    return;
                }

                // Paying first needs the person's SMS code: after confirmation
                // VerificationActivity gets the person's phone, and submission waits for result
                // 106 in onActivityResult. The other choice submits at once.
                if (id == R.id.rb_jiaofei_first) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：");
                    builder.setMessage("请提前联系好“投保人”，保障对方可接受并告知手机验证码。");
                    builder.setNegativeButton("还未确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.setPositiveButton("已准备好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            VerificationActivity.startActivity(InsuranceSubmitOrderYGCGXActivity.this, tbrModel.getMobile_phone(), 7, true);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    sumbit();
                }

                break;
        }
    }

    /**
     * 获取上次存储内容投保人被投保人内容
     */
    private void getSPTBR() {
        // The person is element 0 of the saved list; an empty or missing list leaves tbrModel
        // null.
        List<SearchUserModel> tbrList = spUtils.getDataList(KEY + type[1], SearchUserModel.class);
        tbrModel = tbrList == null || tbrList.isEmpty() ? null : tbrList.get(0);
        if (tbrModel != null) {
            // The saved person is shown at once, then getSearch asynchronously swaps in the server
            // copy and derives land-proof state from it; the draft's plots and bank data are kept.
            getSearch(tbrModel.getMobile_phone());
            showTBR();
            tvBankUserName.setText(tbrModel.getUsername());
        }
        // Missing plot data becomes an empty list, so setData and added plots work on a non-null
        // list.
        plotInfoModels = spUtils.getDataList(KEY + type[2], PlotInfoYGModel.class);
        if (plotInfoModels == null) {
            plotInfoModels = new ArrayList<>();
        }
        mAdapter.setPlotInfoModels(plotInfoModels);
        setData();
    }

    /**
     * 显示投保人的地块和银行等数据
     */
    private void showAddressBank() {
        // Runs after a person is chosen (result 101): it rebuilds the plot list from the person's
        // plant_info, dropping plots added earlier. The list is cleared in place, and the adapter
        // holds the same object.
        if (plotInfoModels == null) {
            plotInfoModels = new ArrayList<>();
        }
        plotInfoModels.clear();
        if (tbrModel.getPlant_info() != null) {
            if (tbrModel.getPlant_info().size() > 0) {
                for (int i = 0; i < tbrModel.getPlant_info().size(); i++) {
                    PlotInfoYGModel plotInfoModel = new PlotInfoYGModel();
                    plotInfoModel.setLot_id("" + tbrModel.getPlant_info().get(i).getId());
                    plotInfoModel.setLot_num(tbrModel.getPlant_info().get(i).getLand_num());
                    // Lot and insured area both start as the plant acreage at two decimals, e.g.
                    // 3.456 gives "3.46".
                    plotInfoModel.setLot_area(df.format(tbrModel.getPlant_info().get(i).getAcreage()));
                    plotInfoModel.setIns_area(df.format(tbrModel.getPlant_info().get(i).getAcreage()));
                    plotInfoModel.setLot_address(tbrModel.getPlant_info().get(i).getAddress());
                    plotInfoModel.setLongitude(tbrModel.getPlant_info().get(i).getLongitude());
                    plotInfoModel.setLatitude(tbrModel.getPlant_info().get(i).getLatitude());
                    plotInfoModel.setVulgo(tbrModel.getPlant_info().get(i).getVulgo());
                    plotInfoModel.setArea_type(tbrModel.getPlant_info().get(i).getArea_type());
                    // Missing region and grouping codes are sent as "0"; village is always "0" and
                    // lot status 0.
                    if (tbrModel.getPlant_info().get(i).getDivision() == null) {
                        plotInfoModel.setDivision("0");
                    } else {
                        plotInfoModel.setDivision(tbrModel.getPlant_info().get(i).getDivision());
                    }
                    if (tbrModel.getPlant_info().get(i).getGroup() == null) {
                        plotInfoModel.setGroup("0");
                    } else {
                        plotInfoModel.setGroup(tbrModel.getPlant_info().get(i).getGroup());
                    }
                    if (tbrModel.getPlant_info().get(i).getEven() == null) {
                        plotInfoModel.setEven("0");
                    } else {
                        plotInfoModel.setEven(tbrModel.getPlant_info().get(i).getEven());
                    }
                    if (tbrModel.getPlant_info().get(i).getProvince() == null) {
                        plotInfoModel.setProvince("0");
                    } else {
                        plotInfoModel.setProvince(tbrModel.getPlant_info().get(i).getProvince());
                    }
                    if (tbrModel.getPlant_info().get(i).getCity() == null) {
                        plotInfoModel.setCity("0");
                    } else {
                        plotInfoModel.setCity(tbrModel.getPlant_info().get(i).getCity());
                    }
                    if (tbrModel.getPlant_info().get(i).getCounty() == null) {
                        plotInfoModel.setCounty("0");
                    } else {
                        plotInfoModel.setCounty(tbrModel.getPlant_info().get(i).getCounty());
                    }
                    if (tbrModel.getPlant_info().get(i).getTownship() == null) {
                        plotInfoModel.setTownship("0");
                    } else {
                        plotInfoModel.setTownship(tbrModel.getPlant_info().get(i).getTownship());
                    }
                    plotInfoModel.setVillage("0");
                    plotInfoModel.setLot_status(0);
                    plotInfoModels.add(plotInfoModel);
                }
                mAdapter.setPlotInfoModels(plotInfoModels);
                setData();
            } else {
                // With no plant entries the list is emptied and the totals drop to zero.
                if (plotInfoModels != null) {
                    plotInfoModels.clear();
                }
                mAdapter.setPlotInfoModels(plotInfoModels); //地块归0
                setData();
            }
        } else {
            if (plotInfoModels != null) {
                plotInfoModels.clear();
            }
            mAdapter.setPlotInfoModels(plotInfoModels);//地块归0
            setData();
        }


        // The chosen person's bank data overwrites the draft's; without bank info the fields are
        // emptied and their hints are shown.
        if (tbrModel.getBank_info() != null) {
            etBankName.setText(tbrModel.getBank_info().getBankName());
            etBankNumber.setText(tbrModel.getBank_info().getBank_card());
            tvBankAddress.setText(tbrModel.getBank_info().getBank_province() + tbrModel.getBank_info().getBank_city());
            etDetailsAddress.setText(tbrModel.getBank_info().getBank_address());

            province = tbrModel.getBank_info().getBank_province();
            city = tbrModel.getBank_info().getBank_city();
        } else {//初始化
            etBankName.setText("");
            etBankName.setHint("请输入银行名称");
            etBankNumber.setText("");
            etBankNumber.setHint("请输入银行账号");
            tvBankAddress.setText("");
            tvBankAddress.setHint("请选择开户行省");
            etDetailsAddress.setText("");
            etDetailsAddress.setHint("请输入银行地址");
        }
    }

    /**
     * 根据手机号查询用户
     *
     * @param phone 手机号码
     */
    private void getSearch(final String phone) {
        showLoading();
        // Looks up users by phone; the first result whose mobile_phone equals the phone exactly
        // replaces tbrModel, and only then does getTDZM run. With no match or a failure, the
        // restored model stays and land proof stays incomplete.
        Task.create(APIService.class).getUserYG(access_token, phone).enqueue(new Callback<List<SearchUserModel>>() {
            @Override
            public void onSuccess(@Nullable List<SearchUserModel> searchUserModels) {
                cancelLoading();
                if (searchUserModels != null && searchUserModels.size() > 0) {
                    for (SearchUserModel userModel : searchUserModels) {
                        if (userModel.getMobile_phone().equals(phone)) {
                            tbrModel = userModel;
                            getTDZM();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    /**
     * Totals come from the adapter's list, not from plotInfoModels, so they reflect whatever list
     * the adapter was given last.
     */
    public void setData() {
        List<PlotInfoYGModel> showData = mAdapter.getPlotInfoModels();
        if (showData != null) {
            tvDKS.setText(showData.size() + "");
            double number = 0.00d;
            for (PlotInfoYGModel model : showData) {
                double num = 0.00;
                // An insured area that is not a number counts as 0.
                try {
                    num = Double.valueOf(model.getIns_area());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Adding through BigDecimal built from each double's string form keeps decimal
                // sums exact, e.g. 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
                BigDecimal b1 = new BigDecimal(Double.toString(number));
                BigDecimal b2 = new BigDecimal(Double.toString(num));
                number = b1.add(b2).doubleValue();
            }
            // The shown total keeps its decimals, but pricing uses the area rounded up: 3.2 + 4.5
            // = 7.7 shows "7.70" and is priced as 8 mu.
            tvZMS.setText(df.format(number));
            showPrice(Math.ceil(number));
            dikuaiNumber = showData.size();
        } else {
            tvDKS.setText("0");
            tvZMS.setText("0");
            showPrice(0.00);
            dikuaiNumber = 0;
        }
    }

    /**
     * 展示投保人信息
     */
    private void showTBR() {
        layPerson.setVisibility(View.VISIBLE);
        layBeiPerson.setVisibility(View.VISIBLE);
        // One size span object is set on all four strings to enlarge their label parts.
        AbsoluteSizeSpan ASSp = new AbsoluteSizeSpan(Utils.getDimension(this, R.dimen.x42));

        SpannableString TPR = new SpannableString("投保人：" + tbrModel.getUsername());
        // Indices 0 to 3 cover the three-character label before the colon; the ID lines below use
        // 0 to 4 for their four-character label.
        TPR.setSpan(ASSp, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvInsureName.setText(TPR);


        SpannableString TPRPHONE = new SpannableString("证件号码：" + StringUtils.idFormat(tbrModel.getId_code()));
        TPRPHONE.setSpan(ASSp, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvIDNumber.setText(TPRPHONE);

        // The insured line shows the same person as the policyholder, matching bb_user = tb_user
        // in sumbit.
        SpannableString BP = new SpannableString("被保人：" + tbrModel.getUsername());
        BP.setSpan(ASSp, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvBeiInsureName.setText(BP);

        SpannableString BPPHONE = new SpannableString("证件号码：" + StringUtils.idFormat(tbrModel.getId_code()));
        BPPHONE.setSpan(ASSp, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvBeiIDNumber.setText(BPPHONE);
    }

    /**
     * 获取土地证明
     */
    private void getTDZM() {
        // Turns the person's ownership records into OwnershipModel entries marked is_network 0,
        // and marks proof complete when there is at least one. networkList is reset to null in
        // every branch, so ownership is sent only after a 104 result.
        if (tbrModel.getOwnership() != null) {
            if (allPathLists == null) {
                allPathLists = new ArrayList<>();
            }
            allPathLists.clear();
            networkList = null;
            if (tbrModel.getOwnership().size() > 0) {
                for (SearchUserModel.OwnershipBean bean : tbrModel.getOwnership()) {
                    OwnershipModel model = new OwnershipModel();
                    model.setId(Integer.valueOf(bean.getId()));
                    model.setImg_url(bean.getImg_url());
                    model.setIs_network(0);
                    allPathLists.add(model);
                }
                tvTD.setText("已完善");
                tvTD.setSelected(true);
            } else {
                if (allPathLists != null) {
                    allPathLists.clear();
                }
                networkList = null;
                tvTD.setText("未完善");
                tvTD.setSelected(false);
            }
        } else {
            if (allPathLists != null) {
                allPathLists.clear();
            }
            networkList = null;
            tvTD.setText("未完善");
            tvTD.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are matched first, and request codes only for the camera: 101 person
        // chosen, bank-card OCR, 103 proof cleared, 104 proof added, 105 plot added, 106 verified
        // submit.
        if (resultCode == 101) {
            //选择投保人返回
            tbrModel = (SearchUserModel) data.getSerializableExtra("usermodel");
            showTBR();
            showAddressBank();
        } else if ((requestCode == REQUEST_CODE_BANKCARD) && (resultCode == RESULT_OK)) {
            showLoading();
            BankCardParams param = new BankCardParams();
            // Reads the file prepared in idcard, which the camera wrote.
            param.setImageFile(pathFile);
            // 调用银行卡识别服务
            OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult bankCardResult) {
                    cancelLoading();
                    // Only the card number and bank name are filled; the region and address are
                    // left to the user.
                    etBankNumber.setText(bankCardResult.getBankCardNumber());
                    etBankName.setText(bankCardResult.getBankName());
                }

                @Override
                public void onError(OCRError ocrError) {
                    cancelLoading();
                    showToast("识别失败，请输入");
                }
            });

        } else if (resultCode == 103) {
            //清除土地证明
            tvTD.setText("未完善");
            // Only the text and flag change; allPathLists and networkList keep their values, and
            // submission stays blocked until proof is added again.
            tvTD.setSelected(false);
        } else if (resultCode == 104) {
            //添加土地证明
            networkList = data.getStringExtra("networkList");
            // The picture screen returns the full image list together with its JSON form, which is
            // what submission sends.
            allPathLists = (List<OwnershipModel>) data.getSerializableExtra("allList");
            tvTD.setText("已完善");
            tvTD.setSelected(true);
        } else if (resultCode == 105) {
            //添加地块
            PlotInfoYGModel plotInfoModel = (PlotInfoYGModel) data.getSerializableExtra("plotInfoModel");

            // A returned plot is appended, not merged with existing ones, and the totals are then
            // recomputed.
            if (plotInfoModels == null) {
                plotInfoModels = new ArrayList<>();
            }
            plotInfoModels.add(plotInfoModel);
            mAdapter.setPlotInfoModels(plotInfoModels);
            setData();


        } else if (resultCode == 106) {
            sumbit();
        }
    }

    private void sumbit() {
        showLoading();
        // cate_id and cooperative_id are always sent as 1.
        final int cate_id = 1;//保险类型
        final String product_id = insuranceModel.getProduct_id();//目标对象id
        final int cooperative_id = 1;//平台合作种植方id
        final String mechanism_code = this.mechanism_code;//参保机构编号
        // ZMS is the rounded-up area from showPrice as a double string, e.g. "8.0".
        final String insure_area = "" + ZMS;//参保总面积
        final String plot_info = JSON.toJSONString(plotInfoModels);//地块信息
        final int plot_number = dikuaiNumber;//地块数量
        // The person is sent as JSON text built by concatenation from username, mobile_phone and
        // id_code; the same text goes out as the insured.
        final String tb_user = "{ \"username\":\"" + tbrModel.getUsername() + "\",\"mobile_phone\":\"" + tbrModel.getMobile_phone() + "\",\"id_code\":\"" + tbrModel.getId_code() + "\"}";//投保人
        String bb_user = tb_user;//被保人
        final String bank = etBankName.getText().toString().trim();//银行名称
        final String bank_card = etBankNumber.getText().toString().trim();//银行卡号
        final String cardholder = tbrModel.getUsername();//开户人姓名
        final String bank_province = province;//开户行省
        final String bank_city = city;//开户行市
        final String bank_address = etDetailsAddress.getText().toString();//银行地址
        final String ownership = networkList;//土地确权证明图片json


        // Baodan-first sends 2 and any other choice sends 1; the draft itself stores baodan-first
        // as 1 (see request).
        int id1 = radio_group.getCheckedRadioButtonId();
        final int payment_type;
        if (id1 == R.id.rb_baodan_first) {
            payment_type = 2;//缴费方式（1先缴费后保单，2先保单后缴费）
        } else {
            payment_type = 1;
        }

        // Arguments are positional and must follow the parameter order of getV6Order; bank_address
        // precedes province and city here.
        Task.create(APIService.class).getV6Order(access_token, cate_id, product_id, cooperative_id, mechanism_code, insure_area, plot_info, plot_number, tb_user, bb_user, bank, bank_card, cardholder, bank_address, bank_province, bank_city, ownership, payment_type).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                cancelLoading();
                final AlertDialog.Builder builder = new AlertDialog.Builder(InsuranceSubmitOrderYGCGXActivity.this);
                View view = getLayoutInflater().inflate(R.layout.alertdialog_yg_tongzhi, null);
                CardView cvBtn = (CardView) view.findViewById(R.id.cv_btn);
                builder.setView(view);

                // The dialog is closed only through its button, which removes the draft and
                // finishes.
                final AlertDialog dialog = builder.show();
                cvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除本地保存的这条下单记录
                        List<String> times = spUtils.getDataList(UserManager.getInstance().getUserModel().getId() + "YG", String.class);
                        // Removes by index at position, the same index that picked KEY in
                        // initData; setResult(101) is the code the caller of startActivity
                        // receives.
                        times.remove(position);
                        spUtils.setDataList(UserManager.getInstance().getUserModel().getId() + "YG", times);
                        setResult(101);
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    /**
     * 初始化百度参数
     */
    private void initBaidu() {

        // 初始化OCR授权
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // The token is only logged here; later recognition calls depend on this init
                // having succeeded.
                Log.D("acessToken_" + result.getAccessToken());
            }

            @Override
            public void onError(OCRError error) {
                Log.D("调用失败_" + error.toString());
            }
        }, getApplicationContext());

        // Native quality-control setup uses the license held by the same OCR instance.
        initCamera();
    }

    @Override
    protected void onDestroy() {
        // Releases the native camera helper set up in initCamera before the activity is torn down.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * 初始化本地质量控制模型
     */
    private void initCamera() {

        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Known error codes get a text; any other code is logged as its number.
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        Log.D("本地质量控制初始化错误，错误原因： " + msg);
                    }

                });

    }

    /**
     * 动态获取权限
     */
    private void initPermissions() {
        // RxPermissions emits a single Boolean for the whole request, true only if all three
        // permissions are granted, so the camera opens only in that case.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)// 同时申请摄像权限和文件权限
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            idcard();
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

    /**
     * 拍照识别银行卡
     */
    private void idcard() {
        Intent intent = new Intent(this, CameraActivity.class);
        // A save file is fetched for each capture; its path tells the camera where to write, and
        // contentType selects bank-card mode.
        pathFile = FileUtil.getSaveFileZ(getApplication());
        path = pathFile.getAbsolutePath();
        intent.putExtra("outputFilePath", path);
        intent.putExtra("contentType", "bankCard");
        startActivityForResult(intent, REQUEST_CODE_BANKCARD);
    }

    private OptionsPickerView pvCustomOptions;
    // 省份list
    private ArrayList<String> provinceList = new ArrayList<>();
    // 城市的list
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    //地区的list
    private ArrayList<ArrayList<ArrayList<String>>> areaList = new ArrayList<>();

    private void showCityPicker() {
        try {
            // Hides the soft keyboard so it does not cover the picker; any exception here is
            // ignored.
            if (getCurrentFocus() != null) {
                Utils.hideKeyboard(this);
            }
        } catch (Exception e) {
        }

        // Built once and reused; only province and city wheels are set, so options3 is never used.
        if (pvCustomOptions == null) {
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    province = provinceList.get(options1);
                    // This relies on cityList holding one city list per province at the same
                    // index. getBankAreaData appends a city list, possibly empty, for every province.
                    city = cityList.get(options1).isEmpty() ? "" : cityList.get(options1).get(option2);

                    tvBankAddress.setText(province + city);
                    // The detailed address is cleared because it belonged to the previously chosen
                    // region.
                    etDetailsAddress.setText("");
                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pvCustomOptions != null) {
                                        pvCustomOptions.dismiss();
                                    }
                                }
                            });
                            v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hands the current wheel positions to the select listener
                                    // above, which stores them and dismisses the picker.
                                    pvCustomOptions.returnData();
                                }
                            });
                        }
                    })
                    .setDividerColor(Color.WHITE)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();

            // setPicker receives the field lists themselves, which getBankAreaData fills
            // asynchronously.
            pvCustomOptions.setPicker(provinceList, cityList);
            // The back key does not close the picker, but a tap outside does.
            pvCustomOptions.setKeyBackCancelable(false);
        }

        pvCustomOptions.show();
    }

    /**
     * 获取开户行省市数据
     */
    private void getBankAreaData() {
        Task.create(APIService.class).getCoreBankArea(access_token).enqueue(new Callback<List<InsBankAreaCode>>() {
            @Override
            public void onSuccess(@Nullable List<InsBankAreaCode> bankAreaCodes) {
                // Each province appends exactly one city list, empty when sondata is null, which
                // keeps both lists index-aligned; a failed call leaves both lists empty.
                if (bankAreaCodes != null) {
                    for (InsBankAreaCode bankAreaCode : bankAreaCodes) {
                        provinceList.add(bankAreaCode.getName());
                        ArrayList<String> citys = new ArrayList<>();
                        List<InsBankAreaCode.SondataBean> sondata = bankAreaCode.getSondata();
                        if (sondata != null) {
                            for (InsBankAreaCode.SondataBean sondatum : sondata) {
                                citys.add(sondatum.getName());
                            }
                        }
                        cityList.add(citys);

                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {

            }
        });
    }

    /**
     * Parses a JSON array string into ProvinceModel objects one element at a time with Gson; on
     * any exception it logs and returns what was parsed so far.
     */
    private ArrayList<ProvinceModel> parseData(String result) {//Gson 解析
        ArrayList<ProvinceModel> allProvinceModel = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                ProvinceModel provinceModel = gson.fromJson(data.optJSONObject(i).toString(), ProvinceModel.class);
                allProvinceModel.add(provinceModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProvinceModel;
    }

    /**
     * Example with a price text of one leading character then "500元/亩", number 8, rate "6", one
     * share at 40, farmer share 20 and amount 10: BXJE 4000, FL 240, share 96, NONGHU 48, PAY 38.
     */
    private void showPrice(double number) {
        ZMS = number;
        // At most two fraction digits with half-up rounding and no forced decimals, e.g. 96.125
        // gives "96.13" and 240 gives "240", which formattiong pads.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        // The per-mu price is the text before "元/亩" with its first character removed, e.g.
        // "X500元/亩" gives 500.
        String[] bxsj = insuranceModel.getPrice().split("元/亩");
        BXJE = Double.valueOf(bxsj[0].substring(1)) * number; //简单计算价格
        String str_date = "¥ 0.00";
        // Each line is updated only when its source field passes isNum; otherwise the view keeps
        // its text and turns grey. An exact zero amount is also greyed.
        if (isNum(insuranceModel.getInsurance_amount())) {
            tvBXJE.setText(formattiong("¥ " + nf.format(BXJE), str_date));
            if (BXJE == 0.00) {
                tvBXJE.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvBXJE.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvBXJE.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getPremium())) {
            // Gated on the premium field being numeric but computed from the rate, e.g. 4000 × 6 /
            // 100 = 240.
            FL = (BXJE * Double.valueOf(insuranceModel.getRate())) / 100.00;
            tvBF.setText(formattiong("¥ " + nf.format(FL), str_date));
            if (FL == 0.00) {
                tvBF.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvBF.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvBF.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld1())) {
            ZYBF = (FL * Double.valueOf(insuranceModel.getN_tgt_fld1())) / 100.00;
            tvZYCZ.setText(formattiong("¥ " + nf.format(ZYBF), str_date));
            if (ZYBF == 0.00) {
                tvZYCZ.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvZYCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvZYCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld2())) {
            SHENG = (FL * Double.valueOf(insuranceModel.getN_tgt_fld2())) / 100.00;
            tvSCZ.setText(formattiong("¥ " + nf.format(SHENG), str_date));
            if (SHENG == 0.00) {
                tvSCZ.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvSCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvSCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld3())) {
            SHI = (FL * Double.valueOf(insuranceModel.getN_tgt_fld3())) / 100.00;
            tvSHICZ.setText(formattiong("¥ " + nf.format(SHI), str_date));
            if (SHI == 0.00) {
                tvSHICZ.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvSHICZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvSHICZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld4())) {
            XIAN = (FL * Double.valueOf(insuranceModel.getN_tgt_fld4())) / 100.00;
            tvXCZ.setText(formattiong("¥ " + nf.format(XIAN), str_date));
            if (XIAN == 0.00) {
                tvXCZ.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvXCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvXCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld5())) {
            XIANG = (FL * Double.valueOf(insuranceModel.getN_tgt_fld5())) / 100.00;
            tvXIANGCZ.setText(formattiong("¥ " + nf.format(XIANG), str_date));
            if (XIANG == 0.00) {
                tvXIANGCZ.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvXIANGCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvXIANGCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld6())) {
            LONGTOU = (FL * Double.valueOf(insuranceModel.getN_tgt_fld6())) / 100.00;
            tvLTQY.setText(formattiong("¥ " + nf.format(LONGTOU), str_date));
            if (LONGTOU == 0.00) {
                tvLTQY.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvLTQY.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvLTQY.setTextColor(getResources().getColor(R.color.main_999));
        }

        // YJBF is the amount field itself, not a share of FL.
        if (isNum(insuranceModel.getAmount())) {
            YJBF = Double.valueOf(insuranceModel.getAmount());
            tvYJBF.setText(formattiong("¥ " + nf.format(YJBF), str_date));
            if (YJBF == 0.00) {
                tvYJBF.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvYJBF.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvYJBF.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld7())) {
            QITA = (FL * Double.valueOf(insuranceModel.getN_tgt_fld7())) / 100.00;
            tvQT.setText(formattiong("¥ " + nf.format(QITA), str_date));
            if (QITA == 0.00) {
                tvQT.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvQT.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvQT.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld8())) {
            NONGHU = (FL * Double.valueOf(insuranceModel.getN_tgt_fld8())) / 100.00;
            tvNH.setText(formattiong("¥ " + nf.format(NONGHU), str_date));
            if (NONGHU == 0.00) {
                tvNH.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvNH.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            tvNH.setTextColor(getResources().getColor(R.color.main_999));
        }
        // The payable amount is the farmer share minus YJBF when the share is larger, otherwise 0:
        // 48 − 10 = 38, while 8 against 10 gives 0.
        if (NONGHU > YJBF) {
            PAY = NONGHU - YJBF;
            tvPayPrice.setText(formattiong("¥ " + nf.format(PAY), str_date));
            tvPrice.setText(formattiong("¥ " + nf.format(PAY), str_date));
            if (PAY == 0.00) {
                tvPayPrice.setTextColor(getResources().getColor(R.color.main_999));
            } else {
                tvPayPrice.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            PAY = 0.00;
            tvPayPrice.setText(formattiong("¥ " + nf.format(PAY), str_date));
            tvPrice.setText(formattiong("¥ " + nf.format(PAY), str_date));
            tvPayPrice.setTextColor(getResources().getColor(R.color.main_999));
        }
    }

    /**
     * Pads currency text to two decimals: "¥ 240" becomes "¥ 240.00" and "¥ 96.5" becomes "¥
     * 96.50", while two or more decimals stay unchanged. The str_date fallback is returned only
     * for empty content.
     */
    private String formattiong(String content, String str_date) {
        if (!StringUtils.isEmpty(content)) {
            if (content.contains(".")) {
                // Only the part after the first dot is measured.
                String leng = content.split("\\.")[1];
                if (leng.length() == 1) {
                    str_date = content + "0";
                } else {
                    str_date = content;
                }
            } else {
                str_date = content + ".00";
            }
        }
        return str_date;
    }

    /**
     * True for an optional sign, digits and optional fraction digits, e.g. "12", "-3", "+4.50";
     * false for null, "", ".5", "5." and "1e3".
     */
    private boolean isNum(String string) {
        if (string == null) {
            return false;
        }
        return string.matches("^[-+]?[0-9]+(([.]([0-9]+))?|([.]([0-9]+))?)$");
    }
}
